/*
 * Builds a Firebase database that is cleared before each test, a remote DAO that writes fills
 * through FillMapper as user u1, and an in-memory Room database, then runs FillSyncRepository
 * between them. The first test writes a fill remotely and syncs it. It checks the Room row's Gson
 * data and that the stored sync watermark equals the row's modified time. It then deletes the fill
 * remotely, syncs again and expects Room to be empty. The second test shows that syncing a vehicle
 * with no remote fills stores no watermark.
 */
package pelrelio

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import app.dal.fill.FillRoomDataSource
import app.dal.mapper.UserInfoProvider
import app.firebase.FirebaseEndpoint
import app.user.identity.LazyFirebaseDatabaseHolder
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.Gson
import dagger.Lazy
import fill.sync.FillMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import pl.taltaza.motolog.app.dal.room.fill.FillRoom
import pl.taltaza.motolog.common.model.fill.Fill
import remote.FillRemoteDao

/** A fill written to the remote database reaches Room through the fill sync, and so does its deletion. */
@RunWith(RobolectricTestRunner::class)
class FillSyncRepositoryTest {

    private lateinit var room: RoomDatabaseImpl
    private lateinit var remote: FillRemoteDao
    private lateinit var syncer: FillSyncRepository

    @Before
    fun setUp() {
        // getInstance returns a shared instance, so clear() removes what earlier tests wrote.
        val firebase = FirebaseDatabase.getInstance().apply { clear() }
        val holder = LazyFirebaseDatabaseHolder(Lazy { firebase })
        // The user id u1 matches the user passed to sync and the createdUserId the stored fill
        // must carry.
        val user = object : UserInfoProvider {
            override val userId = "u1"
            override val userName = "Ann"
            override val userEmail = "ann@example.com"
        }
        // The DAO and the sync endpoint both get the same database instance, so what the DAO
        // writes is what the sync reads.
        remote = FillRemoteDao(FillMapper(holder, user)).apply { firebaseDatabaseLazy = Lazy { firebase } }
        // allowMainThreadQueries lets the test thread run the blocking reads below.
        room = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), RoomDatabaseImpl::class.java)
            .allowMainThreadQueries().build()
        syncer = FillSyncRepository(FillRoomDataSource(room), FirebaseEndpoint(holder), remote, Gson())
    }

    @After
    fun tearDown() = room.close()

    /**
     * Takes the first emission of the Room query for vehicle v1.
     */
    private fun roomFills(): List<FillRoom> = room.fillRoomDao().items("v1").blockingFirst() as List<FillRoom>

    @Test
    fun remoteFillIsBroughtIntoRoomAndItsDeletionFollows() {
        // No id is set; the assertion below requires the stored row to carry the same id that this
        // object holds after the remote save.
        val fill = Fill().apply { vehicleId = "v1"; mileage = 1234.5; note = "full tank" }
        remote.saveTask(fill)

        // The three-argument sync returns a worker result, and success is expected here.
        assertEquals(ListenableWorker.Result.success(), syncer.sync("u1", "v1", "FILL_u1_v1").blockingGet())
        val rows = roomFills()
        assertEquals(1, rows.size)
        // The row's data column holds the fill as Gson JSON.
        val stored = Gson().fromJson(rows[0].data, Fill::class.java)
        assertEquals(fill.id, stored.id)
        assertEquals(1234.5, stored.mileage, 0.0)
        assertEquals("u1", stored.createdUserId)
        // The watermark recorded for v1's fills must equal the synced row's modified value.
        assertEquals(rows[0].modified, (room.syncModifiedDao().modifiedList("v1", "FILL").blockingFirst() as List<*>)[0])

        remote.deleteModel(fill).blockingAwait()
        // The one-argument sync completes without a result and must carry the remote deletion into
        // Room.
        syncer.sync("v1").blockingAwait()
        assertTrue(roomFills().isEmpty())
    }

    @Test
    fun aVehicleWithoutRemoteFillsKeepsNoWatermark() {
        syncer.sync("v2").blockingAwait()
        // The watermark list for v2 stays empty when nothing was synced.
        assertTrue((room.syncModifiedDao().modifiedList("v2", "FILL").blockingFirst() as List<*>).isEmpty())
    }
}
