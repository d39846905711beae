/*
 * Builds a TorraTroRepository from an in-memory Room store, a remote DAO and a
 * PermissionRepository. All three share one FirebaseDatabase instance and user u1. The test saves
 * one place, then reads it back by position, by id and through updateLocation. The save is awaited
 * before any read, so each read can see it.
 */
package torratro

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.consumers.VehicleTorraTroDaoProvider
import app.dal.mapper.UserInfoProvider
import app.data.gasstation.VehicleTorraTroCodec
import app.factories.PermissionRepository
import app.permission2.PermissionNodeMapper
import app.user.identity.LazyFirebaseDatabaseHolder
import app.user2.AppUser2
import app.user2.AuthStateHolder
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.Gson
import dagger.Lazy
import dao.UserVehicleBaseDao
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.consumers.LocationWithDistance
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.gasstation.VehicleTorraTro

/** A vehicle's saved place is found near its position and by id; an unknown id hands on the given place. */
@RunWith(RobolectricTestRunner::class)
class TorraTroRepositoryTest {

    /**
     * JUnit builds a fresh test object for each test, so clear() runs on the shared instance
     * before every test.
     */
    private val firebase = FirebaseDatabase.getInstance().apply { clear() }
    /**
     * Robolectric runs the test on the main thread, where Room rejects queries unless
     * allowMainThreadQueries is set.
     */
    private val room = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), RoomDatabaseImpl::class.java)
        .allowMainThreadQueries().build()

    @After
    fun tearDown() = room.close()

    @Test
    fun savedPlaceIsFoundNearbyAndById() {
        val user = object : UserInfoProvider {
            override val userId = "u1"
            override val userName = "Ann"
            override val userEmail = "ann@example.com"
        }
        val permissions = PermissionRepository(PermissionNodeMapper(UserVehicleBaseDao())).apply {
            firebaseDatabaseLazy = Lazy { firebase }
            appUserProvider = AuthStateHolder().apply { currentUser = AppUser2("u1", "Ann") }
        }
        val remote = VehicleTorraTroDaoProvider(VehicleTorraTroCodec(LazyFirebaseDatabaseHolder(Lazy { firebase }), user))
            .apply { firebaseDatabaseLazy = Lazy { firebase } }
        // The fourth dependency throws AssertionError if it is ever fetched, so any call path that
        // reaches it fails the test.
        val repository = TorraTroRepository(RoomTorraTroRepository(room), remote, permissions, Lazy { throw AssertionError() })

        // The place is saved at 52.23, 21.01; the nearby query below asks from 52.25, 21.0,
        // roughly 2.3 km away.
        val place = VehicleTorraTro("v1", false, 52.23, 21.01, "Station", "", true)
        // This rethrows an error from the save, but on a 5 s timeout it returns false instead of
        // failing.
        repository.save(place).blockingAwait(5, TimeUnit.SECONDS)

        // Only the names are compared, so the computed distances are not asserted.
        val nearby = repository.nearbyMotoLocations("v1", 52.25, 21.0).blockingFirst() as List<LocationWithDistance>
        assertEquals(listOf("Station"), nearby.map { it.location.name })
        assertEquals("Station", (repository.findById("v1", place.id) { null }.blockingFirst() as TorraTro).name)
        val given = TorraTro("x", 1.0, 2.0, "Given", "", false)
        assertEquals(given, repository.updateLocation("v1", "1.0", "2.0", "missing", given).blockingFirst())
    }
}
