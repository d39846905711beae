package app.location

import android.location.Location
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocationFilterTest {

    private fun fix(lat: Double, lng: Double, seconds: Long, speed: Float? = null) =
        Location("gps").apply {
            latitude = lat
            longitude = lng
            time = seconds * 1000
            if (speed != null) this.speed = speed
        }

    @Test
    fun speedJumpFilterDropsHeldPointsOnAJumpAndReleasesSlowOnes() {
        val filter = SpeedJumpFilter()
        val a = fix(52.0, 21.0, 0)
        val b = fix(52.0001, 21.0, 10)          // ~11 m in 10 s: slow
        assertTrue(filter.getLocationsBefore(a).isEmpty())
        // the first slow step releases the held point, without the new one
        assertEquals(listOf(a), filter.getLocationsBefore(b))

        // ~11 km in 10 s is a jump: everything held is dropped
        val jump = fix(52.1, 21.0, 20)
        assertTrue(filter.getLocationsBefore(jump).isEmpty())
        // after the reset the filter holds slow points until five in a row have passed
        var t = 20L
        var lat = 52.1
        repeat(5) {
            t += 10; lat += 0.0001
            assertTrue(filter.getLocationsBefore(fix(lat, 21.0, t)).isEmpty())
        }
        t += 10; lat += 0.0001
        assertEquals(6, filter.getLocationsBefore(fix(lat, 21.0, t)).size)
    }

    @Test
    fun speedJumpFilterReleasesSlowPointsLessThanASecondApart() {
        val filter = SpeedJumpFilter()
        val a = fix(52.0, 21.0, 0)
        val b = fix(52.00001, 21.0, 0).apply { time = 500 }   // ~1 m in 0.5 s: slow
        assertTrue(filter.getLocationsBefore(a).isEmpty())
        assertEquals(listOf(a), filter.getLocationsBefore(b))
    }

    @Test
    fun locationMapFilterHoldsRestingPointsUntilMovementReleasesThem() {
        val filter = LocationMapFilter()
        val r1 = fix(52.0, 21.0, 1, 0f)
        val r2 = fix(52.0, 21.0, 2, 0f)
        val r3 = fix(52.0, 21.0, 3, 0f)
        val r4 = fix(52.0, 21.0, 4, 0f)
        assertEquals(listOf(r1), filter.getLocationsBefore(r1))
        assertEquals(listOf(r2), filter.getLocationsBefore(r2))
        assertTrue(filter.getLocationsBefore(r4).isEmpty())
        assertTrue(filter.getLocationsBefore(r3).isEmpty())
        // the moving point releases both held points with itself, sorted by time
        val moving = fix(52.001, 21.0, 5, 10f)
        assertEquals(listOf(r3, r4, moving), filter.getLocationsBefore(moving))
        // the count restarts: the next resting point passes straight through
        val r6 = fix(52.001, 21.0, 6, 0f)
        assertEquals(listOf(r6), filter.getLocationsBefore(r6))
    }
}
