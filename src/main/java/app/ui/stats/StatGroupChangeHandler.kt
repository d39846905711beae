/*
 * Applies a change from a statistics chart control, and kind decides how. Kinds 0 and 1 and any
 * number other than 2 read the value as an index, map it to a chart period, sub-type or precision,
 * and save it in the dashboard's rxPref under the stat group's id. Kind 2 instead selects the
 * given precision's position on the host's yearSpinner.
 */
package app.ui.stats

import app.finance.StatGroup
import pl.taltaza.motolog.app.ui.overview.dashboard.DashboardViewModelImpl as DashboardPresenterImpl
import app.charts.ChartPeriod
import app.charts.ChartSubType
import app.charts.ChartPrecision

class StatGroupChangeHandler (
        val host: StatChartRenderer,
        val source: StatGroupListItem,
        val kind: Int,
) : (Any?) -> Unit {
    constructor(source: StatGroupListItem, host: StatChartRenderer, kind: Int) : this(host, source, kind)

    override operator fun invoke(property: Any?) {
        when (kind) {
            0 -> {
                // A null index fails at !! with a NullPointerException, and an index past the last
                // constant gets null from getOrNull, so nothing is saved.
                val index = property as Int?
                val value = ChartPeriod.values().getOrNull(index!!)
                if (value != null) {
                    val presenter = host.getDashboard() as DashboardPresenterImpl
                    presenter.rxPref.chartPeriod(source.statGroup.id).set(value)
                }
            }
            1 -> {
                val index = property as Int?
                val value = ChartSubType.values().getOrNull(index!!)
                if (value != null) {
                    val presenter = host.getDashboard() as DashboardPresenterImpl
                    presenter.rxPref.chartSubType(source.statGroup.id).set(value)
                }
            }
            2 -> {
                val value = property as ChartPrecision?
                val itemIndex = StatGroup.itemsForGroup(source.statGroup.id).indexOf(value)
                // indexOf gives -1 for null or for a precision absent from this group, which
                // leaves the spinner unchanged, while a value third in the list selects position
                // 2.
                if (itemIndex >= 0) {
                    host.views.yearSpinner.setSelection(itemIndex)
                }
            }
            else -> {
                val index = property as Int?
                val statGroup = source.statGroup
                val items = StatGroup.itemsForGroup(statGroup.id)
                // The index counts into this group's own precision list, so 0 saves whatever
                // itemsForGroup returns first.
                val item = items.getOrNull(index!!)
                if (item != null) {
                    val presenter = host.getDashboard() as DashboardPresenterImpl
                    presenter.rxPref.chartPrecision(statGroup.id).set(item)
                }
            }
        }
    }
}
