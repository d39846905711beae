package app.firebase.tripsync

import android.location.Location
import android.os.Looper
import app.tracking.LocationServicePresenter
import com.sun.net.httpserver.HttpServer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.common.model.trip.Trip
import java.net.InetSocketAddress
import java.util.Collections
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream

/** A finished tracked trip queues its route for upload; the route goes to the backend and the queued job is dropped. */
@RunWith(RobolectricTestRunner::class)
class TripUploadTest {

    @get:Rule val start = AppStartRule(signedIn = true)

    private val requests = Collections.synchronizedList(mutableListOf<Pair<String, String>>())
    private lateinit var backend: HttpServer

    @Before
    fun startBackend() {
        // the backend the app is pointed at; another test run on this machine may hold the port for a moment
        val until = System.currentTimeMillis() + 60_000
        var server: HttpServer? = null
        while (server == null) {
            server = try { HttpServer.create(InetSocketAddress("127.0.0.1", 8080), 0) } catch (e: java.net.BindException) {
                if (System.currentTimeMillis() > until) throw e
                Thread.sleep(200); null
            }
        }
        backend = server.apply {
            createContext("/") { exchange ->
                val body = runCatching { GZIPInputStream(exchange.requestBody).use { String(it.readBytes()) } }.getOrDefault("")
                requests += (exchange.requestMethod + " " + exchange.requestURI.path) to body
                exchange.sendResponseHeaders(200, 2)
                exchange.responseBody.use { it.write("{}".toByteArray()) }
            }
            start()
        }
    }

    @After
    fun stopBackend() = backend.stop(0)

    private fun waitFor(what: String, check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < until)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun finishedTripsRouteIsUploadedAndItsJobDropped() {
        // the upload waits 30 s before it is sent
        val delays = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { delays }
        val account = start.app.currentAccountComponent()
        val presenter = account.get(LocationServicePresenter::class.java) as LocationServicePresenter
        val coords = presenter.tripCoordsDao
        val trip = Trip().apply { vehicleId = "v1"; id = "t-" + UUID.randomUUID() }
        // Room refuses the main thread
        val background = Executors.newSingleThreadExecutor()
        background.submit {
            for (i in 1..2) coords.saveLocation(trip, Location("gps").apply { latitude = 52.0 + i / 10.0; longitude = 21.0; time = i * 1000L })
            presenter.finishTrip(trip)
        }.get()

        // the delayed upload runs where the time is advanced: off the main thread, as on a device
        // (calls of other tests' trips may arrive too)
        val ours = { requests.toList().filter { it.first.endsWith("/trip/coords/v1/${trip.id}") } }
        waitFor("the route upload") { background.submit { delays.advanceTimeBy(30, TimeUnit.SECONDS) }.get(); ours().isNotEmpty() }
        val (call, body) = ours().single()
        assertTrue(call, call.startsWith("POST /"))
        assertTrue(body, body.contains("52.1") && body.contains("52.2"))
        val queued = { coords.roomDatabase.tripForUploadDao().itemsMaybe(coords.appUserProvider.currentUser.id).subscribeOn(Schedulers.io()).blockingGet() }
        waitFor("the upload job dropped") { queued().isNullOrEmpty() }
    }
}
