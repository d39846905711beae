/*
 * Runs a prepared Room query against the DAO's database and maps the result. The kind chosen at
 * construction selects the mapping, and only kind 0 is handled: it returns the first row as an
 * AddressLookup, or null. The cursor is closed inside each call. The query itself is released only
 * when this object is collected, so call can run more than once.
 */
package addresslookupdao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import pl.taltaza.motolog.app.dal.room.addresslookup.AddressLookupDao_Impl;
import pl.taltaza.motolog.app.dal.room.addresslookup.AddressLookup;

/**
 * Reads for AddressLookupDao_Impl (0 first).
 * Runs one of the DAO's queries, selected by kind, and maps its rows; releases the query when collected.
 */
public final class AddressLookupQueryCallable implements Callable {
    public final int kind;
    public final RoomSQLiteQuery roomQuery;
    public final AddressLookupDao_Impl dao;

    public AddressLookupQueryCallable(AddressLookupDao_Impl dao, RoomSQLiteQuery roomQuery, int kind) {
        this.dao = dao;
        this.roomQuery = roomQuery;
        this.kind = kind;
    }

    @Override
    protected void finalize() {
        // Releasing here rather than after call keeps the query usable for repeated calls.
        this.roomQuery.release();
    }

    @Override
    public Object call() {
        // The false argument asks DBUtil not to copy the cursor, and the null means no
        // cancellation signal.
        Cursor cursor = DBUtil.query(AddressLookupDao_Impl.getDatabase(this.dao), this.roomQuery, false, null);
        try {
            switch (this.kind) {
                case 0: {
                    // Only the first row is read. An empty result returns null rather than
                    // throwing.
                    if (cursor.moveToFirst()) {
                        // Null text columns become null. The three int columns become booleans,
                        // nonzero being true, so 1 gives true and 0 gives false. A missing column
                        // makes getColumnIndexOrThrow throw.
                        return new AddressLookup((cursor.isNull(cursor.getColumnIndexOrThrow("vehicleId")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("vehicleId"))), (cursor.isNull(cursor.getColumnIndexOrThrow("tripId")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("tripId"))), (cursor.isNull(cursor.getColumnIndexOrThrow("pauseId")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("pauseId"))), (cursor.getInt(cursor.getColumnIndexOrThrow("startLocation")) != 0), (cursor.getInt(cursor.getColumnIndexOrThrow("endLocation")) != 0), (cursor.getInt(cursor.getColumnIndexOrThrow("onlyLocal")) != 0));
                    }
                    return null;
                }
                default:
                    throw new IllegalStateException("unknown query kind " + this.kind);
            }
        } finally {
            // This runs on the return, the null result and the exception alike.
            cursor.close();
        }
    }
}
