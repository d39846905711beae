package app.collaborators

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewbinding.ViewBindings
import com.google.android.material.floatingactionbutton.FloatingActionButton
import javax.inject.Inject
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.ui.common.LifecycleObserverFragment
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.ResultRelays
import app.consumers.ButtonGroupBinding
import app.di2.ComponentHolder
import app.navigation.Navigator
import app.permission.PermissionViewModel
import app.recycler.ItemAdapter
import mainthread.UiSchedulers
import viewclicks.clicks
import workers.WorkSchedulers

/**
 * Lists users with their permissions, and the button asks the presenter to regenerate. All
 * subscriptions are set up in onResume through autoDispose.
 */
class UserListFragment : LifecycleObserverFragment() {

    @Inject
    lateinit var presenter: PermissionViewModel
    @Inject
    lateinit var repository: Navigator
    @Inject
    lateinit var confirmationDialogPresenter: ResultRelays

    lateinit var binding: ButtonGroupBinding
    lateinit var adapter: ItemAdapter

    override fun inject(component: ComponentHolder) {
        (component as MotoActivityComponent).inject(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Turns on this fragment's options menu once the hosting activity exists.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent, so the layout's own root is returned. That root must be a
        // CoordinatorLayout, or the cast below throws.
        val view = inflater.inflate(2131558692, null, false)
        // id of the child view reported when it is missing from the layout
        var missingId = 2131362320
        // The button is looked up before the list, and missingId follows each lookup. The
        // exception then names the first required view that is absent.
        val fab = ViewBindings.findChildViewById<FloatingActionButton>(view, 2131362320)
        if (fab != null) {
            missingId = 2131362985
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131362985)
            if (recyclerView != null) {
                val root = view as CoordinatorLayout
                binding = ButtonGroupBinding(root, fab, recyclerView, 9)
                return root
            }
        }
        // A missing view throws instead of returning a partial view, and binding is never
        // assigned.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onResume() {
        super.onResume()
        // The permission list is built on the background scheduler and handed over on the main
        // thread, because setItems changes views.
        autoDispose(presenter.rnPermissionListWithSharePublicLink
                .subscribeOn(WorkSchedulers.background)
                .observeOn(UiSchedulers.mainThread()))
                .subscribe({ adapter.setItems(it) }, { appLogger.wtf(it) })

        autoDispose(presenter.showTimeline.observeOn(UiSchedulers.mainThread()))
                .subscribe({
                    repository.doRouteToTimeline()
                }, {})

        autoDispose(presenter.showFuelLog.observeOn(UiSchedulers.mainThread()))
                .subscribe({
                    repository.doRouteToFuelLog()
                }, {})

        // Only true dismiss values close the screen; false values are dropped.
        autoDispose(presenter.dismiss
                .filter { it }
                .observeOn(UiSchedulers.mainThread()))
                .subscribe {
                    confirmationDialogPresenter.doExit()
                }

        autoDispose(presenter.shareIntent.observeOn(UiSchedulers.mainThread()))
                .subscribe {
                    startActivity(it)
                }

        // A true dialog result exits, the same as dismiss does; false results are ignored.
        autoDispose(confirmationDialogPresenter.results
                .filter { it }
                .observeOn(UiSchedulers.mainThread()))
                .subscribe {
                    confirmationDialogPresenter.doExit()
                }

        autoDispose((binding.fab as FloatingActionButton).clicks()
                .observeOn(UiSchedulers.mainThread()))
                .subscribe({
                    presenter.triggerRegenerate()
                }, {})

    }

    /**
     * Runs after onCreateView, so binding is set. Runs before onResume, so adapter exists when the
     * list subscription first calls setItems.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val component = (activity as BaseActivity<ComponentHolder>).component as MotoActivityComponent
        adapter = ItemAdapter(component, 0)
        (binding.recyclerView as RecyclerView).adapter = adapter
        (binding.recyclerView as RecyclerView).layoutManager = LinearLayoutManager(context)
        ((binding.recyclerView as RecyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    companion object
}
