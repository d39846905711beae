package app.screen

import javax.inject.Inject

class ChartYAxisSingle @Inject constructor(
  yAxisConfigProvider: IndexedProvider
) : ChartYAxisBase(yAxisConfigProvider) {

  val singleAxis = FinancesFunction(3)
  /**
   * The getter returns the same singleAxis instance on every read.
   */
  override val quaternaryAxis: Function1<Any?, Any?> get() = singleAxis

}
