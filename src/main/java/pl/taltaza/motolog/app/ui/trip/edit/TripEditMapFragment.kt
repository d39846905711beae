package pl.taltaza.motolog.app.ui.trip.edit

import D9.CustomUtils
import app.di2.ActivityComponent
import Q4.s_2
import pl.taltaza.motolog.app.ui.common.ViewBindingFactory
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import X7.SelfComponent
import Y1.b
import Y1.f
import a2.LatLngListener
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recycler.ItemAdapter
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.EditPresenter
import pl.taltaza.motolog.app.ui.common.LifecycleObserverFragment
import trip.edit.ui.TripEditPresenter
import trip.edit.ui.TripEditPresenterBase
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Each handler casts the one injected presenter to TripEditPresenter or EditPresenter, so it must
 * be both or the cast throws ClassCastException.
 */
class TripEditMapFragment : LifecycleObserverFragment() {

    @Inject
    lateinit var presenter: TripEditPresenterBase

    @Inject
    lateinit var prefs: SelfComponent

    @Inject
    lateinit var appContext: Context

    @Inject
    lateinit var utils: CustomUtils

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<RecyclerView>

    var locationListener: LatLngListener? = null
    private var peekHeightExpanded: Int = 0
    private var peekHeightCollapsed: Int = 0
    private var peekHeightHalf: Int = 0
    private lateinit var adapter: ItemAdapter

    private lateinit var binding: ViewBindingFactory
    private lateinit var mapView: MapView
    private lateinit var googleMap: W2.e

    /**
     * The safe cast skips injection for any other component type, and the lateinit fields then
     * throw on first access.
     */
    override fun injectDependencies(activityComponent: ActivityComponent) {
        (activityComponent as? MotoActivityComponent)?.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ViewBindingFactory.inflate(inflater).also { binding = it }.rootView as CoordinatorLayout

    override fun onDestroy() {
        super.onDestroy()

        // onDestroy can run without onViewCreated having assigned mapView, and reading an unset
        // lateinit throws.
        if (::mapView.isInitialized) {
            // The map view is destroyed after a short delay on the main thread
            s_2.D(Any())
                .u(100L, TimeUnit.MILLISECONDS)
                .F(S4.a_2.a())
                .a {
                    mapView.onDestroy()
                }

        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        if (::mapView.isInitialized) mapView.d()
    }

    override fun onPause() {
        super.onPause()
        if (::mapView.isInitialized) mapView.e()
    }

    override fun onResume() {
        super.onResume()
        if (::mapView.isInitialized) mapView.f()

        unbind((presenter as TripEditPresenter).model.bottomSheetCollapsed()
            .t(500L, TimeUnit.MILLISECONDS)
            .F(S4.a_2.a()))
            .a {
                // A collapsed sheet gets the smaller padding; only the expanded state also
                // recenters the camera.
                animateCameraPadding(if (it) peekHeightCollapsed else peekHeightExpanded)
                if (!it) centerOnCurrentLocation()
            }

        // A save and a delete both end in the same form reset.
        unbind(s_2.E((presenter as EditPresenter).saveClicks, (presenter as EditPresenter).deleteClicks))
            .a {
                resetForm()
            }

        unbind(q4.a_2.a(binding.sixthProvider))
            .a {
                googleMap.e(b.zoomIn())
            }

        unbind(q4.a_2.a(binding.secondProvider))
            .a {
                googleMap.e(b.zoomOut())
            }

        unbind((presenter as TripEditPresenter).model.items()
            .F(S4.a_2.a()))
            .a {
                adapter.submit(it)
            }

        unbind((presenter as TripEditPresenter).model.locationText()
            .F(S4.a_2.a()))
            .a {
                binding.centerLabel.text = it
            }

        unbind((presenter as TripEditPresenter).model.places()
            .F(S4.a_2.a()))
            .a {
                // Clearing first makes each emission replace all markers, so repeated emissions
                // never stack duplicates.
                googleMap.clear()

                it.forEach { place ->
                    googleMap.addMarker(MarkerOptions()
                        .position(place.position)
                        .snippet(place.address)
                        .title(place.name))
                }
            }

        unbind((presenter as TripEditPresenter).model.mapActive()
            .F(S4.a_2.a()))
            .a {
                // googleMap is set only inside the callback passed to mapView.a, so handlers that
                // fire before it runs throw.
                if (it) mapView.f() else mapView.e()
            }
    }

    private fun resetForm() {
        binding.formGroup.visibility = View.GONE
        binding.nameEditText.setText("")
        binding.addressEditText.setText("")
        binding.recyclerView.visibility = View.VISIBLE
        // The padding follows the sheet's current state, as in the collapse handler.
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            animateCameraPadding(peekHeightExpanded)
        }
        else {
            animateCameraPadding(peekHeightCollapsed)
        }

        centerOnCurrentLocation()
    }

    private fun centerOnCurrentLocation() {
        ((presenter as TripEditPresenter).model.currentLocation().Q() as LatLng?)?.let {
            googleMap.e(b.b(it))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This assumes the host is a BaseActivity with a MotoActivityComponent, or the casts
        // throw.
        val component = (activity as BaseActivity).component as MotoActivityComponent
        adapter = ItemAdapter(component, 0)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        with(view.findViewById<Toolbar>(R.id.toolbar)) {
            title = getString(R.string.trip)
            inflateMenu(R.menu.trip_edit)
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.action_done -> {
                        (presenter as EditPresenter).saveClicks.accept(Unit)
                    }
                    R.id.action_delete -> {
                        (presenter as EditPresenter).deleteClicks.accept(Unit)
                    }
                    else -> return@setOnMenuItemClickListener false
                }

                true
            }

            setNavigationOnClickListener {
                activity!!.finish()
            }
        }

        // mapView must be assigned here so the isInitialized guards in later callbacks pass.
        mapView = binding.mapView as MapView
        mapView.b(savedInstanceState)
        mapView.f()

        // Any failure here is ignored and setup continues.
        try {
            f.b(requireActivity().applicationContext)
        }
        catch (ignored: Throwable) {
        }

        // getDimension returns pixels as a float and toInt truncates, so 56.7 becomes 56.
        peekHeightExpanded = resources.getDimension(R.dimen.bottom_sheet_peek_height_expanded).toInt()
        peekHeightCollapsed = resources.getDimension(R.dimen.bottom_sheet_peek_height_collapsed).toInt()
        peekHeightHalf = resources.getDimension(R.dimen.bottom_sheet_peek_height_half).toInt()

        // This throws unless recyclerView sits in a CoordinatorLayout with a BottomSheetBehavior
        // attached.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.recyclerView)
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }
        })

        mapView.a { map ->
            googleMap = map
            // Each time the camera stops moving, the center is reported, and nothing happens when
            // no listener is set.
            googleMap.setOnCameraIdleListener { notifyMapCenter() }
        }

        binding.headingIcon.setImageResource(R.drawable.vector_heading_black_18dp)
        binding.centerLabel.text = getString(R.string.centerOnYourCurrentLocation)
    }

    private fun animateCameraPadding(padding: Int) {
        googleMap.m(utils.topInset(), padding)
    }

    private fun notifyMapCenter() {
        val target = googleMap.d().a
        locationListener?.onCenterChanged(target)
    }

    companion object

}
