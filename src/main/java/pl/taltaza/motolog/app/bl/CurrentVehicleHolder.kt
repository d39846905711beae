/*
 * Tracks the current vehicle for the signed-in app user. The chosen id is kept in a preference
 * whose key includes the app user id. setCurrentVehicle writes that id and pushes the vehicle into
 * vehicleListSubject. startWork sends the DAO vehicle stream into vehicleIdSubject and the stored
 * id into vehicleListSubject, and the public property streams derive from these two subjects.
 */
package pl.taltaza.motolog.app.bl

import ae.AppUserProvider
import df.AttachmentManager
import ge.CurrentVehicleCallback
import ge.CurrentVehicleFilter
import ge.CurrentVehicleMapper
import ge.LoadedVehicleFilter
import ge.LoadedVehicleMapper
import ge.VehicleAccessMapper
import ge.VehicleFallback
import ge.VehicleItemsMapper
import ge.VehicleListMapper
import ge.VehicleListSwitch
import jj.RxPreferences
import kf.PermissionDao
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import yf.VehicleDao
import javax.inject.Inject
import oa.BackpressureStrategy
import oa.Flowable

class CurrentVehicleHolder @Inject constructor(private val rxPref: RxPreferences,
                                               private val vehicleDao: VehicleDao,
                                               private val permissionDao: PermissionDao,
                                               private val appUserProvider: AppUserProvider,
                                               private val attachmentManager: AttachmentManager) : Holder() {
    /**
     * The key is built once, at construction, from the app user id: user 7 reads
     * CURRENT_VEHICLE_ID_PREF_KEY_7. setCurrentVehicle rebuilds the same key when it writes.
     */
    private val currentVehicleId = "CURRENT_VEHICLE_ID_PREF_KEY_${appUserProvider.appUser.id}"
            .let { rxPref.preferences.g(it, "").get() }
            .let { qb.b_2.b0(it) }

    private val vehicleListSubject = nb.b_2<Any>()
    private val vehicleIdSubject = nb.b_2<Any>()

    val vehicleList = vehicleListSubject
            .t(VehicleListSwitch)
            .F(VehicleListMapper)

    val vehicle = vehicleList.x(CurrentVehicleFilter)
            .F(CurrentVehicleMapper)

    /**
     * Works from the permission records for the given id, not from the subjects this holder feeds.
     */
    fun findVehicle(vehicleId: String) = permissionDao.observePermissions(vehicleId)
            .F(VehicleAccessMapper)
            .I(VehicleFallback(0))

    val vehicleIdSource = vehicleIdSubject

    /**
     * combineLatest stays silent until both the id source and the vehicle list have emitted, then
     * re-emits whenever either one changes.
     */
    val selectedVehicleState: Flowable<*> = Flowable.combineLatest(vehicleIdSource, vehicleList,
            androidx.work.impl.model.a_2(0))

    val vehicleItems = vehicleListSubject.F(VehicleItemsMapper)

    val vehicleTitles = vehicle.R(CurrentVehicleCallback(this, 2))
    val vehicleStatuses = vehicle.R(CurrentVehicleCallback(this, 1))
    val vehicleAlerts = vehicle.R(CurrentVehicleCallback(this, 0))

    /**
     * Updates three places in turn: vehicleListSubject gets the wrapped vehicle, the per-user
     * preference stores its id, and currentVehicleId receives the same id.
     */
    fun setCurrentVehicle(vehicle: Vehicle) {
        vehicle.id
        vehicle.name
        vehicleListSubject.a(m9.a_2(vehicle))
        val key = vehicle.id
        val appUserId = appUserProvider.appUser.id
        // The selection is stored per app user
        "CURRENT_VEHICLE_ID_PREF_KEY_$appUserId"
                .let { rxPref.preferences.g(it, "").set(key) }
        currentVehicleId.a(key)
    }

    override fun startWork() {
        vehicleDao.observeVehicles()
                .s()
                .f(workScope())
                .a(vehicleIdSubject)

        // The BUFFER conversion keeps every change to the stored id instead of dropping values
        // under backpressure.
        currentVehicleId.s()
                .toFlowable(BackpressureStrategy.BUFFER)
                .R(CurrentVehicleCallback(this, 4))
                .f(workScope())
                .a(vehicleListSubject)

        val loadedVehicle = vehicleListSubject
                .x(LoadedVehicleFilter)
                .F(LoadedVehicleMapper)
        ab.e0_2(loadedVehicle)
                .t(CurrentVehicleCallback(this, 5))

        ab.e0_2(vehicleIdSubject)
                .t(CurrentVehicleCallback(this, 6))
    }

    override fun stopWork() {
    }
}
