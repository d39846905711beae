/*
 * Checks that LAST_MONTH spans the whole previous calendar month, and that an enabled TripFilter
 * keeps only trips whose start lies in its period and whose GPS distance lies strictly between its
 * bounds. Trips are built with a start derived from the current clock, so the expected bounds are
 * rebuilt from ZonedDateTime.now() in the same way.
 */
package pl.taltaza.motolog.common.model.report

import app.report.DateRange
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit
import pl.taltaza.motolog.common.model.trip.Trip

@RunWith(RobolectricTestRunner::class)
class TripFilterTest {

    /**
     * Each trip lasts 10 minutes (600,000 ms) from the given start.
     */
    private fun trip(start: ZonedDateTime, distance: Long) = Trip().apply {
        timestampStart = start.toInstant().toEpochMilli()
        timestampEnd = timestampStart + 600_000L
        distanceFromGps = distance
    }

    @Test
    fun lastMonthPeriodCoversTheWholePreviousMonth() {
        val period = StatPeriod(DateRange.LAST_MONTH)
        period.updateFromTo(0L, 0L, 0L, 0L)
        // Midnight on the first day of the current month, which is also the exclusive end of the
        // previous month.
        val monthStart = ZonedDateTime.now().withDayOfMonth(1).truncatedTo(ChronoUnit.DAYS)
        assertEquals(monthStart.minusMonths(1).toInstant().toEpochMilli(), period.from)
        assertEquals(monthStart.toInstant().toEpochMilli() - 1, period.to)
    }

    @Test
    fun reportFilterKeepsTripsOfThePeriodWithinTheDistanceBounds() {
        val filter = TripFilter().apply {
            enabled = true
            statPeriod = StatPeriod(DateRange.LAST_MONTH).apply { updateFromTo(0L, 0L, 0L, 0L) }
            isDistanceEnabled = true
            distanceFrom = 1000.0
            distanceTo = 50_000.0
        }
        // The first of this month, moved back one month and then forward two days, keeps the
        // current time of day and falls on the 3rd of last month, inside the period.
        val lastMonth = ZonedDateTime.now().withDayOfMonth(1).minusMonths(1).plusDays(2)
        // 20,000 lies between 1,000 and 50,000, so this trip passes both checks.
        assertTrue(filter.matches(trip(lastMonth, 20_000L)))
        // bounds are strict, and a trip of this month is outside the period
        assertFalse(filter.matches(trip(lastMonth, 1000L)))
        assertFalse(filter.matches(trip(ZonedDateTime.now(), 20_000L)))
        // a disabled filter lets every trip through
        filter.enabled = false
        // This trip falls outside both the period and the distance bounds, yet it passes once
        // enabled is false.
        assertTrue(filter.matches(trip(ZonedDateTime.now(), 1L)))
    }
}
