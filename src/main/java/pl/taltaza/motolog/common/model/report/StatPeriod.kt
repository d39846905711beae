/*
 * Holds a report time range as a [periodType] plus inclusive [from] and [to] epoch-millisecond
 * bounds, which [updateFromTo] recomputes from the current clock in the system default time zone.
 * The bounds keep their constructor values (0 and 0) until [updateFromTo] is first called, and
 * they go stale as time passes until it is called again. Equality, hashing and the text form all
 * use the same three fields.
 */
package pl.taltaza.motolog.common.model.report

import java.util.Locale
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit
import org.threeten.bp.temporal.TemporalAdjusters
import org.threeten.bp.temporal.WeekFields
import pl.taltaza.motolog.common.dal.Model
import app.report.DateRange

class StatPeriod(
    var periodType: DateRange = DateRange.ALL_TIME,
    var from: Long = 0L,
    var to: Long = 0L,
) : Model {

    /**
     * Covers the given number of whole days before today, leaving today out. For example, with 7,
     * [from] is local midnight seven days ago and [to] is the last millisecond of yesterday,
     * because taking one nanosecond off midnight becomes ...999 when cut to milliseconds.
     */
    private fun updateLast(days: Long) {
        val now = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS)
        val from = now.minusDays(days)
        val to = now.minusNanos(1)
        this.from = from.toInstant().toEpochMilli()
        this.to = to.toInstant().toEpochMilli()
    }

    /**
     * Spans the twelve whole calendar months before the current one. On any day of a month, [from]
     * is the first of that month a year earlier and [to] is the last millisecond of the previous
     * month.
     */
    private fun updateLast12Months() {
        val now =
            ZonedDateTime.now().with(TemporalAdjusters.firstDayOfMonth()).truncatedTo(ChronoUnit.DAYS)
        val from = now.minusMonths(12)
        val to = now.minusNanos(1)
        this.from = from.toInstant().toEpochMilli()
        this.to = to.toInstant().toEpochMilli()
    }

    // Recomputes [from] and [to] for the current [periodType]; [customFrom] and [customTo] are used only for a custom range.
    fun updateFromTo(
        firstFuelDate: Long,
        eventDate: Long,
        customFrom: Long,
        customTo: Long,
    ) {
        // firstFuelDate is read only by SINCE_PURCHASE and eventDate only by the two fiscal-year
        // cases; every other preset reads the clock instead.
        when (periodType) {

            DateRange.YESTERDAY -> {
                // Local midnight one day back; adding a day and removing a nanosecond gives the
                // last instant of that same day.
                val tomorrowStart = ZonedDateTime.now().minusDays(1L).truncatedTo(ChronoUnit.DAYS)
                val tomorrowEnd = tomorrowStart.plusDays(1L).minusNanos(1)
                from = tomorrowStart.toInstant().toEpochMilli()
                to = tomorrowEnd.toInstant().toEpochMilli()
            }

            DateRange.TODAY -> {
                val todayStart = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS)
                val todayEnd = todayStart.plusDays(1L).minusNanos(1)
                from = todayStart.toInstant().toEpochMilli()
                to = todayEnd.toInstant().toEpochMilli()
            }

            DateRange.THIS_WEEK -> {
                val weekFields = WeekFields.of(Locale.getDefault())
                // Setting the locale's week-based day-of-week to 1 gives the first day of the
                // current week under the default locale, which may be Sunday or Monday. The range
                // ends with today, not at the end of the week.
                val nextWeekStart = ZonedDateTime.now().with(weekFields.dayOfWeek(), 1).truncatedTo(ChronoUnit.DAYS)
                val nextWeekEnd = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS).plusDays(1L).minusNanos(1)
                from = nextWeekStart.toInstant().toEpochMilli()
                to = nextWeekEnd.toInstant().toEpochMilli()
            }

            DateRange.LAST_WEEK -> {
                val weekFields = WeekFields.of(Locale.getDefault())
                // Goes to the locale's first day of this week and then back one week, so the range
                // is the whole previous week.
                val prevWeekStart = ZonedDateTime.now().with(weekFields.dayOfWeek(), 1)
                    .truncatedTo(ChronoUnit.DAYS).plusWeeks(-1)
                val prevWeekEnd = prevWeekStart.plusWeeks(1).minusNanos(1)
                from = prevWeekStart.toInstant().toEpochMilli()
                to = prevWeekEnd.toInstant().toEpochMilli()
            }

            DateRange.LAST_7_DAYS -> updateLast(7)

            DateRange.THIS_MONTH -> {
                // Runs from the first of this month to the end of today.
                val upcomingMonthStart = ZonedDateTime.now().withDayOfMonth(1).truncatedTo(ChronoUnit.DAYS)
                val upcomingMonthEnd = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS).plusDays(1L).minusNanos(1)
                from = upcomingMonthStart.toInstant().toEpochMilli()
                to = upcomingMonthEnd.toInstant().toEpochMilli()
            }

            DateRange.LAST_MONTH -> {
                // Goes to the first of the current month and then back one month. Adding the month
                // again and removing a nanosecond ends the range on the previous month's last day,
                // whatever its length.
                val currentMonthStart =
                    ZonedDateTime.now().withDayOfMonth(1).truncatedTo(ChronoUnit.DAYS).minusMonths(1)
                val currentMonthEnd = currentMonthStart.plusMonths(1).minusNanos(1)
                from = currentMonthStart.toInstant().toEpochMilli()
                to = currentMonthEnd.toInstant().toEpochMilli()
            }

            DateRange.LAST_28_DAYS -> updateLast(28)

            DateRange.LAST_30_DAYS -> updateLast(30)

            DateRange.LAST_90_DAYS -> updateLast(90)

            DateRange.LAST_12_MONTHS -> updateLast12Months()

            DateRange.THIS_YEAR -> {
                val nextYearStart =
                    ZonedDateTime.now().with(TemporalAdjusters.firstDayOfYear())
                        .truncatedTo(ChronoUnit.DAYS)
                val nextYearEnd =
                    ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS).plusDays(1L)
                from = nextYearStart.toInstant().toEpochMilli()
                // Removing 1 ms from tomorrow's midnight gives the same last millisecond of today
                // that the other cases get with minusNanos(1).
                to = nextYearEnd.toInstant().toEpochMilli() - 1
            }

            DateRange.LAST_YEAR -> {
                val thisYearStart = ZonedDateTime.now()
                    .with(TemporalAdjusters.firstDayOfYear())
                    .minusYears(1)
                    .truncatedTo(ChronoUnit.DAYS)
                val thisYearEnd = ZonedDateTime.now()
                    .with(TemporalAdjusters.firstDayOfYear())
                    .truncatedTo(ChronoUnit.DAYS)
                    .minusNanos(1)
                from = thisYearStart.toInstant().toEpochMilli()
                to = thisYearEnd.toInstant().toEpochMilli()
            }

            DateRange.THIS_FISCAL_YEAR -> {
                // Starts at the exact [eventDate] instant, not truncated to midnight, and runs to
                // the end of today.
                val eventDateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(eventDate), ZoneId.systemDefault())
                val tomorrowStart = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS).plusDays(1L)
                from = eventDateTime.toInstant().toEpochMilli()
                to = tomorrowStart.toInstant().toEpochMilli() - 1L
            }

            DateRange.LAST_FISCAL_YEAR -> {
                // Goes one year back from [eventDate], keeping the same local time of day, so the
                // range is the year that ends just before [eventDate].
                val activeCarStart = ZonedDateTime.ofInstant(Instant.ofEpochMilli(eventDate), ZoneId.systemDefault()).minusYears(1)
                from = activeCarStart.toInstant().toEpochMilli()
                // `to` ends one unit before `activeCarStart.plusYears(1)` rather than on it.
                to = activeCarStart.plusYears(1).toInstant().toEpochMilli() - 1
            }

            DateRange.ALL_TIME -> {
                // A [from] of 0 is the epoch, so every record up to the end of today falls inside
                // the range.
                val today = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS).plusDays(1L).minusNanos(1)
                from = 0
                to = today.toInstant().toEpochMilli()
            }

            DateRange.SINCE_PURCHASE -> {
                val today = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS).plusDays(1L).minusNanos(1)
                // A `firstFuelDate` of 0 sets `from` to 0, so the range has no lower limit.
                if (firstFuelDate != 0L) {
                    from = firstFuelDate
                } else {
                    from = 0
                }
                to = today.toInstant().toEpochMilli()
            }

            DateRange.CUSTOM -> {
                // The bounds are copied as given, with no ordering or rounding applied.
                from = customFrom
                to = customTo
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact runtime classes, so an instance of a subclass never equals a StatPeriod.
        if (other?.javaClass != StatPeriod::class.java) return false

        other as StatPeriod

        if (periodType != other.periodType) return false
        if (from != other.from) return false
        if (to != other.to) return false

        return true
    }

    override fun hashCode(): Int {
        var result = periodType.hashCode()
        result = 31 * result + from.hashCode()
        result = 31 * result + to.hashCode()
        return result
    }

    override fun toString(): String {
        return "StatPeriod{" +
                "periodType=" + periodType +
                ", from=" + ZonedDateTime.ofInstant(Instant.ofEpochMilli(from), ZoneId.systemDefault()) +
                ", to=" + ZonedDateTime.ofInstant(Instant.ofEpochMilli(to), ZoneId.systemDefault()) +
                "}"
    }
}
