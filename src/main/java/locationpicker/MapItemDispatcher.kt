package locationpicker

import app.recycler.ListItem
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import pl.taltaza.motolog.common.model.gasstation.TorraTro

/**
 * The location picker part of the trip edit screen (TripEditPresenter delegates to it): the
 * picked location, the device position and the events the screen reacts to.
 */
interface MapItemDispatcher {
    /** Asks again for the device position, e.g. after the location settings were resolved. */
    fun reload()
    fun deleteStation(torraTro: TorraTro)
    fun observeSelection(): Subject<TorraTro>
    fun observeCount(): Observable<TorraTro>
    fun observeCurrency(): BehaviorSubject<LatLng>
    fun observerMileageStart(): Observable<Any>
    fun observeItemsChanges(): Observable<Any>
    fun observeDates(): Observable<Any>
    fun observeTotal(): Observable<Any>

    // The state of the map picker screen (TripEditMapFragment).
    fun bottomSheetCollapsed(): Observable<Boolean>
    fun items(): Observable<List<ListItem>>
    fun locationText(): Observable<String>
    fun places(): Observable<List<TorraTro>>
    fun mapActive(): Observable<Boolean>
}
