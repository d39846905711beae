/*
 * Declares the Room queries over the SyncModified table: a batch insert that replaces existing
 * rows, a stream of every row, and a stream of modified values filtered by vehicle and entity
 * type.
 */
package pl.taltaza.motolog.app.dal.room.syncmodified;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.io.Serializable;

@Dao
public interface SyncModifiedDao extends Serializable {

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  Completable insert(SyncModified... items);

  @Query("SELECT * FROM SyncModified ")
  Flowable all();

  /**
   * Returns only the modified column, for rows that match both the vehicle and the entity type.
   */
  @Query("SELECT modified FROM SyncModified WHERE vehicleId = :vehicleId AND entityType = :entityType")
  Flowable modifiedList(final String vehicleId, final String entityType);
}
