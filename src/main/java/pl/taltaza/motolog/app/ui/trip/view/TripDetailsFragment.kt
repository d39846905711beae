package pl.taltaza.motolog.app.ui.trip.view

import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.Polyline
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.rxkotlin.Flowables
import pl.taltaza.motolog.app.databinding.FragmentTripDetailsBinding
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.di2.ComponentHolder
import app.lifecycle.ResumeListener
import app.recycler.ItemAdapter
import app.fuel.ActivityNavigator
import app.fuel.PreferenceStore
import app.fuel.UnitFormatter
import app.vehicle.ui.VehicleSpinnerHelper
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.LifecycleObserverFragment
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.SelectionRelays
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.SelectionResult
import pl.taltaza.motolog.common.model.trip.Trip

class TripDetailsFragment : LifecycleObserverFragment() {

    @Inject
    internal lateinit var presenter: TripViewModel

    @Inject
    internal lateinit var deleteDeleteConfirmationDialogPresenter: SelectionRelays

    @Inject
    internal lateinit var settings: ActivityNavigator

    @Inject
    internal lateinit var vehicleSpinnerSetup: VehicleSpinnerHelper

    @Inject
    internal lateinit var appContext: Context

    @Inject
    internal lateinit var rxPref: PreferenceStore

    @Inject
    internal lateinit var utils: UnitFormatter

    // The dash and gap lengths were lost in decompilation; 20 px each is a stand-in.
    val dashPattern : List<PatternItem> = listOf(Dash(20f), Gap(20f), Dash(20f))

    lateinit var binding: FragmentTripDetailsBinding

    lateinit var mView : MapView

    var map: GoogleMap? = null

    var points: ArrayList<LatLng>? = null

    lateinit var adapter: ItemAdapter

    lateinit var bottomSheetBehavior : BottomSheetBehavior<*>

    var expandedPadding : Int = 0
    var collapsedPadding : Int = 0

    /** Emits the map once it is ready; the route and the markers wait for it. */
    val disposables = BehaviorProcessor.create<GoogleMap>()

    var bottomSheetCallback: TripBottomSheetCallback? = null

    var isLoading = false

    /** The circle around a location shown on the map. */
    var marker: Circle? = null

    /** Set once the map has been fitted to the route for the first time. */
    var markerVisible = false

    /** The trip's markers on the map. */
    val routeLines = ArrayList<Marker>()

    var routeLine: Polyline? = null

    // The names the screen's handlers (TripFragmentCallbacks, TripFragmentActions) read.
    val ctx: Context get() = requireContext()
    var dataSource: Circle?
        get() = marker
        set(value) { marker = value }
    val items: ArrayList<Marker> get() = routeLines
    var polylineWrapper: Polyline?
        get() = routeLine
        set(value) { routeLine = value }
    var loaded: Boolean
        get() = markerVisible
        set(value) { markerVisible = value }
    val navigationHelper: ActivityNavigator get() = settings

    companion object {}

    override fun inject(component: Any) {
        (component as MotoActivityComponent).inject(this)
    }

    override fun getLifecycleObserver(): ResumeListener = presenter

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing or non-Trip "EXTRA_TRIP" argument closes the activity, since this screen has
        // no trip to show without it.
        var item = (arguments?.getSerializable("EXTRA_TRIP") as? Trip)

        if (item != null) {
            val details = presenter.detailsState

            // The trip id is stored only while details has no value, so a value already held
            // by the presenter is kept, not replaced.
            if (details.value == null) {
                details.onNext(item.id)
            }
        } else {
            activity?.finish()
        }

        DateFormat.getDateFormat(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = FragmentTripDetailsBinding.inflate(inflater)

        val view = binding.root

        val toolbar = binding.toolbar
        toolbar.inflateMenu(R.menu.map_menu_position)
        // Share and route points go to TripFragmentActions. Edit hands a finished selected trip with
        // its vehicle to errorSubject (as TripPresenterAction kind 5 did); delete asks for the
        // selected trip's id on selectedItems; both streams go to TripFragmentCallbacks.
        val menuActions = TripFragmentActions(this, 2)
        toolbar.setOnMenuItemClickListener { menuItem ->
            val trip = presenter.tripsSubject.value
            when (menuItem.itemId) {
                R.id.trip_details_edit -> if (trip != null && trip.finished()) presenter.currentVehicleHolder.vehicleIdStream.firstElement().subscribe { presenter.errorSubject.onNext(it to trip) }
                R.id.trip_details_delete -> presenter.detailsState.value?.let { presenter.selectedItems.onNext(it) }
                else -> return@setOnMenuItemClickListener menuActions.onMenuItemClick(menuItem)
            }
            true
        }

        vehicleSpinnerSetup.setup(activity as AppCompatActivity, toolbar, false, null)

        return view
    }

    /**
     * mView is set only in onViewCreated, so each lifecycle method checks isInitialized first;
     * touching it before that would throw UninitializedPropertyAccessException.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (this::mView.isInitialized) {
            // The map view is destroyed after a short delay on the main thread
            Observable.just(Any()).delay(100L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(TripFragmentActions(this, 0))
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        if (this::mView.isInitialized) {
            mView.onLowMemory()
        }
    }

    override fun onPause() {
        super.onPause()

        // The callback is removed on pause and added again on resume, so it is never registered
        // twice and onSlide never runs while paused. It stays null until onViewCreated.
        bottomSheetCallback?.let {
            bottomSheetBehavior.removeBottomSheetCallback(it)
        }

        if (this::mView.isInitialized) {
            mView.onPause()
        }
    }

    override fun onResume() {
        super.onResume()

        bottomSheetCallback?.let {
            bottomSheetBehavior.addBottomSheetCallback(it)
        }

        // Until the sheet has been slid once, isLoading makes onSlide skip storing the "used"
        // flag, so the scheduled actions below can move the sheet without marking it as used.
        if(!rxPref.tripDetailsBottomSheetUsed.value.get()) {
            isLoading = true

            val unit = TimeUnit.MILLISECONDS
            subscribeObservable(Observable.timer(500L, unit), TripFragmentCallbacks(this, 8))
            subscribeObservable(Observable.timer(1500L, unit), TripFragmentCallbacks(this, 9))
            subscribeObservable(Observable.timer(2000L, unit), TripFragmentCallbacks(this, 11))
        } else {
            // Restores the state written by TripBottomSheetCallback.onStateChanged. This relies on
            // onViewCreated having set bottomSheetBehavior before onResume.
            if(rxPref.tripDetailsBottomSheetExpanded.value.get()) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            } else {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
            }
        }

        vehicleSpinnerSetup.bind(activity as BaseActivity)

        if (this::mView.isInitialized) {
            mView.onResume()
        }

        /* The route, once the map is ready */
        Flowables.combineLatest(presenter.tripsStream, disposables)
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle()
                .subscribe(TripFragmentCallbacks(this, 10)::invoke)

        /* The markers, once the map is ready */
        Flowables.combineLatest(presenter.aliasState.toFlowable(BackpressureStrategy.BUFFER), disposables)
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle()
                .subscribe(TripFragmentCallbacks(this, 4)::invoke)

        presenter.aliasNameState.observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle()
                .subscribe(TripFragmentCallbacks(this, 5)::invoke)

        /* A finished trip opens in the editor */
        presenter.errorSubject
                .bindToLifecycle()
                .subscribe(TripFragmentCallbacks(this, 6)::invoke)

        /* Back to the drive screen */
        presenter.messageSubject
                .bindToLifecycle()
                .subscribe(TripFragmentActions(this, 1))

        /* The delete confirmation for the selected trip */
        presenter.selectedItems.observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle()
                .subscribe(TripFragmentCallbacks(this, 7)::invoke)

        /* A confirmed delete removes those trips of the current vehicle */
        deleteDeleteConfirmationDialogPresenter.selections
                .filter { (it as SelectionResult).tag == "TRIP_DETAILS_FRAGMENT_DELETE_DIALOG_FRAGMENT_TAG" }
                .map { (it as SelectionResult).models }
                .bindToLifecycle()
                .subscribe(TripFragmentCallbacks(this, 12)::invoke)

        /* The rows of the list */
        presenter.reports.observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle()
                .subscribe(TripFragmentCallbacks(this, 13)::invoke)

        /* A position to move the camera to */
        presenter.mapSubject.observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle()
                .subscribe(TripFragmentCallbacks(this, 0)::invoke)

        /* A location with its range: the range circle */
        presenter.mapTargetSubject.observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle()
                .subscribe(TripFragmentCallbacks(this, 1)::invoke)

        /* Fit the map to the whole route */
        presenter.navigationSubject.observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle()
                .subscribe(TripFragmentCallbacks(this, 14)::invoke)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /* Trip list */
        val injector = (activity as BaseActivity).componentOnCreate as ComponentHolder
        val itemAdapter = ItemAdapter(injector, 0)

        adapter = itemAdapter

        binding.tripList.adapter = itemAdapter

        val layoutManager = LinearLayoutManager(context)
        binding.tripList.layoutManager = layoutManager

        mView = binding.mapView

        mView.onCreate(savedInstanceState)
        mView.onResume()

        try {
            activity?.let {
                MapsInitializer.initialize(it.applicationContext)
            }
        } catch (e: Throwable) {
            // A failed map initialization is ignored here.
        }

        // What else the map-ready callback set up (map settings) is lost; it keeps the map and
        // lets the route and markers through.
        mView.getMapAsync { googleMap ->
            map = googleMap
            disposables.onNext(googleMap)
        }

        // These two paddings are the end points onSlide interpolates between while the sheet
        // moves.
        expandedPadding = resources.getDimension(R.dimen.trip_bottom_sheet_expanded).toInt()
        collapsedPadding = resources.getDimension(R.dimen.trip_bottom_sheet_collapsed).toInt()

        val x = resources.getDimension(R.dimen.trip_bottom_sheet_xAxis).toInt()
        val y = resources.getDimension(R.dimen.trip_bottom_sheet_yAxis).toInt()

        /* Bottom Sheet Behavior */
        bottomSheetBehavior = BottomSheetBehavior.from<RecyclerView>(binding.tripList)
        bottomSheetCallback = TripBottomSheetCallback(this, y, x)
    }

    /**
     * Zoom map so that the all track is visible.
     */
    fun fitMapToPoints(setCameraEvent: Boolean) {
        // A null or empty list leaves the camera unchanged. Bounds across the ±180° meridian take
        // the shorter side, as LatLngBounds.Builder does.
        points?.takeIf { it.isNotEmpty() }?.apply {
            val boundsBuilder = LatLngBounds.builder()
            for (point in this) {
                boundsBuilder.include(point)
            }
            val bounds = boundsBuilder.build()

            if (setCameraEvent) {
                map?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0))
            } else {
                map?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0))
            }
        }
    }

    /**
     * Applies the given vertical padding to the map.
     */
    fun updateMapPadding(verticalPadding : Int) {
        // Does nothing until the map is available. The side padding the original took from
        // UnitFormatter is lost; the sides get none.
        map?.setPadding(0, 0, 0, verticalPadding)
    }

    /**
     * Shows a SnackBar with an action, with its background color taken from the theme.
     */
    fun showSnackbar(@StringRes message: Int, @StringRes actionMessage: Int, binder: (View) -> Unit) {
        // Does nothing while the fragment has no context.
        context?.let { context ->
            Snackbar.make(binding.coordinator, message, Snackbar.LENGTH_LONG)
                    .setAction(actionMessage) { binder(it) }
                    .apply {
                        view.setBackgroundColor(ContextCompat.getColor(context, utils.resolveThemeAttribute(R.attr.colorPrimary, context)))
                    }
                    .show()
        }
    }
}
