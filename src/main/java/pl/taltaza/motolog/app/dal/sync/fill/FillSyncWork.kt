/*
 * Synchronises Fill records through the shared SyncWork flow. Before delegating to the base
 * createWork, it resolves Crashlytics and a FillSyncRepository from the account component, so
 * getSyncService returns a ready DaoSyncer<Fill>.
 */
package pl.taltaza.motolog.app.dal.sync.fill

import android.content.Context
import androidx.work.WorkerParameters
import database.DaoSyncer
import pelrelio.FillSyncRepository
import javax.inject.Inject
import pl.taltaza.motolog.app.MotoApplication
import pl.taltaza.motolog.app.dal.sync.SyncWork
import pl.taltaza.motolog.common.model.fill.Fill
import androidx.work.ListenableWorker
import io.reactivex.Single

class FillSyncWork(context: Context, params: WorkerParameters) : SyncWork<Fill>(context, params) {
    @Inject
    lateinit var fillRoomDaoSyncer: FillSyncRepository

    override fun getSyncService(): DaoSyncer<Fill> = fillRoomDaoSyncer

    override fun createWork(): Single<ListenableWorker.Result> {
        // The cast throws ClassCastException if the application context is not a MotoApplication,
        // failing createWork before any sync starts.
        val component = (applicationContext as MotoApplication).getMotoAccountComponent()
        crashlytics = component.appComponent.crashlyticsProvider.get()
        fillRoomDaoSyncer = component.fillRoomDaoSyncerProvider.get()

        return super.createWork()
    }
}
