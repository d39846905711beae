/*
 * Implements RoomTripCoordDao on a RoomDatabase using one insertion adapter, one deletion adapter
 * and two shared delete statements, all built in the constructor. Synchronous writes first assert
 * there is no suspending transaction. They then run between beginTransaction and endTransaction,
 * so a throw before setTransactionSuccessful rolls the change back. Reads bind both ids into a
 * pooled RoomSQLiteQuery and pass it, with a mode number, to QueryCallable. The trip delete passes
 * its ids to DeleteTripCallable. Those callables reach the database and the trip delete statement
 * through the two static accessors.
 */
package pl.taltaza.motolog.app.firebase.tripcoordinates;

import app.dispatch.DeleteByVehicleStatement;
import app.dispatch.EntityDeletionAdapter;
import dispatch.EntityInsertAdapter;

import tripsync.DeleteTripCallable;
import tripsync.QueryCallable;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomTripCoordDao_Impl implements RoomTripCoordDao {
  // Database used by every method and handed to the callables by getDatabase.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RoomTripCoord> __insertionAdapterOfRoomTripCoord;

  private final EntityDeletionOrUpdateAdapter<RoomTripCoord> __deletionAdapterOfRoomTripCoord;

  // Not executed directly in this class; other code reaches it through getPreparedStmtOfDelete.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByVehicleId;

  public RoomTripCoordDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomTripCoord = new EntityInsertAdapter(__db, 1);
    this.__deletionAdapterOfRoomTripCoord = new EntityDeletionAdapter(__db, 1);
    // Both shared statements are DeleteByVehicleStatement instances and differ only in the int
    // passed: 1 for the trip delete field and 2 for the vehicle delete field.
    this.__preparedStmtOfDelete = new DeleteByVehicleStatement(__db, 1);
    this.__preparedStmtOfDeleteByVehicleId = new DeleteByVehicleStatement(__db, 2);
  }

  // Accessors used by the shared query and delete callables.
  public static RoomDatabase getDatabase(RoomTripCoordDao_Impl impl) {
    return impl.__db;
  }

  public static SharedSQLiteStatement getPreparedStmtOfDelete(RoomTripCoordDao_Impl impl) {
    return impl.__preparedStmtOfDelete;
  }

  @Override
  public void insert(final RoomTripCoord item) {
    // Throws if called from inside a suspending transaction. The write gets its own transaction,
    // and endTransaction in finally rolls it back if insert throws.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRoomTripCoord.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<? extends RoomTripCoord> item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure part-way through leaves none of
      // it stored.
      __insertionAdapterOfRoomTripCoord.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RoomTripCoord item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle deletes the row matching the entity's key; if that row is absent, nothing changes.
      __deletionAdapterOfRoomTripCoord.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable delete(final String vehicleId, final String tripId) {
    DeleteTripCallable callable = new DeleteTripCallable(this, vehicleId, tripId, 0);
    // Nothing runs until subscription. fromCallable calls the callable once per subscriber and
    // reports its exception as onError.
    return Completable.fromCallable(callable);
  }

  @Override
  public void deleteByVehicleId(final String vehicleId) {
    __db.assertNotSuspendingTransaction();
    // Binding happens before the try, and release in the outer finally returns the shared
    // statement whether the delete succeeds or throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByVehicleId.acquire();
    if (vehicleId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, vehicleId);
    }
    try {
      // The transaction begins after binding, so it covers only the execute.
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByVehicleId.release(_stmt);
    }
  }

  @Override
  public Flowable itemByTripId(final String vehicleId, final String tripId) {
    final String _sql = "SELECT * FROM RoomTripCoord WHERE vehicleId = ? AND tripId = ?";
    // Acquires a pooled query sized for two arguments. Indices start at 1: vehicleId binds at 1
    // and tripId at 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Null binds SQL NULL, and since "= NULL" never matches, a null id yields no rows.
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
    // createFlowable watches the RoomTripCoord table and reruns the query after every change to
    // it; false means the query is not wrapped in a transaction. The 1 is the mode passed to
    // QueryCallable; the newest query passes 2 and the Maybe passes 0.
    return RxRoom.createFlowable(__db, false, new String[]{"RoomTripCoord"}, new QueryCallable(this, _statement, 1));
  }

  @Override
  public Flowable itemByTripIdNewest(final String vehicleId, final String tripId) {
    final String _sql = "SELECT * FROM RoomTripCoord WHERE vehicleId = ? AND tripId = ? ORDER BY time desc limit 1";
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
    // Uses the same table watch as itemByTripId, but each emission holds only the latest point by
    // time.
    return RxRoom.createFlowable(__db, false, new String[]{"RoomTripCoord"}, new QueryCallable(this, _statement, 2));
  }

  @Override
  public Maybe itemMaybeByTripId(final String vehicleId, final String tripId) {
    final String _sql = "SELECT * FROM RoomTripCoord WHERE vehicleId = ? AND tripId = ?";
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
    // Unlike the Flowable readers, this runs the query once per subscription and does not watch
    // the table.
    return Maybe.fromCallable(new QueryCallable(this, _statement, 0));
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are declared, so the list is empty.
    return Collections.emptyList();
  }
}
