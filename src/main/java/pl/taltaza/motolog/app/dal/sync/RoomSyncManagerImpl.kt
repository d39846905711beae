/*
 * Turns changes reported for each stored vehicle into background sync jobs. After a ten-second
 * delay, startWork subscribes each of its six syncers to the current vehicle ids, and every
 * (vehicle id, entity type) pair a syncer emits goes to enqueueSyncWork. That method packs the
 * type, the current user id and the vehicle id into work input data. It requires a connected
 * network, uses exponential backoff, and enqueues unique work named from that data, with a stored
 * timestamp limiting how often queued work is replaced.
 */
package pl.taltaza.motolog.app.dal.sync

import ae.AppUserProvider
import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import jj.RxPreferences
import le.RemoteConfig
import me.VehicleEvents
import oa.Single
import oe.BillSyncer
import p6.CrashReporter
import pb.Schedulers
import pl.taltaza.motolog.app.bl.Holder
import qa.AndroidSchedulers
import qe.FillSyncer
import re.TorraTroPropSyncer
import se.ReminderSyncer
import sf.TripCoordsDao
import ve.TripSyncer
import we.VehicleTorraTroSyncer
import xe.RoomSyncManager
import yf.VehicleDao

class RoomSyncManagerImpl @Inject constructor(
    private val tripRoomDaoSyncer: TripSyncer,
    private val fillRoomDaoSyncer: FillSyncer,
    private val billRoomDaoSyncer: BillSyncer,
    private val reminderRoomDaoSyncer: ReminderSyncer,
    private val vehicleTorraTroRoomDaoSyncer: VehicleTorraTroSyncer,
    private val torraTroPropRoomDaoSyncer: TorraTroPropSyncer,
    private val vehicleDao: VehicleDao,
    private val appUserProvider: AppUserProvider,
    private val context: Context,
    private val rxPref: RxPreferences,
    remoteConfig: RemoteConfig,
    private val crashlytics: CrashReporter,
    private val tripCoordsDao: TripCoordsDao
) : Holder(), RoomSyncManager {

    /**
     * Vehicles are reduced to their ids before being passed to outerEvents.observe. Failures go to
     * the crash reporter, and the empty error handler keeps them from being rethrown.
     */
    private fun observeVehicleSync(outerEvents: VehicleEvents, outerEventsHolder: (Pair<String, String>) -> Unit) {
        vehicleDao.all()
            .H(Schedulers.io())
            .F { vehicles -> vehicles.map { it.id } }
            .s()
            .R { vehicleIds -> outerEvents.observe(vehicleIds) }
            .doOnError { crashlytics.recordException(it) }
            .H(AndroidSchedulers.mainThread())
            .`as`(autoDisposable())
            .subscribe(outerEventsHolder, { })
    }

    private fun enqueueSyncWork(type: String, vehicleId: String, requestBuilder: OneTimeWorkRequest.Builder) {
        val requestData = mapOf(
            "TYPE_KEY" to type,
            "USER_ID_KEY" to appUserProvider.appUser.id,
            "VEHICLE_ID_REQUEST_KEY" to vehicleId
        )

        val data = Data.Builder().apply {
            requestData.forEach {
                put(it.key, it.value)
            }
        }.build()

        // The same id is both the preferences key for the last replace time and the unique work
        // name, so the throttle applies to exactly the work being enqueued.
        val requestId = SyncWork.requestId(data)

        val request = requestBuilder
            .setInputData(data)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1000, TimeUnit.MILLISECONDS)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()

        val now = System.currentTimeMillis()
        // Example: a last replace at 1,000,000 ms and now 1,500,000 gives a delta of 500,000, so
        // KEEP; at 1,700,000 the delta is 700,000, so REPLACE and the stored time moves forward.
        val lastTime = rxPref.getLastReplaceWorkRequestId(requestId).get()
        val delta = now - lastTime

        // pending work is replaced at most once every ten minutes, otherwise it is kept
        val policy = if (delta > 600_000L) {
            // Only REPLACE updates the timestamp, so the ten-minute window counts from the last
            // replacement, not from the last request.
            rxPref.getLastReplaceWorkRequestId(requestId).set(System.currentTimeMillis())
            ExistingWorkPolicy.REPLACE
        } else {
            ExistingWorkPolicy.KEEP
        }

        WorkManager
            .getInstance(context)
            .enqueueUniqueWork(requestId, policy, request)
    }

    override fun startWork() {
        // Subscription to the syncers starts ten seconds after startWork. Emitted pairs are
        // destructured with the vehicle id first and the entity type second.
        Single.timer(10, TimeUnit.SECONDS)
            .p(Schedulers.io())
            .j(Schedulers.io())
            .`as`(autoDisposable())
            .subscribe { _ ->
                listOf<VehicleEvents>(
                    tripRoomDaoSyncer,
                    fillRoomDaoSyncer,
                    billRoomDaoSyncer,
                    reminderRoomDaoSyncer,
                    vehicleTorraTroRoomDaoSyncer,
                    torraTroPropRoomDaoSyncer
                ).forEach { syncer ->
                    observeVehicleSync(syncer) { (vehicleId, entityType) ->
                        enqueueSyncWork(entityType, vehicleId, OneTimeWorkRequest.Builder(SyncWork::class.java))
                    }
                }
            }
    }

    override fun stopWork() {
    }
}
