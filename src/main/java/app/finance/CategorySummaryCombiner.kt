/*
 * Turns the latest bill list and reporting period into one StatGroup of cost rows for a report
 * card. apply takes the bills as its first argument and the period as its second. It keeps the
 * bills dated inside the period and groups them with BillGroup. It then builds a category section
 * and a category-group section ending in a total, all formatted in the vehicle's currency. The
 * context and currency formatter come from the given ReportBuilder, so strings and formats follow
 * that builder's setup.
 */
package app.finance

import io.reactivex.functions.BiFunction
import app.bill3.BillDetail
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.bill.model.BillGroup
import pl.taltaza.motolog.common.model.report.StatPeriod
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class CategorySummaryCombiner(private val title: String,
                              private val groupId: Int,
                              private val groupCount: Int,
                              private val reportBuilder: ReportBuilder,
                              private val groupTitleRes: Int,
                              private val vehicle: Vehicle) : BiFunction<Any, Any, Any> {

    /**
     * Both arguments are cast unchecked, and a value of another type throws ClassCastException
     * here; the order of bills then period is fixed by the source order in createCostsFlowable's
     * combineLatest.
     */
    override fun apply(t1: Any, t2: Any): Any {

        val period = t2 as StatPeriod
        val fulls = t1 as List<BillDetail>

        // Both bounds are inclusive, so a bill dated exactly period.from or period.to is kept.
        val filteredCosts = fulls.filter { period.from <= it.bill.date && it.bill.date <= period.to }
        val summary = BillGroup(filteredCosts)

        with (reportBuilder) {

            val groupTitle = context.getString(groupTitleRes)
            val currency = currencyFormatProvider.currencyFormatFor(vehicle.currencyIsoSymbol)

            val categories = context.getString(R.string.text_categories)
            val categoryItems = ArrayList<StatGroupElemItem>()
            // The header rows carry an empty value and the final flag set to true, unlike the
            // plain rows below.
            categoryItems.add(StatGroupElemItem("ByCategoryHeader", categories, "", null, "", true))
            for (category in summary.categories) {
                val categoryTotal = summary.getCategoryCost(category)
                // An empty category name is shown as the uncategorized label, and that display
                // name also forms the row id.
                val categoryName = category.ifEmpty { context.getString(R.string.text_uncategorized) }
                categoryItems.add(StatGroupElemItem("ByCategory" + categoryName, context.getString(R.string.value_properties, categoryName), currency.format(categoryTotal )))
            }

            val categoryGroupItems = ArrayList<StatGroupElemItem>()
            val categoryGroupCurrency = currencyFormatProvider.currencyFormatFor(vehicle.currencyIsoSymbol)
            categoryGroupItems.add(StatGroupElemItem("ByCategoryGroupHeader", context.getString(R.string.text_categoriesGroups), "", null, "", true))
            for (categoryGroup in summary.categoryGroups) {
                val hours = summary.getCategoryGroupCost(categoryGroup)
                val categoryName = categoryGroup.ifEmpty { context.getString(R.string.text_uncategorized) }
                categoryGroupItems.add(StatGroupElemItem("ByCategoryGroup" + categoryName, context.getString(R.string.value_properties, categoryName), categoryGroupCurrency.format(hours)))
            }

            // The total is the cost of all filtered bills, and it is appended only after the last
            // category-group row.
            categoryGroupItems.add(StatGroupElemItem("ByCategoryGroupTotal", context.getString(R.string.text_total), categoryGroupCurrency.format(summary.totalCost)))

            // apply mutates categoryItems in place, so items is that same list with the category
            // rows first and the group rows after.
            val items = categoryItems.apply { addAll(categoryGroupItems) }

            return StatGroup(title, groupId, groupCount, groupTitle, period, items)
        }
    }

}
