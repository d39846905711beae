package app.stats

import app.attachment2.AttachmentManager
import app.user2.AuthStateHolder
import javax.inject.Inject
import optional.OptionalValue
import app.factories.FlagSetter
import app.factories.PermissionRepository
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import app.fuel.PreferenceStore
import vehicle.VehicleRepository

class VehiclePresenter @Inject constructor(
    val rxPref: PreferenceStore,
    val vehicleDao: VehicleRepository,
    val permissionDao: PermissionRepository,
    val appUserProvider: AuthStateHolder,
    val attachmentManager: AttachmentManager): LifecycleSubscriber() {
    val currentVehicleId: s5.b<String>
    val vehicleSubject = p5.b<Any>()
    val refreshSubject = p5.b<Any>()
    val vehicleStream: c5.T_2<Any, Any>
    val vehicleIdStream: c5.T_2<Any, Any>
    val permissionRefresh: p5.b<Any>
    val combinedState: Q4.h_2<Any>
    val vehicleList: c5.T_2<Any, Any>
    val canEditStream: Q4.h_2<Any>
    val canDeleteStream: Q4.h_2<Any>
    val canShareStream: Q4.h_2<Any>

    init {
            // The current user's id is in the key, so each account keeps its own selected vehicle.
            val k = "CURRENT_VEHICLE_ID_PREF_KEY_${appUserProvider.currentUser.id}"
            val p = rxPref.rxSharedPreferences.g(k, "")
            currentVehicleId = s5.b.P(p.a())
            val h = vehicleSubject.u(LambdaAdapter(22, ReportFunction(2)))
            vehicleStream = h.A(LambdaAdapter(0, ReportFunction(14)))
            vehicleIdStream = c5.u_2(vehicleStream, LambdaAdapter(1, ReportFunction(3)), 1).A(LambdaAdapter(2, ReportFunction(4)))
            permissionRefresh = refreshSubject
            combinedState = Q4.h_2.l(permissionRefresh, vehicleStream) { i, v -> v }
            vehicleList = vehicleSubject.A(LambdaAdapter(4, ReportFunction(5)))
            // Edit, delete and share rights come from the same id stream through kinds 0, 6 and 7.
            canEditStream = vehicleIdStream.H(LambdaAdapter(14, VehicleActionFunction(this, 0)))
            canDeleteStream = vehicleIdStream.H(LambdaAdapter(20, VehicleActionFunction(this, 6)))
            canShareStream = vehicleIdStream.H(LambdaAdapter(21, VehicleActionFunction(this, 7)))
    }

    override fun onForeground() {
        vehicleDao.observeVehicles().u(Y4.a_2.a).i(bindToLifecycle()).e(refreshSubject)
        // Each stored id is resolved by kind 1, and the subscription ends with the lifecycle.
        currentVehicleId.v().O(Q4.a_2.BUFFER).H(LambdaAdapter(9, VehicleActionFunction(this, 1))).i(bindToLifecycle()).e(vehicleSubject)
        val h = c5.u_2(vehicleSubject, LambdaAdapter(10, ReportFunction(10)), 1)
        // Kind 2 schedules attachment work for the selected vehicle; kind 3 schedules it for each
        // list that refreshSubject emits.
        c5.D_2(h.A(LambdaAdapter(11, ReportFunction(11)))).a(LambdaAdapter(12, VehicleActionFunction(this, 2)))
        c5.D_2(refreshSubject).a(LambdaAdapter(13, VehicleActionFunction(this, 3)))
    }

    override fun onBackground() {
    }

    fun observeVehicle(vehicleId: String): c5.T_2<Any, Any> = permissionDao.queryByVehicle(vehicleId).A(LambdaAdapter(8, ReportFunction(9))).C(FlagSetter(3))

    fun selectVehicle(vehicle: Vehicle) {
        // Subscribers get the vehicle first; then the id is saved under the per-user key and
        // pushed to currentVehicleId.
        vehicleSubject.d(OptionalValue(vehicle))
        val id = vehicle.id
        // The key is rebuilt here, so it follows whichever user is current at call time.
        val k = "CURRENT_VEHICLE_ID_PREF_KEY_${appUserProvider.currentUser.id}"
        rxPref.rxSharedPreferences.g(k, "").b(id)
        currentVehicleId.d(id)
    }
}
