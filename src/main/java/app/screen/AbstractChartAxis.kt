/*
 * Supplies the chart config hooks with finance-entry functions: each entry's date as its time key,
 * per-label values from a subclass formatter, and a color resource for each label.
 */
package app.screen

import android.content.Context
import app.chart.ChartConfig

abstract class AbstractChartAxis(
    val context: Context,
    yAxisConfigProvider: TripEventHandler
) : ChartConfig(yAxisConfigProvider) {

    private val valueFormatter: (Any?) -> Any? = { p: Any? -> (p as FinanceEntry).date }
    private val labelColorMapper: (Any?) -> Any?
    private val valueMapper: (Any?) -> Any? = SeriesValueMapper(this, 1)

    init {
        this.labelColorMapper = SeriesValueMapper(this, 0)
    }

    /**
     * Reduces one label's group of entries to a Number; SeriesValueMapper converts that result to
     * Float.
     */
    abstract fun getLabelFormatter(): (Any?) -> Any?

    override fun createXAxis(): (Any?) -> Any? {
        return this.labelColorMapper
    }

    final override fun createYAxisLeft(): (Any?) -> Any? {
        return this.valueFormatter
    }

    override fun createYAxisRight(): (Any?) -> Any? {
        return this.valueMapper
    }
}
