package pl.taltaza.motolog.common.model.report

import B6.M_2
import B6.T_2
import B6.i
import F6.b
import F6.h_2
import F6.r_2
import com.android.billingclient.api.y_2
import java.util.Locale
import pl.taltaza.motolog.common.dal.Model
import app.report.DateRange

/**
 * Until `updateFromTo` runs, a new instance covers `ALL_TIME` with both bounds at 0.
 */
class StatPeriod(
    var periodType: DateRange = DateRange.ALL_TIME,
    var from: Long = 0L,
    var to: Long = 0L,
) : Model {

    private fun updateLast(days: Long) {
        val now = T_2.U().f0(b.DAYS)
        val from = now.Q(days)
        val to = now.S()
        this.from = from.y().u()
        this.to = to.y().u()
    }

    private fun updateLast12Months() {
        val now =
            T_2.U().H(h_2.b_3).f0(b.DAYS)
        val from = now.R(12)
        val to = now.S()
        this.from = from.y().u()
        this.to = to.y().u()
    }

    // Recomputes [from] and [to] for the current [periodType]; [customFrom] and [customTo] are used only for a custom range.
    fun updateFromTo(
        firstFuelDate: Long,
        eventDate: Long,
        customFrom: Long,
        customTo: Long,
    ) {
        when (periodType) {

            DateRange.NEXT_DAY -> {
                val tomorrowStart = T_2.U().Q(1L).f0(b.DAYS)
                val tomorrowEnd = tomorrowStart.Z(1L).S()
                from = tomorrowStart.y().u()
                to = tomorrowEnd.y().u()
            }

            DateRange.CURRENT_DAY -> {
                val todayStart = T_2.U().f0(b.DAYS)
                val todayEnd = todayStart.Z(1L).S()
                from = todayStart.y().u()
                to = todayEnd.y().u()
            }

            DateRange.NEXT_WEEK -> {
                val weekFields = r_2.b(Locale.getDefault())
                val nextWeekStart = T_2.U().a(1, weekFields.c).f0(b.DAYS)
                val nextWeekEnd = T_2.U().f0(b.DAYS).Z(1L).S()
                from = nextWeekStart.y().u()
                to = nextWeekEnd.y().u()
            }

            DateRange.CURRENT_WEEK -> {
                val weekFields = r_2.b(Locale.getDefault())
                val prevWeekStart = T_2.U().a(1, weekFields.c)
                    .f0(b.DAYS).b0(-1)
                val prevWeekEnd = prevWeekStart.b0(1).S()
                from = prevWeekStart.y().u()
                to = prevWeekEnd.y().u()
            }

            DateRange.LAST_WEEK -> updateLast(7)

            DateRange.NEXT_MONTH -> {
                val upcomingMonthStart = T_2.U().i0(1).f0(b.DAYS)
                val upcomingMonthEnd = T_2.U().f0(b.DAYS).Z(1L).S()
                from = upcomingMonthStart.y().u()
                to = upcomingMonthEnd.y().u()
            }

            DateRange.CURRENT_MONTH -> {
                val currentMonthStart =
                    T_2.U().i0(1).f0(b.DAYS).R(1)
                val currentMonthEnd = currentMonthStart.a0(1).S()
                from = currentMonthStart.y().u()
                to = currentMonthEnd.y().u()
            }

            DateRange.LAST_FOUR_WEEKS -> updateLast(28)

            DateRange.LAST_30_DAYS -> updateLast(30)

            DateRange.LAST_90_DAYS -> updateLast(90)

            DateRange.LAST_12_MONTHS -> updateLast12Months()

            DateRange.NEXT_12_MONTHS -> {
                val nextYearStart =
                    T_2.U().H(h_2.c)
                        .f0(b.DAYS)
                val nextYearEnd =
                    T_2.U().f0(b.DAYS).Z(1L)
                from = nextYearStart.y().u()
                // Subtracting 1 makes `to` the last value just before `nextYearEnd`, so the bound
                // is inclusive and does not overlap the following range.
                to = nextYearEnd.y().u() - 1
            }

            DateRange.THIS_YEAR -> {
                val thisYearStart = T_2.U()
                    .H(h_2.c)
                    .T(1)
                    .f0(b.DAYS)
                val thisYearEnd = T_2.U()
                    .H(h_2.c)
                    .f0(b.DAYS)
                    .S()
                from = thisYearStart.y().u()
                to = thisYearEnd.y().u()
            }

            DateRange.VEHICLE_DATE_TO_NOW -> {
                val eventDateTime = y_2.m(eventDate)
                val tomorrowStart = T_2.U().f0(b.DAYS).Z(1L)
                from = eventDateTime.y().u()
                // The minus one keeps `to` just below `tomorrowStart`, so the range is inclusive.
                to = tomorrowStart.y().u() - 1L
            }

            DateRange.VEHICLE_DATE_TO_YEAR_AGO -> {
                val activeCarStart = y_2.m(eventDate).T(1)
                from = activeCarStart.y().u()
                // `to` ends one unit before `activeCarStart.c0(1)` rather than on it.
                to = activeCarStart.c0(1).y().u() - 1
            }

            DateRange.ALL_TIME -> {
                val today = T_2.U().f0(b.DAYS).Z(1L).S()
                // A `from` of 0 puts no lower limit on the range.
                from = 0
                to = today.y().u()
            }

            DateRange.ALL_TIME_MAX_FROM_FIRST_FUEL_DATE -> {
                val today = T_2.U().f0(b.DAYS).Z(1L).S()
                // A `firstFuelDate` of 0 leaves `from` unchanged, so it keeps whatever an earlier
                // call or the default set.
                if (firstFuelDate != 0L) {
                    from = firstFuelDate
                }
                to = today.y().u()
            }

            DateRange.CUSTOM_RANGE -> {
                // These values are copied unchecked, so a `customFrom` later than `customTo` is
                // kept as given.
                from = customFrom
                to = customTo
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class is compared, so a subclass instance never equals a `StatPeriod`.
        if (other?.javaClass != StatPeriod::class.java) return false

        other as StatPeriod

        if (periodType != other.periodType) return false
        if (from != other.from) return false
        if (to != other.to) return false

        return true
    }

    /**
     * This uses the same three fields as `equals`, so equal periods always hash alike.
     */
    override fun hashCode(): Int {
        var result = periodType.hashCode()
        result = 31 * result + from.hashCode()
        result = 31 * result + to.hashCode()
        return result
    }

    override fun toString(): String {
        return "StatPeriod{" +
                "periodType=" + periodType +
                ", from=" + T_2.W(i.l(from), M_2.m()) +
                ", to=" + T_2.W(i.l(to), M_2.m()) +
                "}"
    }
}
