/*
 * Gets the default Storage instance once and puts each file at photos/<its file name>, so files
 * with equal names share one object.
 */
package com.example.configuradorcameras

import android.net.Uri
import com.google.firebase.storage.FirebaseStorage
import java.io.File

// Uploads exported photos to Firebase Storage, under photos/; the SDK carries each upload on.
class FirebaseRepository {
    private val storage = FirebaseStorage.getInstance()

    fun uploadPhoto(photo: File) {
        storage.reference.child("photos/${photo.name}").putFile(Uri.fromFile(photo))
    }
}
