/*
 * Chart variant whose axis cache is a currency code and whose value is the mean price in the
 * vehicle's currency.
 */
package app.screen

import app.ralveria.FillDet
import app.ralveria.FuelEntryDet
import javax.inject.Inject

class ChartYAxisDual @Inject constructor(
  yAxisConfigProvider: YAxisConfig
) : ChartYAxisBase(yAxisConfigProvider) {

  /**
   * Uses the first fill's vehicle currency; an empty list gives "USD".
   */
  val firstAxis: (Any?) -> Any? = { p: Any? -> (p as List<*>).firstOrNull()?.let { (it as FillDet).fillWithCalc.vehicle.currencyIsoSymbol } ?: "USD" }
  /**
   * Only non-finite prices are dropped, so zeros still count: [2.0, 0.0, NaN] gives 1.0f.
   */
  val secondAxis: (Any?) -> Any? = { p: Any? -> (p as List<*>).map { (it as FuelEntryDet).priceInVehicleCurrency }.filter { it.isFinite() }.let { if (it.isEmpty()) 0.0f else it.average().toFloat() } }
  override fun getAxisCache() = firstAxis
  override val quaternaryAxis: Function1<Any?, Any?> get() = secondAxis

}
