package app.screen

import android.content.Context
import app.changephone2.ItemBinderFactory
import javax.inject.Inject

/**
 * Each group's value comes from countFormatter. Colors use the base mapping.
 */
class FinancesCountAxis @Inject constructor(context: Context,
                                            yAxisConfigProvider: IndexedProvider
) : AbstractChartAxis(context, yAxisConfigProvider) {
    private val countFormatter = ItemBinderFactory(26)

    override fun getLabelFormatter(): (Any?) -> Any? {
        return countFormatter
    }
}
