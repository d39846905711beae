/*
 * Configures a chart axis for finance entries, reporting itself disabled, by handing
 * AbstractChartAxis fixed lambdas: two ChartDataMapper modes, a currency lookup and a constant
 * mapper.
 */
package app.screen

import android.content.Context
import app.fuel.ChartDataMapper
import javax.inject.Inject

class FinancesChartConfig @Inject constructor(
    context: Context,
    yAxisConfigProvider: YAxisConfig
): AbstractChartAxis(context, yAxisConfigProvider) {
    override fun isEnabled() = false

    override fun getLabelFormatter() = valueMapper2

    override fun createXAxis() = primaryAxisFormatter

    override fun createYAxisRight() = secondaryAxisFormatter

    override fun getAxisCache() = labelFormatter

    /**
     * Currency of the first FinanceEntry in the list, else "USD"; a non-List argument throws.
     */
    private val labelFormatter: (Any?) -> Any? = { p: Any? -> (p as List<*>).filterIsInstance<FinanceEntry>().firstOrNull()?.currencyCode ?: "USD" }
    private val primaryAxisFormatter: (Any?) -> Any? = ChartDataMapper(context, 3)
    private val secondaryAxisFormatter: (Any?) -> Any? = ChartDataMapper(context, 4)
    private val valueMapper2: (Any?) -> Any? = { p: Any? -> (p as List<*>); 0.0f }
}
