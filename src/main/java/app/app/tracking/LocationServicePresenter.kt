package app.tracking

import actions.PauseActions
import actions.SubjectConsumers
import analytics.Analytics
import analytics.ReviewTrap
import android.content.Context
import android.location.Location
import android.os.Build
import bluetooth.BluetoothController
import app.border.BorderManager
import bordertrip.BorderTrip
import callbacks.PresenterBiConsumers
import config.RemoteConfig
import crash.NonFatalException
import dagger.Lazy
import distance.Distance
import f5.v0_2
import filter.DistanceFilter
import filter.SmoothingFilter
import filter.StepFilter
import filter.ThresholdFilter
import filter.ThrottleFilter
import geo.LocationDistance
import location.LocationManager
import tornetix.TorraTroPropRoomDaoSyncer
import permission.PermissionDao
import pl.taltaza.motolog.app.ui.common.NumberFormatCache as DecimalFormatProvider
import pl.taltaza.motolog.app.ui.tripmode.list.TripModeDetailProvider
import pl.taltaza.motolog.common.model.tag.Tag
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.tripmode.TripMode
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import app.repo.TripRepository
import tripautomode.TripAutoModeDao
import tripcoords.CompletionActions
import tripcoords.TripCoordsDao
import tripdetail.TripDetailProvider
import tripmode.TripModeDao
import triproom.TripRoomDaoSyncer
import user.AppUserProvider
import userrole.UserRoleDao
import util.RxPref
import util.Utils
import vehicle.VehicleDao
import vehicleholder.CurrentVehicleHolder
import vehicleholder.DataHolder
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class LocationServicePresenter @Inject constructor(
    val firebaseDatabase: Lazy<Y2.k_2>,
    val locationManager: LocationManager,
    val vehicleDao: VehicleDao,
    val tripRep: TripRepository,
    val tripCoordsDao: TripCoordsDao,
    val utils: Utils,
    val context: Context,
    val tripAutoModeDao: TripAutoModeDao,
    val tripModeDao: TripModeDao,
    val tripModeDetailProvider: TripModeDetailProvider,
    val notificationProvider: NotificationProvider,
    val installationId: String,
    val appUserProvider: AppUserProvider,
    val userRoleDao: UserRoleDao,
    val analytics: Analytics,
    val reviewTrap: ReviewTrap,
    val rxPref: RxPref,
    val currentVehicleHolder: CurrentVehicleHolder,
    val trackingStatusState: TrackingStatusState,
    val locationServiceNavigation: LocationServiceNavigation,
    val permissionDao: PermissionDao,
    val decimalFormatProvider: DecimalFormatProvider,
    val ongoingTripState: OngoingTripState,
    val remoteConfig: RemoteConfig,
    val bluetoothController: BluetoothController,
    val dataHolder: Lazy<DataHolder>, // Odroczony provider
    val borderManager: BorderManager,
    val tripDetailProvider: TripDetailProvider,
    val torraTroPropRoomDaoSyncer: TorraTroPropRoomDaoSyncer,
    val tripRoomDaoSyncer: TripRoomDaoSyncer,
    val crashlytics: L2.f
) {

    var isStarted = false
    var currentTrip: Trip? = null
    var tripTags: List<Tag>? = null
    var borderTrip: BorderTrip? = null
    var mileageDisabled = false

    val recording = s5.b.P(false)
    val pauseEvents = s5.f<Any>()
    val tagsSubject = s5.b<List<Tag>>()
    val noteSubject = s5.b<String>()
    val mileageStartSubject = s5.b.P(0.0)
    val vehicleSubject = s5.b.P(Vehicle())
    val tripStopEvents = s5.f<Any>()
    val pauseTimeSubject = s5.b.P(0L)
    val pauseDurationSubject = s5.b.P(0L)
    val sleepDurationSubject = s5.b.P(0L)
    val tripModeSubject = s5.b.P<TripMode>(TripMode("", "", false, false, false).apply { id = "" })
    val tripModeEvents = s5.f<Any>()
    val locationsSubject = s5.b.P(emptyList<Location>())
    val pendingTags = s5.f<Any>()
    val vehicleSelection = s5.f<Any>()
    val startEvents = s5.f<Any>()
    val pauseTimes = s5.b.P(B6.f.c)
    val sleepTimes = s5.b.P(B6.f.c)
    val resumeTimes = s5.b.P(B6.f.c)
    val lastDistance = s5.b.P(Distance(0))
    val autoModeSubject = s5.b.P(false)
    val sleepingSubject = s5.b.P(false)
    val sleepCountSubject = s5.b.P(Integer.MIN_VALUE)
    var pauseTrigger = s5.f<Location>()
    val speedFilter = ThresholdFilter((rxPref.speedThreshold().get() as Number).toFloat(), 2)
    val accuracyFilter = ThresholdFilter((rxPref.accuracyThreshold().get() as Number).toFloat(), 2)
    val distanceFilter = DistanceFilter(0)
    val smoothingFilter = SmoothingFilter(SPEED_THRESHOLDS)
    val stepFilter = StepFilter(1.3089968869808841)
    val throttleFilter = ThrottleFilter()
    var useKilometers = true
    var routeSubject = s5.b<Any>()
    val stateSubject = s5.b.P(emptyList<Location>())
    val resultSubject = s5.b.P(m4.a_2.b)
    val pauseEvents2 = s5.f<Any>()
    val resumeEvents = s5.f<Any>()
    val mileageEvents = s5.f<Any>()
    val locationStream: f5.G_2 = run {
        val status = f5.G_2(trackingStatusState.statusSubject, FunctionAdapters(25, StaticFunctions(17)), 2).v()
        val combined = q5.i.a(mileageEvents, status).v()
        f5.G_2(combined, MapperAdapters(PresenterFunctions(this, 15), 28), 2)
    }
    val sleepEvents = s5.f<Any>()
    val pausesStream: kotlin.Lazy<Any> = lazy(PresenterProviders(this, 0))
    val sleepsStream: kotlin.Lazy<Any> = lazy(PresenterProviders(this, 1))
    val sessionEvents = s5.f<Any>()
    val speedEvents = s5.f<Any>()
    val alertEvents = s5.f<Any>()

    companion object {
        // Speed steps passed to the smoothing filter
        val SPEED_THRESHOLDS: List<Pair<Float, Double>> = listOf(
            Pair(0.0f, 25.0),
            Pair(1.0f, 1.0),
            Pair(8.33f, 2.0),
            Pair(13.88f, 4.0),
            Pair(19.44f, 8.0)
        )

        // Makes a copy under the provider "FORCED_PROVIDER" so that a location injected by
        // pauseOnVehicle can be told apart from real fixes further down the stream.
        fun copyAsForced(location: Location): Location {
            val location2 = Location("FORCED_PROVIDER")
            location2.latitude = location.latitude
            location2.longitude = location.longitude
            location2.speed = location.speed
            location2.time = location.time
            location2.accuracy = location.accuracy
            location2.bearing = location.bearing
            location2.altitude = location.altitude
            location2.elapsedRealtimeNanos = location.elapsedRealtimeNanos
            val i10 = Build.VERSION.SDK_INT
            // The speed, bearing and vertical accuracy setters exist only from API 26, and
            // elapsedRealtimeUncertaintyNanos only from API 29, so each group is copied only when
            // the device supports it.
            if (i10 >= 26) {
                location2.speedAccuracyMetersPerSecond = location.speedAccuracyMetersPerSecond
                location2.bearingAccuracyDegrees = location.bearingAccuracyDegrees
                location2.verticalAccuracyMeters = location.verticalAccuracyMeters
                if (i10 >= 29) {
                    location2.elapsedRealtimeUncertaintyNanos = location.elapsedRealtimeUncertaintyNanos
                }
            }
            return location2
        }

        // An open pause is one whose timestampEnd is still 0. Returns the first one in the map's
        // iteration order, or null when every pause is closed or there are none.
        fun findOngoingPause(trip: Trip): Trip.Pause? {
            for (pause in trip.pauses.values) {
                if (pause.timestampEnd == 0L) {
                    return pause
                }
            }
            return null
        }

        // Same rule as findOngoingPause: a sleep is open while timestampEnd is 0, and null means
        // no open sleep.
        fun findOngoingSleep(pause: Trip.Pause): Trip.Sleep? {
            for (sleep in pause.sleeps.values) {
                if (sleep.timestampEnd == 0L) {
                    return sleep
                }
            }
            return null
        }

        private fun startOfTomorrowMillis(): Long {
            val start = B6.T_2.V(B6.M_2.m()).Z(1L).j0(0).k0(0).k0(0)
            val dateTime = start.a
            var time = dateTime.b_3
            if (time.c != 0) {
                F6.a_2.SECOND_OF_MINUTE.checkValidValue(0L)
                time = B6.r_2.i(time.a, time.b_3, 0, time.d_3)
            }
            val withSeconds = start.e0(dateTime.S(dateTime.a, time))
            val dateTime2 = withSeconds.a
            val withNanos = dateTime2.b_3.N(1000)
            return withSeconds.e0(dateTime2.S(dateTime2.a, withNanos)).y().u()
        }
    }

    /**
     * The trip mode id starts at "DEFAULT_TRIP_MODE_ID" and is saved before any subscription
     * starts; applyTripMode replaces it later.
     */
    fun initTrip(vehicleId: String, trip: Trip) {
        val tripState = ongoingTripState
        tripState.info.vehicleId = vehicleId
        tripState.info.tripId = trip.id
        tripState.info.tripModeId = "DEFAULT_TRIP_MODE_ID"
        tripState.saveInfo()
        bluetoothController.startConnectionMonitoring()
        // Precise locations are recorded if they are switched on for everyone, or if the current
        // user's id is in the per-user list.
        val recordPreciseLocations = remoteConfig.recordPreciseLocations ||
            remoteConfig.recordPreciseLocationsUserId.contains(appUserProvider.appUser.id)
        vehicleDao.getVehicle(vehicleId).f(untilStopped()).g(
            FunctionAdapters(9, PresenterLambdas(this, 25)),
            FunctionAdapters(10, PresenterLambdas(this, 26)),
            PresenterActions(this, 3)
        )
        currentTrip = trip
        borderManager.setEnabled(false)
        tripRep.observe(vehicleId, trip.id)
            .G(r5.a_2.c)
            .B(r5.a_2.c)
            .i(untilStopped())
            .a(ConsumerAdapters(22, PresenterLambdas(this, 1)))
        f5.G_2(trackingStatusState.statusSubject, FunctionAdapters(25, StaticFunctions(17)), 2).v()
            .J(CallbackAdapters(4, PresenterLambdas(this, 9)))
            .w(PresenterActions(this, 0))
            .e(untilStopped())
            .f(stateSubject)
        val roles = f5.G_2(d5.D_2(userRoleDao.observeRoles(), 6), FunctionAdapters(13, StaticFunctions(12)), 2).v()
        Q4.s_2.o(roles, currentVehicleChanges().v(), RoleVehicleCombiner())
            .v()
            .w(PresenterActions(this, 1))
            .e(untilStopped())
            .f(resultSubject)
        val tags = trip.tags.values.toMutableList()
        tagsSubject.d(tags)
        tagsSubject.v().e(untilStopped()).a(CallbackAdapters(6, PresenterLambdas(this, 14)))
        rxPref.speedThreshold().asObservable().v().e(untilStopped())
            .a(CallbackAdapters(7, PresenterLambdas(this, 16)))
        rxPref.accuracyThreshold().asObservable().v().e(untilStopped())
            .a(ConsumerAdapters(17, PresenterLambdas(this, 2)))
        noteSubject.d(trip.note)
        noteSubject.t(2L, TimeUnit.SECONDS).e(untilStopped())
            .a(ConsumerAdapters(18, PresenterLambdas(this, 3)))
        // A mileageStart of 0.0 counts as unset, so the subject keeps whatever value it already
        // holds.
        if (trip.mileageStart != 0.0) {
            mileageStartSubject.d(trip.mileageStart)
        }
        mileageStartSubject.t(2L, TimeUnit.SECONDS).e(untilStopped())
            .a(ConsumerAdapters(19, PresenterLambdas(this, 4)))
        val status = trackingStatusState.statusSubject
        f5.x_2(f5.B_2(status, ConsumerAdapters(20, StaticOperators(21)), 0)).f(untilStopped())
            .a(ConsumerAdapters(21, PresenterLambdas(this, 5)))
        d5.f(f5.x_2(status), ConsumerAdapters(23, StaticOperators(22)), 0).f(untilStopped())
            .a(ConsumerAdapters(24, PresenterLambdas(this, 6)))
        val rolesState = Q4.s_2.n(
            d5.D_2(userRoleDao.observeRoles(), 6),
            autoModeSubject,
            f5.G_2(currentVehicleChanges(), FunctionAdapters(2, StaticFunctions(10)), 2),
            RoleAutoModeCombiner()
        ).v()
        val tripInfo = Q4.s_2.o(
            rolesState,
            f5.G_2(tripState.observeInfo(), FunctionAdapters(4, StaticFunctions(11)), 2).v(),
            TripInfoCombiner()
        )
        f5.B_2(tripInfo, ConsumerAdapters(25, StaticOperators(23)), 0).e(untilStopped())
            .a(ConsumerAdapters(26, PresenterLambdas(this, 7)))
        // A fresh pauseTrigger is made for each trip. pushLocation and pauseOnVehicle skip a
        // subject that has already terminated, so keeping the old one would drop every location of
        // the new trip.
        pauseTrigger = s5.f()
        val locations = pauseTrigger.F(r5.a_2.a)
            .y(ConsumerAdapters(27, PreciseLocationFilter(recordPreciseLocations, this, trip, 2)))
        val accepted = f5.B_2(locations, ConsumerAdapters(28, StaticOperators(24)), 0)
        val concatenated: Q4.s_2 =
            f5.j_2(accepted, ConsumerAdapters(29, PresenterLambdas(this, 10)), 2, l5.e.IMMEDIATE)
        val throttled = concatenated.q(throttleFilter).q(distanceFilter)
        f5.G_2(throttled, CallbackAdapters(0, PresenterLambdas(this, 11)), 2)
            .y(CallbackAdapters(1, PresenterLambdas(this, 12)))
            .q(smoothingFilter)
            .q(stepFilter)
            .g(
                CallbackAdapters(3, PresenterLambdas(this, 13)),
                CallbackAdapters(5, TripConsumers(this, trip, 0)),
                TripCompleteActions(this, vehicleId, trip, 1)
            )
    }

    /**
     * The stored info is cleared and saved before tracking stops, so a later restoreTripIfNeeded
     * finds no active trip.
     */
    fun resetTrip() {
        ongoingTripState.info = OngoingTripInfo(0)
        ongoingTripState.saveInfo()
        bluetoothController.stopSignal.d(Unit)
        locationServiceNavigation.stop()
        resetState()
    }

    fun loadVehicleAndTrip(vehicleId: String, trip: Trip): H4.g_2 {
        val vehicle = vehicleDao.getVehicle(vehicleId)
        val storedTrip = tripRep.findTrip(vehicleId, trip.id)
            .m(CallbackAdapters(21, StaticFunctions(5)))
        return Q4.l_2.u(
            vehicle,
            d5.j_2(storedTrip, CallbackAdapters(22, StaticFunctions(6)), 2),
            PresenterCombiners(this, 9)
        )
    }

    /**
     * Built anew on each call from statusSubject. Every subscription made in initTrip and
     * startTracking is tied to it.
     */
    fun untilStopped(): v1.l_2 {
        val stopped = f5.B_2(trackingStatusState.statusSubject, ConsumerAdapters(15, StaticOperators(19)), 0)
        val mapped = f5.G_2(stopped, ConsumerAdapters(16, StaticOperators(20)), 2)
        return v1.l_2(d5.o_2(f5.x_2(mapped)), 9)
    }

    fun bindBluetoothDevice(vehicleId: String, device: Vehicle.BtDevice) {
        vehicleDao.getVehicle(vehicleId)
            .a(FunctionAdapters(29, PresenterBiConsumers(22, device, this)))
    }

    /**
     * StoppedException is how a normal stop arrives: the trip is finished and all state is reset.
     * Any other error is recorded as non-fatal with the vehicle and trip ids and then rethrown.
     */
    fun handleTripError(trip: Trip, e: Throwable) {
        if (e is StoppedException) {
            tripRep.finishTrip(trip).h()
            resetTrip()
            return
        }
        crashlytics.c("non_fatal_msg", "Location Service Presenter exception")
        crashlytics.c("vehicleId", trip.vehicleId)
        crashlytics.c("tripId", trip.id)
        crashlytics.b(NonFatalException("Location Service Presenter exception", e))
        throw l5.f.d(e)
    }

    /**
     * With no current trip, or no open pause, this returns early without ending anything.
     * Otherwise any open sleep is closed first, and then PauseActions runs.
     */
    fun completePause(): Q4.b {
        val trip = currentTrip ?: return b5.g_2.a
        val pause = findOngoingPause(trip) ?: return b5.g_2.a
        return endSleep(pause, trip, true).b(PauseActions(this, pause, trip, 2))
    }

    fun endSleep(pause: Trip.Pause, trip: Trip, silent: Boolean): Q4.b {
        val sleep = findOngoingSleep(pause) ?: return b5.g_2.a
        // sleepTimeout is in seconds. For example, 60 gives 60000 ms.
        val timeoutMillis = (rxPref.sleepTimeout().get() as Number).toInt() * 1000
        val now = System.currentTimeMillis()
        // A sleep is kept only if it started more than the timeout ago. With a 60 s timeout, a
        // sleep that started 30 s ago is removed instead of closed.
        if (sleep.timestampStart + timeoutMillis < now) {
            sleep.timestampEnd = System.currentTimeMillis()
        } else {
            // A sleep shorter than the timeout is discarded
            pause.sleeps.remove(sleep.id)
            // When silent is true, resumeEvents is not sent. completePause passes true.
            if (!silent) {
                resumeEvents.d(Any())
            }
        }
        return tripRep.save(trip)
    }

    fun currentVehicleChanges(): f5.c_2 =
        vehicleSubject
            .J(FunctionAdapters(0, PresenterLambdas(this, 20)))
            .J(FunctionAdapters(1, PresenterLambdas(this, 21)))
            .v()

    fun tripState(): Q4.s_2 = Q4.s_2.o(
        f5.G_2(ongoingTripState.speedSubject, MapperAdapters(StaticFunctions(23), 15), 2),
        pausesStream.value as Q4.s_2,
        PresenterCombiners(this, 2)
    )

    fun uiState(): Q4.s_2 {
        val status = trackingStatusState.statusSubject
        val thresholds = Q4.s_2.o(
            f5.G_2(rxPref.speedThreshold().asObservable(), MapperAdapters(PresenterFunctions(this, 8), 6), 2),
            f5.G_2(rxPref.accuracyThreshold().asObservable(), MapperAdapters(PresenterFunctions(this, 9), 7), 2),
            ThresholdPrefsCombiner()
        )
        val detection = Q4.s_2.o(
            rxPref.pauseDetection.asObservable(),
            rxPref.sleepDetection.asObservable(),
            DetectionPrefsCombiner()
        )
        val distanceUnit = utils.observeDistanceUnit()
        val info = f5.G_2(ongoingTripState.observeInfo(), MapperAdapters(PresenterFunctions(this, 12), 14), 2)
        val infoWithUnit = Q4.s_2.o(
            f5.G_2(info, MapperAdapters(PresenterFunctions(this, 10), 8), 2),
            utils.observeSpeedUnit(),
            TripInfoUnitCombiner()
        )
        val sleepTime = f5.G_2(sleepTimes, MapperAdapters(PresenterFunctions(this, 16), 24), 2)
        val pauseCounters = Q4.s_2.n(pauseTimeSubject, pauseDurationSubject, sleepDurationSubject, PauseTimesCombiner())
        val sampledPauseCounters = v0_2(pauseCounters, 1000L, TimeUnit.MILLISECONDS, r5.a_2.b, false)
        val tripMode = tripModeStream()
        return Q4.s_2.p(
            arrayOf<Q4.v_2<*>>(
                vehicleSubject, status, thresholds, detection, distanceUnit,
                infoWithUnit, sleepTime, sampledPauseCounters, tripMode
            ),
            W2.e(PresenterCombiners(this, 3), 11),
            Q4.h_2.a
        )
    }

    fun periodicLocationCheck(): f5.c_2 {
        val mapped: Q4.s_2 = f5.G_2(trackingStatusState.statusSubject, MapperAdapters(StaticFunctions(24), 17), 2)
        val switched = mapped.J(MapperAdapters(PresenterFunctions(this, 14), 18))
        return v0_2(switched, 1L, TimeUnit.SECONDS, r5.a_2.b, false).v()
    }

    fun vehicleSelectionStream(): f5.G_2 {
        val timed = f5.B_2(vehicleSubject, FunctionAdapters(23, StaticFunctions(16)), 0).v()
            .M(10L, TimeUnit.SECONDS)
        return f5.G_2(timed, P2.k_2(f5.z_2.a, 2), 3)
    }

    fun tripModeStream(): f5.G_2 {
        val combined = Q4.s_2.o(vehicleSubject, tripModeSubject, PresenterCombiners(this, 6))
        return f5.G_2(combined, MapperAdapters(StaticFunctions(26), 21), 2)
    }

    /**
     * While pauseTrigger has not terminated, the stop is sent into it as an error. Once it has
     * terminated, handleTripError is called here directly with the same StoppedException.
     */
    fun stopTracking() {
        if (currentTrip != null) {
            if (!pauseTrigger.P() && !pauseTrigger.Q()) {
                pauseTrigger.onError(StoppedException())
            } else {
                val trip = currentTrip
                if (trip != null) {
                    handleTripError(trip, StoppedException())
                } else {
                    resetTrip()
                }
            }
        } else {
            resetTrip()
        }
    }

    fun observeVehicleStatus() {
        val vehicles = d5.D_2(currentVehicleHolder.currentVehicle, 6)
        val combined = Q4.s_2.o(vehicleSubject, vehicles, VehicleListCombiner())
        f5.x_2(combined).a(FunctionAdapters(12, PresenterLambdas(this, 23)))
    }

    /**
     * A null vehicleId matches the current trip whatever its vehicle is. pauseDurationSubject is
     * reset even when a pause is already open.
     */
    fun pauseOnVehicle(vehicleId: String?) {
        val trip = currentTrip
        if (trip != null && (vehicleId == null || vehicleId == trip.vehicleId)) {
            pauseDurationSubject.d(0L)
            // At most one open pause per trip: a second call while one is open adds nothing.
            if (findOngoingPause(trip) == null) {
                val pause = Trip.Pause()
                if (!mileageDisabled) {
                    val unit = if (useKilometers) "km" else "mile"
                    val mileageStart = trip.mileageStart
                    // The driven distance is converted from metres to the trip's unit and then
                    // added to the start mileage. For example, 12500 m in km with mileageStart
                    // 1000.0 gives 1012.5.
                    pause.mileage = utils.convertDistance(ongoingTripState.distanceMeters(), "m", unit) + mileageStart
                }
                trip.pauses.put(pause.id, pause)
                val lastLocations = ongoingTripState.lastLocations.Q()
                if (lastLocations != null) {
                    val location = v5.A_2.F(lastLocations)
                    // The last known location is pushed in again as a forced copy, and only while
                    // pauseTrigger still accepts events.
                    if (location != null && !pauseTrigger.P() && !pauseTrigger.Q()) {
                        pause.location.lng = location.longitude
                        pause.location.lat = location.latitude
                        pauseTrigger.d(copyAsForced(location))
                    }
                }
                tripRep.save(trip).c()
            }
        }
    }

    /**
     * routeSubject is completed before it is replaced, so anything subscribed to the old route
     * sees the end and does not wait forever.
     */
    fun resetState() {
        isStarted = false
        autoModeSubject.d(false)
        sleepDurationSubject.d(0L)
        routeSubject.onComplete()
        routeSubject = s5.b()
        val tripState = ongoingTripState
        tripState.lastLocations.d(emptyList())
        tripState.lastLocation = null
        tripState.locationCount.set(0)
        tripState.locationCountSubject.d(0)
        tripState.distance.set(0.0)
        tripState.distanceSubject.d(0.0)
        tripState.maxSpeed = 0.0f
        tripState.speedSubject.d(0.0f)
        tripState.maxSpeedSubject.d(0.0f)
        tripState.info = OngoingTripInfo(0)
        tripState.saveInfo()
        currentTrip = null
        tagsSubject.d(ArrayList())
        noteSubject.d("")
        mileageStartSubject.d(0.0)
        vehicleSubject.d(Vehicle())
        pauseTimes.d(B6.f.c)
        sleepTimes.d(B6.f.c)
        resumeTimes.d(B6.f.c)
        lastDistance.d(Distance(0))
    }

    /**
     * Nothing is sent to subject unless the current vehicle exists and has a valid id.
     */
    fun requestTripMode(subject: s5.h_2<*>) {
        val vehicle = vehicleSubject.Q()
        if (vehicle != null && vehicle.idValid) {
            tripModeDao.getDefaultMode(vehicle.id)
                .m(FunctionAdapters(24, VehicleFunctions(this, vehicle, 0)))
                .j(CallbackAdapters(12, PresenterLambdas(this, 15)))
                .m(CallbackAdapters(23, StaticFunctions(1)))
                .a(FunctionAdapters(3, SubjectConsumers(subject, 24)))
        }
    }

    /**
     * A trip still marked active in preferences is restored rather than started over. Only the
     * else branch creates a new Trip.
     */
    fun startTracking(vehicleId: String) {
        val ongoingTrip = rxPref.ongoingTrip().get()
        if (ongoingTrip.isActive()) {
            restoreTrip(ongoingTrip).j(CompletionActions(1), MapperAdapters(PresenterFunctions(this, 11), 13))
        } else {
            resetState()
            val trip = Trip()
            trip.vehicleId = vehicleId
            trip.timestampStart = System.currentTimeMillis()
            val user = appUserProvider.appUser
            trip.userId = user.id
            trip.userEmail = user.email ?: ""
            trip.userName = user.name ?: ""
            tripRep.save(trip).c()
            torraTroPropRoomDaoSyncer.sync(vehicleId).g()
            initTrip(vehicleId, trip)
            val statusState = trackingStatusState
            if (statusState.currentStatus() == TrackingStatus.RUNNING_READY) {
                f5.x_2(f5.B_2(statusState.statusSubject, MapperAdapters(StaticFunctions(29), 27), 0))
                    .f(untilStopped())
                    .a(ConsumerAdapters(12, PresenterFunctions(this, 19)))
            }
            // completePause runs after initTrip has set currentTrip. It returns early when the
            // trip has no open pause.
            completePause().c()
            vehicleDao.getVehicle(vehicleId).f(untilStopped())
                .a(ConsumerAdapters(14, PresenterLambdas(this, 0)))
            val synced = g5.g_2(tripRoomDaoSyncer.sync(vehicleId), 2L, TimeUnit.MINUTES, r5.a_2.b)
            val restored = H4.g_2(5, synced, ConsumerAdapters(13, StartTripConsumers(this, vehicleId, trip, 0)))
            d5.x_2(restored, P2.k_2(loadVehicleAndTrip(vehicleId, trip), 2)).f(untilStopped()).b()
            c5.D_2(tripModeDao.observeModes(vehicleId)).f(untilStopped())
                .a(MapperAdapters(PresenterFunctions(this, 18), 26))
        }
    }

    /**
     * Tags with an empty name are dropped, and for duplicate names only the first tag is kept.
     */
    fun saveTags(tags: List<Tag>) {
        val trip = currentTrip
        if (trip != null) {
            trip.clearTags()
            for (tag in tags.filter { it.name.length > 0 }.distinctBy { it.name }) {
                trip.putTag(tag)
            }
            tripRep.save(trip).h()
        }
    }

    /**
     * Locations are ignored when there is no current trip or when pauseTrigger has already
     * terminated.
     */
    fun pushLocation(loc: Location) {
        if (currentTrip != null && !pauseTrigger.P() && !pauseTrigger.Q()) {
            pauseTrigger.d(loc)
        }
    }

    fun onLocationAccepted(location: Location) {
        val trip = currentTrip ?: return
        // locStart is set only once, while both of its coordinates are still 0.0. A fix with
        // latitude or longitude exactly 0.0 never sets it.
        if (trip.locStart.lat == 0.0 && trip.locStart.lng == 0.0 && location.latitude != 0.0 &&
            location.longitude != 0.0
        ) {
            trip.locStart.lat = location.latitude
            trip.locStart.lng = location.longitude
            val save = tripRep.save(trip)
            val country = borderManager.resolveCountry(location.latitude, location.longitude)
            save.b(H4.d(4, country, CallbackAdapters(24, TripConsumers(this, trip, 1))))
                .b(locationManager.resolveStartAddress(trip))
                .h()
        }
        tripCoordsDao.addLocation(trip, location)
        val tripState = ongoingTripState
        tripState.lastLocations.d(listOf(location))
        // The delta is measured from the previous lastLocation, which is why lastLocation is
        // updated only at the end.
        val delta = LocationDistance.between(tripState.lastLocation, location)
        val distance = tripState.distance.addAndGet(delta)
        val recordedDistance = tripState.distanceSubject.Q()
        // The subject is updated only when the total grows, so it never moves backwards.
        if (recordedDistance != null && recordedDistance < distance) {
            tripState.distanceSubject.d(distance)
        }
        tripState.info.distance = distance
        val count = tripState.locationCount.incrementAndGet()
        tripState.locationCountSubject.d(count)
        tripState.info.locationCount = count
        tripState.saveInfo()
        tripState.lastLocation = location
    }

    /**
     * Does nothing when a trip is already loaded. Any exception in here, including a missing trip
     * mode at restoredMode!!, is returned through b5.c_2 and not thrown.
     */
    fun restoreTrip(info: OngoingTripInfo): Q4.b {
        if (currentTrip != null) {
            return b5.g_2.a
        }
        val trip = Trip()
        trip.vehicleId = info.vehicleId
        trip.id = info.tripId
        return try {
            val storedTrip = tripRep.get(trip.vehicleId, trip.id)
            val tripMode = c5.F_2(tripModeDao.observeMode(info.vehicleId, info.tripModeId), null)
            val zipped = Q4.C_2.l(storedTrip, tripMode, q5.j_2.a)
            val observer = a5.f<Any>()
            zipped.i(observer)
            val pair = observer.a() as Pair<*, *>
            val restoredTrip = pair.first as Trip
            val restoredMode = pair.second as TripMode?
            initTrip(restoredTrip.vehicleId, restoredTrip)
            applyTripMode(restoredMode!!)
            b5.g_2.a
        } catch (e: Exception) {
            b5.c_2(e, 3)
        }
    }

    /**
     * If no active trip is stored, all tracking state is reset.
     */
    fun restoreTripIfNeeded() {
        val ongoingTrip = rxPref.ongoingTrip().get()
        if (ongoingTrip.isActive()) {
            restoreTrip(ongoingTrip).j(
                CompletionActions(1),
                MapperAdapters(PresenterBiConsumers(23, ongoingTrip, this), 2)
            )
        } else {
            resetTrip()
        }
    }

    /**
     * tripModeSubject is read for the previous mode's tags before it is set to the new mode on the
     * last line. Changing that order would filter out the wrong tags.
     */
    fun applyTripMode(tripMode: TripMode) {
        val trip = currentTrip
        if (trip != null) {
            trip.isRouteTracking = tripMode.isRouteTracking
            trip.isMaxSpeedTracking = tripMode.isMaxSpeedTracking
            val tags = tagsSubject.Q() ?: ArrayList()
            // Tags of the previous mode are replaced by the new mode's tags
            val previousModeTags = tripModeSubject.Q()?.tags?.values ?: emptyList<Tag>()
            val incomingTags = tripMode.tags.values
            // Only the tags of the old mode are removed, and the user's own tags stay. For
            // example, tags [a, b] with old mode tags [b] and new mode tags [c] give [a, c].
            val newTags = tags.filter { it !in previousModeTags } + incomingTags
            val uniqueTags = newTags.distinctBy { it.name }
            val cleanTags = uniqueTags.toMutableList()
            // The subject never gets an empty list: a tag with an empty name stands in. saveTags
            // is given uniqueTags, so that tag is not stored.
            if (cleanTags.isEmpty()) {
                cleanTags.add(Tag("", true))
            }
            tagsSubject.d(cleanTags)
            saveTags(uniqueTags)
            tripRep.save(trip).h()
        }
        ongoingTripState.info.tripModeId = tripMode.id
        ongoingTripState.saveInfo()
        tripModeSubject.d(tripMode)
    }

    class StoppedException : RuntimeException()

    enum class SleepUntilOption(val nameResId: Int) {
        ONLY_THIS_TRIP(2131951761),
        UNTIL_TOMORROW(2131951763),
        UNTIL_MONDAY(2131951762),
        CUSTOM(2131951828);

        val until: Long
            get() = when (this) {
                UNTIL_TOMORROW -> startOfTomorrowMillis()
                // The loop checks the starting day before it moves forward. When that day is
                // already a Monday, it is returned unchanged.
                UNTIL_MONDAY -> {
                    val start = B6.T_2.V(B6.M_2.m()).j0(0).k0(0).k0(0)
                    val dateTime = start.a
                    var time = dateTime.b_3
                    if (time.c != 0) {
                        F6.a_2.SECOND_OF_MINUTE.checkValidValue(0L)
                        time = B6.r_2.i(time.a, time.b_3, 0, time.d_3)
                    }
                    val withSeconds = start.e0(dateTime.S(dateTime.a, time))
                    val dateTime2 = withSeconds.a
                    val withNanos = dateTime2.b_3.N(1000)
                    var day = withSeconds.e0(dateTime2.S(dateTime2.a, withNanos))
                    while (day.N() != B6.e.MONDAY) {
                        day = day.Z(1L)
                    }
                    day.y().u()
                }
                // Both options resolve to the current time.
                ONLY_THIS_TRIP, CUSTOM -> System.currentTimeMillis()
            }

        companion object
    }
}
