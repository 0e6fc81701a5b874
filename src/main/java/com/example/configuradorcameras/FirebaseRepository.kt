package com.example.configuradorcameras

import android.net.Uri
import com.google.android.gms.tasks.Tasks
import com.google.firebase.storage.FirebaseStorage
import java.io.File

// Uploads exported photos to Firebase Storage, under photos/.
class FirebaseRepository {
    private val storage = FirebaseStorage.getInstance()

    // Waits for the upload to end, so call it off the main thread.
    fun uploadPhoto(photo: File) {
        Tasks.await(storage.reference.child("photos/${photo.name}").putFile(Uri.fromFile(photo)))
    }
}
