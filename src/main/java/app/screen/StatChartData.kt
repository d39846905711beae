package app.screen

/**
 * The chart data of a stat group (StatGroup.chartData). Its builder and renderer (app/screen/StatChartBuilder,
 * app/ui/stats/StatChartRenderer) stay out of the build, so no group carries one yet: the dashboard's groups leave it null.
 */
class StatChartData
