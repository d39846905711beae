/*
 * Runs one of three deferred jobs, chosen by the type code given at construction, and casts the
 * untyped presenter, action and param to what that job expects. Type 0 applies a tracking action
 * string to the TripState machine of a TripTrackingController: it reads the current state, may
 * write a new one, and starts or stops the location provider and trip recording through
 * LocationServicePresenter. Type 1 fills in a finishing trip's end time, distances, mileage, end
 * location and coordinate count, then chains the save, upload, vehicle mileage update and finish
 * notification. Any other type removes the LocationNotifier from the provider's locationManager
 * and may complete param.
 */
package app.tracking

import T7.LocationNotifier
import T7.TorraTroProvider
import pl.taltaza.motolog.common.model.trip.Trip

class ServiceActionRunnable(
    private val presenter: Any?,
    private val action: Any?,
    private val param: Any?,
    private val type: Int
) : W4.a_2 {

    override fun run() {
        // The type code must agree with the objects passed in. For example, type 1 with a param
        // that is not a Trip, or that is null, throws at the cast.
        when (type) {
            0 -> trackingActionsHosted(
                presenter as TripTrackingController,
                action as String?,
                param as String?
            )
            1 -> finishTrip(
                presenter as LocationServicePresenter,
                action as String?,
                param as Trip
            )
            else -> {
                (presenter as TorraTroProvider)
                    .locationManager
                    .removeUpdates(action as LocationNotifier)
                val subject = param as s5.f
                // onComplete is called only when neither check on the param object holds.
                if (!subject.P() && !subject.Q()) {
                    subject.onComplete()
                }
            }
        }
    }

    @Suppress(
        "ComplexMethod",
        "ComplexCondition",
        "NestedBlockDepth",
    )
    /**
     * Each branch reads the state again through stateHolder.get() instead of caching it. The outer
     * when has no else branch, so an unrecognised action string changes nothing. A null action
     * behaves like ACTION_START_SERVICE except in STOPPED, where it stops the service rather than
     * starting a trip.
     */
    private fun trackingActionsHosted(
        tripTrackingController: TripTrackingController,
        action: String?,
        vehicleId: String?
    ) {
        val stateHolder = tripTrackingController.trackingStatusState
        // resolves the lazy state holder before the action is dispatched
        stateHolder.get().currentState().toString()
        val torraTroProvider = tripTrackingController.torraTroProvider
        val presenter = tripTrackingController.locationServicePresenter
        val preferenceStore = tripTrackingController.rxPref
        when (action) {
            null -> when (stateHolder.get().currentState()) {
                TripState.RUNNING, TripState.RUNNING_READY, TripState.PAUSED_READY -> {
                    presenter.get().showTripScreen()
                    torraTroProvider.get().start()
                }
                TripState.PAUSED, TripState.SLEEPING ->
                    presenter.get().showTripScreen()
                TripState.FINISHING ->
                    tripTrackingController.finishTrip(vehicleId)
                TripState.STOPPED ->
                    tripTrackingController.stopTrackingServiceIfNoVehicle()
            }
            "ACTION_START_SERVICE" -> when (stateHolder.get().currentState()) {
                TripState.RUNNING, TripState.RUNNING_READY, TripState.PAUSED_READY -> {
                    presenter.get().showTripScreen()
                    torraTroProvider.get().start()
                }
                TripState.PAUSED, TripState.SLEEPING ->
                    presenter.get().showTripScreen()
                TripState.FINISHING ->
                    tripTrackingController.finishTrip(vehicleId)
                // A start from STOPPED needs a vehicle id; with null, nothing happens. An
                // auto-start speed of 0 goes straight to RUNNING. Any other value, say 10, goes to
                // RUNNING_READY, and a later ACTION_TRIGGER_RUNNING promotes it. Location updates
                // start in both cases.
                TripState.STOPPED ->
                    if (vehicleId != null) {
                        if (preferenceStore.autoStartSpeed().get().toFloat() == 0f) {
                            stateHolder.get().update(TripState.RUNNING)
                        } else {
                            stateHolder.get().update(TripState.RUNNING_READY)
                        }
                        presenter.get().startTrip(vehicleId)
                        torraTroProvider.get().start()
                    }
            }
            "ACTION_START_FORCE" -> when (stateHolder.get().currentState()) {
                TripState.RUNNING, TripState.RUNNING_READY, TripState.PAUSED_READY -> {
                    presenter.get().showTripScreen()
                    torraTroProvider.get().start()
                }
                TripState.PAUSED, TripState.SLEEPING, TripState.FINISHING ->
                    presenter.get().showTripScreen()
                TripState.STOPPED ->
                    if (vehicleId != null) {
                        stateHolder.get().update(TripState.RUNNING)
                        presenter.get().startTrip(vehicleId)
                        torraTroProvider.get().start()
                    }
            }
            "ACTION_RESUME", "ACTION_RESUME_FORCE" -> when (stateHolder.get().currentState()) {
                TripState.RUNNING, TripState.RUNNING_READY -> {
                    // nothing to do
                }
                TripState.PAUSED, TripState.PAUSED_READY, TripState.SLEEPING -> {
                    // The state becomes RUNNING either when the resume is forced or when the
                    // auto-pause speed is 0. In that case recording resumes only if the vehicle id
                    // is null or matches the current trip's vehicle. Otherwise the state becomes
                    // PAUSED_READY. Location updates are started either way.
                    if (action == "ACTION_RESUME_FORCE" || preferenceStore.autoPauseSpeed().get().toFloat() == 0f) {
                        // resume immediately
                        stateHolder.get().update(TripState.RUNNING)
                        presenter.get().run {
                            currentTrip?.run {
                                if (vehicleId == null || vehicleId == this.vehicleId) {
                                    resumeRecording().c()
                                }
                            }
                        }
                    } else {
                        stateHolder.get().update(TripState.PAUSED_READY)
                    }
                    torraTroProvider.get().start()
                }
                TripState.FINISHING, TripState.STOPPED ->
                    tripTrackingController.stopTrackingServiceIfNoVehicle()
            }
            "ACTION_PAUSE" -> when (stateHolder.get().currentState()) {
                TripState.PAUSED, TripState.PAUSED_READY, TripState.SLEEPING -> {
                    // nothing to do
                }
                TripState.RUNNING -> {
                    // With an auto-pause speed of 0, the pause is immediate and location updates
                    // stop. Otherwise PAUSED_READY keeps updates running. Recording is paused in
                    // both cases.
                    if (preferenceStore.autoPauseSpeed().get().toFloat() == 0f) {
                        // pause immediately
                        stateHolder.get().update(TripState.PAUSED)
                        torraTroProvider.get().stop()
                    } else {
                        stateHolder.get().update(TripState.PAUSED_READY)
                    }
                    presenter.get().pauseRecording(vehicleId)
                }
                // A trip still in RUNNING_READY is ended without location rather than paused, and
                // moves to FINISHING.
                TripState.RUNNING_READY -> {
                    stateHolder.get().update(TripState.FINISHING)
                    presenter.get().finishTripWithoutLocation()
                    torraTroProvider.get().stop()
                }
                TripState.FINISHING, TripState.STOPPED ->
                    tripTrackingController.stopTrackingServiceIfNoVehicle()
            }
            "ACTION_PAUSE_FORCE" -> when (stateHolder.get().currentState()) {
                TripState.PAUSED, TripState.SLEEPING -> {
                    // nothing to do
                }
                // Unlike ACTION_PAUSE, the forced pause also moves PAUSED_READY to PAUSED and
                // always stops location updates.
                TripState.RUNNING, TripState.PAUSED_READY -> {
                    stateHolder.get().update(TripState.PAUSED)
                    torraTroProvider.get().stop()
                    presenter.get().pauseRecording(vehicleId)
                }
                TripState.RUNNING_READY -> {
                    stateHolder.get().update(TripState.FINISHING)
                    presenter.get().finishTripWithoutLocation()
                    torraTroProvider.get().stop()
                }
                TripState.FINISHING, TripState.STOPPED ->
                    tripTrackingController.stopTrackingServiceIfNoVehicle()
            }
            "ACTION_WAKE" -> when (stateHolder.get().currentState()) {
                TripState.PAUSED, TripState.PAUSED_READY, TripState.RUNNING_READY, TripState.RUNNING -> {
                    // nothing to do
                }
                TripState.SLEEPING -> {
                    // Waking from SLEEPING gives PAUSED with no location updates when the
                    // auto-pause speed is 0. Otherwise it gives PAUSED_READY and starts updates.
                    when {
                        preferenceStore.autoPauseSpeed().get().toFloat() == 0f -> {
                            stateHolder.get().update(TripState.PAUSED)
                        }
                        else -> {
                            stateHolder.get().update(TripState.PAUSED_READY)
                            torraTroProvider.get().start()
                        }
                    }
                    val locationServicePresenter = presenter.get()
                    val trip = locationServicePresenter.currentTrip
                    // The wake is applied only to a current trip whose vehicle matches, or when no
                    // vehicle id is given. wakeFromSleep is called only when the trip has an
                    // active pause; without one, b5.g_2.a is used instead.
                    if (trip != null && (vehicleId == null || vehicleId == trip.vehicleId)) {
                        val tripToWake = locationServicePresenter.currentTrip
                        val wake = if (tripToWake != null) {
                            LocationServicePresenter.activePause(tripToWake)
                                ?.let { locationServicePresenter.wakeFromSleep(it, tripToWake, false) }
                                ?: b5.g_2.a
                        } else {
                            b5.g_2.a
                        }
                        wake.c()
                    }
                }
                TripState.FINISHING, TripState.STOPPED ->
                    tripTrackingController.stopTrackingServiceIfNoVehicle()
            }
            "ACTION_SLEEP" -> when (stateHolder.get().currentState()) {
                TripState.PAUSED, TripState.PAUSED_READY -> {
                    // Sleep is entered only from PAUSED or PAUSED_READY, and location updates are
                    // stopped afterwards.
                    stateHolder.get().update(TripState.SLEEPING)
                    presenter.get().run {
                        currentTrip?.run {
                            if (vehicleId == null || vehicleId == this.vehicleId) {
                                lastMovementTimestamp.d(0L)
                                val pause = LocationServicePresenter.activePause(this)
                                // A new Trip.Sleep is added only when an active pause exists and
                                // holds no active sleep, so a repeated sleep on the same pause
                                // adds no second entry. The trip is saved only when one is added.
                                if (pause != null && LocationServicePresenter.activeSleep(pause) == null) {
                                    val sleep = Trip.Sleep()
                                    pause.sleeps[sleep.id] = sleep
                                    tripRepository.save(this).c()
                                }
                            }
                        }
                    }
                    torraTroProvider.get().stop()
                }
                TripState.SLEEPING, TripState.RUNNING, TripState.RUNNING_READY -> {
                    // nothing to do
                }
                TripState.FINISHING, TripState.STOPPED ->
                    tripTrackingController.stopTrackingServiceIfNoVehicle()
            }
            "ACTION_TRIGGER_RUNNING" -> when (stateHolder.get().currentState()) {
                // Only RUNNING_READY is promoted. Every other live state stays as it is.
                TripState.RUNNING_READY -> stateHolder.get().update(TripState.RUNNING)
                TripState.RUNNING, TripState.PAUSED, TripState.PAUSED_READY, TripState.SLEEPING, TripState.FINISHING -> {
                    // nothing to do
                }
                TripState.STOPPED ->
                    tripTrackingController.stopTrackingServiceIfNoVehicle()
            }
            "ACTION_DISCARD" -> when (stateHolder.get().currentState()) {
                TripState.RUNNING,
                TripState.RUNNING_READY, TripState.PAUSED, TripState.PAUSED_READY, TripState.SLEEPING -> {
                    // Discarding ends the trip without location. It moves to FINISHING and stops
                    // location updates.
                    stateHolder.get().update(TripState.FINISHING)
                    presenter.get().finishTripWithoutLocation()
                    torraTroProvider.get().stop()
                }
                TripState.FINISHING -> {
                    presenter.get().showTripScreen()
                    stateHolder.get().update(TripState.FINISHING)
                    presenter.get().finishTripWithoutLocation()
                    torraTroProvider.get().stop()
                }
                TripState.STOPPED ->
                    tripTrackingController.stopTrackingServiceIfNoVehicle()
            }
            "ACTION_FINISH" -> when (stateHolder.get().currentState()) {
                TripState.RUNNING,
                TripState.RUNNING_READY, TripState.PAUSED, TripState.PAUSED_READY, TripState.SLEEPING,
                TripState.FINISHING ->
                    tripTrackingController.finishTrip(vehicleId)
                TripState.STOPPED ->
                    tripTrackingController.stopTrackingServiceIfNoVehicle()
            }
            "ACTION_STOP_SERVICE" -> {
                stateHolder.get().update(TripState.STOPPED)
                torraTroProvider.get().stop()
            }
        }
    }

    /**
     * Exceptions thrown while the trip is being filled in or the chain is being built are caught
     * below and reported. Failures passed to the chain's second callback go to onFinishTripError
     * instead.
     */
    @Suppress("TooGenericExceptionCaught")
    private fun finishTrip(
        presenter: LocationServicePresenter,
        vehicleId: String?,
        trip: Trip
    ) {
        val metrics = presenter.tripMetrics
        try {
            val pause = LocationServicePresenter.activePause(trip)
            // With an active pause, the trip ends when that pause began, and the pause is removed.
            // For example, a pause starting at 10:00 and a finish at 10:30 give an end time of
            // 10:00.
            if (pause == null) {
                trip.timestampEnd = System.currentTimeMillis()
            } else {
                trip.timestampEnd = pause.timestampStart
                trip.removePause(pause.id)
            }
            trip.distanceFromGps = J5.b.a(metrics.gpsDistance.a())
            // The mileage-based distance is set only when the factor differs from 1. For example,
            // 1.05 sets it, while 1.0 leaves it unchanged.
            presenter.preferences.mileageFactor().get().takeIf { it != 1f }?.let {
                trip.distanceFromMileage = J5.b.a(metrics.mileageDistance())
            }
            // A missing note becomes an empty string, and a missing start mileage becomes 0.0.
            trip.note = presenter.noteSubject.Q() ?: ""
            trip.mileageStart = presenter.mileageStartSubject.Q() ?: 0.0
            // Unless the end mileage was edited, it is the start mileage plus the trip distance
            // converted from metres. For example, a start of 1200 km and 15000 m of driving give
            // 1215 km.
            if (!presenter.mileageEndEdited) {
                val unit = if (presenter.isMetric) "km" else "mile"
                trip.mileageEnd = trip.mileageStart + presenter.unitConverter.convert(trip.distance, "m", unit)
            }
            if (trip.isMaxSpeedTracking) {
                trip.maxSpeed = metrics.maxSpeed
            }
            // the newest recorded coordinate becomes the trip's end location
            val lastCoordinate = presenter.tripCoordsRepository.getTripCoords(trip).h().coords
                .maxByOrNull { it.timestamp }
            if (lastCoordinate != null) {
                trip.locEnd.lat = lastCoordinate.latitude
                trip.locEnd.lng = lastCoordinate.longitude
            }
            // The coordinate count is taken from the counter only for route-tracked trips. All
            // others get 0.
            if (trip.isRouteTracking) {
                trip.coordsCount = metrics.coordsCounter.get()
            } else {
                trip.coordsCount = 0
            }
            val saveTrip = presenter.tripRepository.save(trip)
                .b(presenter.tripUploader.upload(trip))
                .g(r5.a_2.c)
            // This step hands vehicleId and the finished trip to updateVehicleMileage.
            val updateVehicle = H4.d(
                5,
                d5.E_2({ trip }, 4),
                { finishedTrip: Trip -> presenter.updateVehicleMileage(vehicleId, finishedTrip) }
            )
            val alwaysTrue = Y4.a_2.g
            Y4.d.b(alwaysTrue, "predicate is null")
            // The vehicle update runs after the save and upload, and the finish notification
            // follows it.
            saveTrip.b(H4.d(2, updateVehicle, alwaysTrue))
                .b { observer -> presenter.notifyTripFinished(trip, observer) }
                .j({ }, { error -> presenter.onFinishTripError(vehicleId, trip, error) })
        } catch (exception: Exception) {
            // The report carries a fixed message together with the vehicle id, the trip id and the
            // wrapped exception.
            val crashlytics = presenter.crashlytics
            crashlytics.c("non_fatal_msg", "finishTrip method failure")
            crashlytics.c("vehicleId", vehicleId)
            crashlytics.c("tripId", trip.id)
            crashlytics.b(J2.n_2("finishTrip method failure", exception))
        }
    }
}
