package app.stats

import app.bill.mapper.AppUtils
import app.fuel.FuelCategories
import app.fuel.PreferenceStore
import app.fuel.UnitFormatter
import app.time.TextUtils2
import app.ui.settings.DisplaySettingsElem
import app.vehicle.list.SimpleStatItem
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import v5.ListUtils

/**
 * The factories return SimpleStatItem cards, and the label helpers build the matching captions
 * from string resources.
 */
enum class StatCardFactories : app.ui.settings.DetailItem {
    /**
     * With no constants, this semicolon is still needed before the members that follow.
     */
    ;

    /**
     * The composite label puts the second resource in parentheses after the first, e.g. "A (b)".
     * The plain variant below returns that same second resource on its own, so the two captions
     * change together.
     */
    private fun labelFuelUnit(context: android.content.Context): String =
        "${context.getString(2131951957)} (${TextUtils2.getLowerResourceString(context, 2131952723, "getString(...)", "toLowerCase(...)")})"

    private fun labelFuelUnitPlain(context: android.content.Context): String =
        TextUtils2.getResourceString(context, 2131952723, "context", "getString(...)")

    /**
     * The item is built from calcCostList and dse alone, and the other arguments do not affect it.
     * Every cost factory in this class has this same shape.
     */
    private fun createExpenseItem(
        dse: DisplaySettingsElem,
        calculatedStats: List<CalculatedStat>,
        statUnits: StatUnits,
        vehicle: Vehicle,
        calcCostList: List<pl.taltaza.motolog.common.core.Last<pl.taltaza.motolog.common.model.vehicle.cost.Cost>>,
        currencyFormatProvider: pl.taltaza.motolog.app.ui.common.CurrencyFormatCache,
        context: android.content.Context,
        rxPref: PreferenceStore
    ): SimpleStatItem = AppUtils.createCostItem(calcCostList, dse)

    /**
     * Unlike the fuel-unit labels, this one inserts the second resource without the lower-case
     * helper, so it keeps its stored casing.
     */
    private fun labelTireSet(context: android.content.Context): String =
        "${context.getString(2131951957)} (${context.getString(2131952192)})"

    private fun labelTireSetBase(context: android.content.Context): String =
        context.getString(2131952192)

    private fun labelTotalCost(context: android.content.Context): String =
        context.getString(2131951957)

    private fun createReminderItem(
        dse: DisplaySettingsElem,
        calculatedStats: List<CalculatedStat>,
        statUnits: StatUnits,
        vehicle: Vehicle,
        calcCostList: List<pl.taltaza.motolog.common.core.Last<pl.taltaza.motolog.common.model.vehicle.cost.Cost>>,
        currencyFormatProvider: pl.taltaza.motolog.app.ui.common.CurrencyFormatCache,
        context: android.content.Context,
        rxPref: PreferenceStore
    ): SimpleStatItem = AppUtils.createCostItem(calcCostList, dse)

    private fun labelOdometer(context: android.content.Context): String =
        "${context.getString(2131951957)} (${context.getString(2131952856)})"

    private fun labelOdometerBase(context: android.content.Context): String =
        context.getString(2131952856)

    private fun labelTotalCostBase(context: android.content.Context): String =
        context.getString(2131951957)

    private fun createInsuranceItem(
        dse: DisplaySettingsElem,
        calculatedStats: List<CalculatedStat>,
        statUnits: StatUnits,
        vehicle: Vehicle,
        calcCostList: List<pl.taltaza.motolog.common.core.Last<pl.taltaza.motolog.common.model.vehicle.cost.Cost>>,
        currencyFormatProvider: pl.taltaza.motolog.app.ui.common.CurrencyFormatCache,
        context: android.content.Context,
        rxPref: PreferenceStore
    ): SimpleStatItem = AppUtils.createCostItem(calcCostList, dse)

    private fun labelOwnershipCost(context: android.content.Context): String =
        "${context.getString(2131951957)} (${context.getString(2131951831)})"

    private fun labelOwnershipCostBase(context: android.content.Context): String =
        context.getString(2131951831)

    private fun labelTotalCostAlt(context: android.content.Context): String =
        context.getString(2131951957)

    private fun createRegistrationItem(
        dse: DisplaySettingsElem,
        calculatedStats: List<CalculatedStat>,
        statUnits: StatUnits,
        vehicle: Vehicle,
        calcCostList: List<pl.taltaza.motolog.common.core.Last<pl.taltaza.motolog.common.model.vehicle.cost.Cost>>,
        currencyFormatProvider: pl.taltaza.motolog.app.ui.common.CurrencyFormatCache,
        context: android.content.Context,
        rxPref: PreferenceStore
    ): SimpleStatItem = AppUtils.createCostItem(calcCostList, dse)

    /**
     * This builds the average-consumption card from the city consumption figure of the first
     * calculated stat.
     */
    private fun createAverageCard(
        dse: DisplaySettingsElem,
        calculatedStats: List<CalculatedStat>,
        statUnits: StatUnits,
        vehicle: Vehicle,
        calcCostList: List<pl.taltaza.motolog.common.core.Last<pl.taltaza.motolog.common.model.vehicle.cost.Cost>>,
        currencyFormatProvider: pl.taltaza.motolog.app.ui.common.CurrencyFormatCache,
        context: android.content.Context,
        rxPref: PreferenceStore
    ): SimpleStatItem {
        // Only the first calculated stat is read; an empty list gives null here and the card falls
        // back to placeholder values below.
        val calc = ListUtils.firstOrNull(calculatedStats)

        // The fallback shows "0.0" with the unit registered for the petrol fuel category. If that
        // category has no unit entry, the unit becomes an empty string rather than null, so the
        // card still builds.
        val (cash, consumptionUnit) = if (calc != null) {
            // These strings are passed through as already formatted, with no further rounding or
            // unit conversion in this factory.
            calc.fuelConsumptionCityString to calc.fuelConsumptionUnitString
        } else {
            "0.0" to (statUnits.fuelConsumptionUnits.unitsById[
                FuelCategories.FuelCategory.PETROL.id
            ] ?: "")
        }

        // The number string goes into label and the unit string into value, so the caller shows
        // the figure as the label and the unit beside it.
        return SimpleStatItem(
            displaySettingsElem = dse,
            displayIconId = dse.definition.iconResId,
            label = cash,
            value = consumptionUnit
        )
    }

    private fun labelFuelTotal(context: android.content.Context): String =
        context.getString(2131951956)

    private fun labelFuelTotalAlt(context: android.content.Context): String =
        context.getString(2131951956)

    private fun createFuelCostItem(
        dse: DisplaySettingsElem,
        calculatedStats: List<CalculatedStat>,
        statUnits: StatUnits,
        vehicle: Vehicle,
        calcCostList: List<pl.taltaza.motolog.common.core.Last<pl.taltaza.motolog.common.model.vehicle.cost.Cost>>,
        currencyFormatProvider: pl.taltaza.motolog.app.ui.common.CurrencyFormatCache,
        context: android.content.Context,
        rxPref: PreferenceStore
    ): SimpleStatItem = AppUtils.createCostItem(calcCostList, dse)

    /**
     * The same parenthesised pattern as the fuel-unit label, but this one is headed by a different
     * first resource.
     */
    private fun labelPartsCost(context: android.content.Context): String =
        "${context.getString(2131951964)} (${TextUtils2.getLowerResourceString(context, 2131952724, "getString(...)", "toLowerCase(...)")})"

    private fun labelPartsCostBase(context: android.content.Context): String =
        TextUtils2.getResourceString(context, 2131952724, "context", "getString(...)")

    private fun createAverageItem(
        dse: DisplaySettingsElem,
        calculatedStats: List<CalculatedStat>,
        statUnits: StatUnits,
        vehicle: Vehicle,
        calcCostList: List<pl.taltaza.motolog.common.core.Last<pl.taltaza.motolog.common.model.vehicle.cost.Cost>>,
        currencyFormatProvider: pl.taltaza.motolog.app.ui.common.CurrencyFormatCache,
        context: android.content.Context,
        rxPref: PreferenceStore
    ): SimpleStatItem = AppUtils.createCostItem(calcCostList, dse)

    private fun labelOilCost(context: android.content.Context): String =
        "${context.getString(2131951964)} (${TextUtils2.getLowerResourceString(context, 2131952722, "getString(...)", "toLowerCase(...)")})"

    private fun labelOilCostBase(context: android.content.Context): String =
        TextUtils2.getResourceString(context, 2131952722, "context", "getString(...)")

    private fun createStatItem(
        dse: DisplaySettingsElem,
        calculatedStats: List<CalculatedStat>,
        statUnits: StatUnits,
        vehicle: Vehicle,
        calcCostList: List<pl.taltaza.motolog.common.core.Last<pl.taltaza.motolog.common.model.vehicle.cost.Cost>>,
        currencyFormatProvider: pl.taltaza.motolog.app.ui.common.CurrencyFormatCache,
        context: android.content.Context,
        rxPref: PreferenceStore
    ): SimpleStatItem = AppUtils.createCostItem(calcCostList, dse)

    private fun labelTripCost(context: android.content.Context): String =
        "${context.getString(2131951964)} (${TextUtils2.getLowerResourceString(context, 2131952723, "getString(...)", "toLowerCase(...)")})"

    /**
     * This is the only composite whose heading resource differs from the other label families. Its
     * plain counterpart is labelCashCostBase further down.
     */
    private fun labelCashCost(context: android.content.Context): String =
        "${context.getString(2131951958)} (${TextUtils2.getLowerResourceString(context, 2131952678, "getString(...)", "toLowerCase(...)")})"

    private fun labelTripCostBase(context: android.content.Context): String =
        TextUtils2.getResourceString(context, 2131952723, "context", "getString(...)")

    private fun createTripCostItem(
        dse: DisplaySettingsElem,
        calculatedStats: List<CalculatedStat>,
        statUnits: StatUnits,
        vehicle: Vehicle,
        calcCostList: List<pl.taltaza.motolog.common.core.Last<pl.taltaza.motolog.common.model.vehicle.cost.Cost>>,
        currencyFormatProvider: pl.taltaza.motolog.app.ui.common.CurrencyFormatCache,
        context: android.content.Context,
        rxPref: PreferenceStore
    ): SimpleStatItem = AppUtils.createCostItem(calcCostList, dse)

    private fun labelLongestTrip(context: android.content.Context): String =
        "${context.getString(2131951964)} (${context.getString(2131952192)})"

    private fun labelLongestTripBase(context: android.content.Context): String =
        context.getString(2131952192)

    private fun labelLongestTripAlt(context: android.content.Context): String =
        context.getString(2131951956)

    private fun createLongestTripItem(
        dse: DisplaySettingsElem,
        calculatedStats: List<CalculatedStat>,
        statUnits: StatUnits,
        vehicle: Vehicle,
        calcCostList: List<pl.taltaza.motolog.common.core.Last<pl.taltaza.motolog.common.model.vehicle.cost.Cost>>,
        currencyFormatProvider: pl.taltaza.motolog.app.ui.common.CurrencyFormatCache,
        context: android.content.Context,
        rxPref: PreferenceStore
    ): SimpleStatItem = AppUtils.createCostItem(calcCostList, dse)

    private fun labelInsuranceCost(context: android.content.Context): String =
        "${context.getString(2131951964)} (${context.getString(2131952856)})"

    private fun labelInsuranceCostBase(context: android.content.Context): String =
        context.getString(2131952856)

    private fun labelInsuranceCostAlt(context: android.content.Context): String =
        context.getString(2131951956)

    private fun createInsuranceCostItem(
        dse: DisplaySettingsElem,
        calculatedStats: List<CalculatedStat>,
        statUnits: StatUnits,
        vehicle: Vehicle,
        calcCostList: List<pl.taltaza.motolog.common.core.Last<pl.taltaza.motolog.common.model.vehicle.cost.Cost>>,
        currencyFormatProvider: pl.taltaza.motolog.app.ui.common.CurrencyFormatCache,
        context: android.content.Context,
        rxPref: PreferenceStore
    ): SimpleStatItem = AppUtils.createCostItem(calcCostList, dse)

    private fun labelCashCostBase(context: android.content.Context): String =
        TextUtils2.getResourceString(context, 2131952678, "context", "getString(...)")

    private fun labelRegistrationCost(context: android.content.Context): String =
        "${context.getString(2131951964)} (${context.getString(2131951831)})"

    private fun labelRegistrationCostBase(context: android.content.Context): String =
        context.getString(2131951831)

    private fun labelRegistrationCostAlt(context: android.content.Context): String =
        context.getString(2131951956)

    private fun createRegistrationCostItem(
        dse: DisplaySettingsElem,
        calculatedStats: List<CalculatedStat>,
        statUnits: StatUnits,
        vehicle: Vehicle,
        calcCostList: List<pl.taltaza.motolog.common.core.Last<pl.taltaza.motolog.common.model.vehicle.cost.Cost>>,
        currencyFormatProvider: pl.taltaza.motolog.app.ui.common.CurrencyFormatCache,
        context: android.content.Context,
        rxPref: PreferenceStore
    ): SimpleStatItem = AppUtils.createCostItem(calcCostList, dse)

    private fun labelFuelEfficiency(context: android.content.Context): String =
        "${context.getString(2131951964)} (${TextUtils2.getLowerResourceString(context, 2131951845, "getString(...)", "toLowerCase(...)")})"

    /**
     * This builds the cost-per-distance card. Its caption details come from the user's distance
     * preferences, not from the stats.
     */
    private fun createFuelEconomyItem(
        dse: DisplaySettingsElem,
        calculatedStats: List<CalculatedStat>,
        statUnits: StatUnits,
        vehicle: Vehicle,
        calcCostList: List<pl.taltaza.motolog.common.core.Last<pl.taltaza.motolog.common.model.vehicle.cost.Cost>>,
        currencyFormatProvider: pl.taltaza.motolog.app.ui.common.CurrencyFormatCache,
        context: android.content.Context,
        rxPref: PreferenceStore
    ): SimpleStatItem {
        // As with the average card, only the first calculated stat counts, and an empty list
        // selects the zero fallback.
        val calc = ListUtils.firstOrNull(calculatedStats)

        val (cash, consumptionUnit) = if (calc != null) {
            calc.cashConsumptionString to calc.cashConsumptionUnitString
        } else {
            // With no stats, zero is formatted in the vehicle's own currency, so the placeholder
            // follows that currency's format rather than a bare "0.0".
            currencyFormatProvider
                .currencyFormatFor(vehicle.currencyIsoSymbol)
                .format(0.0) to "/${statUnits.cashConsumptionUnits.unit}"
        }

        // Unlike the average card, this item also sets details and passes an explicit null
        // accessibility.
        return SimpleStatItem(
            displaySettingsElem = dse,
            displayIconId = dse.definition.iconResId,
            label = cash,
            value = consumptionUnit,
            accessibility = null,
            details = rxPref.getConsumptionDistancePref().get() +
                UnitFormatter.labels.getLocalizedDistanceUnit(context, rxPref.getDistanceUnitPref().get())
        )
    }

    private fun labelFuelEconomy(context: android.content.Context): String =
        context.getString(2131951867)

    private fun createOwnershipItem(
        dse: DisplaySettingsElem,
        calculatedStats: List<CalculatedStat>,
        statUnits: StatUnits,
        vehicle: Vehicle,
        calcCostList: List<pl.taltaza.motolog.common.core.Last<pl.taltaza.motolog.common.model.vehicle.cost.Cost>>,
        currencyFormatProvider: pl.taltaza.motolog.app.ui.common.CurrencyFormatCache,
        context: android.content.Context,
        rxPref: PreferenceStore
    ): SimpleStatItem = AppUtils.createCostItem(calcCostList, dse)

    private fun labelFuelEconomyUnit(context: android.content.Context): String =
        "${context.getString(2131951867)} (${TextUtils2.getLowerResourceString(context, 2131952724, "getString(...)", "toLowerCase(...)")})"

    private fun labelFuelEconomyUnitBase(context: android.content.Context): String =
        TextUtils2.getResourceString(context, 2131952724, "context", "getString(...)")
}
