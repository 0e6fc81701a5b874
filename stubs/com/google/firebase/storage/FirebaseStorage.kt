// Stand-in for the Firebase Storage SDK (no registry here serves it), with only the calls that
// FirebaseRepository makes: uploads become files under the folder that the system property
// firebase.storage.dir names, by default firebase-storage in java.io.tmpdir.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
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

    fun putFile(uri: Uri) = UploadTask { File(uri.path!!).copyTo(file, overwrite = true) }
}

class UploadTask internal constructor(work: () -> Unit) : Task<Unit>(work)
