package app.screen

import app.chart.ChartConfig

abstract class ChartYAxisBase constructor(
  yAxisConfigProvider: TripEventHandler
) : ChartConfig(yAxisConfigProvider) {

  val primaryAxis = FinancesFunction(1)
  val secondaryAxis = FinancesFunction(2)
  val tertiaryAxis = AxisFunction(this, 0)
  /**
   * Each subclass supplies its own fourth axis function.
   */
  abstract val quaternaryAxis: Function1<Any?, Any?>

  /**
   * The X axis reuses the secondary function, and the right Y axis uses the tertiary one.
   */
  override fun createXAxis() = secondaryAxis

  override fun createYAxisLeft() = primaryAxis

  override fun createYAxisRight() = tertiaryAxis

  companion object {

    val chartColors = listOf(
      R.color.chart_color1, R.color.chart_color2, R.color.chart_color3, R.color.chart_color4
    )

  }

}
