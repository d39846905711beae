/*
 * A NoteViewHolder whose resetFocus opens TripTagListActivity, building the intent from the
 * navigation helper's context and starting it from the activity. attachActivity assigns the
 * activity, utils and navigation helper, and must run before resetFocus.
 */
package tripreport

import android.content.Intent
import javax.inject.Inject
import app.fuel.ActivityNavigator
import app.di2.ComponentHolder
import app.di2.UiComponent
import trip.edit.ui.BindingRaw
import trip.edit.ui.NoteViewHolder
import pl.taltaza.motolog.app.ui.trip.edit.TripTagListActivity

class TagListLauncher(binding: BindingRaw, viewType: Int) : NoteViewHolder(binding, viewType) {
    override fun attachActivity(component: ComponentHolder) {
        val uiComponent = component as UiComponent
        activity = uiComponent.activity.get()
        utils = uiComponent.appComponent.tripRepository.get()
        navigationHelper = uiComponent.appComponent.billingRepository.get()
    }

    @Inject
    lateinit var navigationHelper: ActivityNavigator

    override fun resetFocus() {
        activity.startActivity(Intent(navigationHelper.context, TripTagListActivity::class.java))

    }
}
