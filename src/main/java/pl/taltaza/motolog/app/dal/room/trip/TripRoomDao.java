/*
 * Declares Room access to TripRoom rows kept per vehicle. It covers inserts that replace existing
 * rows and deletes, each in reactive and blocking forms. It also covers reads of all trips, of the
 * newest few, or of one trip by id, a bulk delete by vehicle, and the latest modified stamp.
 */
package pl.taltaza.motolog.app.dal.room.trip;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.io.Serializable;

@Dao
public interface TripRoomDao extends Serializable {

  /**
   * REPLACE overwrites a row whose key already exists instead of failing the insert.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  Completable insert(final TripRoom... items);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insert(final TripRoom consumption);

  @Delete
  Completable delete(final TripRoom... items);

  @Delete
  void delete(final TripRoom consumption);

  @Query("SELECT * FROM TripRoom WHERE vehicleId = :vehicleId ORDER BY modified DESC")
  Flowable items(final String vehicleId);

  @Query("SELECT * FROM TripRoom WHERE vehicleId = :vehicleId ORDER BY modified DESC")
  Maybe itemsMaybe(final String vehicleId);

  /**
   * For example, with five trips and limitTo 3, the three most recently modified trips are
   * returned.
   */
  @Query("SELECT * FROM TripRoom WHERE vehicleId = :vehicleId ORDER BY modified DESC LIMIT :limitTo")
  Flowable itemsLimited(final String vehicleId, final int limitTo);

  @Query("SELECT * FROM TripRoom WHERE vehicleId = :vehicleId AND id = :tripId")
  Flowable item(final String vehicleId, final String tripId);

  @Query("SELECT * FROM TripRoom WHERE vehicleId = :vehicleId AND id = :tripId")
  Maybe itemMaybe(final String vehicleId, final String tripId);

  @Query("SELECT * FROM TripRoom WHERE vehicleId = :vehicleId AND id = :tripId")
  Single<TripRoom> itemSingle(final String vehicleId, final String tripId);

  @Query("DELETE FROM TripRoom WHERE vehicleId = :vehicleId")
  void deleteByVehicleId(final String vehicleId);

  /**
   * Yields 0 when the vehicle has no trips; for example, stamps 5 and 12 give 12, and no trips
   * give 0.
   */
  @Query("SELECT ifnull(max(modified), 0) FROM TripRoom WHERE vehicleId = :vehicleId")
  Flowable maxModified(final String vehicleId);
}
