package pl.taltaza.motolog.app.movement

import android.content.Intent
import app.lambda.VehicleMovementMonitor
import com.google.android.gms.awareness.fence.FenceState
import io.reactivex.Completable
import javax.inject.Inject

/** Hands the fences' states (FenceBroadcastReceiver) on to the movement monitor. */
class ServiceHelper @Inject constructor(val monitor: VehicleMovementMonitor) {

    /**
     * The vehicle fence true: in a vehicle, false: out of it; the still and on-foot fences count only when true (out
     * of the vehicle). Unknown keys and states pass nothing on.
     */
    fun handleFenceIntent(intent: Intent): Completable = Completable.fromAction {
        val fenceState = FenceState.extract(intent)
        when (fenceState.fenceKey) {
            "IN_VEHICLE_FENCE_KEY" -> when (fenceState.currentState) {
                FenceState.TRUE -> monitor.fenceSubject.onNext(true)
                FenceState.FALSE -> monitor.fenceSubject.onNext(false)
            }
            "STILL_FENCE_KEY", "ON_FOOT_FENCE_KEY" -> if (fenceState.currentState == FenceState.TRUE) monitor.fenceSubject.onNext(false)
        }
    }
}
