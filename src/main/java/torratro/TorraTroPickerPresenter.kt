package torratro

import app.ui.gasstation.GasStationItem
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The gas station picker part of the fill edit screen (FillEditPresenter delegates to it): the
 * listed and selected stations, the search text and the device and map positions.
 */
interface TorraTroPickerPresenter {
    fun selectedGasStationSubject(): BehaviorSubject<GasStationItem>
    fun gasStationItemsSubject(): BehaviorSubject<List<GasStationItem>>
    fun searchQuerySubject(): BehaviorSubject<String>
    fun currentLocationSubject(): BehaviorSubject<LatLng>
    fun mapPositionSubject(): BehaviorSubject<LatLng>
    fun selectGasStation(item: GasStationItem)
    fun hasLocationPermission(): Boolean
    fun isLocationEnabled(): Boolean
    fun findNearbyGasStations()

    /** A station picked on the map (its info window): it becomes the fill's station. */
    fun openDetails(item: GasStationItem) = selectGasStation(item)

    /** The map's camera centre, under the name the map's handler (GasStationClickHandler) reports it to. */
    fun observeCurrency(): BehaviorSubject<LatLng> = currentLocationSubject()

    // The location checks' outcomes the fill edit screen reacts to (app.consumers.TorraTroPresenter
    // emits them under these names; its observeItems2 is observeFills here).
    /** Location permission is missing: the screen asks for it. */
    fun observeTotal(): Observable<Any>
    /** GPS is off: the screen checks the location settings. */
    fun observeDistance(): Observable<Any>
    /**
     * The fill form's station row asks for the map (FuelPickerViewHolder's primary button): with permission and GPS
     * the map opens (observeFills), otherwise the first missing one is reported.
     */
    fun onBackPressed()

    /** Permission and GPS are both available: the screen opens the gas station map. */
    fun observeFills(): Observable<Any>
    /** The picker was dismissed: the screen closes the map. */
    fun observeTrips(): Observable<Any>
}
