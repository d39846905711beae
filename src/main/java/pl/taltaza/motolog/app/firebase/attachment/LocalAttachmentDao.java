/*
 * Declares the Room operations on the LocalAttachment table: inserts that overwrite on key
 * conflict, deletes by entity or by vehicle, and lookups by file id, vehicle id, several vehicle
 * ids, or vehicle and model id. The Flowable lookups are observable queries over the table,
 * itemMaybe yields at most one result, and insert, delete and deleteByVehicleId block on the
 * caller's thread.
 */
package pl.taltaza.motolog.app.firebase.attachment;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.io.Serializable;
import java.util.List;

@Dao
public interface LocalAttachmentDao extends Serializable {
    /**
     * REPLACE means inserting an attachment whose primary key already exists replaces that stored
     * row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(LocalAttachment attachment);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertCompletable(LocalAttachment attachment);

    @Delete
    void delete(LocalAttachment attachment);

    @Query("SELECT * FROM LocalAttachment WHERE fileId = :fileId")
    Flowable<LocalAttachment> item(String fileId);

    @Query("SELECT * FROM LocalAttachment WHERE fileId = :fileId")
    Maybe<LocalAttachment> itemMaybe(String fileId);

    @Query("SELECT * FROM LocalAttachment WHERE vehicleId = :vehicleId")
    Flowable<List<LocalAttachment>> byVehicleId(String vehicleId);

    @Query("SELECT * FROM LocalAttachment WHERE vehicleId IN(:vehicleIds)")
    Flowable<List<LocalAttachment>> byVehicleIds(String[] vehicleIds);

    @Query("SELECT DISTINCT vehicleId FROM LocalAttachment")
    Flowable<List<String>> uniqueVehicleIds();

    /**
     * Returns the number of rows removed, zero if the vehicle had none.
     */
    @Query("DELETE FROM LocalAttachment WHERE vehicleId = :vehicleId")
    int deleteByVehicleId(String vehicleId);

    @Query("SELECT * FROM LocalAttachment WHERE vehicleId = :vehicleId AND modelId = :modelId")
    Flowable<List<LocalAttachment>> byVehicleIdModelId(String vehicleId, String modelId);
}
