/*
 * Runs data sync on each foreground transition and schedules per-vehicle background sync through
 * WorkManager. After a one-second delay, six syncers run in a fixed order, each started only after
 * the previous one has first emitted. Each syncer is driven by syncVehicles, which watches the
 * vehicle list and passes the current vehicle ids to it again whenever the list changes.
 * enqueueSync builds a unique work name from type, user and vehicle. It uses a stored enqueue time
 * per name to decide whether a new request replaces pending work or is dropped.
 */
package pl.taltaza.motolog.app.dal.sync

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.bill2.BillRepository
import com.google.firebase.crashlytics.FirebaseCrashlytics as LocationTracker
import pelrelio.FillSyncRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import app.stats.LifecycleSubscriber
import tornetix.TorraTroPropRoomDaoSyncer
import room.queries.VehicleTorraTroRepository
import app.fuel.PreferenceStore
import app.reminder.ui.ReminderRepository
import app.messagecard.RemoteConfigLazy
import app.ext.ExtensionMarker
import database.DaoSyncer
import app.firebase.tripsync.TripCoordsSyncer
import app.sync.TripSyncRepository
import app.user2.AuthStateHolder
import vehicle.VehicleRepository

class SyncManager @Inject constructor(val tripRoomSyncer: TripSyncRepository,
                                      val fillRoomSyncer: FillSyncRepository,
                                      val billRoomSyncer: BillRepository,
                                      val reminderRoomSyncer: ReminderRepository,
                                      val vehicleTorraTroRoomSyncer: VehicleTorraTroRepository,
                                      val torraTroPropRoomSyncer: TorraTroPropRoomDaoSyncer,
                                      val vehicleDao: VehicleRepository,
                                      val appUserProvider: AuthStateHolder,
                                      val context: Context,
                                      val rxPref: PreferenceStore,
                                      remoteConfig: RemoteConfigLazy,
                                      val crashlytics: LocationTracker,
                                      val tripCoordsDao: TripCoordsSyncer) : LifecycleSubscriber(), ExtensionMarker {

    override fun onForeground() {
        Single.timer(1, TimeUnit.SECONDS, Schedulers.computation())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .`as`(createObservable())
                .subscribe { _ ->
                    // each data type is synced once the previous one has emitted
                    syncVehicles(tripRoomSyncer) {
                        // Because each step starts inside the previous step's first emission, a
                        // syncer that errors or never emits stops every syncer after it for this
                        // foreground pass.
                        syncVehicles(fillRoomSyncer) {
                            syncVehicles(billRoomSyncer) {
                                syncVehicles(reminderRoomSyncer) {
                                    syncVehicles(vehicleTorraTroRoomSyncer) {
                                        syncVehicles(torraTroPropRoomSyncer) {}
                                    }
                                }
                            }
                        }
                    }
                }
    }

    override fun onBackground() {}

    /**
     * The input data keys must match the ones SyncWork reads, since the worker rebuilds the same
     * name from them.
     */
    fun enqueueSync(type: String, vehicleId: String, builder: OneTimeWorkRequest.Builder) {
        val workData = workDataOf(
                "TYPE_KEY" to type,
                "USER_ID_KEY" to appUserProvider.currentUser.id,
                "VEHICLE_ID_REQUEST_KEY" to vehicleId)

        // For example, type "fill", user "u1" and vehicle "v1" give the unique work name
        // "fill_u1_v1".
        val workKey = SyncWork.buildWorkKey(workData)

        // Exponential backoff starting at one second applies when SyncWork returns retry, and the
        // work only runs while a network connection is available.
        val request = builder.setInputData(workData)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1000, TimeUnit.MILLISECONDS)
                .setConstraints(with(Constraints.Builder()) { setRequiredNetworkType(NetworkType.CONNECTED);build() })
                .build()

        val timeNow = System.currentTimeMillis()
        // The stored time is refreshed only when REPLACE is chosen, so repeated calls cannot
        // extend the window. With the last enqueue 11 minutes ago the pending work is replaced;
        // with 9 minutes ago KEEP applies. The non-null assertion throws if the preference yields
        // null.
        val policy = rxPref.getWorkEnqueueTimePref(workKey).get()!!.let {
            if ((timeNow - it) > TimeUnit.MINUTES.toMillis(10)) {
                rxPref.getWorkEnqueueTimePref(workKey).set(System.currentTimeMillis())
                ExistingWorkPolicy.REPLACE

            } else {
                // Under KEEP, WorkManager leaves any pending or running work with this name in
                // place and drops the new request.
                ExistingWorkPolicy.KEEP
            }
        }

        val workManager = WorkManager.getInstance(context)

        workManager.enqueueUniqueWork(workKey, policy, request)
    }

    @SuppressLint("CheckResult")
    fun syncVehicles(syncer: DaoSyncer<*>, successCallback: () -> Unit) {
        // The syncer stream keeps emitting as vehicles change, so this flag limits successCallback
        // to the first emission.
        var callbackInvoked = false
        // Consecutive identical id lists are skipped, and switchMap drops the previous sync
        // whenever the list changes. Errors are sent to crashlytics and then swallowed by the
        // empty error handler.
        vehicleDao.observeVehicles()
                .subscribeOn(Schedulers.io())
                .map { vehicles -> vehicles.map { v -> v.id } }
                .distinctUntilChanged()
                .switchMap { vehicleIds -> syncer.syncVehicles(vehicleIds) }
                .doOnError { throwable -> crashlytics.recordException(throwable) }
                .subscribeOn(AndroidSchedulers.mainThread())
                .`as`(createObservable())
                .subscribe({
                    if (!callbackInvoked) {
                        callbackInvoked = true
                        successCallback()
                    }
                }, { _ -> })
    }
}
