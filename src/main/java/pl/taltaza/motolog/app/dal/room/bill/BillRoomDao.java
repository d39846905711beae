/*
 * Room contract for bills scoped to a vehicle. It offers reactive and one-shot reads and a
 * max-modified stream. Replacing inserts and deletes come both as deferred Completables and as
 * blocking void calls, along with a bulk delete by vehicle.
 */
package pl.taltaza.motolog.app.dal.room.bill;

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
public interface BillRoomDao extends Serializable {

    @Query("SELECT * FROM BillRoom WHERE vehicleId = :vehicleId ORDER BY modified DESC")
    Flowable items(String vehicleId);

    /**
     * Same newest-first ordering as items, but truncated; a limitTo of 3 yields the three most
     * recently modified bills.
     */
    @Query("SELECT * FROM BillRoom WHERE vehicleId = :vehicleId ORDER BY modified DESC LIMIT :limitTo")
    Flowable itemsLimited(String vehicleId, int limitTo);

    @Query("SELECT * FROM BillRoom WHERE vehicleId = :vehicleId AND id = :modelId")
    Flowable item(String vehicleId, String modelId);

    @Query("SELECT * FROM BillRoom WHERE vehicleId = :vehicleId AND id = :modelId")
    Single<BillRoom> itemSingle(String vehicleId, String modelId);

    @Query("SELECT * FROM BillRoom WHERE vehicleId = :vehicleId ORDER BY modified DESC")
    Maybe itemsMaybe(String vehicleId);

    @Query("SELECT * FROM BillRoom WHERE vehicleId = :vehicleId AND id = :modelId")
    Maybe itemMaybe(String vehicleId, String modelId);

    /**
     * Emits 0 rather than null when the vehicle has no bills, since max over no rows is NULL.
     */
    @Query("SELECT ifnull(max(modified), 0) FROM BillRoom WHERE vehicleId = :vehicleId")
    Flowable maxModified(String vehicleId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insert(BillRoom... rooms);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(BillRoom room);

    @Delete()
    Completable delete(BillRoom... rooms);

    @Delete()
    void delete(BillRoom room);

    /**
     * Removes every bill of one vehicle in a single statement.
     */
    @Query("DELETE FROM BillRoom WHERE vehicleId = :vehicleId")
    void deleteByVehicleId(String vehicleId);
}
