/*
 * Applies an array of TripRoom rows to the database through the trip DAO's insertion or deletion
 * adapter. call opens a transaction, hands the whole array to the adapter, and marks the
 * transaction successful only after the adapter returns.
 */
package app.sync;

import java.util.concurrent.Callable;

import pl.taltaza.motolog.app.dal.room.trip.TripRoom;
import pl.taltaza.motolog.app.dal.room.trip.TripRoomDao_Impl;

/**
 * Writes an array of trips through the DAO in one transaction, so either every row is applied or
 * none is.
 */
public final class TripRoomWriteTask implements Callable {
    // 0 inserts the trips, any other value deletes them.
    public final int type;
    public final TripRoom[] rooms;
    public final TripRoomDao_Impl dao;

    public TripRoomWriteTask(TripRoomDao_Impl tripRoomDao_Impl, TripRoom[] tripRoomArr, int i) {
        this.dao = tripRoomDao_Impl;
        this.rooms = tripRoomArr;
        this.type = i;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.type) {
            case 0:
                // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in
                // the finally rolls the whole array back.
                TripRoomDao_Impl.getDatabase(this.dao).beginTransaction();
                try {
                    TripRoomDao_Impl.getInsertionAdapter(this.dao).insert(this.rooms);
                    TripRoomDao_Impl.getDatabase(this.dao).setTransactionSuccessful();
                    // Returns null because the Callable needs a value and the write produces none.
                    return null;
                } finally {
                    TripRoomDao_Impl.getDatabase(this.dao).endTransaction();
                }
            // Any kind other than 0 deletes, going through the same begin, mark and end steps.
            default:
                TripRoomDao_Impl.getDatabase(this.dao).beginTransaction();
                try {
                    TripRoomDao_Impl.getDeletionAdapter(this.dao).handleMultiple(this.rooms);
                    TripRoomDao_Impl.getDatabase(this.dao).setTransactionSuccessful();
                    return null;
                } finally {
                    TripRoomDao_Impl.getDatabase(this.dao).endTransaction();
                }
        }
    }
}
