/*
 * Runs one Room query against the database held by a VehicleTorraTroRoomDao_Impl and turns the
 * cursor rows into a result whose shape depends on the int kind. Kinds 0, 1, 2 and any unmatched
 * kind return a List with every row mapped to VehicleTorraTroRoom. Kind 3 returns the first column
 * of the first row as a nullable Long. Kinds 4, 5 and 6 map only the first row: kind 4 throws when
 * there is none, while 5 and 6 return null. Each branch opens its own cursor and closes it in a
 * finally block, but the RoomSQLiteQuery is released only from finalize, so it must stay valid for
 * as long as call may run.
 */
package room.queries;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pl.taltaza.motolog.app.dal.room.vehiclemotolocation.VehicleTorraTroRoom;
import pl.taltaza.motolog.app.dal.room.vehiclemotolocation.VehicleTorraTroRoomDao_Impl;

/**
 * Because the class implements the raw Callable type, call returns Object and callers must cast it
 * to the shape their kind produces, such as List, Long or a single VehicleTorraTroRoom.
 */
public final class VehicleTorraTroQueryTask implements Callable {

    /**
     * Set once at construction and read by both call and finalize, so one task always yields the
     * same result shape; for example, kind 3 always yields a Long or null.
     */
    public final int kind;

    /**
     * The statement that every call branch executes; call never releases it, so the same task can
     * run call again and execute it again until finalize releases it.
     */
    public final RoomSQLiteQuery query;

    /**
     * Used only through the static VehicleTorraTroRoomDao_Impl.getDatabase accessor, to reach the
     * database that the query runs on.
     */
    public final VehicleTorraTroRoomDao_Impl dao;

    /**
     * Stores the three values as given, without checks; kind is not range-checked because call
     * sends any unmatched value to the list branch.
     */
    public VehicleTorraTroQueryTask(VehicleTorraTroRoomDao_Impl dao, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.query = query;
        this.dao = dao;
    }

    /**
     * Executes the query once per invocation and builds the result for the current kind;
     * exceptions from the database or from a missing column reach the caller only after the cursor
     * has been closed.
     */
    @Override
    public final Object call() {
        switch (kind) {
            case 0:
            default:
                // The false argument tells DBUtil not to copy the cursor into memory first, and
                // the null stands for no cancellation signal, so this call cannot be cancelled
                // that way.
                Cursor _cursor = DBUtil.query(VehicleTorraTroRoomDao_Impl.getDatabase(dao), query, false, null);
                try {
                    // Column positions are looked up by name once, before the row loop, and then
                    // reused for every row; if the result set lacks any of these nine names,
                    // getColumnIndexOrThrow throws before any row is read.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
                    final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
                    final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
                    final int _cursorIndexOfHasGasStation = CursorUtil.getColumnIndexOrThrow(_cursor, "gas");
                    // Sizing the list to the row count avoids regrowth; a query that matches
                    // nothing gives an empty list, never null.
                    final List<VehicleTorraTroRoom> _result = new ArrayList<VehicleTorraTroRoom>(_cursor.getCount());
                    // A fresh cursor sits before the first row, so moveToNext visits each row
                    // exactly once and returns false after the last.
                    while(_cursor.moveToNext()) {
                        final VehicleTorraTroRoom _item;
                        final String _tmpId;
                        // Text columns keep SQL NULL as a Java null by testing isNull first
                        // instead of relying on getString.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final String _tmpVehicleId;
                        if (_cursor.isNull(_cursorIndexOfVehicleId)) {
                            _tmpVehicleId = null;
                        } else {
                            _tmpVehicleId = _cursor.getString(_cursorIndexOfVehicleId);
                        }
                        final long _tmpModified;
                        // Numeric columns go straight into primitives with no null branch, unlike
                        // the text columns around them.
                        _tmpModified = _cursor.getLong(_cursorIndexOfModified);
                        final boolean _tmpIsDeleted;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
                        // Booleans are stored as integers: any nonzero value maps to true, so 1
                        // and 5 both read as true and only 0 reads as false.
                        _tmpIsDeleted = _tmp != 0;
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        }
                        final boolean _tmpHasGasStation;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfHasGasStation);
                        _tmpHasGasStation = _tmp_1 != 0;
                        // Argument order matches the order in which the columns are read: id,
                        // vehicleId, modified, deleted, lat, lng, name, desc, gas. Reordering the
                        // constructor parameters would silently swap values of the same type, such
                        // as lat and lng or name and desc.
                        _item = new VehicleTorraTroRoom(_tmpId,_tmpVehicleId,_tmpModified,_tmpIsDeleted,_tmpLatitude,_tmpLongitude,_tmpName,_tmpDescription,_tmpHasGasStation);
                        _result.add(_item);
                    }
                    // Returning inside try still lets the finally close the cursor; the list holds
                    // plain objects, so it stays usable after the close.
                    return _result;
                } finally {
                    // Runs on a normal return and on any exception, including a throw from
                    // getColumnIndexOrThrow.
                    _cursor.close();
                }
            // Kind 1 uses the same all-rows mapping as kind 0, so the caller's query alone decides
            // which rows come back.
            case 1:
                Cursor _cursor1 = DBUtil.query(VehicleTorraTroRoomDao_Impl.getDatabase(dao), query, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor1, "id");
                    final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor1, "vehicleId");
                    final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor1, "modified");
                    final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor1, "deleted");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor1, "lat");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor1, "lng");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor1, "name");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor1, "desc");
                    final int _cursorIndexOfHasGasStation = CursorUtil.getColumnIndexOrThrow(_cursor1, "gas");
                    // For example, a query matching three rows yields a list of size three in
                    // cursor order.
                    final List<VehicleTorraTroRoom> _result = new ArrayList<VehicleTorraTroRoom>(_cursor1.getCount());
                    while(_cursor1.moveToNext()) {
                        final VehicleTorraTroRoom _item;
                        final String _tmpId;
                        if (_cursor1.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor1.getString(_cursorIndexOfId);
                        }
                        final String _tmpVehicleId;
                        if (_cursor1.isNull(_cursorIndexOfVehicleId)) {
                            _tmpVehicleId = null;
                        } else {
                            _tmpVehicleId = _cursor1.getString(_cursorIndexOfVehicleId);
                        }
                        final long _tmpModified;
                        _tmpModified = _cursor1.getLong(_cursorIndexOfModified);
                        final boolean _tmpIsDeleted;
                        final int _tmp_2;
                        // A stored deleted value of 0 gives false; any other integer gives true.
                        _tmp_2 = _cursor1.getInt(_cursorIndexOfIsDeleted);
                        _tmpIsDeleted = _tmp_2 != 0;
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor1.getDouble(_cursorIndexOfLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor1.getDouble(_cursorIndexOfLongitude);
                        final String _tmpName;
                        if (_cursor1.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor1.getString(_cursorIndexOfName);
                        }
                        final String _tmpDescription;
                        if (_cursor1.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor1.getString(_cursorIndexOfDescription);
                        }
                        final boolean _tmpHasGasStation;
                        final int _tmp_3;
                        _tmp_3 = _cursor1.getInt(_cursorIndexOfHasGasStation);
                        _tmpHasGasStation = _tmp_3 != 0;
                        _item = new VehicleTorraTroRoom(_tmpId,_tmpVehicleId,_tmpModified,_tmpIsDeleted,_tmpLatitude,_tmpLongitude,_tmpName,_tmpDescription,_tmpHasGasStation);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor1.close();
                }
            // Kind 2 repeats the all-rows mapping, so any change to how a row becomes an object
            // must be made in every list branch and in the single-row branches to keep them in
            // step.
            case 2:
                Cursor _cursor2 = DBUtil.query(VehicleTorraTroRoomDao_Impl.getDatabase(dao), query, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor2, "id");
                    final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor2, "vehicleId");
                    final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor2, "modified");
                    final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor2, "deleted");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor2, "lat");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor2, "lng");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor2, "name");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor2, "desc");
                    final int _cursorIndexOfHasGasStation = CursorUtil.getColumnIndexOrThrow(_cursor2, "gas");
                    final List<VehicleTorraTroRoom> _result = new ArrayList<VehicleTorraTroRoom>(_cursor2.getCount());
                    while(_cursor2.moveToNext()) {
                        final VehicleTorraTroRoom _item;
                        final String _tmpId;
                        if (_cursor2.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor2.getString(_cursorIndexOfId);
                        }
                        final String _tmpVehicleId;
                        if (_cursor2.isNull(_cursorIndexOfVehicleId)) {
                            _tmpVehicleId = null;
                        } else {
                            _tmpVehicleId = _cursor2.getString(_cursorIndexOfVehicleId);
                        }
                        final long _tmpModified;
                        _tmpModified = _cursor2.getLong(_cursorIndexOfModified);
                        final boolean _tmpIsDeleted;
                        final int _tmp_4;
                        _tmp_4 = _cursor2.getInt(_cursorIndexOfIsDeleted);
                        _tmpIsDeleted = _tmp_4 != 0;
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor2.getDouble(_cursorIndexOfLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor2.getDouble(_cursorIndexOfLongitude);
                        final String _tmpName;
                        if (_cursor2.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor2.getString(_cursorIndexOfName);
                        }
                        final String _tmpDescription;
                        if (_cursor2.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor2.getString(_cursorIndexOfDescription);
                        }
                        final boolean _tmpHasGasStation;
                        final int _tmp_5;
                        _tmp_5 = _cursor2.getInt(_cursorIndexOfHasGasStation);
                        _tmpHasGasStation = _tmp_5 != 0;
                        _item = new VehicleTorraTroRoom(_tmpId,_tmpVehicleId,_tmpModified,_tmpIsDeleted,_tmpLatitude,_tmpLongitude,_tmpName,_tmpDescription,_tmpHasGasStation);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor2.close();
                }
            // Kind 3 expects a scalar result and reads column 0 by position rather than by name,
            // so the value wanted must be the query's first selected column.
            case 3:
                Cursor _cursor3 = DBUtil.query(VehicleTorraTroRoomDao_Impl.getDatabase(dao), query, false, null);
                try {
                    final Long _result;
                    // Only the first row counts and later rows are ignored. An empty result and a
                    // NULL value both give null, while a stored 42 gives Long 42.
                    if (_cursor3.moveToFirst()) {
                        Long _tmp_6;
                        if (_cursor3.isNull(0)) {
                            _tmp_6 = null;
                        } else {
                            // The primitive from getLong is boxed into the Long result.
                            _tmp_6 = _cursor3.getLong(0);
                        }
                        _result = _tmp_6;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor3.close();
                }
            // Kind 4 maps only the first row, with the same column rules as the list branches, and
            // requires that such a row exists.
            case 4:
                Cursor _cursor4 = DBUtil.query(VehicleTorraTroRoomDao_Impl.getDatabase(dao), query, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor4, "id");
                    final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor4, "vehicleId");
                    final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor4, "modified");
                    final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor4, "deleted");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor4, "lat");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor4, "lng");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor4, "name");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor4, "desc");
                    final int _cursorIndexOfHasGasStation = CursorUtil.getColumnIndexOrThrow(_cursor4, "gas");
                    final VehicleTorraTroRoom _result;
                    // moveToFirst returns false on an empty cursor, which leaves _result null for
                    // the check below; rows after the first are never read.
                    if (_cursor4.moveToFirst()) {
                        final String _tmpId;
                        if (_cursor4.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor4.getString(_cursorIndexOfId);
                        }
                        final String _tmpVehicleId;
                        if (_cursor4.isNull(_cursorIndexOfVehicleId)) {
                            _tmpVehicleId = null;
                        } else {
                            _tmpVehicleId = _cursor4.getString(_cursorIndexOfVehicleId);
                        }
                        final long _tmpModified;
                        _tmpModified = _cursor4.getLong(_cursorIndexOfModified);
                        final boolean _tmpIsDeleted;
                        final int _tmp_7;
                        _tmp_7 = _cursor4.getInt(_cursorIndexOfIsDeleted);
                        _tmpIsDeleted = _tmp_7 != 0;
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor4.getDouble(_cursorIndexOfLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor4.getDouble(_cursorIndexOfLongitude);
                        final String _tmpName;
                        if (_cursor4.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor4.getString(_cursorIndexOfName);
                        }
                        final String _tmpDescription;
                        if (_cursor4.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor4.getString(_cursorIndexOfDescription);
                        }
                        final boolean _tmpHasGasStation;
                        final int _tmp_8;
                        _tmp_8 = _cursor4.getInt(_cursorIndexOfHasGasStation);
                        _tmpHasGasStation = _tmp_8 != 0;
                        // Built from the first row only, so a query that matches several rows
                        // still yields one object.
                        _result = new VehicleTorraTroRoom(_tmpId,_tmpVehicleId,_tmpModified,_tmpIsDeleted,_tmpLatitude,_tmpLongitude,_tmpName,_tmpDescription,_tmpHasGasStation);
                    } else {
                        _result = null;
                    }
                    // An empty result raises EmptyResultSetException with the query's SQL text in
                    // its message, instead of returning null; the finally still closes the cursor.
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + query.getSql());
                    }
                    return _result;
                } finally {
                    _cursor4.close();
                }
            // Kind 5 reads the first row as kind 4 does but returns null when there is no row, so
            // callers must handle null.
            case 5:
                Cursor _cursor5 = DBUtil.query(VehicleTorraTroRoomDao_Impl.getDatabase(dao), query, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor5, "id");
                    final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor5, "vehicleId");
                    final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor5, "modified");
                    final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor5, "deleted");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor5, "lat");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor5, "lng");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor5, "name");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor5, "desc");
                    final int _cursorIndexOfHasGasStation = CursorUtil.getColumnIndexOrThrow(_cursor5, "gas");
                    final VehicleTorraTroRoom _result;
                    if (_cursor5.moveToFirst()) {
                        final String _tmpId;
                        if (_cursor5.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor5.getString(_cursorIndexOfId);
                        }
                        final String _tmpVehicleId;
                        if (_cursor5.isNull(_cursorIndexOfVehicleId)) {
                            _tmpVehicleId = null;
                        } else {
                            _tmpVehicleId = _cursor5.getString(_cursorIndexOfVehicleId);
                        }
                        final long _tmpModified;
                        _tmpModified = _cursor5.getLong(_cursorIndexOfModified);
                        final boolean _tmpIsDeleted;
                        final int _tmp_9;
                        _tmp_9 = _cursor5.getInt(_cursorIndexOfIsDeleted);
                        _tmpIsDeleted = _tmp_9 != 0;
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor5.getDouble(_cursorIndexOfLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor5.getDouble(_cursorIndexOfLongitude);
                        final String _tmpName;
                        if (_cursor5.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor5.getString(_cursorIndexOfName);
                        }
                        final String _tmpDescription;
                        if (_cursor5.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor5.getString(_cursorIndexOfDescription);
                        }
                        final boolean _tmpHasGasStation;
                        final int _tmp_10;
                        _tmp_10 = _cursor5.getInt(_cursorIndexOfHasGasStation);
                        _tmpHasGasStation = _tmp_10 != 0;
                        _result = new VehicleTorraTroRoom(_tmpId,_tmpVehicleId,_tmpModified,_tmpIsDeleted,_tmpLatitude,_tmpLongitude,_tmpName,_tmpDescription,_tmpHasGasStation);
                    } else {
                        _result = null;
                    }
                    // Null here means no row came back; a row whose text columns are all NULL
                    // still produces a non-null object.
                    return _result;
                } finally {
                    _cursor5.close();
                }
            // Kind 6 behaves like kind 5: it maps the first row, or returns null when the result
            // is empty.
            case 6:
                Cursor _cursor6 = DBUtil.query(VehicleTorraTroRoomDao_Impl.getDatabase(dao), query, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor6, "id");
                    final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor6, "vehicleId");
                    final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor6, "modified");
                    final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor6, "deleted");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor6, "lat");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor6, "lng");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor6, "name");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor6, "desc");
                    final int _cursorIndexOfHasGasStation = CursorUtil.getColumnIndexOrThrow(_cursor6, "gas");
                    final VehicleTorraTroRoom _result;
                    if (_cursor6.moveToFirst()) {
                        final String _tmpId;
                        if (_cursor6.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor6.getString(_cursorIndexOfId);
                        }
                        final String _tmpVehicleId;
                        if (_cursor6.isNull(_cursorIndexOfVehicleId)) {
                            _tmpVehicleId = null;
                        } else {
                            _tmpVehicleId = _cursor6.getString(_cursorIndexOfVehicleId);
                        }
                        final long _tmpModified;
                        _tmpModified = _cursor6.getLong(_cursorIndexOfModified);
                        final boolean _tmpIsDeleted;
                        final int _tmp_11;
                        _tmp_11 = _cursor6.getInt(_cursorIndexOfIsDeleted);
                        _tmpIsDeleted = _tmp_11 != 0;
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor6.getDouble(_cursorIndexOfLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor6.getDouble(_cursorIndexOfLongitude);
                        final String _tmpName;
                        if (_cursor6.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor6.getString(_cursorIndexOfName);
                        }
                        final String _tmpDescription;
                        if (_cursor6.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor6.getString(_cursorIndexOfDescription);
                        }
                        final boolean _tmpHasGasStation;
                        final int _tmp_12;
                        _tmp_12 = _cursor6.getInt(_cursorIndexOfHasGasStation);
                        _tmpHasGasStation = _tmp_12 != 0;
                        _result = new VehicleTorraTroRoom(_tmpId,_tmpVehicleId,_tmpModified,_tmpIsDeleted,_tmpLatitude,_tmpLongitude,_tmpName,_tmpDescription,_tmpHasGasStation);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closing here also runs if a getter throws partway through a row, so a
                    // single-row branch never leaves its cursor open.
                    _cursor6.close();
                }
        }
    }

    /**
     * Releases the query when the garbage collector finalizes this task, and this is the only
     * place it is released; RoomSQLiteQuery.release returns the statement to Room's pool, so
     * nothing may use the query afterwards. The JVM finalizes an object at most once, so release
     * runs at most once per task.
     */
    @Override
    public final void finalize() {
        // Each branch performs the same single release, so the outcome does not depend on kind.
        switch (kind) {
            case 0:
            default:
                        query.release();
                return;
            case 1:
                        query.release();
                return;
            case 2:
                        query.release();
                return;
            case 3:
                        query.release();
                return;
            case 4:
                        query.release();
                return;
            case 5:
                        query.release();
                return;
            case 6:
                        query.release();
                return;
            case 7:
                        query.release();
                return;
        }
    }
}
