/*
 * Worker that syncs Reminder data via the generic SyncWork pipeline. createWork looks up
 * Crashlytics and a ReminderRepository from the MotoApplication account component, stores them in
 * fields, and then returns the Single produced by the base createWork.
 */
package pl.taltaza.motolog.app.dal.sync.reminder

import android.content.Context
import androidx.work.WorkerParameters
import database.DaoSyncer
import javax.inject.Inject
import pl.taltaza.motolog.app.MotoApplication
import pl.taltaza.motolog.app.dal.sync.SyncWork
import pl.taltaza.motolog.common.model.reminder.Reminder
import androidx.work.ListenableWorker
import io.reactivex.Single
import app.reminder.ui.ReminderRepository

class ReminderSyncWork(context: Context, params: WorkerParameters) : SyncWork<Reminder>(context, params) {
    @Inject
    lateinit var reminderRoomDaoSyncer: ReminderRepository

    override fun getSyncService(): DaoSyncer<Reminder> = reminderRoomDaoSyncer

    override fun createWork(): Single<ListenableWorker.Result> {
        val component = (applicationContext as MotoApplication).getMotoAccountComponent()
        crashlytics = component.appComponent.crashlyticsProvider.get()
        // This provider result becomes the DaoSyncer<Reminder> that the base createWork obtains
        // through getSyncService.
        reminderRoomDaoSyncer = component.reminderRoomDaoSyncerProvider.get()

        return super.createWork()
    }
}
