package app.screen

import app.fuel.FuelCategories
import app.fuel.UnitFormatter
import java.util.Comparator
import javax.inject.Inject

class ChartYAxisCost @Inject constructor(
  val utils: UnitFormatter,
  yAxisConfigProvider: ZoneIdHolder
) : ChartYAxisBase(yAxisConfigProvider) {

  val dynamicAxis = AxisFunction(this, 2)
  val fixedAxis = FinancesFunction(5)
  /**
   * Returns the dynamicAxis built once at construction, never a new one.
   */
  override val axisCache get() = dynamicAxis
  override val quaternaryAxis: Function1<Any?, Any?> get() = fixedAxis

  /**
   * Sorts categories by enum declaration order, not by name.
   */
  class CostUnitComparator: Comparator<FuelCategories.FuelCategory> {

    override fun compare(o1: FuelCategories.FuelCategory, o2: FuelCategories.FuelCategory): Int {
      return compareValues(o1.ordinal, o2.ordinal)
    }

  }

}
