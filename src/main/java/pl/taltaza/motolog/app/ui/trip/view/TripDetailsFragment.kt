package pl.taltaza.motolog.app.ui.trip.view

import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PatternItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import databinding.FragmentBinding
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import functions.ValueMapper
import app.lifecycle.ResumeListener
import maps.MapReadyCallbacks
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
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.DialogTagPredicate
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.SelectionRelays
import pl.taltaza.motolog.app.ui.overview.dashboard.DashboardConsumer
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

    val dashPattern : List<PatternItem> = listOf(Dash(), Gap(), Dash())

    lateinit var binding: FragmentBinding

    lateinit var mView : MapView

    var map: W2.e? = null

    var points: ArrayList<LatLng>? = null

    var adapter: ItemAdapter? = null

    lateinit var bottomSheetBehavior : BottomSheetBehavior<*>

    var expandedPadding : Int = 0
    var collapsedPadding : Int = 0

    val disposables = p5.b()

    var bottomSheetCallback: TripBottomSheetCallback? = null

    var isLoading = false

    var marker: a2.c_2? = null

    var markerVisible = false

    val routeLines = ArrayList<Any>()

    var routeLine: a2.e? = null

    companion object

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

            // The trip id is stored only while details.Q() returns null, so a value already held
            // by the presenter is kept, not replaced.
            if (details.Q() == null) {
                details.d(item.id)
            }
        } else {
            activity?.finish()
        }

        DateFormat.getDateFormat(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = FragmentBinding.inflate(inflater)

        val view = binding.root

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.inflateMenu(R.menu.map_menu_position)
        toolbar.setOnMenuItemClickListener(TripDetailsListener(this, 2))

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
            Q4.s_2.D(Any()).u(100L, TimeUnit.MILLISECONDS)
                    .F(S4.a_2.a())
                    .a(TripDetailsListener(this, 0))
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        if (this::mView.isInitialized) {
            mView.d()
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
            mView.e()
        }
    }

    override fun onResume() {
        super.onResume()

        bottomSheetCallback?.let {
            bottomSheetBehavior.addBottomSheetCallback(it)
        }

        // Until the sheet has been slid once, isLoading makes onSlide skip storing the "used"
        // flag, so the scheduled actions below can move the sheet without marking it as used.
        if(!rxPref.tripDetailsBottomSheetUsed.value.a()) {
            isLoading = true

            val unit = TimeUnit.MILLISECONDS
            subscribeBound(Q4.s_2.N(500L, unit), TripDetailsConsumer(this, 8))
            subscribeBound(Q4.s_2.N(1500L, unit), TripDetailsConsumer(this, 9))
            subscribeBound(Q4.s_2.N(2000L, unit), TripDetailsConsumer(this, 11))
        } else {
            // Restores the state written by TripBottomSheetCallback.onStateChanged. This relies on
            // onViewCreated having set bottomSheetBehavior before onResume.
            if(rxPref.tripDetailsBottomSheetExpanded.value.a()) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            } else {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
            }
        }

        vehicleSpinnerSetup.bind(activity as BaseActivity)

        if (this::mView.isInitialized) {
            mView.f()
        }

        bindFlowable(q5.d.a(presenter.tripsStream, disposables).B(S4.a_2.a()))
                .a(DashboardConsumer(TripDetailsConsumer(this, 10), 13))

        bindFlowable(q5.d.a(presenter.aliasState.O(Q4.a_2.BUFFER), disposables).B(S4.a_2.a()))
                .a(DashboardConsumer(TripDetailsConsumer(this, 4), 17))

        bindObservable(presenter.aliasNameState.F(S4.a_2.a()))
                .a(DashboardConsumer(TripDetailsConsumer(this, 5), 18))

        bindObservable(presenter.mapSubject)
                .a(DashboardConsumer(TripDetailsConsumer(this, 6), 19))

        bindObservable(presenter.messageSubject)
                .a(TripDetailsListener(this, 1))

        bindObservable(presenter.selectedItems.F(S4.a_2.a()))
                .a(DashboardConsumer(TripDetailsConsumer(this, 7), 20))

        /* Results of the delete confirmation dialog shown by this screen */
        val deleteDialogResults = f5.G_2(
                f5.B_2(
                        deleteDeleteConfirmationDialogPresenter.dialogResults,
                        DialogTagPredicate("TRIP_DETAILS_FRAGMENT_DELETE_DIALOG_FRAGMENT_TAG", 2),
                        0
                ),
                ValueMapper(20),
                2
        )
        deleteDialogResults.a(DashboardConsumer(TripDetailsConsumer(this, 12), 21))

        bindObservable(presenter.statusSubject.F(S4.a_2.a()))
                .a(DashboardConsumer(TripDetailsConsumer(this, 13), 22))

        bindObservable(presenter.routeSubject)
                .a(DashboardConsumer(TripDetailsConsumer(this, 14), 23))

        bindObservable(presenter.mapTargetSubject.F(S4.a_2.a()))
                .a(DashboardConsumer(TripDetailsConsumer(this, 0), 12))

        bindObservable(presenter.tripsSubject.v().F(S4.a_2.a()))
                .a(DashboardConsumer(TripDetailsConsumer(this, 1), 14))

        bindObservable(presenter.mapEvents.m0().F(S4.a_2.a()))
                .a(DashboardConsumer(TripDetailsConsumer(this, 2), 15))

        bindObservable(presenter.mapEvents.Y0().F(S4.a_2.a()))
                .a(DashboardConsumer(TripDetailsConsumer(this, 3), 16))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /* Trip list */
        val injector = (activity as BaseActivity).activityComponent() as MotoActivityComponent
        val itemAdapter = ItemAdapter(injector, 0)

        adapter = itemAdapter

        binding.tripList.adapter = itemAdapter

        val layoutManager = LinearLayoutManager(context)
        binding.tripList.layoutManager = layoutManager

        mView = binding.mapView

        mView.b(savedInstanceState)
        mView.f()

        try {
            activity?.let {
                Y1.f.b(it.applicationContext)
            }
        } catch (e: Throwable) {
            // A failed map initialization is ignored here.
        }

        mView.a(MapReadyCallbacks(this, 1))

        // These two paddings are the end points onSlide interpolates between while the sheet
        // moves.
        expandedPadding = resources.getDimension(R.dimen.trip_bottom_sheet_expanded).toInt()
        collapsedPadding = resources.getDimension(R.dimen.trip_bottom_sheet_collapsed).toInt()

        val x = resources.getDimension(R.dimen.trip_bottom_sheet_xAxis).toInt()
        val y = resources.getDimension(R.dimen.trip_bottom_sheet_yAxis).toInt()

        /* Bottom Sheet Behavior */
        bottomSheetBehavior = BottomSheetBehavior.from(binding.tripList)
        bottomSheetCallback = TripBottomSheetCallback(this, y, x)
    }

    /**
     * Zoom map so that the all track is visible.
     */
    fun fitMapToPoints(setCameraEvent: Boolean) {
        // A null or empty list leaves the camera unchanged. Latitude is kept as a plain min/max in
        // a and b; longitude uses c as the west and d as the east edge.
        points?.takeIf { it.isNotEmpty() }?.apply {
            val boundsBuilder = LatLngBounds.a_2()
            for (point in this) {
                com.google.android.gms.common.internal.u_2.k(point, "point must not be null")
                val latitude = point.a
                boundsBuilder.a = Math.min(boundsBuilder.a, latitude)
                boundsBuilder.b = Math.max(boundsBuilder.b, latitude)
                val longitude = point.b
                // While no longitude has been taken (c is NaN), the point sets both edges.
                if (boundsBuilder.c.isNaN()) {
                    boundsBuilder.c = longitude
                    boundsBuilder.d = longitude
                    continue
                }
                val west = boundsBuilder.c
                val east = boundsBuilder.d
                // With west <= east the range is [west, east]. Otherwise it crosses the ±180°
                // meridian, and a point is outside only when it lies in neither [west, 180] nor
                // [-180, east].
                val outside = if (west <= east) {
                    !(west <= longitude) || !(longitude <= east)
                } else {
                    !(west <= longitude) && !(longitude <= east)
                }
                if (outside) {
                    // Extend the longitude range on the side that is closer to the point
                    if ((west - longitude + 360.0) % 360.0 < (longitude - east + 360.0) % 360.0) {
                        boundsBuilder.c = longitude
                    } else {
                        boundsBuilder.d = longitude
                    }
                }
            }
            // This check cannot fail here, because the list is non-empty and the first point
            // always sets c.
            com.google.android.gms.common.internal.u_2.m(!boundsBuilder.c.isNaN(), "no included points")
            val bounds = LatLngBounds(LatLng(boundsBuilder.a, boundsBuilder.c), LatLng(boundsBuilder.b, boundsBuilder.d))

            if (setCameraEvent) {
                map?.c(Y1.b.c(bounds))
            } else {
                map?.e(Y1.b.c(bounds))
            }
        }
    }

    /**
     * Applies the given vertical padding to the map.
     */
    fun updateMapPadding(verticalPadding : Int) {
        // Does nothing until the map is available.
        map?.m(utils.defaultMapPadding(), verticalPadding)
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
                        view.setBackgroundColor(ContextCompat.getColor(context, utils.resolveColorRes(R.attr.materialColorPrimary, context)))
                    }
                    .show()
        }
    }
}
