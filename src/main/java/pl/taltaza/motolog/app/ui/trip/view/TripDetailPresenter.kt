/*
 * Feeds a trip detail view from the current vehicle. On the first resume, a chain from the vehicle
 * observable fills tripSubject. tripFlowable and tripWithTimeout read tripSubject, and
 * observeTripDetail reads the vehicle directly. viewStateObservable merges extras, trip detail,
 * the data holder's flow, the note, loading state and the distance-unit preference through
 * TripDetailCombiner. Relays carry per-item outputs to the view, such as the first/last flags and
 * map markers. tripSubject stays empty until onResume has run once.
 */
package pl.taltaza.motolog.app.ui.trip.view

import android.content.Context
import bj.LocationMapper
import com.google.android.gms.maps.model.LatLng
import dagger.Lazy
import ec.AliasCallback
import ec.OnTorraTroUpdateFunction
import fi.FirstTripFunction
import ge.DataHolder
import jj.RxPreferences
import nb.BehaviorProcessor
import nd.d_2
import ng.TripRepository
import oa.Observable
import ob.Flowables
import oh.LatLngMarker
import pb.Schedulers
import pl.taltaza.motolog.app.bl.CurrentVehicleHolder
import pl.taltaza.motolog.app.bl.DataHolderImpl
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import pl.taltaza.motolog.app.ui.common.DecimalFormatProvider
import pl.taltaza.motolog.app.ui.common.presenter.MPresenterImpl
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.trip.Trip
import qa.AndroidSchedulers
import qb.BehaviorSubject
import qb.PublishSubject
import qf.LocationManager
import sd.SubscribeFunction
import sf.TripCoordsDao
import sh.TorraTroItemPresenter
import sh.TorraTroUpdateFunction
import wf.UserRoleDao
import yi.MapFunction
import yi.TripDetailProvider
import zf.LocationServicePresenter
import zf.OngoingTripState
import java.util.Collections
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Trip detail screen presenter. Every TorraTroItemPresenter call is forwarded unchanged to the
 * injected torraTroItemPresenter.
 */
class TripDetailPresenter @Inject constructor(
    val torraTroItemPresenter: TorraTroItemPresenter,
    val tripRep: TripRepository,
    val tripCoordsDao: TripCoordsDao,
    val tripDetailProvider: TripDetailProvider,
    val currentVehicleHolder: CurrentVehicleHolder,
    val context: Context,
    dataHolder: Lazy<DataHolder>,
    val userRoleDao: UserRoleDao,
    val locationManager: LocationManager,
    val rxPref: RxPreferences,
    val decimalFormatProvider: DecimalFormatProvider,
    val locationServicePresenter: LocationServicePresenter,
    ongoingTripState: OngoingTripState,
    roomDatabaseImpl: RoomDatabaseImpl) : MPresenterImpl(), TorraTroItemPresenter {

    companion object {

        val IGNORE_TRIP = Trip().apply { id = "IGNORE_TRIP" }

        /**
         * The first pattern has dashes, colons and a space; the second joins the date and time
         * parts with a bar.
         */
        private val D_FORMAT_FROM = d_2.c("yyyy-MM-dd HH:mm:ss")
        private val D_FORMAT_TO = d_2.c("yyyyMMdd|HHmmss")

        // true for a location that has coordinates but no id yet
        fun isUnsavedLocation(location: TorraTro): Boolean =
                location.id.length == 0 && location.lat != 0.0 && location.lng != 0.0
    }

    // data
    val tripSubject = BehaviorProcessor.create<Trip>()
    val tripDetailSubject = BehaviorProcessor.create<Trip>()
    /**
     * Built from tripDetailSubject and from tripSubject run through FirstTripFunction, which is
     * given ongoingTripState, along with a five-second TimeUnit argument. TripPairFunction then
     * maps the combined values.
     */
    val tripWithTimeout = Flowables.a(tripDetailSubject, tripSubject
            .R(SubscribeFunction(FirstTripFunction(ongoingTripState, 23), 14))
            .S(5L, TimeUnit.SECONDS))
            .F(SubscribeFunction(TripPairFunction.INSTANCE, 15))

    val tripClicks = BehaviorSubject.create<Boolean>()
    val tripClickSubject = PublishSubject.create<Trip>()

    // outputs
    val selectionSubject = BehaviorSubject.create<Boolean>()
    /**
     * Defaults are replayed to new subscribers, so these relays have a value before
     * updateFirstLastFlags or any note or extra is pushed.
     */
    val firstFlagRelay = BehaviorSubject.createDefault(false)
    val lastFlagRelay = BehaviorSubject.createDefault(false)
    val aliasRelay = BehaviorSubject.createDefault("")
    /**
     * extraRelay and noteRelay start with defaults, so they never hold back the combineLatest in
     * viewStateObservable.
     */
    val extraRelay = BehaviorSubject.createDefault(true)
    val noteRelay = BehaviorSubject.createDefault("")
    val locationRelay = PublishSubject.create<TorraTro>()
    /**
     * A synchronized wrapper that updateFirstLastFlags reads to find the first and last entries.
     */
    val itemList: MutableList<String> = Collections.synchronizedList(mutableListOf())
    val mapRelay = PublishSubject.create<LatLngMarker>()
    val itemsSubject = PublishSubject.create<String>()
    val stateRelay = BehaviorSubject.createDefault(true)
    val selectRelay = PublishSubject.create<String>()
    val addressRelay = PublishSubject.create<String>()

    /**
     * Built once, at construction, and reused; each onResume subscribes this same chain again,
     * with TripSwitchFunction receiving this presenter.
     */
    val tripFlowable = tripSubject
            .H(Schedulers.c)
            .R(SubscribeFunction(TripSwitchFunction(this), 16))

    /**
     * Evaluated during construction, so dataHolder's Lazy is resolved and observeTripDetail and
     * getLoadingState are called right away. combineLatest emits only after all six sources have
     * each emitted at least once.
     */
    val viewStateObservable = Observable.combineLatest(extraRelay.s(), observeTripDetail(),
            (dataHolder.get() as DataHolderImpl).dataFlowable.toObservable(), noteRelay.s(), getLoadingState(),
            rxPref.isStatUnitDistanceMetric
                    .J(Schedulers.c),
            TripDetailCombiner(this))

    val loadingSubject = PublishSubject.create<Boolean>()

    /* API */

    override fun updateTorraTro(torraTro: TorraTro, onTorraTroUpdateFunction: TorraTroUpdateFunction) = torraTroItemPresenter.updateTorraTro(torraTro, onTorraTroUpdateFunction)
    override fun observeLocations(callback: TorraTroItemView) = torraTroItemPresenter.observeLocations(callback)

    override fun updateAlias(torraTro: TorraTro, newAliasName: String, newAliasDesc: String, position: Int, isWithAddress: Boolean, onTorraTroUpdateFunction: OnTorraTroUpdateFunction) =
            torraTroItemPresenter.updateAlias(torraTro, newAliasName, newAliasDesc, position, isWithAddress, onTorraTroUpdateFunction)
    override fun addCallback(callback: AliasCallback) = torraTroItemPresenter.addCallback(callback)
    override fun deleteTorraTro(torraTro: TorraTro, onTorraTroUpdateFunction: OnTorraTroUpdateFunction) = torraTroItemPresenter.deleteTorraTro(torraTro, onTorraTroUpdateFunction)
    override fun saveTorraTro(torraTro: TorraTro, onTorraTroUpdateFunction: OnTorraTroUpdateFunction) = torraTroItemPresenter.saveTorraTro(torraTro, onTorraTroUpdateFunction)
    override fun setItemSelected(itemId: String, isSelected: Boolean) = torraTroItemPresenter.setItemSelected(itemId, isSelected)
    override fun getSelectedItems(): PublishSubject<String> = torraTroItemPresenter.getSelectedItems()
    override fun renameTorraTro(newAliasName: String, newAliasDesc: String, torraTro: TorraTro) = torraTroItemPresenter.renameTorraTro(newAliasName, newAliasDesc, torraTro)
    override fun getLoadingState(): BehaviorSubject<Boolean> = torraTroItemPresenter.getLoadingState()
    override fun getItemsSubject(): PublishSubject<String> = torraTroItemPresenter.getItemsSubject()

    /**
     * Set to true only in onResume and never reset in this class.
     */
    private var vehicleTripSubscribed = false

    /**
     * tripSubject is fed from the current vehicle, set up once on the first resume, and read by
     * tripFlowable, which is set up again on each resume.
     */
    override fun onResume() {
        if (!vehicleTripSubscribed) {
            vehicleTripSubscribed = true
            // This chain ends in tripSubject, the source that tripFlowable and tripWithTimeout
            // read.
            currentVehicleHolder.getVehicleObservable()
                    .R(SubscribeFunction(VehicleTripFunction(this, 8), 13))
                    .x(LocationMapper(TripPredicate.INSTANCE, 25))
                    .v(MapFunction(VehicleTripFunction(this, 9), 20))
                    .O(tripSubject)
        }

        // Subscribed on every resume; each trip reaches TripConsumer, which is built with this
        // presenter, via MapFunction.
        tripFlowable
                .H(AndroidSchedulers.mainThread())
                .f(asObservable())
                .b(MapFunction(TripConsumer(this), 21))
    }

    /**
     * A flag is true when location differs from that end of itemList. With ["a","b","c"] and "a",
     * firstFlag is false and lastFlag is true. With an empty list, both flags are false. A null
     * location against a non-empty list gives true for both.
     */
    fun updateFirstLastFlags(location: String?) {
        val list = itemList.orEmpty()

        if (list.isNullOrEmpty()) {
            firstFlagRelay.a(false)
            lastFlagRelay.a(false)
        } else {
            firstFlagRelay.a(location != list.first())
            lastFlagRelay.a(location != list.last())
        }
    }

    /**
     * Converts the current-vehicle stream to an Observable and maps it through
     * VehicleTripFunction, which is built with this presenter; viewStateObservable reads this at
     * construction.
     */
    fun observeTripDetail(): Observable<out Trip> {
        return currentVehicleHolder
                .getVehicleObservable()
                .toObservable()
                .S(SubscribeFunction(VehicleTripFunction(this, 0), 18))
    }

    /**
     * A mileage of exactly 0.0 shows as an empty string; any other value uses the provider's
     * current DecimalFormat.
     */
    fun formatMileage(mileage: Double): String =
            if (mileage == 0.0)
                ""
            else
                decimalFormatProvider.getDecimalFormat().format(mileage)

    /**
     * mapRelay is a PublishSubject, so only observers already subscribed receive the marker built
     * from the location's lat and lng.
     */
    override fun showOnMap(torraTro: TorraTro) = mapRelay.a(LatLngMarker(LatLng(torraTro.lat, torraTro.lng)))

}
