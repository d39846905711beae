/*
 * Chart variant whose only value is the number of entries, given as a Float.
 */
package app.screen

import javax.inject.Inject

class ChartYAxisSingle @Inject constructor(
  yAxisConfigProvider: IndexedProvider
) : ChartYAxisBase(yAxisConfigProvider) {

  val singleAxis: (Any?) -> Any? = { p: Any? -> (p as List<*>).size.toFloat() }
  override val quaternaryAxis: Function1<Any?, Any?> get() = singleAxis

}
