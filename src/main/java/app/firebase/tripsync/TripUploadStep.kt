/*
 * Each instance is bound to one upload job and applied at one point of the per-trip chain built in
 * TripUploadTransform, in the order 0, 1, 2. Kind 0 turns an error from the trip lookup into a
 * Completable. Kind 1 turns loaded coordinates into a delayed Maybe of the server response, and
 * other kinds turn that response into a Completable. All work goes through the host's database,
 * formatter, Gson and endpoint.
 */
package app.firebase.tripsync

import androidx.room.EmptyResultSetException
import io.reactivex.Completable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import pl.taltaza.motolog.app.firebase.trip.TripForUpload
import pl.taltaza.motolog.common.model.tripcoordinates.CoordData
import pl.taltaza.motolog.common.model.tripcoordinates.TripCoords
import retrofit2.Response
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPOutputStream

// One stage of a trip upload, selected by kind: error handling, coordinate upload, response handling.
class TripUploadStep(private val host: TripCoordsRepository, private val upload: TripForUpload, private val kind: Int) : (Any) -> Any {

    override fun invoke(value: Any): Any {
        val job = this.upload
        val host = this.host
        return when (kind) {
            0 -> {
                val e = value as Throwable
                // the trip no longer exists: its upload job is removed
                if (e is EmptyResultSetException) {
                    host.roomDatabase.tripForUploadDao().delete(job)
                } else {
                    // Other errors resume as an empty completion, so the chain goes on to load and
                    // upload the coordinates.
                    Completable.complete()
                }
            }
            1 -> {
                val coords = value as TripCoords

                val length = coords.coords.size
                // Four parallel arrays, with one slot per coordinate at the same index.
                val coData = CoordData().apply {
                    ltd = DoubleArray(length)
                    lng = DoubleArray(length)
                    t = LongArray(length)
                    a = FloatArray(length)
                }
                for (i in 0 until length) {
                    val coord = coords.coords[i]
                    // Values go through host.coordinateFormat and are parsed back, so each number
                    // sent is what that format prints.
                    coData.ltd[i] = host.coordinateFormat.format(coord.latitude).toDouble()
                    coData.lng[i] = host.coordinateFormat.format(coord.longitude).toDouble()
                    coData.t[i] = coord.timestamp
                    coData.a[i] = host.coordinateFormat.format(coord.accuracy).toFloat()
                }
                val gson = host.gson
                val json: String? = gson.toJson(coData)

                var dataToSend: ByteArray? = null
                if (json != null && json.isNotEmpty()) {
                    val os = ByteArrayOutputStream()
                    val gos = GZIPOutputStream(os)
                    gos.write(json.toByteArray(charset("UTF-8")))
                    gos.flush()
                    // close() writes the gzip trailer; reading os before it would give an
                    // incomplete stream.
                    gos.close()
                    dataToSend = os.toByteArray()
                }

                val multipartBody = dataToSend!!.toRequestBody("application/octet-stream".toMediaTypeOrNull(), 0, dataToSend.size)

                host.tripCoordsEndpoint.uploadCoords(job.vehicleId, job.tripId, multipartBody)
                    .toMaybe()
                    .delaySubscription(30, TimeUnit.SECONDS)
            }
            else -> {
                val response = value as Response<*>
                if (response.isSuccessful) {
                    //success: delete job from database
                    host.roomDatabase.tripForUploadDao().delete(job)
                } else {
                    // A failed response leaves the job row in the database.
                    Completable.complete()
                }
            }
        }
    }
}
