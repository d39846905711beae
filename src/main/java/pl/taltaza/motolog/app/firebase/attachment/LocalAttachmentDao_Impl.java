/*
 * Implements LocalAttachmentDao against one RoomDatabase, shared by every method and by the helper
 * classes reached through the static accessors. Each query method builds its SQL, acquires a
 * pooled RoomSQLiteQuery sized to its argument count, and binds arguments at 1-based indexes. It
 * hands the statement to a LocalAttachmentQuery that reads the rows. Flowable results come from
 * RxRoom.createFlowable, so they rerun whenever the LocalAttachment table changes. Writes go
 * through the insertion adapter, the deletion adapter or a shared prepared DELETE statement, each
 * wrapped in a transaction that is committed only if the write completes without throwing.
 */
package pl.taltaza.motolog.app.firebase.attachment;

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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.attachment2.LocalAttachmentInsertionAdapter;
import app.attachment2.LocalAttachmentQuery;

import app.dispatch.DeleteByVehicleStatement;
import app.dispatch.EntityDeletionAdapter;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalAttachmentDao_Impl implements LocalAttachmentDao {
  private final RoomDatabase __db;

  private final AttachmentTypeConverter __attachmentTypeConverter = new AttachmentTypeConverter();

  private final UploadStatusConverter __uploadStatusConverter = new UploadStatusConverter();

  private final EntityInsertionAdapter<LocalAttachment> __insertionAdapterOfLocalAttachment;

  private final EntityDeletionOrUpdateAdapter<LocalAttachment> __deletionAdapterOfLocalAttachment;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByVehicleId;

  // Builds the adapters and the shared statement once; the helper classes reach them later through
  // the static accessors below.
  public LocalAttachmentDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalAttachment = new LocalAttachmentInsertionAdapter(this, __db);
    this.__deletionAdapterOfLocalAttachment = new EntityDeletionAdapter(__db, 10);
    this.__preparedStmtOfDeleteByVehicleId = new DeleteByVehicleStatement(__db, 9);
  }

  @Override
  public Flowable byVehicleId(final String vehicleId) {
    final String _sql = "SELECT * FROM LocalAttachment WHERE vehicleId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as SQL NULL, and since "vehicleId = NULL" is never true in SQL, a null id
    // matches no rows.
    if (vehicleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vehicleId);
    }
    // The table list tells Room which table's invalidations make the Flowable re-run the query and
    // emit again.
    return RxRoom.createFlowable(__db, false, new String[]{"LocalAttachment"}, new LocalAttachmentQuery(this, _statement, 4));
  }

  @Override
  public Flowable byVehicleIdModelId(final String vehicleId, final String modelId) {
    final String _sql = "SELECT * FROM LocalAttachment WHERE vehicleId = ? AND modelId = ?";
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
    return RxRoom.createFlowable(__db, false, new String[]{"LocalAttachment"}, new LocalAttachmentQuery(this, _statement, 3));
  }

  @Override
  public Flowable byVehicleIds(final String[] vehicleIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM LocalAttachment WHERE vehicleId IN(");
    // The array must not be null, since its length sizes the placeholder list.
    final int _inputSize = vehicleIds.length;
    // Appends one comma-separated "?" per id, e.g. three ids give "IN(?,?,?)" bound at indexes 1
    // to 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : vehicleIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    return RxRoom.createFlowable(__db, false, new String[]{"LocalAttachment"}, new LocalAttachmentQuery(this, _statement, 5));
  }

  @Override
  public void delete(final LocalAttachment attachment) {
    __db.assertNotSuspendingTransaction();
    // The deletion runs in its own transaction; endTransaction in finally rolls it back if handle
    // throws before setTransactionSuccessful.
    __db.beginTransaction();
    try {
      __deletionAdapterOfLocalAttachment.handle(attachment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByVehicleId(final String vehicleId) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound before the transaction starts; the outer finally returns the statement
    // to the shared pool even when the delete or transaction fails.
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
        // The count of deleted rows is captured before committing and returned after
        // endTransaction runs in finally.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByVehicleId.release(_stmt);
    }
  }

  @Override
  public void insert(final LocalAttachment attachment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalAttachment.insert(attachment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable insertCompletable(final LocalAttachment attachment) {
    // Nothing runs until the Completable is subscribed, so the insert and its transaction happen
    // on the subscriber's thread; an exception from the adapter is delivered as onError.
    return Completable.fromCallable(new java.util.concurrent.Callable<Object>() {
      @Override
      public Object call() {
        __db.beginTransaction();
        try {
          __insertionAdapterOfLocalAttachment.insert(attachment);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        // The Callable's return value is ignored by the Completable; it only signals completion.
        return null;
      }
    });
  }

  @Override
  public Flowable item(final String fileId) {
    final String _sql = "SELECT * FROM LocalAttachment WHERE fileId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (fileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileId);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"LocalAttachment"}, new LocalAttachmentQuery(this, _statement, 2));
  }

  @Override
  public Maybe itemMaybe(final String fileId) {
    final String _sql = "SELECT * FROM LocalAttachment WHERE fileId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (fileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileId);
    }
    // Maybe.fromCallable completes empty when the callable returns null and otherwise emits one
    // value; the query runs once per subscription and is not re-run on table changes.
    return Maybe.fromCallable(new LocalAttachmentQuery(this, _statement, 1));
  }

  @Override
  public Flowable uniqueVehicleIds() {
    final String _sql = "SELECT DISTINCT vehicleId FROM LocalAttachment";
    // Zero bind arguments, since the distinct list of vehicle ids needs no filter.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"LocalAttachment"}, new LocalAttachmentQuery(this, _statement, 0));
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list, so no converter classes are declared as required.
    return Collections.emptyList();
  }

  // Accessors used by the helper classes that run the queries and adapters.
  public static EntityInsertionAdapter getInsertionAdapter(final LocalAttachmentDao_Impl access) {
    return access.__insertionAdapterOfLocalAttachment;
  }

  public static RoomDatabase getDb(final LocalAttachmentDao_Impl access) {
    return access.__db;
  }

  public static UploadStatusConverter getUploadStatusConverter(final LocalAttachmentDao_Impl access) {
    return access.__uploadStatusConverter;
  }

  public static AttachmentTypeConverter getAttachmentTypeConverter(final LocalAttachmentDao_Impl access) {
    return access.__attachmentTypeConverter;
  }
}
