package pl.taltaza.motolog.app.ui.ontheroadsettings

import android.bluetooth.BluetoothAdapter
import android.content.Context
import app.checks.PermissionChecker
import app.di4.ContactTripSupportCall
import app.fuel.PreferenceStore
import app.ontheroad.settings.VehicleSelectionUpdate
import app.power.PowerMonitoringServiceNavigation
import app.lifecycle.ResumeListener
import app.ontheroad.settings.SelectableItem
import app.ontheroad.settings.TripSettings
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import app.fuel.UnitFormatter
import com.uber.autodispose.ScopeProvider
import pl.taltaza.motolog.app.ui.common.NumberFormatCache
import app.recycler.ListItem
import app.ui.list.TripItem
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository
import javax.inject.Inject

/**
 * Presenter of TripSettingsActivity (trip-tracking settings of one vehicle) and of its sub-screens (the car's
 * Bluetooth devices, power connected, movement detected, regions): the result streams the activity shows as
 * progress, snackbars, the confirmation dialog and the purchase screen; the vehicle the screens work on.
 * Lost: what fed the preference, prepare-contact and custom-trip-server streams (the fragment's
 * preference clicks and the R8 lambdas TripSettingsLambda/TripSettingsToggleLambda, found nowhere);
 * the decompiled body is kept below as it was.
 */
class TripSettingsPresenter @Inject constructor(
    val contactTripSupportCall: ContactTripSupportCall,
    val context: Context,
    val vehicleRepository: VehicleRepository,
    val preferenceStore: PreferenceStore,
    val permissionChecker: PermissionChecker,
    val powerMonitoringServiceNavigation: PowerMonitoringServiceNavigation,
    val movementNavigation: app.lambda.MovementNavigation,
    val unitFormatter: UnitFormatter,
    val numberFormatter: NumberFormatCache,
    val borderManager: app.border.BorderManager
) : ResumeListener {
    /** The region screen reads the stored admin levels here. */
    val tripPreferences: PreferenceStore get() = preferenceStore

    /** The vehicle id the screens work on; each one set is published on [vehicleIdSubject]. */
    var vehicleId: String? = null
        set(value) {
            field = value
            value?.let { vehicleIdSubject.onNext(it) }
        }

    val vehicleIdSubject: BehaviorSubject<String> = BehaviorSubject.create()

    /** The vehicle of [vehicleId] as stored; [loading] holds until it is in. */
    @Volatile var vehicle: Vehicle? = null
    val loading: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(true)
    val bluetoothRequestCompleted: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    private val vehicleUpdates = vehicleIdSubject.distinctUntilChanged().toFlowable(BackpressureStrategy.LATEST)
        .switchMap { vehicleRepository.observeVehicle(it) }
        .subscribe({ vehicle = it; loading.onNext(false) }, { loading.onNext(false) })

    /** The screen's vehicle as stored: a row's action (SettingsActionHandler) takes its first value. */
    val precondition: Flowable<Vehicle> = vehicleIdSubject.toFlowable(BackpressureStrategy.LATEST)
        .switchMap { vehicleRepository.observeVehicle(it) }

    /** The vehicle the regions row opens its screen for, once the borders are installed (OnTheRoadSettingsHandler kind 13). */
    val bordersSource: Flowable<Vehicle> get() = precondition

    /** A row's action ends with the vehicle's first value, so it needs no scope of the presenter's own. */
    fun disposeScope(): ScopeProvider = ScopeProvider.UNBOUND

    /** The preferences the settings rows store in. */
    val sharedPreferences: SharedPreferences get() = PreferenceManager.getDefaultSharedPreferences(context)

    val settings = TripSettings(preferenceStore.rxSharedPreferences)

    /** The rows' actions on the vehicle (PresenterCallback): the row's kind and the vehicle. */
    val vehicleRequests: PublishSubject<Pair<Int, Vehicle>> = PublishSubject.create()

    /** The device store BtDeviceSaver saves through. */
    @JvmField val btDeviceStore: TripSettingsPresenter = this

    /** Keeps [device] in the vehicle's devices; the vehicle's Bluetooth start (VehicleSelectionUpdate kind 1) is on while one is picked. */
    fun saveBtDevice(vehicleId: String, device: Vehicle.BtDevice) {
        val vehicle = vehicle?.takeIf { it.id == vehicleId } ?: return
        vehicle.btDevices[device.mac] = device
        vehicleRepository.saveTask(vehicle)
        VehicleSelectionUpdate(this, vehicle.btDevices.values.any { it.isBonded }).invoke(vehicle)
    }

    /**
     * The Bluetooth devices screen's rows: the paired devices, the vehicle's own ticked. Without the permission or an
     * adapter only "not available" shows, and with the adapter off no row.
     */
    fun toBluetoothItems(model: BluetoothPermissionPresentationModel): List<ListItem> {
        val vehicle = vehicle
        if (model.loading || vehicle == null) return emptyList()
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val devices: List<ListItem> = if (permissionChecker.hasBluetoothConnectPermission() && adapter != null) {
            if (!adapter.isEnabled) emptyList()
            else adapter.bondedDevices.orEmpty()
                .map { device ->
                    SelectableItem(device.name ?: device.address, device.address,
                        vehicle.btDevices[device.address]?.isBonded == true, R.drawable.ic_bluetooth_device)
                }
                .sortedBy { it.label }
        } else listOf(TripItem("Bluetooth not available"))
        return devices
    }

    /**
     * The power (kind 0) or movement (kind 2) start of [vehicle] switched (VehicleSelectionUpdate); a power setting
     * or movement setting that names a vehicle brings its service up, as the app's start does.
     */
    fun updateVehicleStart(kind: Int, vehicle: Vehicle, enabled: Boolean) {
        VehicleSelectionUpdate(enabled, this, kind).invoke(vehicle)
        if (kind == 0 && preferenceStore.prefSlotP0.get().isNotEmpty()) powerMonitoringServiceNavigation.startForeground()
        if (kind == 2 && preferenceStore.prefSlotQ0.get().isNotEmpty()) movementNavigation.updateForegroundState()
    }

    override fun onResume() {
    }

    val acceptableInaccuracyResults = PublishSubject.create<OnTheRoadAcceptableInaccuracyPreferenceKey>()
    val minimumIntervalBetweenFixesResults =
        PublishSubject.create<OnTheRoadMinimumLegitimateIntervalBetweenFixesPreferenceKey>()
    val prepareContactSupportResults = PublishSubject.create<PrepareDataForContactingTripSupport>()
    val contactSupportResults = PublishSubject.create<ContactTripSupport>()
    val launchCustomTripServerResults = PublishSubject.create<LaunchCustomTripServer>()

    // The three trip modes of OnTheRoadSettingsFragment's switches (tracking, demo, sample activity
    // transmitter). Lost: where they were stored (the decompiled body below has no trace of them);
    // they are held here for the presenter's lifetime, off by default.
    private val trackCurrentTrip = BehaviorSubject.createDefault(false)
    private val fakeTripStart = BehaviorSubject.createDefault(false)
    private val sampleActivityTransmitterStart = BehaviorSubject.createDefault(false)

    fun getTrackCurrentTrip(): Flowable<Boolean> = trackCurrentTrip.toFlowable(BackpressureStrategy.LATEST)

    fun getFakeTripStart(): Flowable<Boolean> = fakeTripStart.toFlowable(BackpressureStrategy.LATEST)

    fun getIsSampleActivityTransmitterStart(): Flowable<Boolean> =
        sampleActivityTransmitterStart.toFlowable(BackpressureStrategy.LATEST)

    fun updateCurrentTripTrackingSetting(value: Boolean) = trackCurrentTrip.onNext(value)

    fun updateCurrentTripDemoModeSetting(value: Boolean) = fakeTripStart.onNext(value)

    fun updateAutoTrackTripSetting(value: Boolean) = sampleActivityTransmitterStart.onNext(value)

    /** Runs after the user confirmed the contact-support dialog. */
    fun contactTripSupport() {
        contactSupportResults.onNext(ContactTripSupportLoading)
        try {
            contactTripSupportCall.contactTripSupport(vehicleId)
            contactSupportResults.onNext(ContactTripSupportLoaded)
        } catch (e: Exception) {
            contactSupportResults.onNext(ContactTripSupportError(e))
        }
    }
}

/* Decompiled body, kept as it was (its types and lambdas are lost):

import android.content.Context
import android.content.SharedPreferences

import border.BorderManager

import fuel.FuelPriceKind

import helpers.ContextAction

import javax.inject.Inject

import location.LocationServicePresenter

import mainscreen.LambdaWrapper

import mapping.IndexedMapper

import permission.PermissionChecker

import pl.taltaza.motolog.app.ui.common.NumberFormatCache as DecimalFormatProvider
import pl.taltaza.motolog.app.ui.common.presenter.MPresenterImpl
import pl.taltaza.motolog.app.ui.tripmode.list.TripModeDetailProvider

import tripautomode.TripAutoModeDao

import tripmode.TripModeDao

import tripsettings.DetailMapper
import tripsettings.SelectionMapper
import tripsettings.SpeedThresholdCombiner
import tripsettings.TripSettingsLambda
import tripsettings.TripSettingsToggleLambda

import util.RxPreferences
import util.Utils

import vehicle.VehicleDao

class TripSettingsPresenter @Inject constructor(
    val vehicleDao: VehicleDao,
    val tripModeDao: TripModeDao,
    tripAutoModeDao: TripAutoModeDao,
    val tripModeDetailProvider: TripModeDetailProvider,
    val context: Context,
    val rxPref: RxPreferences,
    val locationServicePresenter: LocationServicePresenter,
    val decimalFormatProvider: DecimalFormatProvider,
    val utils: Utils,
    val borderManager: BorderManager,
    val sharedPreferences: SharedPreferences,
    val permissionChecker: PermissionChecker
) : MPresenterImpl() {
    val contextAction: ContextAction = ContextAction(context, 18)
    val refreshTrigger: nb.b_2<Any> = nb.b_2()
    val settingsState: nb.b_2<Any> = nb.b_2()
    /**
     * The stored threshold is combined with the speed-unit stream, so a change to either produces
     * a new value.
     */
    val startSpeedThreshold = oa.s_2.k(
            rxPref.startSpeedThresholdInMPS.e,
            utils.observeSpeedUnit(),
            SpeedThresholdCombiner(
                    this, 2
            )
    )
    /**
     * This uses the same combiner and arguments as startSpeedThreshold, so both thresholds are
     * converted the same way.
     */
    val resumeSpeedThreshold = oa.s_2.k(
            rxPref.resumeSpeedThresholdInMPS.e,
            utils.observeSpeedUnit(),
            SpeedThresholdCombiner(
                    this, 2
            )
    )
    val startSpeedEvents: qb.f_2<Any> = qb.f_2()
    val resumeSpeedEvents: qb.f_2<Any> = qb.f_2()
    val selectedMode = nb.b_2.V(
            FuelPriceKind.DEFAULT
    )
    /**
     * Each change to selectedMode is mapped to its detail through the handler below.
     */
    val selectedModeDetail: o9.d_2 =
            selectedMode.x(
                    IndexedMapper(SelectionMapper.INSTANCE, 20)
            ).let { mapped ->
                val onEach = LambdaWrapper(TripSettingsLambda(this, 18), 8)
                // every notification (next, error, complete) goes to the same handler
                mapped.u(
                        wa.l_2(onEach, 1),
                        wa.l_2(onEach, 0),
                        wa.g_2(onEach, 1),
                        wa.p_2.c
                ).F(
                        LambdaWrapper(DetailMapper.INSTANCE, 6)
                ).T() as o9.d_2
            }
    val tripModeEvents: qb.f_2<Any> = qb.f_2()
    val navigationEvents: qb.f_2<Any> = qb.f_2()
    val refreshSignal =
        nb.b_2.V(Any())

    fun onToggle(checked: Boolean) {
        // Both settings actions work from the current settingsState and are limited to
        // scopeProvider().
        ab.e0_2(settingsState).c(
                scopeProvider()
        ).a(
                LambdaWrapper(
                        TripSettingsToggleLambda(checked, this, 2), 9
                )
        )
    }

    fun onSettingsAction() {
        ab.e0_2(settingsState).c(
                scopeProvider()
        ).a(
                LambdaWrapper(
                        TripSettingsLambda(this, 13), 12
                )
        )
    }

    override fun onResume() {
        // On each resume, refreshTrigger values are mapped and pushed into settingsState, which
        // the toggle and action handlers read.
        refreshTrigger.R(
                LambdaWrapper(
                        TripSettingsLambda(this, 16), 4
                )
        ).f(
                scopeProvider()
        ).a(
                settingsState
        )
    }
}
*/
