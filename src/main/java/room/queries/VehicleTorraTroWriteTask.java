/*
 * Writes a batch of VehicleTorraTroRoom rows through a VehicleTorraTroRoomDao_Impl inside one
 * database transaction: kind 0 inserts the array, and any other kind deletes it.
 */
package room.queries;

import java.util.concurrent.Callable;

import pl.taltaza.motolog.app.dal.room.vehiclemotolocation.VehicleTorraTroRoom;
import pl.taltaza.motolog.app.dal.room.vehiclemotolocation.VehicleTorraTroRoomDao_Impl;

public final class VehicleTorraTroWriteTask implements Callable {

    /**
     * Set at construction, it chooses between insert and delete for every call.
     */
    public final int kind;

    public final VehicleTorraTroRoom[] rooms;

    public final VehicleTorraTroRoomDao_Impl dao;

    public VehicleTorraTroWriteTask(VehicleTorraTroRoomDao_Impl dao, VehicleTorraTroRoom[] rooms, int kind) {
        this.kind = kind;
        this.rooms = rooms;
        this.dao = dao;
    }

    /**
     * Returns null on success. setTransactionSuccessful comes after the write, so if insert or
     * handleMultiple throws, endTransaction runs without it and the whole batch rolls back.
     */
    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                VehicleTorraTroRoomDao_Impl.getDatabase(this.dao).beginTransaction();
                try {
                    VehicleTorraTroRoomDao_Impl.getInsertionAdapter(this.dao).insert(rooms);
                    VehicleTorraTroRoomDao_Impl.getDatabase(this.dao).setTransactionSuccessful();
                    return null;
                } finally {
                    VehicleTorraTroRoomDao_Impl.getDatabase(this.dao).endTransaction();
                }
            // Every nonzero kind takes this delete path, not only 1.
            default:
                            VehicleTorraTroRoomDao_Impl.getDatabase(this.dao).beginTransaction();
                try {
                    VehicleTorraTroRoomDao_Impl.getDeletionAdapter(this.dao).handleMultiple(rooms);
                    VehicleTorraTroRoomDao_Impl.getDatabase(this.dao).setTransactionSuccessful();
                    return null;
                } finally {
                    VehicleTorraTroRoomDao_Impl.getDatabase(this.dao).endTransaction();
                }
        }
    }
}
