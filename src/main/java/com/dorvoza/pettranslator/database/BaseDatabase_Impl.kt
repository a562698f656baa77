/*
 * Implements BaseDatabase by creating, dropping and validating the StickersBean and
 * GetStickersIdBean tables and by handing out DAO implementations. Room calls createOpenDelegate
 * when it opens the file. The delegate's createAllTables writes the schema and stores the identity
 * hash in room_master_table, and onValidateSchema compares the live tables column by column
 * against the expected layout. createInvalidationTracker and clearAllTables name the same two
 * tables, so adding an entity means changing the DDL, the validation block and both of those table
 * lists.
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
import com.dorvoza.pettranslator.dao.StickersDao_Impl
import com.dorvoza.pettranslator.dao.StickersIdDao_Impl
import kotlin.reflect.KClass
import stickerdao.StickersDao
import stickerdao.StickersIdDao

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class BaseDatabase_Impl : BaseDatabase() {
  /**
   * Each DAO is built on the first call to its getter and then reused, so repeated calls return
   * the same object.
   */
  private val _stickersIdDao: Lazy<StickersIdDao> = lazy {
    StickersIdDao_Impl(this)
  }

  private val _stickersDao: Lazy<StickersDao> = lazy {
    StickersDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 1 must equal the version in BaseDatabase's @Database annotation. The first hash
    // string is the same value that createAllTables writes into room_master_table, so the two must
    // be changed together.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "525a830fdb6a51451131545bf515eb7a", "4ce64d9aac379b75e381e12b880f64de") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // `order` is backtick-quoted because ORDER is an SQL keyword. `type` is the only column
        // without NOT NULL, which matches its notNull=false entry in onValidateSchema.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `StickersBean` (`id` INTEGER NOT NULL, `small` TEXT NOT NULL, `big` TEXT NOT NULL, `viewNum` INTEGER NOT NULL, `pay` INTEGER NOT NULL, `style` INTEGER NOT NULL, `type` TEXT, `order` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `GetStickersIdBean` (`className` TEXT NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`className`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE overwrites the row with this fixed id, so room_master_table only ever
        // holds one hash row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '525a830fdb6a51451131545bf515eb7a')")
      }

      // Only the two entity tables are dropped; room_master_table is left in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `StickersBean`")
        connection.execSQL("DROP TABLE IF EXISTS `GetStickersIdBean`")
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Every opened connection initializes the invalidation tracker, so observers of
        // StickersBean and GetStickersIdBean get change notifications.
        internalInitInvalidationTracker(connection)
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsStickersBean: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are name, SQL type, notNull, primary-key position and default value. id
        // has position 1 and every other column has 0, and a difference in any argument fails
        // validation.
        _columnsStickersBean.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStickersBean.put("small", TableInfo.Column("small", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStickersBean.put("big", TableInfo.Column("big", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStickersBean.put("viewNum", TableInfo.Column("viewNum", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStickersBean.put("pay", TableInfo.Column("pay", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStickersBean.put("style", TableInfo.Column("style", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStickersBean.put("type", TableInfo.Column("type", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStickersBean.put("order", TableInfo.Column("order", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStickersBean: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStickersBean: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoStickersBean: TableInfo = TableInfo("StickersBean", _columnsStickersBean,
            _foreignKeysStickersBean, _indicesStickersBean)
        val _existingStickersBean: TableInfo = read(connection, "StickersBean")
        // The first table that does not match ends validation with a message showing the expected
        // and the found TableInfo. When StickersBean fails, GetStickersIdBean is not checked.
        if (!_infoStickersBean.equals(_existingStickersBean)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |StickersBean(com.dorvoza.pettranslator.bean.StickersBean).
              | Expected:
              |""".trimMargin() + _infoStickersBean + """
              |
              | Found:
              |""".trimMargin() + _existingStickersBean)
        }
        val _columnsGetStickersIdBean: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsGetStickersIdBean.put("className", TableInfo.Column("className", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGetStickersIdBean.put("data", TableInfo.Column("data", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysGetStickersIdBean: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesGetStickersIdBean: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoGetStickersIdBean: TableInfo = TableInfo("GetStickersIdBean",
            _columnsGetStickersIdBean, _foreignKeysGetStickersIdBean, _indicesGetStickersIdBean)
        val _existingGetStickersIdBean: TableInfo = read(connection, "GetStickersIdBean")
        if (!_infoGetStickersIdBean.equals(_existingGetStickersIdBean)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |GetStickersIdBean(com.dorvoza.pettranslator.bean.GetStickersIdBean).
              | Expected:
              |""".trimMargin() + _infoGetStickersIdBean + """
              |
              | Found:
              |""".trimMargin() + _existingGetStickersIdBean)
        }
        // Both tables matched, so the result reports success with no message.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps stay empty because there are no shadow tables and no views, so only the two entity
    // tables are tracked.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "StickersBean",
        "GetStickersIdBean")
  }

  public override fun clearAllTables() {
    // Only rows are removed; the tables themselves and room_master_table remain.
    super.performClear(false, "StickersBean", "GetStickersIdBean")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>,
      List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Each entry is keyed by the DAO interface and holds the list reported by that interface's
    // implementation class.
    _typeConvertersMap.put(StickersIdDao::class, StickersIdDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(StickersDao::class, StickersDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * This set is empty, and so is the migration list below, because this version-1 schema declares
   * no auto-migrations.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out
      AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun getStickersIdDao(): StickersIdDao = _stickersIdDao.value

  public override fun getStickersDao(): StickersDao = _stickersDao.value
}
