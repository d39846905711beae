/*
 * Keeps bills in Room rows whose data column holds the whole Bill as Gson JSON, with the remote
 * dao also serving as the vehicle repository, on top of CombinedTripRepository. toRoomModel and
 * toModelId convert in both directions. observeSources starts the attachment sync for a bill
 * before handing over to the base class. observeBillsForVehicle reduces each emitted bill list to
 * one mileage value.
 */
package app.bill

import app.attachment2.AttachmentManager
import app.attachment2.AttachmentWorkScheduler as DefaultAttachmentManager
import app.trip3.RoomDao
import app.factories.PermissionRepository
import app.remote.BillRemoteDao
import app.tags.VehicleTagRepository
import app.trip3.CombinedTripRepository
import app.user.identity.VehicleModelRepository
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Flowable
import javax.inject.Inject
import pl.taltaza.motolog.app.dal.room.RoomModel
import pl.taltaza.motolog.app.dal.room.bill.BillRoom
import pl.taltaza.motolog.common.model.bill.Bill

class BillRepository2 @Inject constructor(
    permissionDao: PermissionRepository,
    localDao: BillDataSource,
    remoteDao: BillRemoteDao,
    attachmentManager: AttachmentManager,
    tagCustomDao: VehicleTagRepository,
    gson: Gson,
) : CombinedTripRepository<Bill>(),
    BillRepository {
    @JvmField val permissionDao = permissionDao
    @JvmField val remoteDao = remoteDao
    @JvmField val attachmentManager = attachmentManager
    @JvmField val tagCustomDao = tagCustomDao
    @JvmField val gson = gson


    /**
     * The local data source reaches the base class only through this property.
     */
    override val dao: RoomDao<Bill> = localDao

    override fun vehicleRepository(): VehicleModelRepository = this.remoteDao

    override fun toModelId(roomModel: RoomModel): Bill? {
        // Any RoomModel that is not a BillRoom throws ClassCastException here.
        val data = (roomModel as BillRoom).data
        // Only the JSON column is read, so the bill's id, vehicleId and modified come from the
        // JSON and not from the row's own columns.
        return gson.fromJson(data, Bill::class.java)
    }

    override fun toRoomModel(model: Bill): RoomModel {
        // id, vehicleId and modified are copied into their own columns, while the JSON keeps the
        // full bill, including those fields again.
        return BillRoom(model.id, model.vehicleId, model.modified, gson.toJson(model))
    }

    override fun permissionRepository(): PermissionRepository = this.permissionDao

    override fun observeSources(model: Bill): Completable {
        (this.attachmentManager as DefaultAttachmentManager).syncAttachments(model.vehicleId, model.id)
        // The attachment sync is started at call time, before the base class's Completable exists;
        // the cast throws if the injected manager is not an AttachmentWorkScheduler.
        return super.observeSources(model)
    }

    fun observeBillsForVehicle(vehicleId: String): Flowable<Double> {
        // The greatest mileage of the vehicle's bills, 0.0 without bills; a tie keeps the earlier
        // bill (SwitchFunction kind 0x11).
        val mapped = observeItems(vehicleId).map { bills -> bills.fold(null as Bill?) { max, bill -> if (max == null || max.mileage < bill.mileage) bill else max }?.mileage ?: 0.0 }
        // Any error reads as 0.0 (SwitchFunction kind 0x12).
        return mapped.onErrorReturnItem(0.0)
    }
}
