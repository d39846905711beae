/*
 * Writes an array of BillRoom rows through the bill DAO inside one database transaction, inserting
 * when type is 0 and deleting for any other value, and returns null. setTransactionSuccessful runs
 * only after the adapter call returns, so if it throws, endTransaction in finally closes the
 * transaction without marking it successful and none of the array's rows are committed.
 */
package app.bill2;

import java.util.concurrent.Callable;

import pl.taltaza.motolog.app.dal.room.bill.BillRoom;
import pl.taltaza.motolog.app.dal.room.bill.BillRoomDao_Impl;

public final class BillWriteCallable implements Callable {
    // 0 inserts the bills, any other value deletes them.
    public final int type;
    /**
     * Handed to the adapter as one batch inside a single transaction.
     */
    public final BillRoom[] rooms;
    public final BillRoomDao_Impl dao;

    public BillWriteCallable(BillRoomDao_Impl billRoomDao_Impl, BillRoom[] billRoomArr, int i) {
        this.dao = billRoomDao_Impl;
        this.rooms = billRoomArr;
        this.type = i;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.type) {
            case 0:
                BillRoomDao_Impl.getDatabase(this.dao).beginTransaction();
                try {
                    BillRoomDao_Impl.getInsertionAdapter(this.dao).insert(this.rooms);
                    BillRoomDao_Impl.getDatabase(this.dao).setTransactionSuccessful();
                    return null;
                } finally {
                    BillRoomDao_Impl.getDatabase(this.dao).endTransaction();
                }
            default:
                BillRoomDao_Impl.getDatabase(this.dao).beginTransaction();
                try {
                    BillRoomDao_Impl.getDeletionAdapter(this.dao).handleMultiple(this.rooms);
                    BillRoomDao_Impl.getDatabase(this.dao).setTransactionSuccessful();
                    return null;
                } finally {
                    BillRoomDao_Impl.getDatabase(this.dao).endTransaction();
                }
        }
    }
}
