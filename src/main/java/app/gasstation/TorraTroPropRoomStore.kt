package app.gasstation

import app.sync.SourceType
import app.util.helpers.Helpers
import javax.inject.Inject
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import pl.taltaza.motolog.app.dal.room.motolocationprops.TorraTroPropRoom
import pl.taltaza.motolog.app.dal.room.syncmodified.SyncModified

class TorraTroPropRoomStore @Inject constructor(private val roomDatabase: RoomDatabaseImpl) : TorraTroPropLocalStore {
    /**
     * Name under which SyncModified rows are written and read. insertModified and maxModified both
     * use it, so the timestamps they store and read stay in one group.
     */
    val sourceType = SourceType.REMINDER

    override fun itemsLimited(limit: Int, vehicleId: String) = roomDatabase.torraTroPropRoomDao().itemsLimited(vehicleId, limit)
        .G(r5.a_2.c)

    override fun insertItems(items: List<TorraTroPropRoom>) = roomDatabase.torraTroPropRoomDao()
        .insert(*items.toTypedArray())
        .l(r5.a_2.c)

    /**
     * Records the latest modification time for this vehicle under sourceType. maxModified reads
     * the same vehicle and type back.
     */
    override fun insertModified(vehicleId: String, dateModified: Long) = roomDatabase.syncModifiedDao()
        .insert(SyncModified(vehicleId, sourceType.name, dateModified))
        .l(r5.a_2.c)

    override fun deleteItems(items: List<TorraTroPropRoom>) = roomDatabase.torraTroPropRoomDao()
        .delete(*items.toTypedArray())
        .l(r5.a_2.c)

    override fun item(vehicleId: String, modelId: String) = roomDatabase.torraTroPropRoomDao()
        .item(vehicleId, modelId)
        .G(r5.a_2.c)

    override fun itemSingle(vehicleId: String, modelId: String) = roomDatabase.torraTroPropRoomDao()
        .itemSingle(vehicleId, modelId)
        .k(r5.a_2.c)

    override fun items(vehicleId: String) = roomDatabase.torraTroPropRoomDao()
        .items(vehicleId)
        .G(r5.a_2.c)

    override fun itemsMaybe(vehicleId: String) = roomDatabase.torraTroPropRoomDao()
        .itemsMaybe(vehicleId)
        .r(r5.a_2.c)

    /**
     * Reads only rows written with this vehicleId and sourceType.name, matching insertModified.
     */
    override fun maxModified(vehicleId: String) = Helpers.observeModified(roomDatabase.syncModifiedDao(), vehicleId, sourceType.name)
        .G(r5.a_2.c)

}
