/*
 * Assembles TripRepository inside the test from an in-memory Room database, the shared
 * FirebaseDatabase instance and a PermissionRepository for u1. It saves one trip for v1, reads it
 * back through the list and single queries, and then deletes it. The permission node for v1 is
 * written before any read, so the reads below run with a node for u1 in place. Room is built with
 * each test instance and closed after the test.
 */
package app.repo

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.dal.mapper.UserInfoProvider
import app.dispatch.TripDataSource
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import pl.taltaza.motolog.common.model.permission.Permission
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.trip.TripStorageAdapter

/** A trip saved through the repository is read back from Room, shown to a reader and deleted. */
@RunWith(RobolectricTestRunner::class)
class TripRepositoryTest {

    /**
     * Cleared when the test instance is built, so nodes from earlier tests are gone.
     */
    private val firebase = FirebaseDatabase.getInstance().apply { clear() }
    private val room = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), RoomDatabaseImpl::class.java)
        .allowMainThreadQueries().build()

    @After
    fun tearDown() = room.close()

    @Test
    fun savedTripIsReadBackAndDeleted() {
        val user = object : UserInfoProvider {
            override val userId = "u1"
            override val userName = "Ann"
            override val userEmail = "ann@example.com"
        }
        val permissions = PermissionRepository(PermissionNodeMapper(UserVehicleBaseDao())).apply {
            firebaseDatabaseLazy = Lazy { firebase }
            appUserProvider = AuthStateHolder().apply { currentUser = AppUser2("u1", "Ann") }
        }
        val remote = TripDataSource(TripStorageAdapter(LazyFirebaseDatabaseHolder(Lazy { firebase }), user))
            .apply { firebaseDatabaseLazy = Lazy { firebase } }
        // The context is set after construction rather than passed to the constructor.
        val repository = TripRepository(permissions, TripRoomDataSource(room), remote, Gson()).apply { context = ApplicationProvider.getApplicationContext() }
        // Grants u1 access to v1 with only the first flag on, before the trip is saved or read.
        permissions.saveTask(Permission("v1", "u1", true, false, false, false))

        val trip = Trip().apply { vehicleId = "v1"; mileageStart = 100.0; mileageEnd = 142.5; note = "to work" }
        repository.save(trip).blockingAwait(5, TimeUnit.SECONDS)

        val read = repository.observeTrips("v1", null).blockingFirst().single()
        assertEquals(trip.id, read.id)
        // The end mileage of 142.5 must come back exactly, with zero tolerance.
        assertEquals(142.5, read.mileageEnd, 0.0)
        assertEquals("to work", repository.observeItemSingle("v1", trip.id).blockingGet().note)

        // Deletes through observeSources; the items for v1 are then empty.
        repository.observeSources(trip).blockingAwait(5, TimeUnit.SECONDS)
        assertTrue(repository.observeItems("v1").blockingFirst().isEmpty())
    }
}
