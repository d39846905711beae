/*
 * Checks that locations saved for a trip through the repository come back as that trip's
 * coordinates, in the order they were saved. An account component is built on a minimal
 * application scope. The syncer it hands out is cast to the repository. The saves and the load all
 * run on one worker thread, and the test thread blocks on that future before asserting.
 */
package app.firebase.tripsync

import android.content.Context
import android.location.Location
import androidx.test.core.app.ApplicationProvider
import app.di3.AppModule
import app.di3.NetworkModule
import app.user2.AppUser2
import com.google.gson.Gson
import io.reactivex.Single
import okhttp3.RequestBody
import okhttp3.ResponseBody
import pl.taltaza.motolog.app.network.TripCoordsEndpoint
import retrofit2.Response
import component.Graph
import component.MotoAccountComponent
import module.AccountModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.tripcoordinates.TripCoords
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class TripCoordsRepositoryTest {

    /** The application scope as far as the account scope needs it. */
    private class AppScope(context: Context) : Graph(null) {
        /**
         * Each instance is bound under the class given with it. The endpoint answers every call
         * with UnsupportedOperationException, so any network use in the tested path would show up
         * as an error and never as a request.
         */
        init {
            bindInstance(Context::class.java, context)
            bindInstance(Gson::class.java, Gson())
            bindInstance(String::class.java, "installation-1")
            // No module provides the coordinate server yet (see the report); this path never calls it.
            bindInstance(TripCoordsEndpoint::class.java, object : TripCoordsEndpoint {
                override fun uploadCoords(vehicleId: String?, tripId: String?, body: RequestBody) = Single.error<Response<ResponseBody>>(UnsupportedOperationException())
                override fun getTripCoords(vehicleId: String, tripId: String) = Single.error<ResponseBody>(UnsupportedOperationException())
                override fun deleteTripCoords(vehicleId: String, tripId: String) = Single.error<Response<ResponseBody>>(UnsupportedOperationException())
            })
        }
    }

    @Test
    fun recordedLocationsComeBackAsTheTripsCoordinates() {
        // The account scope sits over the application scope above and carries a fixed user with id
        // user-1, so the repository has a current user without a sign-in.
        val account = MotoAccountComponent(
            AppScope(ApplicationProvider.getApplicationContext()),
            AccountModule().apply { appUser = AppUser2("user-1", "User") }, AppModule(), NetworkModule()
        )
        // The graph hands the repository out under the syncer type, and the cast throws
        // ClassCastException if that binding yields another class.
        val repository = account.get(TripCoordsSyncer::class.java) as TripCoordsRepository
        val trip = Trip().apply { vehicleId = "vehicle-1"; id = "trip-1" }

        // Room refuses queries on the main thread.
        val coords = Executors.newSingleThreadExecutor().submit<TripCoords> {
            // Two fixes are saved: i = 1 gives latitude 53.0 at 1000 ms, and i = 2 gives 54.0 at
            // 2000 ms.
            for (i in 1..2) {
                repository.saveLocation(trip, Location("gps").apply { latitude = 52.0 + i; longitude = 21.0; time = i * 1000L })
            }
            // The load runs on the same worker after both saves have returned, so it sees both of
            // them.
            repository.loadTripCoords("vehicle-1", "trip-1").blockingGet() as TripCoords
        }.get()

        assertEquals("trip-1", coords.id)
        // The expected list follows the saving order and the rising times of the two fixes.
        assertEquals(listOf(53.0, 54.0), coords.coords.map { it.latitude })
    }
}
