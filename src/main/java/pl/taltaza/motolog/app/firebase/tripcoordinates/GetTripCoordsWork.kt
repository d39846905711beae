/*
 * Downloads a trip's recorded route from the server and replaces the local copy in the Room
 * database. createWork checks the user, vehicle and trip ids from the input data and fetches the
 * body. decodeCoords turns the possibly gzipped JSON into Coordinate objects, TripCoordsMapper
 * wraps them into TripCoords, and storeCoords swaps the stored rows for that trip. uniqueWorkName
 * is shared with TripCoordsScheduler, so requests for the same trip replace one another.
 */
package pl.taltaza.motolog.app.firebase.tripcoordinates

import com.google.gson.Gson
import app.user2.AuthStateHolder
import pl.taltaza.motolog.app.network.BillingEndpoint
import pl.taltaza.motolog.app.network.TripCoordsEndpoint
import app.firebase.tripsync.TripCoordsMapper
import app.logging.logError
import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.util.zip.GZIPInputStream
import javax.inject.Inject
import okhttp3.ResponseBody
import pl.taltaza.motolog.app.MotoApplication
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import pl.taltaza.motolog.common.model.tripcoordinates.CoordData
import pl.taltaza.motolog.common.model.tripcoordinates.Coordinate
import pl.taltaza.motolog.common.model.tripcoordinates.TripCoords

class GetTripCoordsWork(context: Context, params: WorkerParameters)
    : RxWorker(context, params) {

    @Inject lateinit var jsonConverter: Gson
    @Inject lateinit var appUserProvider: AuthStateHolder
    @Inject lateinit var tripRepository: BillingEndpoint
    @Inject lateinit var tripCoordsEndpoint: TripCoordsEndpoint
    @Inject lateinit var database: RoomDatabaseImpl

    companion object Companion {
        const val USER_ID_KEY = "USER_ID_KEY"
        const val VEHICLE_ID_KEY = "VEHICLE_ID_KEY"
        const val TRIP_ID_KEY = "TRIP_ID_KEY"

        /**
         * Plain concatenation, with missing keys read as empty strings. Example: user u1, vehicle
         * v2 and trip t3 give u1v2t3.
         */
        fun uniqueWorkName(data: Data): String =
            (data.getString(USER_ID_KEY) ?: "") +
                (data.getString(VEHICLE_ID_KEY) ?: "") +
                (data.getString(TRIP_ID_KEY) ?: "")
    }

    override fun createWork(): Single<ListenableWorker.Result> {
        uniqueWorkName(inputData)

        // Dependencies come from the account component and its parent app component. The context
        // must be the MotoApplication, or the cast throws.
        val accountComponent = (applicationContext as MotoApplication).getMotoAccountComponent()
        val appComponent = accountComponent.parent
        jsonConverter = appComponent.jsonConverterProvider.get()
        appUserProvider = appComponent.authStateHolderProvider.get()
        tripRepository = accountComponent.billingEndpointProvider.get()
        tripCoordsEndpoint = accountComponent.tripCoordsEndpointProvider.get()
        database = accountComponent.databaseProvider.get()

        val userId = inputData.getString(USER_ID_KEY) ?: ""
        val vehicleId = inputData.getString(VEHICLE_ID_KEY) ?: ""
        val tripId = inputData.getString(TRIP_ID_KEY) ?: ""

        // A missing key reads as an empty string and ends the work as a failure, without retry.
        if (userId.isEmpty() || vehicleId.isEmpty() || tripId.isEmpty()) {
            return Single.just(ListenableWorker.Result.failure())
        }

        // The work fails when the user who queued it is no longer the signed-in user, so
        // coordinates fetched for another account are not stored.
        if (userId != appUserProvider.currentUser.id) {
            return Single.just(ListenableWorker.Result.failure())
        }

        val scheduler = Schedulers.io()
        // Download, decode and map the coordinates, replace the stored ones, then report success;
        // a failure is logged and the work is retried.
        val tripCoords = tripCoordsEndpoint.getTripCoords(vehicleId, tripId).subscribeOn(scheduler)
            .map { decodeCoords(it) }
            .map { TripCoordsMapper(0, vehicleId, tripId)(it) as TripCoords }
        // The delete and insert also run on the io scheduler, after the download and mapping
        // finish.
        val stored = tripCoords.observeOn(scheduler)
            .flatMapCompletable { storeCoords(vehicleId, tripId, it) }
        // Any error along the chain, whether in the network call, decoding or the database, is
        // logged and answered with retry. WorkManager then runs the work again after the backoff
        // set by TripCoordsScheduler.
        return stored.toSingle { ListenableWorker.Result.success() }
            .onErrorReturn {
                logError(it, "GetTripCoordsWork failed: ${it.message}")
                ListenableWorker.Result.retry()
            }
    }

    private fun decodeCoords(body: ResponseBody): List<Coordinate> {
        val bytes = body.bytes()
        val coordinates = ArrayList<Coordinate>()
        val builder = StringBuilder()
        var json = ""
        // An empty body leaves json as the empty string. Gson returns null for that, so the method
        // returns an empty list.
        if (bytes.size != 0) {
            // 0x1f 0x8b is the gzip header
            if (bytes[0] == 31.toByte() && bytes[1] == (-117).toByte()) {
                val reader = BufferedReader(
                    InputStreamReader(GZIPInputStream(ByteArrayInputStream(bytes)), "UTF-8")
                )
                try {
                    // Lines are joined without their line breaks until readLine returns null at
                    // the end of the stream.
                    while (true) {
                        val line = reader.readLine() ?: break
                        builder.append(line)
                    }
                } finally {
                    // Closing in finally releases the gzip stream even when reading or
                    // decompressing throws.
                    reader.close()
                }
            } else {
                builder.append(String(bytes, Charsets.UTF_8))
            }
            json = builder.toString()
        }
        val data = jsonConverter.fromJson(json, CoordData::class.java) ?: return coordinates
        // The four arrays are parallel: entry i of ltd, lng, t and a forms one point. The length
        // of ltd sets the count, so the other arrays must be at least as long.
        for (index in 0 until data.ltd.size) {
            val coordinate = Coordinate()
            coordinate.latitude = data.ltd[index]
            coordinate.longitude = data.lng[index]
            coordinate.timestamp = data.t[index]
            coordinate.accuracy = data.a[index]
            coordinates.add(coordinate)
        }
        return coordinates
    }

    private fun storeCoords(vehicleId: String, tripId: String, coords: TripCoords): Completable {
        val dao = database.tripCoordDao()
        // andThen starts the insert only after the delete completes, so rerunning the work
        // replaces the trip's rows instead of duplicating them. fromAction defers the insert until
        // subscription.
        return dao.delete(vehicleId, tripId).andThen(Completable.fromAction {
            dao.insert(coords.coords.map { c ->
                RoomTripCoord().also {
                    it.vehicleId = vehicleId
                    it.tripId = tripId
                    it.latitude = c.latitude
                    it.longitude = c.longitude
                    it.time = c.timestamp
                    it.accuracy = c.accuracy
                }
            })
        })
    }
}
