/*
 * NoteViewHolder subclass whose resetFocus opens TripTagListActivity. attachActivity fills the
 * inherited activity and utils fields as well as the navigation helper. It must run before
 * resetFocus, which reads the helper's context to build the intent.
 */
package app.ui.items

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.fuel.ActivityNavigator
import app.fuel.UnitFormatter
import pl.taltaza.motolog.app.ui.trip.edit.TripTagListActivity
import trip.edit.ui.BindingRaw
import trip.edit.ui.NoteViewHolder
import javax.inject.Inject

class TripTagListLauncher(binding: BindingRaw, layoutResId: Int)
    : NoteViewHolder(binding, layoutResId) {

    @Inject lateinit var navigationHelper: ActivityNavigator

    override fun resetFocus() {
        val navigator = navigationHelper
        // Starts the activity from the inherited activity field; the navigator's context is used
        // only to build the intent.
        activity.startActivity(Intent(navigator.getContext(), TripTagListActivity::class.java))
    }

    override fun attachActivity(component: ComponentHolder) {
        (component as UiComponent).run {
            activity = activityProvider.get() as FragmentActivity
            appComponent.run {
                utils = tripRepository.get() as UnitFormatter
                navigationHelper = billingRepository.get() as ActivityNavigator
            }
        }
    }
}
