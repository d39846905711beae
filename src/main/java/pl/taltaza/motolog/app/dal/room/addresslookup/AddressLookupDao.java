/*
 * Room data-access contract for AddressLookup: inserts that replace rows on key conflict, deletes,
 * and a Flowable yielding at most one row, with no ordering chosen.
 */
package pl.taltaza.motolog.app.dal.room.addresslookup;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.io.Serializable;

@Dao
public interface AddressLookupDao extends Serializable {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insert(AddressLookup... rooms);

    @Delete()
    Completable delete(AddressLookup... rooms);

    @Query("SELECT * FROM AddressLookup LIMIT 1")
    Flowable first();

}
