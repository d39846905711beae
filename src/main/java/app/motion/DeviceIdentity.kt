/*
 * Holds process-wide motion-tracking state in a singleton. This covers a lazily created random
 * anonymous id, plus sensor objects and flags that are set elsewhere. getAnonymousId returns null
 * while CrashGuard reports this class as crashing, or if creating the id throws.
 */
package app.motion

import android.hardware.SensorManager
import crashguard.CrashGuard
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

object DeviceIdentity {
    val promoItem = MotionTrigger()
    private var anonymousId: String? = null

    @JvmStatic
    fun getAnonymousId(): String? {
        if (CrashGuard.isCrashing(DeviceIdentity::class.java)) return null
        try {
            // The id is kept only in memory, so a new one is generated in each process.
            if (anonymousId == null) {
                anonymousId = UUID.randomUUID().toString()
            }
            return anonymousId as String
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(e, DeviceIdentity::class.java)
            return null
        }
    }

    var sensorManager: SensorManager? = null
    var sensorState: SensorState? = null
    val enableFlag = AtomicBoolean(true)
    val pendingFlag = AtomicBoolean(false)
    @Volatile
    var initialized = false
}
