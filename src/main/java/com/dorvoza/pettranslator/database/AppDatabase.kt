/*
 * Defines the Room database at schema version 3 over eight entity tables, with auto-migrations
 * that upgrade version 1 to 2 and then 2 to 3. It also hands out one lazily built, process-wide
 * instance opened with the application context from Utils.getApp(). Callers fetch the DAOs from
 * that instance through the abstract accessors, which Room implements.
 */
package com.dorvoza.pettranslator.database

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import converter.Converters
import app.dao.OrdinaryTaskRecordDao
import app.dao.PetBathRecordDao
import app.dao.PetDiaryDao
import app.dao.PetProfileDao
import app.dao.TaskDao
import app.dao.TaskTimeDao
import app.data.OrdinaryTaskRecord
import app.data.PetBathRecord
import app.data.PetDiary
import app.data.PetDiaryImage
import app.data.PetProfile
import app.data.PhotoAlbum
import app.data.TaskRecord
import app.data.TaskTime
import com.blankj.utilcode.util.Utils
import com.dorvoza.pettranslator.database.dao.PhotoAlbumDao

/**
 * Raising the version needs a matching migration entry here, because the builder sets no
 * destructive fallback and would fail to open an older database.
 */
@Database(
    version = 3,
    autoMigrations = [
        AutoMigration(from = 1, to = 2),
        AutoMigration(from = 2, to = 3),
    ],
    entities = [TaskRecord::class, TaskTime::class,OrdinaryTaskRecord::class,
        PetProfile::class, PetDiary::class, PetDiaryImage::class, PetBathRecord::class,
        PhotoAlbum::class]
)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        fun getInstance(): AppDatabase {
            // The first check skips locking once the instance exists. The second check inside the
            // lock stops two racing threads from each building a database.
            return instance ?: synchronized(this) {
                val appDb = instance ?: Room.databaseBuilder(
                    Utils.getApp(),
                    AppDatabase::class.java,
                    "cat_dog_database"
                ).build()
                instance = appDb
                appDb
            }
        }

    }
    abstract fun petDao(): TaskDao
    abstract fun petAlbumDao(): TaskTimeDao
    abstract fun photoProfileDao(): OrdinaryTaskRecordDao
    // 洗澡记录
    abstract fun petBathRecordDao(): PetBathRecordDao
    //宠物日记
    abstract fun petDiaryDao(): PetDiaryDao
    abstract fun petProfileDao(): PetProfileDao
    // 照片相册
    abstract fun photoAlbumDao(): PhotoAlbumDao
}
