/*
 * Lists a vehicle's trip modes in a RecyclerView and turns user actions into navigation.
 * onCreateView inflates the layout and keeps its binding. onViewCreated builds the adapter, which
 * feeds row clicks into the presenter's itemSubject. onResume subscribes to the presenter streams
 * and routes each one to a TripModeListHandler, whose kind picks the action. The adapter must
 * exist before onResume, because handler kind 0 writes items into it and actionModeState returns
 * it.
 */
package pl.taltaza.motolog.app.ui.tripmode.list

import app.fuel.ActivityNavigator
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.ui.listactions.SelectableAdapter
import app.di2.UiComponent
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
import app.ui.bind.MultiTypeHolder
import app.finance.TripReportHelper
import app.ui.listactions.ItemClickListener
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.BaseSpinnerPresenter
import pl.taltaza.motolog.app.ui.common.SpinnerFunction1
import pl.taltaza.motolog.app.ui.common.listfragment.BaseListFragment
import pl.taltaza.motolog.app.ui.tripautomode.list.TripAutoModeAdapter
import pl.taltaza.motolog.common.model.tripmode.TripMode
import viewmodels.TripModeInfoVM2 as AutoTripItem

class TripModeListFragment : BaseListFragment<TripMode, AutoTripItem>() {

    companion object {

        fun newInstance(): TripModeListFragment = TripModeListFragment()
    }

    @Inject lateinit var tripModeListPresenter: TripModeListPresenter
    @Inject lateinit var navigationHelper: ActivityNavigator
    lateinit var binding: MultiTypeHolder
    lateinit var tripModeListAdapter: TripAutoModeAdapter


    /**
     * The presenter is handed to BaseListFragment under this role, so the base class talks to the
     * same instance the streams below come from.
     */
    override fun createExitGuard(): BaseSpinnerPresenter = tripModeListPresenter

    override fun actionModeState(): SelectableAdapter<*> = tripModeListAdapter

    override fun inject(component: Any) {
        (component as MotoActivityComponent as? UiComponent)?.inject(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is inflated only while the fragment is resumed, so a menu built before onResume
        // stays empty.
        if (isResumed) inflater.inflate(R.menu.menu_trip_mode_list, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
            = MultiTypeHolder.inflateRecyclerLayout(layoutInflater).let {
        // The binding is kept so that onViewCreated and the handler can reach the RecyclerView
        // through binding.first.
        binding = it
        it.second as RelativeLayout
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Was presenter.onAcceptClicked(), which is lost: the only create path left is
            // observeSpinner (VehicleHolder(vehicle, null) on selectionSubject, handler kind 2).
            R.id.action_accept -> tripModeListPresenter.observeSpinner()
            // Any value serves as the tick, because handler kind 3 acts on the vehicle the tick is
            // switched to and ignores the value itself.
            R.id.action_add -> tripModeListPresenter.refreshSubject.onNext(Any())
            else -> {
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        // distinctUntilChanged skips a list that equals the one before, so an identical
        // re-emission from the repository does not reset the adapter.
        subscribeFlowable((tripModeListPresenter.tripModes as Flowable<Any>).distinctUntilChanged(), TripModeListHandler(0, this))

        // Row clicks (itemSubject) are paired with the current vehicle.
        subscribeObservable(tripModeListPresenter.itemSubject
                .switchMap { SpinnerFunction1(tripModeListPresenter, 1).invoke(it) as io.reactivex.Observable<*> }
                .map { it as Any }, TripModeListHandler(1, this))

        // observeOn delivers selection events on the main thread before handler kind 2 opens the
        // editor.
        tripModeListPresenter.selectionSubject.observeOn(AndroidSchedulers.mainThread()).bindToLifecycle()
                .subscribe { TripModeListHandler(2, this).invoke(it) }

        // The merged operator (H4.h_2 kind 3 with FunctionAdapter kind 17) is lost; each refresh
        // is taken to the current vehicle.
        subscribeObservable(
                tripModeListPresenter.refreshSubject.switchMap { tripModeListPresenter.spinnerVehiclePresenter.vehicles.take(1) },
                TripModeListHandler(3, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Change animations are turned off below, so rows updated through setItems are redrawn in
        // place instead of cross-fading.
        super.onViewCreated(view, savedInstanceState)

        (binding.first as RecyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        (binding.first as RecyclerView).itemAnimator = DefaultItemAnimator().apply { supportsChangeAnimations = false }

        tripModeListAdapter = TripAutoModeAdapter(activity as BaseActivity, 1)
                .apply {
                    // Clicks only reach itemSubject here. The subscription in onResume turns them
                    // into editor launches through handler kind 1.
                    listener = ItemClickListener { tripModeListPresenter.itemSubject.onNext(it) }
                    emptyText = getString(R.string.trip_mode_list_empty)
                    actionModeCallback = TripReportHelper(this@TripModeListFragment, 3)
                }

        (binding.first as RecyclerView).adapter = tripModeListAdapter
    }
}
