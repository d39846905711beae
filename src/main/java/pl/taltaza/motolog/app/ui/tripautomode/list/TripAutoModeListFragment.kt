package pl.taltaza.motolog.app.ui.tripautomode.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.ui.bind.MultiTypeHolder as ListScreenBinding
import app.di2.ComponentHolder
import components.ScreenComponent
import app.fuel.ActivityNavigator
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import items.VehicleTripItem
import javax.inject.Inject
import listeners.ListItemCallback
import app.factories.PermissionRepository
import pl.taltaza.android.arch.dagger.InjectingActivity
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.FallbackPlanSupplier
import pl.taltaza.motolog.app.ui.common.BaseSpinnerPresenter
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.SelectionRelays
import pl.taltaza.motolog.app.ui.common.ForwardingCallback
import pl.taltaza.motolog.app.ui.trip.view.ViewHolderFactory
import pl.taltaza.motolog.app.ui.trip.view.DelegatingCallback
import pl.taltaza.motolog.common.model.tripautomode.TripAutoMode
import pl.taltaza.motolog.app.ui.common.listfragment.BaseListFragment
import pl.taltaza.motolog.app.ui.common.listfragment.BaseListFragmentInjector

/**
 * Shows one row per trip auto mode of the selected vehicle, with a menu action for creating a new
 * one.
 */
class TripAutoModeListFragment : BaseListFragment<TripAutoMode, VehicleTripItem>() {

    lateinit var binding: ListScreenBinding

    @Inject
    lateinit var tripAutoModeListPresenter: TripAutoModeListPresenter

    @Inject
    lateinit var navigationHelper: ActivityNavigator

    lateinit var tripAutoModeListAdapter: TripAutoModeAdapter

    override fun injectDependencies(component: MotoActivityComponent) {
        (component as? ComponentHolder)?.let { holder ->
            val screenComponent = holder as ScreenComponent
            val appComponent = screenComponent.appComponent
            appContext = appComponent.contextProvider.get() as Context
            // The same navigation provider also fills this class's own navigationHelper below,
            // which the event handler uses.
            BaseListFragmentInjector.injectNavigationHelper(this, appComponent.navigationHelperProvider.get() as ActivityNavigator)
            val activityComponent = screenComponent.activityComponent
            BaseListFragmentInjector.injectSelectionRelays(this, activityComponent.selectionRelaysProvider.get() as SelectionRelays)
            BaseListFragmentInjector.injectPermissionRepository(this, screenComponent.userComponent.permissionRepositoryProvider.get() as PermissionRepository)
            tripAutoModeListPresenter = activityComponent.tripAutoModeListPresenterProvider.get() as TripAutoModeListPresenter
            navigationHelper = appComponent.navigationHelperProvider.get() as ActivityNavigator
        }
    }

    override fun actionModeState() = tripAutoModeListAdapter

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without this the fragment's menu, including the create action, is never inflated.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.trip_auto_mode_list, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ListScreenBinding.inflate(inflater)
        return binding.root as RelativeLayout
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The create action returns super's result rather than true, so it is not reported as
            // consumed here.
            R.id.create_trip_auto_mode -> tripAutoModeListPresenter.createNew()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        // Subscriptions are made on every resume. Handler kind 0 gets item lists, kind 1 gets row
        // clicks and kind 2 gets create events.
        val itemsProxy = bindFlowable(tripAutoModeListPresenter.tripAutoModeItems.u(Y4.a_2.a).B(S4.a_2.a()))
        (itemsProxy as B.c_2).a(DelegatingCallback(TripAutoModeListEventHandler(this, 0), 25))

        val spinnerPresenter: BaseSpinnerPresenter = tripAutoModeListPresenter
        val clicks = spinnerPresenter.clickEvents.J(ForwardingCallback(FallbackPlanSupplier(spinnerPresenter, 1), 16))
        val clicksProxy = bindObservable(clicks.F(S4.a_2.a()))
        (clicksProxy as B.c_2).c(
                DelegatingCallback(TripAutoModeListEventHandler(this, 1), 26),
                DelegatingCallback(ViewHolderFactory(3), 27))

        val createProxy = bindObservable(tripAutoModeListPresenter.createEvents)
        (createProxy as B.c_2).a(DelegatingCallback(TripAutoModeListEventHandler(this, 2), 28))
    }

    override fun createExitGuard(): BaseSpinnerPresenter = tripAutoModeListPresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding.first as RecyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        val itemAnimator: SimpleItemAnimator = DefaultItemAnimator()
        // Change animations are off, so rows updated by setItems are redrawn in place without a
        // crossfade.
        itemAnimator.supportsChangeAnimations = false
        (binding.first as RecyclerView).itemAnimator = itemAnimator

        // Built here, before onResume subscribes; the list handler and actionModeState read this
        // lateinit field and would throw if it were unset.
        tripAutoModeListAdapter = TripAutoModeAdapter(activity as InjectingActivity?, 0)

        tripAutoModeListAdapter.dateFormatter = DelegatingCallback(this, 24)
        tripAutoModeListAdapter.emptyListInfo = getString(R.string.trips_auto_mode_report_empty)

        tripAutoModeListAdapter.shouldShowItemDetails = ListItemCallback(this, 2)
        (binding.first as RecyclerView).adapter = tripAutoModeListAdapter
    }

    companion object {
        fun newInstance() = TripAutoModeListFragment()
    }
}
