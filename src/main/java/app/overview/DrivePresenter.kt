package app.overview

import android.Manifest
import android.content.Context
import app.bill.mapper.AppUtils
import app.fuel.PreferenceStore
import app.location2.LocationTracker2
import app.recycler.ListItem
import app.stats.VehiclePresenter
import app.tracking.ForegroundServiceStarter
import app.tracking.LocationServicePresenter
import app.tracking.LocationServicePresenter.SleepUntilOption
import app.tracking.TrackingStatus
import app.tracking.TrackingStatusStore
import app.tripmode.TripModeRepository
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.datepicker.DatePickerRelays
import pl.taltaza.motolog.app.ui.common.datepicker.TimeOfDay
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.ResultRelays
import pl.taltaza.motolog.common.model.tripmode.TripMode
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/**
 * The drive tab's presenter (OverviewFragment). The bottom bar: the trip mode on the left (tap:
 * choose the mode and how long it holds), the tracking status in the centre (tap: pause/resume),
 * start/finish on the right (hold: discard). The list shows the running trip's distance, drive
 * duration and average speed. The original class is lost; this one is written from the fragment's
 * calls and the older helpers of this package (TripFragmentActionListener, InitAction) over the
 * tracking engine that exists: LocationServicePresenter's trip state, TrackingStatusStore,
 * ForegroundServiceStarter and the broadcasts LocationService takes.
 */
class DrivePresenter @Inject constructor(
    val context: Context,
    val engine: LocationServicePresenter,
    val trackingStatusStore: TrackingStatusStore,
    val serviceStarter: ForegroundServiceStarter,
    val locationTracker: LocationTracker2,
    val vehiclePresenter: VehiclePresenter,
    val vehicleRepository: VehicleRepository,
    val tripModeRepository: TripModeRepository,
    val resultRelays: ResultRelays,
    val datePickerRelays: DatePickerRelays,
    val rxPref: PreferenceStore,
) {
    class LeftButtonState(val iconRes: Int, val text: String)
    class RightButtonState(val textRes: Int, val iconRes: Int)
    class ButtonsEnabledState(val left: Boolean, val center: Boolean, val right: Boolean)
    class PickerPrompt(val title: String?, val names: List<String>)

    private val status: Observable<TrackingStatus> = trackingStatusStore.trackingStatusSubject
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
        Consumer { if (it && trackingStatusStore.getTrackingStatus() in ACTIVE) automaticLocationDialog.onNext(Unit) }

    /** Fired on resume: a trip still recording selects its own vehicle in the tab. */
    val selectVehicleById: Consumer<Any> = Consumer {
        val saved = engine.ongoingTripState.tripState
        if (saved.isComplete() && saved.vehicleId != vehicle?.id) {
            vehicleRepository.getVehicle(saved.vehicleId).subscribe({ vehiclePresenter.selectVehicle(it) }, {})
        }
    }

    val currentVehicle: Observable<Vehicle> = vehiclePresenter.vehicleIdStream.toObservable()

    val leftButtonState: Observable<LeftButtonState> = engine.tripModeSubject.map {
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
        resultRelays.positiveResultsFor(DISCARD_TRIP_DIALOG_TAG).subscribe { engine.sendAction("ACTION_DISCARD") }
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
            if (started && (chosenOnlyForThisTrip || System.currentTimeMillis() < chosenUntil)) engine.applyTripMode(mode)
            if (!started && chosenOnlyForThisTrip) chosenMode = null
        }
    }

    fun tripStarts(): Observable<Unit> = active.skip(1).filter { it }.map { Unit }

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
            val start = engine.currentTrip?.timestampStart ?: 0L
            if (start > 0L) (System.currentTimeMillis() - start) / 1000 else 0L
        }
        return Observables.combineLatest(engine.ongoingTripState.observeTripDistance(), seconds, unit) { metres, secs, unit ->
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
        if (trackingStatusStore.getTrackingStatus() in ACTIVE) locationTracker.start()
    }

    fun onRightButtonClicked() {
        when (trackingStatusStore.getTrackingStatus()) {
            TrackingStatus.FINISHING -> {}
            in ACTIVE -> engine.sendAction("ACTION_FINISH")
            else -> startDrive()
        }
    }

    fun onRightButtonLongClicked() {
        if (trackingStatusStore.getTrackingStatus() in ACTIVE) discardTrip.onNext(Unit)
    }

    fun onCenterButtonClicked() {
        when (trackingStatusStore.getTrackingStatus()) {
            TrackingStatus.RUNNING, TrackingStatus.RUNNING_READY, TrackingStatus.RUNNING_FORCED -> engine.sendAction("ACTION_PAUSE")
            TrackingStatus.PAUSED, TrackingStatus.PAUSED_READY, TrackingStatus.SLEEPING -> engine.sendAction("ACTION_RESUME")
            TrackingStatus.PAUSED_FORCED -> engine.sendAction("ACTION_RESUME_FORCE")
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
        engine.applyTripMode(mode)
    }

    /** Without foreground location the permission is asked for first; the user starts again after granting it. */
    private fun startDrive() {
        val vehicleId = vehicle?.id ?: return
        if (!AppUtils.hasForegroundLocationPermission(context)) {
            if (AppUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) fineLocationPermissionRequests.onNext(Unit)
            else locationPermissionRequests.onNext(Unit)
            return
        }
        engine.startTracking(vehicleId)
        trackingStatusStore.setTrackingStatus(TrackingStatus.RUNNING_READY)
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

    companion object {
        const val DISCARD_TRIP_DIALOG_TAG = "DISCARD_TRIP_DIALOG_TAG"
        const val UNTIL_DATE_PICKER_TAG = "UNTIL_DATE_PICKER_TAG"
        const val UNTIL_TIME_PICKER_TAG = "UNTIL_TIME_PICKER_TAG"

        /** The statuses in which a trip exists. */
        val ACTIVE = setOf(
            TrackingStatus.TRACKING, TrackingStatus.RUNNING, TrackingStatus.RUNNING_READY, TrackingStatus.RUNNING_FORCED,
            TrackingStatus.PAUSED, TrackingStatus.PAUSED_READY, TrackingStatus.PAUSED_FORCED, TrackingStatus.SLEEPING,
            TrackingStatus.FINISHING,
        )
    }
}
