/*
 * Queues the background download of a trip's coordinates for the signed-in user. enqueue records
 * the current user id together with the vehicle and trip ids, so GetTripCoordsWork can refuse to
 * run for a different user later. It submits at most one pending request per user, vehicle and
 * trip.
 */
package pl.taltaza.motolog.app.firebase.tripcoordinates

import app.user2.AuthStateHolder
import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class TripCoordsScheduler @Inject constructor(
    val appUserProvider: AuthStateHolder,
    val context: Context
) {

    fun enqueue(vehicleId: String, tripId: String) {
        val userId = appUserProvider.currentUser.id
        val data: Data = workDataOf(
            GetTripCoordsWork.Companion.USER_ID_KEY to userId,
            GetTripCoordsWork.Companion.VEHICLE_ID_KEY to vehicleId,
            GetTripCoordsWork.Companion.TRIP_ID_KEY to tripId
        )

        // The request runs only with a network connection. A retry from the worker waits a delay
        // that grows exponentially from 1000 ms.
        val workRequest: OneTimeWorkRequest = OneTimeWorkRequestBuilder<GetTripCoordsWork>()
            .setInputData(data)
            .setBackoffCriteria(
                BackoffPolicy.EXPONENTIAL,
                1000L,
                TimeUnit.MILLISECONDS)
            .setConstraints( Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build())
            .build()

        // REPLACE cancels any unfinished request with the same name, so asking twice for one trip
        // leaves only the newest download.
        WorkManager.getInstance(context)
            .enqueueUniqueWork(
                GetTripCoordsWork.Companion.uniqueWorkName(data),
                ExistingWorkPolicy.REPLACE,
                workRequest
            )
    }
}
