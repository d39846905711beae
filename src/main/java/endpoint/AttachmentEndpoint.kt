package endpoint

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.DELETE
import retrofit2.http.Path

/**
 * A Retrofit interface of the backend that AppModule.provide*Api makes from the Retrofit client.
 * Its one call removes every stored attachment of a vehicle.
 */
interface AttachmentEndpoint {
    // The server's path for this call is not known; this one is chosen here.
    @DELETE("attachment/vehicle/{vehicleId}")
    fun removeAllByVehicleId(@Path("vehicleId") vehicleId: String): Single<ResponseBody>
}
