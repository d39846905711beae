/*
 * Holds the Android context and formatters shared by report pieces, and builds financial and
 * trip-filter report content. createCostsFlowable joins a stream of a vehicle's bills with a
 * stream of reporting periods. It hands each pair to CategorySummaryCombiner, which reads context
 * and currencyFormatProvider back from this builder. describeFilter renders a TripFilter as one
 * line of text. buildAverageRows uses Period to choose which average rows to show for a chart
 * subtype and in what order.
 */
package app.finance

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import android.content.Context
import android.os.Build
import android.text.format.DateUtils
import app.bill3.BillDetail
import app.bill3.BillDetailMapper
import app.border.BorderManager
import app.charts.ChartSubType
import app.dal.fill.FillCollection
import app.di.factory.TripReportRepository
import app.fuel.PreferenceStore
import app.fuel.UnitFormatter
import app.report.trip.TripReportFactory
import app.screen.StatChartProvider
import app.stats.ModelMarker
import app.stats.StatCardFactories
import org.threeten.bp.format.TextStyle
import org.threeten.bp.temporal.WeekFields
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.CurrencyFormatCache
import pl.taltaza.motolog.app.ui.common.NumberFormatCache
import pl.taltaza.motolog.common.model.report.TripFilter
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import java.util.Locale
import javax.inject.Inject

class ReportBuilder @Inject constructor(
    val context: Context,
    private val costsForDisplayProvider: CategorySummaryBuilderPlaceholder,
    val currencyFormatProvider: CurrencyFormatCache,
    private val fillRepository: FillCollection,
    private val billDetailProvider: BillDetailMapper,
    val rxPref: PreferenceStore,
    private val utils: UnitFormatter,
    private val dataHolder: ModelMarker,
    private val decimalFormatProvider: NumberFormatCache,
    private val chartProvider: StatChartProvider,
    private val tripDetailProvider: TripReportFactory,
    private val tripReportDefDao: TripReportRepository,
    private val borderManager: BorderManager
) {

    /**
     * On API 24 and later the first entry of the configuration's locale list is used, and older
     * versions read the single locale field; either way `!!` throws if it is null.
     */
    private val locale: Locale = if (Build.VERSION.SDK_INT >= 24) {
        context.resources.configuration.locales.get(0)!!
    } else {
        context.resources.configuration.locale!!
    }

    /**
     * Eight cost definitions in fill/bill pairs: overall totals first, then per day, per week and
     * per month.
     */
    val costDefs = listOf(
        StatCardFactories.FILL_COST, StatCardFactories.BILL_COST,
        StatCardFactories.FILL_COST_PER_DAY, StatCardFactories.BILL_COST_PER_DAY,
        StatCardFactories.FILL_COST_PER_WEEK, StatCardFactories.BILL_COST_PER_WEEK,
        StatCardFactories.FILL_COST_PER_MONTH, StatCardFactories.BILL_COST_PER_MONTH
    )

    /**
     * Returns a header row followed by one row per input row whose definition belongs to the
     * chosen period, ordered by Period.defs rather than by input order. For example, WEEKLY with
     * rows for BILL_COST_PER_WEEK and REIM_PER_WEEK gives the header, then the REIM row, then the
     * BILL row.
     */
    private fun buildAverageRows(rows: ArrayList<UnitDisplayValue>, label: String, subType: ChartSubType): ArrayList<StatGroupElemItem> {

        val period = when (subType) {
            // DEFAULT falls back to monthly averages.
            ChartSubType.DEFAULT -> Period.MONTHLY
            ChartSubType.DAILY -> Period.DAILY
            ChartSubType.WEEKLY -> Period.WEEKLY
            ChartSubType.MONTHLY -> Period.MONTHLY
        }

        val items = ArrayList<StatGroupElemItem>()
        items.add(StatGroupElemItem(
            "AverageHeader",
            context.getString(R.string.text_finances_total, label),
            "",
            null,
            context.getString(period.nameResId).normalize(),
            true
        ))

        // Rows for another interval are dropped, for example a per-day definition when the period
        // is MONTHLY.
        val rowsSettings = rows.filter { it.vehicleDisplaySettingDef in period.defs }
        rowsSettings.sortedBy { period.defs.indexOf(it.vehicleDisplaySettingDef) }
            .forEach {
                items.add(StatGroupElemItem(
                    id = "Average" + it.vehicleDisplaySettingDef.reportNameProvider(context),
                    label = it.vehicleDisplaySettingDef.reportNameProvider(context),
                    value = it.label.orEmpty(),
                    negative = it.negative)
                )
            }


        return items
    }

    /**
     * Formats two epoch-millisecond instants as dates with abbreviated months, joined by " - "; no
     * time of day is shown.
     */
    private fun formatDateRange(from: Long, to: Long): String {
        return DateUtils.formatDateTime(context, from, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH) +
                " - " +
                DateUtils.formatDateTime(context, to, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH)
    }

    /**
     * fillable lets the caller narrow the bill list before it reaches the combiner. combineLatest
     * emits nothing until both sources have emitted. After that, each new bill list or period is
     * paired with the latest value of the other.
     */
    fun createCostsFlowable(title: String, groupId: Int, groupCount: Int, groupTitleRes: Int, vehicle: Vehicle, fillable: (List<BillDetail>) -> List<BillDetail>): Flowable<Any> {

        val fuelsFlowable: Flowable<List<BillDetail>> = billDetailProvider
            .observeBills(vehicle)
            .map { fillable(it) }

        return Flowable.combineLatest(fuelsFlowable,
            tripReportDefDao.createTripReport(vehicle)
                .switchMap { rxPref.tripReportStatsFlow(title, vehicle.purchaseDate, it.fiscalYearStartInUtc).toFlowable(BackpressureStrategy.LATEST) },
            CategorySummaryCombiner(title, groupId, groupCount, this, groupTitleRes, vehicle)
        )
    }

    /**
     * Each enabled criterion adds a "label: value" part, and the parts are joined with " | " after
     * the filters label. With nothing enabled, the result is just the filters label followed by "
     * - ".
     */
    fun describeFilter(filter: TripFilter): String {

        val descriptions = ArrayList<String>()

        // Days are listed only when at least one day of the week is excluded
        if (filter.daysOfWeek.containsValue(false)) {
            // The seven days start at the default locale's first day of week, so the listing
            // begins on that day, but names are rendered in this builder's locale. Only allowed
            // days are listed, and "-" is shown when every day is excluded.
            descriptions.add(
                context.getString(R.string.text_daysOfWeek) + ": " + ((0..6).map { WeekFields.of(Locale.getDefault()).firstDayOfWeek.plus(it.toLong()) }
                    .filter { filter.daysOfWeek[it] == true }
                    .map { it.getDisplayName(TextStyle.SHORT, locale) }.ifEmpty { listOf("-") }
                    .joinToString(", "))
            )
        }
        if (filter.isWithTagsEnabled) descriptions.add(context.getString(R.string.text_withTags) + ": " + filter.withTags.joinToString(", "))
        if (filter.isWithoutTagsEnabled) descriptions.add(context.getString(R.string.text_withoutTags) + ": " + filter.withoutTags.joinToString(", "))
        // Each duration bound is passed to both the hours and the minutes formatter to render it
        // as hours:minutes.
        if (filter.isDurationEnabled) descriptions.add(
            context.getString(R.string.text_duration) + ": " +
                    utils.formatHours(filter.durationFrom) + ":" + utils.formatMinutesOfHour(filter.durationFrom) + "-" +
                    utils.formatHours(filter.durationTo) + ":" + utils.formatMinutesOfHour(filter.durationTo)
        )

        // The bounds are converted to the preferred distance unit, and their absolute values are
        // formatted.
        if (filter.isDistanceEnabled) descriptions.add(
            context.getString(R.string.text_distance) + ": " +
                    decimalFormatProvider.decimalFormat(2, true).format(Math.abs(utils.toPreferredDistanceLong(filter.distanceFrom.toLong()))) + " - " +
                    decimalFormatProvider.decimalFormat(2, true).format(Math.abs(utils.toPreferredDistanceLong(filter.distanceTo.toLong())))
        )

        // The speed bounds are converted to the preferred speed unit without taking the absolute
        // value.
        if (filter.isMaxSpeedEnabled) descriptions.add(
            context.getString(R.string.text_maxSpeed) + ": " +
                    decimalFormatProvider.decimalFormat(2, true).format(utils.toPreferredSpeed(filter.maxSpeedFrom)) + " - " +
                    decimalFormatProvider.decimalFormat(2, true).format(utils.toPreferredSpeed(filter.maxSpeedTo))
        )

        // When these flags are enabled, the required tracking state is shown as yes or no.
        if (filter.isRouteTrackingEnabled) descriptions.add(context.getString(R.string.text_isTrackingRoute) + ": " + (if (filter.isRouteTracking) context.getString(R.string.text_yes) else context.getString(R.string.text_no)))
        if (filter.isMaxSpeedTrackingEnabled) descriptions.add(context.getString(R.string.text_isMaxSpeedOk) + ": " + (if (filter.isMaxSpeedTracking) context.getString(R.string.text_yes) else context.getString(R.string.text_no)))

        return context.getString(R.string.text_filters) + " - " + descriptions.joinToString(" | ")
    }



    /**
     * Each interval lists five definitions in a fixed order: reimbursement, revenue, fill cost,
     * bill cost, then finances. buildAverageRows uses this list both to filter rows and to sort
     * them.
     */
    enum class Period(val nameResId: Int, val defs: List<StatCardFactories>) {
        DAILY(R.string.text_perDay, listOf(StatCardFactories.REIM_PER_DAY, StatCardFactories.REVENUE_PER_DAY, StatCardFactories.FILL_COST_PER_DAY, StatCardFactories.BILL_COST_PER_DAY, StatCardFactories.FINANCES_PER_DAY)),
        WEEKLY(R.string.text_perWeek, listOf(StatCardFactories.REIM_PER_WEEK, StatCardFactories.REVENUE_PER_WEEK, StatCardFactories.FILL_COST_PER_WEEK, StatCardFactories.BILL_COST_PER_WEEK, StatCardFactories.FINANCES_PER_WEEK)),
        MONTHLY(R.string.text_perMonth, listOf(StatCardFactories.REIM_PER_MONTH, StatCardFactories.REVENUE_PER_MONTH, StatCardFactories.FILL_COST_PER_MONTH, StatCardFactories.BILL_COST_PER_MONTH, StatCardFactories.FINANCES_PER_MONTH));
    }

    /**
     * A mutable holder whose fields all start at zero, for callers to fill with a span and its
     * distance, fuel and cost totals.
     */
    class Totals {
        var fromMillis: Long = 0
        var toMillis: Long = 0
        var durationMillis: Long = 0
        var totalDistance: Double = 0.0
        var totalFuel: Double = 0.0
        var totalCost: Double = 0.0
    }
}
