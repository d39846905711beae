/*
 * Averages each entry's fuel consumption to get this chart's value. It also orders fuel categories
 * by their ordinal.
 */
package app.screen

import app.fuel.FuelCategories
import app.ralveria.FuelEntryDet
import app.fuel.UnitFormatter
import java.util.Comparator
import javax.inject.Inject

class ChartYAxisDistance @Inject constructor(
  val utils: UnitFormatter, yAxisConfigProvider: ZoneIdHolder
) : ChartYAxisBase(yAxisConfigProvider) {

  val dynamicAxis = AxisFunction(this, 1)
  /**
   * NaN, infinite and zero readings are removed first, so [0.0, 5.0, 7.0] averages to 6.0f; an
   * empty result yields 0.0f rather than NaN.
   */
  val fixedAxis: (Any?) -> Any? = { p: Any? -> (p as List<*>).map { (it as FuelEntryDet).fuelConsumptionInFuelConsumptionUnit }.filter { it.isFinite() && it != 0.0 }.let { if (it.isEmpty()) 0.0f else it.average().toFloat() } }
  override fun getAxisCache() = dynamicAxis
  override val quaternaryAxis: Function1<Any?, Any?> get() = fixedAxis

  class DistanceUnitComparator : Comparator<FuelCategories.FuelCategory> {

    /**
     * Orders categories by enum ordinal, so the sorted order follows their declaration order.
     */
    override fun compare(o1: FuelCategories.FuelCategory, o2: FuelCategories.FuelCategory): Int {
      return compareValues(o1.ordinal, o2.ordinal)
    }

  }

}
