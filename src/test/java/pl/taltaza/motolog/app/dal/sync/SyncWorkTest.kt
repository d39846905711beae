package pl.taltaza.motolog.app.dal.sync

import android.os.Looper
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.dal.fill.FillRepository
import app.firebase.FirebaseEndpoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.dal.sync.fill.FillSyncWork
import pl.taltaza.motolog.common.model.fill.Fill
import remote.FillRemoteDao
import java.util.concurrent.TimeUnit

/** A sync round trip: a fill saved in the app reaches the remote database, and a remote fill reaches Room through the sync work. */
@RunWith(RobolectricTestRunner::class)
class SyncWorkTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    private fun waitFor(what: String, check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < until)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun localFillGoesUpAndRemoteFillComesDownThroughTheSyncWork() {
        val app = start.app
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        shadowOf(Looper.getMainLooper()).idle()
        val account = app.currentAccountComponent()
        val fills = account.get(FillRepository::class.java) as FillRepository
        val remote = account.get(FirebaseEndpoint::class.java) as FirebaseEndpoint
        // the remote database stand-in is one per process: a vehicle of its own keeps other tests' fills out
        val v1 = "v-" + java.util.UUID.randomUUID()

        // up: what the app saves is written through to the remote database
        fills.save(Fill().apply { id = "local-1"; vehicleId = v1; mileage = 100.0 }).blockingAwait()
        assertEquals(100.0, remote.observeFills(v1, "\"modified\"").blockingFirst()["local-1"]!!.mileage, 0.0)

        // down: a fill another device wrote comes into Room when the sync work of the kind runs
        (account.get(FillRemoteDao::class.java) as FillRemoteDao).saveTask(Fill().apply { vehicleId = v1; mileage = 200.0 })
        val syncManager = account.get(SyncManager::class.java) as SyncManager
        syncManager.enqueueSync("FILL", v1, OneTimeWorkRequest.Builder(FillSyncWork::class.java))
        val workKey = "FILL_${syncManager.appUserProvider.currentUser.id}_$v1"
        val workManager = WorkManager.getInstance(app)
        val work = workManager.getWorkInfosForUniqueWork(workKey).get().single()
        // the work waits for a network connection
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.id)
        waitFor("the sync work") { workManager.getWorkInfoById(work.id).get()!!.state.isFinished }
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(work.id).get()!!.state)
        val stored = fills.observeItems(v1).filter { it.size == 2 }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertEquals(listOf(100.0, 200.0), stored.map { it.mileage }.sorted())
    }
}
