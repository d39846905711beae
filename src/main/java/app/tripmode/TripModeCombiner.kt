/*
 * Combining step that resolves which trip mode applies, from auto-mode, mode-list and fallback
 * inputs.
 */
package app.tripmode

import io.reactivex.functions.Function3
import pl.taltaza.motolog.common.model.tripautomode.TripAutoMode
import pl.taltaza.motolog.common.model.tripmode.TripMode

// Picks the trip mode of the first enabled auto mode, otherwise the given default mode.
class TripModeCombiner : Function3<Any, Any, Any, TripMode> {
    /**
     * Expects t1 to be the auto modes, t2 the vehicle's modes and t3 the fallback. Only the first
     * enabled auto mode in list order counts. If no mode in t2 has its tripModeId, later enabled
     * auto modes are not tried.
     */
    override fun apply (t1: Any, t2: Any, t3: Any): TripMode {
        val modeFromParam = t3 as TripMode
        val vehicleModes = t2 as List<*>
        val enabledAutoModes: MutableList<TripAutoMode> = ArrayList()
        for (tripAutoMode in t1 as List<*>) {
            if ((tripAutoMode as TripAutoMode).isEnabled) {
                enabledAutoModes.add(tripAutoMode)
            }
        }
        val firstEnabled = enabledAutoModes.getOrNull(0)
        for (tripMode in vehicleModes) {
            var tripModeId: String? = null
            if (firstEnabled != null) {
                tripModeId = firstEnabled.tripModeId
            }
            if ((tripMode as TripMode).id == tripModeId) {
                return tripMode
            }
        }

        return modeFromParam
    }
}
