package app.tracking

import android.bluetooth.BluetoothAdapter
import android.content.Context
import app.adapters.RxFunctionAdapter
import app.bluetooth.BluetoothProfileSubscription
import app.bluetooth2.BluetoothConnectionTracker
import app.bluetooth2.BluetoothLambdas
import app.callbacks.RxCallbackAdapter
import app.factories.PermissionRepository
import app.fuel.RxPreferences
import app.location2.NotificationHelper
import app.logging.LocationTracker
import app.preferences.PreferenceChecks
import app.stats.CollectorLambdas
import app.suppliers.ListSuppliers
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
    val locationServiceNavigation: TripTrackingController,
    val context: Context,
    val locationServicePresenter: LocationServicePresenter,
    val tripModeDao: TripModeRepository,
    val permissionDao: PermissionRepository,
    val rxPref: RxPreferences,
    val trackingStatusState: TrackingStatusStore,
    val vehicleDao: VehicleRepository,
    val bluetoothController: BluetoothConnectionTracker,
    val uniLocationProvider: NotificationHelper,
    val crashlytics: LocationTracker
) {

    /**
     * A PublishSubject replays nothing, so only current subscribers see a reset.
     */
    val resetSignal: PublishSubject<Unit> = PublishSubject.create()

    companion object

    /**
     * Uses only the first pref value. If the filter rejects it, the Completable finishes without
     * acting.
     */
    fun observeLocationTrips(): Completable {
        return rxPref.locationTrackingPref.asObservable()
            .firstElement()
            .filter(RxFunctionAdapter(PreferenceChecks(28), 27))
            .flatMapCompletable(RxFunctionAdapter(CoordinatorAction(this, 1), 28))
    }

    /**
     * Uses only the first pref value. If the filter rejects it, the Completable finishes without
     * acting.
     */
    fun observeTrackingEvents(): Completable {
        return rxPref.locationTrackingPref.asObservable()
            .firstElement()
            .filter(FunctionAdapter3(5, TrackingLambdas(16)))
            .flatMapCompletable(RxFunctionAdapter(CoordinatorAction(this, 0), 25))
    }

    fun observeTripForVehicle(vehicleId: String): Completable {
        // Sent when this method is called, not when the returned Completable is subscribed.
        resetSignal.onNext(Unit)
        return trackingStatusState.trackingStatusSubject
            .firstElement()
            .flatMapCompletable(RxFunctionAdapter(VehicleAction(this, vehicleId, 0), 29))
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
            if (controller.permissionChecker.hasBluetoothPermissions() &&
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
                    .collect(ListSuppliers(2), RxCallbackAdapter(CollectorLambdas(28), 25))
                    .map(RxCallbackAdapter(BluetoothLambdas(controller, 1), 26))
            } else {
                // The empty list still passes through the vehicle check below.
                connectedDevices = Single.just<List<*>>(emptyList<Any>())
            }
            autoStart = connectedDevices
                .flatMapMaybe(FunctionAdapter2(10, VehicleAction(this, vehicleId, 4)))
        } else {
            autoStart = Maybe.just(false)
        }
        return autoStart
            .map(FunctionAdapter2(7, VehicleAction(this, vehicleId, 3)))
            .flatMapCompletable(RxFunctionAdapter(TripStartAction(this, gpsOnly, vehicleId), 26))
    }

    /**
     * Waits for the first status that passes the filter, then updates once. The Disposable is
     * dropped, so this cannot be cancelled.
     */
    fun updateTripMode(autoTrip: Int, vehicleId: String) {
        trackingStatusState.trackingStatusSubject
            .filter(
                FunctionAdapter2(8, TrackingLambdas(2))
            )
            .firstElement()
            .subscribe(
                FunctionAdapter2(9, TripModeUpdate(this, autoTrip, vehicleId, 0))
            )
    }
}
