/*
 * Averages each entry's fuel economy to get this chart's value. It also orders fuel categories by
 * their ordinal.
 */
package app.screen

import app.fuel.FuelCategories
import app.ralveria.FuelEntryDet
import app.fuel.UnitFormatter
import java.util.Comparator
import javax.inject.Inject

class ChartYAxisCost @Inject constructor(
  val utils: UnitFormatter,
  yAxisConfigProvider: ZoneIdHolder
) : ChartYAxisBase(yAxisConfigProvider) {

  val dynamicAxis = AxisFunction(this, 2)
  /**
   * Drops non-finite and zero readings before averaging, so [NaN, 0.0, 6.0, 8.0] gives 7.0f;
   * nothing left gives 0.0f.
   */
  val fixedAxis: (Any?) -> Any? = { p: Any? -> (p as List<*>).map { (it as FuelEntryDet).fuelEconomyInFuelEconomyUnit }.filter { it.isFinite() && it != 0.0 }.let { if (it.isEmpty()) 0.0f else it.average().toFloat() } }
  override fun getAxisCache() = dynamicAxis
  override val quaternaryAxis: Function1<Any?, Any?> get() = fixedAxis

  class CostUnitComparator: Comparator<FuelCategories.FuelCategory> {

    /**
     * Sorts categories by ordinal, which is their declaration order.
     */
    override fun compare(o1: FuelCategories.FuelCategory, o2: FuelCategories.FuelCategory): Int {
      return compareValues(o1.ordinal, o2.ordinal)
    }

  }

}
