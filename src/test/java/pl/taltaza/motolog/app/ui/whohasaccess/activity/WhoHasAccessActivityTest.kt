package pl.taltaza.motolog.app.ui.whohasaccess.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.permission.PermissionViewModel
import com.google.firebase.auth.FirebaseAuth
import component.Graph
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.common.model.permission.Permission
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import pl.taltaza.motolog.common.network.permission.PermissionDto
import vehicle.VehicleRepository
import java.util.UUID

/** Sharing a vehicle: who has access, as the who-has-access screen lists it, after access is given, changed and taken. */
@RunWith(RobolectricTestRunner::class)
class WhoHasAccessActivityTest {
    @get:Rule val start = AppStartRule()

    private val friend = "friend-${UUID.randomUUID()}@example.com"
    private val owner = "owner-${UUID.randomUUID()}@example.com"
    private val vehicle = Vehicle().apply { name = "Car" }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
        assertTrue(check())
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun viewModel() = (start.app.currentAccountComponent() as Graph).get(PermissionViewModel::class.java) as PermissionViewModel

    /** The rows of a freshly opened who-has-access screen: each person's contact and role. */
    private fun rows(expected: Int): List<String> {
        val intent = Intent(start.app, WhoHasAccessActivity::class.java).putExtra("EXTRA_MODEL_ID", vehicle.id)
        val activity = Robolectric.buildActivity(WhoHasAccessActivity::class.java, intent).setup().get()
        waitFor { texts(activity.window.decorView).count { it.endsWith("@example.com") } == expected }
        return texts(activity.window.decorView)
    }

    private fun share(userId: String, displayId: String, permission: Permission) {
        val dto = PermissionDto().apply {
            vehicleId = vehicle.id; this.userId = userId; this.displayId = displayId; permissions = permission.permissions
        }
        viewModel().permissionEndpoint.addPermission(vehicle.id, dto).blockingFirst()
    }

    /** A new vehicle gives its owner full access (stored with the vehicle in the background). */
    private fun saveVehicle() {
        (start.app.currentAccountComponent().get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        waitFor { viewModel().permissionEndpoint.getPermissions(vehicle.id).blockingFirst().isNotEmpty() }
    }

    @Test
    fun accessGivenByEmailIsListedWithItsRoleChangedAndTaken() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(friend, "secret-1")
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(owner, "secret-1")
        saveVehicle()
        val ownerRows = rows(1)
        assertTrue(ownerRows.contains(owner) && ownerRows.contains(start.app.getString(2131951649)))

        // the dialog's request for a new person: no user id yet, the typed address, read and write
        share("", friend, Permission(vehicle.id, "", true, true, false, false))
        val shared = rows(2)
        assertEquals(start.app.getString(2131951731), shared[shared.indexOf(friend) + 1])

        val friendId = viewModel().permissionEndpoint.getPermissions(vehicle.id).blockingFirst().single { it.displayId == friend }.userId
        share(friendId, friend, Permission(vehicle.id, friendId, true, false, false, false))
        val changed = rows(2)
        assertEquals(start.app.getString(2131951733), changed[changed.indexOf(friend) + 1])

        share(friendId, friend, Permission(vehicle.id, friendId, false, false, false, false))
        assertTrue(friend !in rows(1))
    }

    @Test
    fun onlyAUserWhoManagesTheVehicleGivesAccessAndOnlyToAKnownUser() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(owner, "secret-1")
        saveVehicle()
        val endpoint = viewModel().permissionEndpoint
        val unknown = PermissionDto().apply { vehicleId = vehicle.id; userId = ""; displayId = "nobody@example.com"; permissions = Permission(vehicle.id, "", true, false, false, false).permissions }
        endpoint.addPermission(vehicle.id, unknown).test().assertError { it.message!!.contains("No user") }

        FirebaseAuth.getInstance().createUserWithEmailAndPassword(friend, "secret-1")
        val byFriend = PermissionDto().apply { vehicleId = vehicle.id; userId = ""; displayId = friend; permissions = Permission(vehicle.id, "", true, true, true, false).permissions }
        endpoint.addPermission(vehicle.id, byFriend).test().assertError { it.message!!.contains("manages") }
        assertEquals(1, endpoint.getPermissions(vehicle.id).blockingFirst().size)
    }
}
