// Stand-in for the Firebase Storage SDK (no registry serves it), with FirebaseRepository's calls only:
// an upload is a copy into the folder of the system property firebase.storage.dir (or the temp one).
package com.google.firebase.storage

import android.net.Uri
import java.io.File

class FirebaseStorage private constructor(val reference: StorageReference) {
    companion object {
        @JvmStatic
        fun getInstance() = FirebaseStorage(StorageReference(File(System.getProperty("firebase.storage.dir")
            ?: System.getProperty("java.io.tmpdir") + "/firebase-storage")))
    }
}

class StorageReference internal constructor(private val file: File) {
    fun child(path: String) = StorageReference(File(file, path))

    /**
     * Copies synchronously; the real putFile returns an UploadTask that runs asynchronously.
     */
    fun putFile(uri: Uri) {
        File(uri.path!!).copyTo(file, overwrite = true)
    }
}
