/*
 * Implements the StaticTorraTroRoom DAO. Reads bind their arguments into a pooled RoomSQLiteQuery
 * and defer execution to a StaticLocationQueryCallable created with this instance. Multi-row
 * writes defer to a StaticLocationWriteCallable in the same way. Single-row insert and delete run
 * immediately on the caller's thread, each in its own transaction. None of the reads here observe
 * table changes; each runs once per subscription.
 */
package pl.taltaza.motolog.app.dal.room.staticmotolocation;

import app.dispatch.EntityDeletionAdapter;
import dispatch.EntityInsertAdapter;

import app.location3.StaticLocationQueryCallable;
import app.location3.StaticLocationWriteCallable;

import io.reactivex.Completable;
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

import app.location3.StaticTorraTroRoom;

public final class StaticTorraTroRoomDao_Impl implements StaticTorraTroRoomDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StaticTorraTroRoom> __insertionAdapterOfStaticTorraTroRoom;

  private final EntityDeletionOrUpdateAdapter<StaticTorraTroRoom> __deletionAdapterOfStaticTorraTroRoom;

  public StaticTorraTroRoomDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Both adapters are built on the same database the queries use, so their writes join its
    // transactions.
    this.__insertionAdapterOfStaticTorraTroRoom = new EntityInsertAdapter(__db, 8);
    this.__deletionAdapterOfStaticTorraTroRoom = new EntityDeletionAdapter(__db, 7);
  }

  // Accessors used by the query and write callables.
  public static RoomDatabase getDatabase(StaticTorraTroRoomDao_Impl impl) {
    return impl.__db;
  }

  public static EntityDeletionOrUpdateAdapter getDeletionAdapter(StaticTorraTroRoomDao_Impl impl) {
    return impl.__deletionAdapterOfStaticTorraTroRoom;
  }

  public static EntityInsertionAdapter getInsertionAdapter(StaticTorraTroRoomDao_Impl impl) {
    return impl.__insertionAdapterOfStaticTorraTroRoom;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Maybe all() {
    final String _sql = "SELECT * FROM StaticTorraTroRoom";
    // The query has no placeholders, so zero bind arguments are reserved; the Maybe completes
    // empty if the callable returns null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new StaticLocationQueryCallable(this, _statement, 0));
  }

  @Override
  public Single<StaticTorraTroRoom> byId(final String id) {
    final String _sql = "SELECT * FROM StaticTorraTroRoom WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // A Single must deliver exactly one value or an error, so unlike the Maybe lookups there is no
    // empty outcome for a missing id.
    return RxRoom.createSingle(new StaticLocationQueryCallable(this, _statement, 1));
  }

  @Override
  public Maybe byLatLngShort(final String latShort, final String lngShort) {
    final String _sql = "SELECT * FROM StaticTorraTroRoom WHERE latShort = ? AND lngShort = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Both coordinates are compared as strings, so callers must format them exactly as they were
    // stored; a null argument binds SQL NULL, which matches no row.
    if (latShort == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, latShort);
    }
    _argIndex = 2;
    if (lngShort == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lngShort);
    }
    return Maybe.fromCallable(new StaticLocationQueryCallable(this, _statement, 2));
  }

  @Override
  public void delete(final StaticTorraTroRoom model) {
    // Begin, mark successful, then end: an exception from handle skips the mark, and
    // endTransaction rolls the delete back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfStaticTorraTroRoom.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final StaticTorraTroRoom model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // REPLACE overwrites a row with the same primary key; any exception before
      // setTransactionSuccessful rolls the insert back.
      __insertionAdapterOfStaticTorraTroRoom.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable delete(final StaticTorraTroRoom... models) {
    // Built now but run on each subscription, so an unsubscribed Completable deletes nothing and a
    // second subscription deletes again.
    StaticLocationWriteCallable callable = new StaticLocationWriteCallable(this, models, 1);
    return Completable.fromCallable(callable);
  }

  @Override
  public Completable insert(final StaticTorraTroRoom... models) {
    StaticLocationWriteCallable callable = new StaticLocationWriteCallable(this, models, 0);
    return Completable.fromCallable(callable);
  }
}
