/*
 * Asks the attachment endpoint to remove everything stored for one vehicle, as a WorkManager job.
 * Each run first fills the injected fields by hand from the account component, then reads the
 * vehicle id from the input data and turns the endpoint call into a work result.
 */
package pl.taltaza.motolog.app.firebase.attachment

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import endpoint.AttachmentEndpoint
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import app.user.identity.UploadTokenProvider
import pl.taltaza.motolog.app.MotoApplication
import app.user2.AuthStateHolder
import javax.inject.Inject

class AttachmentRemoveAllByVehicleIdWork(
        private val context: Context,
        params: WorkerParameters
) : RxWorker(context, params) {

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    @Inject
    internal lateinit var fbAppProvider: UploadTokenProvider
    @Inject
    internal lateinit var appUserProvider: AuthStateHolder
    @Inject
    internal lateinit var attachmentEndpoint: AttachmentEndpoint

    override fun createWork(): Single<ListenableWorker.Result> {
        // The cast throws if the worker's context is not the MotoApplication, and the fields must
        // be set here before anything below reads them.
        val motoAccountComponent = (context as MotoApplication).getMotoAccountComponent()
        fbAppProvider = motoAccountComponent.uploadTokenProvider.get()
        appUserProvider = motoAccountComponent.parent.authStateHolder.get()
        attachmentEndpoint = motoAccountComponent.attachmentEndpoint.get()

        val inputData = inputData
        // With no VEHICLE_ID there is nothing to remove, so the job ends as success and is not run
        // again.
        val vehicleId = inputData.getString("VEHICLE_ID")
                ?: return Single.just(ListenableWorker.Result.success())

        val removal = attachmentEndpoint.removeAllByVehicleId(vehicleId)
                .subscribeOn(Schedulers.io())
        // A failed removal is retried.
        val completed = removal.map { ListenableWorker.Result.success() }
        // Any error in the removal call becomes retry; any emitted value becomes success.
        return completed.onErrorReturn { ListenableWorker.Result.retry() }
    }
}
