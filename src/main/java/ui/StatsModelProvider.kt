package ui

import android.content.Context
import app.bill3.BillDetail
import app.bill3.BillDetailMapper
import app.changelog.getDateRangeLabel
import app.dal.fill.FillRepository
import app.finance.FinanceSummaryBuilder
import app.finance.StatGroup
import app.finance.StatGroupElemCenteredMessageItem
import app.finance.StatGroupElemItem
import app.fuel.PreferenceStore
import app.recycler.ListItem
import app.stats.ProviderMarker
import app.stats.StatCardFactories
import app.stats.StatsRowFactory
import app.trip2.TripDet
import app.trip2.TripDetailsHolder
import app.ui.settings.DisplaySettingsElem
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.functions.Function3
import io.reactivex.functions.Function5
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
 * The dashboard's stat groups of one vehicle (the stat group engine of app/finance and app/ui/stats stays out):
 * the fuel, bills and costs summary groups, each a header with its stored period, then the figures of the vehicle's
 * fills, bills and trips inside that period, made by the vehicle page's card builders (StatsRowFactory, FinanceSummaryBuilder).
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
    private val tripReportRepository: TripReportRepository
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
        return Flowable.combineLatest(
            fillRepository.observeItems(vehicle.id), billDetailMapper.observeBills(vehicle), (tripDetHolder as TripDetailsHolder).tripDetailsStream,
            periods.toFlowable(BackpressureStrategy.LATEST), tripReportRepository.createTripReport(vehicle),
            Function5 { fills: List<Fill>, bills: List<BillDetail>, trips: List<TripDet>, statPeriods: List<StatPeriod>, def: TripReportDef ->
                groups.zip(statPeriods).flatMap { (group, period) -> buildGroup(vehicle, group.first, group.second, group.third, period, fills, bills, trips, def.fiscalYearStartInUtc) }
            })
    }

    private fun buildGroup(vehicle: Vehicle, id: String, titleRes: Int, defs: List<StatCardFactories>, period: StatPeriod,
                           fills: List<Fill>, bills: List<BillDetail>, trips: List<TripDet>, fiscalStart: Long): List<ListItem> {
        period.updateFromTo(vehicle.purchaseDate, fiscalStart, period.from, period.to)
        val periodFills = fills.filter { it.date in period.from..period.to }
        val units = vehicleDetHolder.statUnits()
        val costs = financeSummaryBuilder.buildSummaries(context, vehicle, periodFills, bills.filter { it.bill.date in period.from..period.to },
            trips.filter { it.trip.timestampStart in period.from..period.to }, period.from, period.to)
        val calculated = statsRowFactory.buildStatsRows(vehicle, periodFills.sortedWith(compareByDescending<Fill> { it.mileage }.thenByDescending { it.date }), units)
        val header = StatGroupElemItem(id, context.getString(titleRes), "", null, period.periodType.getDateRangeLabel(context), true,
            StatGroup(id, 0, 0, context.getString(titleRes), period, emptyList()))
        // fills that close no consumption segment in the period leave the fuel group without figures
        if (id == "FUEL" && calculated.isEmpty()) return listOf(header, StatGroupElemCenteredMessageItem(context.getString(R.string.stat_group_not_enough_data)))
        return listOf(header) + defs.mapNotNull { it.simpleStatItemProvider(DisplaySettingsElem(it, true), calculated, units, vehicle, costs, currencyFormatProvider, context, rxPref) }
            .map { StatGroupElemItem(id + it.displaySettingsElemDef.name, it.displaySettingsElemDef.nameProvider(context), it.value, it.enabled?.not(), it.unit) }
    }
}
