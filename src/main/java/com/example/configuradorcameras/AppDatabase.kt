/*
 * Keeps point actions in one Room table and upgrades database files from version 3 onward to 11
 * through a chain of one-step migrations, each built by the helper at the end, which runs its
 * statements in order.
 */
package com.example.configuradorcameras

import android.content.Context
import androidx.room.*
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

// An action taken at a survey point, with the photo that records it in the app's private storage.
@Entity(tableName = "notifications", indices = [Index("pointCode")])
data class Notification(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val pointCode: String,
    val action: String,
    val timestamp: Long,
    val photoPath: String?
)

/**
 * Both calls block, and Room rejects them on the main thread, so callers run them on
 * Dispatchers.IO; an id of 0 lets the insert pick a new id.
 */
@Dao
interface NotificationDao {
    @Insert
    fun insert(notification: Notification)

    @Query("SELECT * FROM notifications")
    fun getAll(): List<Notification>
}

@Database(entities = [Notification::class], version = 11, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun notificationDao(): NotificationDao

    // Version 3 held the pushed messages: notifications(id, title, message, timestamp in seconds).
    companion object {
        /**
         * ADD COLUMN with NOT NULL needs a default, so existing rows get '' here and in the next
         * step.
         */
        val MIGRATION_3_4 = migration(3, "ALTER TABLE notifications ADD COLUMN pointCode TEXT NOT NULL DEFAULT ''")
        val MIGRATION_4_5 = migration(4, "ALTER TABLE notifications ADD COLUMN action TEXT NOT NULL DEFAULT ''")
        val MIGRATION_5_6 = migration(5, "UPDATE notifications SET action = title WHERE action = ''")
        /**
         * Values under 1e11 are taken as seconds, so 1700000000 becomes 1700000000000 ms; rows
         * already in milliseconds are left alone.
         */
        val MIGRATION_6_7 = migration(6, "UPDATE notifications SET timestamp = timestamp * 1000 WHERE timestamp < 100000000000")
        val MIGRATION_7_8 = migration(7, "ALTER TABLE notifications ADD COLUMN photoPath TEXT")
        /**
         * Rebuilds the table so its columns, types and keys match the entity exactly, dropping
         * title and message; Room checks this after migrating.
         */
        val MIGRATION_8_9 = migration(
            8,
            "CREATE TABLE notifications_new (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, pointCode TEXT NOT NULL, " +
                "action TEXT NOT NULL, timestamp INTEGER NOT NULL, photoPath TEXT)",
            "INSERT INTO notifications_new SELECT id, pointCode, action, timestamp, photoPath FROM notifications",
            "DROP TABLE notifications",
            "ALTER TABLE notifications_new RENAME TO notifications"
        )
        /**
         * Uses the name Room gives Index("pointCode"), which Room also checks on open.
         */
        val MIGRATION_9_10 = migration(9, "CREATE INDEX index_notifications_pointCode ON notifications (pointCode)")
        val MIGRATION_10_11 = migration(10, "UPDATE notifications SET photoPath = NULL WHERE photoPath = ''")

        // Opens the database as exportPhotos does, for the point actions.
        fun open(context: Context) = Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "pushover-database")
            .addMigrations(MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8, MIGRATION_8_9, MIGRATION_9_10, MIGRATION_10_11)
            .build()
    }
}

private fun migration(from: Int, vararg sql: String) = object : Migration(from, from + 1) {
    override fun migrate(db: SupportSQLiteDatabase) = sql.forEach(db::execSQL)
}
