package vehiclelist

import android.content.Context
import app.bill3.BillDetail
import app.bill3.BillDetailMapper
import app.dal.fill.FillRepository
import app.finance.FinanceSummaryBuilder
import app.fuel.FuelCategories.FuelCategory
import app.fuel.PreferenceStore
import app.fuel.UnitFormatter
import app.stats.CashConsumptionUnits
import app.stats.CashEconomyUnits
import app.stats.FuelConsumptionSummary
import app.stats.FuelEconomySummary
import app.stats.SerializableMarker
import app.stats.ProviderMarker
import app.stats.ServiceWrapper
import app.stats.SpeedUnits
import app.stats.StatCardFactories
import app.stats.StatUnits
import app.stats.StatsRowFactory
import app.stats.VehiclePresenter
import app.trip2.TripDet
import app.trip2.TripDetailsHolder
import app.ui.settings.DisplaySettingsType
import app.vehicle.stats.VehicleStatsSnapshot
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.functions.Function4
import pl.taltaza.motolog.app.ui.common.CurrencyFormatCache
import pl.taltaza.motolog.app.ui.vehicle.settings.DisplaySettings
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository
import javax.inject.Inject

/**
 * The holder of the vehicles the timeline and the vehicle list show (their vehicleDetHolder): the
 * user's vehicles from the vehicle repository.
 */
class VehicleDetHolder @Inject constructor(
    vehicleDao: VehicleRepository,
    currentVehicleHolder: VehiclePresenter,
    fillRepository: FillRepository,
    private val rxPref: PreferenceStore,
    private val unitFormatter: UnitFormatter,
    statsRowFactory: StatsRowFactory,
    billDetailMapper: BillDetailMapper,
    tripDetHolder: ProviderMarker,
    financeSummaryBuilder: FinanceSummaryBuilder,
    currencyFormatProvider: CurrencyFormatCache,
    private val context: Context
) : ServiceWrapper, VehicleDetailsHolder {

    override val vehicleDetailsStream: Flowable<List<Vehicle>> = vehicleDao.observeVehicles()

    /**
     * the current vehicle's stat snapshot (the stats engine, app/stats/VehicleStatsViewModel, stays out): its visible
     * vehicle display settings, each made a card by its StatCardFactories entry from the fuel figures of the vehicle's fills
     * (StatsRowFactory) and the money cards from its fills, bills and trips (FinanceSummaryBuilder, over all time).
     */
    override val billsRelay: Flowable<Any> = currentVehicleHolder.vehicleIdStream.switchMap { vehicle ->
        Flowable.combineLatest(
            rxPref.getDisplaySettingsPref(DisplaySettingsType.VEHICLE).asObservable().toFlowable(BackpressureStrategy.LATEST),
            fillRepository.observeItems(vehicle.id),
            billDetailMapper.observeBills(vehicle),
            (tripDetHolder as TripDetailsHolder).tripDetailsStream,
            Function4 { settings: DisplaySettings, fills: List<Fill>, bills: List<BillDetail>, trips: List<TripDet> ->
                val units = statUnits()
                val costs = financeSummaryBuilder.buildSummaries(context, vehicle, fills, bills, trips, null, null)
                val calculated = statsRowFactory.buildStatsRows(vehicle, fills.sortedWith(compareByDescending<Fill> { it.mileage }.thenByDescending { it.date }), units)
                listOf(VehicleStatsSnapshot(vehicle, settings.displaySettingsElems.filter { it.isVisible }.mapNotNull {
                    (it.definition as StatCardFactories).simpleStatItemProvider(it, calculated, units, vehicle, costs, currencyFormatProvider, context, rxPref)
                }, false))
            })
    }

    /** The stat units of the units preferences, as the settings screen sets them (labels by UnitFormatter). */
    fun statUnits(): StatUnits {
        val volumes = LinkedHashMap<String, String>(); val consumptionLabels = LinkedHashMap<String, String>()
        val economyVolumes = LinkedHashMap<String, String>(); val economyLabels = LinkedHashMap<String, String>()
        for (category in FuelCategory.values()) {
            volumes[category.id] = when (category) { FuelCategory.COMPRESSED_GAS -> rxPref.consumptionGasVolumeUnit.get(); FuelCategory.ELECTRIC -> "kwh"; else -> rxPref.consumptionVolumeUnit.get() }
            economyVolumes[category.id] = when (category) { FuelCategory.COMPRESSED_GAS -> rxPref.efficiencyGasVolumeUnit.get(); FuelCategory.ELECTRIC -> "kwh"; else -> rxPref.efficiencyVolumeUnit.get() }
            consumptionLabels[category.id] = unitFormatter.formatFuelVolumePrice(category)
            economyLabels[category.id] = unitFormatter.formatFuelEfficiency(category)
        }
        val costTimes = rxPref.currencyPerDistanceTimes.get(); val costUnit = rxPref.currencyPerDistanceUnit.get()
        val rangeTimes = rxPref.distancePerCurrencyTimes.get(); val rangeUnit = rxPref.distancePerCurrencyUnit.get()
        // The factors of the distance unit table (km is 1) scale every unit; the metric branch of StatUnits divides by the amount instead.
        return StatUnits(
            FuelConsumptionSummary(rxPref.consumptionDistanceAmount.get(), rxPref.consumptionDistanceUnit.get(), volumes, consumptionLabels),
            FuelEconomySummary(rxPref.efficiencyVolumeAmount.get(), rxPref.efficiencyDistanceUnit.get(), economyVolumes, economyLabels),
            CashConsumptionUnits(costTimes, costUnit, UnitFormatter.subscriptNumber(costTimes) + UnitFormatter.getLocalizedDistanceUnit(context, costUnit), UnitFormatter.formatPerDistance(context, costTimes, costUnit)),
            CashEconomyUnits(rangeUnit, rangeTimes, UnitFormatter.formatDistanceRate(context, rangeTimes, rangeUnit)),
            SpeedUnits(rxPref.speedDistanceUnit.get(), rxPref.speedTimeUnit.get()),
            rxPref.distanceUnit.get(), SerializableMarker(), false)
    }

    override fun onEnterBackground() {
    }
}
