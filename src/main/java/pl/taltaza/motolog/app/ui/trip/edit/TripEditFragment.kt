/*
 * Builds the trip edit form: a coordinator layout with app bar, toolbar, floating action button
 * and a list. onCreateView checks every required view and wraps them in binding. onViewCreated
 * sets up the list adapter, the toolbar menu and the vehicle spinner. onResume connects the
 * presenter's streams to the list, the fab, a location permission request and fab visibility. The
 * request uses code 2, and onRequestPermissionsResult reloads the presenter once every permission
 * is granted. binding is valid only after onCreateView, so the later callbacks rely on that order.
 */
package pl.taltaza.motolog.app.ui.trip.edit

import pl.taltaza.motolog.app.R

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.CoordinatorScreenBinding
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.di2.UiComponent
import app.fuel.ActivityNavigator
import app.fuel.PreferenceStore
import app.recycler.ItemAdapter
import app.vehicle.ui.VehicleSpinnerHelper
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jakewharton.rxbinding2.view.RxView as Rx
import io.reactivex.android.schedulers.AndroidSchedulers as SchedulerProvider
import io.reactivex.schedulers.Schedulers
import app.di2.ComponentHolder
import javax.inject.Inject
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.ui.common.ModelPresenter
import pl.taltaza.motolog.app.ui.common.BaseModelFragment
import pl.taltaza.motolog.app.ui.common.BasePresenter
import pl.taltaza.motolog.common.model.trip.Trip
import trip.edit.ui.TripEditAction
import trip.edit.ui.TripEditListHandler
import trip.edit.ui.TripEditPresenter
import trip.edit.ui.TripEditPresenterBase

class TripEditFragment : BaseModelFragment<Trip>() {
    @Inject
    lateinit var presenter: TripEditPresenterBase

    /**
     * Holds the root, app bar, fab and list; the toolbar is checked in onCreateView but not stored
     * here.
     */
    lateinit var binding: CoordinatorScreenBinding

    override fun getModelPresenter(): ModelPresenter = presenter

    @Inject
    lateinit var utils: PreferenceStore

    @Inject
    lateinit var vehicleSpinnerSetup: VehicleSpinnerHelper

    /**
     * Set in onViewCreated, before onResume starts feeding it items.
     */
    lateinit var adapter: ItemAdapter

    override fun inject(component: Any?) {
        // Unlike the activity, this cast throws for any component that is not a
        // MotoActivityComponent. The component fills every @Inject field (context, navigation
        // helper, confirmation relays, presenter, preferences, vehicle spinner).
        val motoActivityComponent: MotoActivityComponent = component as MotoActivityComponent
        motoActivityComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.layout_fragment_edit_trip, null, false
        )
        // missingId always names the next view to look up, so the exception reports the first
        // missing one: with the app bar present but no fab, it names R.id.fab.
        var missingId = R.id.appBar
        val appBarLayout = ViewBindings.findChildViewById<AppBarLayout>(view, R.id.appBar)
        if (appBarLayout != null) {
            // The root is cast only once the app bar is found; a root that is not a
            // CoordinatorLayout throws ClassCastException.
            val coordinatorLayout = view as CoordinatorLayout
            missingId = R.id.fab
            val floatingActionButton = ViewBindings.findChildViewById<FloatingActionButton>(view, R.id.fab)
            if (floatingActionButton != null) {
                missingId = R.id.toolbar
                if (ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar) != null) {
                    missingId = R.id.recyclerView
                    val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
                    if (recyclerView != null) {
                        binding = CoordinatorScreenBinding(
                            coordinatorLayout,
                            appBarLayout,
                            floatingActionButton,
                            recyclerView
                        )
                        return coordinatorLayout
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Code 2 is the location request made in onResume; other codes go to the superclass.
        if (requestCode == 2) {
            // One denied permission shows a toast and skips the reload; an empty result array, as
            // after a cancelled request, passes the loop and reloads.
            for (grantResult in grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(activity, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show()
                    return
                }
            }
            val presenter: TripEditPresenter = presenter as TripEditPresenter
            presenter.reload()
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onResume() {
        super.onResume()
        // The spinner is rebound on every resume; the host must be a BaseActivity or the cast
        // throws.
        vehicleSpinnerSetup.bind(activity as BaseActivity)
        val tripEditPresenter = presenter as TripEditPresenter
        // Items are observed on the io scheduler and then delivered on the main thread, where
        // they replace the adapter's items.
        tripEditPresenter.sectionsSubject.observeOn(Schedulers.io()).observeOn(SchedulerProvider.mainThread())
            .bindToLifecycle()
            .subscribe { TripEditListHandler(this, 0).invoke(it) }
        // A fab click saves: load() refreshes the trip into the repository and the activity
        // finishes on the load event.
        Rx.clicks(
                binding.fab
            ).bindToLifecycle()
            .subscribe { (presenter as BasePresenter).load() }
        // The picker reports a missing location permission; it is requested with code 2, and
        // onRequestPermissionsResult reloads once it is granted.
        (presenter as TripEditPresenter).torraTroPickerPresenter.observeTotal().observeOn(SchedulerProvider.mainThread())
            .bindToLifecycle()
            .subscribe {
                // Every emission starts a new request that asks for fine and coarse location
                // together.
                requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), 2)
            }
        val titleSubject = (presenter as TripEditPresenter).titleSubject
        // The fab is shown only while the title is not empty.
        subscribeObservable(titleSubject.map { title -> title.isNotEmpty() }, TripEditListHandler(this, 1))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an outline provider the app bar casts no elevation shadow.
        binding.appBar.outlineProvider = null
        val baseActivity: BaseActivity = activity as BaseActivity
        // The adapter needs the activity's component as a ComponentHolder, so the host's
        // componentOnCreate must be a MotoActivityComponent that is also one.
        val motoActivityComponent: MotoActivityComponent = baseActivity.componentOnCreate as MotoActivityComponent
        adapter = ItemAdapter(
            motoActivityComponent as ComponentHolder,
            0
        )
        binding.recyclerView.adapter = adapter
        val layoutManager = LinearLayoutManager(context)
        binding.recyclerView.layoutManager = layoutManager
        // Looked up again here because binding does not keep the toolbar; onCreateView has already
        // made sure it exists.
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.inflateMenu(R.menu.menu_trip_edit)
        // The map item opens the map picker over the form; other items are not handled.
        toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.map_menu_page) {
                TripEditAction(activity as TripEditActivity, 1).accept(item)
                true
            } else {
                false
            }
        }
        // Runs after the menu is inflated, on the same toolbar, and passes the select_vehicle
        // string.
        vehicleSpinnerSetup.setup(
                this.activity as AppCompatActivity,
                toolbar,
            true,
                this.getString(R.string.select_vehicle)
            )
    }

    companion object {}
}
