/*
 * Collects sync state and trip auto-start settings and uploads them as a debug snapshot to the
 * Firebase Realtime Database. startWork and scheduleReport each subscribe to an already completed
 * Completable, so the chain ends in uploadDebugInfo. That method reads sync rows and vehicles with
 * blocking calls, merges them with trip preferences into a DebugInfo, and writes it under the
 * current user.
 */
package pl.taltaza.motolog.app.debug

import ae.AppUserProvider
import af.DebugInfoReporter
import dagger.Lazy
import e7.FirebaseDatabase
import javax.inject.Inject
import jj.RxPreferences
import le.RemoteConfig
import oa.Completable
import pb.Schedulers
import pl.taltaza.motolog.app.bl.Holder
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import yf.VehicleDao

class DebugInfoReporterImpl @Inject constructor(
    private val remoteConfig: RemoteConfig,
    private val appUserProvider: AppUserProvider,
    private val roomDatabaseImpl: RoomDatabaseImpl,
    private val firebaseDatabase: Lazy<FirebaseDatabase>,
    private val rxPref: RxPreferences,
    private val vehicleDao: VehicleDao
): Holder(), DebugInfoReporter {

    override fun startWork() {
        Completable.complete()
            .s(Schedulers.io())
            .l(Schedulers.io())
            .subscribe {
                scheduleReport()
            }
    }

    override fun stopWork() {
    }

    fun scheduleReport() {
        Completable
            .complete()
            .s(Schedulers.io())
            .l(Schedulers.io())
            .subscribe {
                uploadDebugInfo()
            }
    }

    fun uploadDebugInfo() {
        // Rows become vehicleId to (entityType to modified): (v1, trip, 5), (v1, fill, 7), (v2,
        // trip, 3) give {v1: {trip: 5, fill: 7}, v2: {trip: 3}}. If an entity type repeats for one
        // vehicle, toMap keeps the last row.
        val syncModified = roomDatabaseImpl.syncModifiedDao().all().blockingFirst()
            .groupBy { it.vehicleId }
            .map { (vehicleId, items) -> Pair(vehicleId, items.map { Pair(it.entityType, it.modified) }.toMap()) }
            .toMap()

        val vehicles = vehicleDao.itemsMaybe().blockingGet().map {
            // Each vehicle id maps to its auto-start flag under "on" plus its btDevices entries;
            // with +, a key present in both keeps the btDevices value.
            Pair(it.id, mapOf("on" to rxPref.autoStart(it.id).get().toString()) + it.btDevices)
        }.toMap()

        val sync = SyncDebugInfo(syncModified)

        val trip = TripSettingsDebugInfo(
            onBtConnectedVehicleIdList = vehicles,
            onPowerConnectedVehicleId = rxPref.autoStartOnPowerConnected.get(),
            onVehicleMovementVehicleId = rxPref.autoStartOnVehicleMovementDetected.get(),
            startSpeedThreshold = rxPref.startSpeedThresholdInMPS.get(),
            startSpeedThresholdTimeout = rxPref.startSpeedThresholdTimeoutInS.get(),
            sleepDelay = rxPref.autoPauseSleepDelayInS.get(),
            stopDelay = rxPref.autoPauseStopDelayInS.get(),
            pauseSleepMinimumDuration = rxPref.pauseMinimumDurationInS.get(),
            resumeSpeedThreshold = rxPref.resumeSpeedThresholdInMPS.get()
        )

        val debugInfo = DebugInfo(
            syncDebugInfo = sync,
            tripSettingsDebugInfo = trip
        )

        // The database instance is obtained only when an upload runs. The timestamp child gives
        // each snapshot its own node under debug_info/<user id>, so earlier uploads are kept.
        firebaseDatabase
            .get()
            .reference
            .child("debug_info")
            .child(appUserProvider.appUser.id)
            .child(System.currentTimeMillis().toString())
            .setValue(debugInfo)
    }
}
