/*
 * Implements the trip screen's stream steps as one Function1 whose kind picks a branch, so that a
 * single class can be handed to Rx operators through RxLambdaAdapter. Kinds 0, 1, 2, 5, 7, 8 and 9
 * push results into the view model's subjects and return Unit. Kinds 3, 4, 6, 10 and every other
 * kind return a new stream for the caller to use. Each branch casts p0 to the type it expects, so
 * if a kind is wired to the wrong stream it fails with ClassCastException. Kind 7 chains into kind
 * 8 or 9 on the currently selected trip.
 */
package pl.taltaza.motolog.app.ui.trip.view

import coords.SyncFunction
import coords.SyncerAction
import coords.TripCoordsFetch
import coords.TripCoordsResolver
import app.firebase.tripsync.TripCoordsSyncer
import extensions.emitUnit
import functions.FunctionWrapper
import mapping.TripPairFunction
import quota.TripQuota
import repository.TripRepository
import app.tracking.TripState

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable

import kotlin.math.max

import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.ViewBindingFactory
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.tripcoordinates.Coordinate
import pl.taltaza.motolog.common.model.tripcoordinates.TripCoords
import pl.taltaza.motolog.common.model.vehicle.Vehicle

import com.google.android.gms.maps.model.LatLng

// One step of the trip screen's streams; kind selects which step runs.
class TripPresenterAction(@JvmField val presenter: TripViewModel, @JvmField val kind: Int) : Function1<Any?, Any?> {
    /**
     * The else branch covers every kind above 10 and any negative kind.
     */
    override fun invoke(p0: Any?): Any? = when(kind) {
        // detailsVisible gets false only for the trip whose id is "NO_TRIP_TRIP_ID" and true for
        // all others.
        0 -> {
            val trip = p0 as Trip
            presenter.detailsVisible.onNext(trip.id != "NO_TRIP_TRIP_ID")
            Unit
        }
        1 -> {
            @Suppress("UNCHECKED_CAST")
            val (trip, tripCoords) = p0 as Pair<Trip, TripCoords>
            trip.vehicleId
            trip.id
            val hasCoords = tripCoords.coords.isNotEmpty()
            // Without recorded coordinates the route is rebuilt from start, pauses and end.
            val coords = if (hasCoords) tripCoords.coords else
                listOf(Coordinate(trip.locStart.lat, trip.locStart.lng)) +
                    trip.pauses.values
                        .sortedWith(PauseComparator())
                        .map { Coordinate(it.location.lat, it.location.lng) } +
                    Coordinate(trip.locEnd.lat, trip.locEnd.lng)

            // Drops any point with a zero latitude or longitude. For example, (0.0, 21.0) and
            // (52.2, 0.0) are both removed, including real points on the equator or prime
            // meridian.
            val plainCoords = coords.filterNot { it.latitude == 0.0 || it.longitude == 0.0 }

            // The map receives the filtered points, whether the trip is finished, and whether the
            // points came from recorded coordinates rather than from the start, pause and end
            // rebuild.
            presenter.mapState.onNext(StaticCoordinates(plainCoords, trip.finished(), hasCoords))

            // With no usable point there is nothing to anchor the start marker to, so an empty
            // marker list is sent.
            if (plainCoords.isEmpty()) {
                presenter.detailsState.onNext(emptyList<MarkerData>())
            } else {
                presenter.run {
                    // Markers are built in the order start, pauses, border crossings, then end for
                    // a finished trip only. They are flattened and filtered for zero coordinates
                    // again, because pause and crossing locations come straight from the trip
                    // rather than from plainCoords.
                    detailsState.onNext(
                        listOf(
                            listOf(
                                MarkerData(
                                    LatLng(
                                        plainCoords.first().latitude,
                                        plainCoords.first().longitude
                                    ),
                                    R.drawable.ic_marker_trip_start
                                )
                            ),
                            trip.pauses.map {
                                // Pause markers follow the map's own order, while the route above
                                // sorts pauses with PauseComparator.
                                MarkerData(
                                    LatLng(it.value.location.lat, it.value.location.lng),
                                    R.drawable.ic_marker_trip_pause
                                )
                            },
                            trip.borderCrossings.map {
                                MarkerData(
                                    LatLng(it.value.location.lat, it.value.location.lng),
                                    R.drawable.img_flag
                                )
                            },

                            if (trip.finished()) listOf(
                                MarkerData(
                                    LatLng(plainCoords.last().latitude, plainCoords.last().longitude),
                                    R.drawable.ic_marker_trip_end
                                )
                            ) else emptyList()
                        ).flatten().filterNot { it.latLng.latitude == 0.0 || it.latLng.longitude == 0.0 }
                    )
                }
            }
            Unit
        }
        2 -> {
            presenter.messageSubject.onNext(p0 as String)
            Unit
        }
        3 -> {
            val vehicle = p0 as Vehicle
            // combineLatest waits until the selected trip, the repository and this vehicle's trip
            // list have each emitted once. After that it recomputes the selection whenever any of
            // them emits.
            Observable.combineLatest(
                presenter.selectedTrip.toObservable(),
                presenter.tripRepository.observe(),
                presenter.tripsStream.observe(vehicle.id).toObservable(),
                TripSelectionFunction(presenter, vehicle)
            ).map(RxLambdaAdapter(ViewBindingFactory(26), 14))
        }
        4 -> {
            @Suppress("UNCHECKED_CAST")
            (p0 as Triple<Vehicle, String?, TripState>).let { (vehicle, label, state) ->
                (presenter.repository as TripRepository).observeItemSingle(vehicle.id, label!!)
                    .map(RxLambdaAdapter(CalculatedStatsProvider(1, vehicle, state), 13))
                    .toObservable()
            }
        }
        5 -> {
            // A finished trip, or a STOPPED tracking state, goes to errorSubject as a vehicle and
            // trip pair. Otherwise emitUnit is called on ignoredTrip.
            @Suppress("UNCHECKED_CAST")
            (p0 as Triple<Vehicle, Trip, TripState?>).let { (vehicle, trip, selectedTripState) ->

                if (trip.finished() || selectedTripState == TripState.STOPPED) {
                    presenter.errorSubject.onNext(vehicle to trip)
                } else {
                    emitUnit(presenter.ignoredTrip)
                }
            }
            Unit
        }
        6 -> {
            presenter.tripsStream.observe((p0 as Vehicle).id)
        }
        7 -> {
            val quota = p0 as TripQuota
            val used = quota.used
            val limit = quota.limit
            // Below the limit, the description is cleared and the selected trip goes to kind 8. At
            // or over the limit, the redirect text is shown and kind 9 runs. For example, used 3
            // and limit 5 takes kind 8, while used 5 and limit 5 takes kind 9.
            if (used < limit) {
                presenter.aliasDescState.onNext("")
                // firstOrError takes only the selected trip current at this moment and signals an
                // error if the stream completes without one.
                presenter.selectedTrip.firstOrError()
                    .subscribe(RxLambdaAdapter(TripPresenterAction(presenter, 8), 17))
            } else {
                // In this branch used is at least limit, so the first format argument is 0. For
                // example, used 7 and limit 5 gives max(-2, 0) = 0.
                presenter.aliasDescState.onNext(
                    presenter.context.getString(
                        R.string.redirect_to_login,
                        max(limit - used, 0L),
                        limit
                    )
                )
                presenter.selectedTrip.firstOrError()
                    .subscribe(RxLambdaAdapter(TripPresenterAction(presenter, 9), 18))
            }
            Unit
        }
        8 -> {
            // trip!! throws if the selected trip arrives as null. Kind 9 differs only in the
            // boolean and number it passes on.
            val trip = p0 as Trip?
            com.android.billingclient.api.y_2.s(presenter.itemPresenter, trip!!, false, 6).h()
            Unit
        }
        9 -> {
            val trip = p0 as Trip?
            com.android.billingclient.api.y_2.s(presenter.itemPresenter, trip!!, true, 4).h()
            Unit
        }
        10 -> {
            val trip = p0 as Trip
            // Only a valid trip with a real id loads coordinates. Any other trip shows the no-trip
            // text and is paired with empty coordinates tagged with its vehicle id.
            if (trip.idValid && trip.id != "NO_TRIP_TRIP_ID") {
                // True only when neither start nor end has a usable point. Reload is then reported
                // impossible if every pause is also zero. For example, start (0, 0), end (0, 18.5)
                // and no pauses gives the message, because all() on an empty collection is true.
                when ((trip.locStart.lat == 0.0 || trip.locStart.lng == 0.0) && (trip.locEnd.lat == 0.0 || trip.locEnd.lng == 0.0)) {
                    true -> {
                        if (trip.pauses.values.all { it.location.lat == 0.0 || it.location.lng == 0.0 }) {
                            presenter.aliasNameState.onNext(presenter.context.getString(R.string.reload_not_possible))
                        } else {
                            presenter.aliasNameState.onNext("")
                        }
                    }

                    false -> {
                        presenter.aliasNameState.onNext("")
                    }
                }

                // A manual trip skips the stored lookup and is paired with empty TripCoords.
                when (trip.isManual) {
                    true -> Flowable.just(trip to TripCoords())
                    else -> {
                        val syncer = presenter.tripCoordsSyncer as TripCoordsSyncer
                        val vehicleId = trip.vehicleId
                        val id = trip.id
                        // The stored coordinates for this trip pass through the syncer steps. Any
                        // error in the chain becomes empty TripCoords, so the trip is still paired
                        // with a coordinates object.
                        syncer.database.tripCoordDao().itemByTripId(vehicleId, id)
                            .map(SyncFunction(SyncerAction(syncer, 1), 1))
                            .map(SyncFunction(TripCoordsFetch(syncer, vehicleId, id, 1), 2))
                            .flatMap(FunctionWrapper(27, TripCoordsResolver(trip, syncer, 0)))
                            .onErrorReturnItem(TripCoords())
                            .map(RxLambdaAdapter(TripPairFunction(trip, 11), 7))
                    }
                }
            } else {
                presenter.aliasNameState.onNext(presenter.context.getString(R.string.no_trip))

                Flowable.just(trip to TripCoords().also { tc -> tc.vehicleId = trip.vehicleId })
            }
        }
        else -> {
            val vehicle = p0 as Vehicle
            // Emits a new selection each time trip updates or this vehicle's items change. BUFFER
            // keeps every tripUpdates emission while downstream is slow.
            Flowable.combineLatest(
                presenter.tripUpdates.toFlowable(BackpressureStrategy.BUFFER),
                (presenter.repository as TripRepository).observeItems(vehicle.id, null)
                    .map(RxLambdaAdapter(ViewBindingFactory(23), 4)),
                TripSelectionFunction(presenter, vehicle)
            )
        }
    }
}
