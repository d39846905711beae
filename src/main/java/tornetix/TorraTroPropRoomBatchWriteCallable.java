/*
 * Writes an array of TorraTroPropRoom rows through the DAO inside one database transaction: kind 0
 * inserts them with the insertion adapter, and any other kind deletes them with the deletion
 * adapter. Each branch begins the transaction, runs the adapter, marks success and ends the
 * transaction in finally, so the array is written as a unit, and call() returns null.
 */
package tornetix;

import java.util.concurrent.Callable;

import pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoom;
import pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoomDao_Impl;

public final class TorraTroPropRoomBatchWriteCallable implements Callable {

    public final int kind;
    public final TorraTroPropRoom[] rooms;
    public final pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoomDao_Impl dao;

    public TorraTroPropRoomBatchWriteCallable(pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoomDao_Impl dao, TorraTroPropRoom[] rooms, int kind) {
        this.kind = kind;
        this.rooms = rooms;
        this.dao = dao;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                TorraTroPropRoomDao_Impl.getDatabase(dao).beginTransaction();
                try {
                    TorraTroPropRoomDao_Impl.getInsertionAdapter(dao).insert(rooms);
                    TorraTroPropRoomDao_Impl.getDatabase(dao).setTransactionSuccessful();
                    return null;
                } finally {
                    // If the adapter threw, success was never marked, so ending the transaction
                    // rolls back the whole array; a failure on the third of five rows leaves none
                    // of the five written.
                    TorraTroPropRoomDao_Impl.getDatabase(dao).endTransaction();
                }
            }
            default: {
                TorraTroPropRoomDao_Impl.getDatabase(dao).beginTransaction();
                try {
                    TorraTroPropRoomDao_Impl.getDeletionAdapter(dao).handleMultiple(rooms);
                    TorraTroPropRoomDao_Impl.getDatabase(dao).setTransactionSuccessful();
                    return null;
                } finally {
                    TorraTroPropRoomDao_Impl.getDatabase(dao).endTransaction();
                }
            }
        }
    }
}
