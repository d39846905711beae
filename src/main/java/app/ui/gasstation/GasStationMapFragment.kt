package app.ui.gasstation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.checks.PermissionChecker
import app.fuel.UnitFormatter
import pl.taltaza.motolog.app.ui.fill.edit.FillEditPresenter
import app.di2.ComponentHolder
import app.overview.ClickDispatcher
import app.recycler.ItemAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import app.tracking.ViewBindingFactory
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.ui.common.LifecycleObserverFragment

/**
 * Hosts a MapView above a bottom-sheet station list. The MapView is assigned only in
 * onViewCreated, so every lifecycle forward checks mView first.
 */
class GasStationMapFragment
    : LifecycleObserverFragment() {

    @Inject lateinit var presenter: FillEditPresenter
    @Inject lateinit var prefs: PermissionChecker
    @Inject lateinit var appContext: Context
    @Inject lateinit var utils: UnitFormatter

    lateinit var bottomSheetBehavior: BottomSheetBehavior<RecyclerView>
    var expandedOffset : Int = 0
    var collapsedOffset : Int = 0
    var halfExpandedOffset : Int = 0

    lateinit var binding : ViewBindingFactory
    lateinit var adapter : ItemAdapter
    lateinit var mView: MapView
    lateinit var googleMap: GoogleMap
    // The pin that follows the camera centre (created on the first current location).
    var locationListener : Marker? = null
    // Station markers by location id, so each location has at most one marker.
    val cache = HashMap<String, Marker>()

    // The map screen's views in ViewBindingFactory (kind 2, as TripEditMapFragment reads them).
    val similarGroup get() = binding.thirdProvider as Group
    val aliasNameEdit get() = binding.contextProvider as EditText
    val aliasDescEdit get() = binding.fifthProvider as EditText
    val gasStationsList get() = binding.eighthProvider as RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ViewBindingFactory.inflate(layoutInflater)
        return binding.rootView as View
    }

    // moves the camera to the last known location
    fun moveCameraToLast() {
        // Nothing moves until the presenter has a current value and the map has come; a null value
        // leaves the camera where it is.
        val lastLocation = presenter.torraTroPickerPresenter.currentLocationSubject().value
        if (lastLocation != null && this::googleMap.isInitialized)
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(lastLocation))
    }

    // Does nothing before googleMap is assigned (the edit mode can open and end before the map comes).
    fun setMapPadding(i : Int) {
        // The top padding keeps the map content below the toolbar.
        if (this::googleMap.isInitialized) googleMap.setPadding(0, utils.iconSizePx(), 0, i)
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroy can run without onViewCreated ever having run, leaving mView unset. The work
        // is delayed 100 ms and posted to the main thread, so it runs after super.onDestroy has
        // returned.
        if (this::mView.isInitialized) {
            Observable.just(Any()).delay(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(GasStationClickHandler(this, 6))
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
        // Same guard as onDestroy: the fragment can pause before the view, and so the MapView,
        // exists.
        if (this::mView.isInitialized) {
            mView.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (this::mView.isInitialized) {
            mView.onResume()
        }

        // Debounce passes on only the last list after 500 ms of quiet. It emits on a computation
        // thread by default, so observeOn moves it back to the main thread before views are touched.
        presenter.torraTroPickerPresenter.gasStationItemsSubject().debounce(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).bindToLifecycle().subscribe { items -> showStations(items) }

        // Delete and refresh events close the map.
        Observable.merge(presenter.deleteSubject, presenter.refreshSubject).bindToLifecycle().subscribe(GasStationClickHandler(this, 7))

        // The save button saves the typed name and description as a station and ends the edit mode.
        RxView.clicks(binding.sixthProvider as View).bindToLifecycle().subscribe(GasStationClickHandler(this, 1))

        // The cancel button ends the edit mode.
        RxView.clicks(binding.secondProvider as View).bindToLifecycle().subscribe(GasStationClickHandler(this, 2))

        // Each presenter stream switches to the main thread before its consumer touches views.
        // The selected station's marker shows its info window.
        presenter.torraTroPickerPresenter.selectedGasStationSubject().observeOn(AndroidSchedulers.mainThread()).bindToLifecycle().subscribe { item ->
            cache[item.torraTro.id]?.showInfoWindow()
        }

        // A new map position moves the camera there at zoom 15 and reports the new centre.
        presenter.torraTroPickerPresenter.mapPositionSubject().observeOn(AndroidSchedulers.mainThread()).bindToLifecycle().subscribe { latLng ->
            if (this::googleMap.isInitialized) {
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.Builder().target(latLng).zoom(15.0f).build()))
                notifyLocation(this)
            }
        }

        // The pin is created at the first current location and only moved afterwards.
        presenter.torraTroPickerPresenter.currentLocationSubject().observeOn(AndroidSchedulers.mainThread()).bindToLifecycle().subscribe { latLng ->
            if (this::googleMap.isInitialized) {
                val marker = locationListener
                if (marker == null) {
                    locationListener = googleMap.addMarker(MarkerOptions().position(latLng).anchor(.5f, .5f))
                } else {
                    marker.position = latLng
                }
            }
        }
        // The streams of removed stations (their markers were removed) and of errors with a retry
        // snackbar have no source in TorraTroPickerPresenter, so they are not subscribed.
    }

    // Replaces the list and adds a marker per station, or retitles the existing one when its
    // display name changed. Items that are not stations stay in the list without a marker.
    fun showStations(items: List<GasStationItem>) {
        adapter.displayedItems.clear()
        adapter.displayedItems.addAll(items)
        adapter.notifyDataSetChanged()
        if (!this::googleMap.isInitialized) return
        items.forEach { item ->
            val location = item.torraTro
            val marker = cache[location.id]
            if (marker != null) {
                if (marker.title != item.displayName) {
                    marker.title = item.displayName
                    marker.tag = item
                }
            } else {
                googleMap.addMarker(MarkerOptions()
                        .position(LatLng(location.lat, location.lng))
                        .title(item.displayName)
                        .snippet(location.desc)
                        .anchor(.5f, .9f))?.let { added ->
                    added.tag = item
                    cache[location.id] = added
                }
            }
        }
    }

    @Override
    override fun inject(component: Any) {
        // Only the activity component can inject; any other component is ignored.
        if (component is MotoActivityComponent)
            component.inject(this)
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The host must be a BaseActivity whose component is a MotoActivityComponent, or these
        // casts throw.
        val baseActivity = activity as BaseActivity
        val activityComponent = baseActivity.component.value as MotoActivityComponent
        adapter = ItemAdapter(baseActivity.componentOnCreate as ComponentHolder, 0)
        gasStationsList.adapter = adapter
        gasStationsList.layoutManager = LinearLayoutManager(context)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.setTitle(R.string.map_title)
        toolbar.inflateMenu(R.menu.menu_fragment_trip_map)
        toolbar.setOnMenuItemClickListener(GasStationClickHandler(this, 0))
        toolbar.setNavigationOnClickListener(ClickDispatcher(this, 4))

        mView = binding.ninthProvider as MapView
        // MapView needs its host's lifecycle forwarded. onCreate receives the saved state so the
        // map can restore it.
        mView.onCreate(savedInstanceState)
        mView.onResume()

        // Any Throwable from initialization is ignored so the rest of the view setup still runs.
        try {
            // handle map initialization
            MapsInitializer.initialize(requireActivity().applicationContext)
        } catch (e: Throwable) {
        }

        // get offsets to hold map padding on display
        expandedOffset = resources.getDimension(R.dimen.map_bottom_expanded).toInt()
        // getDimension returns pixels as a Float; toInt truncates, so 120.7 px becomes 120.
        collapsedOffset = resources.getDimension(R.dimen.map_bottom_collapsed).toInt()
        halfExpandedOffset = resources.getDimension(R.dimen.map_bottom_half_expanded).toInt()

        // from() throws IllegalArgumentException unless the list's layout params carry a
        // BottomSheetBehavior, as inside a CoordinatorLayout.
        bottomSheetBehavior = BottomSheetBehavior.from(gasStationsList)
        bottomSheetBehavior.setBottomSheetCallback(SheetSlideCallback(this))

        // The map arrives asynchronously. setMapPadding and moveCameraToLast do nothing before it is
        // assigned, so it gets its padding and camera here.
        mView.getMapAsync { map ->
            googleMap = map
            // A recreated view brings a new map: the old map's station markers and pin are not on it.
            cache.clear()
            locationListener = null
            // Moving the camera reports its centre as the current location and shows the pin there; when it
            // stops, the pin stays only in edit mode; a station's info window picks that station and closes the map.
            val listener = GasStationClickHandler(this, 0)
            googleMap.setOnCameraMoveListener(listener)
            googleMap.setOnCameraIdleListener(listener)
            googleMap.setOnInfoWindowClickListener(listener)
            setMapPadding(collapsedOffset)
            moveCameraToLast()
        }
    }

    companion object {
        // passes the current camera target to the location listener
        @JvmStatic
        fun notifyLocation(fragment: GasStationMapFragment) {
            // Reads googleMap's camera; the result is dropped when no listener is set.
            val target = fragment.googleMap.cameraPosition.target
            val listener = fragment.locationListener
            if (listener != null) {
                listener.position = target
            }
        }
    }

    /** The edit mode's end, under the name GasStationClickHandler calls. */
    fun resetUi() = resetViews()

    /** Passes the camera target to the pin. */
    fun notifyLocation() = notifyLocation(this)

    // Only STATE_EXPANDED uses the expanded padding. Half-expanded, dragging and settling all fall
    // back to the collapsed offset.
    fun resetViews() {
        similarGroup.visibility = View.GONE
        aliasNameEdit.setText("")
        aliasDescEdit.setText("")
        gasStationsList.visibility = View.VISIBLE

        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            setMapPadding(expandedOffset)
        } else {
            setMapPadding(collapsedOffset)
        }
        moveCameraToLast()
    }
}
