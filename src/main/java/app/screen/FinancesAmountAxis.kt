/*
 * Configures the finance-amount chart. Each label's value is the sum of its entries' amounts, a
 * single bar is drawn, and the axis cache reports a currency code.
 */
package app.screen

import android.content.Context
import app.fuel.ChartDataMapper
import javax.inject.Inject

class FinancesAmountAxis @Inject constructor(context: Context,
                                             yAxisConfigProvider: YAxisConfig
) : AbstractChartAxis(context, yAxisConfigProvider) {
    /**
     * Reads the currency from the first FinanceEntry in the list. An empty list, or a list with no
     * FinanceEntry, gives "USD".
     */
    private val amountFormatter: (Any?) -> Any? = { p: Any? -> (p as List<*>).filterIsInstance<FinanceEntry>().firstOrNull()?.currencyCode ?: "USD" }
    private val valueScale = ChartDataMapper(context, 2)
    /**
     * Sums the amounts first and converts the total to Float afterwards.
     */
    private val profitFormatter: (Any?) -> Any? = { p: Any? -> (p as List<*>).sumOf { (it as FinanceEntry).amount }.toFloat() }

    override fun getBarCount(): Int {
        return 1
    }

    override fun getAxisCache(): (Any?) -> Any? {
        return amountFormatter
    }

    override fun getLabelFormatter(): (Any?) -> Any? {
        return profitFormatter
    }

    override fun createXAxis(): (Any?) -> Any? {
        return valueScale
    }
}
