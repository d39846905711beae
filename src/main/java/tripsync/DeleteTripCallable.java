/*
 * Deletes a trip's stored coordinates when call() runs. It borrows the DAO's shared prepared
 * delete statement and binds the vehicle id as argument 1 and the trip id as argument 2. It runs
 * the delete inside a database transaction, then hands the statement back to the DAO. call()
 * always returns null.
 */
package tripsync;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import pl.taltaza.motolog.app.firebase.tripcoordinates.RoomTripCoordDao_Impl;

/**
 * Deletes the stored coordinates of one trip (RoomTripCoordDao_Impl.delete(vehicleId, tripId),
 * kind 0) through the DAO's prepared "DELETE FROM RoomTripCoord WHERE vehicleId = ? AND tripId = ?".
 */
public final class DeleteTripCallable implements Callable {
    public final RoomTripCoordDao_Impl dao;
    public final String vehicleId;
    public final String tripId;
    public final int kind;

    public DeleteTripCallable(RoomTripCoordDao_Impl dao, String vehicleId, String tripId, int kind) {
        this.dao = dao;
        this.vehicleId = vehicleId;
        this.tripId = tripId;
        this.kind = kind;
    }

    @Override
    public Object call() {
        // The statement belongs to the DAO's shared holder. The outer finally releases it even
        // when the update or the transaction throws, so the next delete can acquire it again.
        SupportSQLiteStatement stmt = RoomTripCoordDao_Impl.getPreparedStmtOfDelete(this.dao).acquire();
        if (this.vehicleId == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, this.vehicleId);
        }
        if (this.tripId == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, this.tripId);
        }
        try {
            RoomTripCoordDao_Impl.getDatabase(this.dao).beginTransaction();
            try {
                stmt.executeUpdateDelete();
                // The transaction is marked successful only after executeUpdateDelete returns. If
                // the update throws, endTransaction in the finally rolls the delete back.
                RoomTripCoordDao_Impl.getDatabase(this.dao).setTransactionSuccessful();
            } finally {
                RoomTripCoordDao_Impl.getDatabase(this.dao).endTransaction();
            }
        } finally {
            RoomTripCoordDao_Impl.getPreparedStmtOfDelete(this.dao).release(stmt);
        }
        return null;
    }
}
