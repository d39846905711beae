/*
 * Implements AddressLookup data access on a Room database. Both writes return Completables that do
 * nothing until subscribed. The callable built for each write receives this instance, the rows and
 * an operation code: 0 for insert and 1 for delete. The read acquires a pooled query and hands it
 * to RxRoom, which runs it again whenever the AddressLookup table changes. Static accessors expose
 * the private database and adapters to any code holding an instance.
 */
package pl.taltaza.motolog.app.dal.room.addresslookup;

import app.dispatch.EntityDeletionAdapter;
import dispatch.EntityInsertAdapter;


import io.reactivex.Completable;
import io.reactivex.Flowable;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import addresslookupdao.AddressLookupWriteCallable;

import java.util.Collections;
import java.util.List;

public final class AddressLookupDao_Impl implements AddressLookupDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AddressLookup> __insertionAdapterOfAddressLookup;

  private final EntityDeletionOrUpdateAdapter<AddressLookup> __deletionAdapterOfAddressLookup;

  public AddressLookupDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAddressLookup = new EntityInsertAdapter(__db, 2);
    this.__deletionAdapterOfAddressLookup = new EntityDeletionAdapter(__db, 2);
  }

  public static RoomDatabase getDatabase(final AddressLookupDao_Impl _this) {
    return _this.__db;
  }

  public static EntityDeletionOrUpdateAdapter getDeletionAdapter(final AddressLookupDao_Impl _this) {
    return _this.__deletionAdapterOfAddressLookup;
  }

  public static EntityInsertionAdapter getInsertionAdapter(final AddressLookupDao_Impl _this) {
    return _this.__insertionAdapterOfAddressLookup;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Completable insert(final AddressLookup... rooms) {
    final AddressLookupWriteCallable _addressLookupWriteCallable = new AddressLookupWriteCallable(this, rooms, 0) ;
    return Completable.fromCallable(_addressLookupWriteCallable);
  }

  @Override
  public Completable delete(final AddressLookup... rooms) {
    final AddressLookupWriteCallable _addressLookupWriteCallable = new AddressLookupWriteCallable(this, rooms, 1) ;
    return Completable.fromCallable(_addressLookupWriteCallable);
  }

  @Override
  public Flowable first() {
    final String _sql = "SELECT * FROM AddressLookup LIMIT 1";
    // Zero bind arguments, since the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag runs the query outside a transaction. The table-name array tells Room which
    // table's changes trigger a new emission.
    return RxRoom.createFlowable(__db, false, new String[]{"AddressLookup"}, new addresslookupdao.AddressLookupQueryCallable(this, _statement, 0));
  }
}
