package app.stats

import android.content.Context
import app.costs.CostStatCards
import app.fuel.PreferenceStore
import app.ui.settings.DisplaySettingsElem
import app.ui.settings.StatCardType
import app.vehicle.list.SimpleStatItem
import java.util.Locale
import pl.taltaza.motolog.app.ui.common.CurrencyFormatCache
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * The lone semicolon ends an empty constant list; Kotlin requires it before a companion object can
 * follow.
 */
enum class StatCardFactories : StatCardType {
    ;

    // Title and card factories handed to the entries; every card is built from the cost list.
    companion object {
        private fun stringForResource(resId: Int, context: Context): String {
            // getString throws Resources.NotFoundException when the id is not in the app's
            // resources, so every numeric id below must exist in the shipped build.
            return context.getString(resId)
        }

        private fun defaultCard(
            dse: DisplaySettingsElem,
            calculatedStats: List<*>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem {
            // Only calcCostList and dse reach the card. The stats, units, vehicle, currency cache,
            // context and preferences do not change the result.
            return CostStatCards.fromCosts(calcCostList, dse)
        }

        private fun titleFor2131951935(context: Context): String {
            return "${context.getString(2131951958)} (${context.getString(2131951935).lowercase(Locale.getDefault())})"
        }

        private fun shortTitleFor2131951935(context: Context): String {
            // The short title is the bare inner string of the full title, with neither the outer
            // label nor lowercasing.
            return context.getString(2131951935)
        }

        private fun shortTitleFor2131952722(context: Context): String {
            return context.getString(2131952722)
        }

        private fun cardFor2131952722(
            dse: DisplaySettingsElem,
            calculatedStats: List<*>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem {
            return CostStatCards.fromCosts(calcCostList, dse)
        }

        private fun titleFor2131952723(context: Context): String {
            return "${context.getString(2131952562)} (${context.getString(2131952723).lowercase(Locale.getDefault())})"
        }

        private fun shortTitleFor2131952723(context: Context): String {
            return context.getString(2131952723)
        }

        private fun cardFor2131952723(
            dse: DisplaySettingsElem,
            calculatedStats: List<*>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem {
            return CostStatCards.fromCosts(calcCostList, dse)
        }

        private fun titleFor2131952192(context: Context): String {
            // The inner string goes in exactly as the resource returns it, without lowercasing, so
            // "Abc" and "Def" give "Abc (Def)".
            return "${context.getString(2131952562)} (${context.getString(2131952192)})"
        }

        private fun shortTitleFor2131952192(context: Context): String {
            return context.getString(2131952192)
        }

        private fun groupTitleFor2131952192(context: Context): String {
            // The group title is the same outer string that opens the matching full title.
            return context.getString(2131952562)
        }

        private fun cardFor2131952192(
            dse: DisplaySettingsElem,
            calculatedStats: List<*>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem {
            return CostStatCards.fromCosts(calcCostList, dse)
        }

        private fun titleFor2131952856(context: Context): String {
            return "${context.getString(2131952562)} (${context.getString(2131952856)})"
        }

        private fun shortTitleFor2131952856(context: Context): String {
            return context.getString(2131952856)
        }

        private fun groupTitleFor2131952856(context: Context): String {
            return context.getString(2131952562)
        }

        private fun cardFor2131952856(
            dse: DisplaySettingsElem,
            calculatedStats: List<*>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem {
            return CostStatCards.fromCosts(calcCostList, dse)
        }

        private fun titleFor2131951831(context: Context): String {
            return "${context.getString(2131952562)} (${context.getString(2131951831)})"
        }

        private fun shortTitleFor2131951831(context: Context): String {
            return context.getString(2131951831)
        }

        private fun groupTitleFor2131951831(context: Context): String {
            return context.getString(2131952562)
        }

        private fun cardFor2131951831(
            dse: DisplaySettingsElem,
            calculatedStats: List<*>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem {
            return CostStatCards.fromCosts(calcCostList, dse)
        }

        private fun titleFor2131951957(context: Context): String {
            // This title has no parenthesised qualifier and no short or group variant.
            return context.getString(2131951957)
        }

        private fun cardFor2131951957(
            dse: DisplaySettingsElem,
            calculatedStats: List<*>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem {
            return CostStatCards.fromCosts(calcCostList, dse)
        }

        private fun titleFor2131952724(context: Context): String {
            return "${context.getString(2131951957)} (${context.getString(2131952724).lowercase(Locale.getDefault())})"
        }

        private fun shortTitleFor2131952724(context: Context): String {
            return context.getString(2131952724)
        }

        private fun cardFor2131952724(
            dse: DisplaySettingsElem,
            calculatedStats: List<*>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem {
            return CostStatCards.fromCosts(calcCostList, dse)
        }

        private fun titleFor2131951957With2131952722(context: Context): String {
            return "${context.getString(2131951957)} (${context.getString(2131952722).lowercase(Locale.getDefault())})"
        }

        /**
         * Returns the same string as shortTitleFor2131952722, so the two entries show identical
         * short titles. Only their full titles differ, by the outer label.
         */
        private fun shortTitleFor2131951957With2131952722(context: Context): String {
            return context.getString(2131952722)
        }

        private fun cardFor2131951957With2131952722(
            dse: DisplaySettingsElem,
            calculatedStats: List<*>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem {
            return CostStatCards.fromCosts(calcCostList, dse)
        }
    }
}
