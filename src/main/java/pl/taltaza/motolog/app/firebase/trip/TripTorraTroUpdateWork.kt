/*
 * Resolves a named place for one trip location, which is the start, the end or a pause, selected
 * by the work input data. doWork injects its dependencies, loads the trip and picks the location.
 * It skips a location that already has an id or lies at 0,0. A found place is applied through the
 * location presenter, or written into the stored trip when the presenter does not apply it. Lookup
 * statuses map to WorkManager results: retry only for RETRY_LATER, success when a place was found
 * or none exists, and failure otherwise.
 */
package pl.taltaza.motolog.app.firebase.trip

import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.gson.f
import io.reactivex.u
import java.util.UUID
import javax.inject.Inject
import pl.taltaza.motolog.app.MotoApplication
import pl.taltaza.motolog.app.firebase.DataTransaction
import pl.taltaza.motolog.app.firebase.location.GasStationDao
import pl.taltaza.motolog.app.firebase.location.VehicleTorraTroDao
import pl.taltaza.motolog.app.gps.LocationServicePresenter
import pl.taltaza.motolog.app.network.LocationEndpoint
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.network.location.MotoReverseGeocodeResponse
import pl.taltaza.motolog.common.network.location.ReverseGeocodeResponseStatus
import retrofit2.HttpException

class TripTorraTroUpdateWork(context: Context, params: WorkerParameters) : Worker(context, params) {

    @Inject
    lateinit var gson: f

    @Inject
    lateinit var tripDao: TripDao

    @Inject
    lateinit var vehicleTorraTroDao: VehicleTorraTroDao


    @Inject
    lateinit var gasStationDao: GasStationDao

    @Inject
    lateinit var locationEndpoint: LocationEndpoint

    @Inject
    lateinit var locationServicePresenter: LocationServicePresenter

    /**
     * Injection happens here because WorkManager builds the worker itself, and every lateinit
     * field is read only after this call.
     */
    override fun doWork(): Result {

        (applicationContext as MotoApplication).appComponent().inject(this)

        val vehicleId = inputData.getString(VEHICLE_ID_KEY)
        val tripId = inputData.getString(TRIP_ID_KEY)
        val pauseId = inputData.getString(PAUSE_ID_KEY)
        // Flags missing from the input default to false, so input data without them selects a
        // pause location.
        val isStartLocation = inputData.getBoolean(IS_START_LOCATION_KEY, false)
        val isEndLocation = inputData.getBoolean(IS_END_LOCATION_KEY, false)
        val onlyLocal = inputData.getBoolean(ONLY_LOCAL_KEY, false)

        // Only the vehicle and trip ids are required here; a null pauseId is tolerated until the
        // pause lookup.
        if (vehicleId == null || tripId == null) {
            return Result.failure()
        }

        val trip = tripDao.getTrip(vehicleId, tripId).b()
        if (trip == null) {
            return Result.failure()
        }

        // Start takes precedence over end, so with both flags true the start location is used.
        // With neither flag set, the pause under pauseId is used, which yields null if that pause
        // is absent.
        val loc = when {
            isStartLocation -> trip.locStart
            isEndLocation -> trip.locEnd
            else -> {
                trip.pauses[pauseId]?.location
            }
        }

        if (loc == null) {
            return Result.failure()
        }
        // A location that already has an id, or has both coordinates exactly 0.0, is not looked up
        // again and ends the work as failed.
        if (loc.id.isNotEmpty() || (loc.lat == 0.0 && loc.lng == 0.0)) {
            return Result.failure()
        }

        // Stored vehicle location first, then a gas station at these coordinates,
        // then the reverse geocoding endpoint unless only local data may be used
        val geocodeResponse: MotoReverseGeocodeResponse = vehicleTorraTroDao.findByLatLng(vehicleId, loc.lat, loc.lng)
                .o()
                .f({ gasStationDao.findByLatLng(loc.lat, loc.lng).d() })
                .e({ gasStation -> MotoReverseGeocodeResponse(ReverseGeocodeResponseStatus.OK, gasStation) })
                .f({ if (onlyLocal) u.b(MotoReverseGeocodeResponse(ReverseGeocodeResponseStatus.FAILED_DO_NOT_RETRY)) else locationEndpoint[vehicleId, loc.lat, loc.lng].g { throwable: Throwable -> if (throwable is HttpException) MotoReverseGeocodeResponse(ReverseGeocodeResponseStatus.RETRY_LATER) else MotoReverseGeocodeResponse(ReverseGeocodeResponseStatus.FAILED_DO_NOT_RETRY) } })
                .f();

        // Only RETRY_LATER asks WorkManager to run the work again. MONTHLY_LIMIT_REACHED,
        // FAILED_DO_NOT_RETRY and unknown statuses end it for good.
        when (geocodeResponse.reverseGeocodeResponseStatus) {
            ReverseGeocodeResponseStatus.OK -> {

                // An OK response without a place skips this block and reaches the failure at the
                // end of the method.
                geocodeResponse.torraTro?.let {
                    // The presenter reports whether it applied the place itself. The branch with
                    // no target yields false, so the stored trip is updated instead.
                    val updatedByPresenter = when {
                        isStartLocation -> locationServicePresenter.updateStartLocation(trip.id, it)
                        isEndLocation -> locationServicePresenter.updateEndLocation(trip.id, it)
                        pauseId != null -> locationServicePresenter.updatePauseLocation(trip.id, pauseId, it)
                        else -> false
                    }

                    // The stored trip is updated when the presenter did not apply the location
                    if (!updatedByPresenter) {
                        tripDao.update(trip, object : DataTransaction.Transform<Trip> {
                            override fun transform(model: Trip): Trip {
                                // The location is found again on the model handed to the
                                // transform, not on the trip read earlier. Only its id, name and
                                // desc are copied from the place.
                                val loc2 = when {
                                    isStartLocation -> model.locStart
                                    isEndLocation -> model.locEnd
                                    else -> model.pauses[pauseId]?.location
                                }

                                loc2?.apply {
                                    id = it.id
                                    name = it.name
                                    desc = it.desc
                                }

                                return model
                            }
                        }, false).a()
                    }

                    return Result.success()
                }
            }
            ReverseGeocodeResponseStatus.MONTHLY_LIMIT_REACHED -> return Result.failure()
            ReverseGeocodeResponseStatus.RETRY_LATER -> return Result.retry()
            // No place exists here, so the location gets a random id. With an id set, a later run
            // for it stops at the id check above instead of querying again.
            ReverseGeocodeResponseStatus.NOT_FOUND -> {
                tripDao.update(trip, object : DataTransaction.Transform<Trip> {
                    override fun transform(model: Trip): Trip {
                        val loc2 = when {
                            isStartLocation -> model.locStart
                            isEndLocation -> model.locEnd
                            else -> model.pauses[pauseId]?.location
                        }

                        loc2?.apply {
                            id = UUID.randomUUID().toString()
                        }

                        return model
                    }
                }, false).a()
                return Result.success()
            }
            ReverseGeocodeResponseStatus.FAILED_DO_NOT_RETRY -> return Result.failure()
            else -> {
                return Result.failure()
            }
        }


        // Reached only when an OK response carries no place.
        return Result.failure()
    }

    companion object {

        /**
         * The same keys are written by createInputData and read by doWork and describeInput.
         */
        private val VEHICLE_ID_KEY = "VEHICLE_ID_KEY"
        private val TRIP_ID_KEY = "TRIP_ID_KEY"
        private val PAUSE_ID_KEY = "PAUSE_ID_KEY"

        private val IS_START_LOCATION_KEY = "IS_START_LOCATION_KEY"
        private val IS_END_LOCATION_KEY = "IS_END_LOCATION_KEY"
        private val ONLY_LOCAL_KEY = "ONLY_LOCAL_KEY"

        fun createInputData(vehicleId: String, tripId: String, pauseId: String, isStartLocation: Boolean, isEndLocation: Boolean, onlyLocal: Boolean): Data {
            return workDataOf(
                    VEHICLE_ID_KEY to vehicleId,
                    TRIP_ID_KEY to tripId,
                    PAUSE_ID_KEY to pauseId,
                    IS_START_LOCATION_KEY to isStartLocation,
                    IS_END_LOCATION_KEY to isEndLocation,
                    ONLY_LOCAL_KEY to onlyLocal
            )
        }

        /**
         * Joins the ids and the start and end flags with underscores, writing "null" for a missing
         * pause. Vehicle v1, trip t1, no pause and start true give v1_t1_null_true_false_, and
         * onlyLocal is not included.
         */
        fun describeInput(data: Data): String {
            return data.getString(VEHICLE_ID_KEY) + "_" + data.getString(TRIP_ID_KEY) + "_" + (data.getString(PAUSE_ID_KEY) ?: "null") + "_" +
                    data.getBoolean(IS_START_LOCATION_KEY, false).toString() + "_" +
                    data.getBoolean(IS_END_LOCATION_KEY, false).toString() + "_"
        }
    }

}
