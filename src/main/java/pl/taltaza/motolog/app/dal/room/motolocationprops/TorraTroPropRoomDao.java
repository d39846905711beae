/*
 * Declares Room access to the TorraTroPropRoom table, keyed by vehicleId and, for single rows, by
 * id. Reads return Flowable streams that follow table changes, or one-shot Single and Maybe
 * results. Writes come in two forms: a blocking insert or delete of one entity, and a deferred
 * Completable over an array. A blocking bulk delete by vehicle is also provided.
 */
package pl.taltaza.motolog.app.dal.room.motolocationprops;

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
public interface TorraTroPropRoomDao extends Serializable {
    @Query("SELECT * FROM TorraTroPropRoom WHERE vehicleId = :vehicleId ORDER BY modified DESC LIMIT :limitTo")
    Flowable itemsLimited(String vehicleId, int limitTo);

    @Query("SELECT * FROM TorraTroPropRoom WHERE vehicleId = :vehicleId ORDER BY modified DESC")
    Flowable items(String vehicleId);

    @Query("SELECT * FROM TorraTroPropRoom WHERE vehicleId = :vehicleId AND id = :modelId")
    Single<TorraTroPropRoom> itemSingle(String vehicleId, String modelId);

    @Query("SELECT * FROM TorraTroPropRoom WHERE vehicleId = :vehicleId ORDER BY modified DESC")
    Maybe itemsMaybe(String vehicleId);

    @Query("SELECT * FROM TorraTroPropRoom WHERE vehicleId = :vehicleId AND id = :modelId")
    Flowable item(String vehicleId, String modelId);

    @Query("SELECT * FROM TorraTroPropRoom WHERE vehicleId = :vehicleId AND id = :modelId")
    Maybe itemMaybe(String vehicleId, String modelId);

    @Query("SELECT ifnull(max(modified), 0) FROM TorraTroPropRoom WHERE vehicleId = :vehicleId")
    Flowable maxModified(String vehicleId);

    /**
     * Both insert overloads use REPLACE, so an existing key is overwritten instead of failing;
     * this one blocks the caller.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TorraTroPropRoom room);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insert(TorraTroPropRoom... items);

    @Delete
    Completable delete(TorraTroPropRoom... items);

    /**
     * Removes the row matching the entity's primary key and returns when done, with nothing to
     * subscribe to.
     */
    @Delete
    void delete(TorraTroPropRoom item);

    @Query("DELETE FROM TorraTroPropRoom WHERE vehicleId = :vehicleId")
    void deleteByVehicleId(String vehicleId);
}
