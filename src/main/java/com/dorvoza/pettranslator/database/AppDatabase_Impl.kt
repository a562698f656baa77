/*
 * Defines the app's Room database with eight tables: it creates, drops, checks and clears them,
 * and returns one DAO per group of tables. When the database opens, Room calls the delegate from
 * createOpenDelegate. A fresh file gets createAllTables. An existing file is compared table by
 * table in onValidateSchema. Then onOpen starts change tracking for the tables listed in
 * createInvalidationTracker. Upgrades go through the two auto migrations from
 * createAutoMigrations, after onPreMigrate has removed FTS sync triggers. The same eight table
 * names appear in the create, drop, clear and tracker lists, and all four lists must stay in step.
 */
package com.dorvoza.pettranslator.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import app.dao.OrdinaryTaskRecordDao
import app.dao.PetBathRecordDao
import app.dao.PetDiaryDao
import app.dao.PetProfileDao
import app.dao.TaskDao
import app.dao.TaskTimeDao

import com.dorvoza.pettranslator.database.dao.OrdinaryTaskDao_Impl
import com.dorvoza.pettranslator.database.dao.PetBathDao_Impl
import com.dorvoza.pettranslator.database.dao.PetDiaryDao_Impl
import com.dorvoza.pettranslator.database.dao.PetProfileDao_Impl
import com.dorvoza.pettranslator.database.dao.PhotoAlbumDao
import com.dorvoza.pettranslator.database.dao.PhotoAlbumDao_Impl
import com.dorvoza.pettranslator.database.dao.TaskRecordDao_Impl
import com.dorvoza.pettranslator.database.dao.TaskTimeDao_Impl

import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO is held in a Kotlin lazy, so its implementation is built on the first call to the
   * matching getter at the end of the class and reused after that. The default lazy is
   * synchronized, so two threads making that first call at once still share one instance. Each
   * implementation receives this database.
   */
  @JvmField
  public val taskRecordDao: Lazy<TaskDao> = lazy { TaskRecordDao_Impl(this) }

  @JvmField
  public val petProfileDao: Lazy<PetProfileDao> = lazy { PetProfileDao_Impl(this) }

  @JvmField
  public val taskTimeDao: Lazy<TaskTimeDao> = lazy { TaskTimeDao_Impl(this) }

  /**
   * The field is typed as OrdinaryTaskRecordDao but is backed by OrdinaryTaskDao_Impl, and
   * photoProfileDao below returns it.
   */
  @JvmField
  public val ordinaryTaskDao: Lazy<OrdinaryTaskRecordDao> = lazy { OrdinaryTaskDao_Impl(this) }

  @JvmField
  public val petDiaryDao: Lazy<PetDiaryDao> = lazy { PetDiaryDao_Impl(this) }

  /**
   * The field is typed as PetBathRecordDao but is backed by PetBathDao_Impl, and petBathRecordDao
   * below returns it.
   */
  @JvmField
  public val petBathDao: Lazy<PetBathRecordDao> = lazy { PetBathDao_Impl(this) }

  @JvmField
  public val photoAlbumDao: Lazy<PhotoAlbumDao> = lazy { PhotoAlbumDao_Impl(this) }

  public override fun createOpenDelegate(): RoomOpenDelegate {
    // The 3 is the schema version, which is the target of the last auto migration (2 to 3). The
    // first hash is the same string written into room_master_table at the end of createAllTables,
    // and Room compares the stored value with it on open.
    val delegate = object : RoomOpenDelegate(3, "c51a9616587db3142ab5f98adda87ad8", "82c05da6b5f0fa78c997a1b39fbb6d78") {
      // This runs only for a database that has no schema yet. IF NOT EXISTS turns each statement
      // into a no-op for a table or index that is already there.
      public override fun createAllTables(connection: SQLiteConnection) {
        // In SQLite a nullable INTEGER PRIMARY KEY column is the rowid, so inserting a null id
        // gets the next free id. This is why validation expects id with notNull false and
        // primary-key position 1.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `task_record` (`taskName` TEXT NOT NULL, `duration` INTEGER NOT NULL, `type` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `status` INTEGER NOT NULL, `completionTime` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `id` INTEGER, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `task_time` (`type` INTEGER NOT NULL, `expiryDate` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `id` INTEGER, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ordinary_task_record` (`taskRecordId` INTEGER NOT NULL, `completionTime` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `id` INTEGER, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pet_profile` (`name` TEXT NOT NULL, `variety` TEXT NOT NULL, `birthday` INTEGER NOT NULL, `sex` INTEGER NOT NULL, `sterilization` INTEGER NOT NULL, `adoptionDate` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `id` INTEGER, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pet_diary` (`title` TEXT NOT NULL, `content` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `id` INTEGER, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pet_diary_image` (`diaryId` INTEGER NOT NULL, `imagePath` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `id` INTEGER, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pet_bath_record` (`petProfileId` INTEGER NOT NULL, `remark` TEXT NOT NULL, `bathTime` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `id` INTEGER, PRIMARY KEY(`id`))")
        // Unlike the other tables, photo_album uses AUTOINCREMENT NOT NULL. Its ids are never
        // reused after rows are deleted, while the rowid-only tables may reuse the largest id once
        // that row has been deleted.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `photo_album` (`filePath` TEXT NOT NULL, `fileName` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `dateGroup` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        // The unique index allows only one row per filePath. A second insert with the same path
        // hits a constraint conflict, which the DAO's insert strategy must handle. Validation
        // checks for this index by name at the photo_album step.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_photo_album_filePath` ON `photo_album` (`filePath`)")
        // room_master_table holds a single row under a fixed id. INSERT OR REPLACE overwrites that
        // row, so running this again still leaves exactly one stored hash.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c51a9616587db3142ab5f98adda87ad8')")
      }

      // Only the eight entity tables are dropped. room_master_table stays, and the filePath index
      // goes away together with photo_album.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `task_record`")
        connection.execSQL("DROP TABLE IF EXISTS `task_time`")
        connection.execSQL("DROP TABLE IF EXISTS `ordinary_task_record`")
        connection.execSQL("DROP TABLE IF EXISTS `pet_profile`")
        connection.execSQL("DROP TABLE IF EXISTS `pet_diary`")
        connection.execSQL("DROP TABLE IF EXISTS `pet_diary_image`")
        connection.execSQL("DROP TABLE IF EXISTS `pet_bath_record`")
        connection.execSQL("DROP TABLE IF EXISTS `photo_album`")
      }

      // Nothing extra is done after the first creation, so a new database starts with empty
      // tables.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Starts invalidation tracking on this connection, using the tracker built by
      // createInvalidationTracker. Observers of these tables are notified only after this has run.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Removes FTS sync triggers before any migration runs. This schema declares no FTS tables,
      // which is also why the shadow-table map in createInvalidationTracker is empty.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // No follow-up work runs after a migration. Any row changes a migration needs must happen
      // inside the migration itself.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // For each table in turn, this builds the expected TableInfo and reads the live one with
      // read. It returns failure at the first mismatch, so later tables are not checked and only
      // one table is reported. If all eight match, it returns success.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsTaskRecord: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The Column arguments are: name, type affinity, notNull, primary-key position (0 means
        // not part of the key), default value (null here) and where the definition came from.
        _columnsTaskRecord.put("taskName", TableInfo.Column("taskName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTaskRecord.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTaskRecord.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTaskRecord.put("startTime", TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTaskRecord.put("status", TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTaskRecord.put("completionTime", TableInfo.Column("completionTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTaskRecord.put("createTime", TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTaskRecord.put("updateTime", TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Matches the nullable INTEGER PRIMARY KEY in the CREATE statement. Making the DDL NOT
        // NULL without changing this flag would fail validation.
        _columnsTaskRecord.put("id", TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTaskRecord: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTaskRecord: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTaskRecord: TableInfo = TableInfo("task_record", _columnsTaskRecord, _foreignKeysTaskRecord, _indicesTaskRecord)
        val _existingTaskRecord: TableInfo = read(connection, "task_record")
        // TableInfo equality compares the table name, the column map, the foreign keys and the
        // indices. An added, missing or retyped column in the live table therefore fails the
        // check.
        if (!_infoTaskRecord.equals(_existingTaskRecord)) {
          // The message names the table and its entity class, then prints the expected and the
          // found TableInfo on separate lines. Example: "task_record(...TaskRecord).\n
          // Expected:\n" + expected + "\n\n Found:\n" + found. A false result makes the open fail
          // with this text.
          return RoomOpenDelegate.ValidationResult(false, """
              |task_record(com.dorvoza.pettranslator.database.entity.TaskRecord).
              | Expected:
              |""".trimMargin() + _infoTaskRecord + """
              |
              | Found:
              |""".trimMargin() + _existingTaskRecord)
        }
        // task_time is checked next with the same steps: four required INTEGER columns and the
        // rowid id, with no foreign keys and no indices.
        val _columnsTaskTime: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTaskTime.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTaskTime.put("expiryDate", TableInfo.Column("expiryDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTaskTime.put("createTime", TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTaskTime.put("updateTime", TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTaskTime.put("id", TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTaskTime: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTaskTime: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTaskTime: TableInfo = TableInfo("task_time", _columnsTaskTime, _foreignKeysTaskTime, _indicesTaskTime)
        val _existingTaskTime: TableInfo = read(connection, "task_time")
        if (!_infoTaskTime.equals(_existingTaskTime)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |task_time(com.dorvoza.pettranslator.database.entity.TaskTime).
              | Expected:
              |""".trimMargin() + _infoTaskTime + """
              |
              | Found:
              |""".trimMargin() + _existingTaskTime)
        }
        // ordinary_task_record stores taskRecordId as a plain required INTEGER. No foreign key is
        // declared, so nothing checks that the referenced task_record row exists.
        val _columnsOrdinaryTaskRecord: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsOrdinaryTaskRecord.put("taskRecordId", TableInfo.Column("taskRecordId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrdinaryTaskRecord.put("completionTime", TableInfo.Column("completionTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrdinaryTaskRecord.put("createTime", TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrdinaryTaskRecord.put("updateTime", TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrdinaryTaskRecord.put("id", TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysOrdinaryTaskRecord: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesOrdinaryTaskRecord: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoOrdinaryTaskRecord: TableInfo = TableInfo("ordinary_task_record", _columnsOrdinaryTaskRecord, _foreignKeysOrdinaryTaskRecord, _indicesOrdinaryTaskRecord)
        val _existingOrdinaryTaskRecord: TableInfo = read(connection, "ordinary_task_record")
        if (!_infoOrdinaryTaskRecord.equals(_existingOrdinaryTaskRecord)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |ordinary_task_record(com.dorvoza.pettranslator.database.entity.OrdinaryTaskRecord).
              | Expected:
              |""".trimMargin() + _infoOrdinaryTaskRecord + """
              |
              | Found:
              |""".trimMargin() + _existingOrdinaryTaskRecord)
        }
        // pet_profile has two required TEXT columns (name, variety) and six required INTEGER
        // columns, plus id, so an existing table must carry all nine columns with these
        // affinities.
        val _columnsPetProfile: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPetProfile.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetProfile.put("variety", TableInfo.Column("variety", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetProfile.put("birthday", TableInfo.Column("birthday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetProfile.put("sex", TableInfo.Column("sex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetProfile.put("sterilization", TableInfo.Column("sterilization", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetProfile.put("adoptionDate", TableInfo.Column("adoptionDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetProfile.put("createTime", TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetProfile.put("updateTime", TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetProfile.put("id", TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPetProfile: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPetProfile: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPetProfile: TableInfo = TableInfo("pet_profile", _columnsPetProfile, _foreignKeysPetProfile, _indicesPetProfile)
        val _existingPetProfile: TableInfo = read(connection, "pet_profile")
        if (!_infoPetProfile.equals(_existingPetProfile)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |pet_profile(com.dorvoza.pettranslator.database.entity.PetProfile).
              | Expected:
              |""".trimMargin() + _infoPetProfile + """
              |
              | Found:
              |""".trimMargin() + _existingPetProfile)
        }
        // pet_diary has required TEXT title and content. Images live in pet_diary_image, linked
        // only by its diaryId value.
        val _columnsPetDiary: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPetDiary.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetDiary.put("content", TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetDiary.put("createTime", TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetDiary.put("updateTime", TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetDiary.put("id", TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPetDiary: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPetDiary: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPetDiary: TableInfo = TableInfo("pet_diary", _columnsPetDiary, _foreignKeysPetDiary, _indicesPetDiary)
        val _existingPetDiary: TableInfo = read(connection, "pet_diary")
        if (!_infoPetDiary.equals(_existingPetDiary)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |pet_diary(com.dorvoza.pettranslator.database.entity.PetDiary).
              | Expected:
              |""".trimMargin() + _infoPetDiary + """
              |
              | Found:
              |""".trimMargin() + _existingPetDiary)
        }
        // pet_diary_image has no updateTime column, unlike the other tables, so adding one there
        // means changing both the DDL and this map.
        val _columnsPetDiaryImage: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPetDiaryImage.put("diaryId", TableInfo.Column("diaryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetDiaryImage.put("imagePath", TableInfo.Column("imagePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetDiaryImage.put("createTime", TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetDiaryImage.put("id", TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPetDiaryImage: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPetDiaryImage: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPetDiaryImage: TableInfo = TableInfo("pet_diary_image", _columnsPetDiaryImage, _foreignKeysPetDiaryImage, _indicesPetDiaryImage)
        val _existingPetDiaryImage: TableInfo = read(connection, "pet_diary_image")
        if (!_infoPetDiaryImage.equals(_existingPetDiaryImage)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |pet_diary_image(com.dorvoza.pettranslator.database.entity.PetDiaryImage).
              | Expected:
              |""".trimMargin() + _infoPetDiaryImage + """
              |
              | Found:
              |""".trimMargin() + _existingPetDiaryImage)
        }
        // pet_bath_record refers to a pet only through the petProfileId value. With no foreign key
        // declared, deleting a profile leaves its bath rows in place.
        val _columnsPetBathRecord: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPetBathRecord.put("petProfileId", TableInfo.Column("petProfileId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetBathRecord.put("remark", TableInfo.Column("remark", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetBathRecord.put("bathTime", TableInfo.Column("bathTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetBathRecord.put("createTime", TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetBathRecord.put("updateTime", TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetBathRecord.put("id", TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPetBathRecord: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPetBathRecord: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPetBathRecord: TableInfo = TableInfo("pet_bath_record", _columnsPetBathRecord, _foreignKeysPetBathRecord, _indicesPetBathRecord)
        val _existingPetBathRecord: TableInfo = read(connection, "pet_bath_record")
        if (!_infoPetBathRecord.equals(_existingPetBathRecord)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |pet_bath_record(com.dorvoza.pettranslator.database.entity.PetBathRecord).
              | Expected:
              |""".trimMargin() + _infoPetBathRecord + """
              |
              | Found:
              |""".trimMargin() + _existingPetBathRecord)
        }
        val _columnsPhotoAlbum: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPhotoAlbum.put("filePath", TableInfo.Column("filePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoAlbum.put("fileName", TableInfo.Column("fileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoAlbum.put("createTime", TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhotoAlbum.put("dateGroup", TableInfo.Column("dateGroup", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Here id is notNull true, to match AUTOINCREMENT NOT NULL in the photo_album DDL. It is
        // the only table where id differs in this way.
        _columnsPhotoAlbum.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPhotoAlbum: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPhotoAlbum: MutableSet<TableInfo.Index> = mutableSetOf()
        // The Index arguments are: name, unique, columns and sort orders. The name, the uniqueness
        // and the single ASC filePath column must all equal the live index created at table
        // creation.
        _indicesPhotoAlbum.add(TableInfo.Index("index_photo_album_filePath", true, listOf("filePath"), listOf("ASC")))
        val _infoPhotoAlbum: TableInfo = TableInfo("photo_album", _columnsPhotoAlbum, _foreignKeysPhotoAlbum, _indicesPhotoAlbum)
        val _existingPhotoAlbum: TableInfo = read(connection, "photo_album")
        if (!_infoPhotoAlbum.equals(_existingPhotoAlbum)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |photo_album(com.dorvoza.pettranslator.database.entity.PhotoAlbum).
              | Expected:
              |""".trimMargin() + _infoPhotoAlbum + """
              |
              | Found:
              |""".trimMargin() + _existingPhotoAlbum)
        }
        // Reached only when all eight tables matched. The null message is not used on success.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return delegate
  }

  /**
   * Deletes every row from the listed tables but keeps the tables and the index. The false
   * argument tells Room that no foreign keys need handling, which fits the empty foreign-key sets
   * checked during validation.
   */
  public override fun clearAllTables() {
    super.performClear(false, "task_record", "task_time", "ordinary_task_record", "pet_profile", "pet_diary", "pet_diary_image", "pet_bath_record", "photo_album")
  }

  /**
   * A database at version 1 is brought to 3 by running 1 to 2 and then 2 to 3 in order. The spec
   * map is not read here, because no spec classes are required, as shown below.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val migrations: MutableList<Migration> = mutableListOf()
    migrations.add(AppDatabase_AutoMigration_1_2_Impl())
    migrations.add(AppDatabase_AutoMigration_2_3_Impl())
    return migrations
  }

  /**
   * The tracker watches the same eight tables. Both maps are empty because the schema has no FTS
   * shadow tables and no views.
   */
  public override fun createInvalidationTracker(): InvalidationTracker {
    val shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, shadowTablesMap, viewTables, "task_record", "task_time", "ordinary_task_record", "pet_profile", "pet_diary", "pet_diary_image", "pet_bath_record", "photo_album")
  }

  /**
   * An empty set means none of the auto migrations needs an AutoMigrationSpec to be supplied.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val set: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return set
  }

  /**
   * Maps each DAO interface to the type converters its implementation reports. Room checks these
   * against the converters provided when the database is built.
   */
  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val map: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    map.put(TaskDao::class, TaskRecordDao_Impl.getRequiredConverters())
    map.put(PetProfileDao::class, PetProfileDao_Impl.getRequiredConverters())
    map.put(TaskTimeDao::class, TaskTimeDao_Impl.getRequiredConverters())
    map.put(OrdinaryTaskRecordDao::class, OrdinaryTaskDao_Impl.getRequiredConverters())
    map.put(PetDiaryDao::class, PetDiaryDao_Impl.getRequiredConverters())
    map.put(PetBathRecordDao::class, PetBathDao_Impl.getRequiredConverters())
    map.put(PhotoAlbumDao::class, PhotoAlbumDao_Impl.getRequiredConverters())
    return map
  }

  /**
   * petDao returns the TaskDao backed by TaskRecordDao_Impl. The first call builds it, and later
   * calls return the same object.
   */
  public override fun petDao(): TaskDao = taskRecordDao.value

  public override fun petProfileDao(): PetProfileDao = petProfileDao.value

  /**
   * petAlbumDao returns the TaskTimeDao backed by TaskTimeDao_Impl, not the photo album DAO, which
   * comes from photoAlbumDao.
   */
  public override fun petAlbumDao(): TaskTimeDao = taskTimeDao.value

  /**
   * photoProfileDao returns the OrdinaryTaskRecordDao held in ordinaryTaskDao.
   */
  public override fun photoProfileDao(): OrdinaryTaskRecordDao = ordinaryTaskDao.value

  public override fun petDiaryDao(): PetDiaryDao = petDiaryDao.value

  public override fun petBathRecordDao(): PetBathRecordDao = petBathDao.value

  /**
   * Returns the DAO for photo_album, the only table with a unique filePath index and an
   * autoincrement id.
   */
  public override fun photoAlbumDao(): PhotoAlbumDao = photoAlbumDao.value
}
