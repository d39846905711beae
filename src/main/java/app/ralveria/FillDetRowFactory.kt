/*
 * Turns a calculated fuel entry into a FuelEntryDet of display texts, icon ids and converted
 * values. It uses the unit settings in StatUnits and the formats passed in by the caller.
 * createRow resolves the fuel type and its group first, because the group id keys every unit
 * lookup, conversion and label that follows. Zero or negative values are shown as a dash instead
 * of a number. getFillTypeLabel supplies the refueling-kind text inside the combined fuel type
 * label.
 */
package app.ralveria

import android.content.Context
import app.stats.StatUnits
import app.fuel.FuelCategories
import app.fuel.UnitFormatter
import java.text.DecimalFormat
import java.text.Format
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.common.model.fill.FuelEntry
import pl.taltaza.motolog.app.ui.common.CurrencyFormatCache
import pl.taltaza.motolog.app.ui.common.NumberFormatCache

class FillDetRowFactory @Inject constructor(val context: Context, val currencyFormatProvider: CurrencyFormatCache,
                                            val utils: UnitFormatter, val decimalFormatProvider: NumberFormatCache) {

    fun createRow (entryCalc: FuelEntryWithCalc, statUnits: StatUnits, format: DecimalFormat, currencyFormat: Format, rate: Double): FuelEntryDet {
        val fuelType = FuelCategories.FuelType.fromId(entryCalc.fuelEntry.fuelType)
        val fuelTypeGroupId = fuelType.fuelTypeGroup.id
        val fuelTypeName = context.getString(fuelType.nameResId)
        val entry = entryCalc.fuelEntry
        // icon for after-missed, full and partial refuelings
        val fillIconResId = if (entry.afterMissed) 2131231095 else if (entry.full) 2131231096 else 2131231092
        val fuelTypeGroup = FuelCategories.FuelCategory.fromId(fuelTypeGroupId)
        val unit = entry.unit
        // Falls back to the entry's own unit when the settings hold no quantity unit for this fuel
        // group; the conversion below then goes between the same units.
        val targetUnit = statUnits.consumption.quantityUnits[fuelTypeGroupId] ?: unit
        val convertedQuantity = fuelTypeGroup.convertQuantityUnit(entry.quantity, unit, targetUnit)
        val iconResId = fuelType.iconResId
        val fuelConsumptionIconResId = fuelType.fuelConsumptionIconResId
        val fuelEconomyIconResId = fuelType.fuelEconomyIconResId
        val consumption = entryCalc.consumption
        val consumptionValue = statUnits.consumptionValue(fuelTypeGroupId, consumption)
        val consumptionLabel = "${context.getString(2131951958)} ($fuelTypeName)"
        val consumptionText = if (consumption <= 0.0) "-" else statUnits.formatConsumption(fuelTypeGroupId, consumption)
        val consumptionUnit = statUnits.consumption.unitLabels[fuelTypeGroupId] ?: ""
        val economyValue = statUnits.economyValue(fuelTypeGroupId, consumption)
        val economyLabel = "${context.getString(2131951960)} ($fuelTypeName)"
        val economyText = if (consumption <= 0.0) "-" else statUnits.formatEconomy(fuelTypeGroupId, consumption)
        val economyUnit = statUnits.economy.unitLabels[fuelTypeGroupId] ?: ""
        val cashConsumptionLabel = "${context.getString(2131951737)} ($fuelTypeName)"
        val cashConsumption = entryCalc.cashConsumption
        val cashConsumptionFactor = statUnits.cashConsumptionFactor
        // Scales the stored cash consumption by the settings' factor before formatting.
        val cashConsumptionText = if (cashConsumption <= 0.0) "-" else format.format(cashConsumption * cashConsumptionFactor)
        val cashEconomyLabel = "${context.getString(2131951738)} ($fuelTypeName)"
        val cashEconomyFactor = statUnits.cashEconomyFactor
        // Economy is the reciprocal of cash consumption times its factor. For example, 0.25 with a
        // factor of 100 gives 400. The dash guard keeps a zero out of the division.
        val cashEconomyText = if (cashConsumption <= 0.0) "-" else format.format(1 / cashConsumption * cashEconomyFactor)
        val defaultCurrencyCashConsumption = entryCalc.defaultCurrencyCashConsumption
        // The same two texts, computed from the default-currency value, with their own
        // zero-or-negative guard.
        val defaultCashConsumptionText = if (defaultCurrencyCashConsumption <= 0.0) "-" else format.format(cashConsumptionFactor * defaultCurrencyCashConsumption)
        val defaultCashEconomyText = if (defaultCurrencyCashConsumption <= 0.0) "-" else format.format(1 / defaultCurrencyCashConsumption * cashEconomyFactor)
        val fuelTypeWithFillType = "$fuelTypeName (${getFillTypeLabel(entry)})"
        val quantityText = decimalFormatProvider.getFormat(2, true).format(entry.quantity)
        val quantityUnitText = UnitFormatter.getUnitName(context, entry.unit)
        // Only this value is multiplied by the exchange rate; priceText and priceCurrencyText
        // format the entry's price as stored.
        val priceInRate = entry.price * rate
        val priceText = format.format(entry.price)
        val priceCurrencyText = currencyFormat.format(entry.price)
        return FuelEntryDet(entryCalc, fuelTypeName, fillIconResId, iconResId, fuelConsumptionIconResId, fuelEconomyIconResId,
                consumptionValue, consumptionLabel, consumptionText, consumptionUnit, economyValue, economyLabel, economyText,
                economyUnit, cashConsumptionLabel, cashConsumptionText, cashEconomyLabel, cashEconomyText,
                defaultCashConsumptionText, defaultCashEconomyText, convertedQuantity, fuelTypeWithFillType, quantityText,
                quantityUnitText, priceInRate, priceText, priceCurrencyText)
    }

    /**
     * Full without afterMissed gives the full label. Any entry that is not full gives the partial
     * label, even with afterMissed set. Full with afterMissed gives the after-missed label.
     * createRow's icon choice differs: there, afterMissed wins over partial.
     */
    fun getFillTypeLabel (entry: FuelEntry): String {
        val string: String

        string = if (entry.full && !entry.afterMissed) {
            context.getString(R.string.tv_full_refueling)
        } else {
            if (!entry.full) {
                context.getString(R.string.refueling_partial)
            } else {
                context.getString(R.string.refueling_after_missed)
            }
        }

        return string
    }

}
