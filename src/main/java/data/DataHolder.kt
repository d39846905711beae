package data

import android.content.Context
import android.location.Location
import app.fuel.FuelCategories.FuelCategory
import app.fuel.PreferenceStore
import app.fuel.UnitFormatter
import app.stats.CashConsumptionUnits
import app.stats.CashEconomyUnits
import app.stats.FuelConsumptionSummary
import app.stats.FuelEconomySummary
import app.stats.SerializableMarker
import app.stats.SpeedUnits
import app.stats.StatUnits
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.functions.Function
import pl.taltaza.motolog.app.R

/**
 * The current vehicle's data the screens read: the device's location and the alerts (the trip edit screen), and the stat
 * units of the units preferences (the vehicle statistics).
 */
interface DataHolder {
    val locationSubject: Observable<Location>
    val alertSubject: Flowable<Any>

    /**
     * The stat units, again whenever a units preference changes; [mileageInHours] for a vehicle whose mileage counts hours.
     * (VehicleDashboardViewModel, out of the build, makes them from the same preferences, its summaryState.)
     */
    fun observe(mileageInHours: Boolean): Observable<StatUnits>
}

/** The position the trip edit screen centres on is the device's last fix; no alerts are raised here. */
class DataHolderImpl @javax.inject.Inject constructor(
    locationRequester: app.tracking.LocationRequester,
    private val rxPref: PreferenceStore,
    private val unitFormatter: UnitFormatter,
    private val context: Context
) : DataHolder {
    override val locationSubject: Observable<Location> = locationRequester.locationSubject
    override val alertSubject: Flowable<Any> = Flowable.never()

    override fun observe(mileageInHours: Boolean): Observable<StatUnits> = Observable.combineLatest(
        listOf(rxPref.consumptionDistanceAmount, rxPref.consumptionDistanceUnit, rxPref.consumptionVolumeUnit, rxPref.consumptionGasVolumeUnit,
            rxPref.efficiencyVolumeAmount, rxPref.efficiencyDistanceUnit, rxPref.efficiencyVolumeUnit, rxPref.efficiencyGasVolumeUnit,
            rxPref.currencyPerDistanceTimes, rxPref.currencyPerDistanceUnit, rxPref.distancePerCurrencyTimes, rxPref.distancePerCurrencyUnit,
            rxPref.speedDistanceUnit, rxPref.speedTimeUnit, rxPref.distanceUnit).map { it.asObservable() },
        Function<Array<Any>, StatUnits> { statUnits(mileageInHours) })

    /** The stat units of the units preferences, as the settings screen sets them (labels by UnitFormatter). */
    fun statUnits(mileageInHours: Boolean = false): StatUnits {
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
        // The factors of the distance unit table (km is 1) scale every unit; the metric branch of StatUnits takes the amount alone.
        return StatUnits(
            FuelConsumptionSummary(rxPref.consumptionDistanceAmount.get(), rxPref.consumptionDistanceUnit.get(), volumes, consumptionLabels),
            FuelEconomySummary(rxPref.efficiencyVolumeAmount.get(), rxPref.efficiencyDistanceUnit.get(), economyVolumes, economyLabels),
            CashConsumptionUnits(costTimes, costUnit, UnitFormatter.subscriptNumber(costTimes) + UnitFormatter.getLocalizedDistanceUnit(context, costUnit), UnitFormatter.formatPerDistance(context, costTimes, costUnit)),
            CashEconomyUnits(rangeUnit, rangeTimes, UnitFormatter.formatDistanceRate(context, rangeTimes, rangeUnit)),
            SpeedUnits(rxPref.speedDistanceUnit.get(), rxPref.speedTimeUnit.get()),
            if (mileageInHours) context.getString(R.string.hour_sign) else rxPref.distanceUnit.get(), SerializableMarker(), false)
    }
}
