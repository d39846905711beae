package vehicle

import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.changelog.getAttachmentFileFor
import app.dal.fill.FillRepository
import app.firebase.FirebaseEndpoint
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.firebase.attachment.AttachmentRemoveAllByVehicleIdWork
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachment
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import java.net.InetSocketAddress
import java.util.Collections

/** Deleting a vehicle removes its records from the remote database, its attachments here, and (by the work) at the backend. */
@RunWith(RobolectricTestRunner::class)
class VehicleDeletionTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    /**
     * The list is synchronized because the server's handler thread adds to it while the test
     * thread reads it.
     */
    private val requests = Collections.synchronizedList(mutableListOf<String>())
    private lateinit var backend: HttpServer

    @Before
    fun startBackend() {
        // the backend the app is pointed at; another test run on this machine may hold the port for a moment
        val until = System.currentTimeMillis() + 60_000
        // Binding is retried every 200 ms for up to 60 s; a BindException after the deadline is
        // rethrown and fails the setup.
        var server: HttpServer? = null
        while (server == null) {
            server = try { HttpServer.create(InetSocketAddress("127.0.0.1", 8080), 0) } catch (e: java.net.BindException) {
                if (System.currentTimeMillis() > until) throw e
                Thread.sleep(200); null
            }
        }
        backend = server.apply {
            createContext("/") { exchange ->
                requests += exchange.requestMethod + " " + exchange.requestURI.path
                // The declared length, 2, must equal the number of bytes written, and "{}" is two
                // bytes.
                exchange.sendResponseHeaders(200, 2)
                exchange.responseBody.use { it.write("{}".toByteArray()) }
            }
            start()
        }
    }

    /**
     * stop(0) closes the listener at once, so the next test can bind port 8080 again.
     */
    @After
    fun stopBackend() = backend.stop(0)

    /**
     * Polls for up to 30 s. Each round idles the main looper, so work posted there can run. The
     * assertion fails the test once the deadline passes.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < until)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun deletedVehicleTakesItsRecordsAndAttachments() {
        val app = start.app
        // With SynchronousExecutor, work runs on the thread that triggers it instead of on a
        // background pool.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val account = app.currentAccountComponent()
        val vehicles = account.get(VehicleRepository::class.java) as VehicleRepository
        val vehicle = Vehicle().apply { name = "Car" }
        vehicles.saveTask(vehicle)
        (account.get(FillRepository::class.java) as FillRepository).save(Fill().apply { vehicleId = vehicle.id; mileage = 10.0 }).blockingAwait()
        val dao = app.getMotoAccountComponent().roomDatabase.get().localAttachmentDao()
        val photo = LocalAttachment(vehicleId = vehicle.id, modelId = "b1")
        // The file is created first, so the later exists() check shows that deletion removed it
        // and not that it never existed.
        photo.getAttachmentFileFor(app).apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1)) }
        // Room refuses writes on the main thread
        java.util.concurrent.Executors.newSingleThreadExecutor().submit { dao.insert(photo) }.get()
        val remote = account.get(FirebaseEndpoint::class.java) as FirebaseEndpoint
        // Confirms that the fill reached the remote store before deletion, so the empty result
        // later shows that it was removed.
        assertEquals(1, remote.observeFills(vehicle.id, "\"modified\"").blockingFirst().size)

        vehicles.deleteVehicle(vehicle)

        // The row's removal is awaited by polling rather than asserted right after deleteVehicle
        // returns.
        waitFor("the local attachments removed") { dao.byVehicleId(vehicle.id).blockingFirst().isEmpty() }
        assertFalse(photo.getAttachmentFileFor(app).exists())
        assertTrue(remote.observeFills(vehicle.id, "\"modified\"").blockingFirst().isEmpty())
        // the vehicle's stored attachments are removed at the backend once the network is there
        val workManager = WorkManager.getInstance(app)
        lateinit var work: WorkInfo
        // Waits until exactly one work carries the class-name tag and keeps it; with two such
        // works, singleOrNull gives null and the wait times out.
        waitFor("the removal work queued") { workManager.getWorkInfosByTag(AttachmentRemoveAllByVehicleIdWork::class.java.name).get().singleOrNull()?.also { work = it } != null }
        // The test driver marks the work's constraints as met, so the work can run without real
        // network.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.id)
        waitFor("the removal work") { workManager.getWorkInfoById(work.id).get()!!.state.isFinished }
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(work.id).get()!!.state)
        // Every recorded request ending in this vehicle's attachment path is mapped to whether it
        // is a DELETE; a GET followed by a DELETE would give [false, true] and fail.
        assertEquals(listOf(true), requests.toList().filter { it.endsWith("/attachment/vehicle/${vehicle.id}") }.map { it.startsWith("DELETE /") })
    }
}
