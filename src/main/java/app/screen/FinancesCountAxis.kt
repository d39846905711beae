/*
 * Configures the finance count chart, where each label's value is the number of entries carrying
 * that label. For example, three expense entries give 3.0.
 */
package app.screen

import android.content.Context
import javax.inject.Inject

class FinancesCountAxis @Inject constructor(context: Context,
                                            yAxisConfigProvider: IndexedProvider
) : AbstractChartAxis(context, yAxisConfigProvider) {
    private val countFormatter: (Any?) -> Any? = { p: Any? -> (p as List<*>).size.toFloat() }

    override fun getLabelFormatter(): (Any?) -> Any? {
        return countFormatter
    }
}
