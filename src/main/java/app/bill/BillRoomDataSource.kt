package app.bill

import app.model.BillType
import app.sync.maxModifiedFlowable
import b5.k_2
import c5.J0_2
import d5.w_2
import app.ui.bind.e
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import pl.taltaza.motolog.app.dal.room.bill.BillRoom
import pl.taltaza.motolog.app.dal.room.syncmodified.SyncModified
import app.di5.a_2
import javax.inject.Inject

/**
 * Bill rows and their sync watermark both live in the Room database. Every query result is passed
 * through a_2.c before it is returned.
 */
class BillRoomDataSource @Inject constructor(
    val database: RoomDatabaseImpl,
) : BillDataSource {

    /**
     * The type name is the key for SyncModified rows. insertSyncModified and maxModified must both
     * use it, or the stored watermark is never read back.
     */
    val billType: BillType = BillType.BILL

    override fun itemsLimited(limit: Int, vehicleId: String): J0_2<List<BillRoom>> {
        return database.billRoomDao().itemsLimited(vehicleId, limit)
            .G(a_2.c)
    }

    override fun insertAll(bills: List<BillRoom>): k_2 {
        return database.billRoomDao().insert(*bills.toTypedArray())
            .l(a_2.c)
    }

    override fun insertSyncModified(vehicleId: String, max: Long): k_2 {
        // Stores max as the watermark for this vehicle and bill type, and maxModified reads it
        // back.
        return database.syncModifiedDao().insert(
            SyncModified(vehicleId, billType.name, max)
        ).l(a_2.c)
    }

    override fun deleteAll(bills: List<BillRoom>): k_2 {
        return database.billRoomDao().delete(*bills.toTypedArray())
            .l(a_2.c)
    }

    override fun item(vehicleId: String, modelId: String): J0_2<BillRoom> {
        return database.billRoomDao().item(vehicleId, modelId)
            .G(a_2.c)
    }

    override fun itemSingle(vehicleId: String, modelId: String): e<BillRoom> {
        return database.billRoomDao().itemSingle(vehicleId, modelId)
            .k(a_2.c)
    }

    override fun items(vehicleId: String): J0_2<List<BillRoom>> {
        return database.billRoomDao().items(vehicleId)
            .G(a_2.c)
    }

    override fun itemsMaybe(vehicleId: String): w_2<List<BillRoom>> {
        return database.billRoomDao().itemsMaybe(vehicleId)
            .r(a_2.c)
    }

    override fun maxModified(vehicleId: String): J0_2<Long> {
        return database.syncModifiedDao().maxModifiedFlowable(vehicleId, billType.name)
            .G(a_2.c)
    }
}
