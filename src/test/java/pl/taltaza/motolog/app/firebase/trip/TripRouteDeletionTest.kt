/*
 * Checks that deleting a trip on its details screen enqueues TripForDeletionWork and that the work
 * sends a DELETE for the trip's coordinates. A local HTTP server is started before each test and
 * stopped after it. It answers every request with an empty JSON object and records each method and
 * path in a list that the test reads at the end. WorkManager is set up with a synchronous
 * executor. The test then releases the work's constraints by hand through the test driver, so
 * nothing waits on a real network.
 */
package pl.taltaza.motolog.app.firebase.trip

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.report.trip.TripScreens
import app.repo.TripRepository
import app.stats.VehiclePresenter
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.SelectionDialogFragment
import pl.taltaza.motolog.app.ui.trip.view.TripDetailActivity
import pl.taltaza.motolog.app.ui.trip.view.TripDetailsFragment
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/** A trip deleted on its details screen (trip list → row → toolbar delete) takes its route off the server: TripForDeletionWork. */
@RunWith(RobolectricTestRunner::class)
class TripRouteDeletionTest {

    @get:Rule val start = AppStartRule(signedIn = true)
    private val screens = TripScreens(start)
    /**
     * Written from the server's handler threads and read by the test thread, hence the
     * synchronized wrapper.
     */
    private val requests = Collections.synchronizedList(mutableListOf<String>())
    private lateinit var backend: HttpServer

    @Before
    fun startBackend() {
        // the backend the app is pointed at; another test run on this machine may hold the port for a moment
        val until = System.currentTimeMillis() + 60_000
        var server: HttpServer? = null
        // Retries the bind every 200 ms. Once the 60-second deadline has passed, the BindException
        // is rethrown and setup fails.
        while (server == null) {
            server = try { HttpServer.create(InetSocketAddress("127.0.0.1", 8080), 0) } catch (e: java.net.BindException) {
                if (System.currentTimeMillis() > until) throw e
                Thread.sleep(200); null
            }
        }
        backend = server.apply {
            createContext("/") { exchange ->
                requests += exchange.requestMethod + " " + exchange.requestURI.path
                // The length 2 matches the two bytes of "{}" written on the next line; changing
                // the body means changing this length.
                exchange.sendResponseHeaders(200, 2)
                exchange.responseBody.use { it.write("{}".toByteArray()) }
            }
            start()
        }
    }

    @After
    fun stopBackend() = backend.stop(0)

    @Test
    fun deletingATripOnItsDetailsDeletesItsRouteOnTheServer() {
        // Must come before anything schedules work, so that WorkManager.getInstance later returns
        // this test instance, whose SynchronousExecutor runs work on the calling thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(start.app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val account = start.app.currentAccountComponent()
        val vehicle = Vehicle().apply { name = "Car"; currencyIsoSymbol = "EUR" }
        (account.get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (account.get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        val trip = Trip().apply {
            vehicleId = vehicle.id; title = "To the sea"; isManual = true; distanceFromMileage = 12_345
            timestampStart = 1_700_000_000_000L; timestampEnd = 1_700_003_600_000L
        }
        (account.get(TripRepository::class.java) as TripRepository).save(trip).blockingAwait()

        val list = screens.tripList()
        // The row is found by the text "12.35", which the test expects the list to show for a
        // distanceFromMileage of 12_345.
        screens.row(list, "12.35")!!.performClick()
        val details = screens.next(list, TripDetailActivity::class.java)
        val fragment = details.supportFragmentManager.fragments.filterIsInstance<TripDetailsFragment>().single()
        // The delete item is used only after the details presenter has emitted this very trip.
        assertTrue(screens.waitFor { fragment.presenter.tripsSubject.value?.id == trip.id })
        fragment.binding.toolbar.menu.performIdentifierAction(R.id.trip_details_delete, 0)
        screens.idle()
        // The delete item opens a confirmation dialog fragment under this tag; its positive button
        // confirms the deletion.
        val dialog = details.supportFragmentManager.findFragmentByTag("TRIP_DETAILS_FRAGMENT_DELETE_DIALOG_FRAGMENT_TAG") as SelectionDialogFragment
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // the work waits for the network, then calls the server
        val works = WorkManager.getInstance(start.app)
        // Finds the work by the tag equal to the worker's class name. singleOrNull gives null
        // while nothing is enqueued, and also if more than one work carries the tag.
        fun work() = works.getWorkInfosByTag(TripForDeletionWork::class.java.name).get().singleOrNull()
        assertTrue(screens.waitFor { work() != null })
        // Marks the work's constraints met; until then the work cannot run, so SUCCEEDED is only
        // awaited afterwards.
        WorkManagerTestInitHelper.getTestDriver(start.app)!!.setAllConstraintsMet(work()!!.id)
        assertTrue(screens.waitFor { work()!!.state == WorkInfo.State.SUCCEEDED })
        // Only the start and the end of the path are fixed, so any prefix between the method and
        // /trip/coords passes. The recorded requests are printed if the check fails.
        assertTrue(requests.toString(), requests.any { it.startsWith("DELETE /") && it.endsWith("/trip/coords/${vehicle.id}/${trip.id}") })
    }
}
