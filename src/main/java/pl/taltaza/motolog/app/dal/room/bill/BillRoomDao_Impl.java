/*
 * Implements bill data access on a Room database. Blocking writes run directly in a transaction on
 * the caller's thread. The varargs writes and every read defer their work to callables that
 * receive this instance, the bound query or rows, and an integer code. Each read acquires a pooled
 * query and binds the vehicle and id strings by position from 1, using NULL for a null string. It
 * then wraps the query as a Flowable that re-queries on BillRoom changes, as a Single or as a
 * Maybe. Static accessors expose the private database and adapters to any code holding an
 * instance.
 */
package pl.taltaza.motolog.app.dal.room.bill;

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

import app.bill2.BillQueryCallable;
import app.bill2.BillWriteCallable;

import java.util.Collections;
import java.util.List;

public final class BillRoomDao_Impl implements BillRoomDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BillRoom> __insertionAdapterOfBillRoom;

  private final EntityDeletionOrUpdateAdapter<BillRoom> __deletionAdapterOfBillRoom;

  /**
   * Compiled once and reused by deleteByVehicleId through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByVehicleId;

  public BillRoomDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBillRoom = new EntityInsertAdapter(__db, 3);
    this.__deletionAdapterOfBillRoom = new EntityDeletionAdapter(__db, 3);
    this.__preparedStmtOfDeleteByVehicleId = new DeleteByVehicleStatement(__db, 3);
  }

  public static RoomDatabase getDatabase(final BillRoomDao_Impl _this) {
    return _this.__db;
  }

  public static EntityDeletionOrUpdateAdapter getDeletionAdapter(final BillRoomDao_Impl _this) {
    return _this.__deletionAdapterOfBillRoom;
  }

  public static EntityInsertionAdapter getInsertionAdapter(final BillRoomDao_Impl _this) {
    return _this.__insertionAdapterOfBillRoom;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void delete(final BillRoom room) {
    // Room check that rejects this blocking call while a suspending transaction is open.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfBillRoom.handle(room);
      // Only reached if handle did not throw. The endTransaction in finally then commits;
      // otherwise it rolls the delete back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByVehicleId(final String vehicleId) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement. The outer finally hands it back even when the delete
    // fails, so it can be reused.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByVehicleId.acquire();
    int _argIndex = 1;
    // A null vehicleId binds SQL NULL, and since vehicleId = NULL matches no row, nothing is
    // deleted.
    if (vehicleId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, vehicleId);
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
  public void insert(final BillRoom room) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Under the REPLACE conflict strategy, an existing row with the same key is removed and this
      // one is stored.
      __insertionAdapterOfBillRoom.insert(room);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable insert(final BillRoom... rooms) {
    // Deferred: nothing is written until the Completable is subscribed. Code 0 is used here, and
    // the sibling delete passes 1.
    final BillWriteCallable _billWriteCallable = new BillWriteCallable(this, rooms, 0) ;
    return Completable.fromCallable(_billWriteCallable);
  }

  @Override
  public Completable delete(final BillRoom... rooms) {
    final BillWriteCallable _billWriteCallable = new BillWriteCallable(this, rooms, 1) ;
    return Completable.fromCallable(_billWriteCallable);
  }

  @Override
  public Flowable items(final String vehicleId) {
    final String _sql = "SELECT * FROM BillRoom WHERE vehicleId = ? ORDER BY modified DESC";
    // Pooled query sized for one bind argument; bind positions start at 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (vehicleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleId);
    }
    // Emits the list again whenever the BillRoom table changes; false means the query is not
    // wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"BillRoom"}, new BillQueryCallable(this, _statement, 0));
  }

  @Override
  public Flowable itemsLimited(final String vehicleId, final int limitTo) {
    final String _sql = "SELECT * FROM BillRoom WHERE vehicleId = ? ORDER BY modified DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (vehicleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleId);
    }
    _argIndex = 2;
    // limitTo fills the LIMIT slot, so vehicle "v1" with 5 returns that vehicle's five latest
    // bills; in SQLite a negative value lifts the limit.
    _statement.bindLong(_argIndex, limitTo);
    return RxRoom.createFlowable(__db, false, new String[]{"BillRoom"}, new BillQueryCallable(this, _statement, 1));
  }

  @Override
  public Flowable item(final String vehicleId, final String modelId) {
    final String _sql = "SELECT * FROM BillRoom WHERE vehicleId = ? AND id = ?";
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
    // The third argument differs per read method: 0 for items, 1 for itemsLimited, 2 for
    // maxModified, 3 for itemSingle, 4 for itemMaybe, 5 for item and 6 for itemsMaybe.
    return RxRoom.createFlowable(__db, false, new String[]{"BillRoom"}, new BillQueryCallable(this, _statement, 5));
  }

  @Override
  public Single<BillRoom> itemSingle(final String vehicleId, final String modelId) {
    final String _sql = "SELECT * FROM BillRoom WHERE vehicleId = ? AND id = ?";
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
    // One read per subscription, with no re-query when the table changes.
    return RxRoom.createSingle(new BillQueryCallable(this, _statement, 3));
  }

  @Override
  public Maybe itemsMaybe(final String vehicleId) {
    final String _sql = "SELECT * FROM BillRoom WHERE vehicleId = ? ORDER BY modified DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (vehicleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleId);
    }
    // Maybe.fromCallable completes empty if the callable returns null, and otherwise emits the
    // single result.
    return Maybe.fromCallable(new BillQueryCallable(this, _statement, 6));
  }

  @Override
  public Maybe itemMaybe(final String vehicleId, final String modelId) {
    final String _sql = "SELECT * FROM BillRoom WHERE vehicleId = ? AND id = ?";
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
    return Maybe.fromCallable(new BillQueryCallable(this, _statement, 4));
  }

  @Override
  public Flowable maxModified(final String vehicleId) {
    // ifnull turns the NULL that max gives over zero rows into 0. Bills modified at 100 and 250
    // emit 250, and no bills emit 0.
    final String _sql = "SELECT ifnull(max(modified), 0) FROM BillRoom WHERE vehicleId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (vehicleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleId);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"BillRoom"}, new BillQueryCallable(this, _statement, 2));
  }
}
