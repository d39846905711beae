/*
 * Declares the Room reads and writes for reminder rows, each scoped to one vehicle through
 * vehicleId. The implementation class binds each annotated method's SQL. List queries return rows
 * newest first by modified. Row and list reads come both as streams that re-run when the table
 * changes and as one-shot results, so callers choose between observing and reading once.
 */
package pl.taltaza.motolog.app.dal.room.reminder;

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
public interface ReminderRoomDao extends Serializable {

    @Query("SELECT * FROM ReminderRoom WHERE vehicleId = :vehicleId ORDER BY modified DESC")
    Flowable items(String vehicleId);

    @Query("SELECT * FROM ReminderRoom WHERE vehicleId = :vehicleId ORDER BY modified DESC")
    Maybe itemsMaybe(String vehicleId);

    @Query("SELECT * FROM ReminderRoom WHERE vehicleId = :vehicleId ORDER BY modified DESC LIMIT :limitTo")
    Flowable itemsLimited(String vehicleId, int limitTo);

    /**
     * ifnull turns the NULL that max returns over zero matching rows into 0, so a vehicle with no
     * reminders yields 0 instead of no value.
     */
    @Query("SELECT ifnull(max(modified), 0) FROM ReminderRoom WHERE vehicleId = :vehicleId")
    Flowable maxModified(String vehicleId);

    @Query("SELECT * FROM ReminderRoom WHERE vehicleId = :vehicleId AND id = :modelId")
    Flowable item(String vehicleId, String modelId);

    @Query("SELECT * FROM ReminderRoom WHERE vehicleId = :vehicleId AND id = :modelId")
    Single<ReminderRoom> itemSingle(String vehicleId, String modelId);

    @Query("SELECT * FROM ReminderRoom WHERE vehicleId = :vehicleId AND id = :modelId")
    Maybe itemMaybe(String vehicleId, String modelId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ReminderRoom model);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insert(ReminderRoom... models);

    @Delete
    Completable delete(ReminderRoom... models);

    @Delete
    void delete(ReminderRoom model);

    @Query("DELETE FROM ReminderRoom WHERE vehicleId = :vehicleId")
    void deleteByVehicleId(String vehicleId);
}
