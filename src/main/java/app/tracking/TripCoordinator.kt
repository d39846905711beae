package app.tracking

import android.bluetooth.BluetoothAdapter
import android.content.Context
import app.bluetooth.BluetoothProfileSubscription
import app.bluetooth2.BluetoothConnectionTracker
import app.bluetooth2.BluetoothEventHandler
import app.bluetooth.state.DeviceConnectionState
import app.factories.PermissionRepository
import app.fuel.PreferenceStore as RxPreferences
import app.stats.NotificationHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics as LocationTracker // the lambdas record non-fatals on it
import android.bluetooth.BluetoothDevice
import app.stats.VehiclePresenter
import io.reactivex.SingleSource
import app.tripmode.TripModeRepository
import vehicle.VehicleRepository
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Manages trip tracking lifecycle and coordinates service operations.
 */
class TripCoordinator @Inject constructor(
    @JvmField val locationServiceNavigation: TripTrackingController, // read as a field by ActionCommand
    val context: Context,
    val locationServicePresenter: LocationServicePresenter,
    val tripModeDao: TripModeRepository,
    val permissionDao: PermissionRepository,
    val rxPref: RxPreferences,
    val trackingStatusState: TrackingStatusStore,
    val vehicleDao: VehicleRepository,
    val bluetoothController: BluetoothConnectionTracker,
    val uniLocationProvider: NotificationHelper,
    val crashlytics: LocationTracker,
    val currentVehicle: VehiclePresenter // the selected vehicle that VehicleTrackingHandler reads
) {

    /**
     * A PublishSubject replays nothing, so only current subscribers see a reset.
     */
    val resetSignal: PublishSubject<Unit> = PublishSubject.create()
    val dispatcher get() = resetSignal // the lambdas' name for it
    val locationPresenter get() = locationServicePresenter

    // BluetoothEventHandler's calls for the car's device; a connect starts the vehicle's trip as observeTripForVehicle does,
    // a disconnect sends the trip to sleep (ActionCommand kind 1, the command StateChangeHandler sends on its sleep path).
    fun onConnected(vehicleId: String): Completable = observeTripForVehicle(vehicleId)
    fun onDisconnected(vehicleId: String, byBluetooth: Boolean): Completable = Completable.fromAction { ActionCommand(this, vehicleId, 1).run() }

    // MovementCallback's calls: a location fix fast enough after a significant motion starts the movement car's trip.
    fun currentState() = this
    fun onVehicleMoving() { observeTrackingEvents().subscribe({}, {}) }

    companion object {
        const val DEFAULT_INDEX = 0 // read by ViewMapper
    }

    /**
     * Uses only the first pref value. If the filter rejects it, the Completable finishes without
     * acting.
     */
    fun observeLocationTrips(): Completable {
        return rxPref.prefSlotQ0.asObservable() // locationTrackingPref is lost; the stored vehicle id of the movement start
            .firstElement()
            .filter { it.isNotEmpty() }
            .flatMapCompletable { Completable.complete() } // its action (TrackingActions index 1) rests on lost lambdas
    }

    /**
     * Uses only the first pref value. If the filter rejects it, the Completable finishes without
     * acting.
     */
    fun observeTrackingEvents(): Completable {
        return rxPref.prefSlotQ0.asObservable() // as above
            .firstElement()
            .filter { it.isNotEmpty() }
            .flatMapCompletable { observeTripForVehicle(it) } // TrackingActions index 0
    }

    fun observeTripForVehicle(vehicleId: String): Completable {
        // Sent when this method is called, not when the returned Completable is subscribed.
        resetSignal.onNext(Unit)
        return trackingStatusState.trackingStatusSubject
            .firstElement()
            .flatMapCompletable { VehicleTrackingHandler(this, vehicleId, 0).invoke(it) as Completable }
    }

    fun observeTripStart(vehicleId: String, gpsOnly: Boolean): Completable {
        val autoStart: Maybe<Boolean>
        // The Bluetooth check runs only when auto-start on Bluetooth is enabled for this vehicle.
        // Otherwise false is passed on.
        if (rxPref.getAutoStartOnBtPref(vehicleId).get()) {
            val controller = bluetoothController
            val connectedDevices: Single<List<*>>
            val adapterProvider = controller.adapterProvider
            // Missing permissions, no Bluetooth support or a disabled adapter yield an empty
            // device list rather than an error.
            if (controller.permissionChecker.hasBluetoothConnectPermission() &&
                adapterProvider.isBluetoothSupported() &&
                (adapterProvider.adapter as BluetoothAdapter).isEnabled
            ) {
                // each profile gets 5 seconds to answer, a failing one is skipped
                val profiles = Observable.mergeArray(
                    Observable.create(BluetoothProfileSubscription(adapterProvider, 1))
                        .timeout(5, TimeUnit.SECONDS)
                        .firstElement().onErrorComplete().toObservable(),
                    Observable.create(BluetoothProfileSubscription(adapterProvider, 2))
                        .timeout(5, TimeUnit.SECONDS)
                        .firstElement().onErrorComplete().toObservable(),
                    Observable.create(BluetoothProfileSubscription(adapterProvider, 7))
                        .timeout(5, TimeUnit.SECONDS)
                        .firstElement().onErrorComplete().toObservable(),
                    Observable.create(BluetoothProfileSubscription(adapterProvider, 8))
                        .timeout(5, TimeUnit.SECONDS)
                        .firstElement().onErrorComplete().toObservable()
                )
                // collect waits until all four profile streams finish. They run in parallel, so
                // the wait is bounded by about 5 seconds.
                connectedDevices = profiles
                    .collect({ HashSet<BluetoothDevice>() }, { set, state -> (state as DeviceConnectionState).proxy?.let { set.addAll(it.connectedDevices) } })
                    .map { BluetoothEventHandler(controller, 1).invoke(it) as List<*> }
            } else {
                // The empty list still passes through the vehicle check below.
                connectedDevices = Single.just<List<*>>(emptyList<Any>())
            }
            autoStart = connectedDevices
                .flatMap(FunctionAdapter2<List<*>, SingleSource<Boolean>>(10, VehicleTrackingHandler(this, vehicleId, 4))).toMaybe()
        } else {
            autoStart = Maybe.just(false)
        }
        return autoStart
            .map(FunctionAdapter2<Boolean, Boolean>(7, VehicleTrackingHandler(this, vehicleId, 3)))
            // the lost start action: a true answer starts the vehicle's trip as observeTripForVehicle does
            .flatMapCompletable { start -> if (start) observeTripForVehicle(vehicleId) else Completable.complete() }
    }

    /**
     * Waits for the first status that passes the filter, then updates once. The Disposable is
     * dropped, so this cannot be cancelled.
     */
    fun updateTripMode(autoTrip: Int, vehicleId: String) {
        trackingStatusState.trackingStatusSubject
            .filter { false } // its filter and update (TrackingLambdas(2), TripModeUpdate) are lost: nothing passes
            .firstElement()
            .subscribe { }
    }
}
