package pl.taltaza.motolog.app.firebase.trip

import common.LazyInstance
import app.ui.items.FunctionAdapter
import Q4.C_2
import app.user2.AuthStateHolder
import endpoints.CallbackConsumer
import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import javax.inject.Inject
import pl.taltaza.motolog.app.MotoApplication
import app.user.identity.UploadTokenProvider

class TripForDeletionWork(context: Context, params: WorkerParameters): RxWorker(context, params){

    companion object ForDeletionWork {
        const val VEH_ID_KEY = "VEHICLE_ID"
        const val TRIP_ID_KEY = "TRIP_ID"
    }

    /**
     * Kept as a property because createWork casts it to MotoApplication.
     */
    val context = context

    @Inject lateinit var tripRepository: UploadTokenProvider
    @Inject lateinit var appUserProvider: AuthStateHolder
    @Inject lateinit var tripCoordsEndpoint: CallbackConsumer

    override fun createWork(): C_2<ListenableWorker.Result> {

        // Dependencies come from the account component rather than injection. A context that is
        // not MotoApplication throws ClassCastException.
        val motoApplication = (context as MotoApplication)
        val applicationComponent = motoApplication.motoAccountComponent
        tripRepository = applicationComponent.uploadTokenProvider.get()
        appUserProvider = applicationComponent.parent.authStateHolderProvider.get()
        tripCoordsEndpoint = applicationComponent.tripCoordsEndpointProvider.get()

        val vehId = inputData.getString(VEH_ID_KEY)
        val tripId = inputData.getString(TRIP_ID_KEY)

        // Either id missing fails at once. Failure is final, so this input is never retried.
        if((vehId == null) || (tripId == null)) {
            return C_2.b(ListenableWorker.Result.failure())
        }

        return g5.d(
            g5.d(
                tripCoordsEndpoint.deleteTripCoords(vehId, tripId).k(r5.a_2.c),
                FunctionAdapter(LazyInstance(26), 9),
                0
            ),
            FunctionAdapter(LazyInstance(27), 10),
            2
        )
    }
}
