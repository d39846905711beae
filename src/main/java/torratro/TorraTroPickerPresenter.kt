package torratro

import app.ui.gasstation.GasStationItem
import com.google.android.gms.maps.model.LatLng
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
}
