/*
 * Upgrades a version 1 database to version 2 by creating the four tables added in that version.
 * Existing tables and their rows are left as they are.
 */
package com.dorvoza.pettranslator.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class AppDatabase_AutoMigration_1_2_Impl : Migration(1, 2) {
    override fun migrate(connection: SQLiteConnection) {
        // The nullable INTEGER id is the primary key, so it aliases the rowid. A row inserted with
        // a null id gets its number from SQLite.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pet_profile` (`name` TEXT NOT NULL, `variety` TEXT NOT NULL, `birthday` INTEGER NOT NULL, `sex` INTEGER NOT NULL, `sterilization` INTEGER NOT NULL, `adoptionDate` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `id` INTEGER, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pet_diary` (`title` TEXT NOT NULL, `content` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `id` INTEGER, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pet_diary_image` (`diaryId` INTEGER NOT NULL, `imagePath` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `id` INTEGER, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pet_bath_record` (`petProfileId` INTEGER NOT NULL, `remark` TEXT NOT NULL, `bathTime` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `id` INTEGER, PRIMARY KEY(`id`))")
    }
}
