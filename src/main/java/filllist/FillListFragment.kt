package filllist

import Q4.B_2
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.di2.ActivityComponent
import holders.CurrentVehicleHolder
import javax.inject.Inject
import app.fuel.ActivityNavigator as NavigationHelper
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponentImpl
import pl.taltaza.motolog.app.ui.common.LifecycleObserverFragment
import rxhelpers.RxHelpers
import timeline.TimelineAdapter
import tripcoords.IndexedCallback
import app.binding.ListScreenBinding

class FillListFragment : LifecycleObserverFragment() {

    companion object

    lateinit var binding: ListScreenBinding

    @Inject
    lateinit var presenter: FillListContract

    @Inject
    lateinit var currentVehicleHolder: CurrentVehicleHolder

    @Inject
    lateinit var navigationHelper: NavigationHelper

    lateinit var adapter: TimelineAdapter

    override fun inject(activityComponent: ActivityComponent?) {
        // Each dependency is pulled from its provider by hand. The cast throws if the activity
        // component is not MotoActivityComponentImpl.
        val component = activityComponent as MotoActivityComponent as MotoActivityComponentImpl
        val appComponent = component.appComponent
        appContext = appComponent.contextProvider.get() as Context
        presenter = component.screenComponent.fillListPresenterProvider.get() as FillListContract
        currentVehicleHolder = component.sessionComponent.currentVehicleHolderProvider.get() as CurrentVehicleHolder
        navigationHelper = appComponent.navigationHelperProvider.get() as NavigationHelper
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val component = (activity as BaseActivity).getComponent() as MotoActivityComponent
        // The adapter exists only from here on. Kind 0 callbacks write to it, so the subscriptions
        // in onResume must come after view creation.
        adapter = TimelineAdapter(component, 0)

        (binding.recyclerView as RecyclerView).adapter = adapter
        (binding.recyclerView as RecyclerView).layoutManager = LinearLayoutManager(context)
        ((binding.recyclerView as RecyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Before resume the menu gets no items, so the vehicle action is not offered.
        if (isResumed) {
            inflater.inflate(R.menu.view_list, menu)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without the container, so the root is not attached here; binding must be set
        // before onViewCreated reads it.
        binding = ListScreenBinding.inflate(layoutInflater)
        return binding.rootView as CoordinatorLayout
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Opens the fill editor for the first vehicle that the current-vehicle holder emits.
            R.id.vsv_home_level3 -> {
                val currentVehicle = currentVehicleHolder.currentVehicleObserver
                RxHelpers.firstElement(currentVehicle, currentVehicle)
                        .a(IndexedCallback(FragmentCallbacks(this, 2), 9))
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * All subscriptions are made again on every resume.
     */
    override fun onResume() {
        super.onResume()
        val fillPresenter = presenter as FillPresenter
        val mainThread: B_2 = S4.a_2.a()
        // Fill items replace the adapter contents (kind 0).
        val fillItems = bindCompletable(fillPresenter.fillItems.B(mainThread))
        (fillItems as B.c_2).a(IndexedCallback(FragmentCallbacks(this, 0), 11))
        // Event observation
        val fillDetails = bindSingle((presenter as FillPresenter).timelineFillItemPresenter.observeFillDetails().F(S4.a_2.a()))
        (fillDetails as B.c_2).a(IndexedCallback(FragmentCallbacks(this, 4), 12))
        // Loading events open the editor for that fill and its vehicle (kind 5).
        val loading = bindSingle((presenter as FillPresenter).timelineFillItemPresenter.observeLoading().F(S4.a_2.a()))
        (loading as B.c_2).a(IndexedCallback(FragmentCallbacks(this, 5), 13))
        // Error events show the retry snackbar (kind 6 falls through to the default).
        val errors = bindSingle((presenter as FillPresenter).timelineFillItemPresenter.observeErrors().F(S4.a_2.a()))
        (errors as B.c_2).a(IndexedCallback(FragmentCallbacks(this, 6), 14))
        // Vehicle events go to the fragment itself, not to FragmentCallbacks.
        val vehicles = bindSingle((presenter as FillPresenter).timelineFillItemPresenter.observeVehicles().F(S4.a_2.a()))
        (vehicles as B.c_2).a(IndexedCallback(this, 8))
        // Fill events open the fill actions sheet (kind 1).
        val fills = bindSingle((presenter as FillPresenter).timelineFillItemPresenter.observeFills().F(S4.a_2.a()))
        (fills as B.c_2).a(IndexedCallback(FragmentCallbacks(this, 1), 10))
        // Navigation events show the empty-vehicles toast (kind 3).
        subscribeObservable((presenter as FillPresenter).timelineFillItemPresenter.observeNavigation(), FragmentCallbacks(this, 3))
    }
}
