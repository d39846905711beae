/*
 * Tests the bill sync between the remote database and a local in-memory Room database. setUp wires
 * a repository from a Room data source, a remote bill DAO, a remote endpoint and a roles view
 * model, all sharing one cleared remote database instance and one signed-in user id. Bills are
 * written on the remote side, the sync is run, and the Room rows are read back by vehicle. The
 * second test shows the sync writes nothing for one role and stores the bill for another.
 */
package app.bill2

import allelio.AlleLioDaoProvider
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.bill.BillRoomDataSource
import app.dal.mapper.UserInfoProvider
import app.factories.PermissionRepository
import app.firebase.FirebaseEndpoint
import app.mapper.UserLocationRequestCountMapper
import app.permission2.PermissionNodeMapper
import app.remote.BillRemoteDao
import app.roles.UserRoleNodeMapper
import app.user.identity.AppUserInstallationId
import app.user.identity.LazyFirebaseDatabaseHolder
import app.user2.AppUser2
import app.user2.AuthStateHolder
import app.userroles.VehicleRolesViewModel
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.Gson
import dagger.Lazy
import dao.UserVehicleBaseDao
import firebase.values.AlleLioMapper
import lorvotia.UserLocationRequestCountSerializer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import pl.taltaza.motolog.app.dal.room.bill.BillRoom
import pl.taltaza.motolog.common.model.bill.Bill
import pl.taltaza.motolog.common.model.bill.BillItem
import recurrence.RecurrenceRule
import java.util.concurrent.TimeUnit

/** A bill saved to the remote database comes back into Room through the bill sync, for users whose role allows it. */
@RunWith(RobolectricTestRunner::class)
class BillRepositoryTest {

    /**
     * A single remote database instance is shared by the remote DAO, the endpoint holder and the
     * roles model, so writes from one are seen by the others.
     */
    private lateinit var firebase: FirebaseDatabase
    private lateinit var room: RoomDatabaseImpl
    private lateinit var remote: BillRemoteDao
    private lateinit var syncer: BillRepository

    @Before
    fun setUp() {
        // The remote data is cleared before each test so no earlier test's bills or roles leak in.
        firebase = FirebaseDatabase.getInstance().apply { clear() }
        val holder = LazyFirebaseDatabaseHolder(Lazy { firebase })
        val user = object : UserInfoProvider {
            // This user id matches the auth state user and the role path written by setRole.
            override val userId = "u1"
            override val userName = "Ann"
            override val userEmail = "ann@example.com"
        }
        val authState = AuthStateHolder().apply { currentUser = AppUser2("u1", "Ann") }
        val permissions = PermissionRepository(PermissionNodeMapper(UserVehicleBaseDao()))
        val roles = VehicleRolesViewModel(authState, UserRoleNodeMapper(), AlleLioDaoProvider(AlleLioMapper()),
            UserLocationRequestCountMapper(UserLocationRequestCountSerializer(), permissions))
        roles.firebaseDatabaseLazy = Lazy { firebase }
        // Only the remote DAO is given the database through a lazy field, on top of what the
        // holder passed in its constructor provides.
        remote = BillRemoteDao(RecurrenceRule(holder, user, AppUserInstallationId(authState, "i1"))).apply { firebaseDatabaseLazy = Lazy { firebase } }
        // Main-thread queries are allowed because the tests read Room with blocking calls on the
        // test thread.
        room = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), RoomDatabaseImpl::class.java)
            .allowMainThreadQueries().build()
        syncer = BillRepository(BillRoomDataSource(room), remote, FirebaseEndpoint(holder), roles, Gson())
    }

    /**
     * Closes the in-memory database, which drops its contents before the next test.
     */
    @After
    fun tearDown() = room.close()

    /**
     * Reads the first emission of the Room rows for vehicle v1.
     */
    private fun roomBills(): List<BillRoom> = BillRoomDataSource(room).items("v1").blockingFirst()

    /**
     * Writes the user's roles as a map from role name to a map with store set to true.
     */
    private fun setRole(role: String) =
        firebase.getReference("user_role/u1").setValue(mapOf("rolesWithSource" to mapOf(role to mapOf("store" to true))))

    @Test
    fun remoteBillIsBroughtIntoRoom() {
        val bill = Bill().apply { vehicleId = "v1"; mileage = 1500.0; note = "oil change"; billItems.add(BillItem.create("EUR")) }
        remote.saveTask(bill)

        syncer.sync("v1").blockingAwait()

        val rows = roomBills()
        assertEquals(1, rows.size)
        // Each Room row keeps the bill as JSON in data, parsed back with Gson.
        val stored = Gson().fromJson(rows[0].data, Bill::class.java)
        assertEquals(bill.id, stored.id)
        assertEquals("oil change", stored.note)
        assertEquals(1500.0, stored.mileage, 0.0)
        assertEquals(1, stored.billItems.size)
    }

    @Test
    fun billsAreSyncedOnlyForARoleWithBillAccess() {
        remote.saveTask(Bill().apply { vehicleId = "v1"; note = "toll" })

        setRole("free")
        // Under the free role, the sync emits nothing within 5 seconds and leaves Room empty.
        val refused = syncer.syncVehicles(listOf("v1")).test()
        refused.awaitDone(5, TimeUnit.SECONDS)
        refused.assertNoValues()
        assertTrue(roomBills().isEmpty())

        setRole("bill_sync")
        // Under the bill_sync role, the sync emits the list of synced vehicle ids and writes the
        // one remote bill to Room.
        assertEquals(listOf("v1"), syncer.syncVehicles(listOf("v1")).blockingFirst())
        assertEquals(1, roomBills().size)
    }
}
