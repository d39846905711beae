package app.screen

import android.content.Context
import app.fuel.ChartDataMapper
import app.changephone2.ItemBinderFactory
import javax.inject.Inject

/**
 * Overriding createXAxis replaces the base profit, expense and service colors with
 * ChartDataMapper. getBarCount returns 1.
 */
class FinancesAmountAxis @Inject constructor(context: Context,
                                             yAxisConfigProvider: FinancesChartConfig
) : AbstractChartAxis(context, yAxisConfigProvider) {
    private val amountFormatter = ItemBinderFactory(27)
    private val valueScale = ChartDataMapper(context, 2)
    private val profitFormatter = ItemBinderFactory(28)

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
