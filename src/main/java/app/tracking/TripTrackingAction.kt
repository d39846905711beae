/*
 * Bundles many small presenter callbacks into one function object: an integer kind, fixed at
 * construction, picks which branch of invoke runs, so a single (Any?) -> Any? can be passed to
 * stream operators as a subscriber, mapper, peek hook or stream-returning mapper. Each branch
 * casts its argument to the type its stream emits. It then either updates the owner's state (unit
 * flags, filter thresholds, the current trip, subjects) and returns Unit, or returns a value or
 * stream for the caller to continue with. Some branches create more instances with other kinds,
 * such as kind 5 wiring kind 28 to a ticker and kind 10 attaching kinds 22 and 24, so the kinds
 * share the owner's currentTrip and trackingStatusState.
 */
package app.tracking

import android.app.NotificationManager
import android.content.Intent
import android.location.Location
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import app.border.BorderManager
import app.fuel.UnitLabels
import app.lifecycle.LifecycleConverter
import app.recycler.ListItem
import app.report.trip.pauseDuration
import app.report.trip.sleepDuration
import app.repository.TripReader
import app.repository.TripWriter
import app.rx.EventStream
import app.rx.android.SchedulerProvider
import app.rx.bridge.FlowToStream
import app.rx.bridge.StreamCompletion
import app.rx.combine.StreamCombiner
import app.rx.operators.ElementsStream
import app.rx.operators.EmptyStream
import app.rx.operators.SelectStream
import app.rx.operators.TransformStream
import app.rx.schedulers.SchedulerPool
import app.time.Duration
import app.ui.items.HeaderItem
import app.ui.items.LeadingItem
import app.ui.items.TrailingItem
import app.ui.parts.SeparatorItem
import app.util.GeneralUtils
import pl.taltaza.motolog.app.ui.billing.MotoBillingActivity
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import java.util.concurrent.TimeUnit

/**
 * kind is read on every call; values 0 to 28 pick their own branch, and any other value, negative
 * ones included, falls to the unit-label branch at the end.
 */
class TripTrackingAction(
    val owner: LocationServicePresenter,
    val kind: Int
) : (Any?) -> Any? {
    /**
     * p1 must have the type the chosen branch casts to, otherwise the cast throws
     * ClassCastException before any state changes.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val vehicle = p1 as Vehicle
                // isMileageInHours turns mileage off rather than changing its unit.
                owner.useKilometers = vehicle.isMileageMetric
                owner.mileageDisabled = vehicle.isMileageInHours
                Unit
            }
            1 -> {
                val trip = p1 as Trip
                // Works only while a trip is being tracked. The argument only fills locations
                // whose id is still empty, so locations that already have an id in currentTrip are
                // never overwritten.
                owner.currentTrip?.let { remoteTrip ->
                    // Fill in location details that are still missing from the received trip
                    if (remoteTrip.locStart.id.isEmpty()) {
                        remoteTrip.locStart.id = trip.locStart.id
                        remoteTrip.locStart.name = trip.locStart.name
                        remoteTrip.locStart.desc = trip.locStart.desc
                    }

                    if (remoteTrip.locEnd.id.isEmpty()) {
                        remoteTrip.locEnd.id = trip.locEnd.id
                        remoteTrip.locEnd.name = trip.locEnd.name
                        remoteTrip.locEnd.desc = trip.locEnd.desc
                    }

                    // Pauses are matched by id; a pause missing from the argument, or one whose
                    // location is null, keeps its empty location.
                    remoteTrip.pauses.values.forEach { pause ->
                        if (pause.location.id.isEmpty()) {
                            trip.pauses[pause.id]?.let {
                                it.location?.let {
                                    pause.location.id = it.id
                                    pause.location.name = it.name
                                    pause.location.desc = it.desc
                                }
                            }
                        }
                    }

                }
                Unit
            }
            2 -> {
                val it = p1 as Float
                // This threshold is the one kind 10 applies to locations while the status is
                // PAUSED_READY.
                owner.accuracyFilter.threshold = it
                Unit
            }
            3 -> {
                val note = p1 as String
                // With no current trip the note is dropped. tripRepository must also be a
                // TripWriter, or the cast throws.
                owner.currentTrip?.let { trip ->
                    trip.note = note
                    (owner.tripRepository as TripWriter).save(trip).execute()
                }
                Unit
            }
            4 -> {
                val odometer = p1 as Double
                owner.currentTrip?.let { trip ->
                    trip.mileageStart = odometer
                    (owner.tripRepository as TripWriter).save(trip).execute()
                }
                Unit
            }
            5 -> {
                // The argument is only type-checked. The ticker fires at once and then every
                // second, and each tick runs kind 28. It stops when the completion built from the
                // status subject fires.
                p1 as TripState
                // Ticks every second until the tracking status stream completes
                val ticks = EventStream.interval(0L, 1L, TimeUnit.SECONDS, SchedulerPool.background)
                val statusSubject = owner.trackingStatusState.statusSubject
                val statusStream = TransformStream(statusSubject, FunctionAdapter(17, SimpleCallback(13)), 0)
                val selectedStatus = SelectStream(statusStream, FunctionAdapter(18, SimpleCallback(14)), 2)
                val completion = StreamCompletion(ElementsStream(selectedStatus))
                ticks.bindTo(LifecycleConverter(completion, 9))
                    .subscribe(FunctionAdapter(14, TripTrackingAction(owner, 28)))

                // The location stream is paired with the latest (key, label) pair, so a unit
                // change re-emits the last location with the new label.
                val locationUpdates = owner.ongoingTripState.locationUpdates()
                val unitPreference = owner.utils.distanceUnitPreference()
                // Each distance-unit preference change goes through the fallback branch, which
                // turns the key into a (key, localized label) pair.
                val unitLabels = SelectStream(unitPreference.changes, FunctionAdapter(15, TripTrackingAction(owner, 29)), 2)
                StreamCombiner.combineLatest(locationUpdates, unitLabels)
                    .bindTo(owner.lifecycleConverter())
                    .subscribe(FunctionAdapter(16, PresenterCallback(owner, 0)))
                Unit
            }
            6 -> {
                p1 as TripState
                val count = owner.utils.preferenceCount.get().toInt()
                // A count of zero or less starts no countdown at all.
                if (count > 0) {
                    val statusSubject = owner.trackingStatusState.statusSubject
                    val statusStream = TransformStream(statusSubject, ConsumerAdapter(25, SimpleCallback(7)), 0)
                    val statusElements = ElementsStream(statusStream)
                    // This ticker waits one second before its first tick, unlike kind 5's ticker,
                    // which starts at once.
                    val ticks = EventStream.interval(1L, 1L, TimeUnit.SECONDS, SchedulerPool.background)
                    val countdownTicks = SelectStream(ticks, ConsumerAdapter(26, CountdownCallback(count, 2)), 2)
                    val countdown = TransformStream(countdownTicks, ConsumerAdapter(27, SimpleCallback(8)), 2)
                    val completion = StreamCompletion(statusElements)
                    // Each emitted Long goes to kind 19, which publishes it on pauseTimeSubject.
                    // The run is bound to the completion taken from the status stream.
                    countdown.bindTo(LifecycleConverter(completion, 9))
                        .subscribeAll(
                            ConsumerAdapter(28, TripTrackingAction(owner, 19)),
                            ConsumerAdapter(29, SimpleCallback(9)),
                            PresenterAction(owner, 2)
                        )
                }
                Unit
            }
            7 -> {
                p1 as Boolean
                // The finish action is sent first. If the notification service is missing, or is
                // not a NotificationManager, nothing more happens.
                owner.notificationProvider.sendAction("ACTION_FINISH", null)
                (owner.context.getSystemService("notification") as? NotificationManager)?.let { manager ->
                    val config = owner.notificationConfig
                    val context = config.context
                    val builder = NotificationCompat.Builder(context, "pl.example.motolog.WARNING_NOTIFICATION_CHANNEL_ID")
                        .setContentTitle(context.getString(2131952311))
                        .setContentText(context.getString(2131952310))
                        .setSmallIcon(2131231149)
                        .setPriority(1)
                    // Built with its parent stack, so pressing back from the billing screen goes
                    // through the declared parent activity instead of leaving the app.
                    val intent = Intent(config.context, MotoBillingActivity::class.java)
                    val stackBuilder = TaskStackBuilder.create(config.context)
                    stackBuilder.addNextIntentWithParentStack(intent)
                    // With setAutoCancel a tap dismisses the notification, and setOngoing(false)
                    // lets the user swipe it away. Posting under the same fixed id replaces any
                    // earlier copy.
                    val notification = builder
                        .setContentIntent(stackBuilder.getPendingIntent(0, 201326592))
                        .setOngoing(false)
                        .setAutoCancel(true)
                        .setSound(config.sound)
                        .build()
                    manager.notify(434534, notification)
                }
                Unit
            }
            8 -> {
                val vehicle = p1 as Vehicle
                // The vehicle row is loaded again by id and handled on the io scheduler; the
                // passed Vehicle is also handed to the callback.
                vehicle.id.let { id ->
                    owner.vehicleDao.loadById(id).observeOn(SchedulerProvider.io())
                        .consume(FunctionAdapter(28, VehicleCallback(owner, vehicle, 1)))
                }
                Unit
            }
            9 -> {
                val notEnabled = p1 as Boolean
                // When the flag is true, a single empty list is emitted. Otherwise each tags
                // update becomes list items through kind 27.
                if (notEnabled) {
                    EventStream.just(emptyList<Any>())
                } else {
                    SelectStream(owner.tagsSubject, FunctionAdapter(11, TripTrackingAction(owner, 27)), 2)
                }
            }
            10 -> {
                val location = p1 as Location
                // Gate for incoming fixes. FORCED_PROVIDER fixes and fixes taken while RUNNING
                // pass unfiltered. In RUNNING_READY a fix must pass speedFilter and then fires
                // kind 22. In PAUSED_READY it must pass accuracyFilter and then fires kind 24. Any
                // other status drops the fix.
                if (location.provider == "FORCED_PROVIDER") {
                    EventStream.just(location)
                } else if (owner.trackingStatusState.trackingStatus == TripState.RUNNING) {
                    EventStream.just(location)
                } else {
                    val statusState = owner.trackingStatusState
                    when {
                        statusState.trackingStatus == TripState.RUNNING_READY -> {
                            EventStream.just(location).filter(owner.speedFilter)
                                .peek(FunctionAdapter(7, TripTrackingAction(owner, 22)))
                        }
                        statusState.trackingStatus == TripState.PAUSED_READY -> {
                            EventStream.just(location).filter(owner.accuracyFilter)
                                .peek(FunctionAdapter(8, TripTrackingAction(owner, 24)))
                        }
                        else -> {
                            // An empty stream lets the caller's flat-map skip the fix without an
                            // error.
                            EmptyStream.INSTANCE
                        }
                    }
                }
            }
            11 -> {
                val location = p1 as Location
                // Defaults to the original location. It is replaced by a copy only when a border
                // crossing is recorded below.
                var result: Any = location

                owner.currentTrip?.let { trip ->
                    if (trip.locStart.lat == 0.0 && trip.locStart.lng == 0.0 && location.latitude != 0.0 && location.longitude != 0.0) {
                        val previous = owner.previousTrip.latest()
                        if (previous.isPresent()) {
                            val previousTrip = previous.value
                            val previousLocation = Location("PreviousTrip")
                            previousLocation.latitude = previousTrip.locEnd.lat
                            previousLocation.longitude = previousTrip.locEnd.lng
                            previousLocation.time = location.time
                            previousLocation.accuracy = location.accuracy
                            previousLocation.speed = location.speed
                            // Allow a larger gap when the trip belongs to the selected vehicle
                            val maximumDistance = if (owner.utils.selectedVehicleId().get() == trip.vehicleId) 2000 else 500
                            val distance = FloatArray(1)
                            Location.distanceBetween(
                                previousLocation.latitude, previousLocation.longitude,
                                location.latitude, location.longitude, distance
                            )
                            if (distance[0] < maximumDistance) {
                                // The made-up fix at the previous end point is fed in before the
                                // real one, so the trip starts where the last one ended.
                                owner.ongoingTripState.onLocationUpdate(previousLocation)
                                owner.onLocationChanged(previousLocation)
                            }
                        }
                    }
                }

                owner.currentTrip?.let {
                    val ongoingTripState = owner.ongoingTripState
                    // The current region is the regionTo of the newest crossing by timestamp. With
                    // no crossings it is regionStart if that is non-empty, or if the adjusted
                    // distance is over 1000. Otherwise it is null and no border check runs.
                    val border = (it
                        .borderCrossings.values
                        .maxByOrNull { b -> b.timestamp }
                        ?.regionTo) ?: it.regionStart.takeIf { regionStart -> regionStart.isNotEmpty() || ongoingTripState.getAdjustedDistance() > 1000.0 }

                    border?.let { border ->
                        val borderManager = owner.borderManager as BorderManager
                        // Until the border manager has regions loaded, no crossing can be found.
                        if (borderManager.regions.hasValue()) {
                            val latitude = location.latitude
                            val longitude = location.longitude
                            val regions = borderManager.regions.value
                            val region = if (regions != null) {
                                // findRegion takes longitude first and latitude second.
                                borderManager.findRegion(regions, doubleArrayOf(longitude, latitude))
                            } else {
                                null
                            }
                            // A fix outside every region gives an empty code. That counts as a
                            // change unless the current region is also empty.
                            var borderNew: String? = ""
                            if (region != null) {
                                borderNew = region.code
                            }
                            // Same region means no crossing, so borderNew becomes null and nothing
                            // is saved.
                            if (border == borderNew) {
                                borderNew = null
                            }

                            // Save border crossing
                            borderNew?.let { borderNew ->
                                owner.currentTrip?.let { trip ->
                                    val crossing = Trip.BorderCrossing()
                                    // Example: with current region "PL" and lookup code "DE", a PL
                                    // to DE crossing is stored with the distance so far and this
                                    // fix's coordinates, and the trip is saved at once.
                                    crossing.distance = ongoingTripState.getAdjustedDistance()
                                    crossing.regionFrom = border
                                    crossing.regionTo = borderNew
                                    crossing.location.lng = location.longitude
                                    crossing.location.lat = location.latitude
                                    trip.borderCrossings.put(crossing.id, crossing)

                                    (owner.tripRepository as TripWriter).save(trip).execute()
                                }

                                // Returning a copy, not the same object, marks this fix as the one
                                // where the crossing was recorded.
                                result = LocationServicePresenter.copyLocation(location)
                            }
                        }
                    }
                }
                result
            }
            12 -> {
                val it = p1 as Location
                // Kinds 12 and 13 forward a fix to the trip state and to the presenter, in that
                // order when both are used.
                owner.ongoingTripState.onLocationUpdate(it)
                Unit
            }
            13 -> {
                val it = p1 as Location
                owner.onLocationChanged(it)
                Unit
            }
            14 -> {
                val tags = p1 as List<*>
                // The cast is unchecked, so a non-String element only fails later, wherever it is
                // read as a String.
                owner.saveTags(tags as List<String>)
                Unit
            }
            15 -> {
                // Stored as given; nothing is saved until kind 14 runs.
                owner.pendingTags = p1 as List<*>
                Unit
            }
            16 -> {
                val it = p1 as Float
                owner.speedFilter.threshold = it
                Unit
            }
            17 -> {
                // Without a current vehicle, an empty id is paired with the map before the stop
                // event is emitted.
                val clipboard = p1 as Map<*, *>
                (owner.vehicleSubject.value?.let {
                    it.id
                } ?: "").let {
                    FormatHolder(clipboard, it)
                }.let {
                    owner.tripStopEvents.onNext(it)
                }
                Unit
            }
            18 -> {
                val vehicle = p1 as Vehicle
                // Returns a stream of the selected vehicle's trips for the caller to switch to.
                owner.tripSource.forVehicle(vehicle.id)
            }
            19 -> {
                val it = p1 as Long
                owner.pauseTimeSubject.onNext(it)
                Unit
            }
            20 -> {
                val vehicle = p1 as Vehicle
                // A valid vehicle passes through unchanged. Otherwise the full vehicle source is
                // used instead.
                if (vehicle.idValid)
                    EventStream.just(vehicle)
                else
                    FlowToStream(owner.vehicleSource.vehicles, 6)
            }
            21 -> {
                val vehicle = p1 as Vehicle
                val repository = owner.tripRepository
                val id = vehicle.id
                val trips = (repository as TripReader).tripsOfVehicle(id)
                // Each trip from the reader goes through the presenter callback before the flow is
                // bridged into a stream.
                val mapped = trips.map(FunctionAdapter(20, PresenterCallback(owner, 1)))
                FlowToStream(mapped, 6)
            }
            22 -> {
                p1 as Location

                // The status is checked again when the hook runs, and the action is sent only in
                // RUNNING_READY.
                when (owner.trackingStatusState.trackingStatus) {
                    TripState.RUNNING_READY -> {
                        owner.notificationProvider.sendAction("ACTION_TRIGGER_RUNNING", null)
                    }
                    else -> {}
                }
                Unit
            }
            23 -> {
                val it = p1 as Vehicle
                owner.vehicleChangedSubject.onNext(it)
                // The chosen flag is set after the new vehicle is published.
                owner.utils.vehicleChosen.value.set(true)
                Unit
            }
            24 -> {
                p1 as Location
                when (owner.trackingStatusState.trackingStatus) {
                    TripState.PAUSED_READY -> {
                        // Resuming is forced only when the accuracy-filtered fix arrives while the
                        // status is still PAUSED_READY.
                        owner.notificationProvider.sendAction("ACTION_RESUME_FORCE", null)
                    }
                    else -> {}
                }
                Unit
            }
            25 -> {
                val vehicle = p1 as Vehicle
                owner.vehicleSubject.onNext(vehicle)
                Unit
            }
            26 -> {
                p1 as Throwable
                // On an error a blank Vehicle is published, so subscribers still get a value
                // rather than the error.
                owner.vehicleSubject.onNext(Vehicle())
                Unit
            }
            27 -> {
                val tags = p1 as List<*>
                // Tag items framed by fixed leading and trailing entries
                val trailingItems = listOf<ListItem>(SeparatorItem("SepEditPart", 6), TrailingItem())
                val tagItems = GeneralUtils.mapTagsWithDefault(tags, PresenterCallback(owner, 2)) + trailingItems
                listOf<ListItem>(LeadingItem(), HeaderItem()) + tagItems
            }
            28 -> {
                p1 as Long
                val endTime = System.currentTimeMillis()
                val trip = owner.currentTrip
                val resumeTimes = owner.resumeTimes
                val sleepTimes = owner.sleepTimes
                if (trip != null) {
                    // Worked example: a trip started 600000 ms ago with 120000 ms of pauses gives
                    // resumeTimes 480000 ms and pauseTimes 120000 ms. sleepTimes gets the trip
                    // time minus its sleep time.
                    val tripDuration = endTime - trip.timestampStart
                    val pauseDuration = trip.pauseDuration(endTime)
                    sleepTimes.onNext(Duration.fromMillis(tripDuration - trip.sleepDuration(endTime)))
                    resumeTimes.onNext(Duration.fromMillis(tripDuration - pauseDuration))
                    owner.pauseTimes.onNext(Duration.fromMillis(pauseDuration))
                } else {
                    // Without a trip only sleepTimes and resumeTimes are reset to zero; pauseTimes
                    // keeps its last value.
                    val zero = Duration.ZERO
                    sleepTimes.onNext(zero)
                    resumeTimes.onNext(zero)
                }
                Unit
            }
            else -> {
                val key = p1 as String
                // Pair the unit key with its localized label
                val unitLabels = owner.unitLabels
                val context = unitLabels.context
                // Builds the pair that kind 5's unit stream combines with each location.
                val label = UnitLabels.getLocalizedDistanceUnit(context, key)
                key to label
            }
        }
    }
}
