/*
 * Checks vehicle sharing both against the permission endpoint and on the who-has-access screen.
 * Each test creates accounts with random addresses and saves the vehicle so its owner gets an
 * entry. It then changes access either directly through share(), which posts a PermissionDto
 * through the PermissionViewModel's endpoint, or through the screen's dialogs. rows() and screen()
 * each build a fresh WhoHasAccessActivity for the vehicle and wait until the expected number of
 * test addresses is listed. A person's role is read as the text right after their address.
 */
package pl.taltaza.motolog.app.ui.whohasaccess.activity

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.collaborators.PermissionDialogFragment
import com.google.firebase.database.FirebaseDatabase
import pl.taltaza.android.arch.ui.common.MessageDialog
import pl.taltaza.motolog.app.ui.billing.MotoBillingActivity
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowToast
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

    /**
     * Random suffixes keep the test accounts' addresses distinct from each other and between runs.
     */
    private val friend = "friend-${UUID.randomUUID()}@example.com"
    private val owner = "owner-${UUID.randomUUID()}@example.com"
    /**
     * One vehicle per test instance; its id goes into the screen's EXTRA_MODEL_ID and into every
     * permission call.
     */
    private val vehicle = Vehicle().apply { name = "Car" }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Unlike the other tests' waitFor, this one asserts the check at the end, so a timeout fails
     * right here.
     */
    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
        assertTrue(check())
    }

    /**
     * Collects TextView texts depth-first; a TextView's own children are not searched, and other
     * leaf views give nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun viewModel() = (start.app.currentAccountComponent() as Graph).get(PermissionViewModel::class.java) as PermissionViewModel

    /** The rows of a freshly opened who-has-access screen: each person's contact and role. */
    private fun rows(expected: Int, until: (List<String>) -> Boolean = { true }): List<String> {
        // Each call opens a new screen, so its listing reflects the store as it is now; [expected]
        // counts texts with the test addresses' domain, one per listed person, and [until] adds a
        // further condition on all the texts.
        val intent = Intent(start.app, WhoHasAccessActivity::class.java).putExtra("EXTRA_MODEL_ID", vehicle.id)
        val activity = Robolectric.buildActivity(WhoHasAccessActivity::class.java, intent).setup().get()
        // the stored change may land after the screen first lists the rows
        waitFor { texts(activity.window.decorView).let { all -> all.count { it.endsWith("@example.com") } == expected && until(all) } }
        return texts(activity.window.decorView)
    }

    /** Opens the screen and waits for its rows. */
    private fun screen(expected: Int): WhoHasAccessActivity {
        // Same opening as rows(), but the activity is returned for taps, and only the count is
        // awaited.
        val intent = Intent(start.app, WhoHasAccessActivity::class.java).putExtra("EXTRA_MODEL_ID", vehicle.id)
        val activity = Robolectric.buildActivity(WhoHasAccessActivity::class.java, intent).setup().get()
        waitFor { texts(activity.window.decorView).count { it.endsWith("@example.com") } == expected }
        return activity
    }

    /** The sharing dialog the screen shows, once shown. */
    private fun dialog(activity: WhoHasAccessActivity): PermissionDialogFragment {
        // Waits until the fragment under the add-people tag is added and its Dialog is showing;
        // the edit dialog from tapRow comes under the same tag.
        waitFor { (activity.supportFragmentManager.findFragmentByTag("ADD_PEOPLE_DIALOG_FRAGMENT_TAG") as PermissionDialogFragment?)?.dialog?.isShowing == true }
        return activity.supportFragmentManager.findFragmentByTag("ADD_PEOPLE_DIALOG_FRAGMENT_TAG") as PermissionDialogFragment
    }

    /** A tap on the person's row (its edit dialog). */
    private fun tapRow(activity: WhoHasAccessActivity, who: String) {
        // Each child of this container is one person's row; single() fails unless exactly one row
        // contains [who].
        val list = activity.findViewById<ViewGroup>(2131362985)!!
        (0 until list.childCount).map { list.getChildAt(it) }.single { who in texts(it) }.performClick()
    }

    private fun confirm(fragment: PermissionDialogFragment) {
        (fragment.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Lets the click's work on the main looper run before the caller checks anything.
        idle()
    }

    private fun share(userId: String, displayId: String, permission: Permission) {
        // displayId carries the address and permissions come from the Permission flags; an empty
        // userId is what the dialog sends for a new person.
        val dto = PermissionDto().apply {
            vehicleId = vehicle.id; this.userId = userId; this.displayId = displayId; permissions = permission.permissions
        }
        // blockingFirst waits for the endpoint's first answer, so the change is stored before the
        // test goes on.
        viewModel().permissionEndpoint.addPermission(vehicle.id, dto).blockingFirst()
    }

    /** A new vehicle gives its owner full access (stored with the vehicle in the background). */
    private fun saveVehicle() {
        // built before the save's background work resolves the same types (the graph's scope measuring is not thread-safe)
        val endpoint = viewModel().permissionEndpoint
        (start.app.currentAccountComponent().get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        // Polls until the endpoint lists the owner's entry, which the save adds in the background.
        waitFor { endpoint.getPermissions(vehicle.id).blockingFirst().isNotEmpty() }
    }

    @Test
    fun accessGivenByEmailIsListedWithItsRoleChangedAndTaken() {
        // createUserWithEmailAndPassword also signs in the new account, so creating the owner last
        // leaves the owner signed in for the save.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(friend, "secret-1")
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(owner, "secret-1")
        saveVehicle()
        val ownerRows = rows(1)
        // The owner's row shows the owner's address and a role string.
        assertTrue(ownerRows.contains(owner) && ownerRows.contains(start.app.getString(2131951649)))

        // the dialog's request for a new person: no user id yet, the typed address, read and write
        share("", friend, Permission(vehicle.id, "", true, true, false, false))
        val shared = rows(2)
        // Read and write access shows the role string expected right after the friend's address.
        assertEquals(start.app.getString(2131951731), shared[shared.indexOf(friend) + 1])

        // The stored entry for the friend's address now carries a user id, which is used to update
        // the same entry.
        val friendId = viewModel().permissionEndpoint.getPermissions(vehicle.id).blockingFirst().single { it.displayId == friend }.userId
        // Only the first flag is set; the role shown may change after the first listing, hence the
        // until condition below.
        share(friendId, friend, Permission(vehicle.id, friendId, true, false, false, false))
        val changed = rows(2) { it.getOrNull(it.indexOf(friend) + 1) == start.app.getString(2131951733) }
        assertEquals(start.app.getString(2131951733), changed[changed.indexOf(friend) + 1])

        // All four flags false takes the access away, so only the owner's address is counted.
        share(friendId, friend, Permission(vehicle.id, friendId, false, false, false, false))
        assertTrue(friend !in rows(1))
    }

    @Test
    fun onlyAUserWhoManagesTheVehicleGivesAccessAndOnlyToAKnownUser() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(owner, "secret-1")
        saveVehicle()
        val endpoint = viewModel().permissionEndpoint
        val unknown = PermissionDto().apply { vehicleId = vehicle.id; userId = ""; displayId = "nobody@example.com"; permissions = Permission(vehicle.id, "", true, false, false, false).permissions }
        // An address with no account is refused with an error mentioning no user.
        endpoint.addPermission(vehicle.id, unknown).test().assertError { it.message!!.contains("No user") }

        FirebaseAuth.getInstance().createUserWithEmailAndPassword(friend, "secret-1")
        // Creating the friend signs in the friend, who does not manage this vehicle, so the
        // friend's request is refused.
        val byFriend = PermissionDto().apply { vehicleId = vehicle.id; userId = ""; displayId = friend; permissions = Permission(vehicle.id, "", true, true, true, false).permissions }
        endpoint.addPermission(vehicle.id, byFriend).test().assertError { it.message!!.contains("manages") }
        // Neither refusal stored anything; only the owner's entry remains.
        assertEquals(1, endpoint.getPermissions(vehicle.id).blockingFirst().size)
    }

    @Test
    fun theAddButtonsDialogGivesAccessByEmailWithTheRolePicked() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(friend, "secret-1")
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(owner, "secret-1")
        saveVehicle()
        val activity = screen(1)
        activity.findViewById<View>(2131362320)!!.performClick()
        val fragment = dialog(activity)
        // a new person: the address is typed, there is no licence to share and no "no access" choice yet
        assertTrue(fragment.binding.emailEntryView.isEnabled)
        assertEquals(View.GONE, fragment.binding.assignLicenseCheckBox.visibility)
        assertEquals(View.GONE, fragment.binding.noPermissionRadioButton.visibility)
        // The friend's address is typed and a role button checked before confirming.
        fragment.binding.emailEntryView.setText(friend)
        fragment.binding.permissionRadioGroup.check(2131361873)
        confirm(fragment)

        waitFor { friend in texts(activity.window.decorView) }
        val rows = texts(activity.window.decorView)
        assertEquals(start.app.getString(2131951733), rows[rows.indexOf(friend) + 1])
        // The dialog is gone once access is given.
        assertFalse(fragment.isAdded)
    }

    @Test
    fun aTapOnAPersonsRowChangesTheirRoleAndTakesTheirAccess() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(friend, "secret-1")
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(owner, "secret-1")
        saveVehicle()
        share("", friend, Permission(vehicle.id, "", true, true, false, false))
        val activity = screen(2)

        // Tapping an existing person's row opens the same dialog, this time for editing.
        tapRow(activity, friend)
        val edit = dialog(activity)
        // a known person: the address is fixed and the dialog starts on their role
        assertFalse(edit.binding.emailEntryView.isEnabled)
        assertEquals(friend, edit.binding.emailEntryView.text.toString())
        assertEquals(2131361869, edit.binding.permissionRadioGroup.checkedRadioButtonId)
        // Checking another role and confirming must change the role listed after the friend's
        // address.
        edit.binding.permissionRadioGroup.check(2131361873)
        confirm(edit)
        waitFor { texts(activity.window.decorView).let { it[it.indexOf(friend) + 1] == start.app.getString(2131951733) } }

        tapRow(activity, friend)
        val remove = dialog(activity)
        // Checking this button and confirming takes the friend's access, so the row disappears.
        remove.binding.permissionRadioGroup.check(2131361871)
        confirm(remove)
        waitFor { friend !in texts(activity.window.decorView) }
    }

    @Test
    fun anAddressThatIsNeitherEmailNorPhoneIsRefusedAndTheDialogStays() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(owner, "secret-1")
        saveVehicle()
        val activity = screen(1)
        activity.findViewById<View>(2131362320)!!.performClick()
        val fragment = dialog(activity)
        fragment.binding.emailEntryView.setText("not an address")
        // Confirming text that is neither an address nor a phone number shows a toast and keeps
        // the dialog open.
        confirm(fragment)

        assertEquals(start.app.getString(2131951664), ShadowToast.getTextOfLatestToast())
        assertTrue(fragment.dialog!!.isShowing)
        // Nothing was stored: the owner's entry is still the only one.
        assertEquals(1, viewModel().permissionEndpoint.getPermissions(vehicle.id).blockingFirst().size)
    }

    @Test
    fun theOwnersEntryOpensWithItsRoleControlsLocked() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(owner, "secret-1")
        saveVehicle()
        val activity = screen(1)
        tapRow(activity, owner)
        val fragment = dialog(activity)
        val group = fragment.binding.permissionRadioGroup
        // For the owner's entry, every radio button and the hide-reports box are disabled.
        assertTrue((0 until group.childCount).none { group.getChildAt(it).isEnabled })
        assertFalse(fragment.binding.hideReportsCheckBox.isEnabled)
        assertEquals(2131361870, group.checkedRadioButtonId)
    }

    @Test
    fun aPersonPastThePlansLimitIsRefusedWithTheLimitAndItsUpgradeOpensTheSubscription() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(friend, "secret-1")
        val second = "second-${UUID.randomUUID()}@example.com"
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(second, "secret-1")
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(owner, "secret-1")
        saveVehicle()
        // the owner's plan allows one collaborator, who already has access
        FirebaseDatabase.getInstance().getReference("user_role/${FirebaseAuth.getInstance().currentUser!!.uid}/maxCollaborators").setValue(1L)
        share("", friend, Permission(vehicle.id, "", true, true, false, false))
        val activity = screen(2)

        // the sharing onboarding shows first, until the user asks not to see it again
        waitFor { (activity.supportFragmentManager.findFragmentByTag("INFO_DIALOG_FRAGMENT_TAG") as MessageDialog?)?.dialog?.isShowing == true }
        val onboarding = activity.supportFragmentManager.findFragmentByTag("INFO_DIALOG_FRAGMENT_TAG") as MessageDialog
        assertEquals(activity.getString(pl.taltaza.motolog.app.R.string.user_list_onboarding_dialog_title), onboarding.title)
        (onboarding.dialog as AlertDialog).getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        idle()

        activity.findViewById<View>(2131362320)!!.performClick()
        val fragment = dialog(activity)
        fragment.binding.emailEntryView.setText(second)
        confirm(fragment)

        waitFor { activity.supportFragmentManager.findFragmentByTag("MAX_COLLABORATORS_REACHED_DIALOG_FRAGMENT_TAG") != null }
        val limit = (activity.supportFragmentManager.findFragmentByTag("MAX_COLLABORATORS_REACHED_DIALOG_FRAGMENT_TAG") as androidx.fragment.app.DialogFragment).dialog as AlertDialog
        // The limit message is formatted with 1L, the value written to the role record.
        assertTrue(texts(limit.window!!.decorView).any { it == String.format(activity.getString(pl.taltaza.motolog.app.R.string.max_collaborators_reached_dialog_message), 1L) })
        // Still two entries: the second person was not added.
        assertEquals(2, viewModel().permissionEndpoint.getPermissions(vehicle.id).blockingFirst().size)
        // The negative button starts MotoBillingActivity, checked through the started intent.
        limit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(MotoBillingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // the onboarding stays away once asked
        val again = screen(2)
        idle()
        assertEquals(null, again.supportFragmentManager.findFragmentByTag("INFO_DIALOG_FRAGMENT_TAG"))
    }

    /** The address book's answer to a pick: the picked row's number. */
    class PickedContact : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) =
            MatrixCursor(arrayOf("data1")).apply { addRow(arrayOf(" 555 0100 ")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun aPhoneNumberPickedFromContactsFillsTheAddressWithoutSpaces() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(owner, "secret-1")
        saveVehicle()
        val activity = screen(1)
        activity.findViewById<View>(2131362320)!!.performClick()
        val fragment = dialog(activity)
        fragment.binding.contactsButton.performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        // The pick asks for phone entries through the phone_v2 directory MIME type.
        assertEquals("vnd.android.cursor.dir/phone_v2", pick.intent.type)

        // Registers PickedContact under the authority used in the result uri, so the dialog's
        // query reaches it.
        Robolectric.setupContentProvider(PickedContact::class.java, "picked.contact")
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://picked.contact/data/1")))
        idle()
        // Leading, trailing and inner spaces are all removed: " 555 0100 " becomes 5550100.
        assertEquals("5550100", fragment.binding.emailEntryView.text.toString())
    }
}
