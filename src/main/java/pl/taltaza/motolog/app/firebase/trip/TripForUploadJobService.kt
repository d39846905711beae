/*
 * Runs the application's trip upload as a background job on the IO scheduler, keeping the
 * subscription so a stop can cancel it.
 */
package pl.taltaza.motolog.app.firebase.trip

import com.firebase.jobdispatcher.JobParameters
import com.firebase.jobdispatcher.JobService
import io.reactivex.disposables.Disposable
import pl.taltaza.motolog.app.MotoApplication

class TripForUploadJobService : JobService() {

    private var disposable: Disposable? = null

    override fun onStartJob(job: JobParameters): Boolean {
        // An upload that returns false or fails finishes the job and asks for a reschedule. An
        // upload that returns true finishes it for good.
        disposable = (application as MotoApplication).appComponent().tripUploader().upload()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe({ uploaded: Boolean -> jobFinished(job, uploaded.not()) }, { jobFinished(job, true) })

        return true
    }

    /**
     * Cancels the running upload and returns true so the job is scheduled again.
     */
    override fun onStopJob(job: JobParameters): Boolean {
        disposable?.dispose()
        disposable = null
        return true
    }

    companion object {

        private var TAG: String = "TripForUploadJobService"

        fun getTag(): String {
            return TAG
        }
    }

}
