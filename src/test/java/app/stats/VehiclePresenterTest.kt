/*
 * Wires a VehiclePresenter to real repositories over the Firebase database instance and an
 * in-memory Room database. It checks that a vehicle selected through one presenter is the one a
 * fresh presenter emits after entering the foreground. setUp builds every repository on the same
 * lazily supplied database and the same signed-in user. The store, repositories and auth state are
 * shared between presenters; only the presenter object is new, so the selection can only travel
 * through what the first presenter stored.
 */
package app.stats

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.attachment2.AttachmentManager
import app.dal.mapper.UserInfoProvider
import app.factories.PermissionRepository
import app.fuel.PreferenceStore
import app.info.MotoPackageInfo
import app.permission2.PermissionNodeMapper
import app.user.identity.LazyFirebaseDatabaseHolder
import app.user2.AppUser2
import app.user2.AuthStateHolder
import app.uservehicle.UserVehicleRepository
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.Gson
import dagger.Lazy
import dao.UserVehicleBaseDao
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachment
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository
import vehicle.sync.VehicleNodeMapper
import java.util.concurrent.TimeUnit

/** The vehicle a user selects is stored for that user and comes back from the repository at the next start. */
@RunWith(RobolectricTestRunner::class)
class VehiclePresenterTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var firebase: FirebaseDatabase
    private lateinit var room: RoomDatabaseImpl
    private lateinit var vehicles: VehicleRepository
    private lateinit var permissions: PermissionRepository
    /**
     * A no-op upload scheduler, so saving vehicles starts no attachment work.
     */
    private val attachments = object : AttachmentManager {
        override fun scheduleUpload(localAttachment: LocalAttachment, overwrite: Boolean) {}
    }
    private lateinit var store: PreferenceStore
    /**
     * The signed-in user's id matches the UserInfoProvider built in setUp, so the repository and
     * the stored selection refer to the same user.
     */
    private val authState = AuthStateHolder().apply { currentUser = AppUser2("u1", "Ann") }

    @Before
    fun setUp() {
        // clear() is called on the shared instance at the start of each test, and lazyDb hands
        // that same instance to every component.
        firebase = FirebaseDatabase.getInstance().apply { clear() }
        val lazyDb = Lazy { firebase }
        val user = object : UserInfoProvider {
            override val userId = "u1"
            override val userName = "Ann"
            override val userEmail = "ann@example.com"
        }
        // allowMainThreadQueries lets the repository's Room calls run on the test thread.
        room = Room.inMemoryDatabaseBuilder(context, RoomDatabaseImpl::class.java).allowMainThreadQueries().build()
        permissions = PermissionRepository(PermissionNodeMapper(UserVehicleBaseDao())).apply {
            firebaseDatabaseLazy = lazyDb; appUserProvider = authState
        }
        vehicles = VehicleRepository(
            VehicleNodeMapper(LazyFirebaseDatabaseHolder(lazyDb), user, PermissionNodeMapper(UserVehicleBaseDao())),
            authState, permissions, UserVehicleRepository(UserVehicleBaseDao()).apply { firebaseDatabaseLazy = lazyDb },
            attachments, room, context
        ).apply { firebaseDatabaseLazy = lazyDb }
        store = PreferenceStore(context, Gson(),
            RxSharedPreferences.create(context.getSharedPreferences("prefs", Context.MODE_PRIVATE)), MotoPackageInfo(context))
    }

    @After
    fun tearDown() = room.close()

    private fun presenter() = VehiclePresenter(store, vehicles, permissions, authState, attachments)

    @Test
    fun selectedVehicleComesBackFromTheRepositoryAtTheNextStart() {
        val van = Vehicle().apply { id = "v2"; name = "Van" }
        vehicles.saveTask(Vehicle().apply { id = "v1"; name = "Car" })
        vehicles.saveTask(van)

        presenter().selectVehicle(van)

        // A new presenter, so the expected vehicle can only reach it through the shared store and
        // repositories.
        val next = presenter()
        next.onEnterForeground()
        // The timeout makes the test fail after five seconds instead of blocking forever if the
        // stream never emits.
        val selected = next.vehicleIdStream.timeout(5, TimeUnit.SECONDS).blockingFirst()
        assertEquals("Van", selected.name)
    }
}
