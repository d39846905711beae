/*
 * Asks the attachment endpoint to remove every attachment of the vehicle whose id is in the
 * "VEHICLE_ID" extra. The call runs on the io scheduler. A failure reschedules the job, while
 * success or a missing id finishes it without a retry.
 */
package pl.taltaza.motolog.app.firebase.attachment

import com.firebase.jobdispatcher.JobParameters
import com.firebase.jobdispatcher.JobService
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import pl.taltaza.motolog.app.MotoApplication
import endpoint.AttachmentEndpoint

class AttachmentRemoveAllByVehicleIdJobService : JobService() {

    @Inject
    lateinit var attachmentEndpoint: AttachmentEndpoint

    override fun onStartJob(job: JobParameters): Boolean {
        (application as MotoApplication).appComponent.inject(this)

        val vehicleId = job.extras?.getString("VEHICLE_ID")

        vehicleId?.let {
            Single.just(Any()).subscribeOn(Schedulers.io())
                .subscribe {
                    // blockingGet() waits for the response, so it runs on the io scheduler.
                    val removed = attachmentEndpoint.removeAllByVehicleId(vehicleId).map { true }.onErrorReturnItem(false).blockingGet()
                    // map { true } plus onErrorReturnItem(false) turns any endpoint error into
                    // false, which here means a rescheduled run.
                    if (removed) jobFinished(job, false) else jobFinished(job, true)
                } ?: jobFinished(job, false)
        } ?: jobFinished(job, false)

        return true
    }

    /**
     * Returning true asks for a retry if the dispatcher stops the job early.
     */
    override fun onStopJob(job: JobParameters): Boolean {

        return true
    }

    companion object {
    }
}
