package app.overview

import io.reactivex.functions.BiFunction
import app.tracking.TripState

/**
 * Yields true when the flag is off and the trip state is [TripState.RUNNING].
 */
class RunningStateCombiner : BiFunction<Boolean, TripState, Boolean> {
    /**
     * Example: (false, RUNNING) gives true; (true, RUNNING) gives false.
     */
    override fun apply(
        t1: Boolean,
        t2: TripState,
    ): Boolean = !t1 && t2 == TripState.RUNNING
}
