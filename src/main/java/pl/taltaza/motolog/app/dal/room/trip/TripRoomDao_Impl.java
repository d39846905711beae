/*
 * Implements the TripRoom queries on a RoomDatabase. Batch writes are deferred into
 * TripRoomWriteTask, while single-item writes and the bulk delete run at once, each in its own
 * transaction on the calling thread. Every read binds its arguments into a pooled RoomSQLiteQuery
 * and passes it to TripRoomQueryTask. RxRoom re-runs the Flowable reads whenever the TripRoom
 * table changes, while the Maybe and Single reads run once per subscription. The static accessors
 * hand the database and adapters to those tasks.
 */
package pl.taltaza.motolog.app.dal.room.trip;

import app.dispatch.DeleteByVehicleStatement;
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
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import app.sync.TripRoomQueryTask;
import app.sync.TripRoomWriteTask;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TripRoomDao_Impl implements TripRoomDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TripRoom> __insertionAdapterOfTripRoom;

  private final EntityDeletionOrUpdateAdapter<TripRoom> __deletionAdapterOfTripRoom;

  // This is one compiled statement shared across calls; it must be acquired before binding and
  // released afterwards.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByVehicleId;

  public TripRoomDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The adapters and the shared statement are created once per DAO and reused by every call.
    EntityInsertAdapter factory = new EntityInsertAdapter(__db, 10);
    this.__insertionAdapterOfTripRoom = factory;
    EntityDeletionAdapter factory_1 = new EntityDeletionAdapter(__db, 8);
    this.__deletionAdapterOfTripRoom = factory_1;
    SharedSQLiteStatement stmtFactory = new DeleteByVehicleStatement(__db, 8);
    this.__preparedStmtOfDeleteByVehicleId = stmtFactory;
  }

  // Accessors used by the query and write tasks.
  public static RoomDatabase getDatabase(TripRoomDao_Impl impl) {
    return impl.__db;
  }

  public static EntityDeletionOrUpdateAdapter getDeletionAdapter(TripRoomDao_Impl impl) {
    return impl.__deletionAdapterOfTripRoom;
  }

  public static EntityInsertionAdapter getInsertionAdapter(TripRoomDao_Impl impl) {
    return impl.__insertionAdapterOfTripRoom;
  }

  @Override
  public Completable insert(final TripRoom... items) {
    // Insert passes 0 and delete passes 1 to the same task class, so that number is what separates
    // the two operations. Nothing runs until the Completable is subscribed.
    return Completable.fromCallable(new TripRoomWriteTask(this, items, 0));
  }

  @Override
  public void insert(final TripRoom consumption) {
    // This is Room's guard against a blocking call made from a suspending transaction's context;
    // it throws in that case.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTripRoom.insert(consumption);
      // Reached only when the insert returns normally; otherwise endTransaction rolls the write
      // back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable delete(final TripRoom... items) {
    return Completable.fromCallable(new TripRoomWriteTask(this, items, 1));
  }

  @Override
  public void delete(final TripRoom consumption) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTripRoom.handle(consumption);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable items(final String vehicleId) {
    final String _sql = "SELECT * FROM TripRoom WHERE vehicleId = ? ORDER BY modified DESC";
    // Acquires a pooled query with one argument slot; the count must match the placeholders in
    // _sql.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null vehicleId binds SQL NULL, and "vehicleId = NULL" is never true, so such a call
    // matches no rows.
    if (vehicleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleId);
    }
    // the last argument selects the query the task runs
    return RxRoom.createFlowable(__db, false, new String[] {"TripRoom"}, new TripRoomQueryTask(this, _statement, 0));
  }

  @Override
  public Maybe itemsMaybe(final String vehicleId) {
    final String _sql = "SELECT * FROM TripRoom WHERE vehicleId = ? ORDER BY modified DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (vehicleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleId);
    }
    // Runs once per subscription; if the task returns null, the Maybe completes without a value.
    return Maybe.fromCallable(new TripRoomQueryTask(this, _statement, 6));
  }

  @Override
  public Flowable itemsLimited(final String vehicleId, final int limitTo) {
    final String _sql = "SELECT * FROM TripRoom WHERE vehicleId = ? ORDER BY modified DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (vehicleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleId);
    }
    _argIndex = 2;
    // bindLong widens the int. In SQLite a negative limitTo means no limit, and 0 returns no rows.
    _statement.bindLong(_argIndex, limitTo);
    return RxRoom.createFlowable(__db, false, new String[] {"TripRoom"}, new TripRoomQueryTask(this, _statement, 1));
  }

  @Override
  public Flowable item(final String vehicleId, final String tripId) {
    final String _sql = "SELECT * FROM TripRoom WHERE vehicleId = ? AND id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (vehicleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleId);
    }
    _argIndex = 2;
    if (tripId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tripId);
    }
    // This is the same query as itemMaybe and itemSingle, but kept live: a write to any TripRoom
    // row re-runs it, even a write to another trip.
    return RxRoom.createFlowable(__db, false, new String[] {"TripRoom"}, new TripRoomQueryTask(this, _statement, 5));
  }

  @Override
  public Maybe itemMaybe(final String vehicleId, final String tripId) {
    final String _sql = "SELECT * FROM TripRoom WHERE vehicleId = ? AND id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (vehicleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleId);
    }
    _argIndex = 2;
    if (tripId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tripId);
    }
    return Maybe.fromCallable(new TripRoomQueryTask(this, _statement, 4));
  }

  @Override
  public Single<TripRoom> itemSingle(final String vehicleId, final String tripId) {
    final String _sql = "SELECT * FROM TripRoom WHERE vehicleId = ? AND id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (vehicleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleId);
    }
    _argIndex = 2;
    if (tripId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tripId);
    }
    // Unlike the Flowable and Maybe forms, this goes through RxRoom.createSingle and runs the task
    // once per subscription.
    return RxRoom.createSingle(new TripRoomQueryTask(this, _statement, 3));
  }

  @Override
  public void deleteByVehicleId(final String vehicleId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByVehicleId.acquire();
    int _argIndex = 1;
    if (vehicleId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, vehicleId);
    }
    try {
      __db.beginTransaction();
      try {
        // Deletes every trip of that vehicle in one transaction; a null vehicleId deletes nothing.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The statement goes back to the shared pool even when the delete throws, so later calls can
      // acquire it again.
      __preparedStmtOfDeleteByVehicleId.release(_stmt);
    }
  }

  @Override
  public Flowable maxModified(final String vehicleId) {
    final String _sql = "SELECT ifnull(max(modified), 0) FROM TripRoom WHERE vehicleId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (vehicleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleId);
    }
    // The emitted value follows ifnull(max(modified), 0): with trips stamped 5 and 12 it is 12,
    // and with none it is 0. Any TripRoom write re-emits it.
    return RxRoom.createFlowable(__db, false, new String[] {"TripRoom"}, new TripRoomQueryTask(this, _statement, 2));
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Reports no type converters for this DAO.
    return Collections.emptyList();
  }
}
