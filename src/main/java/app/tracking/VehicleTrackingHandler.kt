/*
 * Packs several tracking steps into one callable, where kind picks the step and the result type.
 * Kind 0 maps a tracking status to an action: it resumes a paused or sleeping trip, and for a
 * stopped trip it starts the service only when both the trip mode's auto start and the vehicle's
 * write permission hold, by delegating to a kind 2 handler. Kind 1 starts an hourly-free 60 second
 * tick that runs kind 5, which pushes into dispatcher, the source that bounds both kind 1
 * subscriptions, and then observes trip start. Kinds 3 and 4 answer yes or no questions.
 */
package app.tracking

import com.uber.autodispose.AutoDispose
import android.bluetooth.BluetoothDevice
import io.reactivex.functions.BiFunction
import pl.taltaza.motolog.common.model.permission.Permission
import pl.taltaza.motolog.common.model.tripmode.TripMode
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import util.isCharging

class VehicleTrackingHandler(
    private val service: TripCoordinator,
    private val vehicleId: String,
    private val kind: Int
) : (Any?) -> Any? {
    /**
     * Returns a Completable, Single, Boolean or Unit depending on kind, so each caller must cast
     * to match. If one has the wrong type, the cast throws ClassCastException.
     */
    override fun invoke(one: Any?): Any? {
        return when (kind) {
            0 -> {
                val newTripState = one
                // valueOf throws IllegalArgumentException if the status has no TripState constant
                // with the same name.
                when (TripState.valueOf((newTripState as TrackingStatus).name)) { // the store emits the status of the same name
                    TripState.PAUSED_READY,
                    TripState.PAUSED,
                    TripState.SLEEPING -> {
                        // The resume request goes out as a side effect while this branch is built,
                        // not when the returned Completable is subscribed.
                        service.locationServiceNavigation.sendAction("ACTION_RESUME", vehicleId)
                        Completable.complete()
                    }

                    TripState.STOPPED -> {
                        // If either source fails, the zip fails too. For example, auto start true
                        // with write false gives false, so the filter empties the Maybe and
                        // flatMapCompletable completes without starting anything.
                        Single.zip(
                            service.tripModeDao.observeTripMode(vehicleId)
                                .firstOrError() // getTripMode(..).toSingle(); the lost check reads the mode's auto start
                                .map(FunctionAdapter2<Any, Boolean>(12, { (it as TripMode).isAutostart })),
                            service.permissionDao.getPermissionByVehicle(vehicleId).toSingle() // the lost checks: write access, both true
                                .map(FunctionAdapter2<Any, Boolean>(19, { (it as Permission).isWrite })),
                            BiFunction<Boolean, Boolean, Boolean> { a, b -> a && b }
                        )
                            .filter(FunctionAdapter2<Boolean, Any>(5, { it as Boolean }))
                            .flatMapCompletable(
                                FunctionAdapter2<Boolean, CompletableSource>(
                                    6,
                                    VehicleTrackingHandler(service, vehicleId, 2)
                                )
                            )
                    }

                    // A trip that is already running or finishing needs no action.
                    TripState.RUNNING_READY,
                    TripState.RUNNING,
                    TripState.FINISHING -> {
                        Completable.complete()
                    }
                }
            }

            1 -> {
                // Both streams below subscribe and observe on this io scheduler.
                val scheduler = Schedulers.io()
                // Both subscriptions end once the dispatcher emits its first value.
                // the adaptive request (locationRequester.fetchAdaptive(null, 60000L, 1000L, 0.0f)), its check
                // (TrackingChecks(5)) and the speed filter's operator form (ConsistentSpeedFilter(targetSpeed, 2)) are lost: no fix comes
                Observable.never<Any>()
                    .observeOn(scheduler)
                    .firstOrError()
                    .subscribeOn(scheduler)
                    .`as`(AutoDispose.autoDisposable(service.dispatcher.firstOrError().ignoreElement()))
                    .subscribe(
                        FunctionAdapter2<Any, Any>(16, { service.resetSignal.onNext(Unit) }), // CoordinatorCallbacks 3 and 4 are
                        FunctionAdapter2<Any, Any>(17, { service.crashlytics.recordException(it as Throwable) }) // TrackingActions' 3 and 4
                    )

                // Every 60 seconds the tick runs the kind 5 handler. That handler emits on
                // dispatcher, which is the same source the disposal here is bound to.
                Observable.interval(60000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(scheduler)
                    .observeOn(scheduler)
                    .`as`(AutoDispose.autoDisposable(service.dispatcher.firstOrError().ignoreElement()))
                    .subscribe(FunctionAdapter2<Any, Any>(18, VehicleTrackingHandler(service, vehicleId, 5)))
                // Returns at once. The two subscriptions keep running independently of this
                // Completable.
                Completable.complete()
            }

            2 -> {
                // Like kind 0's resume, the start request is sent as soon as invoke runs.
                service.locationServiceNavigation.sendAction("ACTION_START_SERVICE", vehicleId) // serviceStarter.start
                Completable.complete()
            }

            3 -> {
                // isCharging is read only when the device is not low RAM and this vehicle is the
                // current one. For example, false, current, charging gives true.
                val isLowRamDevice = one as Boolean
                isLowRamDevice ||
                    (service.currentVehicle.currentVehicleId.value == vehicleId && service.context.isCharging())
            }

            4 -> {
                val connectedDevices = one as List<*>
                // With an empty list the result is false without touching the vehicle store.
                if (connectedDevices.isEmpty()) {
                    Single.just(false)
                } else {
                    // Any error gives false, including a failed cast of a list element to
                    // BluetoothDevice inside map. The result is true as soon as one connected
                    // address is a key in the vehicle's btDevices.
                    service.vehicleDao.getVehicle(vehicleId) // getById(..).toSingle(); the lost checks: one of the car's devices is connected, else false
                        .map(FunctionAdapter(3, { v -> connectedDevices.any { (v as Vehicle).btDevices.containsKey((it as BluetoothDevice).address) } }))
                        .onErrorReturn { false }
                }
            }

            else -> {
                // This serves kind 5 and every unlisted kind. The emission comes before trip
                // observation starts, and the returned disposable is dropped.
                service.dispatcher.onNext(Unit)
                service.observeTripStart(vehicleId, false).subscribe() // startTracking
                // Returns Unit because the consumer wrapper ignores the result.
                Unit
            }
        }
    }
}
