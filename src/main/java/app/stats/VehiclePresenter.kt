package app.stats

import app.attachment2.AttachmentManager
import app.user2.AuthStateHolder
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.subjects.BehaviorSubject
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
    val currentVehicleId: BehaviorSubject<String>
    val vehicleSubject = BehaviorProcessor.create<OptionalValue>()
    val refreshSubject = BehaviorProcessor.create<List<Vehicle>>()
    val vehicleStream: Flowable<OptionalValue>
    val vehicleIdStream: Flowable<Vehicle>
    val permissionRefresh: BehaviorProcessor<List<Vehicle>>
    val combinedState: Flowable<OptionalValue>
    val vehicleList: Flowable<Boolean>
    val canEditStream: Flowable<Boolean>
    /** The selected vehicle, as the main settings' handlers read it. */
    val vehicleObservable: Flowable<Vehicle> get() = vehicleIdStream
    // Whether statistics are hidden for the selected vehicle (MotoMainActivity reads it as selectedVehicle).
    val selectedVehicle: Flowable<Boolean>
    val canShareStream: Flowable<Boolean>
    /** The selected vehicle, again whenever it is stored anew (the vehicle statistics read it). */
    val currentVehicle: Flowable<Vehicle> get() = vehicleIdStream
    /** The current vehicle, as the trip details' menu reads it. */
    val vehicle: Flowable<Vehicle> get() = vehicleIdStream
    /** The selected vehicle, only when another vehicle is selected. */
    val currentVehicleChanges: Flowable<Vehicle> get() = vehicleIdStream.distinctUntilChanged { a, b -> a.id == b.id }
    /** The selected vehicle, under the name the fill form's trip type row (EditViewHolder) reads it. */
    val hasUnreadAlerts: Flowable<Vehicle> get() = vehicleIdStream

    init {
            // The current user's id is in the key, so each account keeps its own selected vehicle.
            val key = "CURRENT_VEHICLE_ID_PREF_KEY_${appUserProvider.currentUser.id}"
            val vehicleIdPref = rxPref.rxSharedPreferences.getString(key, "")
            currentVehicleId = BehaviorSubject.createDefault(vehicleIdPref.get())
            val distinctVehicles = vehicleSubject.distinctUntilChanged { o: OptionalValue -> o.orNull() ?: OptionalValue.ABSENT }
            vehicleStream = distinctVehicles.map { o -> val v = o.orNull() as Vehicle?; if (v != null) OptionalValue(Vehicle(v)) else OptionalValue.ABSENT }
            vehicleIdStream = vehicleStream.filter { it.isPresent }.map { it.value as Vehicle }
            permissionRefresh = refreshSubject
            combinedState = Flowable.combineLatest(permissionRefresh, vehicleStream) { _, vehicle -> vehicle }
            // true while no vehicle is selected
            vehicleList = vehicleSubject.map { !it.isPresent }
            // Edit rights, hidden statistics and hidden reports come from the same vehicle stream.
            canEditStream = vehicleIdStream.switchMap { v -> if (v.idValid) permissionDao.queryByVehicle(v.id).map { it.isWrite }.onErrorResumeNext(FlagSetter(2)) else Flowable.just(true) }
            selectedVehicle = vehicleIdStream.switchMap { v -> if (v.idValid) observeVehicle(v.id) else Flowable.just(true) }
            canShareStream = vehicleIdStream.switchMap { v -> if (v.idValid) permissionDao.queryByVehicle(v.id).map { it.isHideReports }.onErrorResumeNext(FlagSetter(1)) else Flowable.just(true) }
    }

    override fun onForeground() {
        vehicleDao.observeVehicles().distinctUntilChanged().`as`(createObservable<List<Vehicle>>()).subscribe(refreshSubject)
        // Each stored id is resolved to its vehicle; when that fails, the first vehicle of the
        // list is taken. The subscription ends with the lifecycle.
        currentVehicleId.distinctUntilChanged().toFlowable(BackpressureStrategy.BUFFER).switchMap { id ->
            vehicleDao.observeVehicle(id).map { OptionalValue(it) }
                .onErrorResumeNext { _: Throwable -> refreshSubject.map { l -> if (l.isEmpty()) OptionalValue.ABSENT else OptionalValue(l.first()) } }
        }.`as`(createObservable<OptionalValue>()).subscribe(vehicleSubject)
        // VehicleActionFunction kinds 2 and 3 also hand the selected vehicle's id, and each list
        // refreshSubject emits, to AttachmentWorkScheduler.schedule / scheduleAll; the scheduler has
        // neither method, so those two subscriptions wait for it.
    }

    override fun onBackground() {
    }

    fun observeVehicle(vehicleId: String): Flowable<Boolean> = permissionDao.queryByVehicle(vehicleId).map { it.isHideVehicleStatistics }.onErrorResumeNext(FlagSetter(3))

    fun selectVehicle(vehicle: Vehicle) {
        // Subscribers get the vehicle first; then the id is saved under the per-user key and
        // pushed to currentVehicleId.
        vehicleSubject.onNext(OptionalValue(vehicle))
        val id = vehicle.id
        // The key is rebuilt here, so it follows whichever user is current at call time.
        val key = "CURRENT_VEHICLE_ID_PREF_KEY_${appUserProvider.currentUser.id}"
        rxPref.rxSharedPreferences.getString(key, "").set(id)
        currentVehicleId.onNext(id)
    }
}
