/*
 * Abstract background worker that reads user and vehicle ids from its input data and passes them
 * to a subclass-supplied syncer. The syncer gets them together with the rebuilt unique work name.
 * Any failure is recorded and turned into a retry, so WorkManager reschedules the work with the
 * backoff set when it was enqueued. The injected crashlytics field must be set before createWork
 * runs.
 */
package pl.taltaza.motolog.app.dal.sync

import android.content.Context
import androidx.work.Data
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.google.firebase.crashlytics.FirebaseCrashlytics as LocationTracker
import io.reactivex.Single
import javax.inject.Inject
import pl.taltaza.motolog.common.model.ModelWithIdAndVehicleId
import database.DaoSyncer

abstract class SyncWork<M : ModelWithIdAndVehicleId>(context: Context, params: WorkerParameters) : RxWorker(context, params) {

    @Inject
    lateinit var crashlytics: LocationTracker

    override fun createWork(): Single<Result> {
        val inputData = inputData

        val workKey = buildWorkKey(inputData)

        // Missing ids become empty strings rather than failing the work.
        val userId = inputData.getString("USER_ID_KEY") ?: ""
        val vehicleId = inputData.getString("VEHICLE_ID_REQUEST_KEY") ?: ""

        val syncer = getSyncService()

        return syncer.sync(userId, vehicleId, workKey)
                .onErrorReturn { throwable ->
                    crashlytics.recordException(throwable)
                    Result.retry()
                }
    }

    abstract fun getSyncService(): DaoSyncer<*>

    companion object {

        // Missing entries appear as the text "null" in the name, for example "fill_null_v1".
        fun buildWorkKey(workData: Data): String {
            return "${workData.getString("TYPE_KEY")}_${workData.getString("USER_ID_KEY")}_${workData.getString(
                "VEHICLE_ID_REQUEST_KEY")}"
        }

    }
}
