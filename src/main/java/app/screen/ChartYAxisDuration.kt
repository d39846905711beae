/*
 * Sums the fuel quantity of all entries to get this chart's value. It also orders fuel categories
 * by their ordinal.
 */
package app.screen

import app.fuel.FuelCategories
import app.ralveria.FuelEntryDet
import app.fuel.UnitFormatter
import java.util.Comparator
import javax.inject.Inject

class ChartYAxisDuration @Inject constructor(
  val utils: UnitFormatter,
  yAxisConfigProvider: ZoneIdHolder
) : ChartYAxisBase(yAxisConfigProvider) {

  val dynamicAxis = AxisFunction(this, 3)
  /**
   * Nothing is filtered, so an empty list sums to 0.0f, and a NaN entry makes the whole sum NaN.
   */
  val fixedAxis: (Any?) -> Any? = { p: Any? -> (p as List<*>).sumOf { (it as FuelEntryDet).quantityInFuelConsumptionUnit }.toFloat() }
  override fun getAxisCache() = dynamicAxis
  override val quaternaryAxis: Function1<Any?, Any?> get() = fixedAxis

  class DurationUnitComparator : Comparator<FuelCategories.FuelCategory> {

    /**
     * Orders categories by ordinal, so they follow their declaration order.
     */
    override fun compare(o1: FuelCategories.FuelCategory, o2: FuelCategories.FuelCategory): Int {
      return compareValues(o1.ordinal, o2.ordinal)
    }

  }

}
