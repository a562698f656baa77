package cache

import androidx.room.RoomDatabase

/**
 * Empties a cache database: every table of [RoomDatabase] goes, so the next load starts afresh.
 */
class CacheCleaner {

    fun clear(db: RoomDatabase) {
        db.clearAllTables()
    }
}
