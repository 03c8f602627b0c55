/*
 * Room database implementation that owns three tables, devices, preheat_settings and
 * preheat_klipper, and hands out five DAOs built on it. createOpenHelper wires a version-40
 * delegate into the open helper: createAllTables builds the schema and stamps the identity hash,
 * and onValidateSchema compares the live tables with the expected layout. onOpen stores the
 * database and starts the invalidation tracker, which watches the three table names given in
 * createInvalidationTracker. The DAO accessors create each DAO lazily, once, and share it.
 * clearAllTables empties all three tables in one transaction, then checkpoints and vacuums.
 */
package com.dorritro.creatbotmoblie.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dorritro.creatbotmoblie.data.db.Dao.DeviceDao;
import com.dorritro.creatbotmoblie.data.db.Dao.DeviceDao_Impl;
import com.dorritro.creatbotmoblie.data.db.Dao.KDeviceDao;
import com.dorritro.creatbotmoblie.data.db.Dao.KDeviceDao_Impl;
import com.dorritro.creatbotmoblie.data.db.Dao.KPreheatSettingsDao;
import com.dorritro.creatbotmoblie.data.db.Dao.KPreheatSettingsDao_Impl;
import com.dorritro.creatbotmoblie.data.db.Dao.PreheatKlipperDao;
import com.dorritro.creatbotmoblie.data.db.Dao.PreheatKlipperDao_Impl;
import com.dorritro.creatbotmoblie.data.db.Dao.PreheatSettingsDao;
import com.dorritro.creatbotmoblie.data.db.Dao.PreheatSettingsDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is filled at most once by its accessor; volatile makes the
  // unlocked first read in the accessor see an instance fully built by another thread.
  private volatile DeviceDao _deviceDao;

  private volatile KDeviceDao _kDeviceDao;

  private volatile PreheatSettingsDao _preheatSettingsDao;

  private volatile KPreheatSettingsDao _kPreheatSettingsDao;

  private volatile PreheatKlipperDao _preheatKlipperDao;

  // Returns the helper that Room opens the database through. A RoomOpenHelper callback wraps the
  // delegate below together with the identity hash and the legacy hash it also accepts. config's
  // factory then builds the helper from that callback plus config's context and name.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // 40 is the schema version. Opening a file at a lower version needs migrations from config;
    // otherwise Room fails or, if destructive fallback is allowed, runs dropAllTables and then
    // createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(40) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Builds devices with 58 columns; every name, type affinity and NOT NULL flag here must
        // match the column map in onValidateSchema, or validation fails right after creation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `devices` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `model` TEXT, `name` TEXT, `imei` TEXT, `uuid` TEXT, `remote` INTEGER NOT NULL, `passwordStatus` INTEGER NOT NULL, `pwd` TEXT, `host` TEXT, `port` INTEGER NOT NULL, `targetBadTemperature` TEXT, `targetChamberTemperature` TEXT, `speed` TEXT, `Extrusion_amount` TEXT, `hot_wind` TEXT, `nozzleDiameter` INTEGER NOT NULL, `printSpeed` INTEGER NOT NULL, `temperature` REAL NOT NULL, `filamentDiameter` REAL NOT NULL, `layerResolution` INTEGER NOT NULL, `hasAutoBedLeveling` INTEGER NOT NULL, `hasFilamentRunoutSensor` INTEGER NOT NULL, `type` INTEGER NOT NULL, `version` REAL NOT NULL, `state` TEXT, `firmware` TEXT, `firmwareLCD` TEXT, `nozzle` TEXT, `heatBed` TEXT, `heatChamber` TEXT, `camera` TEXT, `WiFi` TEXT, `wlan_mac` TEXT, `lan_mac` TEXT, `maxE0` TEXT, `maxE1` TEXT, `maxBed` TEXT, `maxChamber` TEXT, `taskPct` TEXT, `taskTime` TEXT, `taskName` TEXT, `feedRate` TEXT, `flowRate_E0` TEXT, `flowRate_E1` TEXT, `cool` TEXT, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `klipper` INTEGER NOT NULL, `nickname` TEXT, `httpUrl` TEXT, `socketUrl` TEXT, `pingIp` TEXT, `klipperState` TEXT, `printState` TEXT, `location` TEXT, `localOnline` INTEGER NOT NULL, `remoteOnline` INTEGER NOT NULL, `retryCount` INTEGER NOT NULL)");
        // Makes the (uuid, imei) pair unique across devices. SQLite treats NULLs as distinct in
        // unique indexes, so rows with a NULL uuid or imei never collide with each other.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_devices_uuid_imei` ON `devices` (`uuid`, `imei`)");
        // preheat_settings and preheat_klipper get no index, so several rows may share one
        // uuid_imei value; onValidateSchema expects empty index sets for both.
        db.execSQL("CREATE TABLE IF NOT EXISTS `preheat_settings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pre_pent_1` INTEGER NOT NULL, `pre_pent_2` INTEGER NOT NULL, `pre_hot_bed` INTEGER NOT NULL, `pre_hot_wind` INTEGER NOT NULL, `uuid_imei` TEXT, `rotate` INTEGER NOT NULL, `name` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `preheat_klipper` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid_imei` TEXT, `preheat_json` TEXT, `rotate` INTEGER NOT NULL)");
        // room_master_table keeps a single row under id 42 that holds the identity hash. INSERT OR
        // REPLACE overwrites that row rather than adding a second one, and later opens compare the
        // stored hash with the one passed to RoomOpenHelper.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'af7ea68a0f6650deea2d9c64f85fbcca')");
      }

      // Runs on destructive migration. It drops only the three entity tables, leaving
      // room_master_table to be rewritten by createAllTables, then tells each registered callback.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `devices`");
        db.execSQL("DROP TABLE IF EXISTS `preheat_settings`");
        db.execSQL("DROP TABLE IF EXISTS `preheat_klipper`");
        // mCallbacks is null when no callbacks were registered, so this guard avoids a
        // NullPointerException; the index loop visits callbacks in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // The tables already exist from createAllTables at this point; this only forwards the
      // creation event to registered callbacks.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Order matters here. mDatabase is assigned before the invalidation tracker is initialised
      // on the same connection, and callbacks run last so they see a database with tracking
      // already set up.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Removes leftover FTS sync triggers before migrations run; no table in this schema is
      // declared as FTS, so normally none are found.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Left empty because, with no FTS tables, there are no sync triggers to recreate after
      // migrating.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Checks the live schema table by table, in the order devices, preheat_settings,
      // preheat_klipper. At the first mismatch it returns a failed result with an
      // expected-versus-found dump, and RoomOpenHelper rejects the database on a failed result.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Initial capacity 58 equals the column count of devices.
        final HashMap<String, TableInfo.Column> _columnsDevices = new HashMap<String, TableInfo.Column>(58);
        // Column arguments are name, type affinity, NOT NULL flag, primary-key position and
        // default value. id is the only column with position 1 and every other column uses 0; a
        // nullable TEXT column such as model has its flag set to false.
        _columnsDevices.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("model", new TableInfo.Column("model", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("imei", new TableInfo.Column("imei", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // INTEGER NOT NULL columns carry true here; for example, remote gives ("remote",
        // "INTEGER", true, 0). Flipping a flag without changing createAllTables makes validation
        // fail.
        _columnsDevices.put("remote", new TableInfo.Column("remote", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("passwordStatus", new TableInfo.Column("passwordStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("pwd", new TableInfo.Column("pwd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("host", new TableInfo.Column("host", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("port", new TableInfo.Column("port", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("targetBadTemperature", new TableInfo.Column("targetBadTemperature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("targetChamberTemperature", new TableInfo.Column("targetChamberTemperature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("speed", new TableInfo.Column("speed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("Extrusion_amount", new TableInfo.Column("Extrusion_amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("hot_wind", new TableInfo.Column("hot_wind", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("nozzleDiameter", new TableInfo.Column("nozzleDiameter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("printSpeed", new TableInfo.Column("printSpeed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // temperature, filamentDiameter and version are REAL NOT NULL, so each is declared REAL
        // with the flag set to true.
        _columnsDevices.put("temperature", new TableInfo.Column("temperature", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("filamentDiameter", new TableInfo.Column("filamentDiameter", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("layerResolution", new TableInfo.Column("layerResolution", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("hasAutoBedLeveling", new TableInfo.Column("hasAutoBedLeveling", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("hasFilamentRunoutSensor", new TableInfo.Column("hasFilamentRunoutSensor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("version", new TableInfo.Column("version", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("firmware", new TableInfo.Column("firmware", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("firmwareLCD", new TableInfo.Column("firmwareLCD", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("nozzle", new TableInfo.Column("nozzle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("heatBed", new TableInfo.Column("heatBed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("heatChamber", new TableInfo.Column("heatChamber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("camera", new TableInfo.Column("camera", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("WiFi", new TableInfo.Column("WiFi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("wlan_mac", new TableInfo.Column("wlan_mac", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("lan_mac", new TableInfo.Column("lan_mac", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("maxE0", new TableInfo.Column("maxE0", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("maxE1", new TableInfo.Column("maxE1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("maxBed", new TableInfo.Column("maxBed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("maxChamber", new TableInfo.Column("maxChamber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("taskPct", new TableInfo.Column("taskPct", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("taskTime", new TableInfo.Column("taskTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("taskName", new TableInfo.Column("taskName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("feedRate", new TableInfo.Column("feedRate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("flowRate_E0", new TableInfo.Column("flowRate_E0", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("flowRate_E1", new TableInfo.Column("flowRate_E1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("cool", new TableInfo.Column("cool", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("klipper", new TableInfo.Column("klipper", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("httpUrl", new TableInfo.Column("httpUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("socketUrl", new TableInfo.Column("socketUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("pingIp", new TableInfo.Column("pingIp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("klipperState", new TableInfo.Column("klipperState", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("printState", new TableInfo.Column("printState", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("localOnline", new TableInfo.Column("localOnline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("remoteOnline", new TableInfo.Column("remoteOnline", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("retryCount", new TableInfo.Column("retryCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // devices has no foreign keys, so the expected set is empty, and any foreign key found in
        // the file makes the tables unequal.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDevices = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDevices = new HashSet<TableInfo.Index>(1);
        // The expected index must match createAllTables in name, uniqueness, column order (uuid
        // then imei) and ascending sort on both columns. Renaming or reordering it in only one
        // place fails validation.
        _indicesDevices.add(new TableInfo.Index("index_devices_uuid_imei", true, Arrays.asList("uuid", "imei"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoDevices = new TableInfo("devices", _columnsDevices, _foreignKeysDevices, _indicesDevices);
        // Reads the columns, foreign keys and indices that the open database actually has for
        // devices.
        final TableInfo _existingDevices = TableInfo.read(db, "devices");
        // A difference in any column, foreign key or index makes equals return false and stops
        // validation here, before the other two tables are checked.
        if (!_infoDevices.equals(_existingDevices)) {
          return new RoomOpenHelper.ValidationResult(false, "devices(com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem).\n"
                  + " Expected:\n" + _infoDevices + "\n"
                  + " Found:\n" + _existingDevices);
        }
        // Capacity 8 matches the eight preheat_settings columns; id is again the only primary-key
        // column.
        final HashMap<String, TableInfo.Column> _columnsPreheatSettings = new HashMap<String, TableInfo.Column>(8);
        _columnsPreheatSettings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreheatSettings.put("pre_pent_1", new TableInfo.Column("pre_pent_1", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreheatSettings.put("pre_pent_2", new TableInfo.Column("pre_pent_2", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreheatSettings.put("pre_hot_bed", new TableInfo.Column("pre_hot_bed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreheatSettings.put("pre_hot_wind", new TableInfo.Column("pre_hot_wind", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreheatSettings.put("uuid_imei", new TableInfo.Column("uuid_imei", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreheatSettings.put("rotate", new TableInfo.Column("rotate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreheatSettings.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPreheatSettings = new HashSet<TableInfo.ForeignKey>(0);
        // No index is expected on preheat_settings, matching createAllTables, which creates none.
        final HashSet<TableInfo.Index> _indicesPreheatSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPreheatSettings = new TableInfo("preheat_settings", _columnsPreheatSettings, _foreignKeysPreheatSettings, _indicesPreheatSettings);
        final TableInfo _existingPreheatSettings = TableInfo.read(db, "preheat_settings");
        if (!_infoPreheatSettings.equals(_existingPreheatSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "preheat_settings(com.dorritro.creatbotmoblie.data.db.Entity.PreheatSettingsItem).\n"
                  + " Expected:\n" + _infoPreheatSettings + "\n"
                  + " Found:\n" + _existingPreheatSettings);
        }
        // preheat_klipper has four columns: preheat_json is nullable TEXT and rotate is INTEGER
        // NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsPreheatKlipper = new HashMap<String, TableInfo.Column>(4);
        _columnsPreheatKlipper.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreheatKlipper.put("uuid_imei", new TableInfo.Column("uuid_imei", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreheatKlipper.put("preheat_json", new TableInfo.Column("preheat_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPreheatKlipper.put("rotate", new TableInfo.Column("rotate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPreheatKlipper = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPreheatKlipper = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPreheatKlipper = new TableInfo("preheat_klipper", _columnsPreheatKlipper, _foreignKeysPreheatKlipper, _indicesPreheatKlipper);
        final TableInfo _existingPreheatKlipper = TableInfo.read(db, "preheat_klipper");
        if (!_infoPreheatKlipper.equals(_existingPreheatKlipper)) {
          return new RoomOpenHelper.ValidationResult(false, "preheat_klipper(com.dorritro.creatbotmoblie.data.db.Entity.PreheatKlipperItem).\n"
                  + " Expected:\n" + _infoPreheatKlipper + "\n"
                  + " Found:\n" + _existingPreheatKlipper);
        }
        // Reached only when all three tables match; a valid result carries a null message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "af7ea68a0f6650deea2d9c64f85fbcca", "dc6ca7cd4a628509f29bee264a060acf");
    // Passes config's context and name so the helper opens the named database file; a null name
    // gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Registers the three tables for change tracking, with no FTS shadow tables and no views. A
  // table left off this list would never notify observers when its rows change.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "devices","preheat_settings","preheat_klipper");
  }

  // Empties every table. assertNotMainThread throws when this is called on the main thread, unless
  // main-thread queries are allowed.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes run in one transaction, so a failure part-way rolls back and no table is
      // left half cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `devices`");
      _db.execSQL("DELETE FROM `preheat_settings`");
      _db.execSQL("DELETE FROM `preheat_klipper`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally so the transaction is closed even when a delete throws; the
      // cleanup below therefore runs on every path.
      super.endTransaction();
      // A full WAL checkpoint writes the deleted pages back into the main file; the returned
      // cursor is closed at once because its rows are not needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. When the caller already holds an outer
      // transaction, it is still open after endTransaction, so the vacuum is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the type converters its implementation declares, so Room can check
  // at build time that every one was supplied.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DeviceDao.class, DeviceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(KDeviceDao.class, KDeviceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PreheatSettingsDao.class, PreheatSettingsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(KPreheatSettingsDao.class, KPreheatSettingsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PreheatKlipperDao.class, PreheatKlipperDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migration specs exist, so this set is always empty.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns an empty list: this schema has no automatic migrations, so upgrades from older
  // versions depend on migrations given in config.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Double-checked locking. The common path returns the cached DAO without locking, and the null
  // check is repeated inside the lock so two racing threads still end up sharing one instance.
  @Override
  public DeviceDao deviceDao() {
    if (_deviceDao != null) {
      return _deviceDao;
    } else {
      // All five accessors lock on this database object, so first-time creation of different DAOs
      // is serialised against each other.
      synchronized(this) {
        if(_deviceDao == null) {
          _deviceDao = new DeviceDao_Impl(this);
        }
        return _deviceDao;
      }
    }
  }

  // Same lazy pattern as deviceDao; KDeviceDao gets its own cached instance, separate from
  // DeviceDao's.
  @Override
  public KDeviceDao kDeviceDao() {
    if (_kDeviceDao != null) {
      return _kDeviceDao;
    } else {
      synchronized(this) {
        if(_kDeviceDao == null) {
          _kDeviceDao = new KDeviceDao_Impl(this);
        }
        return _kDeviceDao;
      }
    }
  }

  // Same lazy pattern; the instance is created with this database and kept for the life of the
  // object.
  @Override
  public PreheatSettingsDao preheatSettingsDao() {
    if (_preheatSettingsDao != null) {
      return _preheatSettingsDao;
    } else {
      synchronized(this) {
        if(_preheatSettingsDao == null) {
          _preheatSettingsDao = new PreheatSettingsDao_Impl(this);
        }
        return _preheatSettingsDao;
      }
    }
  }

  @Override
  public KPreheatSettingsDao kPreheatSettingsDao() {
    if (_kPreheatSettingsDao != null) {
      return _kPreheatSettingsDao;
    } else {
      synchronized(this) {
        if(_kPreheatSettingsDao == null) {
          _kPreheatSettingsDao = new KPreheatSettingsDao_Impl(this);
        }
        return _kPreheatSettingsDao;
      }
    }
  }

  @Override
  public PreheatKlipperDao preheatKlipperDao() {
    if (_preheatKlipperDao != null) {
      return _preheatKlipperDao;
    } else {
      synchronized(this) {
        if(_preheatKlipperDao == null) {
          _preheatKlipperDao = new PreheatKlipperDao_Impl(this);
        }
        return _preheatKlipperDao;
      }
    }
  }
}
