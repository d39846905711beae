package app.screen

import javax.inject.Inject

class ChartYAxisDual @Inject constructor(
  yAxisConfigProvider: YAxisConfig
) : ChartYAxisBase(yAxisConfigProvider) {

  val firstAxis = FinancesFunction(6)
  val secondAxis = FinancesFunction(7)
  /**
   * Both getters return instances built once at construction.
   */
  override val axisCache get() = firstAxis
  override val quaternaryAxis: Function1<Any?, Any?> get() = secondAxis

}
