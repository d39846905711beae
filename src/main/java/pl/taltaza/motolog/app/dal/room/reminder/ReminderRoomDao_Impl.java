/*
 * Implements the reminder DAO by binding each query's parameters into a pooled RoomSQLiteQuery. It
 * then hands that query, with this instance, to a shared ReminderQueryCallable that runs it when
 * subscribed. Multi-row writes go through a ReminderWriteCallable in the same deferred way.
 * Single-row writes and the vehicle-wide delete run at once on the calling thread, each inside its
 * own transaction. The public static accessors expose the database and adapters to those
 * callables, which live in another package.
 */
package pl.taltaza.motolog.app.dal.room.reminder;

import app.dispatch.DeleteByVehicleStatement;
import app.dispatch.EntityDeletionAdapter;
import dispatch.EntityInsertAdapter;

import app.reminder.ui.ReminderQueryCallable;
import app.reminder.ui.ReminderWriteCallable;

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

public final class ReminderRoomDao_Impl implements ReminderRoomDao {
  /**
   * Owns every transaction and statement in this class; the adapters and the shared statement are
   * all built on this same instance, so their writes share its transaction state.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ReminderRoom> __insertionAdapterOfReminderRoom;

  private final EntityDeletionOrUpdateAdapter<ReminderRoom> __deletionAdapterOfReminderRoom;

  /**
   * The DELETE for one vehicle is compiled once and reused through acquire and release rather than
   * recompiled on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByVehicleId;

  public ReminderRoomDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReminderRoom = new EntityInsertAdapter(__db, 7);
    this.__deletionAdapterOfReminderRoom = new EntityDeletionAdapter(__db, 6);
    this.__preparedStmtOfDeleteByVehicleId = new DeleteByVehicleStatement(__db, 7);
  }

  // Accessors used by the query and write callables.
  public static RoomDatabase getDatabase(ReminderRoomDao_Impl impl) {
    return impl.__db;
  }

  public static EntityDeletionOrUpdateAdapter getDeletionAdapter(ReminderRoomDao_Impl impl) {
    return impl.__deletionAdapterOfReminderRoom;
  }

  public static EntityInsertionAdapter getInsertionAdapter(ReminderRoomDao_Impl impl) {
    return impl.__insertionAdapterOfReminderRoom;
  }

  /**
   * No type converters are needed for these queries, so Room is given an empty list.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void delete(final ReminderRoom model) {
    // Fails fast inside a suspending transaction. The begin, mark-successful, end order means an
    // exception from handle skips setTransactionSuccessful, so endTransaction rolls the delete
    // back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfReminderRoom.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByVehicleId(final String vehicleId) {
    __db.assertNotSuspendingTransaction();
    // The statement must be released in the outer finally even when the delete throws, otherwise
    // later calls could not reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByVehicleId.acquire();
    // A null vehicleId binds SQL NULL, and vehicleId = NULL is never true, so nothing is deleted.
    if (vehicleId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, vehicleId);
    }
    try {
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
  public void insert(final ReminderRoom model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With REPLACE, a model whose primary key already exists overwrites that row; an exception
      // here skips the success mark and the insert is rolled back.
      __insertionAdapterOfReminderRoom.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable item(final String vehicleId, final String modelId) {
    // Binding happens now, but the query runs only when the Flowable is subscribed. It runs again
    // whenever ReminderRoom changes, and a missing row produces no emission rather than an error.
    final String _sql = "SELECT * FROM ReminderRoom WHERE vehicleId = ? AND id = ?";
    // acquire takes a pooled query sized for two arguments; bind indexes start at 1 and follow the
    // order of the ? marks.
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
    // false means the read is not wrapped in a transaction; the table name array is what Room's
    // invalidation tracker watches to trigger re-queries.
    return RxRoom.createFlowable(__db, false, new String[] {"ReminderRoom"}, new ReminderQueryCallable(
        this, _statement, 5));
  }

  @Override
  public Maybe itemMaybe(final String vehicleId, final String modelId) {
    final String _sql = "SELECT * FROM ReminderRoom WHERE vehicleId = ? AND id = ?";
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
    // Maybe.fromCallable completes empty when the callable returns null, so a missing row ends
    // without a value instead of failing.
    return Maybe.fromCallable(new ReminderQueryCallable(this, _statement, 4));
  }

  @Override
  public Single<ReminderRoom> itemSingle(final String vehicleId, final String modelId) {
    final String _sql = "SELECT * FROM ReminderRoom WHERE vehicleId = ? AND id = ?";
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
    // Unlike item, this runs once per subscription and does not re-query when the table changes.
    return RxRoom.createSingle(new ReminderQueryCallable(this, _statement, 3));
  }

  @Override
  public Flowable items(final String vehicleId) {
    final String _sql = "SELECT * FROM ReminderRoom WHERE vehicleId = ? ORDER BY modified DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (vehicleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleId);
    }
    return RxRoom.createFlowable(__db, false, new String[] {"ReminderRoom"}, new ReminderQueryCallable(
        this, _statement, 0));
  }

  @Override
  public Flowable itemsLimited(final String vehicleId, final int limitTo) {
    final String _sql = "SELECT * FROM ReminderRoom WHERE vehicleId = ? ORDER BY modified DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (vehicleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleId);
    }
    _argIndex = 2;
    // limitTo is bound as a long. SQLite treats a negative LIMIT as no limit, so -1 returns every
    // row for the vehicle, while 0 returns none.
    _statement.bindLong(_argIndex, limitTo);
    return RxRoom.createFlowable(__db, false, new String[] {"ReminderRoom"}, new ReminderQueryCallable(
        this, _statement, 1));
  }

  @Override
  public Maybe itemsMaybe(final String vehicleId) {
    final String _sql = "SELECT * FROM ReminderRoom WHERE vehicleId = ? ORDER BY modified DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (vehicleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleId);
    }
    // Same SQL as items, but read once per subscription with no table observation.
    return Maybe.fromCallable(new ReminderQueryCallable(this, _statement, 6));
  }

  @Override
  public Flowable maxModified(final String vehicleId) {
    final String _sql = "SELECT ifnull(max(modified), 0) FROM ReminderRoom WHERE vehicleId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (vehicleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleId);
    }
    // Emits again after every change to ReminderRoom; thanks to ifnull the single column is never
    // NULL, for example 0 for a vehicle with no rows.
    return RxRoom.createFlowable(__db, false, new String[] {"ReminderRoom"}, new ReminderQueryCallable(
        this, _statement, 2));
  }

  @Override
  public Completable delete(final ReminderRoom... models) {
    // Nothing is deleted at call time. The callable runs on each subscription, so subscribing
    // twice repeats the delete and never subscribing deletes nothing.
    ReminderWriteCallable callable = new ReminderWriteCallable(this, models, 1);
    return Completable.fromCallable(callable);
  }

  @Override
  public Completable insert(final ReminderRoom... models) {
    // Deferred like the varargs delete; each subscription inserts all models again, overwriting
    // existing keys under REPLACE.
    ReminderWriteCallable callable = new ReminderWriteCallable(this, models, 0);
    return Completable.fromCallable(callable);
  }
}
