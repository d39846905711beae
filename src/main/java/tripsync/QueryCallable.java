/*
 * Runs one prepared Room query against the DAO's database and turns each cursor row into a
 * RoomTripCoord, collected in order into a list. The kind chosen at construction picks the switch
 * branch. Kinds 0, 1 and 2 map the same eight columns, so the result depends only on the query
 * passed in. Any other kind throws IllegalStateException. The query is released only in finalize,
 * not after a call, so the same instance can be called again and reruns the same bound query. The
 * cursor is closed after every call.
 */
package tripsync;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import pl.taltaza.motolog.app.firebase.tripcoordinates.RoomTripCoordDao_Impl;
import pl.taltaza.motolog.app.firebase.tripcoordinates.RoomTripCoord;

/**
 * Reads for RoomTripCoordDao_Impl (0 itemMaybeByTripId, 1 itemByTripId, 2 itemByTripIdNewest).
 * Runs one of the DAO's queries, selected by kind, and maps its rows; releases the query when collected.
 */
public final class QueryCallable implements Callable {
    public final int kind;
    public final RoomSQLiteQuery roomQuery;
    public final RoomTripCoordDao_Impl dao;

    public QueryCallable(RoomTripCoordDao_Impl dao, RoomSQLiteQuery roomQuery, int kind) {
        this.dao = dao;
        this.roomQuery = roomQuery;
        this.kind = kind;
    }

    /**
     * Ties the query's release to garbage collection of this callable rather than to any call.
     * Until then, the bound query stays usable for repeated calls.
     */
    @Override
    protected void finalize() {
        this.roomQuery.release();
    }

    @Override
    public Object call() {
        // The cursor opened here is closed by the finally below, whichever branch returns or
        // throws.
        Cursor cursor = DBUtil.query(RoomTripCoordDao_Impl.getDatabase(this.dao), this.roomQuery, false, null);
        try {
            switch (this.kind) {
                case 0: {
                    // The list is presized to the row count. An empty result gives an empty list,
                    // not null or an exception.
                    ArrayList<RoomTripCoord> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        RoomTripCoord item = new RoomTripCoord();
                        // getColumnIndexOrThrow throws IllegalArgumentException when the result
                        // lacks a column. Every query passed in must therefore select id,
                        // vehicleId, tripId, latitude, longitude, time, accuracy and speed under
                        // these names.
                        item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                        // vehicleId and tripId are checked with isNull, so an SQL NULL stays a
                        // Java null instead of being read as text.
                        item.setVehicleId((cursor.isNull(cursor.getColumnIndexOrThrow("vehicleId")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("vehicleId"))));
                        item.setTripId((cursor.isNull(cursor.getColumnIndexOrThrow("tripId")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("tripId"))));
                        item.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")));
                        item.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")));
                        item.setTime(cursor.getLong(cursor.getColumnIndexOrThrow("time")));
                        item.setAccuracy(cursor.getFloat(cursor.getColumnIndexOrThrow("accuracy")));
                        item.setSpeed(cursor.getFloat(cursor.getColumnIndexOrThrow("speed")));
                        list.add(item);
                    }
                    return list;
                }
                // Maps the rows exactly as kind 0 does.
                case 1: {
                    ArrayList<RoomTripCoord> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        RoomTripCoord item = new RoomTripCoord();
                        item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                        item.setVehicleId((cursor.isNull(cursor.getColumnIndexOrThrow("vehicleId")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("vehicleId"))));
                        item.setTripId((cursor.isNull(cursor.getColumnIndexOrThrow("tripId")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("tripId"))));
                        item.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")));
                        item.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")));
                        item.setTime(cursor.getLong(cursor.getColumnIndexOrThrow("time")));
                        item.setAccuracy(cursor.getFloat(cursor.getColumnIndexOrThrow("accuracy")));
                        item.setSpeed(cursor.getFloat(cursor.getColumnIndexOrThrow("speed")));
                        list.add(item);
                    }
                    return list;
                }
                // Maps the rows exactly as kinds 0 and 1 do, keeping the cursor's row order, so
                // the list is ordered as the query orders it.
                case 2: {
                    ArrayList<RoomTripCoord> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        RoomTripCoord item = new RoomTripCoord();
                        item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                        item.setVehicleId((cursor.isNull(cursor.getColumnIndexOrThrow("vehicleId")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("vehicleId"))));
                        item.setTripId((cursor.isNull(cursor.getColumnIndexOrThrow("tripId")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("tripId"))));
                        item.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")));
                        item.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")));
                        item.setTime(cursor.getLong(cursor.getColumnIndexOrThrow("time")));
                        item.setAccuracy(cursor.getFloat(cursor.getColumnIndexOrThrow("accuracy")));
                        item.setSpeed(cursor.getFloat(cursor.getColumnIndexOrThrow("speed")));
                        list.add(item);
                    }
                    return list;
                }
                // The constructor does not check kind, so an unknown kind fails only here, after
                // the query has already run. The finally still closes its cursor.
                default:
                    throw new IllegalStateException("unknown query kind " + this.kind);
            }
        } finally {
            cursor.close();
        }
    }
}
