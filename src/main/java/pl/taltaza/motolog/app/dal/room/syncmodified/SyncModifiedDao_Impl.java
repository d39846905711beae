/*
 * Implements the SyncModified queries on a RoomDatabase. The insert runs its whole batch inside
 * one transaction, but only when the returned Completable is subscribed. The reads bind their
 * arguments into a pooled RoomSQLiteQuery and hand it to SyncModifiedQueryTask. RxRoom re-runs
 * that task whenever the SyncModified table changes.
 */
package pl.taltaza.motolog.app.dal.room.syncmodified;

import dispatch.EntityInsertAdapter;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import java.util.Collections;
import java.util.List;

import syncmodifiedtasks.SyncModifiedQueryTask;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SyncModifiedDao_Impl implements SyncModifiedDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SyncModified> __insertionAdapterOfSyncModified;

  public SyncModifiedDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The adapter is built once here and reused by every insert call and by getInsertionAdapter.
    EntityInsertAdapter factory = new EntityInsertAdapter(__db, 9);
    this.__insertionAdapterOfSyncModified = factory;
  }

  // Accessors used by the query and write tasks.
  public static RoomDatabase getDatabase(SyncModifiedDao_Impl impl) {
    return impl.__db;
  }

  public static EntityInsertionAdapter getInsertionAdapter(SyncModifiedDao_Impl impl) {
    return impl.__insertionAdapterOfSyncModified;
  }

  @Override
  public Completable insert(final SyncModified... items) {
    // Nothing touches the database until the Completable is subscribed, and each subscription
    // repeats the insert.
    return Completable.fromCallable(new java.util.concurrent.Callable<Object>() {
      @Override
      public Object call() {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSyncModified.insert(items);
          // This is skipped when the adapter throws, so endTransaction rolls back every item of
          // the batch, not just the failing one.
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Flowable all() {
    final String _sql = "SELECT * FROM SyncModified ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // the last argument selects the query the task runs
    return RxRoom.createFlowable(__db, false, new String[] {"SyncModified"}, new SyncModifiedQueryTask(this, _statement, 0));
  }

  @Override
  public Flowable modifiedList(final String vehicleId, final String entityType) {
    final String _sql = "SELECT modified FROM SyncModified WHERE vehicleId = ? AND entityType = ?";
    // There are two slots, bound by 1-based index. A null argument binds SQL NULL, and "= NULL"
    // never matches, so for example a null vehicleId yields no rows.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (vehicleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleId);
    }
    _argIndex = 2;
    if (entityType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, entityType);
    }
    // The false flag keeps RxRoom from wrapping the query in a transaction. The table name array
    // is what makes a write to SyncModified trigger a fresh emission.
    return RxRoom.createFlowable(__db, false, new String[] {"SyncModified"}, new SyncModifiedQueryTask(this, _statement, 1));
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Reports no type converters for this DAO.
    return Collections.emptyList();
  }
}
