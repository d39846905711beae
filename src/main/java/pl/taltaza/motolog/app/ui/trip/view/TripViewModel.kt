package pl.taltaza.motolog.app.ui.trip.view

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import app.firebase.tripsync.TripCoordsSyncer
import dagger.Lazy
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import app.dispatch.LocalDatabaseAccess
import app.fuel2.MapPoint
import app.ui.gasstation.GasStationView
import app.ui.gasstation.LambdaDispatcher
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import pl.taltaza.motolog.app.ui.common.NumberFormatCache
import pl.taltaza.motolog.app.ui.common.ViewBindingFactory
import pl.taltaza.motolog.app.ui.overview.dashboard.DashboardCallback
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.tripcoordinates.Coordinate
import app.fuel.PreferenceStore
import app.lifecycle.LifecycleObserverBase
import reports.StateCombiner
import app.userroles.VehicleRolesViewModel
import app.tracking.LocationServicePresenter
import tracking.TripMetrics
import app.repo.TripRepository
import app.report.trip.TripReportFactory
import tripreport.DispatchLambda
import app.stats.ModelMarker
import vehicle.VehicleDataHolder
import app.stats.VehiclePresenter

/**
 * Most GasStationView calls pass straight to the injected presenter. deleteStation instead emits a
 * map point.
 */
class TripViewModel @Inject constructor(
    torraTroItemPresenter: GasStationView,
    tripRep: TripRepository,
    tripCoordsDao: TripCoordsSyncer,
    tripDetailProvider: TripReportFactory,
    currentVehicleHolder: VehiclePresenter,
    context: Context,
    dataHolder: Lazy<ModelMarker>,
    userRoleDao: VehicleRolesViewModel,
    locationManager: LocalDatabaseAccess,
    rxPref: PreferenceStore,
    decimalFormatProvider: NumberFormatCache,
    locationServicePresenter: LocationServicePresenter,
    ongoingTripState: TripMetrics,
    roomDatabaseImpl: RoomDatabaseImpl
) : LifecycleObserverBase(), GasStationView {
    val itemPresenter: GasStationView
    val tripRepository: TripRepository
    val tripCoordsDao: TripCoordsSyncer
    val tripDetailProvider: TripReportFactory
    val currentVehicleHolder: VehiclePresenter
    val context: Context
    val userRoleDao: VehicleRolesViewModel
    val locationManager: LocalDatabaseAccess
    val rxPref: PreferenceStore
    val decimalFormatProvider: NumberFormatCache
    val locationServicePresenter: LocationServicePresenter

    val tripsSubject: p5.b<Any>
    val coordsSubject: p5.b<Any>

    val tripsStream: c5.T_2<Any>
    val currentPause: s5.b<Any>
    val coordRefreshed: s5.f<Any>
    val aliasState: s5.b<Any>
    val aliasEditState: s5.b<Boolean>
    val previousEnabledState: s5.b<Boolean>
    val aliasNameState: s5.b<String>
    val showDetailsState: s5.b<Boolean>
    val aliasDescState: s5.b<String>
    val mapTargetSubject: s5.f<Any>
    val visibleItems: MutableList<String>
    val mapSubject: s5.f<MapPoint>
    val navigationSubject: s5.f<Any>
    val nextEnabledState: s5.b<Boolean>
    val errorSubject: s5.f<Any>
    val messageSubject: s5.f<Any>
    val model: Q4.h_2<Any>
    val reports: Q4.s_2<Any>

    init {
        this.itemPresenter = torraTroItemPresenter
        this.tripRepository = tripRep
        this.tripCoordsDao = tripCoordsDao
        this.tripDetailProvider = tripDetailProvider
        this.currentVehicleHolder = currentVehicleHolder
        this.context = context
        this.userRoleDao = userRoleDao
        this.locationManager = locationManager
        this.rxPref = rxPref
        this.decimalFormatProvider = decimalFormatProvider
        this.locationServicePresenter = locationServicePresenter
        tripsSubject = p5.b()
        coordsSubject = p5.b()

        // tripsSubject feeds two chains: this sampled ongoing-trip stream, and model on the io
        // scheduler.
        val ongoingTripStream =
            tripsSubject.H(DelegatingCallback(DispatchLambda(ongoingTripState, 10), 2))
        val unit = TimeUnit.SECONDS
        val computation = r5.a_2.b
        Y4.d.b(unit, "unit is null")
        Y4.d.b(computation, "scheduler is null")
        // Ongoing trip state sampled every 5 seconds
        val sampledStream = c5.P0_2(ongoingTripStream, 5L, unit, computation)
        // Callback kind 12 routes through apply to ViewBindingFactory(24), which maps the joined
        // coordinate and sampled streams.
        tripsStream = q5.d.a(coordsSubject, sampledStream)
            .A(DelegatingCallback(ViewBindingFactory(24), 12))

        currentPause = s5.b()
        coordRefreshed = s5.f()
        aliasState = s5.b()
        // Initial values: alias editing off, previous disabled, next enabled, details shown, alias
        // texts empty.
        aliasEditState = s5.b.P(false)
        previousEnabledState = s5.b.P(false)
        aliasNameState = s5.b.P("")
        showDetailsState = s5.b.P(true)
        aliasDescState = s5.b.P("")
        mapTargetSubject = s5.f()
        // Each single call on the list holds its lock. A sequence of calls, such as size check
        // then index read, is not one locked step.
        visibleItems = Collections
            .synchronizedList(ArrayList())
        mapSubject = s5.f()
        navigationSubject = s5.f()
        nextEnabledState = s5.b.P(true)
        errorSubject = s5.f()
        messageSubject = s5.f()

        val io = r5.a_2.c
        model = tripsSubject
            .B(io)
            .H(DelegatingCallback(TripPresenterAction(this, 10), 19))

        // The seven inputs go to StateCombiner(this, 1). Preference changes are taken on the io
        // scheduler.
        reports = Q4.s_2.k(
            showDetailsState.v(),
            currentVehicleObservable(),
            d5.D_2((dataHolder.get() as VehicleDataHolder).dataProcessor, 6),
            aliasDescState.v(),
            torraTroItemPresenter.getStationFeed(),
            rxPref.preferenceChanges.value.F(io),
            StateCombiner(this, 1)
        )
        s5.f<Any>()
    }

    /**
     * A distance of exactly 0.0 gives an empty string rather than a formatted zero.
     */
    fun formatDistance(distance: Double): String {
        return if (distance == 0.0) "" else decimalFormatProvider
            .decimalFormat(0, true)
            .format(distance)
    }

    override fun getStationFeed(): s5.b<Any> {
        return itemPresenter.getStationFeed()
    }

    override fun getStations(): s5.f<Any> {
        return itemPresenter.getStations()
    }

    override fun getStationsFlow(): s5.f<Any> {
        return itemPresenter.getStationsFlow()
    }

    fun currentVehicleObservable(): Q4.s_2<Any> {
        val vehicleIdStream = currentVehicleHolder.vehicleIdStream
        val vehicleIds: Q4.s_2<Any> = d5.D_2(vehicleIdStream, 6)
        // Callback kind 3 routes through apply to TripPresenterAction(this, 3).
        return vehicleIds.J(DelegatingCallback(TripPresenterAction(this, 3), 3))
    }

    override fun setStationDetails(torraTro: TorraTro, callback: (String, String?, String?) -> Unit) {
        itemPresenter.setStationDetails(torraTro, callback)
    }

    /**
     * Every call builds new chains. Trips for the current vehicle are pushed into tripsSubject,
     * and the model subscription is bound with autoDisposable().
     */
    override fun onResume() {
        val recentTrips = currentVehicleHolder.vehicleIdStream
            .H(DelegatingCallback(TripPresenterAction(this, 11), 20))
        // Kind 21 matters only to test(), which sends every kind to ViewBindingFactory.
        val filteredTrips = c5.u_2(recentTrips, DelegatingCallback(ViewBindingFactory(27), 21), 1)
        filteredTrips
            .w(DashboardCallback(TripPresenterAction(this, 0), 28))
            .E(tripsSubject)

        model
            .B(S4.a_2.a())
            .i(autoDisposable())
            .a(DashboardCallback(TripPresenterAction(this, 1), 29))
    }

    override fun showTripDetails(
        callback: PrimaryMapper
    ) {
        itemPresenter.showTripDetails(callback)
    }

    override fun showPicker(callback: () -> Unit) {
        itemPresenter.showPicker(callback)
    }

    override fun setStationRating(
        torraTro: TorraTro,
        feedbackHandler: LambdaDispatcher
    ) {
        itemPresenter.setStationRating(torraTro, feedbackHandler)
    }

    override fun removeStation(torraTro: TorraTro, newAliasName: String, newAliasDesc: String) {
        itemPresenter.removeStation(torraTro, newAliasName, newAliasDesc)
    }

    override fun addStation(
        torraTro: TorraTro,
        newAliasName: String,
        newAliasDesc: String,
        rating: Int,
        isEditMode: Boolean,
        presenterRating: (String, String?, String?) -> Unit
    ) {
        itemPresenter
            .addStation(
                torraTro,
                newAliasName,
                newAliasDesc,
                rating,
                isEditMode,
                presenterRating
            )
    }

    override fun saveStationDetails(torraTro: TorraTro, presenter: (String, String?, String?) -> Unit) {
        itemPresenter.saveStationDetails(torraTro, presenter)
    }

    override fun deleteStation(torraTro: TorraTro) {
        // This does not call the presenter. It emits the station's coordinates on mapSubject.
        mapSubject.d(MapPoint(LatLng(torraTro.lat, torraTro.lng)))
    }

    override fun updateSetting(itemId: String, isActive: Boolean) {
        itemPresenter.updateSetting(itemId, isActive)
    }

    /**
     * With visibleItems ["a","b","c"], tripId "a" gives aliasEditState false and
     * previousEnabledState true, and "c" gives the reverse. An empty list sets both false.
     */
    fun updateNavigationButtons(tripId: String?) {
        if (visibleItems.isEmpty()) {
            aliasEditState.d(false)
            previousEnabledState.d(false)
        } else {
            aliasEditState.d(tripId != visibleItems[0])
            previousEnabledState.d(tripId != visibleItems[visibleItems.size - 1])
        }
    }

    class TimestampComparator : Comparator<Coordinate> {
        override fun compare(thisObj: Coordinate, anotherObj: Coordinate): Int {
            // Orders coordinates by ascending timestamp.
            return compareValues(thisObj.timestamp, anotherObj.timestamp)
        }
    }

    companion object {
        @JvmField
        val ignoredTrip: Trip = Trip()

        init {
            // ignoredTrip is one shared instance identified by this fixed id, so any change to it
            // is visible to every user.
            ignoredTrip.setId("IGNORE_TRIP")
            D6.d.c("yyyy-MM-dd HH:mm:ss")
            D6.d.c("yyyyMMdd|HHmmss")
        }

        @JvmStatic
        fun isUnnamedLocation(location: TorraTro): Boolean {
            // A location counts as unnamed only with an empty id and non-zero lat and lng. For
            // example, id "", lat 52.2, lng 21.0 gives true, but lng 0.0 gives false.
            return location.id.isEmpty() && location.lat != 0.0 && location.lng != 0.0
        }
    }
}
