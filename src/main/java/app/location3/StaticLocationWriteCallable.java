/*
 * Writes a batch of rows through the DAO's adapters inside one database transaction: kind 0
 * inserts the array, and any other kind deletes it. If the write throws, the transaction is ended
 * without being marked successful, so none of the batch is kept.
 */
package app.location3;

import java.util.concurrent.Callable;

import pl.taltaza.motolog.app.dal.room.staticmotolocation.StaticTorraTroRoomDao_Impl;

/**
 * Batch writes for StaticTorraTroRoomDao_Impl.
 * Writes an array of rows in one transaction: kind 0 inserts them, any other kind deletes them.
 */
public final class StaticLocationWriteCallable implements Callable {
    public final int kind;
    public final StaticTorraTroRoom[] rows;
    public final StaticTorraTroRoomDao_Impl dao;

    public StaticLocationWriteCallable(StaticTorraTroRoomDao_Impl dao, StaticTorraTroRoom[] rows, int kind) {
        this.dao = dao;
        this.rows = rows;
        this.kind = kind;
    }

    @Override
    public Object call() {
        StaticTorraTroRoomDao_Impl.getDatabase(this.dao).beginTransaction();
        try {
            if (this.kind == 0) {
                StaticTorraTroRoomDao_Impl.getInsertionAdapter(this.dao).insert(this.rows);
            } else {
                StaticTorraTroRoomDao_Impl.getDeletionAdapter(this.dao).handleMultiple(this.rows);
            }
            // Reached only when the insert or delete did not throw. Without this mark,
            // endTransaction rolls back the whole batch.
            StaticTorraTroRoomDao_Impl.getDatabase(this.dao).setTransactionSuccessful();
            return null;
        } finally {
            // Runs on success and on failure, so the transaction begun above never stays open.
            StaticTorraTroRoomDao_Impl.getDatabase(this.dao).endTransaction();
        }
    }
}
