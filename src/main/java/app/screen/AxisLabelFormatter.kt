/*
 * Turns bucket dates into x-axis values, always from a ZonedDateTime argument. Mode 0 returns a
 * date used as a weekly bucket key. Other modes return a label string formatted for the device
 * locale.
 */
package app.screen

import android.text.format.DateUtils
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit
import org.threeten.bp.temporal.WeekFields

class AxisLabelFormatter(private val provider: StatChartBuilder, private val mode: Int) :
    Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        return when (this.mode) {
            0 -> {
                // Day-of-week value 1 is the locale's first weekday. With a Monday-first locale, a
                // Thursday at 15:30 becomes that week's Monday at 00:00.
                val startDate = p1 as ZonedDateTime
                startDate.with(WeekFields.of(provider.locale).dayOfWeek(), 1L).truncatedTo(ChronoUnit.DAYS)
            }

            1 -> {
                // Shows only the abbreviated month name, without day or year.
                DateUtils.formatDateTime(
                    provider.context, (p1 as ZonedDateTime).toInstant().toEpochMilli(),
                    DateUtils.FORMAT_NO_MONTH_DAY or DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_NO_YEAR
                )
            }

            2 -> {
                // Shows the abbreviated month with its day of month, without the year.
                DateUtils.formatDateTime(
                    provider.context, (p1 as ZonedDateTime).toInstant().toEpochMilli(),
                    DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_ABBREV_MONTH
                )
            }

            else -> {
                // Uses the same flags as mode 2, so every mode above 2 gives month-and-day text.
                DateUtils.formatDateTime(
                    provider.context, (p1 as ZonedDateTime).toInstant().toEpochMilli(),
                    DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_ABBREV_MONTH
                )
            }
        }
    }

}
