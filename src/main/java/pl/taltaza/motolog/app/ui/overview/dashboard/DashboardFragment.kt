/*
 * Shows the dashboard's stats list in a RecyclerView and wires the view model's streams to it.
 * injectComponent fills every dependency from the activity's component, onCreateView inflates the
 * list, and onViewCreated gives it an adapter, a layout manager and a touch helper. onResume then
 * subscribes each stream and routes its values through DashboardCallback type codes. The view
 * model is the shared state: its periodKey, lastUpdate and subjects carry the custom-period flow
 * between the date pickers. The options menu opens the units preferences or one of three report
 * filter screens.
 */
package pl.taltaza.motolog.app.ui.overview.dashboard

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.binding.DualListBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.fuel.ActivityNavigator
import app.fuel.PreferenceStore
import app.lifecycle.ResumeListener
import app.recycler.LifecycleHelper
import app.navigation.TabNavigator
import app.report.DateRange
import app.recycler.ItemAdapter
import app.vehicle.ui.VehicleSpinnerHelper
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.ui.common.LifecycleObserverFragment
import pl.taltaza.motolog.app.ui.common.datepicker.DatePickerRelays
import pl.taltaza.motolog.app.ui.overview.dashboard.tripfilter.FinancesReportTripFilterActivity
import pl.taltaza.motolog.app.ui.overview.dashboard.tripfilter.RegionReportTripFilterActivity
import pl.taltaza.motolog.app.ui.overview.dashboard.tripfilter.TripsReportTripFilterActivity
import pl.taltaza.motolog.app.ui.preference.UnitsPreferenceActivity
import pl.taltaza.motolog.common.model.report.StatPeriod
import javax.inject.Inject

open class DashboardFragment : LifecycleObserverFragment() {

    @Inject
    lateinit var rxPref: PreferenceStore

    @Inject
    lateinit var navigationHelper: ActivityNavigator

    @Inject
    lateinit var dateTimePickerDialogPresenter: DatePickerRelays

    @Inject
    lateinit var settings: VehicleSpinnerHelper

    @Inject
    protected lateinit var tabNavigator: TabNavigator

    @Inject
    lateinit var viewModel: DashboardViewModelImpl

    @Inject
    lateinit var reportLoader: LifecycleHelper

    lateinit var binding: DashboardViews

    /**
     * The injected view model doubles as the resume listener, so injection must come before this
     * is called.
     */
    final override fun getLifecycleObserver(): ResumeListener {
        return viewModel
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Menu items are inflated only while the fragment is resumed; a menu built earlier stays
        // empty.
        if (isResumed) {
            inflater.inflate(R.menu.units_options_menu, menu)
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated without a parent and ignores the container argument, which the
        // SuppressLint covers; the elvis guards the platform type.
        val rootView = layoutInflater.inflate(R.layout.activity_schedule_list, null, false)
            ?: throw NullPointerException("rootView")
        // The layout's root must itself be a RecyclerView, or this cast throws.
        val recyclerView = rootView as RecyclerView
        binding = DashboardViews(DualListBinding(recyclerView, recyclerView, 1))
        return binding.rootView
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val menuOption = if (item.itemId == R.id.units_settings) {
            startActivity(Intent(activity, UnitsPreferenceActivity::class.java))
            // This flag is also an input to the combined stats stream in onResume, so setting it
            // makes the list rebuild.
            rxPref.unitsPreferenceOpened.set(true)
            true
        } else if (item.itemId in reportFilterScreens) {
            // the report filter screens (the trips and regions group cards' filter buttons open theirs too)
            startActivity(Intent(activity, reportFilterScreens[item.itemId]))
            true
        } else {
            // Items that match neither branch go to the default handling.
            super.onOptionsItemSelected(item)
        }
        return menuOption
    }

    final override fun onPause() {
        super.onPause()
        adapter
    }

    lateinit var adapter: ItemAdapter

    /**
     * Maps menu item ids to the filter screen each opens; the lookup above cannot be null because
     * membership is checked first.
     */
    private val reportFilterScreens = mapOf(R.id.report_filter_trips to TripsReportTripFilterActivity::class.java,
        R.id.report_filter_region to RegionReportTripFilterActivity::class.java, R.id.report_filter_finances to FinancesReportTripFilterActivity::class.java)

    /**
     * Every stream is bound again on each resume. The stats list appears only after statGroups,
     * the units flag and the vehicle's hidden-reports flag (canShareStream) have each emitted once. It is built on the io scheduler
     * and handed to the adapter on the main thread.
     */
    override fun onResume() {
        super.onResume()
        with(viewModel) {
            // StatsListCombiner merges the latest stats groups, units flag and hidden-reports
            // flag; the preference observable is buffered when converted to a Flowable, and each
            // resulting list goes to the adapter through type 0.
            Flowable.combineLatest(statGroups, rxPref.unitsPreferenceOpened.asObservable().toFlowable(BackpressureStrategy.BUFFER), currentVehicleHolder.canShareStream, StatsListCombiner()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).`as`(toObservable()).subscribe { DashboardCallback(this@DashboardFragment, 0)(it) }
            // A filterSubject emission opens the start picker through type 4.
            filterSubject.observeOn(AndroidSchedulers.mainThread()).`as`(toObservable()).subscribe { DashboardCallback(this@DashboardFragment, 4)(it) }
            // A picked start goes to type 5, which stores it in lastUpdate and re-emits it on
            // periodSubject.
            dateTimePickerDialogPresenter.dateEventsFor("PERIOD_START_DATE_PICKER_DIALOG_FRAGMENT_TAG").observeOn(AndroidSchedulers.mainThread()).`as`(toObservable()).subscribe { DashboardCallback(this@DashboardFragment, 5)(it) }
            // Type 6 has no branch of its own, so it falls to the else branch and opens the end
            // picker at the emitted start.
            periodSubject.observeOn(AndroidSchedulers.mainThread()).`as`(toObservable()).subscribe { DashboardCallback(this@DashboardFragment, 6)(it) }
            // A picked end goes to type 1, which builds and applies the custom period.
            dateTimePickerDialogPresenter.dateEventsFor("PERIOD_END_DATE_PICKER_DIALOG_FRAGMENT_TAG").observeOn(AndroidSchedulers.mainThread()).`as`(toObservable()).subscribe { DashboardCallback(this@DashboardFragment, 1)(it) }
            // Dismissing either picker drops any half-picked range and shows the current month.
            dateTimePickerDialogPresenter.dismissEvents.observeOn(AndroidSchedulers.mainThread()).`as`(toObservable()).subscribe { applyPeriod(periodKey, StatPeriod(DateRange.THIS_MONTH)) }
            // These two streams have no observeOn, so they open their screens on whatever thread
            // the field emits on; each value must be a Vehicle and TripReportDef pair.
            tripReportPresenter.noteField.`as`(toObservable()).subscribe { DashboardCallback(this@DashboardFragment, 2)(it) }
            tripReportPresenter.endDateField.`as`(toObservable()).subscribe { DashboardCallback(this@DashboardFragment, 3)(it) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter takes the host activity's component, so the host must be a BaseActivity
        // whose componentOnCreate is a ComponentHolder; it has to be set here, before onResume
        // pushes the first list.
        adapter = ItemAdapter((activity as BaseActivity).componentOnCreate as ComponentHolder, 0)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        val itemAnimator = binding.recyclerView.itemAnimator
        (itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        // ItemTouchHelper gets its gestures from StatsOrderTouchCallback, which is handed this
        // fragment.
        ItemTouchHelper(StatsOrderTouchCallback(this)).attachToRecyclerView(binding.recyclerView)
    }

    override fun injectComponent(activityComponent: MotoActivityComponent) {
        // Manual injection from the activity's graph.
        val component = activityComponent as UiComponent
        val appComponent = component.appComponent
        // injectedContext is filled from the app component's context provider.
        injectedContext = appComponent.contextProvider.get() as Context
        viewModel = component.dashboardViewModelProvider.get()
        reportLoader = component.lifecycleHelperProvider.get()
        settings = appComponent.vehicleSpinnerHelperProvider.get()
        tabNavigator = component.presenterProvider.get()
        rxPref = appComponent.preferenceStoreProvider.get()
        navigationHelper = appComponent.activityNavigatorProvider.get()
        dateTimePickerDialogPresenter = component.datePickerRelaysProvider.get()
    }

    companion object
}
