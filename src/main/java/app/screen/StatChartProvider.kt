package app.screen

import app.chart.ChartConfig
import app.charts.ChartSubType
import pl.taltaza.motolog.common.model.report.StatPeriod

/** The stat groups' chart builder as ReportBuilder holds it (StatChartBuilder): the series of a group's records. */
interface StatChartProvider {
    fun buildChart(statPeriod: StatPeriod, dets: List<Any>, chartProvider: ChartConfig, chartPrecision: ChartSubType): StatChartData
}
