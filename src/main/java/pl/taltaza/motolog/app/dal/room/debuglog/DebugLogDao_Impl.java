/*
 * Implements DebugLog access on a Room database. Both writes return Completables that run nothing
 * until subscribed. The insert carries its own transactional callable, while deleteAll hands this
 * instance and code 7 to a wrapper callable. Both reads build pooled queries and return Flowables
 * that run again whenever the DebugLog table changes. Static accessors expose the private
 * database, the insertion adapter and the shared statement to any code holding an instance.
 */
package pl.taltaza.motolog.app.dal.room.debuglog;

import app.dispatch.DeleteByVehicleStatement;
import dispatch.EntityInsertAdapter;

import tasks.ThrowableWrapper;

import io.reactivex.Completable;
import io.reactivex.Flowable;


import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;

import debuglogdao.DebugLogQueryCallable;

import java.util.Collections;
import java.util.List;

public final class DebugLogDao_Impl implements DebugLogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DebugLog> __insertionAdapterOfDebugLog;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DebugLogDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDebugLog = new EntityInsertAdapter(__db, 4);
    this.__preparedStmtOfDeleteAll = new DeleteByVehicleStatement(__db, 4);
  }

  public static RoomDatabase getDatabase(final DebugLogDao_Impl _this) {
    return _this.__db;
  }

  public static EntityInsertionAdapter getInsertionAdapter(final DebugLogDao_Impl _this) {
    return _this.__insertionAdapterOfDebugLog;
  }

  public static SharedSQLiteStatement getDeleteAllStatement(final DebugLogDao_Impl _this) {
    return _this.__preparedStmtOfDeleteAll;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Completable insert(final DebugLog debugLog) {
    final java.util.concurrent.Callable<Object> _multiTaskCallable = new java.util.concurrent.Callable<Object>() {
      @Override
      public Object call() {
        // The transaction makes the insert atomic, since endTransaction commits only if
        // setTransactionSuccessful ran and rolls back otherwise.
        __db.beginTransaction();
        try {
          __insertionAdapterOfDebugLog.insert(debugLog);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        // Completable.fromCallable ignores the return value, so null just signals completion, and
        // an exception from insert becomes onError.
        return null;
      }
    };
    return Completable.fromCallable(_multiTaskCallable);
  }

  @Override
  public Completable deleteAll() {
    final ThrowableWrapper _throwableWrapper = new ThrowableWrapper(this, 7) ;
    return Completable.fromCallable(_throwableWrapper);
  }

  @Override
  public Flowable select(final long fromTimestamp, final long toTimestamp) {
    final String _sql = "SELECT * FROM DebugLog WHERE timestamp >= ? AND timestamp <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Both bounds are inclusive, so from 1000 to 2000 includes entries stamped exactly 1000 or
    // 2000; a from greater than to yields an empty list.
    _statement.bindLong(_argIndex, fromTimestamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, toTimestamp);
    return RxRoom.createFlowable(__db, false, new String[]{"DebugLog"}, new DebugLogQueryCallable(this, _statement, 0));
  }

  @Override
  public Flowable selectAll() {
    final String _sql = "SELECT * FROM DebugLog";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // No filter and no ORDER BY, so rows come in whatever order SQLite returns them.
    return RxRoom.createFlowable(__db, false, new String[]{"DebugLog"}, new DebugLogQueryCallable(this, _statement, 1));
  }
}
