package app.screen

import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * The chart of a stat group (StatGroup.chartData), as StatChartBuilder builds it and StatChartRenderer shows it: one
 * series a label, the x axis' labels, the y axis ([chartDetails], a PrimaryMapper), whether bars are grouped and how
 * many series show the legend.
 */
class StatChartData(
    val dataSets: List<ChartDataSet>,
    val xValueFormatter: ValueFormatter,
    chartDetails: Any?,
    val grouped: Boolean,
    val minLegendEntries: Int
) {
    val yAxisConfig: PrimaryMapper? = chartDetails as PrimaryMapper?
}
