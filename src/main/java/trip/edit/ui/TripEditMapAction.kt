/*
 * Carries out one of several map and list updates for the trip edit map fragment, chosen by the
 * constructor's kind and applied to the value passed to invoke. Kind 0 replaces the adapter's
 * list, binds the picker selection to two further instances of this class, and syncs station
 * markers into the fragment's cache keyed by location id. The other kinds move the camera, show or
 * hide a cached marker's info window, place the single location marker, or ask for confirmation
 * before running a delete action. Kind 2 and the default branch find only markers that kind 0 put
 * in the cache.
 */
package trip.edit.ui

import androidx.core.content.ContextCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.fuel2.MapPoint
import app.recycler.ListItem
import app.time.TextUtils2
import app.overview.ClickDispatcher
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.snackbar.Snackbar
import io.reactivex.android.schedulers.AndroidSchedulers
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.MapIcons
import app.ui.gasstation.CallbackFunction
import app.ui.gasstation.GasStationItem
import pl.taltaza.motolog.app.ui.trip.edit.TripEditMapFragment
import pl.taltaza.motolog.common.model.gasstation.TorraTro

/**
 * Dispatches on kind, and t must have the matching type or the cast throws: 0 a list of items, 1 a
 * MapPoint, 2 a TorraTro, 3 and 4 a LatLng, 5 a () -> Unit, and any other kind a String
 * location id.
 */
class TripEditMapAction(owner: TripEditMapFragment, kind: Int)
    : (Any?) -> Unit {

    private val owner = owner
    private val kind = kind

    override fun invoke(t: Any?) {
        when(kind) {
            0 -> {
                val items = t as List<ListItem>

                // Clear then addAll replaces the whole list, and notifyDataSetChanged redraws
                // every row since no per-item change is reported.
                this.owner.adapter.displayedItems.clear()
                this.owner.adapter.displayedItems.addAll(items)
                this.owner.adapter.notifyDataSetChanged()

                val selection = (this.owner.presenter as TripEditPresenter)
                        .torraTroPickerPresenter.selectionSubject()

                // A new binding is made on every list update; it is observed on the main thread
                // because its actions change map markers, and its first action places the location
                // marker.
                this.owner.bindMaybe(TextUtils2.createPairSecond(selection, selection)
                        .observeOn(AndroidSchedulers.mainThread()))
                        .buildFlowFromInput(FallbackPlanSupplier(TripEditMapAction(
                                this.owner, 3), 4))

                // Only GasStationItem entries get markers; other ListItem types are shown in the
                // list but skipped here.
                val stations = items.filterIsInstance<GasStationItem>()

                // existing markers only get their title and tag refreshed, new stations get a marker
                for (station in stations) {
                    val location = station.location
                    val markers = this.owner.cache
                    // Markers are only added or updated here, never removed, and an existing
                    // marker gets a new tag only when its title changes.
                    if (markers.containsKey(location.id)) {
                        val marker = markers.get(location.id)
                        if (marker?.title != station.displayName) {
                            marker?.title = station.displayName
                            marker?.tag = station
                        }
                    } else {
                        val map = this.owner.googleMap
                        val options = MarkerOptions()
                                .position(LatLng(location.lat, location.lng))
                                .title(station.displayName)
                                .snippet(location.desc)
                                .anchor(0.5f, 0.9f)
                        if (location.gas) {
                            options.icon(MapIcons.fromDrawable(2131231089, this.owner.ctx))
                        } else {
                            options.icon(MapIcons.fromDrawable(2131231133, this.owner.ctx))
                        }
                        val marker = map.addMarker(options)
                        // When addMarker returns null nothing is cached, so the next list update
                        // tries that station again.
                        if (marker != null) {
                            marker.tag = station
                            markers.put(location.id, marker)
                        }
                    }
                }
            }
            1 -> {
                val point = t as MapPoint

                // Kind 1 animates while kind 4 jumps with moveCamera; both use zoom 15 and then
                // call handleCameraMove.
                val position = CameraPosition.Builder()
                        .target(point.latLng)
                        .zoom(15.0f)
                        .build()
                this.owner.googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(position))
                TripEditMapFragment.handleCameraMove(this.owner)
            }
            2 -> {
                val location = t as TorraTro

                // Nothing happens when no marker is cached for the id.
                this.owner.cache.get(location.id)?.showInfoWindow()
            }
            3 -> {
                val latLng = t as LatLng
                val marker = this.owner.locationMarker
                // Only one location marker exists: the first LatLng creates it centered on the
                // point, and later ones only move it.
                if (marker == null) {
                    val map = this.owner.googleMap
                    val options = MarkerOptions()
                            .position(latLng)
                            .anchor(0.5f, 0.5f)
                            .icon(MapIcons.fromVectorDrawable(2131231040, this.owner.ctx))
                    this.owner.locationMarker = map.addMarker(options)
                } else {
                    marker.position = latLng
                }
            }
            4 ->{
                val latLng = t as LatLng

                val position = CameraPosition.Builder()
                        .target(latLng)
                        .zoom(15.0f)
                        .build()
                this.owner.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(position))
                TripEditMapFragment.handleCameraMove(this.owner)
            }
            5 -> {
                val action = t as () -> Unit

                // The action runs only if the snackbar's delete button is pressed, not when it
                // times out after LENGTH_LONG.
                val callback = CallbackFunction(4, action)

                val context = this.owner.context
                // Without an attached context no snackbar is shown and the action never runs.
                if (context != null) {
                    val snackbar = Snackbar.make(
                            this.owner.binding.firstProvider as CoordinatorLayout,
                            R.string.delete_trip_points_confirmation, Snackbar.LENGTH_LONG
                    )
                            .setAction(R.string.delete_button, ClickDispatcher(callback, 19))
                    snackbar.view.setBackgroundColor(
                            ContextCompat.getColor(context,
                                    this.owner.utils.resolveAttributeResourceId(R.attr.colorActionDialog, context
                                    ))
                    )
                    snackbar.show()
                }
            }
            else ->{
                // Kind 2 shows and this branch hides the info window of the cached marker with the
                // same location id.
                this.owner.cache.get(t as String)?.let{
                    marker ->
                        marker.hideInfoWindow()
                }
            }
        }
    }
}
