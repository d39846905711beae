/*
 * Shows the trip list in a RecyclerView and turns menu choices and list item events into
 * navigation, dialogs and messages. Dependencies come from a MotoActivityComponent through inject.
 * onCreateView inflates the binding, onViewCreated builds the adapter on it, and onResume
 * subscribes to the presenter's trip stream and item event streams. Each value goes to a
 * TripFragmentCallback of a fixed kind, which reads adapter, binding and navigationHelper back
 * from this fragment, so the binding and adapter must be set before the first trip list arrives.
 */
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
import app.di2.ComponentHolder
import app.fuel.ActivityNavigator
import app.recycler.ItemAdapter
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
    lateinit var presenter: TripListPresenter

    @Inject
    lateinit var currentVehicleHolder: VehiclePresenter

    @Inject
    lateinit var navigationHelper: ActivityNavigator

    @Inject
    lateinit var preferences: SharedPreferences

    @Inject
    lateinit var datePicker: DatePickerRelays

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ButtonGroupBinding

    /**
     * Set in onViewCreated; TripFragmentCallback kind 0 replaces its items with each new trip
     * list.
     */
    lateinit var adapter: ItemAdapter

    /**
     * The component must be a MotoActivityComponent, or the cast throws.
     */
    override fun inject(component: Any?) {
        (component as MotoActivityComponent).inject(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without this call the framework never asks the fragment for its menu.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // A call made while the fragment is not resumed leaves the menu without the trip entries.
        if (isResumed) {
            inflater.inflate(R.menu.activity_trip, menu)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ButtonGroupBinding.inflate(inflater)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_trip_start -> {
                val vehicleStream = currentVehicleHolder.vehicleIdStream
                // Takes the current vehicle and hands it to callback kind 3.
                vehicleStream.firstElement().subscribe { TripFragmentCallback(this, 3).invoke(it) }
                // Returns true at once, before the subscription delivers the vehicle.
                true
            }
            R.id.menu_merge -> {
                val tripListPresenter = presenter as TripListPresenter
                // Reads the filter stored under FILTER_KEY, flips enabled, resets the selected
                // vehicle id to 0 and stores the filter back under FILTER_KEY.
                val filterPref = tripListPresenter.rxPref.getTripFilterPref(TripListPresenter.FILTER_KEY)
                filterPref.asObservable().firstElement().subscribe { filter ->
                    filter.enabled = !filter.enabled
                    tripListPresenter.setSelectedVehicleId(0)
                    filterPref.set(filter)
                }
                true
            }
            R.id.menu_mark_all_as_read -> {
                val vehicleStream = currentVehicleHolder.vehicleIdStream
                // Callback kind 2 opens the stats screen on its trips tab for the current vehicle.
                vehicleStream.firstElement().subscribe { TripFragmentCallback(this, 2).invoke(it) }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Each stream feeds a TripFragmentCallback kind: trips to 0, detail clicks to 5, open-trip
     * requests to 6, trip clicks to 7, snackbar requests to 8, report clicks to 1 and delete
     * clicks to 4.
     */
    override fun onResume() {
        super.onResume()
        (presenter as TripListPresenter).let { tripList ->
            subscribeFlowable(tripList.tripsFlowable) { TripFragmentCallback(this, 0).invoke(it) }
            subscribeObservable(tripList.timelineTripItemPresenter.detailClicks()) { TripFragmentCallback(this, 5).invoke(it) }
            tripList.timelineTripItemPresenter.openTripRequests().bindToLifecycle().subscribe { TripFragmentCallback(this, 6).invoke(it) }
            tripList.timelineTripItemPresenter.tripClicks().bindToLifecycle().subscribe { TripFragmentCallback(this, 7).invoke(it) }
            subscribeObservable(tripList.timelineTripItemPresenter.snackbarRequests()) { TripFragmentCallback(this, 8).invoke(it) }
            // Edit clicks open the trip display settings and ignore the clicked value.
            subscribeObservable(tripList.timelineTripItemPresenter.editClicks()) { navigationHelper.openTripDisplaySettings(activity) }
            subscribeObservable(tripList.timelineTripItemPresenter.reportClicks()) { TripFragmentCallback(this, 1).invoke(it) }
            tripList.timelineTripItemPresenter.deleteClicks().bindToLifecycle().subscribe { TripFragmentCallback(this, 4).invoke(it) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activity must be a BaseActivity whose componentOnCreate is a ComponentHolder, or the
        // casts throw.
        adapter = ItemAdapter((activity as BaseActivity).componentOnCreate as ComponentHolder, 0)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        (binding.recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    companion object

}
