/*
 * Wires ReminderRepository2 by hand to an in-memory Room database, the shared FirebaseDatabase
 * instance and a PermissionRepository for user u1. It then checks saving, reading back, the remote
 * copy, deletion, and how permission nodes filter reads. setUp rebuilds the whole graph for each
 * test, and tearDown closes Room. Reads depend on permissions: with no node for v1, list reads are
 * empty and a single read fails. grant writes that node, with optional changes applied before it
 * is saved.
 */
package app.reminder3

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.dal.mapper.UserInfoProvider
import app.factories.PermissionRepository
import app.permission2.PermissionNodeMapper
import app.reminder.ReminderMapper
import app.reminder2.ReminderNodeMapper
import app.user.identity.AppUserInstallationId
import app.user.identity.LazyFirebaseDatabaseHolder
import app.user2.AppUser2
import app.user2.AuthStateHolder
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.Gson
import dagger.Lazy
import dao.UserVehicleBaseDao
import durdinapps.rxfirebase2.RxFirebaseDatabase
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import pl.taltaza.motolog.common.model.permission.Permission
import pl.taltaza.motolog.common.model.reminder.Reminder

/** Reminders saved through the repository reach Room and the remote tree; reads apply the vehicle's permissions. */
@RunWith(RobolectricTestRunner::class)
class ReminderRepository2Test {

    private lateinit var room: RoomDatabaseImpl
    private lateinit var firebase: FirebaseDatabase
    private lateinit var permissions: PermissionRepository
    private lateinit var repository: ReminderRepository2

    @Before
    fun setUp() {
        // getInstance returns a shared instance, so it is cleared before each test to drop nodes
        // earlier tests wrote.
        firebase = FirebaseDatabase.getInstance().apply { clear() }
        val holder = LazyFirebaseDatabaseHolder(Lazy { firebase })
        val user = object : UserInfoProvider {
            override val userId = "u1"
            override val userName = "Ann"
            override val userEmail = "ann@example.com"
        }
        // The auth state, installation id and user provider all name u1, so entries and permission
        // lookups refer to the same user.
        val auth = AuthStateHolder().apply { currentUser = AppUser2("u1", "Ann") }
        permissions = PermissionRepository(PermissionNodeMapper(UserVehicleBaseDao())).apply {
            firebaseDatabaseLazy = Lazy { firebase }
            appUserProvider = auth
        }
        val remote = ReminderMapper(ReminderNodeMapper(holder, user, AppUserInstallationId(auth, "i1")))
            .apply { firebaseDatabaseLazy = Lazy { firebase } }
        // allowMainThreadQueries lets the blocking calls below read Room on the test thread.
        room = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), RoomDatabaseImpl::class.java)
            .allowMainThreadQueries().build()
        repository = ReminderRepository2(permissions, ReminderLocalDataSource(room), remote, Gson(),
            ApplicationProvider.getApplicationContext())
    }

    @After
    fun tearDown() = room.close()

    private fun reminder(note: String, createdBy: String) =
        Reminder().apply { vehicleId = "v1"; this.note = note; createdUserId = createdBy }

    /**
     * Writes a permission node for vehicle v1 and user u1, with the first three flags true and the
     * last false, applying configure before it is saved.
     */
    private fun grant(configure: Permission.() -> Unit) =
        permissions.saveTask(Permission("v1", "u1", true, true, false, false).apply(configure))

    @Test
    fun savedReminderIsStoredReadBackAndDeleted() {
        grant {}
        val saved = reminder("oil change", "u1")
        // Waits up to five seconds for the save to reach both stores.
        repository.save(saved).blockingAwait(5, TimeUnit.SECONDS)

        assertEquals(listOf("oil change"), repository.observeItems("v1").blockingFirst().map { it.note })
        // observeTrips returns reminders here, and single() also shows that only one was stored.
        assertEquals(saved.id, repository.observeTrips("v1", null).blockingFirst().single().id)
        // The remote copy must sit under vehicle_reminder, keyed by vehicle and then by reminder
        // id.
        assertTrue(RxFirebaseDatabase.observeSingleValueEvent(firebase.getReference("vehicle_reminder/v1/${saved.id}")).blockingGet().exists())

        // observeSources with the reminder is the delete path; afterwards nothing is listed for
        // v1.
        repository.observeSources(saved).blockingAwait(5, TimeUnit.SECONDS)
        assertTrue(repository.observeItems("v1").blockingFirst().isEmpty())
    }

    @Test
    fun permissionsHideOtherUsersEntriesAndEverythingWithoutANode() {
        val mine = reminder("mine", "u1")
        // One reminder is created by u1 and one by u2, and both are saved before any permission
        // node exists.
        repository.saveAll(listOf(mine, reminder("theirs", "u2"))).blockingAwait(5, TimeUnit.SECONDS)

        // No permission node: nothing is shown and a single read fails.
        assertTrue(repository.observeTrips("v1", null).blockingFirst().isEmpty())
        // onErrorReturnItem turns the failed read into an empty Reminder, whose id must not match.
        assertFalse(repository.observeItemSingle("v1", mine.id).onErrorReturnItem(Reminder()).blockingGet().id == mine.id)

        // With other users' entries hidden, only u1's own reminder stays visible and readable by
        // id.
        grant { setHideOtherUsersEntries(true) }
        assertEquals(listOf("mine"), repository.observeTrips("v1", null).blockingFirst().map { it.note })
        assertEquals(mine.id, repository.observeItemSingle("v1", mine.id).blockingGet().id)
    }
}
