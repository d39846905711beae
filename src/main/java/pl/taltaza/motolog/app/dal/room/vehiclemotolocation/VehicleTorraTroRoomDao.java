/*
 * Declares Room access to VehicleTorraTroRoom rows, which carry a vehicleId, an id, a lat/lng
 * position and a modified stamp. It covers inserts that replace existing rows and deletes, each in
 * reactive and blocking forms. It also covers reads of all rows, of the newest few, or of one row,
 * a bounding-box search, and the latest modified stamp.
 */
package pl.taltaza.motolog.app.dal.room.vehiclemotolocation;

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
public interface VehicleTorraTroRoomDao extends Serializable {

  /**
   * REPLACE overwrites an existing row with the same key rather than failing.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  Completable insert(final VehicleTorraTroRoom... items);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insert(final VehicleTorraTroRoom item);

  @Delete
  Completable delete(final VehicleTorraTroRoom... items);

  @Delete
  void delete(final VehicleTorraTroRoom item);

  @Query("SELECT * FROM VehicleTorraTroRoom WHERE vehicleId = :vehicleId ORDER BY modified DESC")
  Flowable items(final String vehicleId);

  @Query("SELECT * FROM VehicleTorraTroRoom WHERE vehicleId = :vehicleId ORDER BY modified DESC")
  Maybe itemsMaybe(final String vehicleId);

  @Query("SELECT * FROM VehicleTorraTroRoom WHERE vehicleId = :vehicleId ORDER BY modified DESC LIMIT :limitTo")
  Flowable itemsLimited(final String vehicleId, final int limitTo);

  @Query("SELECT * FROM VehicleTorraTroRoom WHERE vehicleId = :vehicleId AND id = :modelId")
  Flowable item(final String vehicleId, final String modelId);

  @Query("SELECT * FROM VehicleTorraTroRoom WHERE vehicleId = :vehicleId AND id = :modelId")
  Maybe itemMaybe(final String vehicleId, final String modelId);

  @Query("SELECT * FROM VehicleTorraTroRoom WHERE vehicleId = :vehicleId AND id = :modelId")
  Single<VehicleTorraTroRoom> itemSingle(final String vehicleId, final String modelId);

  /**
   * Uses the same filter as item, itemMaybe and itemSingle, returned as a live Flowable.
   */
  @Query("SELECT * FROM VehicleTorraTroRoom WHERE vehicleId = :vehicleId AND id = :id")
  Flowable byVehicleIdAndId(final String vehicleId, final String id);

  /**
   * Every bound is strict, so a point exactly on an edge is left out: with latFrom 50.0, a row at
   * lat 50.0 is excluded. latFrom must be below latTo for any row to match.
   */
  @Query("SELECT * FROM VehicleTorraTroRoom WHERE vehicleId = :vehicleId AND lat > :latFrom AND lat < :latTo AND lng > :lngFrom AND lng < :lngTo")
  Flowable byVehicleIdAndLatLngRange(final String vehicleId, final double latFrom, final double latTo, final double lngFrom, final double lngTo);

  /**
   * Yields 0 when the vehicle has no rows; otherwise it yields the largest stamp.
   */
  @Query("SELECT ifnull(max(modified), 0) FROM VehicleTorraTroRoom WHERE vehicleId = :vehicleId")
  Flowable maxModified(final String vehicleId);
}
