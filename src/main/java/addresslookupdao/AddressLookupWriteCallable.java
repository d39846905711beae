/*
 * Applies a batch of AddressLookup rows in one database transaction: kind 0 inserts them, any
 * other kind deletes them. Because the batch is one transaction, either every row is written or,
 * if the adapter throws, none are.
 */
package addresslookupdao;

import java.util.concurrent.Callable;

import pl.taltaza.motolog.app.dal.room.addresslookup.AddressLookupDao_Impl;
import pl.taltaza.motolog.app.dal.room.addresslookup.AddressLookup;

/**
 * Batch writes for AddressLookupDao_Impl.
 * Writes an array of rows in one transaction: kind 0 inserts them, any other kind deletes them.
 */
public final class AddressLookupWriteCallable implements Callable {
    public final int kind;
    public final AddressLookup[] rows;
    public final AddressLookupDao_Impl dao;

    public AddressLookupWriteCallable(AddressLookupDao_Impl dao, AddressLookup[] rows, int kind) {
        this.dao = dao;
        this.rows = rows;
        this.kind = kind;
    }

    @Override
    public Object call() {
        AddressLookupDao_Impl.getDatabase(this.dao).beginTransaction();
        try {
            if (this.kind == 0) {
                AddressLookupDao_Impl.getInsertionAdapter(this.dao).insert(this.rows);
            } else {
                AddressLookupDao_Impl.getDeletionAdapter(this.dao).handleMultiple(this.rows);
            }
            // This is skipped when the insert or delete throws. endTransaction then rolls the
            // batch back, so no partial batch is kept.
            AddressLookupDao_Impl.getDatabase(this.dao).setTransactionSuccessful();
            return null;
        } finally {
            AddressLookupDao_Impl.getDatabase(this.dao).endTransaction();
        }
    }
}
