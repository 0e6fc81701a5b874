package com.example.configuradorcameras

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.room.Room
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun exportPhotos(
    context: Context,
    uploadToFirebase: MutableState<Boolean>,
    exportProgress: MutableState<Triple<Int, Int, String>>,
    isExporting: MutableState<Boolean>,
    exportResult: MutableState<String>,
    showResultDialog: MutableState<Boolean>
) {
    try {
        // Migrations cover schema versions 3 through 11; a stored version with no path here makes
        // Room fail, which the catch reports.
        val db = Room.databaseBuilder(
            context.applicationContext,
            AppDatabase::class.java,
            "pushover-database"
        ).addMigrations(
            AppDatabase.MIGRATION_3_4,
            AppDatabase.MIGRATION_4_5,
            AppDatabase.MIGRATION_5_6,
            AppDatabase.MIGRATION_6_7,
            AppDatabase.MIGRATION_7_8,
            AppDatabase.MIGRATION_8_9,
            AppDatabase.MIGRATION_9_10,
            AppDatabase.MIGRATION_10_11
        ).build()

        val backupManager = PhotoBackupManager(context)
        // No repository exists when upload is off.
        val firebaseRepository = if (uploadToFirebase.value) {
            FirebaseRepository()
        } else null

        val result = try {
            backupManager.exportPrivatePhotos(
                db.notificationDao(),
                firebaseRepository,
                uploadToFirebase.value
            ) { current, total, percentage, message ->
                exportProgress.value = Triple(current, total, message)
            }
        } finally {
            db.close()
        }

        // Both outcomes clear isExporting and show the dialog on the main thread, so the exporting
        // state does not linger.
        withContext(Dispatchers.Main) {
            isExporting.value = false
            // Summary message on success, otherwise the failure's message
            exportResult.value = result.getOrNull()?.message
                ?: result.exceptionOrNull()?.message
                        ?: "Erro desconhecido"
            showResultDialog.value = true
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            isExporting.value = false
            exportResult.value = "Erro: ${e.message}"
            showResultDialog.value = true
        }
    }
}
