package app.report.trip

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.consumers.ButtonGroupBinding
import app.fuel.ActivityNavigator
import app.recycler.ItemAdapter
import app.rx.RxUtils
import app.stats.VehiclePresenter
import javax.inject.Inject
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.ui.common.LifecycleObserverFragment
import pl.taltaza.motolog.app.ui.common.datepicker.DatePickerRelays

/**
 * Fragment responsible for displaying list of Trip for selected Vehicle
 * All the logic is beneath of [TripListPresenter]
 */
class TripFragment : LifecycleObserverFragment() {

    @Inject
    lateinit var presenter: TripPresenterContract

    @Inject
    lateinit var currentVehicleHolder: VehiclePresenter

    @Inject
    lateinit var navigationHelper: ActivityNavigator

    @Inject
    lateinit var preferences: SharedPreferences

    @Inject
    lateinit var datePicker: DatePickerRelays

    lateinit var binding: ButtonGroupBinding

    lateinit var adapter: ItemAdapter

    override fun inject(component: Any?) {
        (component as MotoActivityComponent).inject(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without this the fragment's options menu callbacks are not invoked.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Items are added only while resumed.
        if (isResumed) {
            inflater.inflate(R.menu.activity_trip, menu)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // binding is assigned here first. onViewCreated and every callback read it, so using them
        // before this throws UninitializedPropertyAccessException.
        binding = ButtonGroupBinding.inflate(inflater)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_trip_start -> {
                val vehicleStream = currentVehicleHolder.vehicleIdStream
                // Takes the current vehicle and hands it to callback kind 3. Dispatcher kind 2
                // forwards it there.
                RxUtils.toMaybe(vehicleStream, vehicleStream).a(CallbackDispatcher(TripFragmentCallback(this, 3), 2))
                true
            }
            R.id.menu_merge -> {
                val tripListPresenter = presenter as TripListPresenter
                // Reads the filter stored under FILTER_KEY and passes it to TripFilterHandler kind
                // 0, which toggles it and saves it back.
                f5.x_2(tripListPresenter.rxPref.filteredStatsFlow(TripListPresenter.FILTER_KEY, 0L, 0L))
                        .a(CallbackDispatcher(TripFilterHandler(tripListPresenter, 0), 7))
                true
            }
            R.id.menu_mark_all_as_read -> {
                val vehicleStream = currentVehicleHolder.vehicleIdStream
                // Hands the current vehicle to callback kind 2, which opens that vehicle's trips.
                RxUtils.toMaybe(vehicleStream, vehicleStream).a(CallbackDispatcher(TripFragmentCallback(this, 2), 1))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        (presenter as TripListPresenter).let { tripList ->
            bindFlowable(tripList.tripsFlowable.B(S4.a_2.a())).a(CallbackDispatcher(TripFragmentCallback(this, 0), 4))
            bindObservable(tripList.timelineTripItemPresenter.detailClicks().F(S4.a_2.a())).a(CallbackDispatcher(TripFragmentCallback(this, 5), 5))
            subscribeBound(tripList.timelineTripItemPresenter.openTripRequests(), TripFragmentCallback(this, 6))
            subscribeBound(tripList.timelineTripItemPresenter.tripClicks(), TripFragmentCallback(this, 7))
            bindObservable(tripList.timelineTripItemPresenter.snackbarRequests().F(S4.a_2.a())).a(CallbackDispatcher(TripFragmentCallback(this, 8), 6))
            // Edit clicks go to the dispatcher's own kind 0, which opens trip settings and ignores
            // the clicked value.
            bindObservable(tripList.timelineTripItemPresenter.editClicks().F(S4.a_2.a())).a(CallbackDispatcher(this, 0))
            bindObservable(tripList.timelineTripItemPresenter.reportClicks().F(S4.a_2.a())).a(CallbackDispatcher(TripFragmentCallback(this, 1), 3))
            subscribeBound(tripList.timelineTripItemPresenter.deleteClicks(), TripFragmentCallback(this, 4))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built after onCreateView has set binding. The casts require the host to be a
        // BaseActivity whose component is a MotoActivityComponent.
        adapter = ItemAdapter((activity as BaseActivity).component as MotoActivityComponent, 0)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        (binding.recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    companion object

}
