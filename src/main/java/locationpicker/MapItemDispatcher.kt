package locationpicker

import app.recycler.ListItem
import app.ui.gasstation.GasStationItem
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

    // What the map screen's listener (trip.edit.ui.TripEditListener) hands on.
    /** The place at the map's centre, where the picker's marker stands. */
    fun selectionSubject(): BehaviorSubject<LatLng>
    /** A place's marker window tapped: the place is the picked place (observeCount). */
    fun openDetails(station: GasStationItem)
    /** The place list and its markers drawn again. */
    fun refreshMarkers()
    /** The place typed in the map's form ([name], [desc]), at the map's centre, is saved among the current vehicle's places. */
    fun saveNote(desc: String, name: String, gas: Boolean)
}

/**
 * The trip form's location picker, with the checks
 * of the fill form's picker (torratro.TorraTroPickerPresenterImpl): reload asks for a single fix, or
 * reports the missing permission (observeTotal) or GPS (observerMileageStart). Its map lists the current
 * vehicle's saved places (items, as the fill form's picker lists them), a place typed in the map's form is saved
 * among them, and a place picked on the map is the picked place (observeCount, as app.consumers.TorraTroPresenter).
 */
class MotoLocationPickerPresenter @javax.inject.Inject constructor(
    private val context: android.content.Context,
    private val singleLocationProvider: app.tracking.LocationRequester,
    private val vehicles: app.stats.VehiclePresenter,
    private val savedPlaces: vehiclelocation.VehicleMotoLocationRep,
    private val placeStore: torratro.VehicleLocationRepository
) : MapItemDispatcher {
    private val selection = io.reactivex.subjects.PublishSubject.create<TorraTro>()
    private val picked = io.reactivex.subjects.PublishSubject.create<TorraTro>()
    private val currentLocation = BehaviorSubject.create<LatLng>()
    private val noGpsEvents = io.reactivex.subjects.PublishSubject.create<Any>()
    private val successEvents = io.reactivex.subjects.PublishSubject.create<Any>()
    private val dismissEvents = io.reactivex.subjects.PublishSubject.create<Any>()
    private val noPermissionEvents = io.reactivex.subjects.PublishSubject.create<Any>()
    private val sheetCollapsed = BehaviorSubject.create<Boolean>()
    private val listItems = BehaviorSubject.create<List<ListItem>>()
    private val text = BehaviorSubject.create<String>()
    private val placeList = BehaviorSubject.create<List<TorraTro>>()
    private val active = BehaviorSubject.create<Boolean>()

    init {
        vehicles.vehicleIdStream.switchMap { savedPlaces.observe(it.id) }.subscribe({ listItems.onNext(it) }, {})
    }

    @android.annotation.SuppressLint("MissingPermission")
    override fun reload() {
        val permitted = listOf(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION)
            .all { androidx.core.content.ContextCompat.checkSelfPermission(context, it) == android.content.pm.PackageManager.PERMISSION_GRANTED }
        val locationManager = context.getSystemService(android.content.Context.LOCATION_SERVICE) as? android.location.LocationManager
        val enabled = locationManager?.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER) ?: false
        if (permitted && enabled) {
            singleLocationProvider.waitingForFix = true
            singleLocationProvider.locationClient.requestLocationUpdates(singleLocationProvider.locationRequest, singleLocationProvider.callback, null)
        } else if (!permitted) {
            noPermissionEvents.onNext(Any())
        } else {
            noGpsEvents.onNext(Any())
        }
    }
    override fun deleteStation(torraTro: TorraTro) {}
    override fun observeSelection(): Subject<TorraTro> = selection
    override fun observeCount(): Observable<TorraTro> = picked
    override fun observeCurrency(): BehaviorSubject<LatLng> = currentLocation
    override fun observerMileageStart(): Observable<Any> = noGpsEvents
    override fun observeItemsChanges(): Observable<Any> = successEvents
    override fun observeDates(): Observable<Any> = dismissEvents
    override fun observeTotal(): Observable<Any> = noPermissionEvents
    override fun bottomSheetCollapsed(): Observable<Boolean> = sheetCollapsed
    override fun items(): Observable<List<ListItem>> = listItems
    override fun locationText(): Observable<String> = text
    override fun places(): Observable<List<TorraTro>> = placeList
    override fun mapActive(): Observable<Boolean> = active
    private val centre = BehaviorSubject.create<LatLng>()
    override fun selectionSubject(): BehaviorSubject<LatLng> = centre
    override fun openDetails(station: GasStationItem) = picked.onNext(station.torraTro)
    override fun refreshMarkers() = listItems.onNext(listItems.value.orEmpty())
    override fun saveNote(desc: String, name: String, gas: Boolean) {
        val at = centre.value ?: return
        vehicles.vehicleIdStream.firstElement()
            .flatMapCompletable { placeStore.save(pl.taltaza.motolog.common.model.gasstation.VehicleTorraTro(it.id, false, at.latitude, at.longitude, name, desc, gas)) }
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({}, { android.widget.Toast.makeText(context, pl.taltaza.motolog.app.R.string.error_generic, android.widget.Toast.LENGTH_SHORT).show() })
    }
}
