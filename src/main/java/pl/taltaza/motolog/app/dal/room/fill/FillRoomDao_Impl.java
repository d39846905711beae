/*
 * Implements the FillRoom DAO on a RoomDatabase by preparing each query here and handing its
 * execution to shared callable classes. Each read acquires a pooled RoomSQLiteQuery and binds
 * vehicleId, and where used modelId or the limit, at 1-based positions. It then passes the query
 * to one query callable class, and each of the seven reads uses its own number from 0 to 6.
 * Flowable reads go through RxRoom so they run again after FillRoom changes. Array writes defer to
 * a write callable that reaches the adapters through the static accessors. deleteByVehicleId runs
 * synchronously in its own transaction.
 */
package pl.taltaza.motolog.app.dal.room.fill;

import app.dispatch.DeleteByVehicleStatement;
import app.dispatch.EntityDeletionAdapter;
import dispatch.EntityInsertAdapter;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import pelrelio.FillRoomQueryCallable;
import pelrelio.FillRoomWriteCallable;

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

public final class FillRoomDao_Impl implements FillRoomDao {
  /**
   * Set once in the constructor and shared by every statement here and, through getDatabase, by
   * the callables.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FillRoom> __insertionAdapterOfFillRoom;

  private final EntityDeletionOrUpdateAdapter<FillRoom> __deletionAdapterOfFillRoom;

  /**
   * One compiled DELETE by vehicle, reused across calls; deleteByVehicleId pairs every acquire
   * with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByVehicleId;

  public FillRoomDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Shared adapter classes; the number selects the FillRoom variant.
    this.__insertionAdapterOfFillRoom = new EntityInsertAdapter(__db, 5);
    this.__deletionAdapterOfFillRoom = new EntityDeletionAdapter(__db, 4);
    this.__preparedStmtOfDeleteByVehicleId = new DeleteByVehicleStatement(__db, 5);
  }

  // Accessors used by the query and write callables.
  public static RoomDatabase getDatabase(FillRoomDao_Impl impl) {
    return impl.__db;
  }

  public static EntityDeletionOrUpdateAdapter getDeletionAdapter(FillRoomDao_Impl impl) {
    return impl.__deletionAdapterOfFillRoom;
  }

  public static EntityInsertionAdapter getInsertionAdapter(FillRoomDao_Impl impl) {
    return impl.__insertionAdapterOfFillRoom;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list, so no type converters must be registered for this DAO.
    return Collections.emptyList();
  }

  @Override
  public Completable insert(final FillRoom... items) {
    // Building the Completable writes nothing; each subscription runs the callable again. insert
    // passes 0 and delete passes 1 to the same callable class.
    final FillRoomWriteCallable _callable = new FillRoomWriteCallable(this, items,0);
    return Completable.fromCallable(_callable);
  }

  @Override
  public Completable delete(final FillRoom... items) {
    // Differs from insert only in the 1 handed to the write callable; nothing is deleted until
    // subscription.
    final FillRoomWriteCallable _callable = new FillRoomWriteCallable(this, items,1);
    return Completable.fromCallable(_callable);
  }

  @Override
  public void deleteByVehicleId(final String vehicleId) {
    // Rejects calls made inside a suspending transaction before the shared statement is borrowed.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByVehicleId.acquire();
    // A null vehicleId is bound as NULL, and vehicleId = NULL is never true in SQL, so nothing is
    // deleted.
    if (vehicleId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, vehicleId);
    }
    try {
      // The delete commits only if setTransactionSuccessful is reached; if executeUpdateDelete
      // throws, endTransaction in the inner finally rolls it back.
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The outer finally hands the statement back even when the transaction fails, so later calls
      // can reuse it.
      __preparedStmtOfDeleteByVehicleId.release(_stmt);
    }
  }

  @Override
  public Flowable itemsLimited(final String vehicleId, final int limitTo) {
    final String _sql = "SELECT * FROM FillRoom WHERE vehicleId = ? ORDER BY modified DESC LIMIT ?";
    // Takes a pooled query sized for two arguments, bound at 1 and 2 in placeholder order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (vehicleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleId);
    }
    _argIndex = 2;
    // The int is bound as a long. With limitTo 3 and five rows for the vehicle, the three with the
    // highest modified are returned; SQLite treats a negative LIMIT as no limit.
    _statement.bindLong(_argIndex, limitTo);
    // The false flag runs the read outside a transaction, and the FillRoom table name tells Room
    // which writes trigger a new emission.
    return RxRoom.createFlowable(__db, false, new String[]{"FillRoom"}, new FillRoomQueryCallable(this, _statement,1 ));
  }

  @Override
  public Flowable items(final String vehicleId) {
    final String _sql = "SELECT * FROM FillRoom WHERE vehicleId = ? ORDER BY modified DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (vehicleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleId);
    }
    // Same query as itemsMaybe, but observed: it re-emits the whole newest-first list after each
    // change to FillRoom.
    return RxRoom.createFlowable(__db, false, new String[]{"FillRoom"}, new FillRoomQueryCallable(this, _statement,0 ));
  }

  @Override
  public Single<FillRoom> itemSingle(final String vehicleId, final String modelId) {
    final String _sql = "SELECT * FROM FillRoom WHERE vehicleId = ? AND id = ?";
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
    // Runs once per subscription and does not follow the table, unlike item, which binds the same
    // arguments.
    return RxRoom.createSingle(new FillRoomQueryCallable(this, _statement,3 ));
  }

  @Override
  public Maybe itemsMaybe(final String vehicleId) {
    final String _sql = "SELECT * FROM FillRoom WHERE vehicleId = ? ORDER BY modified DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (vehicleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleId);
    }
    // Maybe.fromCallable completes without a value if the callable returns null; it runs once per
    // subscription and is not observed.
    return Maybe.fromCallable(new FillRoomQueryCallable(this, _statement,6 ));
  }

  @Override
  public Flowable item(final String vehicleId, final String modelId) {
    final String _sql = "SELECT * FROM FillRoom WHERE vehicleId = ? AND id = ?";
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
    // Both vehicleId and id must match, so a row with this id that belongs to another vehicle is
    // not emitted.
    return RxRoom.createFlowable(__db, false, new String[]{"FillRoom"}, new FillRoomQueryCallable(this, _statement,5 ));
  }

  @Override
  public Maybe itemMaybe(final String vehicleId, final String modelId) {
    final String _sql = "SELECT * FROM FillRoom WHERE vehicleId = ? AND id = ?";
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
    // Same query as itemSingle; only the wrapper and the number passed differ.
    return Maybe.fromCallable(new FillRoomQueryCallable(this, _statement,4 ));
  }

  @Override
  public Flowable maxModified(final String vehicleId) {
    final String _sql = "SELECT ifnull(max(modified), 0) FROM FillRoom WHERE vehicleId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (vehicleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleId);
    }
    // Emits the vehicle's newest modified value, or 0 with no rows, and emits again after every
    // FillRoom change.
    return RxRoom.createFlowable(__db, false, new String[]{"FillRoom"}, new FillRoomQueryCallable(this, _statement,2 ));
  }
}
