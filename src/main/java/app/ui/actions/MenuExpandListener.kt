/*
 * Records in a search presenter whether the search action view is open, setting searchOpened when
 * it expands and clearing it when it collapses. startOnCreateView picks the screen: 0 means
 * overviewFragment is an OverviewFragment whose mainViewModel is a MainPresenter, and any other
 * value means a VehicleListFragment whose presenter is a VehicleSearchPresenter. A fragment or
 * presenter of the wrong type fails with a ClassCastException.
 */
package app.ui.actions

import android.view.MenuItem
import pl.taltaza.motolog.app.R
import app.navigation.MainPresenter
import app.vehicle.list.VehicleSearchPresenter
import pl.taltaza.motolog.app.ui.common.LifecycleObserverFragment
import pl.taltaza.motolog.app.ui.vehicle.list.VehicleListFragment

class MenuExpandListener(
    val overviewFragment: LifecycleObserverFragment,
    val startOnCreateView: Int
) : MenuItem.OnActionExpandListener {

    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        when (startOnCreateView) {
            0 -> {
                if (item.itemId == R.id.action_search) {
                    ((overviewFragment as OverviewFragment).mainViewModel as MainPresenter)
                        .searchPresenter
                        .searchOpened = true
                }
            }
            else -> {
                // This branch matches its search item by a literal id instead of a resource
                // constant; items with any other id leave searchOpened unchanged.
                if (item.itemId == 2131363666) {
                    ((overviewFragment as VehicleListFragment).presenter as VehicleSearchPresenter)
                        .searchPresenter
                        .searchOpened = true
                }
            }
        }
        // Returning true lets the expansion go ahead whatever the item id, and collapse below does
        // the same.
        return true
    }

    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        when (startOnCreateView) {
            0 -> {
                if (item.itemId == R.id.action_search) {
                    ((overviewFragment as OverviewFragment).mainViewModel as MainPresenter)
                        .searchPresenter
                        .searchOpened = false
                }
            }
            else -> {
                if (item.itemId == 2131363666) {
                    ((overviewFragment as VehicleListFragment).presenter as VehicleSearchPresenter)
                        .searchPresenter
                        .searchOpened = false
                }
            }
        }
        return true
    }
}
