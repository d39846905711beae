/*
 * Runs one stored Room query against the DAO's database and maps its cursor rows into
 * StaticTorraTroRoom objects. The kind chosen at construction picks the result shape: 0 and 2
 * return a list of every row, and 1 returns the first row or throws when there is none. The cursor
 * is closed on every path, while the query itself is released only when this object is finalized.
 */
package app.location3;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import pl.taltaza.motolog.app.dal.room.staticmotolocation.StaticTorraTroRoomDao_Impl;

/**
 * Reads for StaticTorraTroRoomDao_Impl (0 all, 1 byId, 2 byLatLngShort).
 * Runs one of the DAO's queries, selected by kind, and maps its rows; releases the query when collected.
 */
public final class StaticLocationQueryCallable implements Callable {
    public final int kind;
    public final RoomSQLiteQuery roomQuery;
    public final StaticTorraTroRoomDao_Impl dao;

    public StaticLocationQueryCallable(StaticTorraTroRoomDao_Impl dao, RoomSQLiteQuery roomQuery, int kind) {
        this.dao = dao;
        this.roomQuery = roomQuery;
        this.kind = kind;
    }

    /**
     * Releases the query on garbage collection rather than after call, so one instance can run its
     * query any number of times.
     */
    @Override
    protected void finalize() {
        this.roomQuery.release();
    }

    @Override
    public Object call() {
        // Opens the cursor with no copying and no cancellation signal; the switch below reads it
        // before the finally block closes it.
        Cursor cursor = DBUtil.query(StaticTorraTroRoomDao_Impl.getDatabase(this.dao), this.roomQuery, false, null);
        try {
            switch (this.kind) {
                case 0: {
                    // The list is sized to the cursor's row count, so no resizing happens while
                    // rows are added.
                    ArrayList<StaticTorraTroRoom> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Columns are looked up by name and throw if missing. id, latShort,
                        // lngShort, name and desc become null when the column is SQL NULL. A
                        // nonzero gas value maps to true.
                        list.add(new StaticTorraTroRoom((cursor.isNull(cursor.getColumnIndexOrThrow("id")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("id"))), (cursor.isNull(cursor.getColumnIndexOrThrow("latShort")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("latShort"))), (cursor.isNull(cursor.getColumnIndexOrThrow("lngShort")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("lngShort"))), cursor.getDouble(cursor.getColumnIndexOrThrow("lat")), cursor.getDouble(cursor.getColumnIndexOrThrow("lng")), (cursor.isNull(cursor.getColumnIndexOrThrow("name")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("name"))), (cursor.isNull(cursor.getColumnIndexOrThrow("desc")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("desc"))), (cursor.getInt(cursor.getColumnIndexOrThrow("gas")) != 0)));
                    }
                    return list;
                }
                case 1: {
                    // Only the first row is mapped; any further rows are ignored.
                    if (cursor.moveToFirst()) {
                        return new StaticTorraTroRoom((cursor.isNull(cursor.getColumnIndexOrThrow("id")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("id"))), (cursor.isNull(cursor.getColumnIndexOrThrow("latShort")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("latShort"))), (cursor.isNull(cursor.getColumnIndexOrThrow("lngShort")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("lngShort"))), cursor.getDouble(cursor.getColumnIndexOrThrow("lat")), cursor.getDouble(cursor.getColumnIndexOrThrow("lng")), (cursor.isNull(cursor.getColumnIndexOrThrow("name")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("name"))), (cursor.isNull(cursor.getColumnIndexOrThrow("desc")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("desc"))), (cursor.getInt(cursor.getColumnIndexOrThrow("gas")) != 0));
                    }
                    // An empty result is reported as an exception that includes the query's SQL,
                    // rather than returned as null.
                    throw new EmptyResultSetException("Query returned empty result set: " + this.roomQuery.getSql());
                }
                case 2: {
                    // Mapped the same way as kind 0; the two differ only in the query passed in.
                    ArrayList<StaticTorraTroRoom> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        list.add(new StaticTorraTroRoom((cursor.isNull(cursor.getColumnIndexOrThrow("id")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("id"))), (cursor.isNull(cursor.getColumnIndexOrThrow("latShort")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("latShort"))), (cursor.isNull(cursor.getColumnIndexOrThrow("lngShort")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("lngShort"))), cursor.getDouble(cursor.getColumnIndexOrThrow("lat")), cursor.getDouble(cursor.getColumnIndexOrThrow("lng")), (cursor.isNull(cursor.getColumnIndexOrThrow("name")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("name"))), (cursor.isNull(cursor.getColumnIndexOrThrow("desc")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("desc"))), (cursor.getInt(cursor.getColumnIndexOrThrow("gas")) != 0)));
                    }
                    return list;
                }
                default:
                    // Any kind other than 0, 1 or 2 fails here, after the cursor was opened, and
                    // the finally block still closes it.
                    throw new IllegalStateException("unknown query kind " + this.kind);
            }
        } finally {
            cursor.close();
        }
    }
}
