package app.billdetail

import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity

/** What the bill details screen calls on its presenter. */
interface BillViewCallbacks {
    fun onResume()

    fun showMenu(activity: LifecycleObserverActivity?)
}
