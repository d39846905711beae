/*
 * Receives untyped values from the trip details presenter and applies them to the fragment's map,
 * bottom sheet, statistics text and list. The kind set at construction chooses which cast and
 * update run, so a payload of the wrong type fails with ClassCastException. Several branches share
 * fragment state: dataSource holds the accuracy circle and is also cleared when markers are
 * redrawn, items holds the markers, and polylineWrapper with points and loaded holds the trip
 * path. Path updates reuse one polyline, and camera fitting runs from the path branch or from the
 * default branch.
 */
package pl.taltaza.motolog.app.ui.trip.view

import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.fuel2.MapPoint
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.MarkerIcons
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import app.recycler.ListItem

class TripFragmentCallbacks(private val fragment: TripDetailsFragment,
                            private val kind: Int) : Function1<Any?, Unit> {

    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                // Centres the camera on the point at a fixed street-level zoom of 16.
                val mapPoint = it as MapPoint
                val position = CameraPosition.Builder()
                        .target(mapPoint.latLng)
                        .zoom(16.0f)
                        .build()
                fragment.map?.animateCamera(CameraUpdateFactory.newCameraPosition(position))
            }
            1 -> {
                val pair = it as Pair<*, *>
                val location = pair.first as TorraTro
                // toInt truncates, so a radius of 12.7 draws as 12 and a radius of 0.4 becomes 0.
                val radius = (pair.second as Number).toInt()
                // A radius of 0 hides the accuracy circle
                if (radius == 0) {
                    fragment.dataSource?.remove()
                    fragment.dataSource = null
                } else {
                    // Moves and resizes an existing circle instead of adding a second one.
                    val circle = fragment.dataSource
                    if (circle != null) {
                        circle.center = LatLng(location.lat, location.lng)
                        circle.radius = radius.toDouble()
                    } else {
                        // If map is null, dataSource stays null and the next update tries to add
                        // the circle again.
                        fragment.dataSource = fragment.map?.addCircle(CircleOptions()
                                .center(LatLng(location.lat, location.lng))
                                .radius(radius.toDouble())
                                .zIndex(1.0f)
                                .strokeWidth(2.0f)
                                .fillColor(ContextCompat.getColor(fragment.ctx, 2131099792))
                                .strokeColor(ContextCompat.getColor(fragment.ctx, 2131099789)))
                    }
                }
            }
            2 -> {
                val action = it as Function0<*>
                // The snackbar's action button runs the function passed in as the payload.
                fragment.showSnackbar(R.string.trips_record_track, android.R.string.ok) { action() }
            }
            3 -> {
                val action = it as Function0<*>
                fragment.showSnackbar(R.string.trips_enable_gps, R.string.app_ok) { action() }
            }

            4 -> {
                val pair = it as Pair<*, *>
                val markerData = pair.first as List<MarkerData>
                // Redrawing markers also removes any accuracy circle.
                fragment.dataSource?.remove()
                fragment.dataSource = null
                val markers = fragment.items
                // Removes the old markers from the map and empties the shared list, so markers are
                // not duplicated across updates.
                for (marker in markers) {
                    marker.remove()
                }
                markers.clear()
                // mapNotNull drops entries when map is null, so items holds only markers actually
                // added. The anchor puts the position near the bottom centre of the icon, and a
                // z-index of 2 draws markers above the circle (1) and the path (0).
                val added = markerData.mapNotNull { data ->
                    fragment.map?.addMarker(MarkerOptions()
                            .position(data.position)
                            .anchor(0.5f, 0.9f)
                            .zIndex(2.0f)
                            .icon(MarkerIcons.create(data.icon, fragment.ctx)))
                }
                markers.addAll(added)
            }
            5 -> {
                val text = it as String
                fragment.binding.endStatistics.text = text
                // An empty text hides the view, so it takes no layout space.
                if (text.isEmpty()) {
                    fragment.binding.endStatistics.visibility = View.GONE
                } else {
                    fragment.binding.endStatistics.visibility = View.VISIBLE
                }
            }
            6 -> {
                val vehicleTripPair = it as Pair<*, *>
                fragment.navigationHelper.editTrip(fragment.activity, vehicleTripPair.first as Vehicle, vehicleTripPair.second as Trip)
            }
            7 -> {
                fragment.navigationHelper.showDeleteDialog(fragment.activity, listOf(it as String), "TRIP_DETAILS_FRAGMENT_DELETE_DIALOG_FRAGMENT_TAG")
            }
            8 ->
                fragment.bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            9 ->
                fragment.bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            10 -> {
                val pair = it as Pair<*, *>
                val path = pair.first as RowHolder
                // A null pattern draws a solid line; paths that are not solid use the fragment's
                // dash pattern.
                val pattern = if (path.solid) null else fragment.dashPattern
                val points = path.points
                // Keeps the points on the fragment for later fitting.
                fragment.points = points
                val polyline = fragment.polylineWrapper
                // Creates the polyline only once; later paths update its pattern and points in
                // place.
                if (polyline == null) {
                    fragment.polylineWrapper = fragment.map?.addPolyline(PolylineOptions()
                            .color(ContextCompat.getColor(fragment.ctx, 2131100840))
                            .pattern(pattern)
                            .addAll(points)
                            .zIndex(0.0f))
                } else {
                    polyline.pattern = pattern
                    fragment.polylineWrapper?.points = points
                }

                // A null fitToPath value counts as false. loaded is passed before it is set, so
                // the first fit receives false and later fits receive true.
                if (fragment.presenter.fitToPath.value == true) {
                    fragment.fitMapToPoints(fragment.loaded)
                    fragment.loaded = true
                }
            }
            11 -> {
                fragment.isLoading = false
            }
            12 -> {
                // Statistics are saved with the first vehicle emitted; the subscription is not
                // kept.
                val stats = it as List<*>
                val viewModel = fragment.presenter
                viewModel.currentVehicleHolder.vehicle.firstOrError()
                        .subscribe { vehicle -> viewModel.saveStatistics(vehicle, stats) }
            }
            13 -> {
                fragment.adapter.setItems(it as List<ListItem>)
            }
            else -> {
                // Any kind above 13 expects a Boolean payload.
                fragment.fitMapToPoints(it as Boolean)
            }
        }
    }
}
