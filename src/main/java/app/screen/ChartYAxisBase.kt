/*
 * Supplies the axis lambdas that every chart variant shares and maps them to the X, left and right
 * axes. Subclasses add a quaternary value lambda, and most also add an axis cache.
 */
package app.screen

import app.chart.ChartConfig
import app.ralveria.FillDet
import pl.taltaza.motolog.app.R

abstract class ChartYAxisBase constructor(
  yAxisConfigProvider: TripEventHandler
) : ChartConfig(yAxisConfigProvider) {

  /**
   * Throws a ClassCastException unless the input is a FillDet; the value is the fill's date.
   */
  val primaryAxis: (Any?) -> Any? = { p: Any? -> (p as FillDet).fillWithCalc.fill.date }
  /**
   * An empty list becomes one empty name. Past four names the last color repeats, so a fifth name
   * also gets chart_color4. A repeated name keeps the color of its last position, because toMap
   * keeps the last pair.
   */
  val secondaryAxis: (Any?) -> Any? = { p: Any? -> (p as List<*>).map { it as String }.ifEmpty { listOf("") }.mapIndexed { i, name -> name to chartColors.getOrElse(i) { chartColors.last() } }.toMap() }
  val tertiaryAxis: (Any?) -> Any? = AxisFunction(this, 0)
  abstract val quaternaryAxis: Function1<Any?, Any?>

  override fun createXAxis() = secondaryAxis

  override fun createYAxisLeft() = primaryAxis

  override fun createYAxisRight() = tertiaryAxis

  companion object {

    val chartColors = listOf(
      R.color.chart_color1, R.color.chart_color2, R.color.chart_color3, R.color.chart_color4
    )

  }

}
