package app.tracking

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import app.border.BorderManager
import app.concurrent.DoubleCounter
import app.firebase.tripsync.TripCoordsRepository
import app.fuel.PreferenceStore
import app.location.AnglePathFilter
import app.location.ConsistentSpeedFilter
import app.location.LocationProvider
import app.location.SpeedAwareFilter
import app.location.SpeedJumpFilter
import app.repo.TripRepository
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.Lazy
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Predicate
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import org.threeten.bp.DayOfWeek
import org.threeten.bp.Duration
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit
import pl.taltaza.android.arch.logging.NonFatalException
import pl.taltaza.motolog.common.model.tag.Tag
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.tripmode.TripMode
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import pl.taltaza.motolog.app.R
import user.AppUserProvider
import java.util.Locale
import java.util.concurrent.TimeUnit
import vehicle.VehicleRepository
import javax.inject.Inject
import android.Manifest
import app.bill.mapper.AppUtils
import app.location2.LocationTracker2
import app.overview.DriveStatItem
import app.recycler.ListItem
import app.stats.VehiclePresenter
import app.tripmode.TripModeRepository
import io.reactivex.functions.Consumer
import pl.taltaza.motolog.app.ui.common.datepicker.DatePickerRelays
import pl.taltaza.motolog.app.ui.common.datepicker.TimeOfDay
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.ResultRelays

/**
 * The tracked trip: locations pushed by the location listener pass the filters of the current
 * tracking status and grow the trip's distance; pauses and the trip's end are kept on the trip.
 * The status itself (RUNNING_READY, RUNNING, PAUSED...) is kept by TrackingStatusStore, and the
 * running distance, speed and counters by TripMetrics (the ongoing trip state).
 * The drive tab (OverviewFragment) reads its bottom bar and rows from here: the trip mode on the left
 * (tap: choose the mode and how long it holds), the tracking status in the centre (tap:
 * pause/resume), start/finish on the right (hold: discard), and the running trip's distance, drive
 * duration and average speed.
 */
class LocationServicePresenter @Inject constructor(
    val context: Context,
    val vehicleDao: VehicleRepository,
    val tripRep: TripRepository,
    val tripCoordsDao: TripCoordsRepository,
    val appUserProvider: AppUserProvider,
    val rxPref: PreferenceStore,
    val trackingStatusState: TrackingStatusStore,
    val ongoingTripState: TripMetrics,
    val borderManager: BorderManager,
    val crashlytics: Lazy<FirebaseCrashlytics>,
    val serviceStarter: ForegroundServiceStarter,
    val locationTracker: LocationTracker2,
    val vehiclePresenter: VehiclePresenter,
    val tripModeRepository: TripModeRepository,
    val resultRelays: ResultRelays,
    val datePickerRelays: DatePickerRelays
) {

    var currentTrip: Trip? = null
    var mileageDisabled = false

    val tagsSubject = BehaviorSubject.create<List<Tag>>()
    val noteSubject = BehaviorSubject.create<String>()
    val mileageStartSubject = BehaviorSubject.createDefault(0.0)
    val vehicleSubject = BehaviorSubject.createDefault(Vehicle())
    val tripStopEvents = PublishSubject.create<Any>()
    val pauseTimeSubject = BehaviorSubject.createDefault(0L)
    val pauseDurationSubject = BehaviorSubject.createDefault(0L)
    val sleepDurationSubject = BehaviorSubject.createDefault(0L)
    val tripModeSubject = BehaviorSubject.createDefault(TripMode("", "", false, false, false).apply { id = "" })
    val tripModeEvents: Subject<Any> = PublishSubject.create()
    // The main screen's requests to the drive tab: start a drive (shortcut, notification), choose
    // the trip mode, switch the GPS on, ask for the location permission with a request code
    // (Int.MIN_VALUE: none).
    val isStarted = BehaviorSubject.createDefault(false)
    /** The tracked trip's state, as the trip details' points menu reads it. */
    val tracker: TripMetrics get() = ongoingTripState
    val locationsSubject: BehaviorSubject<Any> = BehaviorSubject.createDefault(emptyList<Location>())
    val sleepingSubject = BehaviorSubject.createDefault(false)
    val sleepCountSubject = BehaviorSubject.createDefault(Integer.MIN_VALUE)
    val pauseTimes = BehaviorSubject.createDefault(Duration.ZERO)
    val sleepTimes = BehaviorSubject.createDefault(Duration.ZERO)
    val resumeTimes = BehaviorSubject.createDefault(Duration.ZERO)
    val autoModeSubject = BehaviorSubject.createDefault(false)
    var pauseTrigger: PublishSubject<Location> = PublishSubject.create()
    // Start and resume need a speed of at least the stored thresholds (m/s).
    val speedFilter = ThresholdFilter(rxPref.startSpeedThresholdInMPS.get())
    val accuracyFilter = ThresholdFilter(rxPref.resumeSpeedThresholdInMPS.get())
    val distanceFilter = ConsistentSpeedFilter(0f)
    val smoothingFilter = SpeedAwareFilter(SPEED_THRESHOLDS)
    val stepFilter = AnglePathFilter(1.3089968869808841)
    val throttleFilter = SpeedJumpFilter()
    var useKilometers = true
    val resumeEvents = PublishSubject.create<Any>()

    /** Passes a fix whose speed reaches threshold (m/s); the threshold follows the preference. */
    class ThresholdFilter(@Volatile var threshold: Float) : Predicate<Location> {
        override fun test(location: Location): Boolean = location.speed >= threshold
    }

    companion object {
        // Speed steps passed to the smoothing filter
        val SPEED_THRESHOLDS: List<Pair<Float, Double>> = listOf(
            Pair(0.0f, 25.0),
            Pair(1.0f, 1.0),
            Pair(8.33f, 2.0),
            Pair(13.88f, 4.0),
            Pair(19.44f, 8.0)
        )
        const val DISCARD_TRIP_DIALOG_TAG = "DISCARD_TRIP_DIALOG_TAG"
        const val UNTIL_DATE_PICKER_TAG = "UNTIL_DATE_PICKER_TAG"
        const val UNTIL_TIME_PICKER_TAG = "UNTIL_TIME_PICKER_TAG"

        /** The statuses in which a trip exists. */
        val ACTIVE = setOf(
            TrackingStatus.TRACKING, TrackingStatus.RUNNING, TrackingStatus.RUNNING_READY, TrackingStatus.RUNNING_FORCED,
            TrackingStatus.PAUSED, TrackingStatus.PAUSED_READY, TrackingStatus.PAUSED_FORCED, TrackingStatus.SLEEPING,
            TrackingStatus.FINISHING,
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
            // The speed, bearing and vertical accuracy setters exist only from API 26, and
            // elapsedRealtimeUncertaintyNanos only from API 29, so each group is copied only when
            // the device supports it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                location2.speedAccuracyMetersPerSecond = location.speedAccuracyMetersPerSecond
                location2.bearingAccuracyDegrees = location.bearingAccuracyDegrees
                location2.verticalAccuracyMeters = location.verticalAccuracyMeters
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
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

        private fun startOfTomorrowMillis(): Long =
            ZonedDateTime.now(ZoneId.systemDefault()).plusDays(1L).truncatedTo(ChronoUnit.DAYS)
                .toInstant().toEpochMilli()

        // A location filter (a buffer that releases the fixes it lets through) over a stream;
        // when the stream ends, the fix the filter still holds is let out.
        private fun Observable<Location>.through(filter: LocationProvider): Observable<Location> =
            concatMapIterable { filter.getLocationsBefore(it) }
                .concatWith(Observable.defer { Observable.fromIterable(filter.locations) })
    }

    /**
     * The trip mode id starts at "DEFAULT_TRIP_MODE_ID" and is saved before any subscription
     * starts; applyTripMode replaces it later.
     */
    fun initTrip(vehicleId: String, trip: Trip) {
        val tripState = ongoingTripState
        tripState.tripState.vehicleId = vehicleId
        tripState.tripState.tripId = trip.id
        tripState.tripState.tripModeId = "DEFAULT_TRIP_MODE_ID"
        tripState.saveTripState()
        vehicleDao.getVehicle(vehicleId).subscribe(
            { vehicle -> vehicleSubject.onNext(vehicle) },
            // On error a blank Vehicle is emitted, so subscribers keep receiving values
            // instead of seeing the error.
            { vehicleSubject.onNext(Vehicle()) }
        )
        currentTrip = trip
        tagsSubject.onNext(trip.tags.values.toMutableList())
        noteSubject.onNext(trip.note)
        // A mileageStart of 0.0 counts as unset, so the subject keeps whatever value it already
        // holds.
        if (trip.mileageStart != 0.0) {
            mileageStartSubject.onNext(trip.mileageStart)
        }
        rxPref.startSpeedThresholdInMPS.asObservable().takeUntil(stopped())
            .subscribe { speedFilter.threshold = it }
        rxPref.resumeSpeedThresholdInMPS.asObservable().takeUntil(stopped())
            .subscribe { accuracyFilter.threshold = it }
        // A fresh pauseTrigger is made for each trip. pushLocation and pauseOnVehicle skip a
        // subject that has already terminated, so keeping the old one would drop every location of
        // the new trip.
        pauseTrigger = PublishSubject.create()
        pauseTrigger.observeOn(Schedulers.single())
            .concatMap { acceptByStatus(it) }
            .through(throttleFilter)
            .through(distanceFilter)
            .map { recordBorderCrossing(it) }
            .doOnNext { ongoingTripState.onLocationUpdate(it) }
            .through(smoothingFilter)
            .through(stepFilter)
            .subscribe(
                { onLocationAccepted(it) },
                { handleTripError(trip, it) },
                { finishTrip(trip) }
            )
    }

    /**
     * Forced fixes and fixes while RUNNING always pass. RUNNING_READY fixes must pass the speed
     * filter and then trigger running. PAUSED_READY fixes must pass the resume filter and then
     * force a resume. Any other state drops the fix.
     */
    fun acceptByStatus(location: Location): Observable<Location> {
        val status = trackingStatusState.getTrackingStatus()
        return when {
            location.provider == "FORCED_PROVIDER" || status == TrackingStatus.RUNNING -> Observable.just(location)
            status == TrackingStatus.RUNNING_READY -> Observable.just(location).filter(speedFilter)
                .doOnNext { sendAction("ACTION_TRIGGER_RUNNING") }
            status == TrackingStatus.PAUSED_READY -> Observable.just(location).filter(accuracyFilter)
                .doOnNext { sendAction("ACTION_RESUME_FORCE") }
            else -> Observable.empty()
        }
    }

    // The tracking service's receiver takes these actions (registered not exported, so the
    // broadcast names the app's package).
    fun sendAction(action: String) {
        context.sendBroadcast(Intent(action).setPackage(context.packageName))
    }

    /**
     * The current region is the regionTo of the latest crossing, or regionStart. When the fix lies
     * in another loaded region, a crossing is saved with the distance driven so far, which splits
     * the trip's mileage by region.
     */
    fun recordBorderCrossing(location: Location): Location {
        val trip = currentTrip ?: return location
        val border = trip.borderCrossings.values.maxByOrNull { it.timestamp }?.regionTo
            ?: trip.regionStart.takeIf { it.isNotEmpty() || ongoingTripState.getAdjustedDistance() > 1000.0 }
            ?: return location
        val regions = borderManager.regions.value ?: return location
        // findRegionAt takes longitude first, then latitude.
        val region = borderManager.findRegionAt(regions.values.toList(), doubleArrayOf(location.longitude, location.latitude))
        // With no matching region the new border is "", a crossing out of a known region.
        val borderNew = region?.isoId ?: ""
        if (border != borderNew) {
            val crossing = Trip.BorderCrossing()
            crossing.distance = ongoingTripState.getAdjustedDistance()
            crossing.regionFrom = border
            crossing.regionTo = borderNew
            crossing.location.lng = location.longitude
            crossing.location.lat = location.latitude
            trip.borderCrossings.put(crossing.id, crossing)
            tripRep.save(trip).blockingAwait()
        }
        return location
    }

    /**
     * The stored info is cleared and saved before tracking stops, so a later restoreTripIfNeeded
     * finds no active trip.
     */
    fun resetTrip() {
        ongoingTripState.tripState = SavedTripState()
        ongoingTripState.saveTripState()
        context.stopService(Intent(context, pl.taltaza.motolog.app.gps.LocationService::class.java))
        resetState()
    }

    /** Ends with the tracking status STOPPED; every subscription of the trip is tied to it. */
    fun stopped(): Observable<TrackingStatus> =
        trackingStatusState.trackingStatusSubject.filter { it == TrackingStatus.STOPPED }.take(1)

    /**
     * StoppedException is how a stop without finishing (a discard) arrives: the trip saved at its
     * start is deleted and all state is reset. Any other error is recorded as non-fatal with the
     * vehicle and trip ids and then rethrown.
     */
    fun handleTripError(trip: Trip, e: Throwable) {
        if (e is StoppedException) {
            tripRep.observeSources(trip).blockingAwait()
            trackingStatusState.setTrackingStatus(TrackingStatus.STOPPED)
            resetTrip()
            return
        }
        val crashlytics = crashlytics.get()
        crashlytics.setCustomKey("non_fatal_msg", "Location Service Presenter exception")
        crashlytics.setCustomKey("vehicleId", trip.vehicleId)
        crashlytics.setCustomKey("tripId", trip.id)
        crashlytics.recordException(NonFatalException("Location Service Presenter exception", e))
        throw RuntimeException(e)
    }

    /**
     * The trip ends at the last accepted fix: end time, end place, distance from GPS, fix count
     * and top speed are saved, any open pause is closed, and the tracking state is reset.
     */
    fun finishTrip(trip: Trip) {
        val now = System.currentTimeMillis()
        findOngoingPause(trip)?.let { pause ->
            findOngoingSleep(pause)?.timestampEnd = now
            pause.timestampEnd = now
        }
        trip.timestampEnd = now
        ongoingTripState.lastLocation?.let {
            trip.locEnd.lat = it.latitude
            trip.locEnd.lng = it.longitude
        }
        trip.distanceFromGps = ongoingTripState.getAdjustedDistance().toLong()
        trip.coordsCount = ongoingTripState.coordCounter.get()
        if (trip.isMaxSpeedTracking) {
            trip.maxSpeed = ongoingTripState.maxSpeed.toDouble()
        }
        tripRep.save(trip).blockingAwait()
        // A route-tracked trip is queued for upload and the queued routes are uploaded; otherwise
        // its stored coordinates are deleted (DispatchLambda kind 21).
        if (trip.isRouteTracking) {
            tripCoordsDao.roomDatabase.tripForUploadDao()
                .insert(pl.taltaza.motolog.app.firebase.trip.TripForUpload(tripCoordsDao.appUserProvider.currentUser.id, trip.vehicleId, trip.id))
                .andThen(tripCoordsDao.uploadPendingTrips()).subscribeOn(Schedulers.io()).subscribe({}, {})
        } else {
            tripCoordsDao.roomDatabase.tripCoordDao().delete(trip.vehicleId, trip.id).subscribeOn(Schedulers.io()).subscribe({}, {})
        }
        trackingStatusState.setTrackingStatus(TrackingStatus.STOPPED)
        resetTrip()
    }

    /**
     * With no current trip, or no open pause, this returns early without ending anything.
     * Otherwise any open sleep is closed first, and then the pause is closed and saved.
     */
    fun completePause(): Completable {
        val trip = currentTrip ?: return Completable.complete()
        val pause = findOngoingPause(trip) ?: return Completable.complete()
        return endSleep(pause, trip, true).andThen(Completable.defer {
            pause.timestampEnd = System.currentTimeMillis()
            tripRep.save(trip)
        })
    }

    fun endSleep(pause: Trip.Pause, trip: Trip, silent: Boolean): Completable {
        val sleep = findOngoingSleep(pause) ?: return Completable.complete()
        // The sleep timeout is in seconds. For example, 60 gives 60000 ms.
        val timeoutMillis = rxPref.autoPauseSleepDelayInS.get() * 1000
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
                resumeEvents.onNext(Any())
            }
        }
        return tripRep.save(trip)
    }

    /**
     * While pauseTrigger has not terminated, the stop is sent into it as an error. Once it has
     * terminated, handleTripError is called here directly with the same StoppedException.
     */
    fun stopTracking() {
        if (currentTrip != null) {
            if (!pauseTrigger.hasComplete() && !pauseTrigger.hasThrowable()) {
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

    /**
     * A null vehicleId matches the current trip whatever its vehicle is. pauseDurationSubject is
     * reset even when a pause is already open.
     */
    fun pauseOnVehicle(vehicleId: String?) {
        val trip = currentTrip
        if (trip != null && (vehicleId == null || vehicleId == trip.vehicleId)) {
            pauseDurationSubject.onNext(0L)
            // At most one open pause per trip: a second call while one is open adds nothing.
            if (findOngoingPause(trip) == null) {
                val pause = Trip.Pause()
                if (!mileageDisabled) {
                    // The driven distance is converted from metres to the trip's unit and then
                    // added to the start mileage. For example, 12500 m in km with mileageStart
                    // 1000.0 gives 1012.5.
                    val metres = ongoingTripState.getAdjustedDistance()
                    pause.mileage = (if (useKilometers) metres / 1000.0 else metres / 1609.344) + trip.mileageStart
                }
                trip.pauses.put(pause.id, pause)
                val location = ongoingTripState.lastLocations_.value?.lastOrNull()
                // The last known location is pushed in again as a forced copy, and only while
                // pauseTrigger still accepts events.
                if (location != null && !pauseTrigger.hasComplete() && !pauseTrigger.hasThrowable()) {
                    pause.location.lng = location.longitude
                    pause.location.lat = location.latitude
                    pauseTrigger.onNext(copyAsForced(location))
                }
                tripRep.save(trip).subscribe()
            }
        }
    }

    fun resetState() {
        isStarted.onNext(false)
        autoModeSubject.onNext(false)
        sleepDurationSubject.onNext(0L)
        val tripState = ongoingTripState
        tripState.lastLocations_.onNext(emptyList())
        tripState.lastLocation = null
        tripState.coordCounter.set(0)
        tripState.coordCounter_.onNext(0)
        tripState.distanceCounter.set(0.0)
        tripState.distance_.onNext(0.0)
        tripState.maxSpeed = 0.0f
        tripState.speed_.onNext(0.0f)
        tripState.maxSpeed__.onNext(0.0f)
        tripState.tripState = SavedTripState()
        tripState.saveTripState()
        currentTrip = null
        tagsSubject.onNext(ArrayList())
        noteSubject.onNext("")
        mileageStartSubject.onNext(0.0)
        vehicleSubject.onNext(Vehicle())
        pauseTimes.onNext(Duration.ZERO)
        sleepTimes.onNext(Duration.ZERO)
        resumeTimes.onNext(Duration.ZERO)
    }

    /**
     * Nothing is sent to subject unless the current vehicle exists and has a valid id; it gets
     * the vehicle whose trip mode is to be chosen.
     */
    fun checkVehicleTrip(subject: Subject<Any>) {
        val vehicle = vehicleSubject.value
        if (vehicle != null && vehicle.id.isNotEmpty()) {
            subject.onNext(vehicle)
        }
    }

    /** Detected movement (OnVehicleMovementDetectedService): the trip of the car the movement setting names starts. */
    fun startTracking() = serviceStarter.startWhenPermitted("ACTION_START_SERVICE", rxPref.prefSlotQ0.get())

    /**
     * A trip still marked active in preferences is restored rather than started over. Only the
     * else branch creates a new Trip.
     */
    fun startTracking(vehicleId: String) {
        val ongoingTrip = rxPref.tripStatePref.get()
        if (ongoingTrip.isComplete()) {
            restoreTrip(ongoingTrip).subscribe({}, { resetTrip() })
        } else {
            resetState()
            val trip = Trip()
            trip.vehicleId = vehicleId
            trip.timestampStart = System.currentTimeMillis()
            val user = appUserProvider.appUser
            trip.userId = user.id
            trip.userEmail = user.email ?: ""
            trip.userName = user.displayName ?: ""
            tripRep.save(trip).blockingAwait()
            initTrip(vehicleId, trip)
            // completePause runs after initTrip has set currentTrip. It returns early when the
            // trip has no open pause.
            completePause().subscribe()
            vehicleDao.getVehicle(vehicleId).subscribe({ vehicle ->
                useKilometers = vehicle.isMileageMetric
                mileageDisabled = vehicle.isMileageInHours
            }, {})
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
            tripRep.save(trip).blockingAwait()
        }
    }

    /**
     * Locations are ignored when there is no current trip or when pauseTrigger has already
     * terminated.
     */
    fun addLocation(loc: Location) {
        if (currentTrip != null && !pauseTrigger.hasComplete() && !pauseTrigger.hasThrowable()) {
            pauseTrigger.onNext(loc)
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
            tripRep.save(trip).blockingAwait()
        }
        if (trip.isRouteTracking) {
            tripCoordsDao.saveLocation(trip, location)
        }
        val tripState = ongoingTripState
        tripState.lastLocations_.onNext(listOf(location))
        // The delta is measured from the previous lastLocation, which is why lastLocation is
        // updated only at the end.
        val previous = tripState.lastLocation
        val delta = if (previous == null) 0.0 else previous.distanceTo(location).toDouble()
        val distance = tripState.distanceCounter.addAndGet(delta)
        val recordedDistance = tripState.distance_.value
        // The subject is updated only when the total grows, so it never moves backwards.
        if (recordedDistance != null && recordedDistance < distance) {
            tripState.distance_.onNext(distance)
        }
        tripState.tripState.distanceCounter = distance
        val count = tripState.coordCounter.incrementAndGet()
        tripState.coordCounter_.onNext(count)
        tripState.tripState.coordCounter = count
        tripState.saveTripState()
        tripState.lastLocation = location
    }

    /**
     * Does nothing when a trip is already loaded. Any exception in here, including a missing
     * trip, is returned through the Completable and not thrown.
     */
    fun restoreTrip(info: SavedTripState): Completable {
        if (currentTrip != null) {
            return Completable.complete()
        }
        return try {
            val restoredTrip = tripRep.observeItemSingle(info.vehicleId, info.tripId).blockingGet()
            initTrip(restoredTrip.vehicleId, restoredTrip)
            ongoingTripState.tripState.tripModeId = info.tripModeId
            ongoingTripState.saveTripState()
            Completable.complete()
        } catch (e: Exception) {
            Completable.error(e)
        }
    }

    /**
     * If no active trip is stored, all tracking state is reset.
     */
    fun restoreTripIfNeeded() {
        val ongoingTrip = rxPref.tripStatePref.get()
        if (ongoingTrip.isComplete()) {
            restoreTrip(ongoingTrip).subscribe({}, { resetTrip() })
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
            val tags = tagsSubject.value ?: ArrayList()
            // Tags of the previous mode are replaced by the new mode's tags
            val previousModeTags = tripModeSubject.value?.tags?.values ?: emptyList<Tag>()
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
            tagsSubject.onNext(cleanTags)
            saveTags(uniqueTags)
        }
        ongoingTripState.tripState.tripModeId = tripMode.id
        ongoingTripState.saveTripState()
        tripModeSubject.onNext(tripMode)
    }

    /**
     * What the ongoing trip notification shows, refreshed every second: the tracking status as the
     * trip state of the same name (statuses that are no trip state are skipped), the vehicle, the
     * trip mode, the distance in the chosen unit and the time since the trip began.
     */
    fun uiState(): Observable<NotificationUpdate> = Observables.combineLatest(
        trackingStatusState.trackingStatusSubject.filter { s -> TripState.values().any { it.name == s.name } },
        vehicleSubject, tripModeSubject, ongoingTripState.observeTripDistance(), rxPref.distanceUnit.asObservable(),
        Observable.interval(0, 1, TimeUnit.SECONDS)
    ) { status, vehicle, mode, metres, unit, _ ->
        val start = currentTrip?.timestampStart ?: 0L
        val secs = if (start > 0L) (System.currentTimeMillis() - start) / 1000 else 0L
        val distance = if (unit != "km") metres / 1609.344 else metres / 1000.0
        NotificationUpdate(vehicle.name, TripState.valueOf(status.name),
            context.getString(R.string.notification_action_finish), context.getString(R.string.notification_action_sleep),
            mode.name.ifEmpty { context.getString(R.string.default_trip_mode) },
            context.getString(R.string.notification_action_discard), context.getString(R.string.trip_menu_start),
            context.getString(R.string.notification_action_resume),
            String.format(Locale.getDefault(), "%.1f %s", distance, unit),
            String.format(Locale.getDefault(), "%d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60),
            rxPref.startNotificationSoundEnabled.get(), rxPref.pauseNotificationSoundEnabled.get())
    }

    class LeftButtonState(val iconRes: Int, val text: String)
    class RightButtonState(val textRes: Int, val iconRes: Int)
    class ButtonsEnabledState(val left: Boolean, val center: Boolean, val right: Boolean)
    class PickerPrompt(val title: String?, val names: List<String>)

    private val status: Observable<TrackingStatus> = trackingStatusState.trackingStatusSubject
    private val active: Observable<Boolean> = status.map { it in ACTIVE }.distinctUntilChanged()
    private val visible = BehaviorSubject.createDefault(false)
    private val unit = BehaviorSubject.createDefault(rxPref.distanceUnit.get())
    private val refreshSubject = PublishSubject.create<Unit>()
    private val automaticLocationDialog = PublishSubject.create<Unit>()
    private val bondRequests = PublishSubject.create<Unit>()

    /** The vehicle the tab shows, the one a new trip is started for. */
    private var vehicle: Vehicle? = null
    private var offeredModes: List<TripMode> = emptyList()
    /** The mode chosen on the left button, applied to every trip started while it holds. */
    private var chosenMode: TripMode? = null
    private var chosenOnlyForThisTrip = false
    private var chosenUntil = 0L
    private var pickedDate = 0L

    /** The fragment sends true when GPS is off; the enable-location screen is asked for only while a trip records. */
    val showAutomaticLocationDialog: Consumer<Boolean> =
        Consumer { if (it && trackingStatusState.getTrackingStatus() in ACTIVE) automaticLocationDialog.onNext(Unit) }

    /** Fired on resume: a trip still recording selects its own vehicle in the tab. */
    val selectVehicleById: Consumer<Any> = Consumer {
        val saved = ongoingTripState.tripState
        if (saved.isComplete() && saved.vehicleId != vehicle?.id) {
            vehicleDao.getVehicle(saved.vehicleId).subscribe({ vehiclePresenter.selectVehicle(it) }, {})
        }
    }

    val currentVehicle: Observable<Vehicle> = vehiclePresenter.vehicleIdStream.toObservable()

    val leftButtonState: Observable<LeftButtonState> = tripModeSubject.map {
        // 0: the icon's theme attribute is lost.
        LeftButtonState(0, it.name.ifEmpty { context.getString(R.string.default_trip_mode) })
    }

    val rightButtonState: Observable<RightButtonState> =
        active.map { RightButtonState(if (it) R.string.finish_trip else R.string.trip_menu_start, 0) }

    val buttonsEnabledState: Observable<ButtonsEnabledState> = status.map {
        ButtonsEnabledState(true, it in ACTIVE && it != TrackingStatus.FINISHING, it != TrackingStatus.FINISHING)
    }

    val tripStops: Observable<Unit> = active.skip(1).filter { !it }.map { Unit }
    val locationPermissionRequests = PublishSubject.create<Unit>()
    val fineLocationPermissionRequests = PublishSubject.create<Unit>()
    val discardTrip = PublishSubject.create<Unit>()
    val untilDatePrompt = PublishSubject.create<PickerPrompt>()
    val datePrompt = PublishSubject.create<Long>()
    val timePrompt = PublishSubject.create<TimeOfDay>()
    private val driveModePrompts = PublishSubject.create<PickerPrompt>()

    init {
        resultRelays.positiveResultsFor(DISCARD_TRIP_DIALOG_TAG).subscribe { sendAction("ACTION_DISCARD") }
        datePickerRelays.dateEventsFor(UNTIL_DATE_PICKER_TAG).subscribe {
            pickedDate = it
            val now = java.util.Calendar.getInstance()
            timePrompt.onNext(TimeOfDay(now.get(java.util.Calendar.HOUR_OF_DAY), now.get(java.util.Calendar.MINUTE)))
        }
        datePickerRelays.timeEventsFor(UNTIL_TIME_PICKER_TAG).subscribe {
            chooseUntil(pickedDate + TimeUnit.HOURS.toMillis(it.hour.toLong()) + TimeUnit.MINUTES.toMillis(it.minute.toLong()), false)
        }
        // A started trip takes the chosen mode while it holds (initTrip resets it to the default);
        // a mode chosen only for this trip is dropped when the trip ends.
        active.skip(1).subscribe { started ->
            val mode = chosenMode ?: return@subscribe
            if (started && (chosenOnlyForThisTrip || System.currentTimeMillis() < chosenUntil)) applyTripMode(mode)
            if (!started && chosenOnlyForThisTrip) chosenMode = null
        }
    }

    fun tripStarts(): Observable<Unit> = active.skip(1).filter { it }.map { Unit }

    /** Whether a trip records (the drive tab keeps the screen on meanwhile). */
    fun tripActive(): Observable<Boolean> = active

    fun trackingStatus(): Observable<CharSequence> = status.map { context.getString(statusText(it)) }

    fun automaticLocationDialogEvents(): Observable<Unit> = automaticLocationDialog

    /** Nothing in the tree detects a paired Bluetooth device connecting any more, so no request is sent. */
    fun bondConfirmationRequests(): Observable<Unit> = bondRequests

    fun refreshes(): Observable<Unit> = refreshSubject

    fun driveModePrompt(): Observable<PickerPrompt> = driveModePrompts

    fun settingsChanges(): Observable<String> = rxPref.distanceUnit.asObservable()

    fun onSettingsChanged(distanceUnit: String) {
        unit.onNext(distanceUnit)
        refreshSubject.onNext(Unit)
    }

    /** Distance, drive duration and average speed of the running trip; the clock ticks while the tab is shown. */
    fun overviewItems(): Observable<List<ListItem>> {
        val seconds = visible.switchMap { shown ->
            if (shown) Observable.interval(0, 1, TimeUnit.SECONDS) else Observable.just(0L)
        }.map { _ ->
            val start = currentTrip?.timestampStart ?: 0L
            if (start > 0L) (System.currentTimeMillis() - start) / 1000 else 0L
        }
        return Observables.combineLatest(ongoingTripState.observeTripDistance(), seconds, unit) { metres, secs, unit ->
            val miles = unit != "km"
            val distance = if (miles) metres / 1609.344 else metres / 1000.0
            val speed = if (secs > 0) distance / (secs / 3600.0) else 0.0
            listOf<ListItem>(
                DriveStatItem(context.getString(R.string.drive_computer_distance_label), String.format(Locale.getDefault(), "%.1f %s", distance, unit)),
                DriveStatItem(context.getString(R.string.drive_computer_drive_duration_label),
                    String.format(Locale.getDefault(), "%d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60)),
                DriveStatItem(context.getString(R.string.drive_computer_avg_speed_label),
                    String.format(Locale.getDefault(), "%.1f %s", speed, if (miles) "mph" else "km/h")),
            )
        }
    }

    fun setVisible(shown: Boolean) = visible.onNext(shown)

    fun onVisibleVehicleChanged(visibleVehicle: Pair<Boolean, Vehicle>) {
        if (visibleVehicle.first) vehicle = visibleVehicle.second
    }

    /** Location updates run while a trip records (after a permission or GPS change too). */
    fun requestLocationUpdates() {
        if (trackingStatusState.getTrackingStatus() in ACTIVE) locationTracker.start()
    }

    fun onRightButtonClicked() {
        when (trackingStatusState.getTrackingStatus()) {
            TrackingStatus.FINISHING -> {}
            in ACTIVE -> sendAction("ACTION_FINISH")
            else -> startDrive()
        }
    }

    fun onRightButtonLongClicked() {
        if (trackingStatusState.getTrackingStatus() in ACTIVE) discardTrip.onNext(Unit)
    }

    fun onCenterButtonClicked() {
        when (trackingStatusState.getTrackingStatus()) {
            TrackingStatus.RUNNING, TrackingStatus.RUNNING_READY, TrackingStatus.RUNNING_FORCED -> sendAction("ACTION_PAUSE")
            TrackingStatus.PAUSED, TrackingStatus.PAUSED_READY, TrackingStatus.SLEEPING -> sendAction("ACTION_RESUME")
            TrackingStatus.PAUSED_FORCED -> sendAction("ACTION_RESUME_FORCE")
            else -> {}
        }
    }

    /** Offers the vehicle's trip modes (the default one first). */
    fun onLeftButtonClicked() {
        val vehicleId = vehicle?.id ?: return
        tripModeRepository.fetchTripModeMaybe(vehicleId).subscribe({ list ->
            offeredModes = list.filterIsInstance<TripMode>()
            driveModePrompts.onNext(PickerPrompt(context.getString(R.string.auto_mode_edit_trip_mode),
                offeredModes.map { it.name.ifEmpty { context.getString(R.string.default_trip_mode) } }))
        }, {})
    }

    fun acceptTripMode(index: Int) {
        chosenMode = offeredModes.getOrNull(index) ?: return
        untilDatePrompt.onNext(PickerPrompt(null, SleepUntilOption.values().map { context.getString(it.nameResId) }))
    }

    fun acceptUntil(index: Int) {
        when (val option = SleepUntilOption.values().getOrNull(index) ?: return) {
            SleepUntilOption.CUSTOM -> datePrompt.onNext(System.currentTimeMillis())
            else -> chooseUntil(option.until, option == SleepUntilOption.ONLY_THIS_TRIP)
        }
    }

    /** A trip started by a paired Bluetooth device's prompt. */
    fun acceptBondDrive(result: Any?) = startDrive()

    /** Declining the prompt only closes it. */
    fun rejectDismissForCancel(result: Any?) {}

    private fun chooseUntil(until: Long, onlyThisTrip: Boolean) {
        val mode = chosenMode ?: return
        chosenUntil = until
        chosenOnlyForThisTrip = onlyThisTrip
        applyTripMode(mode)
    }

    /** Without foreground location the permission is asked for first; the user starts again after granting it. */
    private fun startDrive() {
        val vehicleId = vehicle?.id ?: return
        if (!AppUtils.hasForegroundLocationPermission(context)) {
            if (AppUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) fineLocationPermissionRequests.onNext(Unit)
            else locationPermissionRequests.onNext(Unit)
            return
        }
        startTracking(vehicleId)
        trackingStatusState.setTrackingStatus(TrackingStatus.RUNNING_READY)
        serviceStarter.startWhenPermitted("ACTION_START_SERVICE", vehicleId)
    }

    private fun statusText(status: TrackingStatus): Int = when (status) {
        TrackingStatus.RUNNING, TrackingStatus.RUNNING_FORCED, TrackingStatus.TRACKING -> R.string.drive_status_recording
        TrackingStatus.RUNNING_READY -> R.string.tracking_notification_waiting
        TrackingStatus.PAUSED, TrackingStatus.PAUSED_READY, TrackingStatus.PAUSED_FORCED -> R.string.tracking_notification_paused
        TrackingStatus.SLEEPING -> R.string.tracking_notification_paused_idle
        TrackingStatus.FINISHING -> R.string.tracking_notification_saving
        else -> R.string.drive_status_ready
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
                // The loop starts at tomorrow and checks that day before it moves forward, so on
                // a Monday the following Monday is returned.
                UNTIL_MONDAY -> {
                    var day = ZonedDateTime.now(ZoneId.systemDefault()).plusDays(1L).truncatedTo(ChronoUnit.DAYS)
                    while (day.dayOfWeek != DayOfWeek.MONDAY) {
                        day = day.plusDays(1L)
                    }
                    day.toInstant().toEpochMilli()
                }
                // Both options resolve to the current time.
                ONLY_THIS_TRIP, CUSTOM -> System.currentTimeMillis()
            }

        companion object
    }
}
