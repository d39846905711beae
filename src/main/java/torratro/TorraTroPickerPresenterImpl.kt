/*
 * Keeps the picker's state in behavior subjects that the fill edit screen reads and writes through
 * the accessor methods, and turns location checks into one-off events on publish subjects.
 * Selecting a station pushes it as the selection and moves the map position to its coordinates.
 * Both findNearbyGasStations and onBackPressed check permission and GPS first. With both present,
 * the first requests a single location fix on the main thread and the second emits on
 * observeFills; otherwise the first missing one is reported.
 */
package torratro

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import app.tracking.LocationRequester
import app.tracking.SingleLocationSource
import app.ui.gasstation.GasStationItem
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.fill.edit.FillEditPresenter

/**
 * The gas station picker of the fill edit screen, with the location checks of
 * app.consumers.TorraTroPresenter (permission, GPS, a single fix).
 */
class TorraTroPickerPresenterImpl @Inject constructor(
    private val context: Context,
    private val singleLocationProvider: SingleLocationSource
) : TorraTroPickerPresenter {

    /** New subscribers see EMPTY_GAS_STATION_ITEM until a station is selected. */
    private val selectedGasStation = BehaviorSubject.createDefault(FillEditPresenter.EMPTY_GAS_STATION_ITEM)
    /**
     * No default, so subscribers get nothing until the list, current location or map position is
     * first pushed.
     */
    private val gasStationItems = BehaviorSubject.create<List<GasStationItem>>()
    /**
     * The search text starts empty, so a subscriber gets an empty string at once.
     */
    private val searchQuery = BehaviorSubject.createDefault("")
    private val currentLocation = BehaviorSubject.create<LatLng>()
    private val mapPosition = BehaviorSubject.create<LatLng>()
    /**
     * Publish subjects keep no value, so an event emitted before the screen subscribes never
     * reaches it.
     */
    private val noPermissionEvents = PublishSubject.create<Any>()
    private val noGpsEvents = PublishSubject.create<Any>()
    private val successEvents = PublishSubject.create<Any>()
    private val dismissEvents = PublishSubject.create<Any>()

    override fun selectedGasStationSubject() = selectedGasStation

    override fun gasStationItemsSubject() = gasStationItems

    override fun searchQuerySubject() = searchQuery

    override fun currentLocationSubject() = currentLocation

    override fun mapPositionSubject() = mapPosition

    override fun selectGasStation(item: GasStationItem) {
        selectedGasStation.onNext(item)
        // The map follows the selection; for example, a station at 52.1, 21.0 pushes LatLng(52.1,
        // 21.0) as the map position.
        mapPosition.onNext(LatLng(item.torraTro.lat, item.torraTro.lng))
    }

    /** Both coarse and fine location are required. */
    override fun hasLocationPermission(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /** A missing or unexpected location service counts as GPS off. */
    override fun isLocationEnabled(): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        // Only the GPS provider is checked, so a device with only network location enabled counts
        // as GPS off.
        return locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
    }

    /**
     * With permission and GPS, a single location fix is asked for; otherwise the first missing one
     * is reported.
     */
    @SuppressLint("MissingPermission")
    override fun findNearbyGasStations() {
        // Both checks run before branching, and permission is tested before GPS, so with neither
        // available only the no-permission event fires.
        val permitted = hasLocationPermission()
        val enabled = isLocationEnabled()
        if (permitted && enabled) {
            // The injected SingleLocationSource must be a LocationRequester.
            val provider = singleLocationProvider as LocationRequester
            provider.waitingForFix = true
            // The location request is made on the main thread, whichever thread calls this method.
            Observable.just(Any()).observeOn(AndroidSchedulers.mainThread()).subscribe {
                provider.locationClient.requestLocationUpdates(provider.locationRequest, provider.callback, null)
            }
        } else if (!permitted) {
            noPermissionEvents.onNext(Any())
        } else {
            noGpsEvents.onNext(Any())
        }
    }

    override fun observeTotal(): Observable<Any> = noPermissionEvents

    override fun observeDistance(): Observable<Any> = noGpsEvents

    override fun observeFills(): Observable<Any> = successEvents

    // Both checks run before branching (as app.consumers.TorraTroPresenter.onBackPressed does).
    override fun onBackPressed() {
        val permitted = hasLocationPermission()
        val enabled = isLocationEnabled()
        // The same order as findNearbyGasStations applies, but success emits on observeFills
        // instead of asking for a location fix.
        if (permitted && enabled) successEvents.onNext(Any())
        else if (!permitted) noPermissionEvents.onNext(Any())
        else noGpsEvents.onNext(Any())
    }

    override fun observeTrips(): Observable<Any> = dismissEvents
}
