package app.ui.gasstation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.checks.PermissionChecker
import app.di.BaseComponent
import app.di2.AppComponent2
import app.di2.UiComponent
import app.fuel.UnitFormatter
import app.fuel2.FillPresenter
import app.location.LocationChangeListener
import app.maps.FunctionWrapper
import app.overview.ClickDispatcher
import app.recycler.ItemAdapter
import app.rx.SchedulerProvider
import app.tracking.ViewBindingFactory
import app.ui.fill.DelegatingConsumer
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jakewharton.rxbinding4.view.clicks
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

    @Inject lateinit var presenter: FillPresenter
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
    lateinit var googleMap: FunctionWrapper
    var locationListener : LocationChangeListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ViewBindingFactory.inflate(layoutInflater)
        return binding.rootView
    }

    // moves the camera to the last known location
    fun moveCameraToLast() {
        // Nothing moves until the presenter has a current value; a null value leaves the camera
        // where it is.
        val lastLocation = presenter.torraTroPickerPresenter.observeCurrency().value
        if (lastLocation != null)
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(lastLocation))
    }

    // Reads googleMap, which is lateinit, so calling this before it is assigned throws
    // UninitializedPropertyAccessException.
    fun setMapPadding(i : Int) {
        googleMap.setPadding(utils.iconSizePx, i)
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroy can run without onViewCreated ever having run, leaving mView unset. The work
        // is delayed 100 ms and posted to the main thread, so it runs after super.onDestroy has
        // returned.
        if (this::mView.isInitialized) {
            Observable.just(Any()).delay(100, TimeUnit.MILLISECONDS).observeOn(SchedulerProvider.mainThread()).subscribe(GasStationClickHandler(this, 6))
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

        // Debounce passes on only the last loading state after 500 ms of quiet. It emits on a
        // computation thread by default, so observeOn moves it back to the main thread before
        // views are touched.
        bindHighPass(presenter.torraTroPickerPresenter.observeLoading().debounce(500, TimeUnit.MILLISECONDS).observeOn(SchedulerProvider.mainThread())).subscribe(DelegatingConsumer(GasStationActionFunction(this, 5), 9))

        // Delete and refresh events share one handler.
        bindHighPass(Observable.merge(presenter.deleteSubject, presenter.refreshSubject)).subscribe(GasStationClickHandler(this, 7))

        // handle refresh button click
        bindHighPass(binding.refreshButton.clicks()).subscribe(GasStationClickHandler(this, 1))

        // handle sort button click
        bindHighPass(binding.sortButton.clicks()).subscribe(GasStationClickHandler(this, 2))

        // Each presenter stream switches to the main thread before its consumer touches views.
        bindHighPass(presenter.torraTroPickerPresenter.observeErrors().observeOn(SchedulerProvider.mainThread())).subscribe(DelegatingConsumer(GasStationActionFunction(this, 0), 3))

        bindHighPass(presenter.torraTroPickerPresenter.observeEmpty().observeOn(SchedulerProvider.mainThread())).subscribe(DelegatingConsumer(GasStationActionFunction(this, 1), 4))

        bindHighPass(presenter.torraTroPickerPresenter.observeSelection().observeOn(SchedulerProvider.mainThread())).subscribe(DelegatingConsumer(GasStationActionFunction(this, 2), 7))

        bindHighPass(presenter.torraTroPickerPresenter.getStations().observeOn(SchedulerProvider.mainThread())).subscribe(DelegatingConsumer(GasStationActionFunction(this, 6), 8))
    }

    @Override
    override fun inject(component: Any) {
        // Throws ClassCastException unless the component is a BaseComponent. If it is not also a
        // MotoActivityComponent, nothing is injected and the lateinit fields stay unset.
        val baseComponent = component as BaseComponent
        val activityComponent = baseComponent as? MotoActivityComponent
        if (activityComponent != null) {
            // Assumes the activity component also implements UiComponent; otherwise the cast
            // throws.
            val uiComponent = activityComponent as UiComponent
            val appComponent = uiComponent.appComponent
            injectedContext = appComponent.context.get()
            presenter = uiComponent.parentComponent.presenterProvider.get()
            prefs = AppComponent2.preferenceStore(appComponent)
            appContext = appComponent.context.get()
            utils = appComponent.tripRepository.get()
        }
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The host must be a BaseActivity whose component is a MotoActivityComponent, or these
        // casts throw.
        val baseActivity = activity as BaseActivity
        val activityComponent = baseActivity.component as MotoActivityComponent
        adapter = ItemAdapter(activityComponent, 0)
        binding.gasStationsList.adapter = adapter
        binding.gasStationsList.layoutManager = LinearLayoutManager(context)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(R.string.map_title)
        toolbar.inflateMenu(R.menu.menu_fragment_trip_map)
        toolbar.setOnMenuItemClickListener(GasStationClickHandler(this, 0))
        toolbar.setNavigationOnClickListener(ClickDispatcher(this, 4))

        mView = binding.mapView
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
        bottomSheetBehavior = BottomSheetBehavior.from(binding.gasStationsList)
        bottomSheetBehavior.setBottomSheetCallback(SheetSlideCallback(this))

        // The map arrives asynchronously. setMapPadding and moveCameraToLast read googleMap and
        // must not run before it is assigned.
        mView.getMapAsync(IndexedCallback(this, 0))
    }

    companion object {
        // passes the current camera target to the location listener
        @JvmStatic
        fun notifyLocation(fragment: GasStationMapFragment) {
            // Reads googleMap's camera; the result is dropped when no listener is set.
            val target = fragment.googleMap.getCameraPosition().target
            val listener = fragment.locationListener
            if (listener != null) {
                listener.onLocationChanged(target)
            }
        }
    }

    // Only STATE_EXPANDED uses the expanded padding. Half-expanded, dragging and settling all fall
    // back to the collapsed offset.
    fun resetViews() {
        binding.similarGroup.visibility = View.GONE
        binding.aliasNameEdit.setText("")
        binding.aliasDescEdit.setText("")
        binding.gasStationsList.visibility = View.VISIBLE

        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            setMapPadding(expandedOffset)
        } else {
            setMapPadding(collapsedOffset)
        }
        moveCameraToLast()
    }
}
