/*
 * Room database implementation that opens a version 1 schema and hands out one lazily created
 * CacheDao. createOpenHelper wires a RoomOpenHelper delegate into the configured SQLite helper
 * factory. The delegate creates or drops tables, notifies registered callbacks, starts the
 * invalidation tracker on open and checks one stored table against the expected columns.
 * clearAllTables must run off the main thread and runs its statement inside a transaction, and
 * getCashDao returns the shared DAO.
 */
package com.dorridex.examine.dao;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import StringTable.StringDecoder;
import cache.CacheDao;
import cache.CacheDaoImpl;

public final class CashDataBase_Impl extends CashDataBase {
  /**
   * volatile so the double-checked lazy initialisation in getCashDao publishes a fully built DAO
   * to other threads.
   */
  private volatile CacheDao _cacheDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 passed to Delegate is the schema version; the two trailing strings passed to
    // RoomOpenHelper are the identity hash and legacy hash it compares against the stored schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL(StringDecoder.decode("", ""));
        db.execSQL(StringDecoder.decode("", ""));
        db.execSQL(StringDecoder.decode("", ""));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // After the drop statement, each registered callback gets onDestructiveMigration, in list
        // order.
        db.execSQL(StringDecoder.decode("", ""));
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Storing db before initialising the tracker and notifying callbacks means every later
        // step sees the opened database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Drops the sync triggers of full-text tables before any migration runs.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsCacheBean = new HashMap<String, TableInfo.Column>(2);
        // Expected columns: both are not null, the first has primary key position 1 and the second
        // has position 0, meaning it is not part of the key.
        _columnsCacheBean.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""),StringDecoder.decode("", ""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheBean.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""),StringDecoder.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCacheBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCacheBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCacheBean = new TableInfo(StringDecoder.decode("", ""), _columnsCacheBean, _foreignKeysCacheBean, _indicesCacheBean);
        // The table as it exists on disk; any difference in columns, foreign keys or indices from
        // the expected info fails validation, with a message joining both descriptions.
        final TableInfo _existingCacheBean = TableInfo.read(db, StringDecoder.decode("", ""));
        if (! _infoCacheBean.equals(_existingCacheBean)) {
          return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode("", "") + _infoCacheBean + StringDecoder.decode("", "") + _existingCacheBean);
        }
        return new RoomOpenHelper.ValidationResult(true,null);
      }
    }, StringDecoder.decode("", "") , StringDecoder.decode("", "") );
    // The helper takes the context and database name from config and the callback built above; the
    // factory in config decides the concrete helper class.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views are given, so the tracker observes only the single named table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, StringDecoder.decode("", ""));
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the statements below run synchronously.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL(StringDecoder.decode("", ""));
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even if the statement fails. Afterwards a query runs and its cursor is
      // closed at once, and the last statement runs only when no outer transaction is still open
      // on this connection.
      super.endTransaction();
      _db.query(StringDecoder.decode("", "")).close();
      if (!_db.inTransaction()) {
        _db.execSQL(StringDecoder.decode("", ""));
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps each DAO class to the converter classes its implementation declares, so Room can check
    // that those converters were supplied.
    _typeConvertersMap.put(CacheDao.class, CacheDaoImpl.getConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto migrations are declared, which matches the empty spec set above.
    final List<Migration> _autoMigrationList = Arrays.asList(new Migration[0]);
    return _autoMigrationList;
  }

  @Override
  public CacheDao getCashDao() {
    // This check avoids locking on the fast path; the second null check inside the lock stops two
    // threads from each building a CacheDaoImpl.
    if (_cacheDao != null) {
      return _cacheDao;
    } else {
      synchronized(this) {
        if(_cacheDao == null) {
          _cacheDao = new CacheDaoImpl(this);
        }
        return _cacheDao;
      }
    }
  }
}
