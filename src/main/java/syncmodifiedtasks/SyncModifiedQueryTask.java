/*
 * Runs one prepared Room query on the DAO's database on the calling thread and turns the cursor
 * into a list. Kind 0 gives SyncModified rows and kind 1 gives a list of longs read from the first
 * column. The query is not released in call, so call can run more than once. The query goes back
 * to Room's pool only when the task is finalized.
 */
package syncmodifiedtasks;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import pl.taltaza.motolog.app.dal.room.syncmodified.SyncModifiedDao_Impl;
import pl.taltaza.motolog.app.dal.room.syncmodified.SyncModified;

/**
 * Reads for SyncModifiedDao_Impl (0 all, 1 modifiedList).
 * Runs one of the DAO's queries, selected by kind, and maps its rows; releases the query when collected.
 */
public final class SyncModifiedQueryTask implements Callable {
    public final int kind;
    public final RoomSQLiteQuery roomQuery;
    public final SyncModifiedDao_Impl dao;

    public SyncModifiedQueryTask(SyncModifiedDao_Impl dao, RoomSQLiteQuery roomQuery, int kind) {
        this.dao = dao;
        this.roomQuery = roomQuery;
        this.kind = kind;
    }

    /**
     * Releasing here ties the pooled query's return to garbage collection of the task, not to any
     * call.
     */
    @Override
    protected void finalize() {
        this.roomQuery.release();
    }

    @Override
    public Object call() {
        // The false argument leaves the cursor uncopied, and null passes no cancellation signal.
        Cursor cursor = DBUtil.query(SyncModifiedDao_Impl.getDatabase(this.dao), this.roomQuery, false, null);
        try {
            switch (this.kind) {
                case 0: {
                    // The list is sized from the row count. A null vehicleId or entityType stays
                    // null, while a null modified reads as 0 through getLong.
                    ArrayList<SyncModified> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        list.add(new SyncModified((cursor.isNull(cursor.getColumnIndexOrThrow("vehicleId")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("vehicleId"))), (cursor.isNull(cursor.getColumnIndexOrThrow("entityType")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("entityType"))), cursor.getLong(cursor.getColumnIndexOrThrow("modified"))));
                    }
                    return list;
                }
                case 1: {
                    ArrayList<Long> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Reads column 0 whatever its name and keeps an SQL NULL as a null entry.
                        list.add(cursor.isNull(0) ? null : cursor.getLong(0));
                    }
                    return list;
                }
                // Any other kind throws, and the finally block still closes the cursor.
                default:
                    throw new IllegalStateException("unknown query kind " + this.kind);
            }
        } finally {
            // The cursor is closed both on return and on throw.
            cursor.close();
        }
    }
}
