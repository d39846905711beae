/*
 * Runs one prepared delete inside a database transaction, hands the statement back to the DAO
 * afterwards and returns null from call.
 */
package tasks;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import pl.taltaza.motolog.app.dal.room.debuglog.DebugLogDao_Impl;

/**
 * The callable DebugLogDao_Impl.deleteAll runs (kind 7): empties the DebugLog table through the
 * DAO's prepared "DELETE FROM DebugLog".
 */
public final class ThrowableWrapper implements Callable {
    public final DebugLogDao_Impl dao;
    public final int kind;

    public ThrowableWrapper(DebugLogDao_Impl dao, int kind) {
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    public Object call() {
        // The statement is acquired outside both try blocks, so the outer finally releases it even
        // if beginTransaction throws.
        SupportSQLiteStatement stmt = DebugLogDao_Impl.getDeleteAllStatement(this.dao).acquire();
        try {
            DebugLogDao_Impl.getDatabase(this.dao).beginTransaction();
            try {
                stmt.executeUpdateDelete();
                // This is reached only if the delete returns; otherwise endTransaction ends the
                // transaction without success and the delete is rolled back.
                DebugLogDao_Impl.getDatabase(this.dao).setTransactionSuccessful();
            } finally {
                DebugLogDao_Impl.getDatabase(this.dao).endTransaction();
            }
        } finally {
            DebugLogDao_Impl.getDeleteAllStatement(this.dao).release(stmt);
        }
        return null;
    }
}
