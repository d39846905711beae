package app.bill2

import aa.N_2
import app.bill.BillDao
import app.detail.ViewBindingFactory
import app.firebase.FirebaseEndpoint
import app.remote.BillRemoteDao
import app.repo.FunctionWrapper
import app.sync.BaseRepository
import app.trip3.RoomDao
import app.userroles.VehicleRolesViewModel
import c5.F_2
import c5.T_2
import com.google.gson.Gson
import f5.G_2
import Q4.C_2
import Q4.s_2
import javax.inject.Inject
import pl.taltaza.motolog.app.dal.room.RoomModel
import pl.taltaza.motolog.app.dal.room.bill.BillRoom
import pl.taltaza.motolog.common.model.bill.Bill

class BillRepository @Inject constructor(
    private val localDao: BillDao,
    private val billRemoteDao: BillRemoteDao,
    private val firebaseEndpoint: FirebaseEndpoint,
    private val userRoleDao: VehicleRolesViewModel,
    private val gson: Gson
) : BaseRepository<Bill>() {

    override fun createBill(vehicleId: String?): T_2 {
        val item = Bill()
        // vehicleId is stored as given, even when null.
        item.vehicleId = vehicleId
        return billRemoteDao.create(item)
    }
    
    protected override fun observeModifiedBills(vehicleId: String, lastSync: Long): G_2 {
        // A negative lastSync means there is no earlier sync, so every bill is observed; otherwise
        // only bills modified since lastSync.
        val baseObservable2: s_2<N_2<Map<String, Bill>>> = if (lastSync < 0) {
            // The field name is passed with its surrounding double quotes included.
            firebaseEndpoint.observeModified(vehicleId, "\"modified\"")
        } else {
            firebaseEndpoint.observeModifiedSince(vehicleId, lastSync, "\"modified\"")
        }

        return G_2(baseObservable2, ViewBindingFactory(FunctionWrapper(11), 24), 2)

    }

    protected override fun getLocalDao(): RoomDao<Bill> {
        return localDao
    }

    protected override fun toRoomModel(model: Bill): RoomModel<Bill> {
        // The whole bill is kept as JSON; id, vehicleId and modified are also passed separately.
        return BillRoom(model.id, model.vehicleId, model.modified, gson.toJson(model))
    }

    override fun observeBillsToSync(): C_2 {
        return F_2(userRoleDao.getCurrentUserRole().A(ViewBindingFactory(FunctionWrapper(10), 23)), false)
    }
}
