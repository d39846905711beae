/*
 * Runs Bill synchronisation as a WorkManager worker built on SyncWork. createWork fills the
 * inherited crashlytics field and the repository from the MotoApplication account component, then
 * hands control to the base createWork, which reaches the repository through getSyncService.
 */
package pl.taltaza.motolog.app.dal.sync.bill

import android.content.Context
import androidx.work.WorkerParameters
import app.bill2.BillRepository
import database.DaoSyncer
import javax.inject.Inject
import pl.taltaza.motolog.app.MotoApplication
import pl.taltaza.motolog.app.dal.sync.SyncWork
import pl.taltaza.motolog.common.model.bill.Bill
import androidx.work.ListenableWorker
import io.reactivex.Single

class BillSyncWork(context: Context, params: WorkerParameters) : SyncWork<Bill>(context, params) {
    @Inject
    lateinit var billRoomDaoSyncer: BillRepository

    override fun getSyncService(): DaoSyncer<Bill> = billRoomDaoSyncer

    override fun createWork(): Single<ListenableWorker.Result> {
        val component = (applicationContext as MotoApplication).getMotoAccountComponent()
        crashlytics = component.appComponent.crashlyticsProvider.get()
        // Must be assigned before super.createWork(), since reading this lateinit field while
        // unset throws.
        billRoomDaoSyncer = component.billRoomDaoSyncerProvider.get()

        return super.createWork()
    }


}
