/*
 * Runs one prepared Room query against the bill DAO's database and turns rows with the columns id,
 * vehicleId, modified and data into BillRoom objects, with type choosing the shape of the result.
 * Types 0 and 1, and any value other than 2 to 5, return a list of every row. Type 2 returns the
 * first column of the first row as a Long or null, type 3 returns the first row or throws
 * EmptyResultSetException, and types 4 and 5 return the first row or null. Each branch closes its
 * cursor in a finally block, while the query itself stays held until the callable is finalized.
 */
package app.bill2;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import pl.taltaza.motolog.app.dal.room.bill.BillRoom;
import pl.taltaza.motolog.app.dal.room.bill.BillRoomDao_Impl;

public final class BillQueryCallable implements Callable {
    // Selects which of the DAO's queries this callable reads.
    public final int type;
    /**
     * Prepared statement with its bound arguments; it is run again on every call and released only
     * in finalize.
     */
    public final RoomSQLiteQuery roomQuery;
    /**
     * Gives access to the Room database through the static BillRoomDao_Impl.getDatabase accessor.
     */
    public final BillRoomDao_Impl dao;

    /**
     * Values are stored without checks; a type outside 0 to 5 is handled by the default branches
     * of both switches.
     */
    public BillQueryCallable(BillRoomDao_Impl billRoomDao_Impl, RoomSQLiteQuery roomSQLiteQuery, int i) {
        this.dao = billRoomDao_Impl;
        this.roomQuery = roomSQLiteQuery;
        this.type = i;
    }

    /**
     * Releases the query whatever the type value; every case of the switch takes the same step.
     */
    public final void finalize() {
        switch (this.type) {
            case 0:
                this.roomQuery.release();
                return;
            case 1:
                this.roomQuery.release();
                return;
            case 2:
                this.roomQuery.release();
                return;
            case 3:
                this.roomQuery.release();
                return;
            case 4:
                this.roomQuery.release();
                return;
            case 5:
                this.roomQuery.release();
                return;
            default:
                this.roomQuery.release();
                return;
        }
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Both start null so that the single-row branches can tell an empty cursor from a mapped
        // row.
        Long l = null;
        BillRoom billRoom = null;
        switch (this.type) {
            case 0:
                // The false argument asks DBUtil not to copy the cursor, and null passes no
                // cancellation signal.
                Cursor query = DBUtil.query(BillRoomDao_Impl.getDatabase(this.dao), this.roomQuery, false, null);
                try {
                    // Columns are found by name once, before the row loop, so their order in the
                    // SELECT does not matter; getColumnIndexOrThrow throws if any of the four is
                    // missing from the result.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "vehicleId");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "modified");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "data");
                    // Sized from the row count; an empty result gives an empty list, never null.
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        // id, vehicleId and data turn SQL NULL into Java null, while modified is
                        // read with getLong and has no null check.
                        arrayList.add(new BillRoom(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.getLong(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4)));
                    }
                    return arrayList;
                } finally {
                    // Runs even when mapping a row throws, so the cursor is not left open.
                    query.close();
                }
            case 1:
                // Maps rows exactly as type 0 does; the two differ only in the query the DAO built
                // for them.
                Cursor query2 = DBUtil.query(BillRoomDao_Impl.getDatabase(this.dao), this.roomQuery, false, null);
                try {
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query2, "id");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query2, "vehicleId");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query2, "modified");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query2, "data");
                    ArrayList arrayList2 = new ArrayList(query2.getCount());
                    while (query2.moveToNext()) {
                        arrayList2.add(new BillRoom(query2.isNull(columnIndexOrThrow5) ? null : query2.getString(columnIndexOrThrow5), query2.isNull(columnIndexOrThrow6) ? null : query2.getString(columnIndexOrThrow6), query2.getLong(columnIndexOrThrow7), query2.isNull(columnIndexOrThrow8) ? null : query2.getString(columnIndexOrThrow8)));
                    }
                    return arrayList2;
                } finally {
                    query2.close();
                }
            case 2:
                Cursor query3 = DBUtil.query(BillRoomDao_Impl.getDatabase(this.dao), this.roomQuery, false, null);
                try {
                    // Only column 0 of the first row is read. A row holding 42 gives Long 42; an
                    // empty cursor or a NULL value leaves l null.
                    if (query3.moveToFirst()) {
                        if (!query3.isNull(0)) {
                            l = Long.valueOf(query3.getLong(0));
                        }
                    }
                    return l;
                } finally {
                    query3.close();
                }
            case 3:
                Cursor query4 = DBUtil.query(BillRoomDao_Impl.getDatabase(this.dao), this.roomQuery, false, null);
                try {
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query4, "id");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query4, "vehicleId");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query4, "modified");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query4, "data");
                    // Only the first row is mapped; any further rows are ignored.
                    if (query4.moveToFirst()) {
                        billRoom = new BillRoom(query4.isNull(columnIndexOrThrow9) ? null : query4.getString(columnIndexOrThrow9), query4.isNull(columnIndexOrThrow10) ? null : query4.getString(columnIndexOrThrow10), query4.getLong(columnIndexOrThrow11), query4.isNull(columnIndexOrThrow12) ? null : query4.getString(columnIndexOrThrow12));
                    }
                    // The non-null check is what separates a found row from an empty result here.
                    if (billRoom != null) {
                        return billRoom;
                    }
                    // The message carries the query's SQL text; the finally block still closes the
                    // cursor before the exception leaves.
                    throw new EmptyResultSetException("Query returned empty result set: " + this.roomQuery.getSql());
                } finally {
                    query4.close();
                }
            case 4:
                Cursor query5 = DBUtil.query(BillRoomDao_Impl.getDatabase(this.dao), this.roomQuery, false, null);
                try {
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query5, "id");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query5, "vehicleId");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query5, "modified");
                    int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query5, "data");
                    // Same mapping as type 3, but an empty cursor returns null instead of
                    // throwing.
                    BillRoom billRoom2 = null;
                    if (query5.moveToFirst()) {
                        billRoom2 = new BillRoom(query5.isNull(columnIndexOrThrow13) ? null : query5.getString(columnIndexOrThrow13), query5.isNull(columnIndexOrThrow14) ? null : query5.getString(columnIndexOrThrow14), query5.getLong(columnIndexOrThrow15), query5.isNull(columnIndexOrThrow16) ? null : query5.getString(columnIndexOrThrow16));
                    }
                    return billRoom2;
                } finally {
                    query5.close();
                }
            case 5:
                // Same first-row-or-null behaviour as type 4.
                Cursor query6 = DBUtil.query(BillRoomDao_Impl.getDatabase(this.dao), this.roomQuery, false, null);
                try {
                    int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query6, "id");
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query6, "vehicleId");
                    int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query6, "modified");
                    int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query6, "data");
                    BillRoom billRoom3 = null;
                    if (query6.moveToFirst()) {
                        billRoom3 = new BillRoom(query6.isNull(columnIndexOrThrow17) ? null : query6.getString(columnIndexOrThrow17), query6.isNull(columnIndexOrThrow18) ? null : query6.getString(columnIndexOrThrow18), query6.getLong(columnIndexOrThrow19), query6.isNull(columnIndexOrThrow20) ? null : query6.getString(columnIndexOrThrow20));
                    }
                    return billRoom3;
                } finally {
                    query6.close();
                }
            default:
                // Builds a full list like types 0 and 1, so negative types and those above 5 also
                // return every row.
                Cursor query7 = DBUtil.query(BillRoomDao_Impl.getDatabase(this.dao), this.roomQuery, false, null);
                try {
                    int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query7, "id");
                    int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query7, "vehicleId");
                    int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query7, "modified");
                    int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query7, "data");
                    ArrayList arrayList3 = new ArrayList(query7.getCount());
                    while (query7.moveToNext()) {
                        arrayList3.add(new BillRoom(query7.isNull(columnIndexOrThrow21) ? null : query7.getString(columnIndexOrThrow21), query7.isNull(columnIndexOrThrow22) ? null : query7.getString(columnIndexOrThrow22), query7.getLong(columnIndexOrThrow23), query7.isNull(columnIndexOrThrow24) ? null : query7.getString(columnIndexOrThrow24)));
                    }
                    return arrayList3;
                } finally {
                    query7.close();
                }
        }
    }
}
