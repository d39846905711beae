/*
 * Turns a vehicle's fills, bills and trips into a flat list of UnitDisplayValue cards. Each card
 * pairs a StatCardFactories key with a currency-formatted text, a unit suffix and a signed number.
 * buildSummaries sums costs, revenue and trip reimbursements over all time and over the current
 * calendar year, month and week. It then averages the all-time totals per day, week and month
 * across the covered date span. The companion helpers supply the summing rules and the inclusive
 * unit count used as the divisor, and the result lists per-unit cards first, then period
 * summaries, then a single mileage card.
 */
package app.finance

import android.content.Context
import android.os.Build
import app.bill3.BillDetail
import app.changelog.getTimeUnitName
import app.stats.StatCardFactories
import app.trip2.TripDet
import app.ui.form.DistanceUnit
import pl.taltaza.motolog.app.ui.common.NumberFormatCache
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import javax.inject.Inject
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit
import org.threeten.bp.temporal.TemporalAdjusters
import org.threeten.bp.temporal.WeekFields

/**
 * The constructor Context is used only to read the device locale once; buildSummaries takes its
 * own Context for string resources.
 */
class FinanceSummaryBuilder @Inject constructor(
    context: Context,
    val decimalFormatProvider: NumberFormatCache
) {
    /**
     * This locale drives currency layout and decides which weekday starts the current week. On API
     * 24 and later it is the first entry of the configured locale list; on older versions it is
     * the single deprecated locale.
     */
    val locale: Locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        context.resources.configuration.locales[0]
    } else {
        @Suppress("DEPRECATION")
        context.resources.configuration.locale
    }

    /**
     * startDate and endDate only set the span used for the per-day, per-week and per-month
     * averages. The year, month and week figures always refer to the calendar period containing
     * the current time.
     */
    fun buildSummaries(
        context: Context,
        vehicle: Vehicle,
        fills: List<Fill>,
        bills: List<BillDetail>,
        trips: List<TripDet>,
        startDate: Long?,
        endDate: Long?
    ): List<UnitDisplayValue> {
        val loc = locale
        // With no startDate, the span starts at the earliest fill or bill date. An empty list
        // falls back to the current time, so with both lists empty the span starts now. Trip dates
        // never move this start.
        val minDate = startDate ?: minOf(fillMinDate(fills), billMinDate(bills))
        val maxDate = endDate ?: System.currentTimeMillis()

        val formatter = NumberFormat.getCurrencyInstance(loc)
        // The currency comes from the vehicle's ISO code, so amounts use that currency's symbol
        // and fraction digits in the device locale's layout.
        formatter.currency = Currency.getInstance(vehicle.currencyIsoSymbol)
        fun fmt(value: Double) = String.format(formatter.format(value))

        // Inclusive millisecond ranges of the current year, month and week
        val now = ZonedDateTime.now(ZoneId.systemDefault())
        // Each period ends at the next period's start minus one millisecond, so the ranges are
        // inclusive and adjacent periods never share an instant. For example, the year runs from 1
        // January 00:00:00.000 to 31 December 23:59:59.999 local time.
        val yearStart = now.with(TemporalAdjusters.firstDayOfYear()).truncatedTo(ChronoUnit.DAYS)
        val startOfYearMillis = yearStart.toInstant().toEpochMilli()
        val endOfYearMillis = yearStart.plusYears(1L).toInstant().toEpochMilli() - 1

        val monthStart = now.with(TemporalAdjusters.firstDayOfMonth()).truncatedTo(ChronoUnit.DAYS)
        val startOfMonthMillis = monthStart.toInstant().toEpochMilli()
        val endOfMonthMillis = monthStart.plusMonths(1L).toInstant().toEpochMilli() - 1

        // Setting the locale's day-of-week field to 1 moves back to the first day of the week as
        // that locale defines it, for example Sunday in a US locale and Monday in many European
        // ones.
        val weekStart = now.with(WeekFields.of(loc).dayOfWeek(), 1L).truncatedTo(ChronoUnit.DAYS)
        val startOfWeekMillis = weekStart.toInstant().toEpochMilli()
        val endOfWeekMillis = weekStart.plusWeeks(1L).toInstant().toEpochMilli() - 1

        // Trips are bucketed by their start timestamp only, so a trip that ends in the next period
        // still counts in the period where it started.
        val reimAll = totalTripCost(trips)
        val reimThisYear = totalTripCost(trips.filter {
            it.trip.timestampStart in startOfYearMillis..endOfYearMillis
        })
        val reimThisMonth = totalTripCost(trips.filter {
            it.trip.timestampStart in startOfMonthMillis..endOfMonthMillis
        })
        val reimThisWeek = totalTripCost(trips.filter {
            it.trip.timestampStart in startOfWeekMillis..endOfWeekMillis
        })

        val fillCostAll = totalFillCost(fills)
        val fillCostThisYear = totalFillCost(fills.filter { it.date in startOfYearMillis..endOfYearMillis })
        val fillCostThisMonth = totalFillCost(fills.filter { it.date in startOfMonthMillis..endOfMonthMillis })
        val fillCostThisWeek = totalFillCost(fills.filter { it.date in startOfWeekMillis..endOfWeekMillis })

        // Posted bills are those that are neither planned nor virtual. partition puts revenue
        // bills in the first list and cost bills in the second.
        val (postedRevenue, postedCost) = bills
            .filter { !it.bill.planned && !it.isVirtual }
            .partition { it.bill.revenue }

        val revenueAll = postedRevenue.sumOf { it.cost }
        val revenueThisYear = postedRevenue.filter { it.bill.date in startOfYearMillis..endOfYearMillis }.sumOf { it.cost }
        val revenueThisMonth = postedRevenue.filter { it.bill.date in startOfMonthMillis..endOfMonthMillis }.sumOf { it.cost }
        val revenueThisWeek = postedRevenue.filter { it.bill.date in startOfWeekMillis..endOfWeekMillis }.sumOf { it.cost }

        val billCostAll = postedCost.sumOf { it.cost }
        val billCostThisYear = postedCost.filter { it.bill.date in startOfYearMillis..endOfYearMillis }.sumOf { it.cost }
        val billCostThisMonth = postedCost.filter { it.bill.date in startOfMonthMillis..endOfMonthMillis }.sumOf { it.cost }
        val billCostThisWeek = postedCost.filter { it.bill.date in startOfWeekMillis..endOfWeekMillis }.sumOf { it.cost }

        // Total cost combines fuel and posted bill costs only; planned bills and trip amounts are
        // not part of it.
        val totalCostAll = fillCostAll + billCostAll
        val totalCostThisYear = fillCostThisYear + billCostThisYear
        val totalCostThisMonth = fillCostThisMonth + billCostThisMonth
        val totalCostThisWeek = fillCostThisWeek + billCostThisWeek

        // The net balance is revenue plus reimbursements minus fill and bill costs, and it can be
        // negative.
        val financesAll = revenueAll + reimAll - totalCostAll
        val financesThisYear = revenueThisYear + reimThisYear - totalCostThisYear
        val financesThisMonth = revenueThisMonth + reimThisMonth - totalCostThisMonth
        val financesThisWeek = revenueThisWeek + reimThisWeek - totalCostThisWeek

        // This filter is the exact complement of the posted one, so every bill counts in either
        // the posted figures or the planned figures, never both.
        val (plannedRevenueAll, plannedCostAll) = bills
            .filter { it.bill.planned || it.isVirtual }
            .partition { it.bill.revenue }

        val pRevAll = plannedRevenueAll.sumOf { it.cost }
        val pRevThisYear = plannedRevenueAll.filter { it.bill.date in startOfYearMillis..endOfYearMillis }.sumOf { it.cost }
        val pRevThisMonth = plannedRevenueAll.filter { it.bill.date in startOfMonthMillis..endOfMonthMillis }.sumOf { it.cost }
        val pRevThisWeek = plannedRevenueAll.filter { it.bill.date in startOfWeekMillis..endOfWeekMillis }.sumOf { it.cost }

        val pCostAll = plannedCostAll.sumOf { it.cost }
        val pCostThisYear = plannedCostAll.filter { it.bill.date in startOfYearMillis..endOfYearMillis }.sumOf { it.cost }
        val pCostThisMonth = plannedCostAll.filter { it.bill.date in startOfMonthMillis..endOfMonthMillis }.sumOf { it.cost }
        val pCostThisWeek = plannedCostAll.filter { it.bill.date in startOfWeekMillis..endOfWeekMillis }.sumOf { it.cost }

        // The fourth field follows one sign convention. Costs are stored as minus their absolute
        // value, and revenue and reimbursement are stored as they are. Finances keep their sign
        // while the text shows the absolute amount.
        val summaries = listOf(
            // finance
            UnitDisplayValue(StatCardFactories.FINANCES, fmt(kotlin.math.abs(financesAll)), "", financesAll),
            UnitDisplayValue(StatCardFactories.FINANCES_THIS_YEAR, fmt(kotlin.math.abs(financesThisYear)), "", financesThisYear),
            UnitDisplayValue(StatCardFactories.FINANCES_THIS_MONTH, fmt(kotlin.math.abs(financesThisMonth)), "", financesThisMonth),
            UnitDisplayValue(StatCardFactories.FINANCES_THIS_WEEK, fmt(kotlin.math.abs(financesThisWeek)), "", financesThisWeek),
            UnitDisplayValue(StatCardFactories.REIM, fmt(reimAll), "", reimAll),
            UnitDisplayValue(StatCardFactories.REIM_THIS_YEAR, fmt(reimThisYear), "", reimThisYear),
            UnitDisplayValue(StatCardFactories.REIM_THIS_MONTH, fmt(reimThisMonth), "", reimThisMonth),
            UnitDisplayValue(StatCardFactories.REIM_THIS_WEEK, fmt(reimThisWeek), "", reimThisWeek),
            UnitDisplayValue(StatCardFactories.REVENUE, fmt(revenueAll), "", revenueAll),
            UnitDisplayValue(StatCardFactories.REVENUE_THIS_YEAR, fmt(revenueThisYear), "", revenueThisYear),
            UnitDisplayValue(StatCardFactories.REVENUE_THIS_MONTH, fmt(revenueThisMonth), "", revenueThisMonth),
            UnitDisplayValue(StatCardFactories.REVENUE_THIS_WEEK, fmt(revenueThisWeek), "", revenueThisWeek),
            UnitDisplayValue(StatCardFactories.TOTAL_COST, fmt(totalCostAll), "", -kotlin.math.abs(totalCostAll)),
            UnitDisplayValue(StatCardFactories.TOTAL_COST_THIS_YEAR, fmt(totalCostThisYear), "", -kotlin.math.abs(totalCostThisYear)),
            UnitDisplayValue(StatCardFactories.TOTAL_COST_THIS_MONTH, fmt(totalCostThisMonth), "", -kotlin.math.abs(totalCostThisMonth)),
            UnitDisplayValue(StatCardFactories.TOTAL_COST_THIS_WEEK, fmt(totalCostThisWeek), "", -kotlin.math.abs(totalCostThisWeek)),
            // finance detail
            UnitDisplayValue(StatCardFactories.FILL_COST, fmt(fillCostAll), "", -kotlin.math.abs(fillCostAll)),
            UnitDisplayValue(StatCardFactories.FILL_COST_THIS_YEAR, fmt(fillCostThisYear), "", -kotlin.math.abs(fillCostThisYear)),
            UnitDisplayValue(StatCardFactories.FILL_COST_THIS_MONTH, fmt(fillCostThisMonth), "", -kotlin.math.abs(fillCostThisMonth)),
            UnitDisplayValue(StatCardFactories.FILL_COST_THIS_WEEK, fmt(fillCostThisWeek), "", -kotlin.math.abs(fillCostThisWeek)),
            UnitDisplayValue(StatCardFactories.BILL_COST, fmt(billCostAll), "", -kotlin.math.abs(billCostAll)),
            UnitDisplayValue(StatCardFactories.BILL_COST_THIS_YEAR, fmt(billCostThisYear), "", -kotlin.math.abs(billCostThisYear)),
            UnitDisplayValue(StatCardFactories.BILL_COST_THIS_MONTH, fmt(billCostThisMonth), "", -kotlin.math.abs(billCostThisMonth)),
            UnitDisplayValue(StatCardFactories.BILL_COST_THIS_WEEK, fmt(billCostThisWeek), "", -kotlin.math.abs(billCostThisWeek)),
            // planned
            UnitDisplayValue(StatCardFactories.PLANNED_REVENUE, fmt(pRevAll), "", pRevAll),
            UnitDisplayValue(StatCardFactories.PLANNED_REVENUE_THIS_YEAR, fmt(pRevThisYear), "", pRevThisYear),
            UnitDisplayValue(StatCardFactories.PLANNED_REVENUE_THIS_MONTH, fmt(pRevThisMonth), "", pRevThisMonth),
            UnitDisplayValue(StatCardFactories.PLANNED_REVENUE_THIS_WEEK, fmt(pRevThisWeek), "", pRevThisWeek),
            UnitDisplayValue(StatCardFactories.PLANNED_COST, fmt(pCostAll), "", -kotlin.math.abs(pCostAll)),
            UnitDisplayValue(StatCardFactories.PLANNED_COST_THIS_YEAR, fmt(pCostThisYear), "", -kotlin.math.abs(pCostThisYear)),
            UnitDisplayValue(StatCardFactories.PLANNED_COST_THIS_MONTH, fmt(pCostThisMonth), "", -kotlin.math.abs(pCostThisMonth)),
            UnitDisplayValue(StatCardFactories.PLANNED_COST_THIS_WEEK, fmt(pCostThisWeek), "", -kotlin.math.abs(pCostThisWeek))
        )

        // Each inner list holds the six cards for one averaging unit. The unit is recognised by
        // which TOTAL_COST_PER_* key the list contains, so a new list must include one of those
        // keys or the when below throws.
        val perUnitItems = listOf(
            listOf(
                StatCardFactories.TOTAL_COST_PER_DAY, StatCardFactories.FILL_COST_PER_DAY, StatCardFactories.BILL_COST_PER_DAY,
                StatCardFactories.REVENUE_PER_DAY, StatCardFactories.FINANCES_PER_DAY, StatCardFactories.REIM_PER_DAY
            ),
            listOf(
                StatCardFactories.TOTAL_COST_PER_WEEK, StatCardFactories.FILL_COST_PER_WEEK, StatCardFactories.BILL_COST_PER_WEEK,
                StatCardFactories.REVENUE_PER_WEEK, StatCardFactories.FINANCES_PER_WEEK, StatCardFactories.REIM_PER_WEEK
            ),
            listOf(
                StatCardFactories.TOTAL_COST_PER_MONTH, StatCardFactories.FILL_COST_PER_MONTH, StatCardFactories.BILL_COST_PER_MONTH,
                StatCardFactories.REVENUE_PER_MONTH, StatCardFactories.FINANCES_PER_MONTH, StatCardFactories.REIM_PER_MONTH
            )
        )
        val perUnitFormatter = NumberFormat.getCurrencyInstance(loc)
        perUnitFormatter.currency = Currency.getInstance(vehicle.currencyIsoSymbol)

        val displayValues = perUnitItems.flatMap { itemDefs ->
            val (unit, value) = when {
                // For example, 1 January to 10 January gives 9 whole days plus one, so 10 days,
                // and 1 whole week plus one, so 2 weeks. A fill total of 200 then becomes 20 per
                // day and 100 per week.
                itemDefs.contains(StatCardFactories.TOTAL_COST_PER_DAY) ->
                    context.getTimeUnitName("DAY") to countUnitsInclusive(minDate, maxDate, ChronoUnit.DAYS)
                itemDefs.contains(StatCardFactories.TOTAL_COST_PER_WEEK) ->
                    context.getTimeUnitName("WEEK") to countUnitsInclusive(minDate, maxDate, ChronoUnit.WEEKS)
                itemDefs.contains(StatCardFactories.TOTAL_COST_PER_MONTH) ->
                    context.getTimeUnitName("MONTH") to countUnitsInclusive(minDate, maxDate, ChronoUnit.MONTHS)
                else -> error("Illegal VehicleDisplayItemDefs")
            }

            // The averages divide the all-time totals of the passed lists, not the current-year,
            // month or week figures.
            val fillPerUnit = fillCostAll / value
            val billPerUnit = billCostAll / value
            val revPerUnit = revenueAll / value
            val reimPerUnit = reimAll / value

            itemDefs.map { item ->
                val (amount, finalAmount) = when (item) {
                    StatCardFactories.TOTAL_COST_PER_DAY, StatCardFactories.TOTAL_COST_PER_WEEK, StatCardFactories.TOTAL_COST_PER_MONTH -> {
                        val cost = fillPerUnit + billPerUnit
                        cost to -kotlin.math.abs(cost)
                    }
                    StatCardFactories.FILL_COST_PER_DAY, StatCardFactories.FILL_COST_PER_WEEK, StatCardFactories.FILL_COST_PER_MONTH -> {
                        fillPerUnit to -kotlin.math.abs(fillPerUnit)
                    }
                    StatCardFactories.BILL_COST_PER_DAY, StatCardFactories.BILL_COST_PER_WEEK, StatCardFactories.BILL_COST_PER_MONTH -> {
                        billPerUnit to -kotlin.math.abs(billPerUnit)
                    }
                    StatCardFactories.REVENUE_PER_DAY, StatCardFactories.REVENUE_PER_WEEK, StatCardFactories.REVENUE_PER_MONTH -> {
                        revPerUnit to revPerUnit
                    }
                    StatCardFactories.FINANCES_PER_DAY, StatCardFactories.FINANCES_PER_WEEK, StatCardFactories.FINANCES_PER_MONTH -> {
                        // The per-unit balance uses the same formula as the all-time finances,
                        // applied to the per-unit shares. The text shows its absolute value and
                        // the number keeps the sign.
                        val balance = revPerUnit + reimPerUnit - billPerUnit - fillPerUnit
                        kotlin.math.abs(balance) to balance
                    }
                    StatCardFactories.REIM_PER_DAY, StatCardFactories.REIM_PER_WEEK, StatCardFactories.REIM_PER_MONTH -> {
                        reimPerUnit to reimPerUnit
                    }
                    else -> error("Illegal VehicleDisplayItemDefs $perUnitItems")
                }
                // The suffix is the unit name prefixed with a slash, or nothing when the localized
                // unit name is empty.
                UnitDisplayValue(
                    item,
                    String.format(perUnitFormatter.format(amount)),
                    if (unit.isEmpty()) "" else "/$unit",
                    finalAmount
                )
            }
        } + summaries

        // For bills this takes the largest recorded mileage. Empty lists contribute 0.0, so the
        // result is never below 0.0.
        val maxMileage = maxOf(
            trips.maxByOrNull { it.trip.mileageEnd }?.trip?.mileageEnd ?: 0.0,
            fills.maxByOrNull { it.mileage }?.mileage ?: 0.0,
            bills.mapNotNull { it.bill.mileage }.maxOrNull() ?: 0.0
        )

        val mileageMetric = vehicle.isMileageMetric
        val mileageInHours = vehicle.isMileageInHours
        // Hour-based mileage takes precedence over the metric flag. Otherwise metric selects
        // kilometres and anything else selects miles.
        val distanceUnit = if (mileageInHours) DistanceUnit.H else if (mileageMetric) DistanceUnit.KM else DistanceUnit.MILE
        val distanceName = context.getString(distanceUnit.distanceUnitNameShortResId)

        // Mileage goes through the shared NumberFormatCache rather than the currency formatters
        // used above.
        val fmtMileage = decimalFormatProvider.decimalFormat(0, true).format(maxMileage)

        // The mileage card carries a null number, unlike every other card, and is always the last
        // element of the returned list.
        return displayValues + UnitDisplayValue(StatCardFactories.MILEAGE, fmtMileage, distanceName, null)
    }

    companion object {
        /**
         * Returns the earliest fill date, or the current time when the list is empty, so an empty
         * list never pulls the span start backwards.
         */
        fun fillMinDate(fills: List<Fill>) = fills.minByOrNull { it.date }?.date ?: System.currentTimeMillis()
        fun billMinDate(bills: List<BillDetail>) = bills.minByOrNull { it.bill.date }?.bill?.date ?: System.currentTimeMillis()

        /**
         * Counts whole units between the two instants in the system zone, then adds one so that a
         * partial unit still counts. Equal instants give 1. For example, 1 January 00:00 to 31
         * January 12:00 is 0 whole months, so the result is 1 month.
         */
        fun countUnitsInclusive(from: Long, until: Long, unit: ChronoUnit): Double = (unit.between(
            ZonedDateTime.ofInstant(Instant.ofEpochMilli(from), ZoneId.systemDefault()),
            ZonedDateTime.ofInstant(Instant.ofEpochMilli(until), ZoneId.systemDefault())
        ) + 1).toDouble()

        /**
         * Each fuel entry's price times quantity is multiplied by its fill's currency rate. For
         * example, rate 1.0, price 1.5 and quantity 40 add 60.
         */
        fun totalFillCost(fills: List<Fill>) = fills.sumOf { fill ->
            fill.fuelEntries.sumOf { entry -> fill.currencyRate * (entry.price * entry.quantity) }
        }

        /**
         * A missing reimbursement or constant addition counts as 0.0, so a trip with neither adds
         * nothing to the total.
         */
        fun totalTripCost(trips: List<TripDet>) = trips.sumOf {
            (it.reimbursementFormatted ?: 0.0) + (it.constantAdditionFormatted ?: 0.0)
        }
    }
}
