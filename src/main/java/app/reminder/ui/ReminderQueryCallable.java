/*
 * Runs one prepared Room query against the reminder DAO's database and turns the cursor into a
 * result whose shape depends on selector. Selectors 0, 1 and any value outside 0 to 5 give a list
 * of ReminderRoom. Selector 2 gives a nullable Long from the first column, 3 gives one required
 * ReminderRoom, and 4 and 5 give one nullable ReminderRoom. Each call opens its own cursor and
 * closes it before returning or throwing. The statement stays held across calls and is released
 * only from finalize, so the same callable can run again until it is collected.
 */
package app.reminder.ui;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import pl.taltaza.motolog.app.dal.room.reminder.ReminderRoom;
import pl.taltaza.motolog.app.dal.room.reminder.ReminderRoomDao_Impl;

public final class ReminderQueryCallable implements Callable {
    /**
     * Picks the branch in call. Values 0 to 5 have their own cases, and every other value falls
     * through to the list-building default.
     */
    public final int selector;

    /**
     * Prepared query with its bound arguments. Its result columns must include the names the
     * chosen branch looks up, and it is released from finalize.
     */
    public final RoomSQLiteQuery statement;

    /**
     * Supplies the database, through ReminderRoomDao_Impl.getDatabase, for every query run here.
     */
    public final ReminderRoomDao_Impl dao;

    public ReminderQueryCallable(ReminderRoomDao_Impl reminderRoomDao_Impl, RoomSQLiteQuery roomSQLiteQuery, int i)
    {
        selector = i;
        statement = roomSQLiteQuery;
        dao = reminderRoomDao_Impl;
    }

    @Override
    public final Object call()
    {
        // Branches 0, 1 and default have identical bodies, as do 4 and 5. Only 2 and 3 treat the
        // rows differently.
        switch (selector) {
            case 0:
            {
                // The cursor must be closed on every path, which is why the mapping below sits in
                // try/finally.
                Cursor query = DBUtil.query(ReminderRoomDao_Impl.getDatabase(dao), statement, false, null);
                ArrayList arraylist;
                try {
                    // Column indexes are looked up once by name so the loop can read by position.
                    // A missing column throws here, before any row is read.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int vehicleIdIndex = CursorUtil.getColumnIndexOrThrow(query, "vehicleId");
                    int modifiedIndex = CursorUtil.getColumnIndexOrThrow(query, "modified");
                    int dataIndex = CursorUtil.getColumnIndexOrThrow(query, "data");
                    // Sized to the row count, so 3 rows fill a list of capacity 3 with no
                    // regrowth. An empty result returns an empty list, not null.
                    arraylist = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        // Text columns map SQL NULL to Java null, while modified is read as a
                        // plain long with no null test.
                        String id = query.isNull(idIndex) ? null : query.getString(idIndex);
                        String vehicleId = query.isNull(vehicleIdIndex) ? null : query.getString(vehicleIdIndex);
                        long modified = query.getLong(modifiedIndex);
                        String data = query.isNull(dataIndex) ? null : query.getString(dataIndex);
                        arraylist.add(new ReminderRoom(id, vehicleId, modified, data));
                    }
                } finally {
                    // Runs even when a column lookup throws, so the cursor does not outlive the
                    // call.
                    query.close();
                }
                return arraylist;
            }
            case 1:
            {
                Cursor query = DBUtil.query(ReminderRoomDao_Impl.getDatabase(dao), statement, false, null);
                ArrayList arraylist;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int vehicleIdIndex = CursorUtil.getColumnIndexOrThrow(query, "vehicleId");
                    int modifiedIndex = CursorUtil.getColumnIndexOrThrow(query, "modified");
                    int dataIndex = CursorUtil.getColumnIndexOrThrow(query, "data");
                    arraylist = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        String id = query.isNull(idIndex) ? null : query.getString(idIndex);
                        String vehicleId = query.isNull(vehicleIdIndex) ? null : query.getString(vehicleIdIndex);
                        long modified = query.getLong(modifiedIndex);
                        String data = query.isNull(dataIndex) ? null : query.getString(dataIndex);
                        arraylist.add(new ReminderRoom(id, vehicleId, modified, data));
                    }
                } finally {
                    query.close();
                }
                return arraylist;
            }
            case 2:
            {
                RoomDatabase roomdatabase = ReminderRoomDao_Impl.getDatabase(dao);
                RoomSQLiteQuery roomsqlitequery = statement;
                Cursor cursor = DBUtil.query(roomdatabase, roomsqlitequery, false, null);
                try {
                    // Only the first row's first column counts. No rows or a NULL value gives
                    // null, a value of 42 is boxed as Long 42, and any further rows are ignored.
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null;
                } finally {
                    cursor.close();
                }
            }
            case 3:
            {
                RoomDatabase roomdatabase = ReminderRoomDao_Impl.getDatabase(dao);
                RoomSQLiteQuery roomsqlitequery = statement;
                // Starts as null so the check below can tell an empty result from a found row.
                ReminderRoom reminder = null;
                Cursor cursor = DBUtil.query(roomdatabase, roomsqlitequery, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int vehicleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vehicleId");
                    int modifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified");
                    int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "data");
                    // Only the first row is mapped; later rows are ignored.
                    if (cursor.moveToFirst()) {
                        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        String vehicleId = cursor.isNull(vehicleIdIndex) ? null : cursor.getString(vehicleIdIndex);
                        long modified = cursor.getLong(modifiedIndex);
                        String data = cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex);
                        reminder = new ReminderRoom(id, vehicleId, modified, data);
                    }
                    // Unlike branches 4 and 5, an empty result here is an error. The exception
                    // message carries the query's SQL text, and the finally block still closes the
                    // cursor.
                    if (reminder == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + roomsqlitequery.getSql());
                    }
                } finally {
                    cursor.close();
                }
                return reminder;
            }
            case 4:
            {
                RoomDatabase roomdatabase = ReminderRoomDao_Impl.getDatabase(dao);
                RoomSQLiteQuery roomsqlitequery = statement;
                ReminderRoom reminder = null;
                Cursor cursor = DBUtil.query(roomdatabase, roomsqlitequery, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int vehicleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vehicleId");
                    int modifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified");
                    int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "data");
                    if (cursor.moveToFirst()) {
                        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        String vehicleId = cursor.isNull(vehicleIdIndex) ? null : cursor.getString(vehicleIdIndex);
                        long modified = cursor.getLong(modifiedIndex);
                        String data = cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex);
                        reminder = new ReminderRoom(id, vehicleId, modified, data);
                    }
                } finally {
                    cursor.close();
                }
                // A query that matched no row returns null here rather than throwing.
                return reminder;
            }
            case 5:
            {
                RoomDatabase roomdatabase = ReminderRoomDao_Impl.getDatabase(dao);
                RoomSQLiteQuery roomsqlitequery = statement;
                ReminderRoom reminder = null;
                Cursor cursor = DBUtil.query(roomdatabase, roomsqlitequery, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int vehicleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vehicleId");
                    int modifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified");
                    int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "data");
                    if (cursor.moveToFirst()) {
                        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        String vehicleId = cursor.isNull(vehicleIdIndex) ? null : cursor.getString(vehicleIdIndex);
                        long modified = cursor.getLong(modifiedIndex);
                        String data = cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex);
                        reminder = new ReminderRoom(id, vehicleId, modified, data);
                    }
                } finally {
                    cursor.close();
                }
                return reminder;
            }
            default:
            {
                // Any selector other than 0 to 5 lands here and gets the same list mapping as
                // branches 0 and 1.
                Cursor query = DBUtil.query(ReminderRoomDao_Impl.getDatabase(dao), statement, false, null);
                ArrayList arraylist;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int vehicleIdIndex = CursorUtil.getColumnIndexOrThrow(query, "vehicleId");
                    int modifiedIndex = CursorUtil.getColumnIndexOrThrow(query, "modified");
                    int dataIndex = CursorUtil.getColumnIndexOrThrow(query, "data");
                    arraylist = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        String id = query.isNull(idIndex) ? null : query.getString(idIndex);
                        String vehicleId = query.isNull(vehicleIdIndex) ? null : query.getString(vehicleIdIndex);
                        long modified = query.getLong(modifiedIndex);
                        String data = query.isNull(dataIndex) ? null : query.getString(dataIndex);
                        arraylist.add(new ReminderRoom(id, vehicleId, modified, data));
                    }
                } finally {
                    query.close();
                }
                return arraylist;
            }
        }
    }

    @Override
    public final void finalize()
    {
        // Every branch releases the statement in the same way, so the selector makes no difference
        // to cleanup. This runs when the garbage collector finalizes the callable, not after each
        // call.
        switch (selector) {
            case 0:
                statement.release();
                return;
            case 1:
                statement.release();
                return;
            case 2:
                statement.release();
                return;
            case 3:
                statement.release();
                return;
            case 4:
                statement.release();
                return;
            case 5:
                statement.release();
                return;
            default:
                statement.release();
                return;
        }
    }
}
