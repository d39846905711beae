package app.tracking

import com.uber.autodispose.AutoDispose
import devices.ConnectedDeviceCheck
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import app.location.ConsistentSpeedFilter
import util.isCharging

/**
 * Runs one tracking step for vehicleId. kind selects the step, and the result type depends on it:
 * Completable, Boolean, Single or Unit.
 */
class VehicleTrackingHandler(
    private val service: TripCoordinator,
    private val vehicleId: String,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(one: Any?): Any? {
        return when (kind) {
            0 -> {
                val newTripState = one
                // This when is used as an expression, so it must cover every TripState. A new
                // state will not compile until it is handled here.
                when (newTripState as TripState) {
                    TripState.PAUSED_READY,
                    TripState.PAUSED,
                    TripState.SLEEPING -> {
                        service.locationServiceNavigation.sendAction("ACTION_RESUME", vehicleId)
                        Completable.complete()
                    }

                    // The service starts only when the zipped checks pass the filter. If the
                    // filter rejects them, the Maybe is empty and the Completable simply
                    // completes.
                    TripState.STOPPED -> {
                        Single.zip(
                            service.tripModeDao.getTripMode(vehicleId)
                                .toSingle()
                                .map(FunctionAdapter2<Any, Boolean>(12, TrackingChecks(3))),
                            service.permissionDao.getPermissions(vehicleId)
                                .map(FunctionAdapter2<Any, Boolean>(19, TrackingChecks(7))),
                            ResultCombiner()
                        )
                            .filter(FunctionAdapter2<Boolean, Any>(5, TrackingChecks(1)))
                            .flatMapCompletable(
                                FunctionAdapter2<Boolean, CompletableSource>(
                                    6,
                                    VehicleTrackingHandler(service, vehicleId, 2)
                                )
                            )
                    }

                    TripState.RUNNING_READY,
                    TripState.RUNNING,
                    TripState.FINISHING -> {
                        Completable.complete()
                    }
                }
            }

            1 -> {
                val scheduler = Schedulers.io()
                // Both subscriptions end once the dispatcher emits its first value.
                service.locationRequester.fetchAdaptive(null, 60000L, 1000L, 0.0f)
                    .observeOn(scheduler)
                    .filter(FunctionAdapter2<Any, Any>(15, TrackingChecks(5)))
                    .lift(ConsistentSpeedFilter((service.settings.targetSpeed().get() as Number).toFloat(), 2))
                    .firstOrError()
                    .subscribeOn(scheduler)
                    .`as`(AutoDispose.autoDisposable(service.dispatcher.firstOrError().ignoreElement()))
                    .subscribe(
                        FunctionAdapter2<Any, Any>(16, CoordinatorCallbacks(service, 3)),
                        FunctionAdapter2<Any, Any>(17, CoordinatorCallbacks(service, 4))
                    )

                // Each tick runs kind 5, which emits on the dispatcher. The first tick, after
                // 60000 ms, therefore ends both this interval and the location fetch above.
                Observable.interval(60000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(scheduler)
                    .observeOn(scheduler)
                    .`as`(AutoDispose.autoDisposable(service.dispatcher.firstOrError().ignoreElement()))
                    .subscribe(FunctionAdapter2<Any, Any>(18, VehicleTrackingHandler(service, vehicleId, 5)))
                // Returns at once, while both subscriptions keep running on the io scheduler.
                Completable.complete()
            }

            2 -> {
                service.locationServiceNavigation.serviceStarter.start("ACTION_START_SERVICE", vehicleId)
                Completable.complete()
            }

            // True whenever the flag is set. Otherwise it is true only for the selected vehicle
            // while the device is charging.
            3 -> {
                val isLowRamDevice = one as Boolean
                isLowRamDevice ||
                    (service.settings.selectedVehicleId().get() == vehicleId && service.appContext.isCharging())
            }

            4 -> {
                val connectedDevices = one as List<*>
                // An empty list answers false without loading the vehicle.
                if (connectedDevices.isEmpty()) {
                    Single.just(false)
                } else {
                    // A missing vehicle makes toSingle fail. That failure, or a failed lookup, is
                    // turned into an answer by onErrorReturn, so the Single does not error.
                    service.vehicleDao.getById(vehicleId)
                        .toSingle()
                        .map(FunctionAdapter(3, ConnectedDeviceCheck(connectedDevices, 1)))
                        .onErrorReturn(FunctionAdapter(4, TrackingChecks(15)))
                }
            }

            else -> {
                // Emitting ends the subscriptions scoped to the dispatcher in kind 1. The
                // startTracking subscription below is not tied to that scope.
                service.dispatcher.onNext(Unit)
                service.startTracking(vehicleId, false).subscribe()
                Unit
            }
        }
    }
}
