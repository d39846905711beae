/*
 * Checks the epoch-millisecond bounds a StatPeriod holds after updateFromTo for three ranges: a
 * rolling window of whole days ending just before today, a since-purchase range that runs to the
 * end of today, and a custom range. Expected values are rebuilt from the current clock with the
 * same day truncation.
 */
package pl.taltaza.motolog.common.model.report

import app.report.DateRange
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit

/** The bounds a statistics period gives the dashboard and the report filters. */
@RunWith(RobolectricTestRunner::class)
class StatPeriodTest {

    /**
     * A getter, so each read takes midnight of the current day in the system time zone again.
     */
    private val todayStart get() = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS)

    @Test
    fun lastDaysEndJustBeforeTodayAndStartThatManyDaysEarlier() {
        val period = StatPeriod(DateRange.LAST_7_DAYS).apply { updateFromTo(0L, 0L, 0L, 0L) }

        // For LAST_7_DAYS the start is today's midnight minus 7 days, and the end is 1 ms before
        // today's midnight, so today itself is left out.
        assertEquals(todayStart.minusDays(7).toInstant().toEpochMilli(), period.from)
        assertEquals(todayStart.toInstant().toEpochMilli() - 1, period.to)
    }

    @Test
    fun sincePurchaseStartsAtTheFirstDateOrHasNoStartWithoutOne() {
        // The from passed to the constructor (5) does not survive updateFromTo: with a first
        // argument of 0 the start becomes 0.
        val period = StatPeriod(DateRange.SINCE_PURCHASE, from = 5L).apply { updateFromTo(0L, 0L, 0L, 0L) }
        assertEquals(0L, period.from)
        // The end is 1 ms before tomorrow's midnight, so all of today is included.
        assertEquals(todayStart.plusDays(1).toInstant().toEpochMilli() - 1, period.to)

        // A non-zero first argument (1000) becomes the start as it is.
        period.updateFromTo(1_000L, 0L, 0L, 0L)
        assertEquals(1_000L, period.from)
    }

    @Test
    fun customTakesTheGivenBoundsAsTheyAre() {
        val period = StatPeriod(DateRange.CUSTOM).apply { updateFromTo(1L, 2L, 300L, 200L) }

        // The third and fourth arguments become from and to even when from (300) is after to
        // (200); nothing swaps them.
        assertEquals(300L, period.from)
        assertEquals(200L, period.to)
    }
}
