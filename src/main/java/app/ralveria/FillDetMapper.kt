package app.ralveria

import android.content.Context
import android.text.format.DateUtils
import app.changelog.getMileageUnitLabel
import app.fuel.UnitFormatter
import app.stats.FuelStatistics
import app.stats.StatUnits
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.CurrencyFormatCache
import pl.taltaza.motolog.app.ui.common.NumberFormatCache
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * Makes the FillDet of a vehicle's fills (the fuel and finances charts, the fill rows): each fill with its computed
 * consumption, its texts, and its fuel entries through FillDetRowFactory, each with the consumption and costs of the
 * segment it closes (FuelStatistics over all of the vehicle's fills).
 */
class FillDetMapper @Inject constructor(
    private val context: Context,
    private val rowFactory: FillDetRowFactory,
    private val currencyFormatProvider: CurrencyFormatCache,
    private val decimalFormatProvider: NumberFormatCache,
    private val utils: UnitFormatter
) {

    /** The FillDet of [shown], out of the vehicle's [fills]. */
    fun buildFillDets(vehicle: Vehicle, fills: List<Fill>, shown: List<Fill>, statUnits: StatUnits): List<FillDet> {
        val byMileage = fills.sortedWith(compareByDescending<Fill> { it.mileage }.thenByDescending { it.date })
        val statistics = FuelStatistics(vehicle, byMileage)
        return shown.map { fill ->
            val segments = statistics.summariesByVehicle[fill.id].orEmpty()
            // the distance since the next lower mileage of the vehicle's fills
            val previous = byMileage.firstOrNull { it.mileage < fill.mileage && !it.isDraft() }
            val distance = if (previous == null || fill.mileage == 0.0) 0.0 else fill.mileage - previous.mileage
            // the fill's prices are in its own currency; the vehicle's currency takes its rate
            val rate = if (fill.currencyIsoSymbol == vehicle.currencyIsoSymbol) 1.0 else fill.currencyRate
            val format = currencyFormatProvider.decimalFormatFor(fill.currencyIsoSymbol)
            val currencyFormat = currencyFormatProvider.currencyFormatFor(fill.currencyIsoSymbol)
            val defaultCurrencyFormat = currencyFormatProvider.currencyFormatFor(vehicle.currencyIsoSymbol)
            val entries = ArrayList(fill.fuelEntries.map { entry ->
                val group = app.fuel.FuelCategories.FuelType.fromId(entry.fuelType).fuelTypeGroup.id
                val segment = segments[group]
                rowFactory.createRow(FuelEntryWithCalc(entry, segment?.averageConsumption ?: 0.0, segment?.consumptionCost ?: 0.0,
                    segment?.costPerDistance ?: 0.0), statUnits, format, currencyFormat, rate)
            })
            val total = fill.fuelEntries.sumOf { it.price * it.quantity }
            val detail = FillDetail(fill, vehicle, 0.0, segments.values.firstOrNull()?.averageConsumption ?: 0.0)
            val draftMessage = when {
                !fill.isDraft() -> null
                fill.mileage == 0.0 -> context.getString(R.string.mileage_at_fault_explanation)
                else -> ""
            }
            // the highway and city shares: the fill's trip type is its highway share in percent (FuelStatistics weighs it so)
            FillDet(detail, fill.currencyIsoSymbol, vehicle.currencyIsoSymbol, "/" + statUnits.cashConsumptionUnits.cashConsumptionDistanceUnitWithTimes,
                String.format(statUnits.cashEconomyUnits.cashEconomyUnitStringTemplate, vehicle.currencyIsoSymbol),
                DateUtils.formatDateTime(context, fill.date, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH),
                utils.formatDateLabel(context, fill.date),
                DateUtils.formatDateTime(context, fill.date, DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH),
                context.getString(R.string.fuel), getMileageUnitLabel(context, vehicle), decimalFormatProvider.decimalFormat(0).format(fill.mileage),
                decimalFormatProvider.decimalFormat(0).format(distance), fill.tripType.toString(), (100 - fill.tripType).toString(),
                "${vehicle.currencyIsoSymbol}/${fill.currencyIsoSymbol}", decimalFormatProvider.decimalFormat(4, false).format(fill.currencyRate),
                format.format(total * rate), defaultCurrencyFormat.format(total * rate), fill.gasStation != null, fill.gasStation?.name.orEmpty(),
                fill.note.isNotEmpty(), format.format(total), currencyFormat.format(total), entries, draftMessage)
        }
    }
}
