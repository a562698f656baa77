/*
 * Keeps a single process-wide Room database over the sticker tables, and lets callers queue
 * RoomDatabase.Callback objects before that database is built. getDatabase builds the instance
 * once under double-checked locking and passes the builder through addCallbacks, so every callback
 * queued so far is attached. After that, registerCallback returns false, so callers must register
 * before the first getDatabase call.
 */
package com.dorvoza.pettranslator.database

import android.content.Context
import android.util.Log
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.dorvoza.pettranslator.bean.GetStickersIdBean
import com.dorvoza.pettranslator.bean.StickersBean
import stickerdao.StickersDao
import stickerdao.StickersIdDao

@Database(
    entities = [StickersBean::class, GetStickersIdBean::class],
    version = 1,
)
/**
 * The DAO accessors are implemented by BaseDatabase_Impl, which creates each DAO on first use.
 */
abstract class BaseDatabase : RoomDatabase() {
    abstract fun getStickersDao(): StickersDao
    abstract fun getStickersIdDao(): StickersIdDao

    companion object {
        @Volatile
        private var INSTANCE: BaseDatabase? = null
        /**
         * This list is created on the first registration by getCallbacks and stays null if nothing
         * was registered, in which case addCallbacks returns the builder unchanged.
         */
        private var listCallbacks: MutableList<RoomDatabase.Callback>? = null

        /** Adds every callback registered so far to the given builder. */
        fun <T : RoomDatabase> addCallbacks(
            database: RoomDatabase.Builder<T>
        ): RoomDatabase.Builder<T> {
            val callbacks = listCallbacks
            return if (callbacks == null) {
                database
            } else {
                var builder = database
                // Callbacks are added in registration order, and builder is reassigned each time,
                // so the result is the builder returned by the last addCallback.
                callbacks.forEach { callback ->
                    Log.e("PhotoRetouchDatabase", "addInitCallback->$callback")
                    builder = builder.addCallback(callback)
                }
                builder
            }
        }

        /** Callbacks can only be registered before the database has been built. */
        fun registerCallback(callback: RoomDatabase.Callback): Boolean {
            return if (INSTANCE == null) {
                getCallbacks().add(callback)
            } else {
                false
            }
        }

        fun getDatabase(context: Context): BaseDatabase {
            // The fast path reads the volatile INSTANCE without locking. The second null check
            // inside synchronized stops two threads that both saw null from building the database
            // twice.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: run {
                    val instance = addCallbacks(
                        Room.databaseBuilder(
                            context,
                            BaseDatabase::class.java,
                            "PhotoAlbumDatabase.db"
                        )
                    ).build()
                    INSTANCE = instance
                    instance
                }
            }
        }

        private fun getCallbacks(): MutableList<RoomDatabase.Callback> {
            return listCallbacks ?: synchronized(this) {
                listCallbacks ?: run {
                    val list = mutableListOf<RoomDatabase.Callback>()
                    listCallbacks = list
                    list
                }
            }
        }
    }
}
