/*
 * A NoteViewHolder for the trip edit list. Its inject takes the activity and utils from the UI
 * component, and its resetFocus opens a TripEditMenuFragment in the container.
 */
package pl.taltaza.motolog.app.ui.trip.edit

import androidx.fragment.app.FragmentActivity
import D9.UnitFormatter
import X6.MotoActivityComponent
import X6.UiComponent
import trip.edit.ui.NoteViewHolder
import trip.edit.ui.TripEditItemHost

class TripEditRouter(host: TripEditItemHost, position: Int) :
    NoteViewHolder(host, position) {
    override fun inject(component: MotoActivityComponent) {
        val uiComponent = component as UiComponent
        this.activity = uiComponent.activity.get() as FragmentActivity
        this.utils = uiComponent.appComponent.tripRepository.get() as UnitFormatter
    }

    override fun resetFocus() {
        // The transaction is added to the back stack, so Back pops the added fragment.
        val routeTrip = activity.supportFragmentManager.beginTransaction().addToBackStack(null)
        routeTrip.add(
            R.id.container,
            TripEditMenuFragment()
        ).commit()
    }
}
