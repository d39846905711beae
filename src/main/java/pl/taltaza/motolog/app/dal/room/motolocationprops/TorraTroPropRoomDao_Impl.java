/*
 * Implements the TorraTroPropRoom DAO on a RoomDatabase. Each read binds its arguments into a
 * pooled query and hands it to one query callable class with its own number from 0 to 6, and
 * RxRoom or RxJava decides whether the read is observed or run once. The single-entity insert and
 * delete and deleteByVehicleId run on the calling thread. Each runs in its own transaction that
 * commits only when setTransactionSuccessful is reached. Array writes are deferred to a batch
 * callable that gets the database and adapters from the static accessors. The adapters and the
 * shared statement are built once in the constructor and never replaced.
 */
package pl.taltaza.motolog.app.dal.room.motolocationprops;

import app.dispatch.DeleteByVehicleStatement;
import app.dispatch.EntityDeletionAdapter;
import dispatch.EntityInsertAdapter;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import tornetix.TorraTroPropRoomBatchWriteCallable;
import tornetix.TorraTroPropRoomQueryCallable;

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

public final class TorraTroPropRoomDao_Impl implements TorraTroPropRoomDao {
  /**
   * Set once in the constructor and read both here and by the callables through getDatabase.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TorraTroPropRoom> __insertionAdapterOfTorraTroPropRoom;

  private final EntityDeletionOrUpdateAdapter<TorraTroPropRoom> __deletionAdapterOfTorraTroPropRoom;

  /**
   * Compiled DELETE by vehicle, reused between calls to deleteByVehicleId.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByVehicleId;

  public TorraTroPropRoomDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Shared adapter classes; the number selects the TorraTroPropRoom variant.
    this.__insertionAdapterOfTorraTroPropRoom = new EntityInsertAdapter(__db, 6);
    this.__deletionAdapterOfTorraTroPropRoom = new EntityDeletionAdapter(__db, 5);
    this.__preparedStmtOfDeleteByVehicleId = new DeleteByVehicleStatement(__db, 6);
  }

  // Accessors used by the query and write callables.
  public static RoomDatabase getDatabase(TorraTroPropRoomDao_Impl impl) {
    return impl.__db;
  }

  public static EntityDeletionOrUpdateAdapter getDeletionAdapter(TorraTroPropRoomDao_Impl impl) {
    return impl.__deletionAdapterOfTorraTroPropRoom;
  }

  public static EntityInsertionAdapter getInsertionAdapter(TorraTroPropRoomDao_Impl impl) {
    return impl.__insertionAdapterOfTorraTroPropRoom;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty, so no type converters must be registered for this DAO.
    return Collections.emptyList();
  }

  @Override
  public void insert(final TorraTroPropRoom room) {
    // Refuses calls made inside a suspending transaction before any transaction is opened here.
    __db.assertNotSuspendingTransaction();
    // Because the insert runs inside this transaction, a failure leaves nothing behind:
    // endTransaction rolls back unless setTransactionSuccessful ran.
    __db.beginTransaction();
    try {
      // The adapter uses REPLACE, so a room whose key already exists overwrites that row.
      __insertionAdapterOfTorraTroPropRoom.insert(room);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final TorraTroPropRoom item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by the entity's primary key; an entity with no matching row changes nothing and
      // raises no error.
      __deletionAdapterOfTorraTroPropRoom.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByVehicleId(final String vehicleId) {
    __db.assertNotSuspendingTransaction();
    // The compiled statement is reused between calls; the outer finally hands it back even when
    // the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByVehicleId.acquire();
    // A null vehicleId is bound as NULL, which matches no row, so the call deletes nothing.
    if (vehicleId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, vehicleId);
    }
    try {
      // The delete commits only if executeUpdateDelete returns and setTransactionSuccessful runs;
      // otherwise endTransaction rolls it back.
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
  public Flowable itemsLimited(final String vehicleId,
      final int limitTo) {
    final String _sql = "SELECT * FROM TorraTroPropRoom WHERE vehicleId = ? ORDER BY modified DESC LIMIT ?";
    // Acquires a pooled query with room for two arguments, bound at positions 1 and 2 in
    // placeholder order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (vehicleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleId);
    }
    _argIndex = 2;
    // With limitTo 2 and four rows for the vehicle, the two with the largest modified are
    // returned; SQLite treats a negative limit as none.
    _statement.bindLong(_argIndex, limitTo);
    // Re-queries whenever the TorraTroPropRoom table changes. The read is not wrapped in a
    // transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"TorraTroPropRoom"}, new TorraTroPropRoomQueryCallable(this, _statement,1 ));
  }

  @Override
  public Flowable items(final String vehicleId) {
    final String _sql = "SELECT * FROM TorraTroPropRoom WHERE vehicleId = ? ORDER BY modified DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (vehicleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleId);
    }
    // Emits the vehicle's full list newest first, and again after each change to the table.
    return RxRoom.createFlowable(__db, false, new String[]{"TorraTroPropRoom"}, new TorraTroPropRoomQueryCallable(this, _statement,0 ));
  }

  @Override
  public Single<TorraTroPropRoom> itemSingle(final String vehicleId, final String modelId) {
    final String _sql = "SELECT * FROM TorraTroPropRoom WHERE vehicleId = ? AND id = ?";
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
    // Runs once per subscription and does not follow later changes, unlike item with the same
    // query.
    return RxRoom.createSingle(new TorraTroPropRoomQueryCallable(this, _statement,3 ));
  }

  @Override
  public Maybe itemsMaybe(final String vehicleId) {
    final String _sql = "SELECT * FROM TorraTroPropRoom WHERE vehicleId = ? ORDER BY modified DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (vehicleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleId);
    }
    // Runs once per subscription; Maybe.fromCallable completes without a value if the callable
    // returns null.
    return Maybe.fromCallable(new TorraTroPropRoomQueryCallable(this, _statement,6 ));
  }

  @Override
  public Flowable item(final String vehicleId, final String modelId) {
    final String _sql = "SELECT * FROM TorraTroPropRoom WHERE vehicleId = ? AND id = ?";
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
    // Because both vehicleId and id must match, an id stored under a different vehicle is not
    // found.
    return RxRoom.createFlowable(__db, false, new String[]{"TorraTroPropRoom"}, new TorraTroPropRoomQueryCallable(this, _statement,5 ));
  }

  @Override
  public Maybe itemMaybe(final String vehicleId, final String modelId) {
    final String _sql = "SELECT * FROM TorraTroPropRoom WHERE vehicleId = ? AND id = ?";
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
    // Same query as itemSingle and item; only the wrapper and the number passed differ.
    return Maybe.fromCallable(new TorraTroPropRoomQueryCallable(this, _statement,4 ));
  }

  @Override
  public Flowable maxModified(final String vehicleId) {
    final String _sql = "SELECT ifnull(max(modified), 0) FROM TorraTroPropRoom WHERE vehicleId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (vehicleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleId);
    }
    // For rows modified 120 and 300 this emits 300; with no rows for the vehicle, ifnull turns the
    // NULL max into 0.
    return RxRoom.createFlowable(__db, false, new String[]{"TorraTroPropRoom"}, new TorraTroPropRoomQueryCallable(this, _statement,2 ));
  }

  @Override
  public Completable insert(final TorraTroPropRoom... items) {
    // Creating the Completable does no work; the batch write runs on each subscription. insert
    // passes 0 and delete passes 1.
    final TorraTroPropRoomBatchWriteCallable _callable = new TorraTroPropRoomBatchWriteCallable(this, items,0);
    return Completable.fromCallable(_callable);
  }

  @Override
  public Completable delete(final TorraTroPropRoom... items) {
    // Differs from insert only in the 1 passed to the batch callable; nothing is deleted until the
    // Completable is subscribed.
    final TorraTroPropRoomBatchWriteCallable _callable = new TorraTroPropRoomBatchWriteCallable(this, items,1);
    return Completable.fromCallable(_callable);
  }
}
