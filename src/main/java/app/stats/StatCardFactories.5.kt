package app.stats

import android.content.Context
import app.bill.mapper.AppUtils
import app.fuel.FuelCategories.FuelCategory
import app.fuel.PreferenceStore
import app.ui.settings.DetailItem
import app.ui.settings.DisplaySettingsElem
import app.util.ListUtils
import app.vehicle.list.SimpleStatItem
import pl.taltaza.motolog.app.ui.common.CurrencyFormatCache
import pl.taltaza.motolog.common.model.vehicle.Vehicle

// Stat cards for the vehicle summary: each entry turns a settings element and the
// calculated statistics into a single card item and supplies the titles and units
// for that card.
enum class StatCardFactories(
    protected val labelResourceId: Int,
    override val iconResourceId: Int=0
) : DetailItem {

    YEAR(
        R.string.Year, R.drawable.ic_calendar
    ) {
        override fun generate(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatsUnits,
            vehicle: Vehicle,
            calcCostList: List<CalcCost>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem {
            // The icon is taken from the settings element's definition, not from this entry's
            // iconResourceId, so changing the constructor argument does not change the card icon.
            return SimpleStatItem(dse,
                iconResourceId=dse.definition.iconResId,
                value = vehicle.year.toString(),
                unit = "")
        }

    },
    MANUFACTURER(
        R.string.Manufacturer,
        R.drawable.ic_car
    ) {
        override fun generate(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatsUnits,
            vehicle: Vehicle,
            calcCostList: List<CalcCost>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem {
            return SimpleStatItem(dse,
                iconResourceId=dse.definition.iconResId,
                value = vehicle.manufacturer, unit = "")
        }
    }, MODEL(
        R.string.Model,
        R.drawable.ic_badge
    ) {
        override fun generate(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatsUnits,
            vehicle: Vehicle,
            calcCostList: List<CalcCost>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem {
            return SimpleStatItem(dse, dse.definition.iconResId,
                value = vehicle.model, unit = "")
        }
    }, DISPLACEMENT(
        R.string.Displacement, R.drawable.ic_oil
    ) {
        override fun generate(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatsUnits,
            vehicle: Vehicle,
            calcCostList: List<CalcCost>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem {
            // The unit is always the cm3 resource, whatever unit settings are passed in.
            return SimpleStatItem(dse, dse.definition.iconResId,
                value = vehicle.displacement.toString(),
                unit = context.getString(R.string.cm3))
        }
    },
    VIN(
        R.string.VIN,
        R.drawable.ic_car
    ) {
        override fun generate(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatsUnits,
            vehicle: Vehicle,
            calcCostList: List<CalcCost>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem {
            return SimpleStatItem(dse,
                iconResourceId=dse.definition.iconResId,
                value = vehicle.vin, unit = "")
        }
    },
    LICENSE_PLATE(
        R.string.LicensePlate, R.drawable.ic_license_plate
    ) {
        override fun generate(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatsUnits,
            vehicle: Vehicle,
            calcCostList: List<CalcCost>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem {
            return SimpleStatItem(dse,
                iconResourceId=dse.definition.iconResId,
                value = vehicle.licensePlate, unit = "")
        }
    },
    NOTE(
        R.string.Note,
        R.drawable.ic_notes
    ) {
        override fun generate(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatsUnits,
            vehicle: Vehicle,
            calcCostList: List<CalcCost>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem {
            return SimpleStatItem(dse, dse.definition.iconResId,
                value = vehicle.note, unit = "")
        }
    },
    FUEL_ECONOMY(
        R.string.Fuel_economy, R.drawable.ic_fuel
    ) {
        override fun generate(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatsUnits,
            vehicle: Vehicle,
            calcCostList: List<CalcCost>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem {
            var value: String
            var unit: String
            // When elementOrNull gives null, the card shows "0.0" with the petrol name from the
            // economy unit map, or an empty unit if that map has no petrol entry. Otherwise both
            // value and unit come from the stats.
            val stats = ListUtils.elementOrNull(calculatedStats)
            if (stats == null) {
                value = "0.0"
                val eco = statUnits.economyUnits.unitNames
                unit = eco[FuelCategory.PETROL.id] ?: ""
            } else {
                // The unit comes from the calculated stats, not from getUnit, so the card and the
                // label suffix can show different units.
                value = stats.fuelEconomyString
                unit = stats.fuelEconomyUnitString
            }
            return SimpleStatItem(dse, dse.definition.iconResId,
                value = value,
                unit = unit)
        }

        // This uses parentheses and a lowercased unit, unlike the default "label [unit]" form. If
        // the unit string were "MPG", the label would end in " (mpg)".
        override fun getLabelWithUnit(context: Context): String {
            return context.getString(R.string.Fuel_economy) + " (" + context.getString(
                R.string.unit_mpg
            ).lowercase() + ")"
        }

        // This is a fixed string resource and does not depend on statUnits or the calculated
        // stats.
        override fun getUnit(context: Context): String {
            return context.getString(R.string.unit_mpg)
        }
    },
    FUEL_ECONOMY_HIGHWAY(
        R.string.Highway_economy,
        R.drawable.ic_fuel
    ) {
        override fun generate(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatsUnits,
            vehicle: Vehicle,
            calcCostList: List<CalcCost>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem {
            var value: String
            var unit: String
            // This has the same fallback as FUEL_ECONOMY; only the stats field used for the value
            // differs.
            val stats = ListUtils.elementOrNull(calculatedStats)
            if (stats == null) {
                value = "0.0"
                val eco = statUnits.economyUnits.unitNames
                unit = eco[FuelCategory.PETROL.id] ?: ""
            } else {
                value = stats.fuelEconomyHighwayString
                unit = stats.fuelEconomyUnitString
            }
            return SimpleStatItem(dse, dse.definition.iconResId,
                value = value,
                unit = unit)
        }

        override fun getLabelWithUnit(context: Context): String {
            return context.getString(R.string.Fuel_economy) + " (" + context.getString(
                R.string.unit_highway
            ).lowercase() + ")"
        }

        override fun getUnit(context: Context): String {
            return context.getString(R.string.unit_highway)
        }
    },
    FUEL_ECONOMY_CITY(
        R.string.City_economy, R.drawable.ic_fuel
    ) {
        override fun generate(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatsUnits,
            vehicle: Vehicle,
            calcCostList: List<CalcCost>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem {
            var value: String
            var unit: String
            // This has the same fallback as FUEL_ECONOMY; only the stats field used for the value
            // differs.
            val stats = ListUtils.elementOrNull(calculatedStats)
            if (stats == null) {
                value = "0.0"
                val eco = statUnits.economyUnits.unitNames
                unit = eco[FuelCategory.PETROL.id] ?: ""
            } else {
                value = stats.fuelEconomyCityString
                unit = stats.fuelEconomyUnitString
            }
            return SimpleStatItem(dse, dse.definition.iconResId,
                value = value,
                unit = unit)
        }

        override fun getLabelWithUnit(context: Context): String {
            return context.getString(R.string.Fuel_economy) + " (" + context.getString(
                R.string.unit_city
            ).lowercase() + ")"
        }

        override fun getUnit(context: Context): String {
            return context.getString(R.string.unit_city)
        }
    },
    FUEL_ECONOMY_MAX(
        R.string.FuelEconomy_max, R.drawable.ic_fuel
    ) {
        override fun generate(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatsUnits,
            vehicle: Vehicle,
            calcCostList: List<CalcCost>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem {
            var value: String
            var unit: String
            // This has the same fallback as FUEL_ECONOMY; only the stats field used for the value
            // differs.
            val stats = ListUtils.elementOrNull(calculatedStats)
            if (stats == null) {
                value = "0.0"
                val eco = statUnits.economyUnits.unitNames
                unit = eco[FuelCategory.PETROL.id] ?: ""
            } else {
                value = stats.fuelEconomyMaxString
                unit = stats.fuelEconomyUnitString
            }
            return SimpleStatItem(dse, dse.definition.iconResId,
                value = value,
                unit = unit)
        }

        override fun getLabelWithUnit(context: Context): String {
            return context.getString(R.string.Fuel_economy) + " (" + context.getString(
                R.string.unit_max
            ).lowercase() + ")"
        }

        override fun getUnit(context: Context): String {
            return context.getString(R.string.unit_max)
        }
    },
    /**
     * This entry does not override getUnit or getLabelWithUnit, so its label uses the shared
     * "label []" form with an empty unit.
     */
    FUEL_ECONOMY_MIN(
        R.string.FuelEconomy_min, R.drawable.ic_fuel
    ) {
        override fun generate(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatsUnits,
            vehicle: Vehicle,
            calcCostList: List<CalcCost>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem {
            var value: String
            var unit: String
            // This has the same fallback as FUEL_ECONOMY; only the stats field used for the value
            // differs.
            val stats = ListUtils.elementOrNull(calculatedStats)
            if (stats == null) {
                value = "0.0"
                val eco = statUnits.economyUnits.unitNames
                unit = eco[FuelCategory.PETROL.id] ?: ""
            } else {
                value = stats.fuelEconomyMinString
                unit = stats.fuelEconomyUnitString
            }
            return SimpleStatItem(dse, dse.definition.iconResId,
                value = value,
                unit = unit)
        }
    },
    FUEL_CONSUMPTION(
        R.string.FuelConsumption,
        R.drawable.ic_fuel
    ) {
        override fun generate(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatsUnits,
            vehicle: Vehicle,
            calcCostList: List<CalcCost>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem {
            var value: String
            var unit: String
            val stats = ListUtils.elementOrNull(calculatedStats)
            if (stats == null) {
                value = "0.0"
                // Consumption cards take their fallback unit from consumptionUnits, not
                // economyUnits, even though the value fallback is the same "0.0".
                val eco = statUnits.consumptionUnits.unitNames
                unit = eco[FuelCategory.PETROL.id] ?: ""
            } else {
                value = stats.fuelConsumptionString
                // Consumption has its own unit string in the stats, separate from
                // fuelEconomyUnitString.
                unit = stats.fuelConsumptionUnitString
            }
            return SimpleStatItem(dse, dse.definition.iconResId,
                value = value,
                unit = unit)

        }

        override fun getLabelWithUnit(context: Context): String {
            return context.getString(R.string.FuelConsumption) + " (" + context.getString(
                R.string.unit_mpg
            ).lowercase() + ")"
        }
    },
    /**
     * This entry keeps the shared getUnit and getLabelWithUnit, so its label ends in " []".
     */
    FUEL_CONSUMPTION_MAX(
        R.string.FuelConsumption_max,
        R.drawable.ic_fuel
    ) {
        override fun generate(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatsUnits,
            vehicle: Vehicle,
            calcCostList: List<CalcCost>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem {
            var value: String
            var unit: String
            // This has the same fallback as FUEL_CONSUMPTION; only the max field is read when
            // stats are present.
            val stats = ListUtils.elementOrNull(calculatedStats)
            if (stats == null) {
                value = "0.0"
                val eco = statUnits.consumptionUnits.unitNames
                unit = eco[FuelCategory.PETROL.id] ?: ""
            } else {
                value = stats.fuelConsumptionMaxString
                unit = stats.fuelConsumptionUnitString
            }
            return SimpleStatItem(dse, dse.definition.iconResId,
                value = value,
                unit = unit)

        }
    },
    COST(
        R.string.Costs,
        R.drawable.ic_money
    ) {
        // This resolves the same resource as labelResourceId, so the result matches the shared
        // getLabel.
        override fun getLabel(context: Context): String {
            return context.getString(R.string.Costs)
        }

        override fun generate(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatsUnits,
            vehicle: Vehicle,
            calcCostList: List<CalcCost>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem {
            // The card is built only from calcCostList and dse. Statistics, units, vehicle and
            // preferences are not read here.
            return AppUtils.createCostItem(calcCostList, dse)
        }

        override fun getLabelWithUnit(context: Context): String {
            return context.getString(R.string.Costs) + " (" + context.getString(
                R.string.unit_cost
            ).lowercase() + ")"
        }

        override fun getUnit(context: Context): String {
            return context.getString(R.string.unit_cost)
        }
    };

    /**
     * This is always empty. The shared generate shows it as the card value, so an entry that
     * relies on that generate gets a blank value.
     */
    val value: String
        get() = ""

    /**
     * This is the fallback card: an empty value, the unit from getUnit and the icon from the
     * settings definition. Every entry shown here overrides it.
     */
    override fun generate(
        dse: DisplaySettingsElem,
        calculatedStats: List<CalculatedStats>,
        statUnits: StatsUnits,
        vehicle: Vehicle,
        calcCostList: List<CalcCost>,
        currencyFormatProvider: CurrencyFormatCache,
        context: Context,
        rxPref: PreferenceStore
    ): SimpleStatItem {
        return SimpleStatItem(dse, dse.definition.iconResId,
            value = value,
            unit = getUnit(context))
    }

    /**
     * The label is the entry's own string resource. Only COST overrides this.
     */
    override fun getLabel(context: Context): String {
        return context.getString(labelResourceId)
    }

    /**
     * By default there is no unit. Entries that show one override this method.
     */
    override fun getUnit(context: Context): String {
        return ""
    }

    /**
     * The default form is "label [unit]". With the default empty unit, it gives for example "Model
     * []".
     */
    override fun getLabelWithUnit(context: Context): String {
        return context.getString(labelResourceId) + " [" + getUnit(context) + "]"
    }
}
