/*
 * Checks that pause and sleep durations add up closed spans and run an open one (end 0) up to the
 * now passed in.
 */
package app.report.trip

import org.junit.Assert.assertEquals
import org.junit.Test
import pl.taltaza.motolog.common.model.trip.Trip

/** How long a trip stood still: closed pauses count their span, an open pause (end 0) runs up to now. */
class TripDurationsTest {

    private fun pause(start: Long, end: Long) = Trip.Pause().apply { timestampStart = start; timestampEnd = end }

    @Test
    fun closedAndOpenPausesAddUp() {
        val trip = Trip().apply {
            vehicleId = "v1"
            pauses = mutableMapOf("a" to pause(1_000, 4_000), "b" to pause(10_000, 0))
        }

        // Pause a spans 1000 to 4000, giving 3000 ms. Pause b is open from 10000 to now at 15000,
        // giving 5000 ms.
        assertEquals(3_000L + 5_000L, trip.pauseDuration(15_000))
    }

    @Test
    fun sleepsInsidePausesAddUpTheSameWay() {
        val p = pause(0, 0)
        p.sleeps = mutableMapOf(
            "s1" to Trip.Sleep().apply { timestampStart = 100; timestampEnd = 600 },
            "s2" to Trip.Sleep().apply { timestampStart = 900; timestampEnd = 0 })
        val trip = Trip().apply { vehicleId = "v1"; pauses = mutableMapOf("a" to p) }

        // Sleep s1 gives 600 − 100 = 500 ms. Open sleep s2 gives 1000 − 900 = 100 ms.
        assertEquals(500L + 100L, trip.sleepDuration(1_000))
    }
}
