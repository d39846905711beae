/*
 * Declares Room reads and writes for the StaticTorraTroRoom table. Rows can be looked up either by
 * id or by matching both the latShort and lngShort strings. Writes come in a blocking single-row
 * form and a deferred Completable form for several rows.
 */
package pl.taltaza.motolog.app.dal.room.staticmotolocation;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.io.Serializable;

import app.location3.StaticTorraTroRoom;

/**
 * Room DAO for StaticTorraTroRoom rows, stored in the StaticTorraTroRoom table.
 */
@Dao
public interface StaticTorraTroRoomDao extends Serializable {

    @Query("SELECT * FROM StaticTorraTroRoom")
    Maybe all();

    @Query("SELECT * FROM StaticTorraTroRoom WHERE id = :id")
    Single<StaticTorraTroRoom> byId(String id);

    @Query("SELECT * FROM StaticTorraTroRoom WHERE latShort = :latShort AND lngShort = :lngShort")
    Maybe byLatLngShort(String latShort, String lngShort);

    /**
     * REPLACE makes an insert with an existing primary key overwrite that row rather than fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StaticTorraTroRoom model);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insert(StaticTorraTroRoom... models);

    @Delete
    Completable delete(StaticTorraTroRoom... models);

    @Delete
    void delete(StaticTorraTroRoom model);
}
