/*
 * Synchronises TorraTroProp entries through SyncWork, with a TorraTroPropRoomDaoSyncer serving as
 * the DaoSyncer. createWork wires in Crashlytics and that syncer from the account component and
 * only then calls the base createWork, which drives the actual sync.
 */
package pl.taltaza.motolog.app.dal.sync.motolocationprop

import android.content.Context
import androidx.work.WorkerParameters
import database.DaoSyncer
import javax.inject.Inject
import tornetix.TorraTroPropRoomDaoSyncer
import pl.taltaza.motolog.app.MotoApplication
import pl.taltaza.motolog.app.dal.sync.SyncWork
import pl.taltaza.motolog.common.model.gasstation.TorraTroProp
import androidx.work.ListenableWorker
import io.reactivex.Single

class TorraTroPropSyncWork(context: Context, params: WorkerParameters) : SyncWork<TorraTroProp>(context, params) {
    @Inject
    lateinit var reminderRoomDaoSyncer: TorraTroPropRoomDaoSyncer

    /**
     * Throws UninitializedPropertyAccessException if called before createWork has assigned
     * reminderRoomDaoSyncer, so it is only usable after that assignment.
     */
    override fun getSyncService(): DaoSyncer<TorraTroProp> = reminderRoomDaoSyncer

    override fun createWork(): Single<ListenableWorker.Result> {
        val component = (applicationContext as MotoApplication).getMotoAccountComponent()
        crashlytics = component.appComponent.crashlyticsProvider.get()
        reminderRoomDaoSyncer = component.torraTroPropRoomDaoSyncerProvider.get()

        return super.createWork()
    }
}
