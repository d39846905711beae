package pl.taltaza.motolog.app.network

import io.reactivex.Single
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * The server calls for a trip's route coordinates, as the trip workers and TripCoordsRepository
 * make them: upload a gzipped coordinate file, fetch it back, delete it.
 */
interface TripCoordsEndpoint {

    fun uploadCoords(vehicleId: String?, tripId: String?, body: RequestBody): Single<Response<ResponseBody>>

    fun getTripCoords(vehicleId: String, tripId: String): Single<ResponseBody>

    fun deleteTripCoords(vehicleId: String, tripId: String): Single<Response<ResponseBody>>
}
