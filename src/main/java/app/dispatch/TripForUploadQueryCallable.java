/*
 * Runs a prepared Room query on the DAO's database and turns its rows into TripForUpload objects,
 * so it can be handed to anything that runs a Callable. The DAO supplies the database, the query
 * supplies the SQL and arguments, and kind picks the row mapping. call may run more than once,
 * because only finalize releases the query.
 */
package app.dispatch;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import pl.taltaza.motolog.app.firebase.trip.TripForUploadDao_Impl;
import pl.taltaza.motolog.app.firebase.trip.TripForUpload;

/**
 * Reads for TripForUploadDao_Impl (0 all).
 * Runs one of the DAO's queries, selected by kind, and maps its rows; releases the query when collected.
 */
public final class TripForUploadQueryCallable implements Callable {
    public final int kind;
    public final RoomSQLiteQuery roomQuery;
    public final TripForUploadDao_Impl dao;

    public TripForUploadQueryCallable(TripForUploadDao_Impl dao, RoomSQLiteQuery roomQuery, int kind) {
        this.dao = dao;
        this.roomQuery = roomQuery;
        this.kind = kind;
    }

    @Override
    protected void finalize() {
        this.roomQuery.release();
    }

    @Override
    public Object call() {
        // No cancellation signal is passed, and the finally block below closes the cursor whether
        // mapping succeeds or throws.
        Cursor cursor = DBUtil.query(TripForUploadDao_Impl.getDb(this.dao), this.roomQuery, false, null);
        try {
            switch (this.kind) {
                case 0: {
                    // The list is sized to the row count, and an empty result gives an empty list
                    // rather than an error.
                    ArrayList<TripForUpload> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        TripForUpload item = new TripForUpload();
                        item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                        // The three text columns turn SQL NULL into null, while the id column is
                        // read straight as a long.
                        item.setUserId((cursor.isNull(cursor.getColumnIndexOrThrow("userId")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("userId"))));
                        item.setVehicleId((cursor.isNull(cursor.getColumnIndexOrThrow("vehicleId")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("vehicleId"))));
                        item.setTripId((cursor.isNull(cursor.getColumnIndexOrThrow("tripId")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("tripId"))));
                        list.add(item);
                    }
                    return list;
                }
                default:
                    // Only kind 0 has a mapping, so any other kind fails here after the cursor is
                    // opened.
                    throw new IllegalStateException("unknown query kind " + this.kind);
            }
        } finally {
            cursor.close();
        }
    }
}
