/*
 * Deletes a trip's stored coordinates on the server in the background. enqueue queues a one-time
 * request that carries the vehicle and trip ids and is held until the device has a network.
 * createWork then pulls its dependencies from the application's account component and reads the
 * ids back. It turns the endpoint's reply, or its error, into the work result on the io scheduler.
 */
package pl.taltaza.motolog.app.firebase.trip

import common.LazyInstance
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import app.user2.AuthStateHolder
import endpoints.CallbackConsumer
import android.content.Context
import androidx.work.Constraints
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import javax.inject.Inject
import pl.taltaza.motolog.app.MotoApplication
import app.user.identity.UploadTokenProvider

class TripForDeletionWork(context: Context, params: WorkerParameters): RxWorker(context, params){

    companion object ForDeletionWork {
        const val VEH_ID_KEY = "VEHICLE_ID"
        const val TRIP_ID_KEY = "TRIP_ID"

        /** Queues the removal of a trip's route from the server, run once the network is there (CompletableTask kind 1). */
        fun enqueue(tripId: String, vehicleId: String, workManager: WorkManager) {
            // Tagged with the class name so all such requests can be looked up or cancelled
            // together. The requests are not unique, so two calls for one trip queue two
            // deletions.
            workManager.enqueue(OneTimeWorkRequestBuilder<TripForDeletionWork>()
                .setInputData(workDataOf(VEH_ID_KEY to vehicleId, TRIP_ID_KEY to tripId))
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .addTag(TripForDeletionWork::class.java.name)
                .build())
        }
    }

    val context = context

    @Inject lateinit var tripRepository: UploadTokenProvider
    @Inject lateinit var appUserProvider: AuthStateHolder
    @Inject lateinit var tripCoordsEndpoint: CallbackConsumer

    override fun createWork(): Single<ListenableWorker.Result> {

        // Requires the worker's context to be the MotoApplication, or the cast throws. The fields
        // are filled here by hand, not by injection.
        val motoApplication = (context as MotoApplication)
        val applicationComponent = motoApplication.getMotoAccountComponent()
        tripRepository = applicationComponent.uploadTokenProvider.get()
        appUserProvider = applicationComponent.parent.authStateHolderProvider.get()
        tripCoordsEndpoint = applicationComponent.tripCoordsEndpointProvider.get()

        val vehId = inputData.getString(VEH_ID_KEY)
        val tripId = inputData.getString(TRIP_ID_KEY)

        // A missing id ends the work as a failure, which WorkManager does not retry.
        if((vehId == null) || (tripId == null)) {
            return Single.just(ListenableWorker.Result.failure())
        }

        // The call's answer decides the result (LazyInstance 26), a failed call is tried again later (27).
        return tripCoordsEndpoint.deleteTripCoords(vehId, tripId).subscribeOn(Schedulers.io())
            .map { LazyInstance(26).invoke(it) as ListenableWorker.Result }
            .onErrorReturn { LazyInstance(27).invoke(it) as ListenableWorker.Result }
    }
}
