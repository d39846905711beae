/*
 * Room contract for the DebugLog table: reactive reads of all rows or of an inclusive timestamp
 * range, a replacing single-row insert, and a delete of every row, with the writes as
 * Completables.
 */
package pl.taltaza.motolog.app.dal.room.debuglog;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.io.Serializable;

@Dao
public interface DebugLogDao extends Serializable {

    @Query("SELECT * FROM DebugLog")
    Flowable selectAll();

    @Query("SELECT * FROM DebugLog WHERE timestamp >= :fromTimestamp AND timestamp <= :toTimestamp")
    Flowable select(long fromTimestamp, long toTimestamp);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insert(DebugLog debugLog);

    @Query("DELETE FROM DebugLog")
    Completable deleteAll();
}
