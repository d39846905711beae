/*
 * Declares Room access to the RoomTripCoord table, with every query keyed by vehicleId and tripId
 * or by vehicleId alone. It offers two Flowable readers, one Maybe reader, replace-on-conflict
 * inserts for one row or a list, and deletes by entity, by trip or by vehicle.
 */
package pl.taltaza.motolog.app.firebase.tripcoordinates;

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
public interface RoomTripCoordDao extends Serializable {

    @Query("SELECT * FROM RoomTripCoord WHERE vehicleId = :vehicleId AND tripId = :tripId")
    Flowable itemByTripId(String vehicleId, String tripId);

    /**
     * Returns at most one row for the trip: the one with the greatest time.
     */
    @Query("SELECT * FROM RoomTripCoord WHERE vehicleId = :vehicleId AND tripId = :tripId ORDER BY time desc limit 1")
    Flowable itemByTripIdNewest(String vehicleId, String tripId);

    @Query("SELECT * FROM RoomTripCoord WHERE vehicleId = :vehicleId AND tripId = :tripId")
    Maybe itemMaybeByTripId(String vehicleId, String tripId);

    /**
     * REPLACE overwrites a row whose key clashes instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(RoomTripCoord item);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<? extends RoomTripCoord> item);

    @Delete
    void delete(RoomTripCoord item);

    /**
     * Returns a Completable, so the delete runs only when subscribed, unlike the synchronous
     * deleteByVehicleId below.
     */
    @Query("DELETE FROM RoomTripCoord WHERE vehicleId = :vehicleId AND tripId = :tripId")
    Completable delete(String vehicleId, String tripId);

    @Query("DELETE FROM RoomTripCoord WHERE vehicleId = :vehicleId")
    void deleteByVehicleId(String vehicleId);
}
