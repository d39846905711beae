/*
 * Builds a statistics chart's data from a list of items and a ChartConfig. The config's left-axis
 * function gives each item's timestamp, which places the item in a time bucket. Its right-axis
 * function turns each bucket's items into per-label values. Labels are then ordered and colored,
 * and every bucket between the period's bounds gets a value or zero plus a formatted axis label.
 * configOf picks which injected config serves a precision choice.
 */
package app.screen

import android.content.Context
import androidx.core.content.ContextCompat
import app.chart.ChartConfig
import trip.edit.ui.TorraTroFilter
import app.charts.ChartPrecision
import app.charts.ChartSubType
import app.report.DateRange
import app.sorting.ChartComparator
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit
import app.util.isBeforeOrEqual
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.common.model.report.StatPeriod
import javax.inject.Inject
import java.util.Locale

class StatChartBuilder @Inject constructor(
    val context: Context,
    val locale: Locale,
    private val tripTripsProvider: SettingsScreen,
    private val tripDistanceProvider: ConsumerAction,
    private val tripDurationProvider: PredicateFunction,
    private val tripDriveDurationProvider: FallbackPlanSupplier,
    private val tripTopSpeedProvider: TripTopSpeedProvider,
    private val fuelCountProvider: ChartYAxisSingle,
    private val fuelQuantityProvider: ChartYAxisDuration,
    private val fuelConsumptionProvider: ChartYAxisDistance,
    private val fuelEconomyProvider: ChartYAxisCost,
    private val fuelPriceProvider: ChartYAxisDual,
    private val fuelTotalCostProvider: ItemConstants,
    private val financesCountProvider: FinancesCountAxis,
    private val financesProvider: FinancesAmountAxis,
    private val financesProfitLossProvider: FinancesChartConfig
) : StatChartProvider {

    /** The config of the chart a group's card shows (its ChartPrecision preference, named in the providers' order); none for NONE. */
    fun configOf(precision: ChartPrecision): ChartConfig? = when (precision) {
        // NONE has no chart config, so the result is nullable.
        ChartPrecision.NONE -> null
        ChartPrecision.TRIPS -> tripTripsProvider
        ChartPrecision.DISTANCE -> tripDistanceProvider
        ChartPrecision.TOTAL_DURATION -> tripDurationProvider
        ChartPrecision.DRIVE_DURATION -> tripDriveDurationProvider
        ChartPrecision.TOP_SPEED -> tripTopSpeedProvider
        ChartPrecision.FUEL_COUNT -> fuelCountProvider
        ChartPrecision.FUEL_QUANTITY -> fuelQuantityProvider
        ChartPrecision.FUEL_CONSUMPTION -> fuelConsumptionProvider
        ChartPrecision.FUEL_ECONOMY -> fuelEconomyProvider
        ChartPrecision.FUEL_PRICE -> fuelPriceProvider
        ChartPrecision.FUEL_TOTAL_COST -> fuelTotalCostProvider
        ChartPrecision.FINANCES_COUNT -> financesCountProvider
        ChartPrecision.FINANCES_SUMMARY -> financesProvider
        ChartPrecision.FINANCES_PROFIT_LOSS -> financesProfitLossProvider
    }

    override fun buildChart(
        statPeriod: StatPeriod,
        dets: List<Any>,
        chartProvider: ChartConfig,
        chartPrecision: ChartSubType
    ): StatChartData {
        // For ALL_TIME, the start becomes the earliest item's timestamp, or 0 (the epoch) when
        // there are no items. The end is kept.
        val period = if (statPeriod.periodType == DateRange.ALL_TIME) {
            val type = statPeriod.periodType
            val minBy = dets.minByOrNull { p ->
                (chartProvider.createYAxisLeft()(p) as Number).toLong()
            }
            StatPeriod(type,
                if (minBy != null) (chartProvider.createYAxisLeft()(minBy) as Number).toLong() else 0L,
                statPeriod.to)
        } else statPeriod
        // Bucket size: an explicit daily, weekly or monthly subtype wins, and any other subtype
        // derives the size from the range type.
        val chartPeriod = when (chartPrecision) {
            ChartSubType.DAILY -> {
                ChronoUnit.DAYS
            }

            ChartSubType.WEEKLY -> {
                ChronoUnit.WEEKS
            }

            ChartSubType.MONTHLY -> {
                ChronoUnit.MONTHS
            }

            else -> {
                when (period.periodType) {
                    DateRange.TODAY,
                    DateRange.YESTERDAY,
                    DateRange.THIS_WEEK,
                    DateRange.LAST_WEEK,
                    DateRange.LAST_7_DAYS,
                    DateRange.THIS_MONTH,
                    DateRange.LAST_MONTH,
                    DateRange.LAST_28_DAYS,
                    DateRange.LAST_30_DAYS,
                    DateRange.LAST_90_DAYS -> {
                        ChronoUnit.DAYS
                    }

                    DateRange.LAST_12_MONTHS,
                    DateRange.THIS_YEAR,
                    DateRange.LAST_YEAR,
                    DateRange.THIS_FISCAL_YEAR,
                    DateRange.LAST_FISCAL_YEAR,
                    DateRange.ALL_TIME,
                    DateRange.SINCE_PURCHASE,
                    DateRange.CUSTOM -> {
                        val startDateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(period.from), ZoneId.systemDefault())
                        val endDateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(period.to), ZoneId.systemDefault())
                        // A span of more than 72 whole months gives YEARS, more than 180 days
                        // gives MONTHS, and anything shorter gives DAYS. For example, a nine-month
                        // range spans about 270 days and gets MONTHS.
                        if (ChronoUnit.MONTHS.between(startDateTime, endDateTime) > 72) {
                            ChronoUnit.YEARS
                        } else if (ChronoUnit.DAYS.between(startDateTime, endDateTime) > 180) {
                            ChronoUnit.MONTHS
                        } else {
                            ChronoUnit.DAYS
                        }
                    }
                }
            }
        }
        // Maps a date to its bucket key: the start of its day, week, month or year. Grouping and
        // the later lookups depend on equal keys.
        val xAxisLabelProvider: (Any?) -> Any? = when (chartPeriod) {
            ChronoUnit.DAYS -> { p: Any? -> (p as ZonedDateTime).truncatedTo(ChronoUnit.DAYS) }
            ChronoUnit.MONTHS -> { p: Any? -> (p as ZonedDateTime).withDayOfMonth(1).truncatedTo(ChronoUnit.DAYS) }
            // Weeks start on the locale's first day.
            ChronoUnit.WEEKS -> AxisLabelFormatter(this, 0)
            else -> { p: Any? -> (p as ZonedDateTime).withDayOfYear(1).truncatedTo(ChronoUnit.DAYS) }
        }
        // Label text for each bucket. YEARS passes mode 3, which falls into AxisLabelFormatter's
        // else branch.
        val labelFormatter: (Any?) -> Any? = when (chartPeriod) {
            ChronoUnit.DAYS -> AxisLabelFormatter(this, 2)
            ChronoUnit.MONTHS -> AxisLabelFormatter(this, 1)
            ChronoUnit.WEEKS -> AxisLabelFormatter(this, 2)
            else -> AxisLabelFormatter(this, 3)
        }
        // The bounds are bucket keys too, so an item late on the last day still passes the range
        // filter.
        val startDate =
            xAxisLabelProvider(ZonedDateTime.ofInstant(Instant.ofEpochMilli(period.from), ZoneId.systemDefault())) as ZonedDateTime
        val endDate =
            xAxisLabelProvider(ZonedDateTime.ofInstant(Instant.ofEpochMilli(period.to), ZoneId.systemDefault())) as ZonedDateTime
        // Groups items by the bucket of their timestamp and drops buckets outside the bounds. Each
        // bucket's items then become a label-to-Float map through createYAxisRight.
        val valuesByDate = dets
            .asSequence()
            .sortedWith(ChartComparator(chartProvider, 2))
            .groupBy { o ->
                (xAxisLabelProvider(ZonedDateTime.ofInstant(Instant.ofEpochMilli((chartProvider.createYAxisLeft()(
                    o) as Number).toLong()),
                    ZoneId.systemDefault())) as ZonedDateTime)
            }.filterKeys { startDate.isBeforeOrEqual(it) && it.isBeforeOrEqual(endDate) }
            .mapValues { entry -> chartProvider.createYAxisRight()(entry.value) as Map<String, Float> }
        // Series labels are ordered by how many buckets they appear in, most first. With no data,
        // a single blank label keeps one all-zero series.
        val grouped = valuesByDate
            .toList().flatMap { entry -> entry.second.toList() }
            .asSequence().groupBy { (label, _) -> label }
            .map { it.key to it.value.size }
            .sortedByDescending { it.second }.map { it.first }
            .distinct().ifEmpty { listOf("") }
        // Label-to-color-resource map. Labels missing from it fall back to the accent color below.
        val axisValues = chartProvider.createXAxis()(grouped) as Map<String, Int>
        // The listener gets the lowest value only when it is negative and the highest only when it
        // is positive, otherwise null, plus the raw items. For example, values 3 and 8 pass null
        // and 8.
        val chartDetails = chartProvider.listener
            .invoke(
                valuesByDate.values.flatMap { it.values.toList() }
                    .minOfOrNull {
                        it.toFloat()
                    }?.takeIf { it < 0 },
                valuesByDate.values.flatMap { it.values.toList() }
                    .maxOfOrNull {
                        it.toFloat()
                    }?.takeIf { it > 0 },
                dets
            )
        // Lists every bucket from startDate to endDate, one chartPeriod apart. Stepping from a
        // bucket key lands on the next key, so lookups in valuesByDate match. The sequence stops
        // once the next step passes endDate.
        val allDates = generateSequence<Any>(startDate) { (it as ZonedDateTime).plus(1, chartPeriod).takeIf { next -> next.isBeforeOrEqual(endDate) } }
        // One label per bucket, in the same order as the data points.
        val xAxisLabels = allDates.map(labelFormatter).toList()
        // Each series gets one point per bucket, with 0f where its label has no value in that
        // bucket, and its color is resolved from the resource id.
        return StatChartData(
            grouped.map { detailLabel ->
                ChartDataSet(detailLabel,
                    allDates.map { it to (valuesByDate[it as ZonedDateTime]?.get(detailLabel) ?: 0f) }
                        .mapIndexed(TorraTroFilter(1)).toList(),
                    ContextCompat.getColor(context,
                        axisValues[detailLabel] ?: R.color.text_accent))
            },
            IndexAxisValueFormatter(xAxisLabels as List<String>),
            chartDetails, chartProvider.isEnabled(), chartProvider.getBarCount())
    }

}
