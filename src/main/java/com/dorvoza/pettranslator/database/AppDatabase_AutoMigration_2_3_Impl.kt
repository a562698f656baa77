/*
 * Upgrades version 2 to 3 by adding the photo_album table, whose auto-incremented ids are never
 * reused.
 */
package com.dorvoza.pettranslator.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class AppDatabase_AutoMigration_2_3_Impl : Migration(2, 3) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `photo_album` (`filePath` TEXT NOT NULL, `fileName` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `dateGroup` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // The unique index allows each filePath only once, so inserting a path that is already
        // stored raises a constraint conflict.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_photo_album_filePath` ON `photo_album` (`filePath`)")
    }
}
