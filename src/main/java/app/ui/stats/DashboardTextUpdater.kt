package app.ui.stats

import app.changelog.setVisible

/**
 * The trips group's state: kind 0 takes whether its report filter is on and swaps the filter button's start
 * drawable; other kinds take the upgrade text, shown with its group only when not empty.
 */
class DashboardTextUpdater(private val owner: DashboardController, private val kind: Int) : Function1<Any, Unit> {
    override fun invoke(x: Any) {
        val holder = owner.host as TripStatGroupViewHolderWrapper
        when (kind) {
            0 -> holder.statGroupItemFilter.setCompoundDrawablesWithIntrinsicBounds(if (x as Boolean) 2131231075 else 2131231074, 0, 0, 0)
            else -> {
                holder.statGroupItemUpgradeText.text = x as String
                holder.statGroupItemUpgradeGroup.setVisible(x.isNotEmpty())
            }
        }
    }
}
