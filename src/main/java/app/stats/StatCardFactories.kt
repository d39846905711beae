/*
 * Defines the catalogue of vehicle statistics cards. Each enum entry carries an icon, label
 * resources, display flags and a factory lambda that turns the current data into a SimpleStatItem.
 * A caller passes the lambda eight Any? values in a fixed order: settings element, calculated
 * stats list, stat units, vehicle, costs list, currency format cache, context and preference
 * store. The lambda casts them back and calls a builder in the companion object. Those builders
 * read the first CalculatedStats (with a zero fallback when the list is empty), a field of the
 * Vehicle, or the UnitDisplayValue in the costs list whose definition matches the settings
 * element. Card, details and report names come from Context-based providers resolved on each call,
 * so they follow the current resources.
 */
package app.stats

import android.content.Context
import app.fuel.FuelCategories
import app.fuel.FuelCategories.FuelCategory
import app.fuel.PreferenceStore
import app.fuel.UnitFormatter
import app.finance.UnitDisplayValue
import app.ui.settings.DetailItem
import app.ui.settings.DisplaySettingsElem
import app.vehicle.list.SimpleStatItem
import java.util.Locale
import pl.taltaza.motolog.R
import pl.taltaza.motolog.app.ui.common.CurrencyFormatCache
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * The constructor parameters become the DetailItem flags the card views read. The three nullable
 * name providers and detailsWithUnit are only inputs; non-null properties in the body replace
 * them. labelResId defaults to 0, and only the default name provider reads it, so an entry that
 * leaves nameProvider null must pass a real string resource. simpleStatItemProvider receives eight
 * Any? values, in the order settings element, stats, units, vehicle, costs, currency cache,
 * context and preference store, and its type lets it return null.
 */
enum class StatCardFactories(
    override val iconResId: Int,
    private val labelResId: Int = 0,
    nameProvider: ((Context) -> String)? = null,
    override val wide: Boolean = false,
    override val noIcon: Boolean = false,
    override val noTint: Boolean = false,
    override val noLabel: Boolean = false,
    override val noBold: Boolean = false,
    override val billItem: Boolean = false,
    override val reminderItem: Boolean = false,
    override val withUnit: Boolean = false,
    override val visibleWhenStatisticsHidden: Boolean = true,
    detailsNameProvider: ((Context) -> String)? = null,
    detailsWithUnit: Boolean? = null,
    reportNameProvider: ((Context) -> String)? = null,
    val simpleStatItemProvider: (
        DisplaySettingsElem, Any?, Any?, Any?, Any?, Any?, Any?, Any?
    ) -> SimpleStatItem?
) : DetailItem {
    /**
     * MILEAGE builds its card through createCostItem. Its value is the UnitDisplayValue in the
     * costs list tied to its settings definition, or a blank card when there is none; the lambda
     * ignores the stats, units and vehicle arguments. Like the vehicle field entries, it keeps the
     * default visibility when statistics are hidden.
     */
    MILEAGE(
        iconResId = R.drawable.ic_speed,
        labelResId = R.string.label_mileage,
        nameProvider = null,
        withUnit = true,
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    /**
     * The combined consumption card comes from the first CalculatedStats through
     * fuelConsumptionCard. The cast to List<CalculatedStats> checks only that the value is a List,
     * because the element type is erased. The other casts throw on a value of the wrong class or
     * on null, so every argument must be supplied in the order above. getLabelWithUnit has a
     * branch for this entry but getUnit does not, so getUnit returns an empty string.
     */
    FUEL_CONSUMPTION(
        iconResId = R.drawable.ic_outline_local_gas_station_24,
        labelResId = R.string.average_combined_consumption,
        nameProvider = null,
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        simpleStatItemProvider = { dse, stats, units, vehicle, costs, currency, context, pref -> fuelConsumptionCard(dse, stats as List<CalculatedStats>, units as StatUnits, vehicle as Vehicle, costs as List<*>, currency as CurrencyFormatCache, context as Context, pref as PreferenceStore) }
    ),
    /**
     * This is the highway sub-entry. labelResId can be 0 only because nameProvider is given. With
     * a group string "Avg" and a qualifier "Highway", the card name is "Avg (highway)", while the
     * details screen shows the bare qualifier. The lambda calls fuelConsumptionItem, which reads
     * fuelConsumptionHighwayString.
     */
    FUEL_CONSUMPTION_HIGHWAY(
        iconResId = R.drawable.ic_fuel_consumption_highway,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.average_combined_consumption, R.string.highway) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.highway) },
        simpleStatItemProvider = { dse, stats, units, vehicle, costs, currency, context, pref -> fuelConsumptionItem(dse, stats as List<CalculatedStats>, units as StatUnits, vehicle as Vehicle, costs as List<*>, currency as CurrencyFormatCache, context as Context, pref as PreferenceStore) }
    ),
    /**
     * This is the city sub-entry. Its lambda goes through createAverageCard, which reads
     * fuelConsumptionCityString with the shared consumption unit. Its names follow the highway
     * pattern: the qualified name on the card, the city string alone in details, and the qualified
     * name again for reports, because no report provider is set.
     */
    FUEL_CONSUMPTION_CITY(
        iconResId = R.drawable.ic_fuel_consumption_city,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.average_combined_consumption, R.string.city) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.city) },
        simpleStatItemProvider = { dse, stats, units, vehicle, costs, currency, context, pref -> createAverageCard(dse, stats as List<CalculatedStats>, units as StatUnits, vehicle as Vehicle, costs as List<*>, currency as CurrencyFormatCache, context as Context, pref as PreferenceStore) }
    ),
    /**
     * This is the minimum sub-entry. Its lambda calls the fuelConsumptionValueFactory lambda
     * property, which reads fuelConsumptionMinString. When the stats list is empty, it falls back
     * to "0.0" in the petrol consumption unit.
     */
    FUEL_CONSUMPTION_MIN(
        iconResId = R.drawable.ic_trending_down_24,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.average_combined_consumption, R.string.stat_qualifier_min) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_qualifier_min) },
        simpleStatItemProvider = { dse, stats, units, vehicle, costs, currency, context, pref -> fuelConsumptionValueFactory(dse, stats as List<CalculatedStats>, units as StatUnits, vehicle as Vehicle, costs as List<*>, currency as CurrencyFormatCache, context as Context, pref as PreferenceStore) }
    ),
    /**
     * This is the maximum sub-entry. fuelConsumptionMaxCard reads fuelConsumptionMaxString and
     * uses the same empty-list fallback as the other consumption cards.
     */
    FUEL_CONSUMPTION_MAX(
        iconResId = R.drawable.ic_trending_up_24,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.average_combined_consumption, R.string.stat_qualifier_max) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_qualifier_max) },
        simpleStatItemProvider = { dse, stats, units, vehicle, costs, currency, context, pref -> fuelConsumptionMaxCard(dse, stats as List<CalculatedStats>, units as StatUnits, vehicle as Vehicle, costs as List<*>, currency as CurrencyFormatCache, context as Context, pref as PreferenceStore) }
    ),
    /**
     * The combined economy card is built by fuelEconomyCard. getUnit and getLabelWithUnit
     * special-case this entry, so its unit is the unit_mpg string and fuelEconomyLabelWithUnit
     * builds its label-with-unit instead of the "label [unit]" default.
     */
    FUEL_ECONOMY(
        iconResId = R.drawable.ic_outline_local_gas_station_24,
        labelResId = R.string.average_combined_economy,
        nameProvider = null,
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        simpleStatItemProvider = { dse, stats, units, vehicle, costs, currency, context, pref -> fuelEconomyCard(dse, stats as List<CalculatedStats>, units as StatUnits, vehicle as Vehicle, costs as List<*>, currency as CurrencyFormatCache, context as Context, pref as PreferenceStore) }
    ),
    /**
     * This is the economy highway sub-entry. Its value is fuelEconomyHighwayString, read through
     * fuelEconomyHighwayCard. getUnit returns the unit_highway string for it, and getLabelWithUnit
     * uses fuelEconomyHighwayLabelWithUnit; both replace the default forms.
     */
    FUEL_ECONOMY_HIGHWAY(
        iconResId = R.drawable.ic_fuel_consumption_highway,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.average_combined_economy, R.string.highway) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.highway) },
        simpleStatItemProvider = { dse, stats, units, vehicle, costs, currency, context, pref -> fuelEconomyHighwayCard(dse, stats as List<CalculatedStats>, units as StatUnits, vehicle as Vehicle, costs as List<*>, currency as CurrencyFormatCache, context as Context, pref as PreferenceStore) }
    ),
    /**
     * This is the economy city sub-entry. The card reads fuelEconomyCityString, and getUnit and
     * getLabelWithUnit route to the helpers built on unit_city.
     */
    FUEL_ECONOMY_CITY(
        iconResId = R.drawable.ic_fuel_consumption_city,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.average_combined_economy, R.string.city) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.city) },
        simpleStatItemProvider = { dse, stats, units, vehicle, costs, currency, context, pref -> fuelEconomyCityCard(dse, stats as List<CalculatedStats>, units as StatUnits, vehicle as Vehicle, costs as List<*>, currency as CurrencyFormatCache, context as Context, pref as PreferenceStore) }
    ),
    /**
     * This is the economy minimum sub-entry. It has no branch in getUnit or getLabelWithUnit, so
     * its unit is empty and its label-with-unit takes the default form. For example, a name
     * "Economy (min)" becomes "Economy (min) []".
     */
    FUEL_ECONOMY_MIN(
        iconResId = R.drawable.ic_trending_down_24,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.average_combined_economy, R.string.stat_qualifier_min) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_qualifier_min) },
        simpleStatItemProvider = { dse, stats, units, vehicle, costs, currency, context, pref -> fuelEconomyMinCard(dse, stats as List<CalculatedStats>, units as StatUnits, vehicle as Vehicle, costs as List<*>, currency as CurrencyFormatCache, context as Context, pref as PreferenceStore) }
    ),
    /**
     * This is the economy maximum sub-entry. The card reads fuelEconomyMaxString, and the unit and
     * label-with-unit come from the unit_max helpers.
     */
    FUEL_ECONOMY_MAX(
        iconResId = R.drawable.ic_trending_up_24,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.average_combined_economy, R.string.stat_qualifier_max) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_qualifier_max) },
        simpleStatItemProvider = { dse, stats, units, vehicle, costs, currency, context, pref -> fuelEconomyMaxCard(dse, stats as List<CalculatedStats>, units as StatUnits, vehicle as Vehicle, costs as List<*>, currency as CurrencyFormatCache, context as Context, pref as PreferenceStore) }
    ),
    /**
     * This is the head of the finances group. withUnit keeps its default of false, and with no
     * detailsNameProvider the details screen uses the plain label. Its lambda, like those of its
     * period sub-entries below, passes only the settings element and the costs list to
     * createCostItem, so the figure is whichever UnitDisplayValue carries this element's
     * definition.
     */
    FINANCES(
        iconResId = R.drawable.ic_outline_account_balance_24,
        labelResId = R.string.statistics_label_finances,
        nameProvider = null,
        visibleWhenStatisticsHidden = false,
        reportNameProvider = { it.getString(R.string.statistics_label_finances) },
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    /**
     * The period sub-entries set withUnit to true for the card but detailsWithUnit to false for
     * the details screen. The this-year, this-month and this-week entries give no
     * reportNameProvider, so their report name falls back to the qualified card name.
     */
    FINANCES_THIS_YEAR(
        iconResId = R.drawable.ic_outline_account_balance_24,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.statistics_label_finances, R.string.stat_period_this_year) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_this_year) },
        detailsWithUnit = false,
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    /**
     * This has the same shape as FINANCES_THIS_YEAR, with the this-month qualifier. Only the name
     * strings differ, because createCostItem picks the value by the settings element's definition,
     * not by the entry.
     */
    FINANCES_THIS_MONTH(
        iconResId = R.drawable.ic_outline_account_balance_24,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.statistics_label_finances, R.string.stat_period_this_month) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_this_month) },
        detailsWithUnit = false,
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    /**
     * This is the this-week variant. qualifiedName lowercases the qualifier with the default
     * locale before putting it in brackets.
     */
    FINANCES_THIS_WEEK(
        iconResId = R.drawable.ic_outline_account_balance_24,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.statistics_label_finances, R.string.stat_period_this_week) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_this_week) },
        detailsWithUnit = false,
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    /**
     * The per-period entries pass a reportNameProvider that builds the same qualifiedName text as
     * nameProvider. The report name therefore equals the card name, and without the provider the
     * fallback would give the same text.
     */
    FINANCES_PER_MONTH(
        iconResId = R.drawable.ic_outline_account_balance_24,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.statistics_label_finances, R.string.stat_period_per_month) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_per_month) },
        detailsWithUnit = false,
        reportNameProvider = { qualifiedName(it, R.string.statistics_label_finances, R.string.stat_period_per_month) },
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    /**
     * This is the per-week variant. Its names, unit flags and card building match
     * FINANCES_PER_MONTH except for the qualifier.
     */
    FINANCES_PER_WEEK(
        iconResId = R.drawable.ic_outline_account_balance_24,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.statistics_label_finances, R.string.stat_period_per_week) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_per_week) },
        detailsWithUnit = false,
        reportNameProvider = { qualifiedName(it, R.string.statistics_label_finances, R.string.stat_period_per_week) },
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    /**
     * This is the per-day variant and the last of the six finance period entries. Its label is the
     * finance group string followed by the lowercased per-day qualifier in round brackets.
     */
    FINANCES_PER_DAY(
        iconResId = R.drawable.ic_outline_account_balance_24,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.statistics_label_finances, R.string.stat_period_per_day) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_per_day) },
        detailsWithUnit = false,
        reportNameProvider = { qualifiedName(it, R.string.statistics_label_finances, R.string.stat_period_per_day) },
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    /**
     * This is the revenue group head, built like FINANCES: a plain label, a report name from the
     * same revenue string, and a value from createCostItem. The six REVENUE_* entries after it
     * repeat the finance period pattern with revenue as the group.
     */
    REVENUE(
        iconResId = R.drawable.ic_work_24dp,
        labelResId = R.string.revenue,
        nameProvider = null,
        visibleWhenStatisticsHidden = false,
        reportNameProvider = { it.getString(R.string.revenue) },
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    /**
     * With a group string "Revenue" and a qualifier "This year", qualifiedName gives the card name
     * "Revenue (this year)". The details screen shows "This year" alone, without a unit.
     */
    REVENUE_THIS_YEAR(
        iconResId = R.drawable.ic_work_24dp,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.revenue, R.string.stat_period_this_year) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_this_year) },
        detailsWithUnit = false,
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    REVENUE_THIS_MONTH(
        iconResId = R.drawable.ic_work_24dp,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.revenue, R.string.stat_period_this_month) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_this_month) },
        detailsWithUnit = false,
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    REVENUE_THIS_WEEK(
        iconResId = R.drawable.ic_work_24dp,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.revenue, R.string.stat_period_this_week) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_this_week) },
        detailsWithUnit = false,
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    /**
     * Among the revenue sub-entries, only the per-month, per-week and per-day ones carry a report
     * name provider. It yields the same text as the card name.
     */
    REVENUE_PER_MONTH(
        iconResId = R.drawable.ic_work_24dp,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.revenue, R.string.stat_period_per_month) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_per_month) },
        detailsWithUnit = false,
        reportNameProvider = { qualifiedName(it, R.string.revenue, R.string.stat_period_per_month) },
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    REVENUE_PER_WEEK(
        iconResId = R.drawable.ic_work_24dp,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.revenue, R.string.stat_period_per_week) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_per_week) },
        detailsWithUnit = false,
        reportNameProvider = { qualifiedName(it, R.string.revenue, R.string.stat_period_per_week) },
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    /**
     * This is the last revenue sub-entry. Its value comes from the costs list exactly as for the
     * other revenue cards, with the per-day qualifier only in its names.
     */
    REVENUE_PER_DAY(
        iconResId = R.drawable.ic_work_24dp,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.revenue, R.string.stat_period_per_day) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_per_day) },
        detailsWithUnit = false,
        reportNameProvider = { qualifiedName(it, R.string.revenue, R.string.stat_period_per_day) },
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    /**
     * This is the reimbursement group head, with the business icon. It follows the revenue layout:
     * a plain label, a report name from the same string and a value from createCostItem. Three
     * this-period and three per-period sub-entries follow.
     */
    REIM(
        iconResId = R.drawable.ic_business_24dp,
        labelResId = R.string.reimbursement,
        nameProvider = null,
        visibleWhenStatisticsHidden = false,
        reportNameProvider = { it.getString(R.string.reimbursement) },
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    /**
     * As in the other groups, the details screen shows only the period qualifier and drops the
     * unit, while the card keeps the full qualified name.
     */
    REIM_THIS_YEAR(
        iconResId = R.drawable.ic_business_24dp,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.reimbursement, R.string.stat_period_this_year) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_this_year) },
        detailsWithUnit = false,
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    REIM_THIS_MONTH(
        iconResId = R.drawable.ic_business_24dp,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.reimbursement, R.string.stat_period_this_month) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_this_month) },
        detailsWithUnit = false,
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    REIM_THIS_WEEK(
        iconResId = R.drawable.ic_business_24dp,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.reimbursement, R.string.stat_period_this_week) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_this_week) },
        detailsWithUnit = false,
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    /**
     * The per-month reimbursement entry adds a report name equal to its card name. The this-period
     * entries above fall back to the same kind of text.
     */
    REIM_PER_MONTH(
        iconResId = R.drawable.ic_business_24dp,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.reimbursement, R.string.stat_period_per_month) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_per_month) },
        detailsWithUnit = false,
        reportNameProvider = { qualifiedName(it, R.string.reimbursement, R.string.stat_period_per_month) },
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    REIM_PER_WEEK(
        iconResId = R.drawable.ic_business_24dp,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.reimbursement, R.string.stat_period_per_week) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_per_week) },
        detailsWithUnit = false,
        reportNameProvider = { qualifiedName(it, R.string.reimbursement, R.string.stat_period_per_week) },
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    REIM_PER_DAY(
        iconResId = R.drawable.ic_business_24dp,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.reimbursement, R.string.stat_period_per_day) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_per_day) },
        detailsWithUnit = false,
        reportNameProvider = { qualifiedName(it, R.string.reimbursement, R.string.stat_period_per_day) },
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    /**
     * This is the total cost group head. It is shown only while statistics are visible and is
     * followed by the same six period sub-entries. Each of the seven reads its figure from the
     * costs list through createCostItem.
     */
    TOTAL_COST(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = R.string.total_cost,
        nameProvider = null,
        visibleWhenStatisticsHidden = false,
        reportNameProvider = { it.getString(R.string.total_cost) },
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    TOTAL_COST_THIS_YEAR(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.total_cost, R.string.stat_period_this_year) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_this_year) },
        detailsWithUnit = false,
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    TOTAL_COST_THIS_MONTH(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.total_cost, R.string.stat_period_this_month) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_this_month) },
        detailsWithUnit = false,
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    TOTAL_COST_THIS_WEEK(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.total_cost, R.string.stat_period_this_week) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_this_week) },
        detailsWithUnit = false,
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    /**
     * The per-period total cost entries carry report names; the this-period ones above do not.
     */
    TOTAL_COST_PER_MONTH(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.total_cost, R.string.stat_period_per_month) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_per_month) },
        detailsWithUnit = false,
        reportNameProvider = { qualifiedName(it, R.string.total_cost, R.string.stat_period_per_month) },
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    TOTAL_COST_PER_WEEK(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.total_cost, R.string.stat_period_per_week) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_per_week) },
        detailsWithUnit = false,
        reportNameProvider = { qualifiedName(it, R.string.total_cost, R.string.stat_period_per_week) },
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    TOTAL_COST_PER_DAY(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.total_cost, R.string.stat_period_per_day) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_per_day) },
        detailsWithUnit = false,
        reportNameProvider = { qualifiedName(it, R.string.total_cost, R.string.stat_period_per_day) },
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    /**
     * This is the fill cost group head. Unlike the other money group heads, it sets
     * detailsNameProvider explicitly, to the same string as its label, which gives the same text
     * the fallback would.
     */
    FILL_COST(
        iconResId = R.drawable.ic_baseline_local_gas_station_24,
        labelResId = R.string.statistics_label_fills,
        nameProvider = null,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.statistics_label_fills) },
        reportNameProvider = { it.getString(R.string.statistics_label_fills) },
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    /**
     * This is the fill cost this-year entry. Its card name pairs the fills label with the
     * lowercased this-year qualifier, and the value is looked up by the settings definition like
     * the other fill cost periods.
     */
    FILL_COST_THIS_YEAR(
        iconResId = R.drawable.ic_baseline_local_gas_station_24,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.statistics_label_fills, R.string.stat_period_this_year) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_this_year) },
        detailsWithUnit = false,
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    FILL_COST_THIS_MONTH(
        iconResId = R.drawable.ic_baseline_local_gas_station_24,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.statistics_label_fills, R.string.stat_period_this_month) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_this_month) },
        detailsWithUnit = false,
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    FILL_COST_THIS_WEEK(
        iconResId = R.drawable.ic_baseline_local_gas_station_24,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.statistics_label_fills, R.string.stat_period_this_week) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_this_week) },
        detailsWithUnit = false,
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    FILL_COST_PER_MONTH(
        iconResId = R.drawable.ic_baseline_local_gas_station_24,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.statistics_label_fills, R.string.stat_period_per_month) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_per_month) },
        detailsWithUnit = false,
        reportNameProvider = { qualifiedName(it, R.string.statistics_label_fills, R.string.stat_period_per_month) },
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    FILL_COST_PER_WEEK(
        iconResId = R.drawable.ic_baseline_local_gas_station_24,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.statistics_label_fills, R.string.stat_period_per_week) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_per_week) },
        detailsWithUnit = false,
        reportNameProvider = { qualifiedName(it, R.string.statistics_label_fills, R.string.stat_period_per_week) },
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    FILL_COST_PER_DAY(
        iconResId = R.drawable.ic_baseline_local_gas_station_24,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.statistics_label_fills, R.string.stat_period_per_day) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_per_day) },
        detailsWithUnit = false,
        reportNameProvider = { qualifiedName(it, R.string.statistics_label_fills, R.string.stat_period_per_day) },
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    /**
     * This is the only fill cost sub-entry not built by createCostItem. Its lambda casts all eight
     * arguments and calls createFuelEconomyItem, which shows cost per consumption distance. With
     * no detailsNameProvider, details show the full qualified name, and without a unit because
     * detailsWithUnit is false.
     */
    FILL_COST_PER_DISTANCE(
        iconResId = R.drawable.ic_baseline_local_gas_station_24,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.statistics_label_fills, R.string.stat_qualifier_distance) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsWithUnit = false,
        simpleStatItemProvider = { dse, stats, units, vehicle, costs, currency, context, pref -> createFuelEconomyItem(dse, stats as List<CalculatedStats>, units as StatUnits, vehicle as Vehicle, costs as List<*>, currency as CurrencyFormatCache, context as Context, pref as PreferenceStore) }
    ),
    /**
     * This is the expenses group head. Its six period sub-entries mirror the finance group, with
     * the same icon as total cost.
     */
    BILL_COST(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = R.string.statistics_label_expenses,
        nameProvider = null,
        visibleWhenStatisticsHidden = false,
        reportNameProvider = { it.getString(R.string.statistics_label_expenses) },
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    BILL_COST_THIS_YEAR(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.statistics_label_expenses, R.string.stat_period_this_year) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_this_year) },
        detailsWithUnit = false,
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    BILL_COST_THIS_MONTH(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.statistics_label_expenses, R.string.stat_period_this_month) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_this_month) },
        detailsWithUnit = false,
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    BILL_COST_THIS_WEEK(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.statistics_label_expenses, R.string.stat_period_this_week) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_this_week) },
        detailsWithUnit = false,
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    /**
     * The per-month expenses entry gives a report name built by the same qualifiedName call as its
     * card name.
     */
    BILL_COST_PER_MONTH(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.statistics_label_expenses, R.string.stat_period_per_month) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_per_month) },
        detailsWithUnit = false,
        reportNameProvider = { qualifiedName(it, R.string.statistics_label_expenses, R.string.stat_period_per_month) },
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    BILL_COST_PER_WEEK(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.statistics_label_expenses, R.string.stat_period_per_week) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_per_week) },
        detailsWithUnit = false,
        reportNameProvider = { qualifiedName(it, R.string.statistics_label_expenses, R.string.stat_period_per_week) },
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    BILL_COST_PER_DAY(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.statistics_label_expenses, R.string.stat_period_per_day) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_per_day) },
        detailsWithUnit = false,
        reportNameProvider = { qualifiedName(it, R.string.statistics_label_expenses, R.string.stat_period_per_day) },
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    /**
     * This is the planned revenue group head. Its sub-entries cover only this year, this month and
     * this week; no per-period entries follow, and none of the three has a report name provider.
     */
    PLANNED_REVENUE(
        iconResId = R.drawable.ic_work_24dp,
        labelResId = R.string.statistics_label_planned_revenue,
        nameProvider = null,
        visibleWhenStatisticsHidden = false,
        reportNameProvider = { it.getString(R.string.statistics_label_planned_revenue) },
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    PLANNED_REVENUE_THIS_YEAR(
        iconResId = R.drawable.ic_work_24dp,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.statistics_label_planned_revenue, R.string.stat_period_this_year) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_this_year) },
        detailsWithUnit = false,
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    PLANNED_REVENUE_THIS_MONTH(
        iconResId = R.drawable.ic_work_24dp,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.statistics_label_planned_revenue, R.string.stat_period_this_month) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_this_month) },
        detailsWithUnit = false,
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    PLANNED_REVENUE_THIS_WEEK(
        iconResId = R.drawable.ic_work_24dp,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.statistics_label_planned_revenue, R.string.stat_period_this_week) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_this_week) },
        detailsWithUnit = false,
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    /**
     * This is the planned cost group head. It has the same three this-period sub-entries as
     * planned revenue and takes every value from the costs list.
     */
    PLANNED_COST(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = R.string.statistics_label_planned_cost,
        nameProvider = null,
        visibleWhenStatisticsHidden = false,
        reportNameProvider = { it.getString(R.string.statistics_label_planned_cost) },
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    PLANNED_COST_THIS_YEAR(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.statistics_label_planned_cost, R.string.stat_period_this_year) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_this_year) },
        detailsWithUnit = false,
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    PLANNED_COST_THIS_MONTH(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.statistics_label_planned_cost, R.string.stat_period_this_month) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_this_month) },
        detailsWithUnit = false,
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    PLANNED_COST_THIS_WEEK(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = 0,
        nameProvider = { qualifiedName(it, R.string.statistics_label_planned_cost, R.string.stat_period_this_week) },
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = { it.getString(R.string.stat_period_this_week) },
        detailsWithUnit = false,
        simpleStatItemProvider = { dse, _, _, _, costs, _, _, _ -> createCostItem(costs as List<*>, dse) }
    ),
    /**
     * This is the vehicle name card: wide, with icon and label hidden, and still visible when
     * statistics are hidden. vehicleNameFactory gives vehicle.name with an empty unit. The lambda
     * still casts every argument, so each must have the expected type even though it reads only
     * the settings element and the vehicle.
     */
    NAME(
        iconResId = R.drawable.ic_title_gray_24dp,
        labelResId = R.string.label_vehicle_name,
        nameProvider = null,
        wide = true,
        noIcon = true,
        noLabel = true,
        simpleStatItemProvider = { dse, stats, units, vehicle, costs, currency, context, pref -> vehicleNameFactory(dse, stats as List<CalculatedStats>, units as StatUnits, vehicle as Vehicle, costs as List<*>, currency as CurrencyFormatCache, context as Context, pref as PreferenceStore) }
    ),
    /**
     * From here on, the vehicle field cards keep visibleWhenStatisticsHidden true and build their
     * value from the Vehicle alone. Their lambdas cast all eight arguments before calling the
     * builder.
     */
    MANUFACTURER(
        iconResId = R.drawable.ic_manufacturer_vehicle_24dp,
        labelResId = R.string.statistics_label_manufacturer,
        nameProvider = null,
        simpleStatItemProvider = { dse, stats, units, vehicle, costs, currency, context, pref -> manufacturerCard(dse, stats as List<CalculatedStats>, units as StatUnits, vehicle as Vehicle, costs as List<*>, currency as CurrencyFormatCache, context as Context, pref as PreferenceStore) }
    ),
    /**
     * The model card shows vehicle.model as stored, with no unit, and appears even when statistics
     * are hidden.
     */
    MODEL(
        iconResId = R.drawable.ic_car_side_24dp,
        labelResId = R.string.statistics_label_model,
        nameProvider = null,
        simpleStatItemProvider = { dse, stats, units, vehicle, costs, currency, context, pref -> modelCard(dse, stats as List<CalculatedStats>, units as StatUnits, vehicle as Vehicle, costs as List<*>, currency as CurrencyFormatCache, context as Context, pref as PreferenceStore) }
    ),
    /**
     * withUnit is true, but getUnit has no branch for this entry, so its label-with-unit is "label
     * []". The card itself gets the cm3 string as its unit from displacementCard.
     */
    DISPLACEMENT(
        iconResId = R.drawable.ic_displacement,
        labelResId = R.string.statistics_label_displacement,
        nameProvider = null,
        withUnit = true,
        simpleStatItemProvider = { dse, stats, units, vehicle, costs, currency, context, pref -> displacementCard(dse, stats as List<CalculatedStats>, units as StatUnits, vehicle as Vehicle, costs as List<*>, currency as CurrencyFormatCache, context as Context, pref as PreferenceStore) }
    ),
    /**
     * The production year card gets its text from vehicle.year through toString, with an empty
     * unit.
     */
    YEAR(
        iconResId = R.drawable.ic_calendar_gray_24dp,
        labelResId = R.string.statistics_label_production_year,
        nameProvider = null,
        simpleStatItemProvider = { dse, stats, units, vehicle, costs, currency, context, pref -> yearCard(dse, stats as List<CalculatedStats>, units as StatUnits, vehicle as Vehicle, costs as List<*>, currency as CurrencyFormatCache, context as Context, pref as PreferenceStore) }
    ),
    /**
     * The license plate card shows vehicle.licensePlate unchanged, with no unit.
     */
    LICENSE_PLATE(
        iconResId = R.drawable.ic_topic_24dp,
        labelResId = R.string.statistics_label_license_plate,
        nameProvider = null,
        simpleStatItemProvider = { dse, stats, units, vehicle, costs, currency, context, pref -> licensePlateCard(dse, stats as List<CalculatedStats>, units as StatUnits, vehicle as Vehicle, costs as List<*>, currency as CurrencyFormatCache, context as Context, pref as PreferenceStore) }
    ),
    /**
     * The VIN card shows vehicle.vin with no unit.
     */
    VIN(
        iconResId = R.drawable.ic_two_tone_barcode_add_24dp,
        labelResId = R.string.label_vin_number,
        nameProvider = null,
        simpleStatItemProvider = { dse, stats, units, vehicle, costs, currency, context, pref -> vinCard(dse, stats as List<CalculatedStats>, units as StatUnits, vehicle as Vehicle, costs as List<*>, currency as CurrencyFormatCache, context as Context, pref as PreferenceStore) }
    ),
    /**
     * The note card shows vehicle.note. The semicolon after this last entry ends the entry list,
     * and the shared members follow.
     */
    NOTE(
        iconResId = R.drawable.ic_short_text_24dp,
        labelResId = R.string.label_notes,
        nameProvider = null,
        simpleStatItemProvider = { dse, stats, units, vehicle, costs, currency, context, pref -> noteCard(dse, stats as List<CalculatedStats>, units as StatUnits, vehicle as Vehicle, costs as List<*>, currency as CurrencyFormatCache, context as Context, pref as PreferenceStore) }
    );

    /**
     * nameResId (here labelResId) is read only by the default nameProvider, so an entry that
     * supplies its own nameProvider can leave it at 0. The details and report names fall back to
     * nameProvider, and detailsWithUnit to withUnit, unless an entry overrides them.
     */
    override val nameProvider: (Context) -> String = nameProvider ?: { it.getString(labelResId) }
    /**
     * This line must stay after nameProvider. Property initializers run top to bottom, and this.
     * picks the resolved property over the nullable constructor parameter of the same name. Moved
     * above nameProvider, it would capture null.
     */
    override val detailsNameProvider: (Context) -> String = detailsNameProvider ?: this.nameProvider
    /**
     * The bare withUnit here is the constructor value. FINANCES_THIS_YEAR passes withUnit true and
     * detailsWithUnit false, which gives false; FUEL_CONSUMPTION passes no detailsWithUnit and
     * gets true.
     */
    override val detailsWithUnit: Boolean = detailsWithUnit ?: withUnit
    /**
     * Entries without a reportNameProvider, such as the this-period sub-entries and the fuel
     * entries, report under their card name.
     */
    override val reportNameProvider: (Context) -> String = reportNameProvider ?: this.nameProvider

    // From StatCardFactories.5.kt: the shared card and label defaults.

    val value: String
        get() = ""

    /**
     * generate builds a card for this entry without calling simpleStatItemProvider. Its value
     * comes from the value property, which always returns an empty string, and its unit from
     * getUnit. Only the four economy entries special-cased there get a non-empty unit. It reads no
     * parameter other than dse and context.
     */
    fun generate(
        dse: DisplaySettingsElem,
        calculatedStats: List<CalculatedStats>,
        statUnits: StatUnits,
        vehicle: Vehicle,
        calcCostList: List<*>,
        currencyFormatProvider: CurrencyFormatCache,
        context: Context,
        rxPref: PreferenceStore
    ): SimpleStatItem {
        // The icon argument comes from the settings element's definition, not from this entry's
        // iconResId.
        return SimpleStatItem(dse, dse.definition.iconResId,
            value = this.value,
            unit = getUnit(context))
    }

    /**
     * This returns the resolved nameProvider, so a sub-entry's label is its full qualified name,
     * such as "Costs (per day)", not the bare qualifier shown on the details screen.
     */
    override fun getLabel(context: Context): String {
        return nameProvider(context)
    }

    /**
     * By default there is no unit. The fuel economy entries that show one take it from their own
     * function below.
     */
    override fun getUnit(context: Context): String {
        // Four entries have a unit here. Every other entry, including FUEL_ECONOMY_MIN and the
        // consumption entries, gets an empty string, which the default getLabelWithUnit turns into
        // empty brackets.
        return when (this) {
            FUEL_ECONOMY -> fuelEconomyUnit(context)
            FUEL_ECONOMY_HIGHWAY -> fuelEconomyHighwayUnit(context)
            FUEL_ECONOMY_CITY -> fuelEconomyCityUnit(context)
            FUEL_ECONOMY_MAX -> fuelEconomyMaxUnit(context)
            else -> ""
        }
    }

    /**
     * The default form is "label [unit]". With the default empty unit, it gives for example "Model
     * []". FUEL_CONSUMPTION and the fuel economy entries with a unit take theirs from their own
     * function below.
     */
    override fun getLabelWithUnit(context: Context): String {
        // The special-cased forms use round brackets and a lowercased unit, while the default uses
        // square brackets with the unit as getUnit returns it. An entry given a unit in getUnit
        // keeps the square-bracket form unless it is added here too.
        return when (this) {
            FUEL_CONSUMPTION -> fuelConsumptionLabelWithUnit(context)
            FUEL_ECONOMY -> fuelEconomyLabelWithUnit(context)
            FUEL_ECONOMY_HIGHWAY -> fuelEconomyHighwayLabelWithUnit(context)
            FUEL_ECONOMY_CITY -> fuelEconomyCityLabelWithUnit(context)
            FUEL_ECONOMY_MAX -> fuelEconomyMaxLabelWithUnit(context)
            else -> getLabel(context) + " [" + getUnit(context) + "]"
        }
    }

    /**
     * These are stateless helpers that the entry lambdas call. Every input comes in as a
     * parameter, and the only properties are lambda values, so calls can happen in any order.
     */
    companion object {
        /** A sub-entry's card name: the group's label, then its qualifier in lower case in brackets. */
        fun qualifiedName(context: Context, groupResId: Int, qualifierResId: Int): String =
            "${context.getString(groupResId)} (${context.getString(qualifierResId).lowercase(Locale.getDefault())})"

        /**
         * The money cards are computed for the vehicle as a list of values (the costs list of
         * VehicleStatsViewModel, made by FinanceSummaryBuilder); the card of this settings element is the
         * value made for its definition, its sign as the colour. Without one the card is blank.
         */
        fun createCostItem(calcCostList: List<*>, dse: DisplaySettingsElem): SimpleStatItem {
            // filterIsInstance skips any element that is not a UnitDisplayValue, and firstOrNull
            // keeps the first match. If two values share a definition, the earlier one in the list
            // wins. Matching uses equals on the definitions.
            val item = calcCostList.filterIsInstance<UnitDisplayValue>()
                .firstOrNull { it.vehicleDisplaySettingDef == dse.definition }
            // With no match, the card gets an empty label and unit and null as its fifth argument.
            // Otherwise the fifth argument inverts the value's negative flag: true gives false,
            // false gives true, and null stays null. The card's value text is the
            // UnitDisplayValue's label.
            return SimpleStatItem(dse, dse.definition.iconResId, item?.label ?: "", item?.unit ?: "", item?.negative?.not())
        }

        // From StatCardFactories.5.kt, entry YEAR (R.string.Year, R.drawable.ic_calendar).
            fun yearCard(
                dse: DisplaySettingsElem,
                calculatedStats: List<CalculatedStats>,
                statUnits: StatUnits,
                vehicle: Vehicle,
                calcCostList: List<*>,
                currencyFormatProvider: CurrencyFormatCache,
                context: Context,
                rxPref: PreferenceStore
            ): SimpleStatItem {
                // The production year becomes text through toString, and the unit is empty. The
                // stats, costs, currency and preference arguments are not read.
                return SimpleStatItem(dse,
                    position = dse.definition.iconResId,
                    value = vehicle.year.toString(),
                    unit = "")
            }

        // From StatCardFactories.5.kt, entry MANUFACTURER (R.string.Manufacturer, R.drawable.ic_car).
            fun manufacturerCard(
                dse: DisplaySettingsElem,
                calculatedStats: List<CalculatedStats>,
                statUnits: StatUnits,
                vehicle: Vehicle,
                calcCostList: List<*>,
                currencyFormatProvider: CurrencyFormatCache,
                context: Context,
                rxPref: PreferenceStore
            ): SimpleStatItem {
                // The manufacturer string is shown as stored, with no unit and no lookup in the
                // stats.
                return SimpleStatItem(dse,
                    position = dse.definition.iconResId,
                    value = vehicle.manufacturer, unit = "")
            }
        // From StatCardFactories.5.kt, entry MODEL (R.string.Model, R.drawable.ic_badge).
            fun modelCard(
                dse: DisplaySettingsElem,
                calculatedStats: List<CalculatedStats>,
                statUnits: StatUnits,
                vehicle: Vehicle,
                calcCostList: List<*>,
                currencyFormatProvider: CurrencyFormatCache,
                context: Context,
                rxPref: PreferenceStore
            ): SimpleStatItem {
                // The model text goes straight from the vehicle into the value, with an empty
                // unit.
                return SimpleStatItem(dse, dse.definition.iconResId,
                    value = vehicle.model, unit = "")
            }
        // From StatCardFactories.5.kt, entry DISPLACEMENT (R.string.Displacement, R.drawable.ic_oil).
            fun displacementCard(
                dse: DisplaySettingsElem,
                calculatedStats: List<CalculatedStats>,
                statUnits: StatUnits,
                vehicle: Vehicle,
                calcCostList: List<*>,
                currencyFormatProvider: CurrencyFormatCache,
                context: Context,
                rxPref: PreferenceStore
            ): SimpleStatItem {
                // Unlike the other vehicle field cards, this one has a unit: the cm3 string
                // resource, read from the passed context on each call. The displacement number
                // becomes text with toString.
                return SimpleStatItem(dse, dse.definition.iconResId,
                    value = vehicle.displacement.toString(),
                    unit = context.getString(R.string.cm3))
            }
        // From StatCardFactories.5.kt, entry VIN (R.string.VIN, R.drawable.ic_car).
            fun vinCard(
                dse: DisplaySettingsElem,
                calculatedStats: List<CalculatedStats>,
                statUnits: StatUnits,
                vehicle: Vehicle,
                calcCostList: List<*>,
                currencyFormatProvider: CurrencyFormatCache,
                context: Context,
                rxPref: PreferenceStore
            ): SimpleStatItem {
                // The VIN is shown exactly as held on the vehicle, with an empty unit.
                return SimpleStatItem(dse,
                    position = dse.definition.iconResId,
                    value = vehicle.vin, unit = "")
            }
        // From StatCardFactories.5.kt, entry LICENSE_PLATE (R.string.LicensePlate, R.drawable.ic_license_plate).
            fun licensePlateCard(
                dse: DisplaySettingsElem,
                calculatedStats: List<CalculatedStats>,
                statUnits: StatUnits,
                vehicle: Vehicle,
                calcCostList: List<*>,
                currencyFormatProvider: CurrencyFormatCache,
                context: Context,
                rxPref: PreferenceStore
            ): SimpleStatItem {
                // The license plate card passes vehicle.licensePlate through unchanged.
                return SimpleStatItem(dse,
                    position = dse.definition.iconResId,
                    value = vehicle.licensePlate, unit = "")
            }
        // From StatCardFactories.5.kt, entry NOTE (R.string.Note, R.drawable.ic_notes).
            fun noteCard(
                dse: DisplaySettingsElem,
                calculatedStats: List<CalculatedStats>,
                statUnits: StatUnits,
                vehicle: Vehicle,
                calcCostList: List<*>,
                currencyFormatProvider: CurrencyFormatCache,
                context: Context,
                rxPref: PreferenceStore
            ): SimpleStatItem {
                // The note card shows the vehicle's note text with an empty unit.
                return SimpleStatItem(dse, dse.definition.iconResId,
                    value = vehicle.note, unit = "")
            }
        // From StatCardFactories.5.kt, entry FUEL_ECONOMY (R.string.Fuel_economy, R.drawable.ic_fuel).
            fun fuelEconomyCard(
                dse: DisplaySettingsElem,
                calculatedStats: List<CalculatedStats>,
                statUnits: StatUnits,
                vehicle: Vehicle,
                calcCostList: List<*>,
                currencyFormatProvider: CurrencyFormatCache,
                context: Context,
                rxPref: PreferenceStore
            ): SimpleStatItem {
                var value: String
                var unit: String
                // Only the first CalculatedStats is read; later entries in the list do not change
                // the card.
                val stats = calculatedStats.firstOrNull()
                // An empty stats list gives "0.0" with the petrol economy unit, so the card shows
                // zero instead of a blank.
                if (stats == null) {
                    value = "0.0"
                    // A null statsByKey is read as an empty map. A missing petrol key, or a null
                    // map, leaves the unit as an empty string.
                    val eco = (statUnits.fuelEconomyUnits.statsByKey.orEmpty() as Map<String, String>)
                    unit = eco[FuelCategory.PETROL.id] ?: ""
                } else {
                    // orEmpty turns a null economy string or unit into an empty string, so the
                    // card is blank instead of showing "null".
                    value = stats.fuelEconomyString.orEmpty()
                    unit = stats.fuelEconomyUnitString.orEmpty()
                }
                return SimpleStatItem(dse, dse.definition.iconResId,
                    value = value,
                    unit = unit)
            }

            /**
             * This uses Kotlin's lowercase() without a locale, which lowercases with the root
             * locale, unlike qualifiedName's default-locale call. With Fuel_economy "Economy" and
             * unit_mpg "MPG", the text is "Economy (mpg)".
             */
            fun fuelEconomyLabelWithUnit(context: Context): String {
                return context.getString(R.string.Fuel_economy) + " (" + context.getString(
                    R.string.unit_mpg
                ).lowercase() + ")"
            }

            /**
             * getUnit uses this for FUEL_ECONOMY. It resolves the string from the context on each
             * call, without lowercasing.
             */
            fun fuelEconomyUnit(context: Context): String {
                return context.getString(R.string.unit_mpg)
            }
        // From StatCardFactories.5.kt, entry FUEL_ECONOMY_HIGHWAY (R.string.Highway_economy, R.drawable.ic_fuel).
            fun fuelEconomyHighwayCard(
                dse: DisplaySettingsElem,
                calculatedStats: List<CalculatedStats>,
                statUnits: StatUnits,
                vehicle: Vehicle,
                calcCostList: List<*>,
                currencyFormatProvider: CurrencyFormatCache,
                context: Context,
                rxPref: PreferenceStore
            ): SimpleStatItem {
                // This has the same structure as fuelEconomyCard. Only the value field differs
                // (fuelEconomyHighwayString); the unit is still the shared fuelEconomyUnitString.
                var value: String
                var unit: String
                val stats = calculatedStats.firstOrNull()
                // When the list is empty, the highway card falls back to the petrol combined
                // economy unit, the same as the other economy cards.
                if (stats == null) {
                    value = "0.0"
                    val eco = (statUnits.fuelEconomyUnits.statsByKey.orEmpty() as Map<String, String>)
                    unit = eco[FuelCategory.PETROL.id] ?: ""
                } else {
                    value = stats.fuelEconomyHighwayString.orEmpty()
                    unit = stats.fuelEconomyUnitString.orEmpty()
                }
                return SimpleStatItem(dse, dse.definition.iconResId,
                    value = value,
                    unit = unit)
            }

            /**
             * This pairs the Fuel_economy string with the unit_highway string, lowercased with the
             * root locale, in round brackets.
             */
            fun fuelEconomyHighwayLabelWithUnit(context: Context): String {
                return context.getString(R.string.Fuel_economy) + " (" + context.getString(
                    R.string.unit_highway
                ).lowercase() + ")"
            }

            /**
             * getUnit returns this string for FUEL_ECONOMY_HIGHWAY unchanged, without the
             * lowercasing done for the label.
             */
            fun fuelEconomyHighwayUnit(context: Context): String {
                return context.getString(R.string.unit_highway)
            }
        // From StatCardFactories.5.kt, entry FUEL_ECONOMY_CITY (R.string.City_economy, R.drawable.ic_fuel).
            fun fuelEconomyCityCard(
                dse: DisplaySettingsElem,
                calculatedStats: List<CalculatedStats>,
                statUnits: StatUnits,
                vehicle: Vehicle,
                calcCostList: List<*>,
                currencyFormatProvider: CurrencyFormatCache,
                context: Context,
                rxPref: PreferenceStore
            ): SimpleStatItem {
                // The city economy card is built like fuelEconomyCard but reads
                // fuelEconomyCityString. It uses the same zero-and-petrol fallback for an empty
                // list.
                var value: String
                var unit: String
                val stats = calculatedStats.firstOrNull()
                if (stats == null) {
                    value = "0.0"
                    val eco = (statUnits.fuelEconomyUnits.statsByKey.orEmpty() as Map<String, String>)
                    unit = eco[FuelCategory.PETROL.id] ?: ""
                } else {
                    value = stats.fuelEconomyCityString.orEmpty()
                    unit = stats.fuelEconomyUnitString.orEmpty()
                }
                return SimpleStatItem(dse, dse.definition.iconResId,
                    value = value,
                    unit = unit)
            }

            /**
             * This pairs the Fuel_economy label with the root-locale lowercase unit_city text.
             */
            fun fuelEconomyCityLabelWithUnit(context: Context): String {
                return context.getString(R.string.Fuel_economy) + " (" + context.getString(
                    R.string.unit_city
                ).lowercase() + ")"
            }

            /**
             * This backs getUnit for FUEL_ECONOMY_CITY and returns the resource text as it reads.
             */
            fun fuelEconomyCityUnit(context: Context): String {
                return context.getString(R.string.unit_city)
            }
        // From StatCardFactories.5.kt, entry FUEL_ECONOMY_MAX (R.string.FuelEconomy_max, R.drawable.ic_fuel).
            fun fuelEconomyMaxCard(
                dse: DisplaySettingsElem,
                calculatedStats: List<CalculatedStats>,
                statUnits: StatUnits,
                vehicle: Vehicle,
                calcCostList: List<*>,
                currencyFormatProvider: CurrencyFormatCache,
                context: Context,
                rxPref: PreferenceStore
            ): SimpleStatItem {
                // The maximum economy card reads fuelEconomyMaxString. Its unit is
                // fuelEconomyUnitString when stats exist, otherwise the petrol economy unit.
                var value: String
                var unit: String
                val stats = calculatedStats.firstOrNull()
                if (stats == null) {
                    value = "0.0"
                    val eco = (statUnits.fuelEconomyUnits.statsByKey.orEmpty() as Map<String, String>)
                    unit = eco[FuelCategory.PETROL.id] ?: ""
                } else {
                    value = stats.fuelEconomyMaxString.orEmpty()
                    unit = stats.fuelEconomyUnitString.orEmpty()
                }
                return SimpleStatItem(dse, dse.definition.iconResId,
                    value = value,
                    unit = unit)
            }

            /**
             * This pairs the Fuel_economy label with the lowercased unit_max string.
             */
            fun fuelEconomyMaxLabelWithUnit(context: Context): String {
                return context.getString(R.string.Fuel_economy) + " (" + context.getString(
                    R.string.unit_max
                ).lowercase() + ")"
            }

            /**
             * This is the unit that getUnit reports for FUEL_ECONOMY_MAX.
             */
            fun fuelEconomyMaxUnit(context: Context): String {
                return context.getString(R.string.unit_max)
            }
        // From StatCardFactories.5.kt, entry FUEL_ECONOMY_MIN (R.string.FuelEconomy_min, R.drawable.ic_fuel).
            fun fuelEconomyMinCard(
                dse: DisplaySettingsElem,
                calculatedStats: List<CalculatedStats>,
                statUnits: StatUnits,
                vehicle: Vehicle,
                calcCostList: List<*>,
                currencyFormatProvider: CurrencyFormatCache,
                context: Context,
                rxPref: PreferenceStore
            ): SimpleStatItem {
                // This is built like the other economy cards, from fuelEconomyMinString. No unit
                // or label-with-unit helper goes with it, so the enum methods fall back to their
                // defaults for FUEL_ECONOMY_MIN.
                var value: String
                var unit: String
                val stats = calculatedStats.firstOrNull()
                if (stats == null) {
                    value = "0.0"
                    val eco = (statUnits.fuelEconomyUnits.statsByKey.orEmpty() as Map<String, String>)
                    unit = eco[FuelCategory.PETROL.id] ?: ""
                } else {
                    value = stats.fuelEconomyMinString.orEmpty()
                    unit = stats.fuelEconomyUnitString.orEmpty()
                }
                return SimpleStatItem(dse, dse.definition.iconResId,
                    value = value,
                    unit = unit)
            }
        // From StatCardFactories.5.kt, entry FUEL_CONSUMPTION (R.string.FuelConsumption, R.drawable.ic_fuel).
            fun fuelConsumptionCard(
                dse: DisplaySettingsElem,
                calculatedStats: List<CalculatedStats>,
                statUnits: StatUnits,
                vehicle: Vehicle,
                calcCostList: List<*>,
                currencyFormatProvider: CurrencyFormatCache,
                context: Context,
                rxPref: PreferenceStore
            ): SimpleStatItem {
                // This reads the consumption fields. In the empty case it uses the
                // fuelConsumptionUnits map instead of fuelEconomyUnits, so the zero appears in the
                // petrol consumption unit.
                var value: String
                var unit: String
                val stats = calculatedStats.firstOrNull()
                if (stats == null) {
                    value = "0.0"
                    val eco = (statUnits.fuelConsumptionUnits.statsByKey.orEmpty() as Map<String, String>)
                    unit = eco[FuelCategory.PETROL.id] ?: ""
                } else {
                    // Value and unit both come from the first stats entry, so a stats object with
                    // a value but no unit string shows the number with an empty unit.
                    value = stats.fuelConsumptionString.orEmpty()
                    unit = stats.fuelConsumptionUnitString.orEmpty()
                }
                return SimpleStatItem(dse, dse.definition.iconResId,
                    value = value,
                    unit = unit)

            }

            /**
             * The consumption label pairs FuelConsumption with the lowercased unit_mpg string, the
             * same unit resource the combined economy label uses.
             */
            fun fuelConsumptionLabelWithUnit(context: Context): String {
                return context.getString(R.string.FuelConsumption) + " (" + context.getString(
                    R.string.unit_mpg
                ).lowercase() + ")"
            }
        // From StatCardFactories.5.kt, entry FUEL_CONSUMPTION_MAX (R.string.FuelConsumption_max, R.drawable.ic_fuel).
            fun fuelConsumptionMaxCard(
                dse: DisplaySettingsElem,
                calculatedStats: List<CalculatedStats>,
                statUnits: StatUnits,
                vehicle: Vehicle,
                calcCostList: List<*>,
                currencyFormatProvider: CurrencyFormatCache,
                context: Context,
                rxPref: PreferenceStore
            ): SimpleStatItem {
                // The maximum consumption card reads fuelConsumptionMaxString and falls back to
                // the petrol consumption unit when the list is empty.
                var value: String
                var unit: String
                val stats = calculatedStats.firstOrNull()
                if (stats == null) {
                    value = "0.0"
                    val eco = (statUnits.fuelConsumptionUnits.statsByKey.orEmpty() as Map<String, String>)
                    unit = eco[FuelCategory.PETROL.id] ?: ""
                } else {
                    value = stats.fuelConsumptionMaxString.orEmpty()
                    unit = stats.fuelConsumptionUnitString.orEmpty()
                }
                return SimpleStatItem(dse, dse.definition.iconResId,
                    value = value,
                    unit = unit)

            }
        // From StatCardFactories.5.kt, entry COST (R.string.Costs, R.drawable.ic_money).
            // This resolves the same resource as labelResourceId, so the result matches the shared
            // getLabel.
            fun costLabel(context: Context): String {
                return context.getString(R.string.Costs)
            }

            /**
             * This delegates to createCostItem; apart from dse and the costs list, its arguments
             * are not read.
             */
            fun costCard(
                dse: DisplaySettingsElem,
                calculatedStats: List<CalculatedStats>,
                statUnits: StatUnits,
                vehicle: Vehicle,
                calcCostList: List<*>,
                currencyFormatProvider: CurrencyFormatCache,
                context: Context,
                rxPref: PreferenceStore
            ): SimpleStatItem {
                return createCostItem(calcCostList, dse)
            }

            /**
             * This builds the Costs label with the root-locale lowercase unit_cost text in round
             * brackets.
             */
            fun costLabelWithUnit(context: Context): String {
                return context.getString(R.string.Costs) + " (" + context.getString(
                    R.string.unit_cost
                ).lowercase() + ")"
            }

            /**
             * This returns the unit_cost string as it reads.
             */
            fun costUnit(context: Context): String {
                return context.getString(R.string.unit_cost)
            }

        // From StatCardFactories.2.kt.
        private fun stringForResource(resId: Int, context: Context): String {
            // This is a thin wrapper over Context.getString with the arguments in the opposite
            // order.
            return context.getString(resId)
        }

        /**
         * This takes the stats as List<*> instead of List<CalculatedStats>, so it accepts any
         * list. Only the costs list and dse go on to createCostItem.
         */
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
            return createCostItem(calcCostList, dse)
        }

        /**
         * This builds "A (b)": the string for the first id, then the string for the second id
         * lowercased with the default locale, in round brackets. It is the same form as
         * qualifiedName, but with numeric ids.
         */
        private fun titleFor2131951935(context: Context): String {
            return "${context.getString(2131951958)} (${context.getString(2131951935).lowercase(Locale.getDefault())})"
        }

        /**
         * This returns the qualifier string alone, without the group text and without lowercasing.
         */
        private fun shortTitleFor2131951935(context: Context): String {
            return context.getString(2131951935)
        }

        /**
         * This returns one string resource, looked up by its numeric id.
         */
        private fun shortTitleFor2131952722(context: Context): String {
            return context.getString(2131952722)
        }

        /**
         * This delegates to createCostItem. The card is chosen by dse's definition, not by
         * anything in this function.
         */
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
            return createCostItem(calcCostList, dse)
        }

        /**
         * This uses the same two-part form as the title above, with a different group string and
         * the qualifier lowercased in the default locale.
         */
        private fun titleFor2131952723(context: Context): String {
            return "${context.getString(2131952562)} (${context.getString(2131952723).lowercase(Locale.getDefault())})"
        }

        private fun shortTitleFor2131952723(context: Context): String {
            return context.getString(2131952723)
        }

        /**
         * This is another delegate to createCostItem, so the result depends only on the costs list
         * and the settings definition.
         */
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
            return createCostItem(calcCostList, dse)
        }

        /**
         * Unlike the titles above, this one keeps the qualifier's case. There is no lowercase
         * call, so the bracketed text appears exactly as the resource reads.
         */
        private fun titleFor2131952192(context: Context): String {
            return "${context.getString(2131952562)} (${context.getString(2131952192)})"
        }

        private fun shortTitleFor2131952192(context: Context): String {
            return context.getString(2131952192)
        }

        /**
         * This returns only the group string, which is the first part of the title above.
         */
        private fun groupTitleFor2131952192(context: Context): String {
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
            return createCostItem(calcCostList, dse)
        }

        /**
         * This has the same unlowercased form as the title built just above, with another
         * qualifier.
         */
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
            return createCostItem(calcCostList, dse)
        }

        /**
         * The qualifier again keeps its case, inside round brackets after the shared group string.
         */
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
            return createCostItem(calcCostList, dse)
        }

        /**
         * This returns one group string on its own, with no qualifier.
         */
        private fun titleFor2131951957(context: Context): String {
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
            return createCostItem(calcCostList, dse)
        }

        /**
         * The group string is followed by the default-locale lowercase qualifier in brackets.
         */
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
            return createCostItem(calcCostList, dse)
        }

        /**
         * This has the same shape as the title above, with a different qualifier string.
         */
        private fun titleFor2131951957With2131952722(context: Context): String {
            return "${context.getString(2131951957)} (${context.getString(2131952722).lowercase(Locale.getDefault())})"
        }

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
            return createCostItem(calcCostList, dse)
        }

        // From StatCardFactories.3.kt.

        private fun labelFuelUnit(context: Context): String =
            "${context.getString(2131951957)} (${context.getString(2131952723).lowercase(Locale.getDefault())})"

        /**
         * This returns the qualifier string alone, as the resource reads.
         */
        private fun labelFuelUnitPlain(context: Context): String =
            context.getString(2131952723)

        /**
         * This delegates to createCostItem; no other argument is read.
         */
        private fun createExpenseItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem = createCostItem(calcCostList, dse)

        /**
         * This has no lowercasing, so the bracketed text keeps the resource's own case.
         */
        private fun labelTireSet(context: Context): String =
            "${context.getString(2131951957)} (${context.getString(2131952192)})"

        private fun labelTireSetBase(context: Context): String =
            context.getString(2131952192)

        /**
         * This returns the group string alone.
         */
        private fun labelTotalCost(context: Context): String =
            context.getString(2131951957)

        /**
         * Its card comes from createCostItem, so the value depends only on the costs list and dse.
         */
        private fun createReminderItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem = createCostItem(calcCostList, dse)

        /**
         * The qualifier is kept as written, inside round brackets after the group string.
         */
        private fun labelOdometer(context: Context): String =
            "${context.getString(2131951957)} (${context.getString(2131952856)})"

        private fun labelOdometerBase(context: Context): String =
            context.getString(2131952856)

        private fun labelTotalCostBase(context: Context): String =
            context.getString(2131951957)

        /**
         * This is another delegate to createCostItem.
         */
        private fun createInsuranceItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem = createCostItem(calcCostList, dse)

        /**
         * This pairs the group string with an unlowercased qualifier in round brackets.
         */
        private fun labelOwnershipCost(context: Context): String =
            "${context.getString(2131951957)} (${context.getString(2131951831)})"

        private fun labelOwnershipCostBase(context: Context): String =
            context.getString(2131951831)

        private fun labelTotalCostAlt(context: Context): String =
            context.getString(2131951957)

        /**
         * This delegates to createCostItem, like the builders around it.
         */
        private fun createRegistrationItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem = createCostItem(calcCostList, dse)

        /**
         * FUEL_CONSUMPTION_CITY uses this. It reads fuelConsumptionCityString and the consumption
         * unit from the first stats entry. An empty list gives "0.0" with the petrol unit from
         * fuelConsumptionUnits, or an empty unit if that map has no petrol key.
         */
        private fun createAverageCard(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem {
            val calc = calculatedStats.firstOrNull()

            // Both branches produce a Pair that is destructured into cash and consumptionUnit. The
            // stats fields can be null, which is why orEmpty is applied when the item is built.
            val (cash, consumptionUnit) = if (calc != null) {
                calc.fuelConsumptionCityString to calc.fuelConsumptionUnitString
            } else {
                "0.0" to ((statUnits.fuelConsumptionUnits.statsByKey.orEmpty() as Map<String, String>)[
                    FuelCategories.FuelCategory.PETROL.id
                ] ?: "")
            }

            // The named arguments fill the same parameters as the positional calls elsewhere:
            // settings element, icon id as position, value and unit.
            return SimpleStatItem(
                displaySettingsElem = dse,
                position = dse.definition.iconResId,
                value = cash.orEmpty(),
                unit = consumptionUnit.orEmpty()
            )
        }

        /**
         * This returns one string resource; the function below returns the same one.
         */
        private fun labelFuelTotal(context: Context): String =
            context.getString(2131951956)

        private fun labelFuelTotalAlt(context: Context): String =
            context.getString(2131951956)

        /**
         * This delegates to createCostItem, and the stats, units, vehicle, currency and preference
         * arguments are ignored.
         */
        private fun createFuelCostItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem = createCostItem(calcCostList, dse)

        /**
         * The group string is followed by the default-locale lowercase qualifier.
         */
        private fun labelPartsCost(context: Context): String =
            "${context.getString(2131951964)} (${context.getString(2131952724).lowercase(Locale.getDefault())})"

        private fun labelPartsCostBase(context: Context): String =
            context.getString(2131952724)

        /**
         * Despite its name, this delegates to createCostItem, like the other builders in this
         * section.
         */
        private fun createAverageItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem = createCostItem(calcCostList, dse)

        /**
         * This has the same form as the label above, with a different qualifier.
         */
        private fun labelOilCost(context: Context): String =
            "${context.getString(2131951964)} (${context.getString(2131952722).lowercase(Locale.getDefault())})"

        private fun labelOilCostBase(context: Context): String =
            context.getString(2131952722)

        /**
         * This delegates to createCostItem.
         */
        private fun createStatItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem = createCostItem(calcCostList, dse)

        /**
         * This is the two-part label form with the qualifier lowercased in the default locale.
         */
        private fun labelTripCost(context: Context): String =
            "${context.getString(2131951964)} (${context.getString(2131952723).lowercase(Locale.getDefault())})"

        /**
         * This pairs another group string with a lowercased qualifier in round brackets.
         */
        private fun labelCashCost(context: Context): String =
            "${context.getString(2131951958)} (${context.getString(2131952678).lowercase(Locale.getDefault())})"

        private fun labelTripCostBase(context: Context): String =
            context.getString(2131952723)

        /**
         * This returns createCostItem's card for the given settings element.
         */
        private fun createTripCostItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem = createCostItem(calcCostList, dse)

        /**
         * This label keeps the qualifier's case inside the brackets.
         */
        private fun labelLongestTrip(context: Context): String =
            "${context.getString(2131951964)} (${context.getString(2131952192)})"

        private fun labelLongestTripBase(context: Context): String =
            context.getString(2131952192)

        private fun labelLongestTripAlt(context: Context): String =
            context.getString(2131951956)

        /**
         * This delegates to createCostItem.
         */
        private fun createLongestTripItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem = createCostItem(calcCostList, dse)

        /**
         * The qualifier is shown as the resource reads, after the group string.
         */
        private fun labelInsuranceCost(context: Context): String =
            "${context.getString(2131951964)} (${context.getString(2131952856)})"

        private fun labelInsuranceCostBase(context: Context): String =
            context.getString(2131952856)

        private fun labelInsuranceCostAlt(context: Context): String =
            context.getString(2131951956)

        /**
         * This delegates to createCostItem.
         */
        private fun createInsuranceCostItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem = createCostItem(calcCostList, dse)

        private fun labelCashCostBase(context: Context): String =
            context.getString(2131952678)

        /**
         * This is an unlowercased two-part label.
         */
        private fun labelRegistrationCost(context: Context): String =
            "${context.getString(2131951964)} (${context.getString(2131951831)})"

        private fun labelRegistrationCostBase(context: Context): String =
            context.getString(2131951831)

        private fun labelRegistrationCostAlt(context: Context): String =
            context.getString(2131951956)

        /**
         * This delegates to createCostItem.
         */
        private fun createRegistrationCostItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem = createCostItem(calcCostList, dse)

        /**
         * The qualifier is lowercased with the default locale before it is bracketed.
         */
        private fun labelFuelEfficiency(context: Context): String =
            "${context.getString(2131951964)} (${context.getString(2131951845).lowercase(Locale.getDefault())})"

        /**
         * This builds the cost-per-consumption-distance card for FILL_COST_PER_DISTANCE. With
         * stats, the value and unit are the cash consumption strings. Without stats, the value is
         * zero formatted in the vehicle's currency and the unit is "/" plus the stat units' cash
         * consumption distance unit, for example "/km" when that unit reads "km".
         */
        private fun createFuelEconomyItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem {
            // As in the other builders, only the first stats entry is used; its absence chooses
            // the formatted-zero branch below.
            val calc = calculatedStats.firstOrNull()

            val (cash, consumptionUnit) = if (calc != null) {
                calc.cashConsumptionString to calc.cashConsumptionUnitString
            } else {
                // currencyFormatFor receives the vehicle's ISO currency symbol, and the returned
                // format renders 0.0, so the zero carries that currency's formatting.
                currencyFormatProvider
                    .currencyFormatFor(vehicle.currencyIsoSymbol)
                    .format(0.0) to "/${statUnits.cashConsumptionUnits.cashConsumptionDistanceUnit}"
            }

            // This is the only card built in this file with a note, and enabled is passed as null
            // explicitly. The note reads both preferences through get() on each call, so it
            // reflects their current values.
            return SimpleStatItem(
                displaySettingsElem = dse,
                position = dse.definition.iconResId,
                value = cash.orEmpty(),
                unit = consumptionUnit.orEmpty(),
                enabled = null,
                // per the consumption distance (amount and unit), e.g. "100 km"
                note = "${rxPref.getConsumptionTimes().get()} " +
                    UnitFormatter.getLocalizedDistanceUnit(context, rxPref.getConsumptionDistancePref().get())
            )
        }

        private fun labelFuelEconomy(context: Context): String =
            context.getString(2131951867)

        /**
         * This delegates to createCostItem.
         */
        private fun createOwnershipItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore
        ): SimpleStatItem = createCostItem(calcCostList, dse)

        /**
         * This pairs another group string with the default-locale lowercase qualifier.
         */
        private fun labelFuelEconomyUnit(context: Context): String =
            "${context.getString(2131951867)} (${context.getString(2131952724).lowercase(Locale.getDefault())})"

        private fun labelFuelEconomyUnitBase(context: Context): String =
            context.getString(2131952724)

        // From StatCardFactories.4.kt.

        // Resource text in lower case, used as the qualifier in brackets after a label.
        private fun getLowerResourceString(context: Context, resId: Int): String =
            context.getString(resId).lowercase()

        /**
         * This is a lambda property, not a function, and FUEL_CONSUMPTION_MIN's provider invokes
         * it with call syntax. stats?.let produces a Pair whenever a first element exists, so the
         * run block supplies the fallback only for an empty list. The item is built from
         * fuelConsumptionMinString and the consumption unit.
         */
        private val fuelConsumptionValueFactory =
            { dse: DisplaySettingsElem,
              calculatedStats: List<CalculatedStats>,
              statUnits: StatUnits,
              vehicle: Vehicle,
              calcCostList: List<*>,
              currencyFormatProvider: CurrencyFormatCache,
              context: Context,
              rxPref: PreferenceStore ->
                val stats = calculatedStats.firstOrNull()
                val (value, unit) =
                    stats?.let { it.fuelConsumptionMinString to it.fuelConsumptionUnitString } ?:
                    run {
                        // Without any stats, show zero in the petrol unit.
                        val unit = (statUnits.fuelConsumptionUnits.statsByKey.orEmpty() as Map<String, String>)[FuelCategories.FuelCategory.PETROL.id] ?: ""
                        "0.0" to unit
                    }
                SimpleStatItem(dse, dse.definition.iconResId, value.orEmpty(), unit.orEmpty())
            }

        /**
         * This builds the group string and then the second string, lowercased through
         * getLowerResourceString with the root locale, in round brackets.
         */
        private val fuelConsumptionValueCal_labelProvider =
            { context: Context ->
                "${context.getString(2131951958)} " +
                        "(${getLowerResourceString(context, 2131952677)})"
            }

        /**
         * This returns the qualifier string as the resource reads.
         */
        private val fuelConsumptionValueCal_unitProvider =
            { context: Context -> context.getString(2131952677) }

        /**
         * This gives the same result as calling createCostItem directly; the other six lambda
         * parameters are not read.
         */
        private val cost1867_2722ValueCal = { dse: DisplaySettingsElem, calculatedStats: List<CalculatedStats>, statUnits: StatUnits, vehicle: Vehicle, calcCostList: List<*>, currencyFormatProvider: CurrencyFormatCache, context: Context, rxPref: PreferenceStore ->
            createCostItem(calcCostList, dse)
        }

        /**
         * This pairs a group string with a root-locale lowercase qualifier.
         */
        private val cost1867_2722ValueCal_labelProvider =
            { context: Context ->
                "${context.getString(2131951867)} " +
                        "(${getLowerResourceString(context, 2131952722)})"
            }

        private val cost1867_2722ValueCal_unitProvider =
            { context: Context -> context.getString(2131952722) }

        /**
         * This delegates to createCostItem, so it has the same lookup by settings definition.
         */
        private val cost1867_2723ValueCal = { dse: DisplaySettingsElem, calculatedStats: List<CalculatedStats>, statUnits: StatUnits, vehicle: Vehicle, calcCostList: List<*>, currencyFormatProvider: CurrencyFormatCache, context: Context, rxPref: PreferenceStore ->
            createCostItem(calcCostList, dse)
        }

        private val cost1867_2723ValueCal_labelProvider =
            { context: Context ->
                "${context.getString(2131951867)} " +
                        "(${getLowerResourceString(context, 2131952723)})"
            }

        private val cost1867_2723ValueCal_unitProvider =
            { context: Context -> context.getString(2131952723) }

        /**
         * This also delegates to createCostItem.
         */
        private val costInsuranceValueCal = { dse: DisplaySettingsElem, calculatedStats: List<CalculatedStats>, statUnits: StatUnits, vehicle: Vehicle, calcCostList: List<*>, currencyFormatProvider: CurrencyFormatCache, context: Context, rxPref: PreferenceStore ->
            createCostItem(calcCostList, dse)
        }

        /**
         * Here the qualifier is not lowercased, unlike the label providers above it.
         */
        private val costInsuranceValueCal_labelProvider2 =
            { context: Context ->
                "${context.getString(2131951867)} (${context.getString(2131952192)})"
            }

        private val costInsuranceValueCal_unitProvider2 =
            { context: Context -> context.getString(2131952192) }

        /**
         * This returns the group string alone.
         */
        private val costInsuranceValueCal_labelProvider =
            { context: Context -> context.getString(2131951867) }

        /**
         * This lambda delegates to createCostItem.
         */
        private val costMaintenanceValueCal = { dse: DisplaySettingsElem, calculatedStats: List<CalculatedStats>, statUnits: StatUnits, vehicle: Vehicle, calcCostList: List<*>, currencyFormatProvider: CurrencyFormatCache, context: Context, rxPref: PreferenceStore ->
            createCostItem(calcCostList, dse)
        }

        /**
         * This is an unlowercased qualifier in round brackets after the group string.
         */
        private val costMaintenanceValueCal_labelProvider =
            { context: Context ->
                "${context.getString(2131951867)} (${context.getString(2131952856)})"
            }

        private val costMaintenanceValueCal_unitProvider =
            { context: Context -> context.getString(2131952856) }

        private val costMaintenanceFilterValueCal_labelProvider =
            { context: Context -> context.getString(2131951867) }

        /**
         * This delegates to createCostItem.
         */
        private val costBillValueCal = { dse: DisplaySettingsElem, calculatedStats: List<CalculatedStats>, statUnits: StatUnits, vehicle: Vehicle, calcCostList: List<*>, currencyFormatProvider: CurrencyFormatCache, context: Context, rxPref: PreferenceStore ->
            createCostItem(calcCostList, dse)
        }

        /**
         * This keeps the qualifier's case inside the brackets.
         */
        private val costBillValueCal_labelProvider2 =
            { context: Context ->
                "${context.getString(2131951867)} (${context.getString(2131951831)})"
            }

        private val costBillValueCal_unitProvider2 =
            { context: Context -> context.getString(2131951831) }

        private val costBillValueCal_labelProvider =
            { context: Context -> context.getString(2131951867) }

        /**
         * This delegates to createCostItem.
         */
        private val cost2291ValueCal = { dse: DisplaySettingsElem, calculatedStats: List<CalculatedStats>, statUnits: StatUnits, vehicle: Vehicle, calcCostList: List<*>, currencyFormatProvider: CurrencyFormatCache, context: Context, rxPref: PreferenceStore ->
            createCostItem(calcCostList, dse)
        }

        /**
         * This returns one string resource by numeric id.
         */
        private val cost2291ValueCal_labelProvider =
            { context: Context -> context.getString(2131952291) }

        /**
         * This is another createCostItem delegate.
         */
        private val cost2353_2724ValueCal = { dse: DisplaySettingsElem, calculatedStats: List<CalculatedStats>, statUnits: StatUnits, vehicle: Vehicle, calcCostList: List<*>, currencyFormatProvider: CurrencyFormatCache, context: Context, rxPref: PreferenceStore ->
            createCostItem(calcCostList, dse)
        }

        /**
         * This pairs a group string with a root-locale lowercase qualifier.
         */
        private val cost2353_2724ValueCal_labelProvider =
            { context: Context ->
                "${context.getString(2131952353)} " +
                        "(${getLowerResourceString(context, 2131952724)})"
            }

        private val cost2353_2724ValueCal_unitProvider =
            { context: Context -> context.getString(2131952724) }

        private val cost2353_2722ValueCal = { dse: DisplaySettingsElem, calculatedStats: List<CalculatedStats>, statUnits: StatUnits, vehicle: Vehicle, calcCostList: List<*>, currencyFormatProvider: CurrencyFormatCache, context: Context, rxPref: PreferenceStore ->
            createCostItem(calcCostList, dse)
        }

        private val cost2353_2722ValueCal_labelProvider =
            { context: Context ->
                "${context.getString(2131952353)} " +
                        "(${getLowerResourceString(context, 2131952722)})"
            }

        private val cost2353_2722ValueCal_unitProvider =
            { context: Context -> context.getString(2131952722) }

        /**
         * This delegates to createCostItem.
         */
        private val cost2353_2723ValueCal = { dse: DisplaySettingsElem, calculatedStats: List<CalculatedStats>, statUnits: StatUnits, vehicle: Vehicle, calcCostList: List<*>, currencyFormatProvider: CurrencyFormatCache, context: Context, rxPref: PreferenceStore ->
            createCostItem(calcCostList, dse)
        }

        private val cost2353_2723ValueCal_labelProvider =
            { context: Context ->
                "${context.getString(2131952353)} " +
                        "(${getLowerResourceString(context, 2131952723)})"
            }

        private val cost2353_2723ValueCal_unitProvider =
            { context: Context -> context.getString(2131952723) }

        /**
         * This has the same body as cost2291ValueCal above: a createCostItem delegate.
         */
        private val cost2291ValueCal2 = { dse: DisplaySettingsElem, calculatedStats: List<CalculatedStats>, statUnits: StatUnits, vehicle: Vehicle, calcCostList: List<*>, currencyFormatProvider: CurrencyFormatCache, context: Context, rxPref: PreferenceStore ->
            createCostItem(calcCostList, dse)
        }

        private val cost2291ValueCal2_labelProvider =
            { context: Context -> context.getString(2131952291) }

        /**
         * This is a createCostItem delegate.
         */
        private val cost2351_2724ValueCal = { dse: DisplaySettingsElem, calculatedStats: List<CalculatedStats>, statUnits: StatUnits, vehicle: Vehicle, calcCostList: List<*>, currencyFormatProvider: CurrencyFormatCache, context: Context, rxPref: PreferenceStore ->
            createCostItem(calcCostList, dse)
        }

        /**
         * This label uses a different group string, with the qualifier lowercased through
         * getLowerResourceString.
         */
        private val cost2351_2724ValueCal_labelProvider =
            { context: Context ->
                "${context.getString(2131952351)} " +
                        "(${getLowerResourceString(context, 2131952724)})"
            }

        private val cost2351_2724ValueCal_unitProvider =
            { context: Context -> context.getString(2131952724) }

        private val cost2351_2722ValueCal = { dse: DisplaySettingsElem, calculatedStats: List<CalculatedStats>, statUnits: StatUnits, vehicle: Vehicle, calcCostList: List<*>, currencyFormatProvider: CurrencyFormatCache, context: Context, rxPref: PreferenceStore ->
            createCostItem(calcCostList, dse)
        }

        private val cost2351_2722ValueCal_labelProvider =
            { context: Context ->
                "${context.getString(2131952351)} " +
                        "(${getLowerResourceString(context, 2131952722)})"
            }

        private val cost2351_2722ValueCal_unitProvider =
            { context: Context -> context.getString(2131952722) }

        /**
         * This delegates to createCostItem.
         */
        private val cost2351_2723ValueCal = { dse: DisplaySettingsElem, calculatedStats: List<CalculatedStats>, statUnits: StatUnits, vehicle: Vehicle, calcCostList: List<*>, currencyFormatProvider: CurrencyFormatCache, context: Context, rxPref: PreferenceStore ->
            createCostItem(calcCostList, dse)
        }

        private val cost2351_2723ValueCal_labelProvider =
            { context: Context ->
                "${context.getString(2131952351)} " +
                        "(${getLowerResourceString(context, 2131952723)})"
            }

        private val cost2351_2723ValueCal_unitProvider =
            { context: Context -> context.getString(2131952723) }

        /**
         * This is the plain createCostItem delegate, with no paired label or unit provider.
         */
        private val costValueCal = { dse: DisplaySettingsElem, calculatedStats: List<CalculatedStats>, statUnits: StatUnits, vehicle: Vehicle, calcCostList: List<*>, currencyFormatProvider: CurrencyFormatCache, context: Context, rxPref: PreferenceStore ->
            createCostItem(calcCostList, dse)
        }

        /**
         * NAME uses this. It shows vehicle.name with an empty unit and ignores the stats, costs,
         * currency and preference arguments.
         */
        private val vehicleNameFactory =
            { dse: DisplaySettingsElem,
              calculatedStats: List<CalculatedStats>,
              statUnits: StatUnits,
              vehicle: Vehicle,
              calcCostList: List<*>,
              currencyFormatProvider: CurrencyFormatCache,
              context: Context,
              rxPref: PreferenceStore ->
                SimpleStatItem(dse, dse.definition.iconResId, vehicle.name, "")
            }

        // From StatCardFactories.6.kt.

        private fun totalCostMileageItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore,
        ): SimpleStatItem? = createCostItem(calcCostList, dse)

        /**
         * Here the qualifier is lowercased with the default locale, as in qualifiedName.
         */
        private fun totalCostMileageLabel(context: Context) =
            "${context.getString(2131952532)} (${
                context.getString(2131952722).lowercase(Locale.getDefault())
            })"

        /**
         * This returns the qualifier alone.
         */
        private fun totalCostMileageHint(context: Context) = context.getString(2131952722)

        /**
         * This delegates to createCostItem; its nullable return type always receives an item.
         */
        private fun totalCostTimeItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore,
        ): SimpleStatItem? = createCostItem(calcCostList, dse)

        /**
         * This is the same form as the mileage label, with a different qualifier.
         */
        private fun totalCostTimeLabel(context: Context) =
            "${context.getString(2131952532)} (${
                context.getString(2131952723).lowercase(Locale.getDefault())
            })"

        private fun totalCostTimeHint(context: Context) = context.getString(2131952723)

        /**
         * This delegates to createCostItem.
         */
        private fun totalCostFuelItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore,
        ): SimpleStatItem? = createCostItem(calcCostList, dse)

        /**
         * The qualifier keeps its case here.
         */
        private fun totalCostFuelLabel(context: Context) =
            "${context.getString(2131952532)} (${context.getString(2131952192)})"

        /**
         * This returns the string for its single id.
         */
        private fun summaryHint(context: Context) = context.getString(2131951936)

        private fun totalCostFuelHint(context: Context) = context.getString(2131952192)

        private fun totalCostEnergyTitle(context: Context) = context.getString(2131952532)

        /**
         * This delegates to createCostItem.
         */
        private fun totalCostEnergyItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore,
        ): SimpleStatItem? = createCostItem(calcCostList, dse)

        /**
         * This is an unlowercased qualifier in brackets.
         */
        private fun totalCostEnergyLabel(context: Context) =
            "${context.getString(2131952532)} (${context.getString(2131952856)})"

        private fun totalCostEnergyHint(context: Context) = context.getString(2131952856)

        private fun totalCostLsdTitle(context: Context) = context.getString(2131952532)

        /**
         * This delegates to createCostItem.
         */
        private fun totalCostLsdItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore,
        ): SimpleStatItem? = createCostItem(calcCostList, dse)

        /**
         * This keeps the qualifier's case inside the round brackets.
         */
        private fun totalCostLsdLabel(context: Context) =
            "${context.getString(2131952532)} (${context.getString(2131951831)})"

        private fun totalCostLsdHint(context: Context) = context.getString(2131951831)

        private fun totalCostTitle(context: Context) = context.getString(2131952532)

        /**
         * This delegates to createCostItem.
         */
        private fun totalCostItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore,
        ): SimpleStatItem? = createCostItem(calcCostList, dse)

        /**
         * This returns the group string used by the unit cost labels below.
         */
        private fun unitCostDistanceTitle(context: Context) = context.getString(2131952620)

        /**
         * This delegates to createCostItem.
         */
        private fun unitCostDistanceItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore,
        ): SimpleStatItem? = createCostItem(calcCostList, dse)

        /**
         * The qualifier is lowercased with the default locale.
         */
        private fun unitCostDistanceLabel(context: Context) =
            "${context.getString(2131952620)} (${
                context.getString(2131952724).lowercase(Locale.getDefault())
            })"

        private fun unitCostDistanceHint(context: Context) = context.getString(2131952724)

        /**
         * This delegates to createCostItem.
         */
        private fun unitCostMileageItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore,
        ): SimpleStatItem? = createCostItem(calcCostList, dse)

        /**
         * This is the same form as the label above, with another qualifier.
         */
        private fun unitCostMileageLabel(context: Context) =
            "${context.getString(2131952620)} (${
                context.getString(2131952722).lowercase(Locale.getDefault())
            })"

        private fun unitCostMileageHint(context: Context) = context.getString(2131952722)

        /**
         * This delegates to createCostItem.
         */
        private fun unitCostTimeItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore,
        ): SimpleStatItem? = createCostItem(calcCostList, dse)

        /**
         * This lowercases the qualifier with the default locale before bracketing it.
         */
        private fun unitCostTimeLabel(context: Context) =
            "${context.getString(2131952620)} (${
                context.getString(2131952723).lowercase(Locale.getDefault())
            })"

        private fun unitCostTimeHint(context: Context) = context.getString(2131952723)

        /**
         * This delegates to createCostItem.
         */
        private fun unitCostFuelItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore,
        ): SimpleStatItem? = createCostItem(calcCostList, dse)

        /**
         * This keeps the qualifier as written.
         */
        private fun unitCostFuelLabel(context: Context) =
            "${context.getString(2131952620)} (${context.getString(2131952192)})"

        private fun unitCostFuelHint(context: Context) = context.getString(2131952192)

        private fun unitCostEnergyTitle(context: Context) = context.getString(2131952620)

        /**
         * This delegates to createCostItem.
         */
        private fun unitCostEnergyItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore,
        ): SimpleStatItem? = createCostItem(calcCostList, dse)

        /**
         * This is an unlowercased qualifier after the group string.
         */
        private fun unitCostEnergyLabel(context: Context) =
            "${context.getString(2131952620)} (${context.getString(2131952856)})"

        private fun unitCostEnergyHint(context: Context) = context.getString(2131952856)

        private fun unitCostLsdTitle(context: Context) = context.getString(2131952620)

        /**
         * This delegates to createCostItem.
         */
        private fun unitCostLsdItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore,
        ): SimpleStatItem? = createCostItem(calcCostList, dse)

        // Falls back to "0.0" with the petrol consumption unit when no stat is available.
        private fun fuelConsumptionItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore,
        ): SimpleStatItem? {
            // FUEL_CONSUMPTION_HIGHWAY uses this. A first stats entry gives the highway
            // consumption string and unit as a Pair; an empty list gives "0.0" with the petrol
            // consumption unit. The nullable return type is never used for null, because the body
            // always builds an item.
            val (first, second) = calculatedStats.firstOrNull()
                ?.let { Pair(it.fuelConsumptionHighwayString, it.fuelConsumptionUnitString) }
                ?: Pair(
                    "0.0",
                    (statUnits.fuelConsumptionUnits.statsByKey.orEmpty() as Map<String, String>)[FuelCategories.FuelCategory.PETROL.id] ?: ""
                )

            // The arguments are passed by name in a different order from the other builders. Each
            // is a plain read, so the evaluation order does not matter.
            return SimpleStatItem(
                value = first.orEmpty(),
                unit = second.orEmpty(),
                position = dse.definition.iconResId,
                displaySettingsElem = dse,
            )
        }

        /**
         * The qualifier keeps its case inside the brackets.
         */
        private fun unitCostLsdLabel(context: Context) =
            "${context.getString(2131952620)} (${context.getString(2131951831)})"

        private fun unitCostLsdHint(context: Context) = context.getString(2131951831)

        private fun unitCostTitle(context: Context) = context.getString(2131952620)

        /**
         * This delegates to createCostItem.
         */
        private fun unitCostItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore,
        ): SimpleStatItem? = createCostItem(calcCostList, dse)

        /**
         * This returns one group string alone.
         */
        private fun runningCostDistanceTitle(context: Context) = context.getString(2131952562)

        /**
         * This delegates to createCostItem.
         */
        private fun runningCostDistanceItem(
            dse: DisplaySettingsElem,
            calculatedStats: List<CalculatedStats>,
            statUnits: StatUnits,
            vehicle: Vehicle,
            calcCostList: List<*>,
            currencyFormatProvider: CurrencyFormatCache,
            context: Context,
            rxPref: PreferenceStore,
        ): SimpleStatItem? = createCostItem(calcCostList, dse)

        /**
         * This lowercases the qualifier with the default locale.
         */
        private fun runningCostDistanceLabel(context: Context) =
            "${context.getString(2131952562)} (${
                context.getString(2131952724).lowercase(Locale.getDefault())
            })"

        /**
         * This returns the qualifier string alone.
         */
        private fun runningCostDistanceHint(context: Context) = context.getString(2131952724)

        // From StatCardFactories.7.kt.
        private fun labelCurrency(context: Context) =
                "${context.getString(R.string.settings_title_currency)} (${context.getString(R.string.currency).lowercase()})"

        /**
         * This delegates to createCostItem, like the other cost builders, so the card depends only
         * on the costs list and the settings definition.
         */
        private fun createCalcCostItem(
                dse: DisplaySettingsElem,
                calculatedStats: List<CalculatedStats>,
                statUnits: StatUnits,
                vehicle: Vehicle,
                calcCostList: List<*>,
                currencyFormatProvider: CurrencyFormatCache,
                context: Context,
                rxPref: PreferenceStore,
        ): SimpleStatItem = createCostItem(calcCostList, dse)
    }
}
