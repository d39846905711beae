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
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.ui.common.LifecycleObserverFragment
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.ResultRelays
import app.fuel.ActivityNavigator
import app.consumers.ButtonGroupBinding
import app.di2.ComponentHolder
import app.permission.PermissionViewModel
import app.recycler.ItemAdapter

/**
 * Lists users with their permissions, and the button adds a person. All subscriptions are set up
 * in onResume and end with the fragment's lifecycle.
 */
class UserListFragment : LifecycleObserverFragment() {

    @Inject
    lateinit var presenter: PermissionViewModel
    @Inject
    lateinit var confirmationDialogPresenter: ResultRelays
    @Inject
    lateinit var navigationHelper: ActivityNavigator

    lateinit var binding: ButtonGroupBinding
    lateinit var adapter: ItemAdapter

    override fun inject(component: Any?) {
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
        // The loaded list replaces the adapter's current items. When the list cannot be loaded the
        // screen says so and closes (a detached fragment has no activity to finish).
        presenter.licenceCountSubject
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle()
                .subscribe(CollaboratorsCallback(this, 0)::invoke, CollaboratorsCallback(this, 1)::invoke)

        presenter.errorSubject
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle()
                .subscribe(CollaboratorsCallback(this, 2)::invoke)

        // The permission to edit opens the sharing dialog on it.
        presenter.loadingSubject
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle()
                .subscribe(CollaboratorsCallback(this, 3)::invoke)

        // The server refused another person: the dialog names the plan's collaborator limit.
        presenter.permissionsSubject
                .switchMapMaybe { presenter.userRoleDao.getCurrentUserRole().firstElement() }
                .map { it.maxCollaborators }
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle()
                .subscribe(CollaboratorsCallback(this, 4)::invoke)

        // The limit dialog's upgrade button (its negative answer) opens the subscription screen.
        confirmationDialogPresenter.negativeResults
                .map { (it as Bundle).getString("RESULT_BUNDLE_TAG").orEmpty() }
                .bindToLifecycle()
                .subscribe(CollaboratorsCallback(this, 5)::invoke)

        // The button adds a person: read and write access to the vehicle, if the current user may
        // manage it (nothing is added while the vehicle id is unknown).
        RxView.clicks(binding.primaryView as FloatingActionButton)
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle()
                .subscribe(CollaboratorsConsumer(this, 1))
    }

    /**
     * Runs after onCreateView, so binding is set. Runs before onResume, so adapter exists when the
     * list subscription first calls setItems.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = ItemAdapter((activity as BaseActivity).componentOnCreate as ComponentHolder, 0)
        (binding.secondaryView as RecyclerView).adapter = adapter
        (binding.secondaryView as RecyclerView).layoutManager = LinearLayoutManager(context)
        ((binding.secondaryView as RecyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // What sharing does, until the user asks not to be told again.
        CollaboratorsConsumer(this, 0).accept(Unit)
    }

    companion object
}
