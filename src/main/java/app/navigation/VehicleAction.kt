package app.navigation

import androidx.fragment.app.FragmentActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class VehicleAction(val presenter: MainPresenter, val activity: FragmentActivity, val action: Int) :
    (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // The argument must be a Vehicle; any other type throws ClassCastException.
        val v = p1 as Vehicle

        // Codes 0 to 3 open an edit screen; every other code opens the editor of a new revenue.
        when (action) {
            0 -> presenter.navigationHelper.openReminderEdit(activity, v, null)
            1 -> presenter.navigationHelper.openTripEdit(activity, v, null)
            2 -> presenter.navigationHelper.openFillEdit(activity, v)
            3 -> presenter.navigationHelper.openBillEdit(activity, v, null)
            else -> presenter.navigationHelper.openNewBillEdit(activity, v)
        }

    }
}
