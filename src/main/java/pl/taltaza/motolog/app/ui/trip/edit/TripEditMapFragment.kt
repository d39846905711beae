/*
 * Hosts a map-based location picker: a MapView with a bottom-sheet list over it, driven by the
 * picker presenter reached through the injected TripEditPresenterBase. onViewCreated wires the
 * list, the toolbar menu and the bottom sheet, forwards lifecycle calls to the MapView and
 * requests the map asynchronously; googleMap exists only once that callback runs. onResume
 * subscribes, bound to the lifecycle, to the picker's streams (sheet collapse, items, location
 * text, places, map activity) and to save, delete and form clicks. The items and places streams
 * drop emissions until googleMap is set. Each time the camera goes idle, its target is passed to
 * locationListener.
 */
package pl.taltaza.motolog.app.ui.trip.edit

import app.di2.ActivityComponent
import app.di2.ComponentHolder
import app.fuel.PreferenceStore
import app.fuel.UnitFormatter as CustomUtils
import app.tracking.ViewBindingFactory
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recycler.ItemAdapter
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.EditPresenter
import pl.taltaza.motolog.app.ui.common.LifecycleObserverFragment
import trip.edit.ui.TripEditPresenter
import trip.edit.ui.TripEditPresenterBase
import trip.edit.ui.SheetSlideCallback
import trip.edit.ui.TripEditListener
import trip.edit.ui.TripEditMapAction
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class TripEditMapFragment : LifecycleObserverFragment() {

    @Inject
    lateinit var presenter: TripEditPresenterBase

    @Inject
    lateinit var prefs: PreferenceStore

    @Inject
    lateinit var appContext: Context

    @Inject
    lateinit var utils: CustomUtils

    /**
     * Assigned in onViewCreated from the list view; resetForm reads its state, so resetForm must
     * not run before the view is created.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<RecyclerView>

    /**
     * Called with the camera target on every camera-idle event; when null, the centre is not
     * reported.
     */
    var locationListener: ((LatLng) -> Unit)? = null
    /**
     * The three peek heights stay 0 until onViewCreated reads them from dimension resources; they
     * are used as the map's bottom padding.
     */
    var peekHeightExpanded: Int = 0
    var peekHeightCollapsed: Int = 0
    var peekHeightHalf: Int = 0
    lateinit var adapter: ItemAdapter

    lateinit var binding: ViewBindingFactory
    private lateinit var mapView: MapView
    /**
     * Reading this before onViewCreated assigns mapView throws
     * UninitializedPropertyAccessException.
     */
    val mView: MapView get() = mapView
    // the picker's marker at the map's centre (TripEditListener, TripEditMapAction)
    var locationMarker: Marker? = null
    /**
     * Set only in the getMapAsync callback; centerOnCurrentLocation and animateCameraPadding use
     * it without a check.
     */
    lateinit var googleMap: GoogleMap
    // the station markers by location id (TripEditMapAction)
    val cache = HashMap<String, Marker>()
    // the markers added for the picker's places
    private val placeMarkers = ArrayList<Marker>()
    val ctx: Context get() = appContext

    /**
     * Ties the Maybe to this fragment's lifecycle through the base class's bindToLifecycle.
     */
    fun <T> bindMaybe(maybe: Maybe<T>) = maybe.bindToLifecycle()

    override fun injectDependencies(activityComponent: MotoActivityComponent) {
        (activityComponent as? MotoActivityComponent)?.inject(this)
    }

    /**
     * Keeps the binding for later view lookups; the root must be a CoordinatorLayout, since
     * BottomSheetBehavior.from needs the list to be its direct child.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ViewBindingFactory.inflate(inflater).also { binding = it }.rootView as CoordinatorLayout

    override fun onDestroy() {
        super.onDestroy()

        // mapView is assigned only in onViewCreated, so if no view was created there is nothing to
        // destroy.
        if (::mapView.isInitialized) {
            // The map view is destroyed after a short delay on the main thread
            Observable.just(Any())
                .delay(100L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TripEditListener(this, 0))

        }
    }

    /**
     * MapView needs its host's lifecycle calls forwarded; each is skipped while mapView is
     * unassigned.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        if (::mapView.isInitialized) mapView.onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        if (::mapView.isInitialized) mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (::mapView.isInitialized) mapView.onResume()

        (presenter as TripEditPresenter).torraTroPickerPresenter.bottomSheetCollapsed()
            .debounce(500L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle()
            .subscribe {
                animateCameraPadding(if (it) peekHeightCollapsed else peekHeightExpanded)
                if (!it) centerOnCurrentLocation()
            }

        // Save and delete clicks share one handler; the toolbar's done and delete items push into
        // these same relays.
        Observable.merge((presenter as EditPresenter).saveClicks, (presenter as EditPresenter).deleteClicks)
            .bindToLifecycle()
            .subscribe(TripEditListener(this, 2))

        // The place form's save button saves the typed place and resets the form; its cancel button only resets it.
        RxView.clicks(binding.sixthProvider as View)
            .bindToLifecycle()
            .subscribe(TripEditListener(this, 6))

        // The form's second button shares handler kind 2 with save and delete.
        RxView.clicks(binding.secondProvider as View)
            .bindToLifecycle()
            .subscribe(TripEditListener(this, 2))

        (presenter as TripEditPresenter).torraTroPickerPresenter.items()
            .observeOn(AndroidSchedulers.mainThread())
            // the list and its markers wait for the map (it comes later, and the markers need it)
            .filter { ::googleMap.isInitialized }
            .bindToLifecycle()
            .subscribe(TripEditMapAction(this, 0)::invoke)

        (presenter as TripEditPresenter).torraTroPickerPresenter.locationText()
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle()
            .subscribe {
                (binding.seventhProvider as TextView).text = it
            }

        (presenter as TripEditPresenter).torraTroPickerPresenter.places()
            .observeOn(AndroidSchedulers.mainThread())
            .filter { ::googleMap.isInitialized }
            .bindToLifecycle()
            .subscribe {
                // Removing the previous place markers first makes each emission replace them, so
                // repeated emissions never stack duplicates.
                placeMarkers.forEach { m -> m.remove() }
                placeMarkers.clear()

                // addMarker's result is nullable, so only markers actually added are tracked for
                // later removal.
                it.forEach { place ->
                    googleMap.addMarker(MarkerOptions()
                        .position(LatLng(place.lat, place.lng))
                        .snippet(place.desc)
                        .title(place.name))?.let { m -> placeMarkers.add(m) }
                }
            }

        (presenter as TripEditPresenter).torraTroPickerPresenter.mapActive()
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle()
            .subscribe {
                // googleMap is set only inside the callback passed to getMapAsync, so handlers that
                // fire before it runs throw.
                if (it) mapView.onResume() else mapView.onPause()
            }
    }

    /**
     * Hides the form group, clears both fields and shows the list again. Any sheet state other
     * than expanded (half-expanded or dragging too) gets the collapsed padding.
     */
    fun resetForm() {
        (binding.thirdProvider as Group).visibility = View.GONE
        (binding.contextProvider as EditText).setText("")
        (binding.fifthProvider as EditText).setText("")
        (binding.eighthProvider as RecyclerView).visibility = View.VISIBLE
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            animateCameraPadding(peekHeightExpanded)
        }
        else {
            animateCameraPadding(peekHeightCollapsed)
        }

        centerOnCurrentLocation()
    }

    /**
     * Does nothing while the current location is null; newLatLng moves the camera but keeps the
     * zoom.
     */
    fun centerOnCurrentLocation() {
        (presenter as TripEditPresenter).torraTroPickerPresenter.observeCurrency().value?.let {
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(it))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws ClassCastException if the host activity is not a BaseActivity or its component is
        // not a MotoActivityComponent.
        val component = (activity as BaseActivity).componentOnCreate as MotoActivityComponent
        adapter = ItemAdapter(component as ComponentHolder, 0)
        (binding.eighthProvider as RecyclerView).adapter = adapter
        (binding.eighthProvider as RecyclerView).layoutManager = LinearLayoutManager(context)

        // The layout must contain a toolbar, or the !! throws.
        with(view.findViewById<Toolbar>(R.id.toolbar)!!) {
            title = getString(R.string.trip)
            inflateMenu(R.menu.trip_edit)
            // Done and delete consume the click by returning true; any other item is handled by
            // the listener, whose result is returned.
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.action_done -> {
                        (presenter as EditPresenter).saveClicks.accept(Unit)
                    }
                    R.id.action_delete -> {
                        (presenter as EditPresenter).deleteClicks.accept(Unit)
                    }
                    // the map item shows the form for a place at the map's centre, or hides it
                    else -> return@setOnMenuItemClickListener TripEditListener(this@TripEditMapFragment, 1).onMenuItemClick(it)
                }

                true
            }

            setNavigationOnClickListener {
                // Throws if the fragment is detached when navigation is tapped.
                activity!!.finish()
            }
        }

        mapView = binding.ninthProvider as MapView
        // The map view is created with the saved state and resumed at once; onResume later calls
        // mapView.onResume again.
        mapView.onCreate(savedInstanceState)
        mapView.onResume()

        try {
            // Any failure to initialise Maps is swallowed, and setup goes on.
            MapsInitializer.initialize(requireActivity().applicationContext)
        }
        catch (ignored: Throwable) {
        }

        // getDimension returns pixels as a float, and toInt truncates it, e.g. 56.7 becomes 56.
        peekHeightExpanded = resources.getDimension(R.dimen.bottom_sheet_peek_height_expanded).toInt()
        peekHeightCollapsed = resources.getDimension(R.dimen.bottom_sheet_peek_height_collapsed).toInt()
        peekHeightHalf = resources.getDimension(R.dimen.bottom_sheet_peek_height_half).toInt()

        bottomSheetBehavior = BottomSheetBehavior.from(binding.eighthProvider as RecyclerView)
        // Sheet slides are reported to SheetSlideCallback with this fragment.
        bottomSheetBehavior.setBottomSheetCallback(SheetSlideCallback(this))

        // Until this callback runs, the items and places filters drop emissions, so markers appear
        // only after the map is ready.
        mapView.getMapAsync { map ->
            googleMap = map
            // The centre is reported first, then the listener gets the idle event.
            googleMap.setOnCameraIdleListener { notifyMapCenter(); TripEditListener(this, 1).onCameraIdle() }
            googleMap.setOnCameraMoveListener(TripEditListener(this, 1))
            googleMap.setOnInfoWindowClickListener(TripEditListener(this, 1))
            TripEditListener(this, 5).accept(Unit)
        }

        (binding.fourthProvider as ImageView).setImageResource(R.drawable.vector_heading_black_18dp)
        (binding.seventhProvider as TextView).text = getString(R.string.centerOnYourCurrentLocation)
    }

    /**
     * Padding is left, top, right, bottom, e.g. toolbar 168 px and padding 300 gives (0, 168, 0,
     * 300); top is 0 if the view or toolbar is missing.
     */
    fun animateCameraPadding(padding: Int) {
        // The top padding keeps the map content below the toolbar.
        googleMap.setPadding(0, view?.findViewById<Toolbar>(R.id.toolbar)?.height ?: 0, 0, padding)
    }

    /**
     * Reads the current camera target, which is the point under the map's centre, offset by any
     * padding.
     */
    private fun notifyMapCenter() {
        val target = googleMap.cameraPosition.target
        locationListener?.invoke(target)
    }

    companion object

}
