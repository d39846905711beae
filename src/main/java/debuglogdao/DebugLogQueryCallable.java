/*
 * Runs a prepared Room query for the debug log table and turns each result row into a DebugLog,
 * returning all of them as one list. The DAO builds the query with its bound arguments and passes
 * it in with a kind number. call() opens a cursor, maps every row, then closes the cursor. The
 * query object is kept until the callable is finalized, so the same bound query can be run again
 * by later calls.
 */
package debuglogdao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import pl.taltaza.motolog.app.dal.room.debuglog.DebugLogDao_Impl;
import pl.taltaza.motolog.app.dal.room.debuglog.DebugLog;

/**
 * Reads for DebugLogDao_Impl (0 select between timestamps, 1 selectAll).
 * Runs one of the DAO's queries, selected by kind, and maps its rows; releases the query when collected.
 */
public final class DebugLogQueryCallable implements Callable {
    /**
     * Picks the mapping branch in call(); any value other than 0 or 1 makes call() throw
     * IllegalStateException after the query has already run, with the cursor still closed by the
     * finally block.
     */
    public final int kind;
    public final RoomSQLiteQuery roomQuery;
    public final DebugLogDao_Impl dao;

    public DebugLogQueryCallable(DebugLogDao_Impl dao, RoomSQLiteQuery roomQuery, int kind) {
        this.dao = dao;
        this.roomQuery = roomQuery;
        this.kind = kind;
    }

    @Override
    protected void finalize() {
        // Returns the query object to Room's shared query pool. It happens only when the callable
        // is garbage-collected, not after call(), so the bound arguments stay valid for every
        // call() until then.
        this.roomQuery.release();
    }

    @Override
    public Object call() {
        // The false argument asks for no in-memory copy of the cursor, and null passes no
        // cancellation signal.
        Cursor cursor = DBUtil.query(DebugLogDao_Impl.getDatabase(this.dao), this.roomQuery, false, null);
        try {
            switch (this.kind) {
                case 0: {
                    // The list is presized from the row count; zero rows gives an empty list, not
                    // an exception.
                    ArrayList<DebugLog> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // getColumnIndexOrThrow throws IllegalArgumentException if the result
                        // lacks a column, and a NULL message column maps to a null message instead
                        // of being read as a string.
                        list.add(new DebugLog(cursor.getLong(cursor.getColumnIndexOrThrow("id")), cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")), cursor.getInt(cursor.getColumnIndexOrThrow("logLevel")), (cursor.isNull(cursor.getColumnIndexOrThrow("message")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("message")))));
                    }
                    return list;
                }
                case 1: {
                    ArrayList<DebugLog> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        list.add(new DebugLog(cursor.getLong(cursor.getColumnIndexOrThrow("id")), cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")), cursor.getInt(cursor.getColumnIndexOrThrow("logLevel")), (cursor.isNull(cursor.getColumnIndexOrThrow("message")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("message")))));
                    }
                    return list;
                }
                default:
                    throw new IllegalStateException("unknown query kind " + this.kind);
            }
        } finally {
            // Runs on both the return and the exception path, so the cursor never outlives call().
            cursor.close();
        }
    }
}
