package app.stats

import android.content.Context
import app.bill.mapper.AppUtils
import app.fuel.PreferenceStore
import app.ui.settings.DetailItem
import app.ui.settings.DisplaySettingsElem
import app.vehicle.list.SimpleStatItem
import pl.taltaza.motolog.app.ui.common.CurrencyFormatCache
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * nameResId is read only by the default nameProvider, so an entry that supplies its own
 * nameProvider can leave it at 0. The details and report names fall back to nameProvider, and
 * detailsWithUnit to withUnit, unless an entry overrides them.
 */
enum class StatCardFactories(
        override val iconResId: Int,
        nameResId: Int = 0,
        override val nameProvider: (Context) -> String = { it.getString(nameResId) },
        override val wide: Boolean = false,
        override val noIcon: Boolean = false,
        override val noTint: Boolean = false,
        override val noLabel: Boolean = false,
        override val noBold: Boolean = false,
        override val billItem: Boolean = false,
        override val reminderItem: Boolean = false,
        override val withUnit: Boolean = false,
        override val visibleWhenStatisticsHidden: Boolean = true,
        override val detailsNameProvider: (Context) -> String = nameProvider,
        override val detailsWithUnit: Boolean = withUnit,
        override val reportNameProvider: (Context) -> String = detailsNameProvider,
        val simpleStatItemProvider: (
                DisplaySettingsElem,
                List<StatsVehicleElem>,
                StatUnits,
                Vehicle,
                List<StatsVehicleDetailAverageElem>,
                CurrencyFormatCache,
                Context,
                PreferenceStore,
        ) -> SimpleStatItem,
) : DetailItem {
    ;

    companion object {
        /**
         * Builds a label shaped like "<currency title> (<currency name in lower case>)".
         */
        private fun labelCurrency(context: Context) =
                "${context.getString(R.string.settings_title_currency)} (${context.getString(R.string.currency).lowercase()})"

        /**
         * The parameter list matches simpleStatItemProvider so this can be passed as that
         * provider. Only calcCostList and dse feed the result.
         */
        private fun createCalcCostItem(
                dse: DisplaySettingsElem,
                calculatedStats: List<StatsVehicleElem>,
                statUnits: StatUnits,
                vehicle: Vehicle,
                calcCostList: List<StatsVehicleDetailAverageElem>,
                currencyFormatProvider: CurrencyFormatCache,
                context: Context,
                rxPref: PreferenceStore,
        ): SimpleStatItem = AppUtils.createCostItem(calcCostList, dse)
    }
}
