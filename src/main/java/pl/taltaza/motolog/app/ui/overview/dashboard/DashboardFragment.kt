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
import app.di2.ActivityComponent
import app.di2.ComponentHolder
import app.fuel.ActivityNavigator
import app.fuel.PreferenceStore
import app.lifecycle.ResumeListener
import app.recycler.LifecycleHelper
import app.navigation.TabNavigator
import app.recycler.ItemAdapter
import app.vehicle.ui.VehicleSpinnerHelper
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponentImpl
import pl.taltaza.motolog.app.ui.common.ForwardingCallback
import pl.taltaza.motolog.app.ui.common.LifecycleObserverFragment
import pl.taltaza.motolog.app.ui.common.datepicker.DatePickerRelays
import pl.taltaza.motolog.app.ui.preference.UnitsPreferenceActivity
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
    lateinit var viewModel: DashboardComponent

    @Inject
    lateinit var reportLoader: LifecycleHelper

    lateinit var binding: DashboardViews

    /**
     * The injected view model doubles as the lifecycle observer, so it must be injected before the
     * lifecycle asks for it.
     */
    final override fun getLifecycleObserver(): ResumeListener {
        return viewModel
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The units item is added only while the fragment is resumed; a menu built earlier stays
        // without it.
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
        // Inflated with no parent, so the layout root's own layout params are dropped. The root
        // must be a RecyclerView or the cast below fails.
        val rootView = layoutInflater.inflate(R.layout.activity_schedule_list, null, false)
            ?: throw NullPointerException("rootView")
        val recyclerView = rootView as RecyclerView
        // The same RecyclerView fills both slots of the binding.
        binding = DashboardViews(DualListBinding(recyclerView, recyclerView, 1))
        return binding.rootView
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val menuOption = if (item.itemId == R.id.units_settings) {
            startActivity(Intent(activity, UnitsPreferenceActivity::class.java))
            // This preference is one of the inputs the stats list combines in onResume.
            rxPref.unitsPreferenceOpened.set(true)
            true
        } else {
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
     * Every stream is bound again on each resume. The stats list appears only after statGroups,
     * the units flag and hasHideReports have each emitted once. It is built on the io scheduler
     * and handed to the adapter on the main thread.
     */
    override fun onResume() {
        super.onResume()
        with(viewModel as DashboardPresenter) {
            bindFlowable(Flowable.combineLatest(statGroups, rxPref.unitsPreferenceOpened.values.toFlowable(BackpressureStrategy.BUFFER), vehicleHolder.hasHideReports, StatsListCombiner()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())).buildFlowFromInput(DashboardConsumer(DashboardCallback(this@DashboardFragment, 0), 2))
            // Period flow: filterSubject opens the start picker. Its date becomes lastUpdate and
            // goes to periodSubject, which opens the end picker. The end date applies the custom
            // period, and a dismissal resets it to the current month.
            bindObservable(filterSubject.observeOn(AndroidSchedulers.mainThread())).buildFlowFromInput(DashboardConsumer(DashboardCallback(this@DashboardFragment, 4), 3))
            bindObservable(dateTimePickerDialogPresenter.dateEventsFor("PERIOD_START_DATE_PICKER_DIALOG_FRAGMENT_TAG").observeOn(AndroidSchedulers.mainThread())).buildFlowFromInput(DashboardConsumer(DashboardCallback(this@DashboardFragment, 5), 4))
            bindObservable(periodSubject.observeOn(AndroidSchedulers.mainThread())).buildFlowFromInput(ForwardingCallback(DashboardCallback(this@DashboardFragment, 6), 29))
            bindObservable(dateTimePickerDialogPresenter.dateEventsFor("PERIOD_END_DATE_PICKER_DIALOG_FRAGMENT_TAG").observeOn(AndroidSchedulers.mainThread())).buildFlowFromInput(DashboardConsumer(DashboardCallback(this@DashboardFragment, 1), 0))
            bindObservable(dateTimePickerDialogPresenter.dismissEvents.observeOn(AndroidSchedulers.mainThread())).buildFlowFromInput(DashboardConsumer(this@DashboardFragment, 1))
            applyQuickStartFilterObservable(tripReportPresenter.noteField, DashboardCallback(this@DashboardFragment, 2))
            applyQuickStartFilterObservable(tripReportPresenter.endDateField, DashboardCallback(this@DashboardFragment, 3))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requires the host activity to be a BaseActivity that holds a MotoActivityComponent.
        adapter = ItemAdapter((activity as BaseActivity).componentOnCreate as ComponentHolder, 0)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        val itemAnimator = binding.recyclerView.itemAnimator
        (itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        ItemTouchHelper(StatsOrderTouchCallback(this)).attachToRecyclerView(binding.recyclerView)
    }

    open fun injectComponent(injector: ActivityComponent) {
        // Manual injection: fields are assigned from the concrete component, and each cast fails
        // at once if the graph provides another type. tabNavigator is set through
        // DashboardInjector rather than directly.
        val component = (injector as MotoActivityComponent) as MotoActivityComponentImpl
        val appComponent = component.appComponent
        injectedContext = appComponent.context.get() as Context
        val uiComponent = component.uiComponent
        viewModel = uiComponent.dashboardViewModel.get() as DashboardComponent
        reportLoader = component.createResourcesHelper()
        settings = appComponent.vehicleSpinnerHelper.get() as VehicleSpinnerHelper
        DashboardInjector.setOverviewHelper(this, component.parentComponent.provideOverviewHelper.get() as TabNavigator)
        rxPref = appComponent.vehicleRepository.get() as PreferenceStore
        navigationHelper = appComponent.billingRepository.get() as ActivityNavigator
        dateTimePickerDialogPresenter = uiComponent.dialogTextHelper.get() as DatePickerRelays
    }

    override fun onComponentInjected(injector: Any?) {
        injectComponent(injector as ActivityComponent)
    }

    companion object
}
