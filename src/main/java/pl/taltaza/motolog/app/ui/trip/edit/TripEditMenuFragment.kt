/*
 * Shows a tag chooser's toolbar with done and clear actions and the clearFilter title. The
 * injected TripEditMenuPresenter is also the lifecycle observer given to the base class. It is
 * cast to TagPresenterBase and VehicleTripTagPresenter for the tag flowable, the done events and
 * the clear subject. onResume binds these streams through the base's bindTags and unbind. The menu
 * sends clicks back into the presenter.
 */
package pl.taltaza.motolog.app.ui.trip.edit

import app.lifecycle.ResumeListener
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.bill.edit.TagPresenterBase
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.ToolbarBindingFragment
import trip.edit.ui.TripEditMenuPresenter
import trip.edit.ui.TripListToolbarListener
import trip.edit.ui.VehicleTripTagPresenter
import javax.inject.Inject

class TripEditMenuFragment : ToolbarBindingFragment() {

    @Inject
    lateinit var presenter: TripEditMenuPresenter

    /**
     * Throws ClassCastException if the component is not a MotoActivityComponent.
     */
    override fun inject(activityComponent: Any?) {
        (activityComponent as MotoActivityComponent).inject(this)
    }

    /**
     * The base class attaches this observer, so the presenter sees this fragment's resume events.
     */
    override fun getLifecycleObserver(): ResumeListener = presenter

    override fun onResume() {
        super.onResume()

        // The tags are bound again on every resume and rendered by the base class.
        bindTags((presenter as TagPresenterBase).tagsFlowable)

        // Done closes the chooser.
        unbind((presenter as VehicleTripTagPresenter).doneEvents).subscribe { activity?.onBackPressed() }

        // A clear scrolls the list back to its top, where the input row shows.
        unbind((presenter as TagPresenterBase).clearSubject)
            .subscribe(TripListToolbarListener(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All toolbar setup is skipped if the binding has no toolbar.
        binding.toolbar()?.inflateMenu(R.menu.menu_tag_chooser)

        binding.toolbar()?.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    // Done pushes Unit into the presenter, which is expected to lead to
                    // doneEvents; clear empties the tags through the presenter.
                    R.id.action_done -> presenter.accept(Unit)
                    R.id.action_clear -> (presenter as TagPresenterBase).clearTags()
                }

                // Returns true for every item, unknown ones included, so no click passes on to
                // other handlers.
                return true
            }
        })
        binding.toolbar()?.setTitle(R.string.clearFilter)
    }

    companion object

}
