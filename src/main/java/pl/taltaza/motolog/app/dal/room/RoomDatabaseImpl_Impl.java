/*
 * Acts as the concrete Room database for the app: it builds the SQLite open helper, registers
 * thirteen tables with the invalidation tracker, empties all of them on request, and hands out one
 * DAO instance per DAO type. Room calls createOpenHelper with its configuration, and a
 * RoomDatabaseDelegate built around this instance then uses the public bridge methods to reach
 * protected state. Each DAO is created lazily on first request and cached for the life of the
 * database. The same table list appears in createInvalidationTracker and clearAllTables, so a
 * table added to one has to be added to the other.
 */
package pl.taltaza.motolog.app.dal.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import database.RoomDatabaseDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.taltaza.motolog.app.dal.room.addresslookup.AddressLookupDao;
import pl.taltaza.motolog.app.dal.room.addresslookup.AddressLookupDao_Impl;
import pl.taltaza.motolog.app.dal.room.bill.BillRoomDao;
import pl.taltaza.motolog.app.dal.room.bill.BillRoomDao_Impl;
import pl.taltaza.motolog.app.dal.room.debuglog.DebugLogDao;
import pl.taltaza.motolog.app.dal.room.debuglog.DebugLogDao_Impl;
import pl.taltaza.motolog.app.dal.room.fill.FillRoomDao;
import pl.taltaza.motolog.app.dal.room.fill.FillRoomDao_Impl;
import pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoomDao;
import pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoomDao_Impl;
import pl.taltaza.motolog.app.dal.room.reminder.ReminderRoomDao;
import pl.taltaza.motolog.app.dal.room.reminder.ReminderRoomDao_Impl;
import pl.taltaza.motolog.app.dal.room.staticmotolocation.StaticTorraTroRoomDao;
import pl.taltaza.motolog.app.dal.room.staticmotolocation.StaticTorraTroRoomDao_Impl;
import pl.taltaza.motolog.app.dal.room.syncmodified.SyncModifiedDao;
import pl.taltaza.motolog.app.dal.room.syncmodified.SyncModifiedDao_Impl;
import pl.taltaza.motolog.app.dal.room.trip.TripRoomDao;
import pl.taltaza.motolog.app.dal.room.trip.TripRoomDao_Impl;
import pl.taltaza.motolog.app.dal.room.vehiclemotolocation.VehicleTorraTroRoomDao;
import pl.taltaza.motolog.app.dal.room.vehiclemotolocation.VehicleTorraTroRoomDao_Impl;
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachmentDao;
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachmentDao_Impl;
import pl.taltaza.motolog.app.firebase.trip.TripForUploadDao;
import pl.taltaza.motolog.app.firebase.trip.TripForUploadDao_Impl;
import pl.taltaza.motolog.app.firebase.tripcoordinates.RoomTripCoordDao;
import pl.taltaza.motolog.app.firebase.tripcoordinates.RoomTripCoordDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomDatabaseImpl_Impl extends RoomDatabaseImpl {
  // Each DAO field starts null and is set at most once, inside a block synchronized on this
  // object. Volatile makes that write visible to the unlocked null check that other threads run in
  // the getter.
  private volatile RoomTripCoordDao _roomTripCoordDao;

  private volatile TripForUploadDao _tripForUploadDao;

  private volatile LocalAttachmentDao _localAttachmentDao;

  private volatile TripRoomDao _tripRoomDao;

  private volatile FillRoomDao _fillRoomDao;

  private volatile BillRoomDao _billRoomDao;

  private volatile ReminderRoomDao _reminderRoomDao;

  private volatile StaticTorraTroRoomDao _staticTorraTroRoomDao;

  private volatile VehicleTorraTroRoomDao _vehicleTorraTroRoomDao;

  private volatile SyncModifiedDao _syncModifiedDao;

  private volatile TorraTroPropRoomDao _torraTroPropRoomDao;

  private volatile AddressLookupDao _addressLookupDao;

  private volatile DebugLogDao _debugLogDao;

  // RoomDatabaseDelegate lives in another package: it reaches the protected members through these.
  public List<? extends Callback> callbacks() {
    // Returns the inherited list reference as it is, with no copy made here.
    return mCallbacks;
  }

  public void setDatabase(SupportSQLiteDatabase db) {
    // Overwrites the inherited database reference with whatever is passed, and nothing here checks
    // the value.
    mDatabase = db;
  }

  public void initInvalidationTracker(SupportSQLiteDatabase db) {
    // Only forwards to the protected initializer, so the delegate can start tracking once it has
    // an open database.
    internalInitInvalidationTracker(db);
  }

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // The delegate receives this instance so it can call the bridge methods above. The two fixed
    // strings go in as RoomOpenHelper's identity hash and legacy hash arguments.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomDatabaseDelegate(this), "59a9145dc2dd61443f3de101f025a607", "5d770dcf08d70c07987b040be54b69d2");
    // The context and database name come from Room's configuration, and the RoomOpenHelper is
    // installed as the callback, so the helper's create, upgrade and open events pass through it
    // to the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied in the configuration builds the actual helper, so the SQLite
    // implementation is chosen by whoever configures Room, not here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty and sized zero: there are no shadow tables and no views, so the tracker
    // watches only the plain table names passed below.
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names have to match the tables the DAOs query. A table left out would send no
    // invalidation notices to observers of queries on it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RoomTripCoord","TripForUpload","LocalAttachment","TripRoom","FillRoom","BillRoom","ReminderRoom","StaticTorraTroRoom","VehicleTorraTroRoom","SyncModified","TorraTroPropRoom","AddressLookup","DebugLog");
  }

  @Override
  public void clearAllTables() {
    // Emptying every table is blocking work, so the call is checked against the main thread before
    // anything is touched.
    super.assertNotMainThread();
    // The writable database is fetched first because the same handle is needed after the
    // transaction, for the checkpoint and VACUUM.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All thirteen deletes share one transaction. If any DELETE throws, setTransactionSuccessful
      // is never reached, endTransaction rolls back, and no table is left half cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `RoomTripCoord`");
      _db.execSQL("DELETE FROM `TripForUpload`");
      _db.execSQL("DELETE FROM `LocalAttachment`");
      _db.execSQL("DELETE FROM `TripRoom`");
      _db.execSQL("DELETE FROM `FillRoom`");
      _db.execSQL("DELETE FROM `BillRoom`");
      _db.execSQL("DELETE FROM `ReminderRoom`");
      _db.execSQL("DELETE FROM `StaticTorraTroRoom`");
      _db.execSQL("DELETE FROM `VehicleTorraTroRoom`");
      _db.execSQL("DELETE FROM `SyncModified`");
      _db.execSQL("DELETE FROM `TorraTroPropRoom`");
      _db.execSQL("DELETE FROM `AddressLookup`");
      _db.execSQL("DELETE FROM `DebugLog`");
      // This is reached only after every delete has succeeded, and it marks the transaction for
      // commit when it ends.
      super.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure, committing or rolling back the work started above.
      super.endTransaction();
      // A FULL checkpoint moves the write-ahead log into the main database file. The returned
      // cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If clearAllTables was called within an outer
      // transaction, only the nested level has ended, so the file is not rebuilt. Otherwise VACUUM
      // reclaims the space freed by the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports needing, which
    // lets Room check that those converters were supplied. The order of puts does not matter in a
    // HashMap.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RoomTripCoordDao.class, RoomTripCoordDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TripForUploadDao.class, TripForUploadDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LocalAttachmentDao.class, LocalAttachmentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TripRoomDao.class, TripRoomDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FillRoomDao.class, FillRoomDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BillRoomDao.class, BillRoomDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReminderRoomDao.class, ReminderRoomDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StaticTorraTroRoomDao.class, StaticTorraTroRoomDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VehicleTorraTroRoomDao.class, VehicleTorraTroRoomDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TorraTroPropRoomDao.class, TorraTroPropRoomDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SyncModifiedDao.class, SyncModifiedDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AddressLookupDao.class, AddressLookupDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DebugLogDao.class, DebugLogDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // An empty set: no auto-migration spec classes are required.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // A new empty list on each call: no automatic migrations are declared for this database.
    return new ArrayList<>();
  }

  @Override
  public RoomTripCoordDao tripCoordDao() {
    // Double-checked locking. The fast path reads the volatile field without a lock. If threads A
    // and B both see null, A takes the lock and creates the implementation; B then takes the lock,
    // sees it set and returns A's instance, so only one is ever built.
    if (_roomTripCoordDao != null) {
      return _roomTripCoordDao;
    } else {
      synchronized(this) {
        if(_roomTripCoordDao == null) {
          _roomTripCoordDao = new RoomTripCoordDao_Impl(this);
        }
        return _roomTripCoordDao;
      }
    }
  }

  @Override
  public TripForUploadDao tripForUploadDao() {
    // Same double-checked pattern. The lock is this database object, shared by all thirteen
    // getters, so first-time creation of different DAOs is serialized.
    if (_tripForUploadDao != null) {
      return _tripForUploadDao;
    } else {
      synchronized(this) {
        if(_tripForUploadDao == null) {
          _tripForUploadDao = new TripForUploadDao_Impl(this);
        }
        return _tripForUploadDao;
      }
    }
  }

  @Override
  public LocalAttachmentDao localAttachmentDao() {
    // The implementation is constructed with this database, so its queries run against this
    // instance.
    if (_localAttachmentDao != null) {
      return _localAttachmentDao;
    } else {
      synchronized(this) {
        if(_localAttachmentDao == null) {
          _localAttachmentDao = new LocalAttachmentDao_Impl(this);
        }
        return _localAttachmentDao;
      }
    }
  }

  @Override
  public TripRoomDao tripRoomDao() {
    // Same double-checked pattern. After the first call, every later call returns the cached
    // instance without taking the lock.
    if (_tripRoomDao != null) {
      return _tripRoomDao;
    } else {
      synchronized(this) {
        if(_tripRoomDao == null) {
          _tripRoomDao = new TripRoomDao_Impl(this);
        }
        return _tripRoomDao;
      }
    }
  }

  @Override
  public FillRoomDao fillRoomDao() {
    // Same double-checked pattern. The second null check inside the lock is what prevents
    // duplicate instances.
    if (_fillRoomDao != null) {
      return _fillRoomDao;
    } else {
      synchronized(this) {
        if(_fillRoomDao == null) {
          _fillRoomDao = new FillRoomDao_Impl(this);
        }
        return _fillRoomDao;
      }
    }
  }

  @Override
  public BillRoomDao billRoomDao() {
    // Same double-checked pattern, creating the bill DAO implementation once.
    if (_billRoomDao != null) {
      return _billRoomDao;
    } else {
      synchronized(this) {
        if(_billRoomDao == null) {
          _billRoomDao = new BillRoomDao_Impl(this);
        }
        return _billRoomDao;
      }
    }
  }

  @Override
  public ReminderRoomDao reminderRoomDao() {
    // Same double-checked pattern, creating the reminder DAO implementation once.
    if (_reminderRoomDao != null) {
      return _reminderRoomDao;
    } else {
      synchronized(this) {
        if(_reminderRoomDao == null) {
          _reminderRoomDao = new ReminderRoomDao_Impl(this);
        }
        return _reminderRoomDao;
      }
    }
  }

  @Override
  public StaticTorraTroRoomDao staticTorraTroRoomDao() {
    // Same double-checked pattern, creating this DAO implementation once and caching it in its
    // volatile field.
    if (_staticTorraTroRoomDao != null) {
      return _staticTorraTroRoomDao;
    } else {
      synchronized(this) {
        if(_staticTorraTroRoomDao == null) {
          _staticTorraTroRoomDao = new StaticTorraTroRoomDao_Impl(this);
        }
        return _staticTorraTroRoomDao;
      }
    }
  }

  @Override
  public VehicleTorraTroRoomDao vehicleTorraTroRoomDao() {
    // Same double-checked pattern, creating this DAO implementation once and caching it in its
    // volatile field.
    if (_vehicleTorraTroRoomDao != null) {
      return _vehicleTorraTroRoomDao;
    } else {
      synchronized(this) {
        if(_vehicleTorraTroRoomDao == null) {
          _vehicleTorraTroRoomDao = new VehicleTorraTroRoomDao_Impl(this);
        }
        return _vehicleTorraTroRoomDao;
      }
    }
  }

  @Override
  public SyncModifiedDao syncModifiedDao() {
    // Same double-checked pattern, creating the sync DAO implementation once.
    if (_syncModifiedDao != null) {
      return _syncModifiedDao;
    } else {
      synchronized(this) {
        if(_syncModifiedDao == null) {
          _syncModifiedDao = new SyncModifiedDao_Impl(this);
        }
        return _syncModifiedDao;
      }
    }
  }

  @Override
  public TorraTroPropRoomDao torraTroPropRoomDao() {
    // Same double-checked pattern, creating this DAO implementation once.
    if (_torraTroPropRoomDao != null) {
      return _torraTroPropRoomDao;
    } else {
      synchronized(this) {
        if(_torraTroPropRoomDao == null) {
          _torraTroPropRoomDao = new TorraTroPropRoomDao_Impl(this);
        }
        return _torraTroPropRoomDao;
      }
    }
  }

  @Override
  public AddressLookupDao addressLookupDao() {
    // Same double-checked pattern, creating the address lookup DAO implementation once.
    if (_addressLookupDao != null) {
      return _addressLookupDao;
    } else {
      synchronized(this) {
        if(_addressLookupDao == null) {
          _addressLookupDao = new AddressLookupDao_Impl(this);
        }
        return _addressLookupDao;
      }
    }
  }

  @Override
  public DebugLogDao debugLogDao() {
    // Same double-checked pattern, creating the debug log DAO implementation once.
    if (_debugLogDao != null) {
      return _debugLogDao;
    } else {
      synchronized(this) {
        if(_debugLogDao == null) {
          _debugLogDao = new DebugLogDao_Impl(this);
        }
        return _debugLogDao;
      }
    }
  }
}
