/*
 * Runs a prepared Room query against the DAO's database and turns the cursor into TorraTroPropRoom
 * objects or a single Long. The caller builds one instance with the DAO, the query and a kind, and
 * call() picks a branch from the kind. Each branch opens its own cursor and closes it in a finally
 * block, so a cursor never outlives the call, even when row mapping throws. The query object is
 * shared by call() and finalize(): call() only reads it, while finalize() releases it.
 */
package tornetix;

import java.util.concurrent.Callable;

import pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoomDao_Impl;

/**
 * Runs one read query against the DAO's database and maps rows to TorraTroPropRoom. The result
 * shape depends on kind. Kinds 0, 1 and any value outside 0 to 5 return a list. Kind 2 returns a
 * nullable Long. Kind 3 returns one row or throws. Kinds 4 and 5 return one row or null.
 */
public final class TorraTroPropRoomQueryCallable implements Callable {

    /**
     * Selects the branch in call(); values outside 0 to 5 fall through to the default list branch.
     */
    public final int kind;
    /**
     * call() runs this as given and binds nothing itself, so its SQL and arguments must be
     * complete before call() runs.
     */
    public final androidx.room.RoomSQLiteQuery query;
    /**
     * Source of the database handle, fetched through the static accessor on each call rather than
     * kept in a field.
     */
    public final pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoomDao_Impl dao;

    /**
     * Only stores the three arguments; no query runs until call().
     */
    public TorraTroPropRoomQueryCallable(pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoomDao_Impl dao, androidx.room.RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.query = query;
        this.dao = dao;
    }

    @Override
    public final Object call() {
        // Every case issues the same DBUtil.query call, so the SQL decides which rows come back
        // and the kind only decides how they are shaped.
        switch (kind) {
            case 0: {
                // The null final argument means no cancellation signal, so once started the query
                // cannot be cancelled from here and runs on the thread that calls call().
                final android.database.Cursor _cursor =
                        androidx.room.util.DBUtil.query(TorraTroPropRoomDao_Impl.getDatabase(dao), query, false, null);
                try {
                    // Column positions are looked up by name once, before the loop;
                    // getColumnIndexOrThrow throws if the result lacks any of id, vehicleId,
                    // modified or data, though column order and extra columns do not matter.
                    final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfVehicleId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
                    final int _cursorIndexOfModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
                    final int _cursorIndexOfData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                    // Sized to the row count up front; with zero rows the loop never runs and an
                    // empty list, not null, is returned.
                    final java.util.ArrayList<pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoom> _result = new java.util.ArrayList<pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoom>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoom _item;
                        final java.lang.String _tmpId;
                        // The text columns id, vehicleId and data are each checked with isNull,
                        // and an SQL NULL becomes Java null.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final java.lang.String _tmpVehicleId;
                        if (_cursor.isNull(_cursorIndexOfVehicleId)) {
                            _tmpVehicleId = null;
                        } else {
                            _tmpVehicleId = _cursor.getString(_cursorIndexOfVehicleId);
                        }
                        final long _tmpModified;
                        // modified has no isNull check because it fills a primitive long; what an
                        // SQL NULL yields here is left to the cursor.
                        _tmpModified = _cursor.getLong(_cursorIndexOfModified);
                        final java.lang.String _tmpData;
                        if (_cursor.isNull(_cursorIndexOfData)) {
                            _tmpData = null;
                        } else {
                            _tmpData = _cursor.getString(_cursorIndexOfData);
                        }
                        // Constructor order is id, vehicleId, modified, data; a row with id "a",
                        // vehicleId "v", modified 5 and data NULL becomes a TorraTroPropRoom built
                        // from "a", "v", 5 and null.
                        _item = new pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoom(_tmpId,_tmpVehicleId,_tmpModified,_tmpData);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Runs after the return or after any exception in mapping, so the cursor is
                    // closed on every path.
                    _cursor.close();
                }
            }
            // Same mapping as case 0 and the default branch, line for line; a change to the row
            // mapping must be repeated in all three list branches and in the single-row cases 3 to
            // 5.
            case 1: {
                final android.database.Cursor _cursor =
                        androidx.room.util.DBUtil.query(TorraTroPropRoomDao_Impl.getDatabase(dao), query, false, null);
                try {
                    final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfVehicleId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
                    final int _cursorIndexOfModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
                    final int _cursorIndexOfData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                    final java.util.ArrayList<pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoom> _result = new java.util.ArrayList<pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoom>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoom _item;
                        final java.lang.String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final java.lang.String _tmpVehicleId;
                        if (_cursor.isNull(_cursorIndexOfVehicleId)) {
                            _tmpVehicleId = null;
                        } else {
                            _tmpVehicleId = _cursor.getString(_cursorIndexOfVehicleId);
                        }
                        final long _tmpModified;
                        _tmpModified = _cursor.getLong(_cursorIndexOfModified);
                        final java.lang.String _tmpData;
                        if (_cursor.isNull(_cursorIndexOfData)) {
                            _tmpData = null;
                        } else {
                            _tmpData = _cursor.getString(_cursorIndexOfData);
                        }
                        _item = new pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoom(_tmpId,_tmpVehicleId,_tmpModified,_tmpData);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
            // Reads only column 0 of the first row, whatever that column is named; further rows
            // and columns are ignored.
            case 2: {
                // Fallback value used when the query returns no rows.
                final java.lang.Long __result = null;
                final android.database.Cursor _cursor =
                        androidx.room.util.DBUtil.query(TorraTroPropRoomDao_Impl.getDatabase(dao), query, false, null);
                try {
                    final java.lang.Long _result;
                    // Null comes back both when there are no rows and when the first row's value
                    // is NULL, so a caller cannot tell these apart; a first row holding 42 returns
                    // Long 42.
                    if (_cursor.moveToFirst()) {
                        final java.lang.Long _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = __result;
                    }
                    // Returned as it is; unlike case 3, a missing row raises no exception.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
            // Single-row form that never returns null: only the first row is mapped, and any
            // further rows are skipped without error.
            case 3: {
                final pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoom __result = null;
                final android.database.Cursor _cursor =
                        androidx.room.util.DBUtil.query(TorraTroPropRoomDao_Impl.getDatabase(dao), query, false, null);
                try {
                    // Columns are resolved before moveToFirst, so a query lacking one of the four
                    // columns throws even when it returns no rows.
                    final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfVehicleId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
                    final int _cursorIndexOfModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
                    final int _cursorIndexOfData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                    final pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoom _result;
                    if (_cursor.moveToFirst()) {
                        final java.lang.String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final java.lang.String _tmpVehicleId;
                        if (_cursor.isNull(_cursorIndexOfVehicleId)) {
                            _tmpVehicleId = null;
                        } else {
                            _tmpVehicleId = _cursor.getString(_cursorIndexOfVehicleId);
                        }
                        final long _tmpModified;
                        _tmpModified = _cursor.getLong(_cursorIndexOfModified);
                        final java.lang.String _tmpData;
                        if (_cursor.isNull(_cursorIndexOfData)) {
                            _tmpData = null;
                        } else {
                            _tmpData = _cursor.getString(_cursorIndexOfData);
                        }
                        _result = new pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoom(_tmpId,_tmpVehicleId,_tmpModified,_tmpData);
                    } else {
                        _result = __result;
                    }
                    // _result can be null only when there was no row, because the constructor call
                    // never yields null; an empty result thus becomes an EmptyResultSetException
                    // whose message carries the SQL text from query.getSql().
                    if (_result == null) {
                        throw new androidx.room.EmptyResultSetException("Query returned empty result set: " + query.getSql());
                    }
                    return _result;
                } finally {
                    // Still closes the cursor when the EmptyResultSetException above is thrown.
                    _cursor.close();
                }
            }
            // Same as case 3 without the empty check: no rows gives null instead of an exception.
            case 4: {
                final pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoom __result = null;
                final android.database.Cursor _cursor =
                        androidx.room.util.DBUtil.query(TorraTroPropRoomDao_Impl.getDatabase(dao), query, false, null);
                try {
                    final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfVehicleId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
                    final int _cursorIndexOfModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
                    final int _cursorIndexOfData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                    final pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoom _result;
                    if (_cursor.moveToFirst()) {
                        final java.lang.String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final java.lang.String _tmpVehicleId;
                        if (_cursor.isNull(_cursorIndexOfVehicleId)) {
                            _tmpVehicleId = null;
                        } else {
                            _tmpVehicleId = _cursor.getString(_cursorIndexOfVehicleId);
                        }
                        final long _tmpModified;
                        _tmpModified = _cursor.getLong(_cursorIndexOfModified);
                        final java.lang.String _tmpData;
                        if (_cursor.isNull(_cursorIndexOfData)) {
                            _tmpData = null;
                        } else {
                            _tmpData = _cursor.getString(_cursorIndexOfData);
                        }
                        _result = new pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoom(_tmpId,_tmpVehicleId,_tmpModified,_tmpData);
                    } else {
                        _result = __result;
                    }
                    // Only the first row counts; if three rows match, the other two are dropped.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
            // Identical to case 4 line for line; the two kinds differ only in the number passed to
            // the constructor.
            case 5: {
                final pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoom __result = null;
                final android.database.Cursor _cursor =
                        androidx.room.util.DBUtil.query(TorraTroPropRoomDao_Impl.getDatabase(dao), query, false, null);
                try {
                    final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfVehicleId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
                    final int _cursorIndexOfModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
                    final int _cursorIndexOfData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                    final pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoom _result;
                    if (_cursor.moveToFirst()) {
                        final java.lang.String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final java.lang.String _tmpVehicleId;
                        if (_cursor.isNull(_cursorIndexOfVehicleId)) {
                            _tmpVehicleId = null;
                        } else {
                            _tmpVehicleId = _cursor.getString(_cursorIndexOfVehicleId);
                        }
                        final long _tmpModified;
                        _tmpModified = _cursor.getLong(_cursorIndexOfModified);
                        final java.lang.String _tmpData;
                        if (_cursor.isNull(_cursorIndexOfData)) {
                            _tmpData = null;
                        } else {
                            _tmpData = _cursor.getString(_cursorIndexOfData);
                        }
                        _result = new pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoom(_tmpId,_tmpVehicleId,_tmpModified,_tmpData);
                    } else {
                        _result = __result;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
            // Any kind other than 0 to 5, such as 6 or -1, lands here and gets the full list, the
            // same as kinds 0 and 1, rather than an error.
            default: {
                final android.database.Cursor _cursor =
                        androidx.room.util.DBUtil.query(TorraTroPropRoomDao_Impl.getDatabase(dao), query, false, null);
                try {
                    final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfVehicleId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
                    final int _cursorIndexOfModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
                    final int _cursorIndexOfData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                    final java.util.ArrayList<pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoom> _result = new java.util.ArrayList<pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoom>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoom _item;
                        final java.lang.String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final java.lang.String _tmpVehicleId;
                        if (_cursor.isNull(_cursorIndexOfVehicleId)) {
                            _tmpVehicleId = null;
                        } else {
                            _tmpVehicleId = _cursor.getString(_cursorIndexOfVehicleId);
                        }
                        final long _tmpModified;
                        _tmpModified = _cursor.getLong(_cursorIndexOfModified);
                        final java.lang.String _tmpData;
                        if (_cursor.isNull(_cursorIndexOfData)) {
                            _tmpData = null;
                        } else {
                            _tmpData = _cursor.getString(_cursorIndexOfData);
                        }
                        _item = new pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoom(_tmpId,_tmpVehicleId,_tmpModified,_tmpData);
                        _result.add(_item);
                    }
                    // An empty list when no rows match, never null.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        }
    }

    /**
     * Ties the release of the shared query to this object's finalization: it happens when the
     * garbage collector finalizes the callable, or when finalize is called directly, not when
     * call() returns. Once released, the query must not be run again, so call() must not run after
     * this.
     */
    @Override
    public final void finalize() {
        // Every branch, including default, performs the same release, so the kind has no effect on
        // what happens here.
        switch (kind) {
            case 0: {
                query.release();
                return;
            }
            case 1: {
                query.release();
                return;
            }
            case 2: {
                query.release();
                return;
            }
            case 3: {
                query.release();
                return;
            }
            case 4: {
                query.release();
                return;
            }
            case 5: {
                query.release();
                return;
            }
            default: {
                query.release();
                return;
            }
        }
    }
}
