/*
 * Implements the VehicleTorraTroRoom queries on a RoomDatabase. Batch inserts and deletes are
 * deferred into VehicleTorraTroWriteTask, while single-item writes run at once, each in its own
 * transaction on the calling thread. Each read binds its arguments into a pooled RoomSQLiteQuery
 * and hands it to VehicleTorraTroQueryTask. RxRoom re-runs the Flowable reads after any change to
 * the VehicleTorraTroRoom table, while the Maybe and Single reads run once per subscription. The
 * static accessors give those tasks the database and both adapters.
 */
package pl.taltaza.motolog.app.dal.room.vehiclemotolocation;

import app.dispatch.EntityDeletionAdapter;
import dispatch.EntityInsertAdapter;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import java.util.Collections;
import java.util.List;

import room.queries.VehicleTorraTroQueryTask;
import room.queries.VehicleTorraTroWriteTask;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VehicleTorraTroRoomDao_Impl implements VehicleTorraTroRoomDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VehicleTorraTroRoom> __insertionAdapterOfVehicleTorraTroRoom;

  private final EntityDeletionOrUpdateAdapter<VehicleTorraTroRoom> __deletionAdapterOfVehicleTorraTroRoom;

  public VehicleTorraTroRoomDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Both adapters are created once here and shared by the synchronous writes and, through the
    // accessors, by the write task.
    EntityInsertAdapter factory = new EntityInsertAdapter(__db, 11);
    this.__insertionAdapterOfVehicleTorraTroRoom = factory;
    EntityDeletionAdapter factory_1 = new EntityDeletionAdapter(__db, 9);
    this.__deletionAdapterOfVehicleTorraTroRoom = factory_1;
  }

  // Accessors used by the query and write tasks.
  public static RoomDatabase getDatabase(VehicleTorraTroRoomDao_Impl impl) {
    return impl.__db;
  }

  public static EntityDeletionOrUpdateAdapter getDeletionAdapter(VehicleTorraTroRoomDao_Impl impl) {
    return impl.__deletionAdapterOfVehicleTorraTroRoom;
  }

  public static EntityInsertionAdapter getInsertionAdapter(VehicleTorraTroRoomDao_Impl impl) {
    return impl.__insertionAdapterOfVehicleTorraTroRoom;
  }

  @Override
  public Completable insert(final VehicleTorraTroRoom... items) {
    // Insert passes 0 and delete passes 1 to the same write task, so that number alone picks the
    // operation. Nothing runs until the Completable is subscribed, and every subscription repeats
    // it.
    return Completable.fromCallable(new VehicleTorraTroWriteTask(this, items, 0));
  }

  @Override
  public void insert(final VehicleTorraTroRoom item) {
    // Throws when called from a suspending transaction's context; this write blocks the calling
    // thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVehicleTorraTroRoom.insert(item);
      // Skipped if the insert throws, so endTransaction rolls the row back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable delete(final VehicleTorraTroRoom... items) {
    return Completable.fromCallable(new VehicleTorraTroWriteTask(this, items, 1));
  }

  @Override
  public void delete(final VehicleTorraTroRoom item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The deletion is committed only if handle returns without throwing.
      __deletionAdapterOfVehicleTorraTroRoom.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Streams locations newest-modified first and re-queries whenever the VehicleTorraTroRoom
  // table changes.
  @Override
  public Flowable items(final String vehicleId) {
    final String _sql = "SELECT * FROM VehicleTorraTroRoom WHERE vehicleId = ? ORDER BY modified DESC";
    // One argument slot, filled by 1-based index; the count must equal the placeholders in _sql.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null vehicleId binds SQL NULL, and "vehicleId = NULL" never holds, so no rows match.
    if (vehicleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleId);
    }
    // the last argument selects the query the task runs
    return RxRoom.createFlowable(__db, false, new String[] {"VehicleTorraTroRoom"}, new VehicleTorraTroQueryTask(this, _statement, 8));
  }

  @Override
  public Maybe itemsMaybe(final String vehicleId) {
    final String _sql = "SELECT * FROM VehicleTorraTroRoom WHERE vehicleId = ? ORDER BY modified DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (vehicleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleId);
    }
    // Runs the query once per subscription; if the task returns null, the Maybe completes empty.
    return Maybe.fromCallable(new VehicleTorraTroQueryTask(this, _statement, 7));
  }

  @Override
  public Flowable itemsLimited(final String vehicleId, final int limitTo) {
    final String _sql = "SELECT * FROM VehicleTorraTroRoom WHERE vehicleId = ? ORDER BY modified DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (vehicleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleId);
    }
    _argIndex = 2;
    // With limitTo 10 and 25 rows, the 10 most recently modified rows come back. A limit of 0
    // gives none, and a negative value removes the limit in SQLite.
    _statement.bindLong(_argIndex, limitTo);
    return RxRoom.createFlowable(__db, false, new String[] {"VehicleTorraTroRoom"}, new VehicleTorraTroQueryTask(this, _statement, 0));
  }

  @Override
  public Flowable item(final String vehicleId, final String modelId) {
    final String _sql = "SELECT * FROM VehicleTorraTroRoom WHERE vehicleId = ? AND id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (vehicleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleId);
    }
    _argIndex = 2;
    if (modelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, modelId);
    }
    // Live version of the id lookup: any write to the table re-runs it, even one that touches
    // another row.
    return RxRoom.createFlowable(__db, false, new String[] {"VehicleTorraTroRoom"}, new VehicleTorraTroQueryTask(this, _statement, 6));
  }

  @Override
  public Maybe itemMaybe(final String vehicleId, final String modelId) {
    final String _sql = "SELECT * FROM VehicleTorraTroRoom WHERE vehicleId = ? AND id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (vehicleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleId);
    }
    _argIndex = 2;
    if (modelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, modelId);
    }
    return Maybe.fromCallable(new VehicleTorraTroQueryTask(this, _statement, 5));
  }

  @Override
  public Single<VehicleTorraTroRoom> itemSingle(final String vehicleId,
      final String modelId) {
    final String _sql = "SELECT * FROM VehicleTorraTroRoom WHERE vehicleId = ? AND id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (vehicleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleId);
    }
    _argIndex = 2;
    if (modelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, modelId);
    }
    // Runs once per subscription through RxRoom.createSingle, rather than as a live stream.
    return RxRoom.createSingle(new VehicleTorraTroQueryTask(this, _statement, 4));
  }

  @Override
  public Flowable byVehicleIdAndId(final String vehicleId, final String id) {
    final String _sql = "SELECT * FROM VehicleTorraTroRoom WHERE vehicleId = ? AND id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (vehicleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleId);
    }
    _argIndex = 2;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Uses the same SQL and bindings as item, but hands the task a different number (1 rather than
    // 6).
    return RxRoom.createFlowable(__db, false, new String[] {"VehicleTorraTroRoom"}, new VehicleTorraTroQueryTask(this, _statement, 1));
  }

  @Override
  public Flowable byVehicleIdAndLatLngRange(final String vehicleId, final double latFrom,
      final double latTo, final double lngFrom, final double lngTo) {
    final String _sql = "SELECT * FROM VehicleTorraTroRoom WHERE vehicleId = ? AND lat > ? AND lat < ? AND lng > ? AND lng < ?";
    // Five slots in SQL order: vehicleId, then latFrom, latTo, lngFrom and lngTo. Swapping two of
    // them would silently search the wrong box.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (vehicleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleId);
    }
    _argIndex = 2;
    // Bounds are compared strictly: latFrom 50.0 and latTo 51.0 match lat 50.5, but not 50.0 or
    // 51.0.
    _statement.bindDouble(_argIndex, latFrom);
    _argIndex = 3;
    _statement.bindDouble(_argIndex, latTo);
    _argIndex = 4;
    _statement.bindDouble(_argIndex, lngFrom);
    _argIndex = 5;
    _statement.bindDouble(_argIndex, lngTo);
    return RxRoom.createFlowable(__db, false, new String[] {"VehicleTorraTroRoom"}, new VehicleTorraTroQueryTask(this, _statement, 2));
  }

  @Override
  public Flowable maxModified(final String vehicleId) {
    final String _sql = "SELECT ifnull(max(modified), 0) FROM VehicleTorraTroRoom WHERE vehicleId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (vehicleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleId);
    }
    // Emits 0 for a vehicle without rows, and otherwise its newest modified stamp. It emits again
    // after every table change.
    return RxRoom.createFlowable(__db, false, new String[] {"VehicleTorraTroRoom"}, new VehicleTorraTroQueryTask(this, _statement, 3));
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are required by this DAO.
    return Collections.emptyList();
  }
}
