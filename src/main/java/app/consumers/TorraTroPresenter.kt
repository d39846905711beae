/*
 * Runs the gas-station screen. It forwards station edits to the injected GasStationView, checks
 * location permission and GPS state, and exposes its state through Rx subjects returned by the
 * observe methods. isEditing and isEnabled push their result into a behavior subject before
 * returning, so any caller also updates observeStatus and observeTitle. onResume2 and
 * onBackPressed run both checks and report a missing permission (observeTotal) or disabled GPS
 * (observeDistance) on separate subjects. Some observe methods share a subject: observeLoading and
 * observeDate both return locationResultRelay, and observeCost and observeFuel both read
 * latLngRelay.
 */
package app.consumers

import android.Manifest
import android.content.Context
import android.location.LocationManager
import app.checks.ContextHolder
import app.checks.ContextProvider
import app.checks.PermissionChecker
import app.checks.PermissionChecker2
import app.fuel2.FillEditPresenter
import app.fuel2.MapPoint
import app.gasstation.TorraTroPropRepository
import app.permissions.hasPermission
import app.stats.VehiclePresenter
import app.tracking.DelegatingFunction
import app.tracking.LocationRequester
import app.tracking.LocationRequesterImpl
import app.ui.gasstation.GasStationItem
import app.ui.gasstation.GasStationView
import app.ui.gasstation.LambdaDispatcher
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import torratro.VehicleLocationRepository
import pl.taltaza.motolog.app.ui.trip.view.TripInvokeAction
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import javax.inject.Inject

class TorraTroPresenter @Inject constructor(private val currentVehicleHolder: VehiclePresenter,
                                                private val vehicleTorraTroRep: VehicleLocationRepository,
                                                private val torraTroPropRep: TorraTroPropRepository,
                                                private val settingsChecker: ContextProvider,
                                                private val permissionChecker: PermissionChecker,
                                                private val singleLocationProvider: LocationRequester,
                                                private val torraTroItemPresenter: GasStationView) : FeatureSetItemWrapper, GasStationView {

    /**
     * Starts at DEFAULT_LAT_LNG and is replaced by the coordinates of each item passed to
     * openDetails.
     */
    private val latLngRelay = BehaviorSubject.createDefault(DEFAULT_LAT_LNG)
    /**
     * Exposed through observeCurrency. saveNote combines its latest value with the current
     * vehicle, so saveNote yields nothing until some location has been emitted here.
     */
    private val locationInputRelay = BehaviorSubject.create<LatLng>()
    private val locationResultRelay = BehaviorSubject.create<Any>()
    private val editEvents = PublishSubject.create<Any>()
    private val latLngEvents = PublishSubject.create<MapPoint>()
    private val torraTroEvents = PublishSubject.create<TorraTro>()
    /**
     * Seeded with EMPTY_STATION so that observeCount subscribers get a value before any
     * openDetails call.
     */
    private val initialStateRelay = BehaviorSubject.createDefault<GasStationItem>(FillEditPresenter.EMPTY_STATION)
    private val noPermissionEvents = PublishSubject.create<Any>()
    private val noGpsEvents = PublishSubject.create<Any>()
    private val successEvents = PublishSubject.create<Any>()
    private val totalLoadingEvents = PublishSubject.create<Any>()
    /**
     * Has no initial value, so subscribers see nothing until isEditing has run at least once.
     */
    private val serviceRelay = BehaviorSubject.create<Boolean>()
    /**
     * Has no initial value, so subscribers see nothing until isEnabled has run at least once.
     */
    private val gpsEnabledRelay = BehaviorSubject.create<Boolean>()

    override fun addStation(torraTro: TorraTro, newAliasName: String, newAliasDesc: String, dist: Int, nonPublic: Boolean, callback: (Any?, Any?) -> Unit) {
        torraTroItemPresenter.addStation(torraTro, newAliasName, newAliasDesc, dist, nonPublic, callback)
    }

    // Asks the location provider for a single fix once it holds both location permissions.
    override fun clearSelection() {
        // The casts assume the provider is a LocationRequesterImpl and its checker a
        // PermissionChecker2. Any other implementation throws ClassCastException.
        val provider = singleLocationProvider as LocationRequesterImpl
        // This is set before the permission test, so it stays true even when a permission is
        // missing and no request is made.
        provider.waitingForFix = true
        val permissionInfo = provider.permissionChecker as PermissionChecker2
        if (permissionInfo.context.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                && permissionInfo.context.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // Observing the one-item Observable on the main thread means the delegated request
            // runs there, whichever thread called this method.
            Observable.just(Any()).observeOn(AndroidSchedulers.mainThread()).subscribe(DelegatingFunction(provider, 29))
        }
    }

    override fun observeTitle(): BehaviorSubject<Boolean> = gpsEnabledRelay

    override fun setStationDetails(torraTro: TorraTro, callback: (Any?, Any?) -> Unit) {
        // The station and callback are wrapped with this presenter in a BackgroundAction of kind
        // 0, which is given to the view's picker rather than saved directly.
        val action = BackgroundAction(this, torraTro, callback, 0)
        torraTroItemPresenter.showPicker(action)
    }

    override fun observeItems2(): Observable<Any> = successEvents

    override fun observeErrors(): PublishSubject<Any> = editEvents

    override fun showPicker(callback: () -> Unit) {
        torraTroItemPresenter.showPicker(callback)
    }

    override fun setStationRating(torraTro: TorraTro, callback: LambdaDispatcher) {
        torraTroItemPresenter.setStationRating(torraTro, callback)
    }

    override fun observeLoading(): Observable<Any> = locationResultRelay

    override fun observeEmpty(): Observable<MapPoint> = latLngEvents

    override fun showTripDetails(action: TripInvokeAction) {
        torraTroItemPresenter.showTripDetails(action)
    }

    override fun observeStatus(): BehaviorSubject<Boolean> = serviceRelay

    override fun updateSetting(itemId: String, secure: Boolean) {
        torraTroItemPresenter.updateSetting(itemId, secure)
    }

    override fun getStations() = torraTroItemPresenter.getStations()

    /**
     * Despite its name, this returns whether both coarse and fine location permissions are
     * granted, and publishes that answer on serviceRelay.
     */
    override fun isEditing(): Boolean {
        val permissionInfo = permissionChecker as PermissionChecker2
        val haveCoarsePermission = permissionInfo.context.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) && permissionInfo.context.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        serviceRelay.onNext(haveCoarsePermission)
        return haveCoarsePermission
    }

    // Reports success when permission and GPS are both available, otherwise the first missing one.
    override fun onBackPressed() {
        // Both checks run before branching, so both status subjects are updated. When permission
        // is missing, only the permission event fires, even if GPS is also off.
        val isEditing = isEditing()
        val isEnabled = isEnabled()
        if (isEditing && isEnabled)
            successEvents.onNext(Any())
        else if (!isEditing)
            noPermissionEvents.onNext(Any())
        else if (!isEnabled)
            noGpsEvents.onNext(Any())
    }

    override fun observeSelection(): PublishSubject<TorraTro> = torraTroEvents

    /**
     * Uses the same decision as onBackPressed, except that the success branch requests a location
     * fix through clearSelection instead of emitting on successEvents.
     */
    override fun onResume2() {
        val isEditing = isEditing()
        val isEnabled = isEnabled()
        if (isEditing && isEnabled)
            clearSelection()
        else if (!isEditing)
            noPermissionEvents.onNext(Any())
        else if (!isEnabled)
            noGpsEvents.onNext(Any())
    }

    override fun removeStation(torraTro: TorraTro, newAliasName: String, newAliasDesc: String) {
        torraTroItemPresenter.removeStation(torraTro, newAliasName, newAliasDesc)
    }

    /**
     * The item is published before its coordinates, so observeCount subscribers see the new item
     * before observeCost and observeFuel see its location.
     */
    override fun openDetails(item: GasStationItem) {
        initialStateRelay.onNext(item)
        val location = item.location
        val latLng = LatLng(location.lat, location.lng)
        latLngRelay.onNext(latLng)
    }

    override fun saveNote(name: String, desc: String, secure: Boolean) {
        // Only the first combined location and vehicle pair is taken. Because locationInputRelay
        // is a BehaviorSubject, a location emitted before this call is reused. The resulting Pair
        // goes to PresenterCallback kind 0 through SamAdapter.
        val vehicleObservable = currentVehicleHolder.vehicleStream.toObservable()
        val locationWithVehicle = Observable.combineLatest(locationInputRelay, vehicleObservable, TorraTroCombiner(name, desc, secure, 0))
        locationWithVehicle.firstElement()
                .subscribeOn(Schedulers.io())
                .subscribe(SamAdapter(1, PresenterCallback(this, 0)))
    }

    override fun observeTotal(): Observable<Any> = noPermissionEvents

    override fun getStationFeed() = torraTroItemPresenter.getStationFeed()

    /**
     * If the location service is missing or is not a LocationManager, GPS is reported as disabled.
     * The result is also pushed to gpsEnabledRelay.
     */
    override fun isEnabled(): Boolean {
        val activityInfo = settingsChecker as ContextHolder
        val currentLocationManager = activityInfo.context.getSystemService(Context.LOCATION_SERVICE)
        val locationManager = if (currentLocationManager is LocationManager) currentLocationManager else null
        val isEnabled = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
        gpsEnabledRelay.onNext(isEnabled)
        return isEnabled
    }

    override fun dismiss() {
        totalLoadingEvents.onNext(Any())
    }

    override fun getStationsFlow() = torraTroItemPresenter.getStationsFlow()

    override fun observeDate(): BehaviorSubject<Any> = locationResultRelay

    override fun observeCount(): BehaviorSubject<GasStationItem> = initialStateRelay

    override fun observeCurrency(): BehaviorSubject<LatLng> = locationInputRelay

    /**
     * After delegating the deletion, this emits the station's point on latLngEvents and then the
     * station itself on torraTroEvents, in that order.
     */
    override fun deleteStation(torraTro: TorraTro) {
        torraTroItemPresenter.deleteStation(torraTro)
        val point = MapPoint(LatLng(torraTro.lat, torraTro.lng))
        latLngEvents.onNext(point)
        torraTroEvents.onNext(torraTro)
    }

    override fun observeDistance(): Observable<Any> = noGpsEvents

    override fun observeCost(): BehaviorSubject<LatLng> = latLngRelay

    /**
     * Unlike observeCost, this drops consecutive values that the comparer built from
     * LocationMappers(3) treats as equal.
     */
    override fun observeFuel(): Observable<LatLng> = latLngRelay.distinctUntilChanged(SamAdapter(2, LocationMappers(3)))

    override fun saveStationDetails(torraTro: TorraTro, callback: (Any?, Any?) -> Unit) {
        torraTroItemPresenter.saveStationDetails(torraTro, callback)
    }

    override fun observeTrips(): Observable<Any> = totalLoadingEvents

    companion object {
        /**
         * Double.MIN_VALUE is the smallest positive double, not a negative one. This default
         * therefore lies essentially at 0,0 and differs from it only under exact comparison.
         */
        val DEFAULT_LAT_LNG = LatLng(Double.MIN_VALUE, Double.MIN_VALUE)
    }
}
