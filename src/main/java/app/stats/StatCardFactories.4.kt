package app.stats

import android.content.Context
import app.fuel.FuelCategories
import app.fuel.PreferenceStore
import app.vehicle.list.SimpleStatItem
import app.bill.mapper.AppUtils
import pl.taltaza.motolog.app.ui.common.CurrencyFormatCache
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import app.ui.settings.DetailItem
import app.ui.settings.DisplaySettingsElem

/**
 * Has no constants; the companion holds the factories and label and unit providers that build stat
 * cards.
 */
enum class StatCardFactories : DetailItem {
    ;

    companion object {

        // Resource text in lower case, used as the qualifier in brackets after a label.
        private fun getLowerResourceString(context: Context, resId: Int): String =
            context.getString(resId).lowercase()

        /**
         * Every value factory takes the same eight parameters, so any of them can be used wherever
         * a factory is expected, even when it ignores most inputs. Only the first entry of
         * calculatedStats is read; any later entries never affect the card. With an empty list the
         * card shows "0.0" in the unit mapped to the petrol category, and the unit is an empty
         * string if that map has no petrol entry.
         */
        private val fuelConsumptionValueFactory =
            { dse: DisplaySettingsElem,
              calculatedStats: List<CalculatedStats>,
              statUnits: StatUnits,
              vehicle: Vehicle,
              calcCostList: List<CalculatedCost>,
              currencyFormatProvider: CurrencyFormatCache,
              context: Context,
              rxPref: PreferenceStore ->
                val stats = calculatedStats.firstOrNull()
                val (value, unit) =
                    stats?.let { it.fuelConsumptionMinString to it.fuelConsumptionUnitString } ?:
                    run {
                        // Without any stats, show zero in the petrol unit.
                        val unit = statUnits.fuelConsumptionUnits.unitsByCategoryId[FuelCategories.FuelCategory.PETROL.id] ?: ""
                        "0.0" to unit
                    }
                SimpleStatItem(dse, dse.definition.iconResId, value, unit)
            }

        /**
         * The label is the first resource, a space, then the second resource in brackets,
         * lower-cased by getLowerResourceString. lowercase() uses Locale.ROOT, so the qualifier is
         * not lower-cased by the user's locale rules.
         */
        private val fuelConsumptionValueCal_labelProvider =
            { context: Context ->
                "${context.getString(2131951958)} " +
                        "(${getLowerResourceString(context, 2131952677)})"
            }

        /**
         * Returns the same resource as the bracketed part of the label, but with its original
         * case. Changing one resource id without the other makes the label and the unit disagree.
         */
        private val fuelConsumptionValueCal_unitProvider =
            { context: Context -> context.getString(2131952677) }

        /**
         * The card depends only on calcCostList and dse; the other six parameters are accepted
         * only to keep the shared factory shape. Every cost factory below has this same body, so
         * which cost a card shows can differ only through dse.
         */
        private val cost1867_2722ValueCal = { dse: DisplaySettingsElem, calculatedStats: List<CalculatedStats>, statUnits: StatUnits, vehicle: Vehicle, calcCostList: List<CalculatedCost>, currencyFormatProvider: CurrencyFormatCache, context: Context, rxPref: PreferenceStore ->
            AppUtils.createCostItem(calcCostList, dse)
        }

        /**
         * Same pattern as the fuel consumption label: base resource plus a lower-cased qualifier
         * that the matching unit provider returns unchanged.
         */
        private val cost1867_2722ValueCal_labelProvider =
            { context: Context ->
                "${context.getString(2131951867)} " +
                        "(${getLowerResourceString(context, 2131952722)})"
            }

        private val cost1867_2722ValueCal_unitProvider =
            { context: Context -> context.getString(2131952722) }

        private val cost1867_2723ValueCal = { dse: DisplaySettingsElem, calculatedStats: List<CalculatedStats>, statUnits: StatUnits, vehicle: Vehicle, calcCostList: List<CalculatedCost>, currencyFormatProvider: CurrencyFormatCache, context: Context, rxPref: PreferenceStore ->
            AppUtils.createCostItem(calcCostList, dse)
        }

        private val cost1867_2723ValueCal_labelProvider =
            { context: Context ->
                "${context.getString(2131951867)} " +
                        "(${getLowerResourceString(context, 2131952723)})"
            }

        private val cost1867_2723ValueCal_unitProvider =
            { context: Context -> context.getString(2131952723) }

        private val costInsuranceValueCal = { dse: DisplaySettingsElem, calculatedStats: List<CalculatedStats>, statUnits: StatUnits, vehicle: Vehicle, calcCostList: List<CalculatedCost>, currencyFormatProvider: CurrencyFormatCache, context: Context, rxPref: PreferenceStore ->
            AppUtils.createCostItem(calcCostList, dse)
        }

        /**
         * Unlike the lower-cased labels above, the bracketed qualifier keeps the case of its
         * resource. The same holds for the maintenance and bill labels.
         */
        private val costInsuranceValueCal_labelProvider2 =
            { context: Context ->
                "${context.getString(2131951867)} (${context.getString(2131952192)})"
            }

        private val costInsuranceValueCal_unitProvider2 =
            { context: Context -> context.getString(2131952192) }

        /**
         * Plain variant of the label above: the base resource only, with no bracketed qualifier.
         */
        private val costInsuranceValueCal_labelProvider =
            { context: Context -> context.getString(2131951867) }

        private val costMaintenanceValueCal = { dse: DisplaySettingsElem, calculatedStats: List<CalculatedStats>, statUnits: StatUnits, vehicle: Vehicle, calcCostList: List<CalculatedCost>, currencyFormatProvider: CurrencyFormatCache, context: Context, rxPref: PreferenceStore ->
            AppUtils.createCostItem(calcCostList, dse)
        }

        /**
         * Qualifier is not lower-cased here; the unit provider below returns the same resource.
         */
        private val costMaintenanceValueCal_labelProvider =
            { context: Context ->
                "${context.getString(2131951867)} (${context.getString(2131952856)})"
            }

        private val costMaintenanceValueCal_unitProvider =
            { context: Context -> context.getString(2131952856) }

        /**
         * Plain base-resource label, with no qualifier and no matching unit provider.
         */
        private val costMaintenanceFilterValueCal_labelProvider =
            { context: Context -> context.getString(2131951867) }

        private val costBillValueCal = { dse: DisplaySettingsElem, calculatedStats: List<CalculatedStats>, statUnits: StatUnits, vehicle: Vehicle, calcCostList: List<CalculatedCost>, currencyFormatProvider: CurrencyFormatCache, context: Context, rxPref: PreferenceStore ->
            AppUtils.createCostItem(calcCostList, dse)
        }

        private val costBillValueCal_labelProvider2 =
            { context: Context ->
                "${context.getString(2131951867)} (${context.getString(2131951831)})"
            }

        private val costBillValueCal_unitProvider2 =
            { context: Context -> context.getString(2131951831) }

        private val costBillValueCal_labelProvider =
            { context: Context -> context.getString(2131951867) }

        /**
         * Label for this factory is a single resource, with no qualifier and no matching unit
         * provider; cost2291ValueCal2 below uses the same resource.
         */
        private val cost2291ValueCal = { dse: DisplaySettingsElem, calculatedStats: List<CalculatedStats>, statUnits: StatUnits, vehicle: Vehicle, calcCostList: List<CalculatedCost>, currencyFormatProvider: CurrencyFormatCache, context: Context, rxPref: PreferenceStore ->
            AppUtils.createCostItem(calcCostList, dse)
        }

        private val cost2291ValueCal_labelProvider =
            { context: Context -> context.getString(2131952291) }

        private val cost2353_2724ValueCal = { dse: DisplaySettingsElem, calculatedStats: List<CalculatedStats>, statUnits: StatUnits, vehicle: Vehicle, calcCostList: List<CalculatedCost>, currencyFormatProvider: CurrencyFormatCache, context: Context, rxPref: PreferenceStore ->
            AppUtils.createCostItem(calcCostList, dse)
        }

        private val cost2353_2724ValueCal_labelProvider =
            { context: Context ->
                "${context.getString(2131952353)} " +
                        "(${getLowerResourceString(context, 2131952724)})"
            }

        private val cost2353_2724ValueCal_unitProvider =
            { context: Context -> context.getString(2131952724) }

        private val cost2353_2722ValueCal = { dse: DisplaySettingsElem, calculatedStats: List<CalculatedStats>, statUnits: StatUnits, vehicle: Vehicle, calcCostList: List<CalculatedCost>, currencyFormatProvider: CurrencyFormatCache, context: Context, rxPref: PreferenceStore ->
            AppUtils.createCostItem(calcCostList, dse)
        }

        private val cost2353_2722ValueCal_labelProvider =
            { context: Context ->
                "${context.getString(2131952353)} " +
                        "(${getLowerResourceString(context, 2131952722)})"
            }

        private val cost2353_2722ValueCal_unitProvider =
            { context: Context -> context.getString(2131952722) }

        private val cost2353_2723ValueCal = { dse: DisplaySettingsElem, calculatedStats: List<CalculatedStats>, statUnits: StatUnits, vehicle: Vehicle, calcCostList: List<CalculatedCost>, currencyFormatProvider: CurrencyFormatCache, context: Context, rxPref: PreferenceStore ->
            AppUtils.createCostItem(calcCostList, dse)
        }

        private val cost2353_2723ValueCal_labelProvider =
            { context: Context ->
                "${context.getString(2131952353)} " +
                        "(${getLowerResourceString(context, 2131952723)})"
            }

        private val cost2353_2723ValueCal_unitProvider =
            { context: Context -> context.getString(2131952723) }

        private val cost2291ValueCal2 = { dse: DisplaySettingsElem, calculatedStats: List<CalculatedStats>, statUnits: StatUnits, vehicle: Vehicle, calcCostList: List<CalculatedCost>, currencyFormatProvider: CurrencyFormatCache, context: Context, rxPref: PreferenceStore ->
            AppUtils.createCostItem(calcCostList, dse)
        }

        private val cost2291ValueCal2_labelProvider =
            { context: Context -> context.getString(2131952291) }

        private val cost2351_2724ValueCal = { dse: DisplaySettingsElem, calculatedStats: List<CalculatedStats>, statUnits: StatUnits, vehicle: Vehicle, calcCostList: List<CalculatedCost>, currencyFormatProvider: CurrencyFormatCache, context: Context, rxPref: PreferenceStore ->
            AppUtils.createCostItem(calcCostList, dse)
        }

        private val cost2351_2724ValueCal_labelProvider =
            { context: Context ->
                "${context.getString(2131952351)} " +
                        "(${getLowerResourceString(context, 2131952724)})"
            }

        private val cost2351_2724ValueCal_unitProvider =
            { context: Context -> context.getString(2131952724) }

        private val cost2351_2722ValueCal = { dse: DisplaySettingsElem, calculatedStats: List<CalculatedStats>, statUnits: StatUnits, vehicle: Vehicle, calcCostList: List<CalculatedCost>, currencyFormatProvider: CurrencyFormatCache, context: Context, rxPref: PreferenceStore ->
            AppUtils.createCostItem(calcCostList, dse)
        }

        private val cost2351_2722ValueCal_labelProvider =
            { context: Context ->
                "${context.getString(2131952351)} " +
                        "(${getLowerResourceString(context, 2131952722)})"
            }

        private val cost2351_2722ValueCal_unitProvider =
            { context: Context -> context.getString(2131952722) }

        private val cost2351_2723ValueCal = { dse: DisplaySettingsElem, calculatedStats: List<CalculatedStats>, statUnits: StatUnits, vehicle: Vehicle, calcCostList: List<CalculatedCost>, currencyFormatProvider: CurrencyFormatCache, context: Context, rxPref: PreferenceStore ->
            AppUtils.createCostItem(calcCostList, dse)
        }

        private val cost2351_2723ValueCal_labelProvider =
            { context: Context ->
                "${context.getString(2131952351)} " +
                        "(${getLowerResourceString(context, 2131952723)})"
            }

        private val cost2351_2723ValueCal_unitProvider =
            { context: Context -> context.getString(2131952723) }

        /**
         * Same body as the other cost factories. Unlike them, it has no label or unit provider in
         * this object.
         */
        private val costValueCal = { dse: DisplaySettingsElem, calculatedStats: List<CalculatedStats>, statUnits: StatUnits, vehicle: Vehicle, calcCostList: List<CalculatedCost>, currencyFormatProvider: CurrencyFormatCache, context: Context, rxPref: PreferenceStore ->
            AppUtils.createCostItem(calcCostList, dse)
        }

        /**
         * The vehicle name is the card value and the unit is always empty. Stats, costs and
         * preferences are ignored, so this card does not change when stats are recalculated.
         */
        private val vehicleNameFactory =
            { dse: DisplaySettingsElem,
              calculatedStats: List<CalculatedStats>,
              statUnits: StatUnits,
              vehicle: Vehicle,
              calcCostList: List<CalculatedCost>,
              currencyFormatProvider: CurrencyFormatCache,
              context: Context,
              rxPref: PreferenceStore ->
                SimpleStatItem(dse, dse.definition.iconResId, vehicle.name, "")
            }
    }
}
