package ui

import android.content.Context
import app.bill3.BillDetail
import app.bill3.BillDetailMapper
import app.changelog.getDateRangeLabel
import app.dal.fill.FillRepository
import app.finance.FinanceSummaryBuilder
import app.finance.ReportBuilder
import app.finance.ReportFlowMapper
import app.finance.StatGroupFilterItem
import app.fuel.UnitFormatter
import app.finance.StatGroup
import app.finance.StatGroupElemCenteredMessageItem
import app.finance.StatGroupElemItem
import app.fuel.PreferenceStore
import app.ralveria.FillDetMapper
import app.screen.FinancesDetExpense
import app.screen.FinancesDetFill
import app.screen.FinancesDetReim
import app.screen.FinancesDetRevenue
import app.screen.StatChartBuilder
import app.screen.StatChartData
import app.recycler.ListItem
import app.stats.ProviderMarker
import app.stats.StatCardFactories
import app.stats.StatsRowFactory
import app.stats.StatUnits
import app.trip2.TripDet
import app.trip2.TripDetailsHolder
import app.ui.settings.DisplaySettingsElem
import app.ui.stats.ChartSection
import app.ui.stats.CompactChartSection
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.functions.Function3
import io.reactivex.functions.Function4
import io.reactivex.functions.Function5
import io.reactivex.functions.Function6
import org.threeten.bp.Duration
import pl.taltaza.motolog.common.model.report.TripFilter
import app.di.factory.TripReportRepository
import pl.taltaza.motolog.common.model.report.TripReportDef
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.CurrencyFormatCache
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.report.StatPeriod
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehiclelist.VehicleDetHolder

/**
 * The dashboard's stat groups of one vehicle, in StatGroup.groupOrder: the trips and regions groups (each its report
 * filter's description and the figures of the trips it lets through, the filter stream coming from ReportFlowMapper and
 * the description from ReportBuilder), the fuel, bills and costs summary groups, each a header with its stored period,
 * then the figures of the vehicle's fills, bills and trips inside that period, made by the vehicle page's card builders
 * (StatsRowFactory, FinanceSummaryBuilder); the bills group ends with ReportBuilder's costs per category.
 */
class StatsModelProvider @Inject constructor(
    private val context: Context,
    private val fillRepository: FillRepository,
    private val billDetailMapper: BillDetailMapper,
    private val tripDetHolder: ProviderMarker,
    private val rxPref: PreferenceStore,
    private val statsRowFactory: StatsRowFactory,
    private val financeSummaryBuilder: FinanceSummaryBuilder,
    private val vehicleDetHolder: VehicleDetHolder,
    private val currencyFormatProvider: CurrencyFormatCache,
    private val tripReportRepository: TripReportRepository,
    private val reportBuilder: ReportBuilder,
    private val unitFormatter: UnitFormatter,
    private val chartBuilder: StatChartBuilder,
    private val fillDetMapper: FillDetMapper
) {
    /** The groups shown (ids of StatGroup.groupOrder), their titles and the cards giving their figures. */
    private val groups = listOf(
        Triple("FUEL", R.string.fuel, listOf(StatCardFactories.FUEL_CONSUMPTION, StatCardFactories.FILL_COST_PER_DISTANCE, StatCardFactories.FILL_COST)),
        Triple("BILLS", R.string.menu_section_bills, listOf(StatCardFactories.BILL_COST)),
        Triple("COSTS_SUMMARY", R.string.overall_cost, listOf(StatCardFactories.TOTAL_COST, StatCardFactories.FINANCES)))

    fun observeStats(vehicle: Vehicle): Flowable<List<ListItem>> {
        // the period of each group, where DashboardViewModelImpl.applyPeriod stores it
        val periods = Observable.combineLatest(
            rxPref.getStatPeriodPref("FUEL").asObservable(),
            rxPref.getStatPeriodPref("BILLS").asObservable(),
            rxPref.getTripFilterPref("FINANCES_REPORT_TRIP_FILTER").asObservable().map { it.statPeriod },
            Function3 { fuel: StatPeriod, bills: StatPeriod, costs: StatPeriod -> listOf(fuel, bills, costs) })
        val trips = (tripDetHolder as TripDetailsHolder).tripDetailsStream
        val groupsOfFills = Flowable.combineLatest(
            fillRepository.observeItems(vehicle.id), billDetailMapper.observeBills(vehicle), trips,
            periods.toFlowable(BackpressureStrategy.LATEST), tripReportRepository.createTripReport(vehicle), groupCharts(),
            Function6 { fills: List<Fill>, bills: List<BillDetail>, trips: List<TripDet>, statPeriods: List<StatPeriod>, def: TripReportDef, charts: List<ChartPrefs> ->
                groups.zip(statPeriods).zip(charts).map { (groupPeriod, chart) -> val (group, period) = groupPeriod
                    buildGroup(vehicle, group.first, group.second, group.third, period, fills, bills, trips, def.fiscalYearStartInUtc, chart) }
            })
        val categories = reportBuilder.createCostsFlowable("BILLS", 0, 0, R.string.menu_section_bills, vehicle) { it }.map { (it as StatGroup).statItems }
        return Flowable.combineLatest(tripGroup(vehicle, "TRIPS", 2, trips), tripGroup(vehicle, "REGION", 0, trips), groupsOfFills, categories,
            Function4 { tripRows: List<ListItem>, regionRows: List<ListItem>, (fuel, bills, costs): List<List<ListItem>>, categoryRows: List<ListItem> ->
                tripRows + regionRows + fuel + bills + categoryRows + costs
            })
    }

    /**
     * The trips (mode 2) or regions (mode 0) group: its header with the report filter's period, its card (the filter
     * button; the trips group's report popup), the filter's description, then the figures of the trips the filter lets through (the regions group: the distance in each region).
     */
    private fun tripGroup(vehicle: Vehicle, id: String, mode: Int, trips: Flowable<List<TripDet>>): Flowable<List<ListItem>> =
        Flowable.combineLatest(tripReportRepository.createTripReport(vehicle).switchMap { def ->
            @Suppress("UNCHECKED_CAST") (ReportFlowMapper(reportBuilder, vehicle, mode)(def) as Flowable<TripFilter>) }, trips, chartPrefs(id),
            Function3 { filter: TripFilter, all: List<TripDet>, chart: Triple<app.charts.ChartPrecision, app.charts.ChartSubType, app.charts.ChartPeriod> ->
                val title = context.getString(if (mode == 0) R.string.report_region_title else R.string.stat_tab_trips)
                val shown = all.filter { filter.matchesWithDateCheckForced(it.trip) }
                val unit = shown.firstOrNull()?.distanceUnit ?: unitFormatter.distanceUnitLabel()
                val format = { distance: Double -> String.format("%.2f", distance) }
                val header = StatGroupElemItem(id, title, "", null, filter.statPeriod.periodType.getDateRangeLabel(context), true,
                    StatGroup(id, 0, 0, title, filter.statPeriod, emptyList(), chart(chart.first, chart.second, filter.statPeriod, shown), chart.third))
                val rows = if (mode == 0) {
                    shown.flatMap { it.tripRegionDetails.regionIsoIdToDistanceInUserUnit.entries }.groupBy({ it.key.ifEmpty { "-" } }, { it.value })
                        .toSortedMap().map { (region, distances) -> StatGroupElemItem(id + region, region, format(distances.sum()), null, unit) }
                } else listOf(
                    StatGroupElemItem(id + "Count", context.getString(R.string.stat_group_trip_count), shown.size.toString()),
                    StatGroupElemItem(id + "Distance", context.getString(R.string.text_distance), format(shown.sumOf { it.distanceInUserUnit }), null, unit),
                    StatGroupElemItem(id + "Duration", context.getString(R.string.text_duration), unitFormatter.formatDuration(shown.fold(Duration.ZERO) { sum, trip -> sum.plus(trip.totalDuration) })),
                    StatGroupElemItem(id + "DriveDuration", context.getString(R.string.drive_computer_drive_duration_label), unitFormatter.formatDuration(shown.fold(Duration.ZERO) { sum, trip -> sum.plus(trip.driveDuration) })))
                listOf(header, CompactChartSection(header.statGroup!!, if (mode == 0) 0 else 1), StatGroupFilterItem(reportBuilder.describeFilter(filter))) + rows
            })

    /** A group's chart preferences: which chart (none for NONE), its precision and kind. */
    private fun chartPrefs(id: String) = Observable.combineLatest(rxPref.statTypePreference(id).asObservable(), rxPref.chartSubTypePreference(id).asObservable(),
        rxPref.chartTypePreference(id).asObservable(), Function3 { type: app.charts.ChartPrecision, precision: app.charts.ChartSubType, kind: app.charts.ChartPeriod -> Triple(type, precision, kind) })
        .toFlowable(BackpressureStrategy.LATEST)

    /** The chart preferences of the fuel, bills and costs summary groups, in the order of groups. */
    private fun groupCharts(): Flowable<List<ChartPrefs>> = Flowable.combineLatest(groups.map { chartPrefs(it.first) }) { prefs ->
        @Suppress("UNCHECKED_CAST") prefs.map { it as ChartPrefs } }

    /**
     * The records a group charts in its period: the fuel group its fills (FillDet, the fuel charts); the bills group its
     * posted bills, as expenses or revenues; the costs summary group these bills, its fills and its trips' reimbursements
     * (the finances charts), the records FinanceSummaryBuilder sums.
     */
    private fun chartRecords(vehicle: Vehicle, id: String, fills: List<Fill>, periodFills: List<Fill>, periodBills: List<BillDetail>,
                             periodTrips: List<TripDet>, units: StatUnits): List<Any> {
        val fillDets = { fillDetMapper.buildFillDets(vehicle, fills, periodFills, units) }
        val billEntries = { periodBills.filter { !it.bill.planned && !it.isVirtual }.map { if (it.bill.revenue) FinancesDetRevenue(it) else FinancesDetExpense(it) } }
        return when (id) {
            "FUEL" -> fillDets()
            "BILLS" -> billEntries()
            else -> billEntries() + fillDets().map { FinancesDetFill(it) } +
                periodTrips.filter { it.reimbursement != null || it.additionalReimbursement != null }.map { FinancesDetReim(it) }
        }
    }

    /** The chart of a group's records in its period, by StatChartBuilder with the config its preference names. */
    private fun chart(type: app.charts.ChartPrecision, precision: app.charts.ChartSubType, period: StatPeriod, records: List<Any>): StatChartData? =
        chartBuilder.configOf(type)?.let { chartBuilder.buildChart(period, records, it, precision) }

    private fun buildGroup(vehicle: Vehicle, id: String, titleRes: Int, defs: List<StatCardFactories>, period: StatPeriod,
                           fills: List<Fill>, bills: List<BillDetail>, trips: List<TripDet>, fiscalStart: Long, chart: ChartPrefs): List<ListItem> {
        period.updateFromTo(vehicle.purchaseDate, fiscalStart, period.from, period.to)
        val periodFills = fills.filter { it.date in period.from..period.to }
        val units = vehicleDetHolder.statUnits()
        val periodBills = bills.filter { it.bill.date in period.from..period.to }
        val periodTrips = trips.filter { it.trip.timestampStart in period.from..period.to }
        val costs = financeSummaryBuilder.buildSummaries(context, vehicle, periodFills, periodBills, periodTrips, period.from, period.to)
        val calculated = statsRowFactory.buildStatsRows(vehicle, periodFills.sortedWith(compareByDescending<Fill> { it.mileage }.thenByDescending { it.date }), units)
        val header = StatGroupElemItem(id, context.getString(titleRes), "", null, period.periodType.getDateRangeLabel(context), true,
            StatGroup(id, 0, 0, context.getString(titleRes), period, emptyList(),
                chartBuilder.configOf(chart.first)?.let { chart(chart.first, chart.second, period, chartRecords(vehicle, id, fills, periodFills, periodBills, periodTrips, units)) }, chart.third))
        // fills that close no consumption segment in the period leave the fuel group without figures
        if (id == "FUEL" && calculated.isEmpty()) return listOf(header, ChartSection(header.statGroup!!), StatGroupElemCenteredMessageItem(context.getString(R.string.stat_group_not_enough_data)))
        return listOf(header, ChartSection(header.statGroup!!)) + defs.mapNotNull { it.simpleStatItemProvider(DisplaySettingsElem(it, true), calculated, units, vehicle, costs, currencyFormatProvider, context, rxPref) }
            .map { StatGroupElemItem(id + it.displaySettingsElemDef.name, it.displaySettingsElemDef.nameProvider(context), it.value, it.enabled?.not(), it.unit) }
    }
}

/** A group's chart preferences: which chart, its precision and kind. */
private typealias ChartPrefs = Triple<app.charts.ChartPrecision, app.charts.ChartSubType, app.charts.ChartPeriod>
