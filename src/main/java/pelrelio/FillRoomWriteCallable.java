/*
 * Writes a batch of FillRoom objects inside one database transaction. Kind 0 inserts the array
 * through the DAO's insertion adapter, and every other kind deletes it through the deletion
 * adapter. setTransactionSuccessful runs only after the adapter call returns, and endTransaction
 * in finally then commits, or rolls back if the adapter threw. call() always returns null.
 */
package pelrelio;

import java.util.concurrent.Callable;

import pl.taltaza.motolog.app.dal.room.fill.FillRoom;
import pl.taltaza.motolog.app.dal.room.fill.FillRoomDao_Impl;

public final class FillRoomWriteCallable implements Callable {

    public final int kind;
    public final FillRoomDao_Impl dao;
    public final FillRoom[] rooms;


    public FillRoomWriteCallable(final FillRoomDao_Impl dao, final FillRoom[] rooms, int kind) {
        this.kind = kind;
        this.rooms = rooms;
        this.dao = dao;
    }

    public final Object call() {
        switch (this.kind) {
            // default comes first in the text, but Java still sends kind 0 to its own case, so
            // only 0 inserts.
            default:
                FillRoomDao_Impl.getDatabase(this.dao).beginTransaction();
                try {
                    FillRoomDao_Impl.getDeletionAdapter(this.dao).handleMultiple(this.rooms);
                    FillRoomDao_Impl.getDatabase(this.dao).setTransactionSuccessful();
                    return null;
                } finally {
                    FillRoomDao_Impl.getDatabase(this.dao).endTransaction();
                }
            case 0:
                FillRoomDao_Impl.getDatabase(this.dao).beginTransaction();
                try {
                    FillRoomDao_Impl.getInsertionAdapter(this.dao).insert(this.rooms);
                    FillRoomDao_Impl.getDatabase(this.dao).setTransactionSuccessful();
                    return null;
                } finally {
                    FillRoomDao_Impl.getDatabase(this.dao).endTransaction();
                }
        }
    }
}
