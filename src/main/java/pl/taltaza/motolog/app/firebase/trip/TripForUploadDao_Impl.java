/*
 * Implements TripForUploadDao over one RoomDatabase shared with helper classes through the static
 * accessors. Insert and delete are wrapped in TripForUploadCallable and run only when the returned
 * Completable is subscribed. deleteByVehicleId runs on the caller's thread using a shared prepared
 * statement. itemsMaybe binds the user id and defers the read to TripForUploadQueryCallable.
 */
package pl.taltaza.motolog.app.firebase.trip;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import app.dispatch.DeleteByVehicleStatement;
import app.dispatch.EntityDeletionAdapter;
import app.dispatch.TripForUploadCallable;
import dispatch.EntityInsertAdapter;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TripForUploadDao_Impl implements TripForUploadDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TripForUpload> __insertionAdapterOfTripForUpload;

  private final EntityDeletionOrUpdateAdapter<TripForUpload> __deletionAdapterOfTripForUpload;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByVehicleId;

  // Creates the adapters and shared DELETE statement once per DAO; the callables fetch them later
  // through the accessors.
  public TripForUploadDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTripForUpload = new EntityInsertAdapter(__db, 0);
    this.__deletionAdapterOfTripForUpload = new EntityDeletionAdapter(__db, 0);
    this.__preparedStmtOfDeleteByVehicleId = new DeleteByVehicleStatement(__db, 0);
  }

  @Override
  public Completable insert(final TripForUpload tripForUpload) {
    // Deferred: no insert happens unless the Completable is subscribed, and any error surfaces as
    // onError.
    return Completable.fromCallable(new TripForUploadCallable(this, tripForUpload, 0));
  }

  @Override
  public Completable delete(final TripForUpload tripForUpload) {
    return Completable.fromCallable(new TripForUploadCallable(this, tripForUpload, 1));
  }

  @Override
  public void deleteByVehicleId(final String vehicleId) {
    __db.assertNotSuspendingTransaction();
    // Binding happens before the transaction; the outer finally releases the statement back to the
    // pool even if the delete or commit throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByVehicleId.acquire();
    int _argIndex = 1;
    // A null vehicle id binds SQL NULL, which no row's vehicleId equals, so nothing is deleted.
    if (vehicleId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, vehicleId);
    }
    try {
      __db.beginTransaction();
      try {
        // The affected-row count is discarded, so callers cannot tell whether any rows were
        // removed.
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
  public Maybe itemsMaybe(final String userId) {
    final String _sql = "SELECT * FROM TripForUpload WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The query runs once per subscription; if the callable returns null the Maybe completes
    // empty.
    return Maybe.fromCallable(new app.dispatch.TripForUploadQueryCallable(this, _statement, 0));
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list, so no converter classes are declared as required.
    return Collections.emptyList();
  }

  // Accessors used by the helper classes that run the queries and adapters.
  public static RoomDatabase getDb(final TripForUploadDao_Impl access) {
    return access.__db;
  }

  public static EntityInsertionAdapter getInsertionAdapter(final TripForUploadDao_Impl access) {
    return access.__insertionAdapterOfTripForUpload;
  }

  public static EntityDeletionOrUpdateAdapter getDeletionAdapter(final TripForUploadDao_Impl access) {
    return access.__deletionAdapterOfTripForUpload;
  }
}
