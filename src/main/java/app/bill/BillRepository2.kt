package app.bill

import app.attachment2.AttachmentManager
import app.attachment2.AttachmentWorkScheduler as DefaultAttachmentManager
import app.trip3.RoomDao
import app.bluetooth2.DelegatingConsumer
import app.factories.PermissionRepository
import app.stats.SwitchFunction
import app.tags.VehicleTagRepository
import app.trip3.CombinedTripRepository
import app.ui.bind.RemoteDao
import app.user.identity.VehicleModelRepository
import c5.T_2
import javax.inject.Inject
import pl.taltaza.motolog.app.dal.room.RoomModel
import pl.taltaza.motolog.app.dal.room.bill.BillRoom
import pl.taltaza.motolog.common.model.ModelWithIdAndVehicleId
import pl.taltaza.motolog.common.model.bill.Bill

/**
 * Maps Bill to BillRoom by serializing the whole Bill into data. Only data is read back, so
 * nothing in the other columns affects the loaded Bill.
 */
class BillRepository2 @Inject constructor(
    permissionDao: PermissionRepository,
    localDao: BillDataSource,
    remoteDao: RemoteDao,
    attachmentManager: AttachmentManager,
    tagCustomDao: VehicleTagRepository,
    gson: S3.f,
) : CombinedTripRepository(),
    BillRepository {
    @JvmField val permissionDao = permissionDao
    @JvmField val localDao = localDao
    @JvmField val remoteDao = remoteDao
    @JvmField val attachmentManager = attachmentManager
    @JvmField val tagCustomDao = tagCustomDao
    @JvmField val gson = gson


    override fun getRemoteDao(): VehicleModelRepository = this.remoteDao

    override fun fromRoomModel(roomModel: RoomModel): ModelWithIdAndVehicleId {
        // Throws ClassCastException for any row that is not a BillRoom.
        val data = (roomModel as BillRoom).data
        return gson.b(Bill::class.java, data) as Bill
    }

    override fun getLocalDao(): RoomDao = this.localDao

    override fun toRoomModel(model: ModelWithIdAndVehicleId): RoomModel {
        val model = model as Bill
        // id, vehicleId and modified are copied out of the Bill next to its serialized form. Both
        // come from the same object here, so they cannot disagree at write time.
        return BillRoom(model.id, model.vehicleId, model.modified, gson.h(model))
    }

    override fun getPermissionDao(): PermissionRepository = this.permissionDao

    override fun observeSources(model: ModelWithIdAndVehicleId): Q4.b {
        // Attachments for this bill are synced before the base sources are observed. The cast
        // throws for any AttachmentManager other than DefaultAttachmentManager.
        val model = model as Bill
        (this.attachmentManager as DefaultAttachmentManager).syncAttachments(model.vehicleId, model.id)
        return super.observeSources(model)
    }

    fun observeBillsForVehicle(vehicleId: String): Q4.h_2<*> {
        val mapped = observeItems(vehicleId).A(
            DelegatingConsumer(
                SwitchFunction(0x11),
                0x11
            )
        )
        return T_2(mapped, DelegatingConsumer(SwitchFunction(0x12), 0x12), 2)
    }
}
