/*
 * Applies presenter values to a region stat group row. Kind 0 takes a Boolean and switches the
 * filter button's leading icon. Any other kind takes a String as the upgrade text.
 */
package app.ui.stats

import app.changelog.setVisible

class DashboardStateObserver(private val owner: DashboardController, private val kind: Int) : Function1<Any, Unit> {
    override fun invoke(x: Any) {
        when (kind) {
            0 -> {
                val filterOn = x as Boolean
                val controller = owner
                if (filterOn) {
                    val holder = controller.host as RegionStatGroupViewHolderWrapper
                    // Only the left compound drawable is set, and the other three sides are
                    // cleared to 0.
                    holder.statGroupItemFilter.setCompoundDrawablesWithIntrinsicBounds(2131231075, 0, 0, 0)
                } else {
                    val holder = controller.host as RegionStatGroupViewHolderWrapper
                    holder.statGroupItemFilter.setCompoundDrawablesWithIntrinsicBounds(2131231074, 0, 0, 0)
                }
            }
            else -> {
                val it = x as String
                val controller = owner
                val holder = controller.host as RegionStatGroupViewHolderWrapper
                holder.statGroupItemUpgradeText.setText(it)
                val group = holder.statGroupItemUpgradeGroup
                // An empty string hides the whole upgrade group, and any non-empty text shows it.
                group.setVisible(it.length > 0)
            }
        }
    }
}
