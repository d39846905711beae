package app.chart

import app.screen.TripEventHandler

/**
 * Base for chart configs: which records' time (createYAxisLeft), the values of a group of records by label
 * (createYAxisRight), the labels' colours (createXAxis), the records' axis unit (getAxisCache) and, through listener,
 * the y axis for the values' range.
 */
abstract class ChartConfig(yAxisConfigProvider: TripEventHandler) {
    /** The axis unit of any list of records, by default none. */
    val cache: (Any?) -> Any? = { (it as List<*>); "" }

    val listener: (Float?, Float?, List<*>) -> Any? = { min, max, dets -> yAxisConfigProvider.provider(min, max, getAxisCache()(dets)) }

    open fun isEnabled(): Boolean {
        return true
    }

    open fun getBarCount(): Int {
        return 2
    }

    open fun getAxisCache(): (Any?) -> Any? {
        return cache
    }

    abstract fun createXAxis(): (Any?) -> Any?

    abstract fun createYAxisLeft(): (Any?) -> Any?

    abstract fun createYAxisRight(): (Any?) -> Any?
}
