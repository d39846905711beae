/*
 * Collects per-vehicle sync timestamps and trip-detection settings into a DebugInfo and writes it
 * to Firebase Realtime Database under debug_info, then the current user's id, then the current
 * time in milliseconds. onForeground and onResume both run uploadDebugInfo on an io thread, which
 * its blocking reads need; onBackground does nothing.
 */
package app.sync.debug

import android.annotation.SuppressLint
import app.stats.LifecycleSubscriber
import app.messagecard.RemoteConfigLazy
import app.user2.AuthStateHolder
import app.fuel.PreferenceStore
import com.google.firebase.database.FirebaseDatabase
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import pl.taltaza.motolog.app.debug.DebugInfo
import pl.taltaza.motolog.app.debug.SyncDebugInfo
import pl.taltaza.motolog.app.debug.TripSettingsDebugInfo
import pl.taltaza.motolog.app.dal.room.syncmodified.SyncModified
import vehicle.VehicleRepository
import javax.inject.Inject

@SuppressLint("CheckResult")
class DebugInfoUploader @Inject constructor(
    private val remoteConfig: RemoteConfigLazy,
    private val appUserProvider: AuthStateHolder,
    private val roomDatabaseImpl: RoomDatabaseImpl,
    private val firebaseDatabase: dagger.Lazy<FirebaseDatabase>,
    private val rxPref: PreferenceStore,
    private val vehicleDao: VehicleRepository
) : LifecycleSubscriber(), DebugInfoReporter {


    override fun onForeground() {
        // The Completable completes at once, so the subscribe lambda simply runs uploadDebugInfo
        // on Schedulers.io(); the disposable is dropped, hence the CheckResult suppression.
        Completable.complete()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe { uploadDebugInfo() }
    }

    override fun onBackground() {
    }

    fun onResume() {
        Completable.complete()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe { uploadDebugInfo() }
    }

    fun uploadDebugInfo() {


        // blockingFirst waits for the first emitted list of rows and then groups them by vehicle.
        val dbEntriesList = (roomDatabaseImpl.syncModifiedDao().all().blockingFirst() as List<SyncModified>).groupBy { it.vehicleId }
        // For each vehicle, maps entityType to modified; if two rows share an entityType, toMap
        // keeps the later one.
        val dbEntriesMap = dbEntriesList.map { (key, value) ->
            key to value.map { it.entityType to it.modified }.toMap()
        }.toMap()

        val syncDebugInfo = SyncDebugInfo(dbEntriesMap)


        val vehicleList = vehicleDao.observeUserVehicles().blockingGet()
        // per vehicle: auto start flag under "on", followed by the paired bluetooth devices
        val pairs = vehicleList.map { it.id to mapOf("on" to rxPref.getAutoStartOnBtPref(it.id).get().toString()) + it.btDevices }
        // With duplicate vehicle ids the last one wins; because the "on" map comes first in the
        // plus, a btDevices entry keyed "on" would replace the flag.
        val getVehicleBtSettingsMap = pairs.toMap()

        val tripSettingsDebugInfo =  TripSettingsDebugInfo(
            getVehicleBtSettingsMap,
            rxPref.prefSlotP0.get(),
            rxPref.prefSlotQ0.get(),
            rxPref.startSpeedThresholdInMPS.get(),
            rxPref.startSpeedThresholdTimeoutInS.get(),
            rxPref.autoPauseSleepDelayInS.get(),
            rxPref.autoPauseStopDelayInS.get(),
            rxPref.pauseMinimumDurationInS.get(),
            rxPref.resumeSpeedThresholdInMPS.get(),
        )


        val debugInfo = DebugInfo(syncDebugInfo,tripSettingsDebugInfo)

        val log = firebaseDatabase.get()
            .getReference()
            .child("debug_info")
            .child(appUserProvider.currentUser.id)
            .child(System.currentTimeMillis().toString())
        // setValue is not awaited, so the write's result is never checked.
        log.setValue(debugInfo)


    }

}
