/*
 * Runs one prepared Room query and turns the Android cursor into the result shape that queryKind
 * selects. Kinds 4 and 5 give the first row as a FillRoom, or null. Kind 3 gives the first row or
 * throws EmptyResultSetException. Kind 2 gives a nullable Long from the first column. Kinds 0, 1
 * and any other value give a list of every row. Each branch opens its own cursor and closes it in
 * finally, and finalize releases the query when the object is collected.
 */
package pelrelio;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import pl.taltaza.motolog.app.dal.room.fill.FillRoom;
import pl.taltaza.motolog.app.dal.room.fill.FillRoomDao_Impl;

public final class FillRoomQueryCallable implements Callable {

    /**
     * Picks the branch in call(). Values above 5 and negative values fall to the list branch, and
     * finalize treats every kind alike.
     */
    public final int queryKind;
    /**
     * Run on every call() and released only in finalize, so call() can run it again until
     * collection.
     */
    public final RoomSQLiteQuery query;
    public final FillRoomDao_Impl dao;


    public FillRoomQueryCallable(final FillRoomDao_Impl dao, final RoomSQLiteQuery query, int queryKind) {
        this.queryKind = queryKind;
        this.query = query;
        this.dao = dao;
    }

    /**
     * Each branch gets the database through the DAO's static accessor. The false and null
     * arguments mean no cursor copy and no cancellation signal.
     */
    public final Object call() {
        switch (this.queryKind) {
            case 5: {
                // Column indexes are found by name before any row is read, so a result without id,
                // vehicleId, modified or data throws even when it has no rows.
                RoomDatabase database = FillRoomDao_Impl.getDatabase(this.dao);
                RoomSQLiteQuery roomSQLiteQuery = this.query;
                // Declared outside the row block; it stays null when there is no row or the data
                // column is NULL.
                String _tmpData = null;
                Cursor _cursor = DBUtil.query(database, roomSQLiteQuery, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
                    int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
                    int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                    FillRoom _result = null;
                    // Only the first row is mapped and any extra rows are ignored. An empty cursor
                    // leaves _result null, and that null is what the caller gets.
                    if (_cursor.moveToFirst()) {
                        String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                        String _tmpVehicleId = _cursor.isNull(_cursorIndexOfVehicleId) ? null : _cursor.getString(_cursorIndexOfVehicleId);
                        // modified is read as a primitive long with no null check, unlike the
                        // three string columns.
                        long _tmpModified = _cursor.getLong(_cursorIndexOfModified);
                        if (!_cursor.isNull(_cursorIndexOfData)) {
                            _tmpData = _cursor.getString(_cursorIndexOfData);
                        }
                        _result = new FillRoom(_tmpId, _tmpVehicleId, _tmpModified, _tmpData);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor whether mapping returns or a column
                    // lookup throws.
                    _cursor.close();
                }
            }
            // Same mapping as kind 5: the first row, or null when there are none.
            case 4: {
                RoomDatabase database = FillRoomDao_Impl.getDatabase(this.dao);
                RoomSQLiteQuery roomSQLiteQuery = this.query;
                String _tmpData = null;
                Cursor _cursor = DBUtil.query(database, roomSQLiteQuery, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
                    int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
                    int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                    FillRoom _result = null;
                    if (_cursor.moveToFirst()) {
                        String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                        String _tmpVehicleId = _cursor.isNull(_cursorIndexOfVehicleId) ? null : _cursor.getString(_cursorIndexOfVehicleId);
                        long _tmpModified = _cursor.getLong(_cursorIndexOfModified);
                        if (!_cursor.isNull(_cursorIndexOfData)) {
                            _tmpData = _cursor.getString(_cursorIndexOfData);
                        }
                        _result = new FillRoom(_tmpId, _tmpVehicleId, _tmpModified, _tmpData);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
            // Same first-row mapping, but an empty result is an error here instead of null.
            case 3: {
                RoomDatabase database = FillRoomDao_Impl.getDatabase(this.dao);
                RoomSQLiteQuery roomSQLiteQuery = this.query;
                String _tmpData = null;
                Cursor _cursor = DBUtil.query(database, roomSQLiteQuery, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
                    int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
                    int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                    FillRoom _result = null;
                    if (_cursor.moveToFirst()) {
                        String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                        String _tmpVehicleId = _cursor.isNull(_cursorIndexOfVehicleId) ? null : _cursor.getString(_cursorIndexOfVehicleId);
                        long _tmpModified = _cursor.getLong(_cursorIndexOfModified);
                        if (!_cursor.isNull(_cursorIndexOfData)) {
                            _tmpData = _cursor.getString(_cursorIndexOfData);
                        }
                        _result = new FillRoom(_tmpId, _tmpVehicleId, _tmpModified, _tmpData);
                    }
                    if (_result != null) {
                        return _result;
                    }
                    // The message ends with the statement text from getSql(), so the failing query
                    // can be seen in logs.
                    throw new EmptyResultSetException("Query returned empty result set: " + roomSQLiteQuery.getSql());
                } finally {
                    _cursor.close();
                }
            }
            // Scalar query: reads column 0 of the first row as a Long. No rows and a NULL value
            // both give null, so a caller cannot tell them apart.
            case 2: {
                RoomDatabase database = FillRoomDao_Impl.getDatabase(this.dao);
                RoomSQLiteQuery roomSQLiteQuery2 = this.query;
                Long _tmp = null;
                Cursor _cursor = DBUtil.query(database, roomSQLiteQuery2, false, null);
                try {
                    if (_cursor.moveToFirst()) {
                        if (!_cursor.isNull(0)) {
                            _tmp = Long.valueOf(_cursor.getLong(0));
                        }
                    }
                    return _tmp;
                } finally {
                    _cursor.close();
                }
            }
            // List query: every row is mapped in cursor order. An empty cursor gives an empty
            // list, never null.
            case 1: {
                Cursor _cursor = DBUtil.query(FillRoomDao_Impl.getDatabase(this.dao), this.query, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
                    int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
                    int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                    // Sized from getCount(). moveToNext starts before the first row, so the loop
                    // visits each row once.
                    ArrayList<FillRoom> _result = new ArrayList(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                        String _tmpVehicleId = _cursor.isNull(_cursorIndexOfVehicleId) ? null : _cursor.getString(_cursorIndexOfVehicleId);
                        long _tmpModified = _cursor.getLong(_cursorIndexOfModified);
                        // data is read fresh for every row, so a NULL in one row cannot carry over
                        // the value from the row before.
                        String _tmpData = _cursor.isNull(_cursorIndexOfData) ? null : _cursor.getString(_cursorIndexOfData);
                        FillRoom _item = new FillRoom(_tmpId, _tmpVehicleId, _tmpModified, _tmpData);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
            // Same list mapping as kind 1.
            case 0: {
                Cursor _cursor = DBUtil.query(FillRoomDao_Impl.getDatabase(this.dao), this.query, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
                    int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
                    int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                    ArrayList<FillRoom> _result = new ArrayList(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                        String _tmpVehicleId = _cursor.isNull(_cursorIndexOfVehicleId) ? null : _cursor.getString(_cursorIndexOfVehicleId);
                        long _tmpModified = _cursor.getLong(_cursorIndexOfModified);
                        String _tmpData = _cursor.isNull(_cursorIndexOfData) ? null : _cursor.getString(_cursorIndexOfData);
                        FillRoom _item = new FillRoom(_tmpId, _tmpVehicleId, _tmpModified, _tmpData);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
            // Any other kind, including negative values, also yields the full list.
            default: {
                Cursor _cursor = DBUtil.query(FillRoomDao_Impl.getDatabase(this.dao), this.query, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
                    int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
                    int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                    ArrayList<FillRoom> _result = new ArrayList(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                        String _tmpVehicleId = _cursor.isNull(_cursorIndexOfVehicleId) ? null : _cursor.getString(_cursorIndexOfVehicleId);
                        long _tmpModified = _cursor.getLong(_cursorIndexOfModified);
                        String _tmpData = _cursor.isNull(_cursorIndexOfData) ? null : _cursor.getString(_cursorIndexOfData);
                        FillRoom _item = new FillRoom(_tmpId, _tmpVehicleId, _tmpModified, _tmpData);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        }
    }

    /**
     * Every branch makes the same release call, so the query is released when the collector
     * finalizes this object, not when call() finishes.
     */
    public final void finalize() {
        switch (this.queryKind) {
            case 5:
                this.query.release();
                return;
            case 4:
                this.query.release();
                return;
            case 3:
                this.query.release();
                return;
            case 2:
                this.query.release();
                return;
            case 1:
                this.query.release();
                return;
            default:
                this.query.release();
                return;
        }
    }
}
