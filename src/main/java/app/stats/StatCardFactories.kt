package app.stats

import android.content.Context
import app.ui.settings.DetailItem
import pl.taltaza.motolog.R

/**
 * Each constant describes one statistic card. The flags default to false and the name providers to
 * null, so an entry only lists what differs. Kotlin creates each constant once, so every provider
 * object here is shared by all callers.
 */
enum class StatCardFactories(
    private val iconResId: Int,
    labelResId: Int,
    private val nameProvider: Function1<Context, String>?,
    private val wide: Boolean = false,
    private val noIcon: Boolean = false,
    private val noTint: Boolean = false,
    private val noLabel: Boolean = false,
    private val noBold: Boolean = false,
    private val billItem: Boolean = false,
    private val reminderItem: Boolean = false,
    private val withUnit: Boolean = false,
    private val visibleWhenStatisticsHidden: Boolean = false,
    private val detailsNameProvider: Function1<Context, String>? = null,
    private val detailsWithUnit: Boolean = false,
    private val reportNameProvider: Function1<Context, String>? = null,
    private val simpleStatItemProvider: StatItemProvider
) : DetailItem {
    /**
     * Kotlin gives ordinals in declaration order, so inserting or reordering entries changes the
     * ordinal of every entry after the change.
     */
    MILEAGE(
        iconResId = R.drawable.ic_speed,
        labelResId = R.string.label_mileage,
        nameProvider = null,
        withUnit = true,
        simpleStatItemProvider = ArgsDispatcher(16)
    ),
    /**
     * FUEL_CONSUMPTION and FUEL_ECONOMY each head a block of HIGHWAY, CITY, MIN and MAX entries.
     * The two blocks share the same icons and differ only in their providers.
     */
    FUEL_CONSUMPTION(
        iconResId = R.drawable.ic_outline_local_gas_station_24,
        labelResId = R.string.average_combined_consumption,
        nameProvider = null,
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        simpleStatItemProvider = ValueDispatcher(10)
    ),
    /**
     * Sub-entries pass labelResId = 0 and take both their card name and details name from
     * providers.
     */
    FUEL_CONSUMPTION_HIGHWAY(
        iconResId = R.drawable.ic_fuel_consumption_highway,
        labelResId = 0,
        nameProvider = ContextDispatcher(9),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = ContextDispatcher(18),
        simpleStatItemProvider = ValueDispatcher(21)
    ),
    FUEL_CONSUMPTION_CITY(
        iconResId = R.drawable.ic_fuel_consumption_city,
        labelResId = 0,
        nameProvider = SourceDispatcher(4),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = SourceDispatcher(12),
        simpleStatItemProvider = ArgsDispatcher(3)
    ),
    FUEL_CONSUMPTION_MIN(
        iconResId = R.drawable.ic_trending_down_24,
        labelResId = 0,
        nameProvider = SourceDispatcher(29),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = ContextMapper(8),
        simpleStatItemProvider = ValueDispatcher(23)
    ),
    FUEL_CONSUMPTION_MAX(
        iconResId = R.drawable.ic_trending_up_24,
        labelResId = 0,
        nameProvider = ContextMapper(13),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = ContextMapper(21),
        simpleStatItemProvider = ArgsDispatcher(19)
    ),
    FUEL_ECONOMY(
        iconResId = R.drawable.ic_outline_local_gas_station_24,
        labelResId = R.string.average_combined_economy,
        nameProvider = null,
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        simpleStatItemProvider = ArgsDispatcher(25)
    ),
    FUEL_ECONOMY_HIGHWAY(
        iconResId = R.drawable.ic_fuel_consumption_highway,
        labelResId = 0,
        nameProvider = LambdaDispatcher(13),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = LambdaDispatcher(22),
        simpleStatItemProvider = ListDispatcher(6)
    ),
    FUEL_ECONOMY_CITY(
        iconResId = R.drawable.ic_fuel_consumption_city,
        labelResId = 0,
        nameProvider = ContextDispatcher(0),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = ContextDispatcher(1),
        simpleStatItemProvider = ValueDispatcher(11)
    ),
    FUEL_ECONOMY_MIN(
        iconResId = R.drawable.ic_trending_down_24,
        labelResId = 0,
        nameProvider = ContextDispatcher(2),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = ContextDispatcher(3),
        simpleStatItemProvider = ValueDispatcher(12)
    ),
    FUEL_ECONOMY_MAX(
        iconResId = R.drawable.ic_trending_up_24,
        labelResId = 0,
        nameProvider = ContextDispatcher(4),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = ContextDispatcher(5),
        simpleStatItemProvider = ValueDispatcher(13)
    ),
    /**
     * The money groups (FINANCES, REVENUE, REIM, TOTAL_COST, FILL_COST, BILL_COST) share one
     * layout. The headline has a label and no unit, followed by THIS_YEAR, THIS_MONTH, THIS_WEEK,
     * PER_MONTH, PER_WEEK and PER_DAY entries, which have a unit and no label.
     */
    FINANCES(
        iconResId = R.drawable.ic_outline_account_balance_24,
        labelResId = R.string.statistics_label_finances,
        nameProvider = null,
        visibleWhenStatisticsHidden = false,
        reportNameProvider = ContextDispatcher(7),
        simpleStatItemProvider = ValueDispatcher(14)
    ),
    /**
     * The THIS_* entries get no reportNameProvider, unlike the PER_* entries below.
     */
    FINANCES_THIS_YEAR(
        iconResId = R.drawable.ic_outline_account_balance_24,
        labelResId = 0,
        nameProvider = ContextDispatcher(8),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = ContextDispatcher(10),
        detailsWithUnit = false,
        simpleStatItemProvider = ValueDispatcher(15)
    ),
    FINANCES_THIS_MONTH(
        iconResId = R.drawable.ic_outline_account_balance_24,
        labelResId = 0,
        nameProvider = ContextDispatcher(11),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = ContextDispatcher(12),
        detailsWithUnit = false,
        simpleStatItemProvider = ValueDispatcher(16)
    ),
    FINANCES_THIS_WEEK(
        iconResId = R.drawable.ic_outline_account_balance_24,
        labelResId = 0,
        nameProvider = ContextDispatcher(13),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = ContextDispatcher(15),
        detailsWithUnit = false,
        simpleStatItemProvider = ValueDispatcher(17)
    ),
    /**
     * PER_* entries are the only sub-entries that also get a report name.
     */
    FINANCES_PER_MONTH(
        iconResId = R.drawable.ic_outline_account_balance_24,
        labelResId = 0,
        nameProvider = ContextDispatcher(16),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = ContextDispatcher(17),
        detailsWithUnit = false,
        reportNameProvider = ContextDispatcher(19),
        simpleStatItemProvider = ValueDispatcher(18)
    ),
    FINANCES_PER_WEEK(
        iconResId = R.drawable.ic_outline_account_balance_24,
        labelResId = 0,
        nameProvider = ContextDispatcher(20),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = ContextDispatcher(21),
        detailsWithUnit = false,
        reportNameProvider = ContextDispatcher(22),
        simpleStatItemProvider = ValueDispatcher(19)
    ),
    FINANCES_PER_DAY(
        iconResId = R.drawable.ic_outline_account_balance_24,
        labelResId = 0,
        nameProvider = ContextDispatcher(24),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = ContextDispatcher(25),
        detailsWithUnit = false,
        reportNameProvider = ContextDispatcher(26),
        simpleStatItemProvider = ValueDispatcher(20)
    ),
    REVENUE(
        iconResId = R.drawable.ic_work_24dp,
        labelResId = R.string.revenue,
        nameProvider = null,
        visibleWhenStatisticsHidden = false,
        reportNameProvider = ContextDispatcher(27),
        simpleStatItemProvider = ValueDispatcher(22)
    ),
    REVENUE_THIS_YEAR(
        iconResId = R.drawable.ic_work_24dp,
        labelResId = 0,
        nameProvider = ContextDispatcher(28),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = ContextDispatcher(29),
        detailsWithUnit = false,
        simpleStatItemProvider = ValueDispatcher(24)
    ),
    REVENUE_THIS_MONTH(
        iconResId = R.drawable.ic_work_24dp,
        labelResId = 0,
        nameProvider = SourceDispatcher(0),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = SourceDispatcher(1),
        detailsWithUnit = false,
        simpleStatItemProvider = ValueDispatcher(25)
    ),
    REVENUE_THIS_WEEK(
        iconResId = R.drawable.ic_work_24dp,
        labelResId = 0,
        nameProvider = SourceDispatcher(2),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = SourceDispatcher(3),
        detailsWithUnit = false,
        simpleStatItemProvider = ValueDispatcher(26)
    ),
    REVENUE_PER_MONTH(
        iconResId = R.drawable.ic_work_24dp,
        labelResId = 0,
        nameProvider = SourceDispatcher(5),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = SourceDispatcher(6),
        detailsWithUnit = false,
        reportNameProvider = SourceDispatcher(7),
        simpleStatItemProvider = ValueDispatcher(28)
    ),
    REVENUE_PER_WEEK(
        iconResId = R.drawable.ic_work_24dp,
        labelResId = 0,
        nameProvider = SourceDispatcher(8),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = SourceDispatcher(9),
        detailsWithUnit = false,
        reportNameProvider = SourceDispatcher(10),
        simpleStatItemProvider = ValueDispatcher(29)
    ),
    REVENUE_PER_DAY(
        iconResId = R.drawable.ic_work_24dp,
        labelResId = 0,
        nameProvider = SourceDispatcher(11),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = SourceDispatcher(13),
        detailsWithUnit = false,
        reportNameProvider = SourceDispatcher(14),
        simpleStatItemProvider = ArgsDispatcher(0)
    ),
    REIM(
        iconResId = R.drawable.ic_business_24dp,
        labelResId = R.string.reimbursement,
        nameProvider = null,
        visibleWhenStatisticsHidden = false,
        reportNameProvider = SourceDispatcher(16),
        simpleStatItemProvider = ArgsDispatcher(1)
    ),
    REIM_THIS_YEAR(
        iconResId = R.drawable.ic_business_24dp,
        labelResId = 0,
        nameProvider = SourceDispatcher(17),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = SourceDispatcher(18),
        detailsWithUnit = false,
        simpleStatItemProvider = ArgsDispatcher(2)
    ),
    REIM_THIS_MONTH(
        iconResId = R.drawable.ic_business_24dp,
        labelResId = 0,
        nameProvider = SourceDispatcher(19),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = SourceDispatcher(20),
        detailsWithUnit = false,
        simpleStatItemProvider = ArgsDispatcher(4)
    ),
    REIM_THIS_WEEK(
        iconResId = R.drawable.ic_business_24dp,
        labelResId = 0,
        nameProvider = SourceDispatcher(22),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = SourceDispatcher(23),
        detailsWithUnit = false,
        simpleStatItemProvider = ArgsDispatcher(5)
    ),
    REIM_PER_MONTH(
        iconResId = R.drawable.ic_business_24dp,
        labelResId = 0,
        nameProvider = SourceDispatcher(24),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = SourceDispatcher(25),
        detailsWithUnit = false,
        reportNameProvider = SourceDispatcher(26),
        simpleStatItemProvider = ArgsDispatcher(6)
    ),
    REIM_PER_WEEK(
        iconResId = R.drawable.ic_business_24dp,
        labelResId = 0,
        nameProvider = SourceDispatcher(27),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = SourceDispatcher(28),
        detailsWithUnit = false,
        reportNameProvider = ContextMapper(1),
        simpleStatItemProvider = ArgsDispatcher(7)
    ),
    REIM_PER_DAY(
        iconResId = R.drawable.ic_business_24dp,
        labelResId = 0,
        nameProvider = ContextMapper(2),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = ContextMapper(3),
        detailsWithUnit = false,
        reportNameProvider = ContextMapper(4),
        simpleStatItemProvider = ArgsDispatcher(8)
    ),
    TOTAL_COST(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = R.string.total_cost,
        nameProvider = null,
        visibleWhenStatisticsHidden = false,
        reportNameProvider = ContextMapper(5),
        simpleStatItemProvider = ArgsDispatcher(9)
    ),
    TOTAL_COST_THIS_YEAR(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = 0,
        nameProvider = ContextMapper(6),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = ContextMapper(7),
        detailsWithUnit = false,
        simpleStatItemProvider = ArgsDispatcher(20)
    ),
    TOTAL_COST_THIS_MONTH(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = 0,
        nameProvider = LambdaDispatcher(6),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = LambdaDispatcher(14),
        detailsWithUnit = false,
        simpleStatItemProvider = ListDispatcher(2)
    ),
    TOTAL_COST_THIS_WEEK(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = 0,
        nameProvider = LambdaDispatcher(29),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = SwitchFunction(6),
        detailsWithUnit = false,
        simpleStatItemProvider = ValueDispatcher(8)
    ),
    TOTAL_COST_PER_MONTH(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = 0,
        nameProvider = ContextDispatcher(6),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = ContextDispatcher(14),
        detailsWithUnit = false,
        reportNameProvider = ContextDispatcher(23),
        simpleStatItemProvider = ValueDispatcher(27)
    ),
    TOTAL_COST_PER_WEEK(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = 0,
        nameProvider = SourceDispatcher(15),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = SourceDispatcher(21),
        detailsWithUnit = false,
        reportNameProvider = ContextMapper(0),
        simpleStatItemProvider = ArgsDispatcher(10)
    ),
    TOTAL_COST_PER_DAY(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = 0,
        nameProvider = ContextMapper(9),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = ContextMapper(10),
        detailsWithUnit = false,
        reportNameProvider = ContextMapper(11),
        simpleStatItemProvider = ArgsDispatcher(11)
    ),
    /**
     * Unlike the other money headlines, this one sets detailsNameProvider.
     */
    FILL_COST(
        iconResId = R.drawable.ic_baseline_local_gas_station_24,
        labelResId = R.string.statistics_label_fills,
        nameProvider = null,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = ContextMapper(12),
        reportNameProvider = ContextMapper(14),
        simpleStatItemProvider = ArgsDispatcher(12)
    ),
    FILL_COST_THIS_YEAR(
        iconResId = R.drawable.ic_baseline_local_gas_station_24,
        labelResId = 0,
        nameProvider = ContextMapper(15),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = ContextMapper(16),
        detailsWithUnit = false,
        simpleStatItemProvider = ArgsDispatcher(13)
    ),
    FILL_COST_THIS_MONTH(
        iconResId = R.drawable.ic_baseline_local_gas_station_24,
        labelResId = 0,
        nameProvider = ContextMapper(17),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = ContextMapper(18),
        detailsWithUnit = false,
        simpleStatItemProvider = ArgsDispatcher(14)
    ),
    FILL_COST_THIS_WEEK(
        iconResId = R.drawable.ic_baseline_local_gas_station_24,
        labelResId = 0,
        nameProvider = ContextMapper(19),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = ContextMapper(20),
        detailsWithUnit = false,
        simpleStatItemProvider = ArgsDispatcher(15)
    ),
    FILL_COST_PER_MONTH(
        iconResId = R.drawable.ic_baseline_local_gas_station_24,
        labelResId = 0,
        nameProvider = ContextMapper(22),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = ContextMapper(23),
        detailsWithUnit = false,
        reportNameProvider = ContextMapper(24),
        simpleStatItemProvider = ArgsDispatcher(17)
    ),
    FILL_COST_PER_WEEK(
        iconResId = R.drawable.ic_baseline_local_gas_station_24,
        labelResId = 0,
        nameProvider = ContextMapper(25),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = ContextMapper(26),
        detailsWithUnit = false,
        reportNameProvider = ContextMapper(27),
        simpleStatItemProvider = ArgsDispatcher(18)
    ),
    FILL_COST_PER_DAY(
        iconResId = R.drawable.ic_baseline_local_gas_station_24,
        labelResId = 0,
        nameProvider = ContextMapper(28),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = ContextMapper(29),
        detailsWithUnit = false,
        reportNameProvider = LambdaDispatcher(0),
        simpleStatItemProvider = ArgsDispatcher(21)
    ),
    /**
     * FILL_COST is the only group with a PER_DISTANCE entry. It gets neither a details name nor a
     * report name, so its detailsWithUnit = false only repeats the default.
     */
    FILL_COST_PER_DISTANCE(
        iconResId = R.drawable.ic_baseline_local_gas_station_24,
        labelResId = 0,
        nameProvider = LambdaDispatcher(1),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsWithUnit = false,
        simpleStatItemProvider = ArgsDispatcher(22)
    ),
    BILL_COST(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = R.string.statistics_label_expenses,
        nameProvider = null,
        visibleWhenStatisticsHidden = false,
        reportNameProvider = LambdaDispatcher(2),
        simpleStatItemProvider = ArgsDispatcher(23)
    ),
    BILL_COST_THIS_YEAR(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = 0,
        nameProvider = LambdaDispatcher(3),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = LambdaDispatcher(4),
        detailsWithUnit = false,
        simpleStatItemProvider = ArgsDispatcher(24)
    ),
    BILL_COST_THIS_MONTH(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = 0,
        nameProvider = LambdaDispatcher(5),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = LambdaDispatcher(7),
        detailsWithUnit = false,
        simpleStatItemProvider = ArgsDispatcher(26)
    ),
    BILL_COST_THIS_WEEK(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = 0,
        nameProvider = LambdaDispatcher(8),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = LambdaDispatcher(9),
        detailsWithUnit = false,
        simpleStatItemProvider = ArgsDispatcher(27)
    ),
    BILL_COST_PER_MONTH(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = 0,
        nameProvider = LambdaDispatcher(10),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = LambdaDispatcher(11),
        detailsWithUnit = false,
        reportNameProvider = LambdaDispatcher(12),
        simpleStatItemProvider = ArgsDispatcher(28)
    ),
    BILL_COST_PER_WEEK(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = 0,
        nameProvider = LambdaDispatcher(15),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = LambdaDispatcher(16),
        detailsWithUnit = false,
        reportNameProvider = LambdaDispatcher(17),
        simpleStatItemProvider = ArgsDispatcher(29)
    ),
    BILL_COST_PER_DAY(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = 0,
        nameProvider = LambdaDispatcher(18),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = LambdaDispatcher(19),
        detailsWithUnit = false,
        reportNameProvider = LambdaDispatcher(20),
        simpleStatItemProvider = ListDispatcher(0)
    ),
    /**
     * The planned groups stop at THIS_WEEK and have no PER_* entries, so the only report name they
     * have is on the headline.
     */
    PLANNED_REVENUE(
        iconResId = R.drawable.ic_work_24dp,
        labelResId = R.string.statistics_label_planned_revenue,
        nameProvider = null,
        visibleWhenStatisticsHidden = false,
        reportNameProvider = LambdaDispatcher(21),
        simpleStatItemProvider = ListDispatcher(1)
    ),
    PLANNED_REVENUE_THIS_YEAR(
        iconResId = R.drawable.ic_work_24dp,
        labelResId = 0,
        nameProvider = LambdaDispatcher(23),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = LambdaDispatcher(24),
        detailsWithUnit = false,
        simpleStatItemProvider = ListDispatcher(3)
    ),
    PLANNED_REVENUE_THIS_MONTH(
        iconResId = R.drawable.ic_work_24dp,
        labelResId = 0,
        nameProvider = LambdaDispatcher(25),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = LambdaDispatcher(26),
        detailsWithUnit = false,
        simpleStatItemProvider = ListDispatcher(4)
    ),
    PLANNED_REVENUE_THIS_WEEK(
        iconResId = R.drawable.ic_work_24dp,
        labelResId = 0,
        nameProvider = LambdaDispatcher(27),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = LambdaDispatcher(28),
        detailsWithUnit = false,
        simpleStatItemProvider = ListDispatcher(5)
    ),
    PLANNED_COST(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = R.string.statistics_label_planned_cost,
        nameProvider = null,
        visibleWhenStatisticsHidden = false,
        reportNameProvider = SwitchFunction(0),
        simpleStatItemProvider = ListDispatcher(7)
    ),
    PLANNED_COST_THIS_YEAR(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = 0,
        nameProvider = SwitchFunction(1),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = SwitchFunction(2),
        detailsWithUnit = false,
        simpleStatItemProvider = ListDispatcher(8)
    ),
    PLANNED_COST_THIS_MONTH(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = 0,
        nameProvider = SwitchFunction(3),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = SwitchFunction(4),
        detailsWithUnit = false,
        simpleStatItemProvider = ListDispatcher(9)
    ),
    /**
     * Here the details name comes from a different provider class than the card name, unlike its
     * neighbours.
     */
    PLANNED_COST_THIS_WEEK(
        iconResId = R.drawable.ic_euro_gray_24dp,
        labelResId = 0,
        nameProvider = SwitchFunction(5),
        withUnit = true,
        visibleWhenStatisticsHidden = false,
        detailsNameProvider = AutoOverrideInnerMapping(29),
        detailsWithUnit = false,
        simpleStatItemProvider = ValueDispatcher(0)
    ),
    /**
     * Vehicle-info entries start here. None of them sets visibleWhenStatisticsHidden, so they keep
     * the false default. NAME is the only wide card and hides both its icon and its label, though
     * it still passes resources for both.
     */
    NAME(
        iconResId = R.drawable.ic_title_gray_24dp,
        labelResId = R.string.label_vehicle_name,
        nameProvider = null,
        wide = true,
        noIcon = true,
        noLabel = true,
        simpleStatItemProvider = ValueDispatcher(1)
    ),
    /**
     * It uses only defaults: no unit, no details name, no report name.
     */
    MANUFACTURER(
        iconResId = R.drawable.ic_manufacturer_vehicle_24dp,
        labelResId = R.string.statistics_label_manufacturer,
        nameProvider = null,
        simpleStatItemProvider = ValueDispatcher(2)
    ),
    MODEL(
        iconResId = R.drawable.ic_car_side_24dp,
        labelResId = R.string.statistics_label_model,
        nameProvider = null,
        simpleStatItemProvider = ValueDispatcher(3)
    ),
    /**
     * DISPLACEMENT is the only vehicle-info entry besides MILEAGE that shows a unit.
     */
    DISPLACEMENT(
        iconResId = R.drawable.ic_displacement,
        labelResId = R.string.statistics_label_displacement,
        nameProvider = null,
        withUnit = true,
        simpleStatItemProvider = ValueDispatcher(4)
    ),
    YEAR(
        iconResId = R.drawable.ic_calendar_gray_24dp,
        labelResId = R.string.statistics_label_production_year,
        nameProvider = null,
        simpleStatItemProvider = ValueDispatcher(5)
    ),
    LICENSE_PLATE(
        iconResId = R.drawable.ic_topic_24dp,
        labelResId = R.string.statistics_label_license_plate,
        nameProvider = null,
        simpleStatItemProvider = ValueDispatcher(6)
    ),
    VIN(
        iconResId = R.drawable.ic_two_tone_barcode_add_24dp,
        labelResId = R.string.label_vin_number,
        nameProvider = null,
        simpleStatItemProvider = ValueDispatcher(7)
    ),
    NOTE(
        iconResId = R.drawable.ic_short_text_24dp,
        labelResId = R.string.label_notes,
        nameProvider = null,
        simpleStatItemProvider = ValueDispatcher(9)
    ),
}
