package app.lambda

import android.hardware.TriggerEvent
import android.hardware.TriggerEventListener
import app.changelog.UtilsKt
import app.data.PredicateDispatcher
import app.location2.LocationTracker
import app.tracking.TrackingStatus
import java.util.concurrent.TimeUnit

class SignificantMotionListener(val controller: VehicleMovementMonitor): TriggerEventListener() {
    /**
     * Runs after the one-shot sensor has fired and disarmed, so every path here must arrange a
     * re-arm.
     */
    override fun onTrigger(event: TriggerEvent?) {
        // Nothing happens, and the sensor stays disarmed, while the slot is empty.
        if (controller.rxPref.prefSlotQ0.a().isNotEmpty()) {
            // When stopped and unpaused it re-arms after 20 s while charging or 60 s otherwise; in
            // any other state it waits for stopped and unpaused.
            if (controller.trackingStatusState.trackingStatus == TrackingStatus.STOPPED &&
                controller.pausedSubject.Q() == false
            ) {
                (controller.fenceLocationProvider as LocationTracker).askUserForRotationFencingPermissions()
                // Re-arms the sensor after a delay unless the tracking status observable emits first
                Q4.s_2.N(
                    if (UtilsKt.isCharging(controller.context)) 20L else 60L,
                    TimeUnit.SECONDS
                )
                    .e(v1.l_2(d5.o_2(f5.x_2(controller.trackingStatusObservable)), 9))
                    .a { MovementCallback(controller, 3)(it) }
            } else {
                // Re-arms the sensor once tracking is stopped and not paused, unless a fence event comes first
                f5.x_2(
                    f5.B_2(
                        Q4.s_2.o(
                            f5.G_2(controller.trackingStatusState.trackingStatusSubject, PredicateDispatcher(25), 2),
                            controller.pausedSubject,
                            AndNotCombiner()
                        ),
                        PredicateDispatcher(26),
                        0
                    )
                )
                    .f(v1.l_2(d5.o_2(f5.x_2(controller.fenceSubject)), 9))
                    .a { MovementCallback(controller, 4)(it) }
            }
        }
    }
}
