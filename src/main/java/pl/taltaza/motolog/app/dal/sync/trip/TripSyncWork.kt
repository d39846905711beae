/*
 * Background worker that syncs Trip records using the common SyncWork logic. Its createWork first
 * pulls Crashlytics and a TripSyncRepository out of the account component, then returns the base
 * class's Single result.
 */
package pl.taltaza.motolog.app.dal.sync.trip

import android.content.Context
import androidx.work.WorkerParameters
import database.DaoSyncer
import javax.inject.Inject
import pl.taltaza.motolog.app.MotoApplication
import pl.taltaza.motolog.app.dal.sync.SyncWork
import pl.taltaza.motolog.common.model.trip.Trip
import androidx.work.ListenableWorker
import io.reactivex.Single
import app.sync.TripSyncRepository

class TripSyncWork(context: Context, params: WorkerParameters) : SyncWork<Trip>(context, params) {
    @Inject
    lateinit var tripRoomDaoSyncer: TripSyncRepository

    override fun getSyncService(): DaoSyncer<Trip> = tripRoomDaoSyncer

    override fun createWork(): Single<ListenableWorker.Result> {
        val component = (applicationContext as MotoApplication).getMotoAccountComponent()
        // The inherited crashlytics field is set ahead of super.createWork(), so it already holds
        // a value once the base work runs.
        crashlytics = component.appComponent.crashlyticsProvider.get()
        tripRoomDaoSyncer = component.tripRoomDaoSyncerProvider.get()

        return super.createWork()
    }
}
