/*
 * Checks that the fill repository hides old entries from a user whose vehicle permission has the
 * 15-minute hide flag set. An in-memory Room database and one Firebase database instance back the
 * repository. The permission repository, the fill mapper and the remote fill DAO all get that same
 * database through Lazy wrappers. The permission is saved before the fills, so it is in place when
 * the fills are read back through two streams, one unfiltered and one filtered.
 */
package app.dal.fill

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.dal.mapper.UserInfoProvider
import app.factories.PermissionRepository
import app.permission2.PermissionNodeMapper
import app.user.identity.LazyFirebaseDatabaseHolder
import app.user2.AppUser2
import app.user2.AuthStateHolder
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.Gson
import dagger.Lazy
import dao.UserVehicleBaseDao
import fill.sync.FillMapper
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.permission.Permission
import remote.FillRemoteDao

/** Fills saved through the repository are read back; a reader limited to 15 minutes sees only the fresh one. */
@RunWith(RobolectricTestRunner::class)
class FillRepositoryTest {

    /**
     * clear() runs whenever the class is instantiated, so each test starts from an emptied shared
     * database instance.
     */
    private val firebase = FirebaseDatabase.getInstance().apply { clear() }
    /**
     * Main-thread queries are allowed because the test writes and reads on its own thread and
     * blocks on the results; tearDown closes the database.
     */
    private val room = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), RoomDatabaseImpl::class.java)
        .allowMainThreadQueries().build()

    @After
    fun tearDown() = room.close()

    @Test
    fun entriesOlderThanTheHideWindowAreLeftOut() {
        val user = object : UserInfoProvider {
            override val userId = "u1"
            override val userName = "Ann"
            override val userEmail = "ann@example.com"
        }
        // The permission repository's current user and the saved permission both carry u1, the
        // same id the fill mapper's user provider reports.
        val permissions = PermissionRepository(PermissionNodeMapper(UserVehicleBaseDao())).apply {
            firebaseDatabaseLazy = Lazy { firebase }
            appUserProvider = AuthStateHolder().apply { currentUser = AppUser2("u1", "Ann") }
        }
        val remote = FillRemoteDao(FillMapper(LazyFirebaseDatabaseHolder(Lazy { firebase }), user))
            .apply { firebaseDatabaseLazy = Lazy { firebase } }
        val repository = FillRepository(FillRoomDataSource(room), remote, permissions, Gson())
        permissions.saveTask(Permission("v1", "u1", true, true, false, false)
            .apply { setPermission(Permission.HIDE_ENTRIES_AFTER_15M, true) })

        val now = System.currentTimeMillis()
        // fresh is one minute old (60,000 ms) and old is one hour old (3,600,000 ms); the window
        // is 15 minutes, 900,000 ms, so only old falls outside it.
        val fresh = Fill().apply { vehicleId = "v1"; mileage = 2000.0; created = now - 60_000L }
        val old = Fill().apply { vehicleId = "v1"; mileage = 1000.0; created = now - 3_600_000L }
        // Waits up to 5 seconds for both saves before anything is read.
        repository.saveAll(listOf(fresh, old)).blockingAwait(5, TimeUnit.SECONDS)

        // The plain item stream ignores the hide permission: both fills come back.
        assertEquals(2, repository.observeItems("v1").blockingFirst().size)
        // The trip stream, with null as its second argument, leaves out the hour-old fill and
        // keeps only the fresh one's id.
        assertEquals(listOf(fresh.id), repository.observeTrips("v1", null).blockingFirst().map { it.id })
    }
}
