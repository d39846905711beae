/*
 * Declares the Room reads and writes for the FillRoom table, each scoped by vehicleId and, for
 * single rows, by id. Flowable reads re-emit when the table changes, while the Single and Maybe
 * reads run once. Array inserts and deletes return a Completable that does nothing until
 * subscribed. Only the bulk delete by vehicle runs at once on the caller's thread.
 */
package pl.taltaza.motolog.app.dal.room.fill;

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
public interface FillRoomDao extends Serializable {
    @Query("SELECT * FROM FillRoom WHERE vehicleId = :vehicleId ORDER BY modified DESC LIMIT :limitTo")
    Flowable itemsLimited(String vehicleId, int limitTo);

    @Query("SELECT * FROM FillRoom WHERE vehicleId = :vehicleId ORDER BY modified DESC")
    Flowable items(String vehicleId);

    @Query("SELECT * FROM FillRoom WHERE vehicleId = :vehicleId AND id = :modelId")
    Single<FillRoom> itemSingle(String vehicleId, String modelId);

    @Query("SELECT * FROM FillRoom WHERE vehicleId = :vehicleId ORDER BY modified DESC")
    Maybe itemsMaybe(String vehicleId);

    @Query("SELECT * FROM FillRoom WHERE vehicleId = :vehicleId AND id = :modelId")
    Flowable item(String vehicleId, String modelId);

    @Query("SELECT * FROM FillRoom WHERE vehicleId = :vehicleId AND id = :modelId")
    Maybe itemMaybe(String vehicleId, String modelId);

    /**
     * With no rows for the vehicle, max gives NULL and ifnull turns it into 0; rows modified 100
     * and 250 give 250.
     */
    @Query("SELECT ifnull(max(modified), 0) FROM FillRoom WHERE vehicleId = :vehicleId")
    Flowable maxModified(String vehicleId);

    /**
     * REPLACE drops any row whose key clashes and writes the new one, so inserting an existing id
     * overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insert(FillRoom... items);

    @Delete
    Completable delete(FillRoom... items);

    @Query("DELETE FROM FillRoom WHERE vehicleId = :vehicleId")
    void deleteByVehicleId(String vehicleId);
}
