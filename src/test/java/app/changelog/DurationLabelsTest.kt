/*
 * Checks Period.formatDuration and DateRange.getDateRangeLabel against the strings they resolve
 * through the application context.
 */
package app.changelog

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.report.DateRange
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.Period

/** The period texts of the bill and report screens. */
@RunWith(RobolectricTestRunner::class)
class DurationLabelsTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun durationLeavesOutZeroPartsAndKeepsTheRestTogether() {
        // For 1 year, 2 months and 0 days, the zero days are dropped and the other two parts are
        // joined by a no-break space (U+00A0).
        assertEquals("1 year\u00A02 months", Period.of(1, 2, 0).formatDuration(context))
        // A zero period yields an empty string rather than a zero count.
        assertEquals("", Period.ZERO.formatDuration(context))
    }

    @Test
    fun rollingRangesNameTheirLength() {
        assertEquals("Last 30 days", DateRange.LAST_30_DAYS.getDateRangeLabel(context))
    }
}
