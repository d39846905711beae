package pl.taltaza.motolog.app.ui.trip.view

import android.content.Context
import android.content.Intent
import android.location.Location
import com.google.android.gms.maps.model.LatLng
import app.firebase.tripsync.TripCoordsRepository
import app.firebase.tripsync.TripCoordsSyncer
import dagger.Lazy
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.rxkotlin.Flowables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import app.dispatch.LocalDatabaseAccess
import app.fuel2.MapPoint
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import pl.taltaza.motolog.app.ui.common.NumberFormatCache
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.tripcoordinates.Coordinate
import pl.taltaza.motolog.common.model.tripcoordinates.TripCoords
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import app.fuel.PreferenceStore
import app.lifecycle.LifecycleObserverBase
import app.userroles.VehicleRolesViewModel
import app.tracking.LocationServicePresenter
import app.tracking.TripMetrics
import app.repo.TripRepository
import app.stats.ModelMarker
import app.report.trip.TripReportFactory
import app.recycler.ListItem
import app.trip2.TripDet
import reports.StateCombiner
import app.stats.VehiclePresenter

/**
 * The trip details screen's state: the selected trip of the current vehicle, its route and markers
 * for the map, and the events the screen turns into navigation.
 *
 * The screen's list (reports) joins, by StateCombiner, whether details show, the selected trip's
 * figures (built by TripReportFactory) and the message over the list.
 * Left out (their classes are not in the build): the station actions of the place rows, which this
 * class passed on to an injected GasStationView.
 */
class TripViewModel @Inject constructor(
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
) : LifecycleObserverBase() {
    val tripRepository: TripRepository
    val tripCoordsDao: TripCoordsSyncer
    val tripDetailProvider: TripReportFactory
    val currentVehicleHolder: VehiclePresenter
    val context: Context
    val userRoleDao: VehicleRolesViewModel
    val locationManager: LocalDatabaseAccess
    @JvmField
    val rxPref: PreferenceStore
    val decimalFormatProvider: NumberFormatCache
    val locationServicePresenter: LocationServicePresenter

    /** The selected trip of the current vehicle. */
    val tripsSubject: BehaviorProcessor<Trip>
    /** The stored route of the selected trip. */
    val coordsSubject: BehaviorProcessor<StaticCoordinates>

    /** The line drawn on the map: the stored route joined with the live points of a running trip. */
    val tripsStream: Flowable<PolylineData>
    /** The id of the selected trip; the screen and the navigation buttons set it. */
    @JvmField
    val detailsState: BehaviorSubject<String>
    val currentPause: BehaviorSubject<Any>
    val coordRefreshed: PublishSubject<Any>
    /** The map markers of the selected trip: start, pauses, border crossings, end. */
    val aliasState: BehaviorSubject<List<MarkerData>>
    val aliasEditState: BehaviorSubject<Boolean>
    val previousEnabledState: BehaviorSubject<Boolean>
    /** The message shown over the map ("no trip", "reload not possible" or nothing). */
    val aliasNameState: BehaviorSubject<String>
    val showDetailsState: BehaviorSubject<Boolean>
    @JvmField
    val aliasDescState: BehaviorSubject<String>
    /** A location to circle on the map, with its range in metres (0 removes the circle). */
    val mapTargetSubject: PublishSubject<Pair<TorraTro, Int>>
    @JvmField
    val visibleItems: MutableList<String>
    /** A point the map camera moves to. */
    val mapSubject: PublishSubject<MapPoint>
    /** true asks the map to fit the whole route. */
    @JvmField
    val navigationSubject: PublishSubject<Boolean>
    /** Whether the map keeps fitting the route when it changes. */
    @JvmField
    val nextEnabledState: BehaviorSubject<Boolean>
    /** A finished (or stopped) trip to open in the editor, with its vehicle. */
    val errorSubject: PublishSubject<Pair<Vehicle, Trip>>
    val messageSubject: PublishSubject<Any>
    /** The selected trip with its stored coordinates, loaded on the io scheduler. */
    val model: Flowable<Pair<Trip, TripCoords>>
    /** The rows of the screen's list. */
    val reports: Observable<List<ListItem>>
    /** A trip id the screen asks to delete (after the confirm dialog). */
    val selectedItems: PublishSubject<String> = PublishSubject.create()

    init {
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
        tripsSubject = BehaviorProcessor.create()
        coordsSubject = BehaviorProcessor.create()

        // tripsSubject feeds two chains: this sampled ongoing-trip stream, and model on the io
        // scheduler. A running trip gives the recent locations of the tracker, a finished one none.
        val ongoingTripStream = tripsSubject.switchMap { trip ->
            if (trip.finished()) {
                Flowable.just(emptyList<Coordinate>())
            } else {
                ongoingTripState.lastLocations_.toFlowable(BackpressureStrategy.BUFFER)
                    .map { locations ->
                        locations.map { Coordinate(it.latitude, it.longitude, it.time, it.accuracy) }
                    }
            }
        }
        // Ongoing trip state sampled every 5 seconds
        val sampledStream = ongoingTripStream.sample(5L, TimeUnit.SECONDS, Schedulers.computation())
        tripsStream = Flowables.combineLatest(coordsSubject, sampledStream)
            .map { (staticCoordinates, coordinates) ->
                // Once the trip is finished, live coordinates are dropped and only the static
                // ones are drawn. Example: live [t=1], static [t=3, t=2] gives t=1, t=2, t=3.
                val points = if (staticCoordinates.tripFinished) emptyList() else coordinates
                val sorted = (points + (staticCoordinates.coordinates as List<Coordinate>))
                    .sortedWith(TimestampComparator())
                // Only latitude and longitude reach the polyline.
                PolylineData(ArrayList(sorted.map { LatLng(it.latitude, it.longitude) }),
                    staticCoordinates.preciseCoordinatesPresent)
            }

        detailsState = BehaviorSubject.create()
        currentPause = BehaviorSubject.create()
        coordRefreshed = PublishSubject.create()
        aliasState = BehaviorSubject.create()
        // Initial values: alias editing off, previous disabled, next enabled, details shown, alias
        // texts empty.
        aliasEditState = BehaviorSubject.createDefault(false)
        previousEnabledState = BehaviorSubject.createDefault(false)
        aliasNameState = BehaviorSubject.createDefault("")
        showDetailsState = BehaviorSubject.createDefault(true)
        aliasDescState = BehaviorSubject.createDefault("")
        mapTargetSubject = PublishSubject.create()
        // Each single call on the list holds its lock. A sequence of calls, such as size check
        // then index read, is not one locked step.
        visibleItems = Collections
            .synchronizedList(ArrayList())
        mapSubject = PublishSubject.create()
        navigationSubject = PublishSubject.create()
        nextEnabledState = BehaviorSubject.createDefault(true)
        errorSubject = PublishSubject.create()
        messageSubject = PublishSubject.create()

        model = tripsSubject
            .observeOn(Schedulers.io())
            .switchMap { trip -> loadTripCoords(trip) }

        // The inputs go to StateCombiner(this, 1). The figures follow the unit preferences
        // through TripReportFactory.
        reports = Observable.combineLatest(
            showDetailsState,
            currentVehicleObservable(),
            aliasDescState,
            StateCombiner(this, 1)
        )
    }

    /**
     * A distance of exactly 0.0 gives an empty string rather than a formatted zero.
     */
    fun formatDistance(distance: Double): String {
        return if (distance == 0.0) "" else decimalFormatProvider
            .decimalFormat(0, true)
            .format(distance)
    }

    /**
     * The figures of the selected trip of the current vehicle: its TripDet, built again when the
     * selection, the vehicle's trips or the units change.
     */
    fun currentVehicleObservable(): Observable<TripDet> {
        return currentVehicleHolder.vehicleIdStream
            .switchMap { vehicle ->
                Flowables.combineLatest(
                    detailsState.toFlowable(BackpressureStrategy.LATEST),
                    tripDetailProvider.observeVehicleTripReport(vehicle, null)
                ).concatMap { (tripId, dets) -> Flowable.fromIterable(dets.filter { it.trip.id == tripId }) }
            }
            .toObservable()
    }

    /** The selected trip's details, for the list's header row (its title). */
    fun headerChanges(): Observable<TripDet> = currentVehicleObservable()

    /** Whether the map keeps fitting the route when it changes. */
    val fitToPath: BehaviorSubject<Boolean> get() = nextEnabledState

    /** Deletes the trips of the vehicle whose ids the confirm dialog returned. */
    fun saveStatistics(vehicle: Vehicle, tripIds: List<*>) {
        tripIds.filterIsInstance<String>().forEach { tripId ->
            tripRepository.observeSources(Trip().also { it.vehicleId = vehicle.id; it.id = tripId }).subscribe()
        }
    }

    /** Shares the trip's title, date, distance and places as text, through the system's share sheet. */
    fun shareTrip(tripId: String) {
        currentVehicleObservable().filter { it.trip.id == tripId }.firstElement()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { dets ->
                share(listOf(dets.displayTitle, dets.dateString, dets.distanceStringWithUnit,
                    dets.tripStartTimeLocationString, dets.tripEndTimeLocationString)
                    .filter { it.isNotBlank() }.joinToString("\n"))
            }
    }

    /**
     * The route points of the selected trip: its stored coordinates, and the tracker's recent
     * locations while it is the vehicle's running trip, in time order.
     */
    fun toPointsState(combined: Triple<Vehicle, String, List<Location>>): List<Coordinate> {
        val (vehicle, tripId, locations) = combined
        val trip = tripsSubject.value
        @Suppress("UNCHECKED_CAST")
        val stored = (coordsSubject.value?.coordinates as List<Coordinate>?).orEmpty()
        val running = trip != null && trip.id == tripId && trip.vehicleId == vehicle.id && !trip.finished()
        val live = if (running) locations.map { Coordinate(it.latitude, it.longitude, it.time, it.accuracy) } else emptyList()
        return (stored + live).sortedWith(TimestampComparator())
    }

    /** Shares the route points as text, one "latitude, longitude" a line. */
    fun showPoints(points: List<Coordinate>) {
        share(points.joinToString("\n") { "${it.latitude}, ${it.longitude}" })
    }

    private fun share(text: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Every call builds new chains. Trips for the current vehicle are pushed into tripsSubject;
     * both subscriptions end with the next pause.
     */
    override fun onResume() {
        currentVehicleHolder.vehicleIdStream
            .switchMap { vehicle ->
                // The selection is recomputed whenever the selected id or the vehicle's trips
                // (ordered by start) change.
                Flowables.combineLatest(
                    detailsState.toFlowable(BackpressureStrategy.BUFFER),
                    tripRepository.observeItems(vehicle.id).map { it.sortedWith(TripStartComparator()) }
                ).map { (selectedId, trips) -> selectTrip(vehicle, selectedId, trips) }
            }
            .filter { it != ignoredTrip }
            // "NO_TRIP_TRIP_ID" marks the absence of a selected trip, and details stay hidden for it.
            .doOnNext { showDetailsState.onNext(it.id != "NO_TRIP_TRIP_ID") }
            .`as`(toObservable<Trip>())
            .subscribe(tripsSubject)

        model
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(toObservable<Pair<Trip, TripCoords>>())
            .subscribe { (trip, tripCoords) -> showRoute(trip, tripCoords) }
    }

    /**
     * The trip for the selected id among the vehicle's trips. With no trips a placeholder trip
     * ("NO_TRIP_TRIP_ID") is returned; when the selected trip is gone the id now at its old position
     * (or the last trip) is selected through detailsState, and ignoredTrip is returned meanwhile.
     */
    private fun selectTrip(vehicle: Vehicle, selectedId: String, trips: List<Trip>): Trip =
        synchronized(visibleItems) {
            if (trips.isEmpty()) {
                visibleItems.clear()
                updateNavigationButtons(selectedId)
                return@synchronized Trip().apply { id = "NO_TRIP_TRIP_ID"; vehicleId = vehicle.id }
            }
            // position of the selected id before the list is replaced
            val idxInAllTrips = visibleItems.indexOf(selectedId)
            val trip = trips.firstOrNull { it.id == selectedId }
            visibleItems.clear()
            visibleItems.addAll(trips.map { it.id })
            if (trip != null) {
                updateNavigationButtons(selectedId)
                return@synchronized trip
            }
            // Example: old [a, b, c] with b selected (index 1) and new [a, c] gives c.
            val index = if (idxInAllTrips >= 0 && idxInAllTrips < visibleItems.size) idxInAllTrips
                    else visibleItems.indexOf(trips.last().id)
            detailsState.onNext(visibleItems[index])
            ignoredTrip
        }

    /**
     * The stored coordinates of the trip. Manual trips have none; a trip without a valid id shows
     * the "no trip" text. Any failure gives empty TripCoords, so the stream keeps emitting.
     */
    private fun loadTripCoords(trip: Trip): Flowable<Pair<Trip, TripCoords>> {
        if (!trip.idValid || trip.id == "NO_TRIP_TRIP_ID") {
            aliasNameState.onNext(context.getString(R.string.no_trip))
            // The empty coords still carry the trip's vehicleId.
            return Flowable.just(trip to TripCoords().also { it.vehicleId = trip.vehicleId })
        }
        // The reload-not-possible text appears only when start, end and every pause lack a usable
        // position. all() on an empty pause map is true.
        val noStartOrEnd = (trip.locStart.lat == 0.0 || trip.locStart.lng == 0.0) &&
                (trip.locEnd.lat == 0.0 || trip.locEnd.lng == 0.0)
        if (noStartOrEnd && trip.pauses.values.all { it.location.lat == 0.0 || it.location.lng == 0.0 }) {
            aliasNameState.onNext(context.getString(R.string.reload_not_possible))
        } else {
            aliasNameState.onNext("")
        }
        if (trip.isManual) {
            return Flowable.just(trip to TripCoords())
        }
        // Only the coordinates stored on this device are read here; the download of missing ones
        // (TripCoordsResolver) is not part of this screen's build yet.
        return (tripCoordsDao as TripCoordsRepository).loadTripCoords(trip.vehicleId, trip.id)
            .map { it as TripCoords }
            .toFlowable()
            .defaultIfEmpty(TripCoords())
            .onErrorReturnItem(TripCoords())
            .map { trip to it }
    }

    /**
     * Publishes the route and the markers of the trip. Without recorded coordinates the route is
     * rebuilt from start, pauses and end.
     */
    private fun showRoute(trip: Trip, tripCoords: TripCoords) {
        val hasCoords = tripCoords.coords.isNotEmpty()
        val coords = if (hasCoords) tripCoords.coords else
            listOf(Coordinate(trip.locStart.lat, trip.locStart.lng)) +
                trip.pauses.values
                    .sortedWith(PauseStartComparator())
                    .map { Coordinate(it.location.lat, it.location.lng) } +
                Coordinate(trip.locEnd.lat, trip.locEnd.lng)

        // A zero latitude or longitude counts as a missing fix, so (52.1, 0.0) is dropped.
        val plainCoords = coords.filterNot { it.latitude == 0.0 || it.longitude == 0.0 }

        // The third flag says whether recorded coordinates or the rebuilt route was used.
        coordsSubject.onNext(StaticCoordinates(ArrayList(plainCoords), trip.finished(), hasCoords))

        if (plainCoords.isEmpty()) {
            aliasState.onNext(emptyList())
            return
        }
        // Markers are built in this order: start, pauses, border crossings, then the end marker
        // only for finished trips.
        val markers = listOf(MarkerData(LatLng(plainCoords.first().latitude, plainCoords.first().longitude),
                    R.drawable.ic_marker_trip_start)) +
            trip.pauses.values.map {
                MarkerData(LatLng(it.location.lat, it.location.lng), R.drawable.ic_marker_trip_pause)
            } +
            trip.borderCrossings.values.map {
                MarkerData(LatLng(it.location.lat, it.location.lng), R.drawable.img_flag)
            } +
            (if (trip.finished()) listOf(MarkerData(LatLng(plainCoords.last().latitude, plainCoords.last().longitude),
                    R.drawable.ic_marker_trip_end)) else emptyList())
        // Pause and crossing locations skip plainCoords, so zero positions are filtered again.
        aliasState.onNext(markers.filterNot { it.latLng.latitude == 0.0 || it.latLng.longitude == 0.0 })
    }

    fun deleteStation(torraTro: TorraTro) {
        // This does not call the presenter. It emits the station's coordinates on mapSubject.
        mapSubject.onNext(MapPoint(LatLng(torraTro.lat, torraTro.lng)))
    }

    /**
     * With visibleItems ["a","b","c"], tripId "a" gives aliasEditState false and
     * previousEnabledState true, and "c" gives the reverse. An empty list sets both false.
     */
    fun updateNavigationButtons(tripId: String?) {
        if (visibleItems.isEmpty()) {
            aliasEditState.onNext(false)
            previousEnabledState.onNext(false)
        } else {
            aliasEditState.onNext(tripId != visibleItems[0])
            previousEnabledState.onNext(tripId != visibleItems[visibleItems.size - 1])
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
        }

        @JvmStatic
        fun isUnnamedLocation(location: TorraTro): Boolean {
            // A location counts as unnamed only with an empty id and non-zero lat and lng. For
            // example, id "", lat 52.2, lng 21.0 gives true, but lng 0.0 gives false.
            return location.id.isEmpty() && location.lat != 0.0 && location.lng != 0.0
        }
    }
}
