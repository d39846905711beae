/*
 * Toolbar list screen, titled with the plans string, that shows items from the injected presenter.
 * inject must receive a component that is both a MotoActivityComponent and a UiComponent. The
 * presenter is then cast to TagPresenterBase for its flowable, its clear subject and clearTags.
 * ListMenuHandler serves both as the toolbar menu listener and as the consumer that scrolls back
 * to the top when the clear subject emits.
 */
package app.bill.edit

import android.os.Bundle
import android.view.View
import app.R
import app.lifecycle.ResumeListener
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.di2.UiComponent
import pl.taltaza.motolog.app.ui.common.ToolbarBindingFragment
import javax.inject.Inject

/**
 * A fragment representing a list of Items.
 */
class BillListFragment : ToolbarBindingFragment() {
    
    @Inject
    lateinit var presenter: ScheduleListener
    
    override fun inject(injector: Any?) {
        (injector as MotoActivityComponent).also {
            val component = it as UiComponent
            injectedContext = component.appComponent.contextProvider.get()
            presenter = component.activityComponent.vehicleTagPresenterProvider.get()
        }
    }

    /**
     * The same presenter also serves as the fragment's lifecycle observer.
     */
    override fun getLifecycleObserver(): ResumeListener = presenter

    override fun onResume() {
        super.onResume()

        // Because these subscriptions are made in onResume, the items and clear events are bound
        // again on every resume.
        subscribeItems((presenter as TagPresenterBase).tagsFlowable)
        bindToView((presenter as TagPresenterBase).clearSubject).subscribe(ListMenuHandler(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding().toolbar?.inflateMenu(R.menu.list_menu)
        binding().toolbar?.setOnMenuItemClickListener(ListMenuHandler(this))
        binding().toolbar?.setTitle(R.string.your_plans)

    }

    companion object {
    }
}
