package app.stats

import android.content.Context
import cost.CostItems
import app.fuel.FuelCategories
import app.fuel.PreferenceStore
import pl.taltaza.motolog.app.ui.common.CurrencyFormatCache
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import app.ui.settings.DetailItem
import app.ui.settings.DisplaySettingsElem
import app.vehicle.list.SimpleStatItem
import java.util.Locale

// Builders for the titles, labels, hints and values of the statistic cards.
enum class StatCardFactories : DetailItem {
    /**
     * There are no constants, so this enum has no instances and everything it offers lives in the
     * companion object.
     */
    ;

    /**
     * All builders are private, so they are reachable only from code inside this enum.
     */
    companion object {

        /**
         * The result depends only on calcCostList and dse. Every cost builder below makes the same
         * call, so two cards with equal inputs get the same item, and only dse tells them apart.
         */
        private fun totalCostMileageItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStat>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore,
        ): SimpleStatItem? = CostItems.createCostItem(calcCostList, dse)

        /**
         * The label is the title string plus a lowercased qualifier in parentheses. For example, a
         * title "T" and qualifier "Q" give "T (q)".
         */
        private fun totalCostMileageLabel(context: Context) =
            "${context.getString(2131952532)} (${
                context.getString(2131952722).toLowerCase(Locale.getDefault())
            })"

        /**
         * The hint shows the same qualifier as the label, but keeps its original case.
         */
        private fun totalCostMileageHint(context: Context) = context.getString(2131952722)

        private fun totalCostTimeItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStat>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore,
        ): SimpleStatItem? = CostItems.createCostItem(calcCostList, dse)

        private fun totalCostTimeLabel(context: Context) =
            "${context.getString(2131952532)} (${
                context.getString(2131952723).toLowerCase(Locale.getDefault())
            })"

        private fun totalCostTimeHint(context: Context) = context.getString(2131952723)

        private fun totalCostFuelItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStat>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore,
        ): SimpleStatItem? = CostItems.createCostItem(calcCostList, dse)

        /**
         * Unlike the mileage and time labels, this qualifier is inserted without lowercasing.
         */
        private fun totalCostFuelLabel(context: Context) =
            "${context.getString(2131952532)} (${context.getString(2131952192)})"

        /**
         * The summary hint is a single shared string, separate from every per-card qualifier.
         */
        private fun summaryHint(context: Context) = context.getString(2131951936)

        private fun totalCostFuelHint(context: Context) = context.getString(2131952192)

        /**
         * The title reuses the string that opens every total-cost label, so the label text starts
         * with the title.
         */
        private fun totalCostEnergyTitle(context: Context) = context.getString(2131952532)

        private fun totalCostEnergyItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStat>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore,
        ): SimpleStatItem? = CostItems.createCostItem(calcCostList, dse)

        /**
         * The qualifier is kept in its original case, as with the fuel label.
         */
        private fun totalCostEnergyLabel(context: Context) =
            "${context.getString(2131952532)} (${context.getString(2131952856)})"

        private fun totalCostEnergyHint(context: Context) = context.getString(2131952856)

        /**
         * The title is the same string as the other total-cost titles, so only the label and hint
         * tell the variants apart.
         */
        private fun totalCostLsdTitle(context: Context) = context.getString(2131952532)

        private fun totalCostLsdItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStat>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore,
        ): SimpleStatItem? = CostItems.createCostItem(calcCostList, dse)

        private fun totalCostLsdLabel(context: Context) =
            "${context.getString(2131952532)} (${context.getString(2131951831)})"

        private fun totalCostLsdHint(context: Context) = context.getString(2131951831)

        private fun totalCostTitle(context: Context) = context.getString(2131952532)

        private fun totalCostItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStat>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore,
        ): SimpleStatItem? = CostItems.createCostItem(calcCostList, dse)

        /**
         * The unit-cost titles share this string, and it also opens every unit-cost label.
         */
        private fun unitCostDistanceTitle(context: Context) = context.getString(2131952620)

        private fun unitCostDistanceItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStat>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore,
        ): SimpleStatItem? = CostItems.createCostItem(calcCostList, dse)

        /**
         * The qualifier is lowercased with the default locale. This is the same qualifier the
         * running-cost distance label uses.
         */
        private fun unitCostDistanceLabel(context: Context) =
            "${context.getString(2131952620)} (${
                context.getString(2131952724).toLowerCase(Locale.getDefault())
            })"

        private fun unitCostDistanceHint(context: Context) = context.getString(2131952724)

        private fun unitCostMileageItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStat>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore,
        ): SimpleStatItem? = CostItems.createCostItem(calcCostList, dse)

        /**
         * The qualifier is the same string as in the total-cost mileage label, so these two labels
         * differ only by title.
         */
        private fun unitCostMileageLabel(context: Context) =
            "${context.getString(2131952620)} (${
                context.getString(2131952722).toLowerCase(Locale.getDefault())
            })"

        private fun unitCostMileageHint(context: Context) = context.getString(2131952722)

        private fun unitCostTimeItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStat>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore,
        ): SimpleStatItem? = CostItems.createCostItem(calcCostList, dse)

        /**
         * The qualifier is the same string as in the total-cost time label, lowercased in the same
         * way.
         */
        private fun unitCostTimeLabel(context: Context) =
            "${context.getString(2131952620)} (${
                context.getString(2131952723).toLowerCase(Locale.getDefault())
            })"

        private fun unitCostTimeHint(context: Context) = context.getString(2131952723)

        private fun unitCostFuelItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStat>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore,
        ): SimpleStatItem? = CostItems.createCostItem(calcCostList, dse)

        /**
         * The qualifier is kept in its original case, matching the total-cost fuel label.
         */
        private fun unitCostFuelLabel(context: Context) =
            "${context.getString(2131952620)} (${context.getString(2131952192)})"

        private fun unitCostFuelHint(context: Context) = context.getString(2131952192)

        private fun unitCostEnergyTitle(context: Context) = context.getString(2131952620)

        private fun unitCostEnergyItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStat>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore,
        ): SimpleStatItem? = CostItems.createCostItem(calcCostList, dse)

        private fun unitCostEnergyLabel(context: Context) =
            "${context.getString(2131952620)} (${context.getString(2131952856)})"

        private fun unitCostEnergyHint(context: Context) = context.getString(2131952856)

        private fun unitCostLsdTitle(context: Context) = context.getString(2131952620)

        private fun unitCostLsdItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStat>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore,
        ): SimpleStatItem? = CostItems.createCostItem(calcCostList, dse)

        // Falls back to "0.0" with the petrol consumption unit when no stat is available.
        private fun fuelConsumptionItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStat>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore,
        ): SimpleStatItem? {
            // The cast to CalculatedStat? accepts null but throws ClassCastException if the
            // returned value is any other type. When a stat is present, its highway string becomes
            // the primary text. Without one, the unit is the label stored under the petrol
            // category id, and "" if no label is mapped for that id.
            val (first, second) = (v5.A_2.z(calculatedStats) as CalculatedStat?)
                ?.let { Pair(it.fuelConsumptionHighwayString, it.fuelConsumptionUnitString) }
                ?: Pair(
                    "0.0",
                    statUnits.fuelConsumptionUnits.labels[FuelCategories.FuelCategory.PETROL.id] ?: ""
                )

            // The icon always comes from the display element's definition, whether or not a stat
            // was found.
            return SimpleStatItem(
                primaryText = first,
                unitString = second,
                iconImage = dse.definition.iconResId,
                displaySettingsElem = dse,
            )
        }

        /**
         * The qualifier is kept in its original case, and it is the same string as in the
         * total-cost label of this kind.
         */
        private fun unitCostLsdLabel(context: Context) =
            "${context.getString(2131952620)} (${context.getString(2131951831)})"

        private fun unitCostLsdHint(context: Context) = context.getString(2131951831)

        private fun unitCostTitle(context: Context) = context.getString(2131952620)

        private fun unitCostItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStat>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore,
        ): SimpleStatItem? = CostItems.createCostItem(calcCostList, dse)

        /**
         * The running-cost title also opens the running-cost distance label.
         */
        private fun runningCostDistanceTitle(context: Context) = context.getString(2131952562)

        private fun runningCostDistanceItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStat>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore,
        ): SimpleStatItem? = CostItems.createCostItem(calcCostList, dse)

        /**
         * The distance qualifier is lowercased with the default locale. The hint below returns the
         * same string unchanged.
         */
        private fun runningCostDistanceLabel(context: Context) =
            "${context.getString(2131952562)} (${
                context.getString(2131952724).toLowerCase(Locale.getDefault())
            })"

        private fun runningCostDistanceHint(context: Context) = context.getString(2131952724)
    }
}
