package pl.taltaza.motolog.app.ui.trip.edit

import D8.ResumeListener
import J6.ActivityComponent
import X6.MotoActivityComponent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.bill.edit.TagPresenterBase
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.ToolbarBindingFragment
import trip.edit.ui.TripEditMenuPresenter
import javax.inject.Inject

/**
 * This is the tag chooser toolbar for trip editing, with done and clear actions.
 */
class TripEditMenuFragment : ToolbarBindingFragment() {

    @Inject
    lateinit var presenter: TripEditMenuPresenter

    /**
     * Unlike the map fragment, this is an unchecked cast that throws for any other component type.
     */
    override fun injectDependencies(activityComponent: ActivityComponent) {
        (activityComponent as MotoActivityComponent).inject(this)
    }

    override fun getLifecycleObserver(): ResumeListener = presenter

    override fun onResume() {
        super.onResume()

        bindTags((presenter as TagPresenterBase).tagsFlowable)

        unbind((presenter as TagPresenterBase).clearSubject)
            .a {

            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If toolbar() returns null, the menu, listener and title are all skipped.
        binding.toolbar()?.inflateMenu(R.menu.menu_tag_chooser)

        binding.toolbar()?.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.action_done -> presenter.accept(Unit)
                    R.id.action_clear -> (presenter as TagPresenterBase).clearSubject.accept(Unit)
                }

                // Every item, including unknown ids, is reported as handled.
                return true
            }
        })
        binding.toolbar()?.setTitle(R.string.clearFilter)
    }

    companion object

}
