/*
 * Declares Room operations on TripForUpload records: insert and delete as Completables, a blocking
 * delete of all rows for a vehicle, and a one-shot lookup of all records for a user.
 */
package pl.taltaza.motolog.app.firebase.trip;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.io.Serializable;
import java.util.List;

@Dao
public interface TripForUploadDao extends Serializable {
    /**
     * Overwrites any stored record with the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insert(TripForUpload tripForUpload);

    @Delete
    Completable delete(TripForUpload tripForUpload);

    @Query("DELETE FROM TripForUpload WHERE vehicleId = :vehicleId")
    void deleteByVehicleId(String vehicleId);

    @Query("SELECT * FROM TripForUpload WHERE userId = :userId")
    Maybe<List<TripForUpload>> itemsMaybe(String userId);

}
