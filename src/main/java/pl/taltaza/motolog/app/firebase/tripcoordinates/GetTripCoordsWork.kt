package pl.taltaza.motolog.app.firebase.tripcoordinates

import app.init.InitDispatcher
import mappers.PrimaryMapper
import Q4.C_2
import com.google.gson.Gson
import app.user2.AuthStateHolder
import endpoints.BillingEndpoint
import endpoints.CallbackConsumer
import app.consumers.LambdaDispatcher
import app.callbacks2.TaskLambda
import tripcoords.CallbackAdapter
import app.firebase.tripsync.TripCoordsMapper
import app.time.TextUtils2
import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import f5.G_2
import f5.y_2
import javax.inject.Inject
import pl.taltaza.motolog.app.MotoApplication
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl

class GetTripCoordsWork(context: Context, params: WorkerParameters)
    : RxWorker(context, params) {

    @Inject lateinit var jsonConverter: Gson
    @Inject lateinit var appUserProvider: AuthStateHolder
    @Inject lateinit var tripRepository: BillingEndpoint
    @Inject lateinit var tripCoordsEndpoint: CallbackConsumer
    @Inject lateinit var database: RoomDatabaseImpl

    companion object Companion {
        const val USER_ID_KEY = "USER_ID_KEY"
        const val VEHICLE_ID_KEY = "VEHICLE_ID_KEY"
        const val TRIP_ID_KEY = "TRIP_ID_KEY"

        /**
         * Builds the name from the user, vehicle and trip ids, with a missing id as an empty
         * string. The scheduler uses it as the unique work name, so each user and trip has one
         * request.
         */
        fun uniqueWorkName(data: Data): String =
            TextUtils2.concat3(
                data.getString(USER_ID_KEY) ?: "",
                data.getString(VEHICLE_ID_KEY) ?: "",
                data.getString(TRIP_ID_KEY) ?: ""
            )
    }

    override fun createWork(): C_2<ListenableWorker.Result> {
        uniqueWorkName(inputData)

        // App-wide dependencies come from the parent component, and account-scoped ones from the
        // account component.
        val accountComponent = (applicationContext as MotoApplication).motoAccountComponent
        val appComponent = accountComponent.parent
        jsonConverter = appComponent.jsonConverterProvider.get()
        appUserProvider = appComponent.authStateHolderProvider.get()
        tripRepository = accountComponent.billingEndpointProvider.get()
        tripCoordsEndpoint = accountComponent.tripCoordsEndpointProvider.get()
        database = accountComponent.databaseProvider.get()

        // A missing key becomes "", so one isEmpty check covers both absent and empty ids.
        val userId = inputData.getString(USER_ID_KEY) ?: ""
        val vehicleId = inputData.getString(VEHICLE_ID_KEY) ?: ""
        val tripId = inputData.getString(TRIP_ID_KEY) ?: ""

        // Result.failure is final, so the backoff set by the scheduler does not apply to bad
        // input.
        if (userId.isEmpty() || vehicleId.isEmpty() || tripId.isEmpty()) {
            return C_2.b(ListenableWorker.Result.failure())
        }

        // Work queued for a user other than the one signed in now fails, so trip data is not
        // fetched under the current account.
        if (userId != appUserProvider.currentUser.id) {
            return C_2.b(ListenableWorker.Result.failure())
        }

        val scheduler = r5.a_2.c
        val tripCoords = G_2(
            G_2(
                tripCoordsEndpoint.getTripCoords(vehicleId, tripId).I(scheduler),
                CallbackAdapter(LambdaDispatcher(this, 17), 4),
                2
            ),
            CallbackAdapter(TripCoordsMapper(0, vehicleId, tripId), 5),
            2
        )
        val stored = g5.c_2(
            y_2(tripCoords).f(scheduler),
            CallbackAdapter(TaskLambda(this, vehicleId, tripId, 7), 6),
            1
        )
        return g5.f(stored.c(CallbackAdapter(PrimaryMapper(15), 7)), InitDispatcher(11), null)
    }
}
