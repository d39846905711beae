/*
 * Handles significant motion triggers for VehicleMovementMonitor by re-arming the one-shot sensor
 * later through MovementCallback kind 4, which cancels and re-requests it. When tracking is
 * stopped and not paused it also asks for fencing permissions and re-arms after a timer; otherwise
 * it waits until the combined tracking and paused streams pass the PredicateDispatcher filters.
 */
package app.lambda

import android.hardware.TriggerEvent
import android.hardware.TriggerEventListener
import app.changelog.isCharging
import app.tracking.TripState
import app.data.PredicateDispatcher
import app.location2.LocationTracker
import app.tracking.TrackingStatus
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class SignificantMotionListener(val controller: VehicleMovementMonitor): TriggerEventListener() {
    override fun onTrigger(event: TriggerEvent?) {
        // With prefSlotQ0 empty, for example after MovementCallback kind 2 cleared it, no re-arm
        // is scheduled and the sensor stays off.
        if (controller.rxPref.prefSlotQ0.get().isNotEmpty()) {
            // pausedSubject starts as false, so a stopped, unpaused state takes this branch at
            // once. The delay is 20 s while charging and 60 s otherwise. In the other branch,
            // firstElement makes the re-arm happen at most once per trigger.
            if (controller.trackingStatusState.getTrackingStatus() == TrackingStatus.STOPPED &&
                controller.pausedSubject.value == false
            ) {
                (controller.fenceLocationProvider as LocationTracker).askUserForRotationFencingPermissions()
                // Re-arms the sensor after a delay unless the tracking status observable emits first
                Observable.timer(
                    if (controller.context.isCharging()) 20L else 60L,
                    TimeUnit.SECONDS
                )
                    .takeUntil(controller.trackingStatusObservable)
                    .subscribe { MovementCallback(controller, 3)(it) }
            } else {
                // Re-arms the sensor once tracking is stopped and not paused, unless a fence event comes first
                Observable.combineLatest(
                            controller.trackingStatusState.trackingStatusSubject.map { PredicateDispatcher(25)(TripState.valueOf(it.name)) as Boolean },
                            controller.pausedSubject,
                            AndNotCombiner()
                        )
                        .filter { PredicateDispatcher(26)(it) as Boolean }
                        .firstElement()
                    .takeUntil(controller.fenceSubject.firstElement())
                    .subscribe { MovementCallback(controller, 4)(it) }
            }
        }
    }
}
