/*
 * Concrete Room database for the single table tb_cbas_data. createOpenHelper builds the SQLite
 * helper, whose callback creates, drops, validates and opens the schema. createInvalidationTracker
 * watches that one table, and clearAllTables empties it. getDao lazily builds one CbasDataDao that
 * all callers share. RoomOpenHelper compares the identity hash stored in room_master_table with
 * the hash it is given here, so the two must stay equal.
 */
package com.zenvivo.hxcbas.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import dao.CbasDataDao;
import dao.CbasDataDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HxCbasRoomDatabase_Impl extends HxCbasRoomDatabase {
  // volatile so the unlocked null check in getDao sees a fully constructed instance published by
  // another thread.
  private volatile CbasDataDao _cbasDataDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) ties this callback to schema version 1, which matches the version in @Database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // These columns must agree with onValidateSchema: id is a nullable autoincrement primary
        // key, while type, content and time are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_cbas_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` INTEGER NOT NULL, `content` TEXT NOT NULL, `time` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id 42 holds the identity hash, and INSERT OR REPLACE keeps that single row
        // when tables are created again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0a49ee831fcc5b5f8a88265d843239dc')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `tb_cbas_data`");
        // After the table is dropped, each registered callback hears of the destructive migration;
        // a null list means none were registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker is initialised on this connection before
        // any user callback runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops Room's FTS sync triggers before a migration step begins.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTbCbasData = new HashMap<String, TableInfo.Column>(4);
        // id sits at primary key position 1 with notNull false, and the other columns have
        // position 0 with notNull true. A file where, for example, content allowed nulls would
        // fail the equality check below.
        _columnsTbCbasData.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbCbasData.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbCbasData.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbCbasData.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbCbasData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbCbasData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbCbasData = new TableInfo("tb_cbas_data", _columnsTbCbasData, _foreignKeysTbCbasData, _indicesTbCbasData);
        final TableInfo _existingTbCbasData = TableInfo.read(_db, "tb_cbas_data");
        // Any difference in columns, foreign keys or indices gives a failed result whose message
        // shows both the expected and the found table info.
        if (! _infoTbCbasData.equals(_existingTbCbasData)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_cbas_data(com.zenvivo.hxcbas.database.entity.HxCbasDataEntity).\n"
                  + " Expected:\n" + _infoTbCbasData + "\n"
                  + " Found:\n" + _existingTbCbasData);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0a49ee831fcc5b5f8a88265d843239dc", "af1e1a16f76a337b3125e8619fe3fbfb");
    // The name is passed through from the configuration; Room uses a null name for an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only tb_cbas_data is observed, with no shadow tables or views mapped onto it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tb_cbas_data");
  }

  @Override
  public void clearAllTables() {
    // Room forbids this on the main thread; the delete then runs inside a transaction.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tb_cbas_data`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint and then VACUUM reclaim the freed space.
      // VACUUM is skipped while a transaction is still open, because SQLite cannot vacuum inside
      // one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CbasDataDao getDao() {
    // Double-checked locking: the fast path takes no lock, and the second check under the lock
    // ensures only one CbasDataDaoImpl is ever built.
    if (_cbasDataDao != null) {
      return _cbasDataDao;
    } else {
      synchronized(this) {
        if(_cbasDataDao == null) {
          _cbasDataDao = new CbasDataDaoImpl(this);
        }
        return _cbasDataDao;
      }
    }
  }
}
