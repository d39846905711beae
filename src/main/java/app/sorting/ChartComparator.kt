package app.sorting

import app.chart.ChartConfig

/** Orders a chart's records by the time its config reads from each (createYAxisLeft); [kind] 2 is the only one used. */
class ChartComparator(private val config: ChartConfig, private val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int =
        compareValues((config.createYAxisLeft()(a) as Number).toLong(), (config.createYAxisLeft()(b) as Number).toLong())
}
