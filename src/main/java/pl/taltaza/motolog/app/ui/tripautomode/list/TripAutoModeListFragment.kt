/*
 * Shows the selected vehicle's trip auto modes as a list and turns user actions into navigation.
 * onCreateView inflates the binding, and onViewCreated sets up the RecyclerView and creates the
 * adapter. onResume then subscribes to the presenter's streams, so the adapter exists before any
 * list arrives. Row clicks go from the adapter listener into the presenter's itemSubject, are
 * paired with the current vehicle and come back to the handler. The create menu item calls the
 * presenter's observeSpinner. All results are handled on the main thread.
 */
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
import app.di2.UiComponent
import app.fuel.ActivityNavigator
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import items.VehicleTripItem
import javax.inject.Inject
import app.finance.TripReportHelper
import app.ui.listactions.ItemClickListener
import io.reactivex.android.schedulers.AndroidSchedulers
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.BaseSpinnerPresenter
import pl.taltaza.motolog.app.ui.common.SpinnerFunction1
import pl.taltaza.motolog.common.model.tripautomode.TripAutoMode
import pl.taltaza.motolog.app.ui.common.listfragment.BaseListFragment

class TripAutoModeListFragment : BaseListFragment<TripAutoMode, VehicleTripItem>() {

    /**
     * Set in onCreateView; its first child is the list, cast to RecyclerView wherever used.
     */
    lateinit var binding: ListScreenBinding

    @Inject
    lateinit var tripAutoModeListPresenter: TripAutoModeListPresenter

    @Inject
    lateinit var navigationHelper: ActivityNavigator

    /**
     * Created in onViewCreated; actionModeState and the list handler read it, so calling them
     * earlier throws.
     */
    lateinit var tripAutoModeListAdapter: TripAutoModeAdapter

    // The graph fills the @Inject fields of this class and of BaseListFragment (as
    // TripModeListFragment does).
    override fun injectDependencies(component: MotoActivityComponent) {
        (component as? UiComponent)?.inject(this)
    }

    /**
     * The adapter itself acts as the action mode state.
     */
    override fun actionModeState() = tripAutoModeListAdapter

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu is not invoked.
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
            R.id.create_trip_auto_mode -> tripAutoModeListPresenter.observeSpinner()
        }
        // The base class still receives every item, including the create one.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        // The list stream below passes through distinctUntilChanged, so a list equal to the
        // previous one does not reach the adapter again.
        super.onResume()

        // Subscriptions are made on every resume. Handler kind 0 gets item lists, kind 1 gets row
        // clicks and kind 2 gets create events.
        // Row clicks (itemSubject) are paired with the current vehicle; create events come on
        // selectionSubject. The clicks stream's error handler (ViewHolderFactory kind 3) only
        // called logging.ErrorLogger.report(), which is lost; errors are dropped here.
        subscribeFlowable(tripAutoModeListPresenter.tripAutoModeItems.distinctUntilChanged(), TripAutoModeListEventHandler(this, 0))

        val spinnerPresenter: BaseSpinnerPresenter = tripAutoModeListPresenter
        // switchMap drops a pending pairing as soon as a newer click arrives, so only the latest
        // click is delivered.
        val clicks = spinnerPresenter.itemSubject.switchMap { SpinnerFunction1(spinnerPresenter, 1).invoke(it) as io.reactivex.Observable<*> }
        // Results are moved to the main thread because the handler touches views and starts
        // activities.
        clicks.observeOn(AndroidSchedulers.mainThread()).bindToLifecycle()
                .subscribe({ TripAutoModeListEventHandler(this, 1).invoke(it) }, { })

        tripAutoModeListPresenter.selectionSubject.observeOn(AndroidSchedulers.mainThread()).bindToLifecycle()
                .subscribe { TripAutoModeListEventHandler(this, 2).invoke(it) }
    }

    /**
     * The presenter doubles as the exit guard.
     */
    override fun createExitGuard(): BaseSpinnerPresenter = tripAutoModeListPresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding.first as RecyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        val itemAnimator: SimpleItemAnimator = DefaultItemAnimator()
        // With change animations off, updated rows redraw in place without a cross-fade.
        itemAnimator.supportsChangeAnimations = false
        (binding.first as RecyclerView).itemAnimator = itemAnimator

        // The host activity must be a BaseActivity, or this cast throws.
        tripAutoModeListAdapter = TripAutoModeAdapter(activity as BaseActivity, 0)

        // A row click goes to the presenter's itemSubject (DelegatingCallback.onItemClick).
        tripAutoModeListAdapter.listener = ItemClickListener { tripAutoModeListPresenter.itemSubject.onNext(it) }
        // Shown by the adapter when it has no rows.
        tripAutoModeListAdapter.emptyText = getString(R.string.trips_auto_mode_report_empty)

        tripAutoModeListAdapter.actionModeCallback = TripReportHelper(this, 2)
        (binding.first as RecyclerView).adapter = tripAutoModeListAdapter
    }

    companion object {
        fun newInstance() = TripAutoModeListFragment()
    }
}
