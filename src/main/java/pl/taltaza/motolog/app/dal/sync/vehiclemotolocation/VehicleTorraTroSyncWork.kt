/*
 * Synchronises VehicleTorraTro records as a SyncWork worker, using VehicleTorraTroRepository as
 * its DaoSyncer. The only state is the lateinit repository field plus the inherited crashlytics
 * field; both are filled inside createWork from the account component, and the base createWork
 * then reads the repository back through getSyncService.
 */
package pl.taltaza.motolog.app.dal.sync.vehiclemotolocation

import android.content.Context
import androidx.work.WorkerParameters
import database.DaoSyncer
import javax.inject.Inject
import pl.taltaza.motolog.app.MotoApplication
import pl.taltaza.motolog.app.dal.sync.SyncWork
import pl.taltaza.motolog.common.model.gasstation.VehicleTorraTro
import androidx.work.ListenableWorker
import io.reactivex.Single
import room.queries.VehicleTorraTroRepository

class VehicleTorraTroSyncWork(context: Context, params: WorkerParameters) : SyncWork<VehicleTorraTro>(context, params) {
    @Inject
    lateinit var vehicleTorraTroRoomDaoSyncer: VehicleTorraTroRepository

    override fun getSyncService(): DaoSyncer<VehicleTorraTro> = vehicleTorraTroRoomDaoSyncer

    /**
     * Assignment order matters: crashlytics and the syncer are fetched before super.createWork(),
     * because getSyncService() reads the lateinit vehicleTorraTroRoomDaoSyncer and throws
     * while unset.
     */
    override fun createWork(): Single<ListenableWorker.Result> {
        // One account component lookup supplies both the Crashlytics provider, reached via
        // appComponent, and the VehicleTorraTro syncer provider.
        val component = (applicationContext as MotoApplication).getMotoAccountComponent()
        crashlytics = component.appComponent.crashlyticsProvider.get()
        vehicleTorraTroRoomDaoSyncer = component.vehicleTorraTroRoomDaoSyncerProvider.get()

        return super.createWork()
    }

}
