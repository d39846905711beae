/*
 * Applies map and list updates to a GasStationMapFragment, with type choosing the action: refresh
 * station markers, move the camera, place the location marker, or offer a retry. The fragment's
 * cache maps station ids to markers and is shared by kinds 0, 2 and 5. locationListener holds the
 * one location marker, which kind 3 creates on demand. Kind 5 also subscribes a kind 3 instance to
 * the picker's observeCurrency stream, so later values reposition that marker.
 */
package app.ui.gasstation

import android.os.RemoteException
import androidx.core.content.ContextCompat
import app.fuel2.PickedLocation
import app.recycler.ListItem
import app.rx.createPairSecond
import app.ui.fill.DelegatingConsumer
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.snackbar.Snackbar
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.bitmapDescriptor
import pl.taltaza.motolog.app.ui.common.bitmapWithBadge
import pl.taltaza.motolog.common.model.gasstation.TorraTro

internal class GasStationActionFunction(private val fragment: GasStationMapFragment, private val type: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                // Kind 0 takes a station id string. If no marker is cached for it, nothing
                // happens, and a RemoteException from the marker call is rethrown through J2.n_2.
                val marker = fragment.cache[value as String]
                if (marker != null) {
                    try {
                        marker.a.zzo()
                    } catch (e: RemoteException) {
                        throw J2.n_2(e)
                    }
                }
            }
            1 -> {
                // Kinds 1 and 4 build the same camera position: the given location with 15.0f.
                // They differ only in input type and in the map method called (c here, e in kind
                // 4), and both then call notifyLocation.
                val builder = CameraPosition.a_2()
                builder.a = (value as PickedLocation).latLng
                builder.b = 15.0f
                val position = builder.a()
                fragment.googleMap.c(Y1.b.a(position))
                fragment.notifyLocation()
            }
            2 -> {
                // Kind 2 looks the marker up by the TorraTro's id instead of a raw string.
                val marker = fragment.cache[(value as TorraTro).id]
                if (marker != null) {
                    try {
                        marker.a.zzD()
                    } catch (e: RemoteException) {
                        throw J2.n_2(e)
                    }
                }
            }
            3 -> {
                val latLng = value as LatLng?
                val marker = fragment.locationListener
                // Only one location marker is kept: it is created once with a centred anchor, then
                // handed each later location, which may be null.
                if (marker == null) {
                    val googleMap = fragment.googleMap
                    val markerOptions = MarkerOptions()
                            .position(latLng)
                            .anchor(.5f, .5f)
                            .icon(bitmapDescriptor(R.drawable.ic_location_marker, fragment.ctx))
                    fragment.locationListener = googleMap.b(markerOptions)
                } else {
                    marker.a(latLng)
                }
            }
            4 -> {
                val builder = CameraPosition.a_2()
                builder.a = value as LatLng
                builder.b = 15.0f
                val position = builder.a()
                fragment.googleMap.e(Y1.b.a(position))
                fragment.notifyLocation()
            }
            5 -> {
                val items = value as List<ListItem>
                val adapter = fragment.adapter
                // The adapter's list is replaced wholesale rather than diffed, so any change
                // redraws every row.
                adapter.displayedItems.clear()
                adapter.displayedItems.addAll(items)
                adapter.notifyDataSetChanged()

                with(fragment.presenter.torraTroPickerPresenter.observeCurrency()) {
                    createPairSecond(this, this)
                }.let { fragment.bindMaybe(it.n(S4.a_2.a())) }
                        .let { it as B.c_2 }.a(DelegatingConsumer(GasStationActionFunction(fragment, 3), 5))

                // Only GasStationItem entries get markers. The cache keeps one marker per station
                // id, so a repeated list updates markers instead of adding duplicates.
                val gasStationItems = items.filterIsInstance<GasStationItem>()
                gasStationItems.forEach { item ->
                    val location = item.torraTro
                    if (fragment.cache.containsKey(location.id)) {
                        // existing marker
                        val marker = fragment.cache[location.id]
                        val displayedTitle = if (marker != null) {
                            try {
                                marker.a.zzm()
                            } catch (e: RemoteException) {
                                throw J2.n_2(e)
                            }
                        } else {
                            null
                        }
                        val newDisplayName = item.displayName
                        // A cached marker is touched only when its displayed name changed, for
                        // example when an alias "Home" replaces the station name. Its position is
                        // not updated here.
                        if (displayedTitle != newDisplayName) {
                            if (marker != null) {
                                try {
                                    marker.a.zzA(newDisplayName)
                                } catch (e: RemoteException) {
                                    throw J2.n_2(e)
                                }
                            }
                            marker?.b(item)
                        }
                    } else {
                        // new marker
                        val markerOptions = MarkerOptions()
                                .position(LatLng(location.lat, location.lng))
                                .title(item.displayName)
                                .snippet(location.desc)
                                .anchor(.5f, .9f)
                                .icon(bitmapWithBadge(R.drawable.ic_fuel_badge, fragment.ctx))
                        // The new marker is cached only when the map returns one. The anchor (.5,
                        // .9) puts the point near the bottom centre of the badge icon.
                        fragment.googleMap.b(markerOptions)?.let { marker ->
                            marker.b(item)
                            fragment.cache[location.id] = marker
                        }
                    }
                }
            }
            else -> {
                // Any other kind treats the value as a retry action; CallbackFunction kind 0 runs
                // it and ignores the clicked view.
                val onClick = CallbackFunction(0, value as () -> Any?)
                val context = fragment.context
                // No snackbar is shown when the fragment has no context, as when it is detached.
                if (context != null) {
                    val snackbar = Snackbar.make(fragment.binding.coordinatorLayout, R.string.error_occurred, Snackbar.LENGTH_LONG)
                            .setAction(R.string.retry) { onClick(it) }
                    val view = snackbar.view
                    view.setBackgroundColor(ContextCompat.getColor(context, fragment.utils.resolveColorRes(R.attr.errorSnackbarColor, context)))
                    snackbar.show()
                }
            }
        }
    }
}
