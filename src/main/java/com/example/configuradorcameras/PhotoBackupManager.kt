/*
 * Gathers the stored photo files first, then copies them one by one, uploading each right after
 * its copy, and reports progress after every file before building the closing message.
 */
package com.example.configuradorcameras

import android.content.Context
import android.os.Environment
import java.io.File

// Copies the photos of the stored point actions to Pictures/<app name>, and uploads them if asked.
class PhotoBackupManager(private val context: Context) {

    class ExportSummary(val message: String)

    // A database error reaches the caller; one while copying or uploading becomes Result.failure.
    fun exportPrivatePhotos(
        dao: NotificationDao,
        firebaseRepository: FirebaseRepository?,
        uploadToFirebase: Boolean,
        onProgress: (Int, Int, Int, String) -> Unit
    ): Result<ExportSummary> {
        /**
         * Null paths and files no longer on disk are dropped, so rows from before photos existed
         * count as nothing.
         */
        val photos = dao.getAll().mapNotNull { it.photoPath?.let(::File) }.filter { it.exists() }
        return runCatching {
            val app = context.applicationInfo.loadLabel(context.packageManager)
            val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "$app")
            var uploaded = 0
            photos.forEachIndexed { index, photo ->
                photo.copyTo(File(folder, photo.name), overwrite = true)
                if (uploadToFirebase && firebaseRepository != null) {
                    firebaseRepository.uploadPhoto(photo)
                    uploaded++
                }
                // The percentage uses integer division: photo 1 of 3 gives 33, and photo 3 of 3
                // gives 100.
                onProgress(index + 1, photos.size, (index + 1) * 100 / photos.size, photo.name)
            }
            ExportSummary(
                if (photos.isEmpty()) "Nenhuma foto para exportar."
                else "${photos.size} foto(s) exportada(s) para Pictures/$app" +
                    if (uploadToFirebase) ", $uploaded enviada(s) para a nuvem." else "."
            )
        }
    }
}
