/*
 * Wraps one write on a TripForUpload record as a Callable so it can run later or on another
 * thread: kind 0 inserts the record through the DAO's insertion adapter, and any other kind
 * deletes it through its deletion adapter. The database and both adapters are reached through
 * static accessors given the DAO instance.
 */
package app.dispatch;

import java.util.concurrent.Callable;

import pl.taltaza.motolog.app.firebase.trip.TripForUpload;
import pl.taltaza.motolog.app.firebase.trip.TripForUploadDao_Impl;

public final class TripForUploadCallable implements Callable {
    public final int kind;
    public final TripForUpload upload;
    public final TripForUploadDao_Impl dao;

    public TripForUploadCallable(TripForUploadDao_Impl tripForUploadDao_Impl, TripForUpload tripForUpload, int i) {
        this.kind = i;
        this.upload = tripForUpload;
        this.dao = tripForUploadDao_Impl;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0:
                // endTransaction runs in finally so the transaction closes even when insert
                // throws; if setTransactionSuccessful was not reached, Room rolls the write back,
                // and call returns null either way.
                TripForUploadDao_Impl.getDb(this.dao).beginTransaction();
                try {
                    TripForUploadDao_Impl.getInsertionAdapter(this.dao).insert(this.upload);
                    TripForUploadDao_Impl.getDb(this.dao).setTransactionSuccessful();
                    return null;
                } finally {
                    TripForUploadDao_Impl.getDb(this.dao).endTransaction();
                }
            default:
                TripForUploadDao_Impl.getDb(this.dao).beginTransaction();
                try {
                    TripForUploadDao_Impl.getDeletionAdapter(this.dao).handle(this.upload);
                    TripForUploadDao_Impl.getDb(this.dao).setTransactionSuccessful();
                    return null;
                } finally {
                    TripForUploadDao_Impl.getDb(this.dao).endTransaction();
                }
        }
    }
}
