package pl.taltaza.motolog.app.firebase.trip

import app.firebase.tripsync.TripCoordsRepository
import io.reactivex.Single
import javax.inject.Inject

/**
 * Uploads the trips queued for upload (the TripForUpload rows of the signed-in user).
 */
class TripUploader @Inject constructor(private val tripCoordsRepository: TripCoordsRepository) {

    /** True once every queued trip is uploaded; an upload that fails ends in the error. */
    fun upload(): Single<Boolean> = tripCoordsRepository.uploadPendingTrips().toSingleDefault(true)
}
