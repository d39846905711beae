package pl.taltaza.motolog.app.network

import io.reactivex.Single
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The server calls for a trip's route coordinates, as the trip workers and TripCoordsRepository
 * make them: upload a gzipped coordinate file, fetch it back, delete it.
 */
interface TripCoordsEndpoint {

    // The paths are not in the decompiled code; these are chosen here.
    @POST("trip/coords/{vehicleId}/{tripId}")
    fun uploadCoords(@Path("vehicleId") vehicleId: String?, @Path("tripId") tripId: String?, @Body body: RequestBody): Single<Response<ResponseBody>>

    @GET("trip/coords/{vehicleId}/{tripId}")
    fun getTripCoords(@Path("vehicleId") vehicleId: String, @Path("tripId") tripId: String): Single<ResponseBody>

    @DELETE("trip/coords/{vehicleId}/{tripId}")
    fun deleteTripCoords(@Path("vehicleId") vehicleId: String, @Path("tripId") tripId: String): Single<Response<ResponseBody>>
}
