/*
 * Creates a phone-number account and an owner account, stores a vehicle, then opens the vehicle's
 * WhoHasAccessActivity from its timeline card's access icon. There it adds a person by typing the
 * number into the add dialog and checks the role text listed right after the number. Navigation
 * and waiting go through the shared TripScreens helper.
 */
package pl.taltaza.motolog.app.ui.whohasaccess.activity

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.collaborators.PermissionDialogFragment
import app.detail.VehicleCardHolder
import app.report.trip.TripScreens
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository
import java.util.UUID

/** The timeline's vehicle card → who has access → add: a phone number typed by hand gives that person access. */
@RunWith(RobolectricTestRunner::class)
class SharingByPhoneTest {
    @get:Rule val start = AppStartRule()

    private val screens = TripScreens(start)

    @Test
    fun aTypedPhoneNumberGivesAccess() {
        // The same string is typed into the dialog and then looked up among the screen's texts, so
        // it must match character for character.
        val phone = "+48 601 234 567"
        // The tasks returned by both auth calls are not awaited here.
        FirebaseAuth.getInstance().signInWithCredential(PhoneAuthProvider.getCredential("local-verification:$phone", "123456"))
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("owner-${UUID.randomUUID()}@example.com", "secret-1")
        (start.app.currentAccountComponent().get(VehicleRepository::class.java) as VehicleRepository).saveTask(Vehicle().apply { name = "Shared car" })
        val main = screens.launcher()
        // card() searches the attached holders of shown lists for the card named Shared car; null
        // until the timeline binds it.
        fun card() = screens.views(main.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }
            .flatMap { list -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) } }
            .filterIsInstance<VehicleCardHolder>().firstOrNull { it.itemView.findViewById<TextView>(R.id.vehicle_card_name)!!.text == "Shared car" }
        screens.waitFor { card() != null }
        card()!!.itemView.findViewById<View>(R.id.vehicle_card_access)!!.performClick()
        val access = screens.next(main, WhoHasAccessActivity::class.java)

        access.findViewById<View>(2131362320)!!.performClick()
        var dialog: PermissionDialogFragment? = null
        // Polled until the fragment exists and its Dialog is showing, so its binding is ready for
        // input.
        screens.waitFor { dialog = access.supportFragmentManager.findFragmentByTag("ADD_PEOPLE_DIALOG_FRAGMENT_TAG") as PermissionDialogFragment?; dialog?.dialog?.isShowing == true }
        // The address field also accepts a phone number.
        dialog!!.binding.emailEntryView.setText(phone)
        dialog!!.binding.permissionRadioGroup.check(2131361873)
        (dialog!!.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        screens.waitFor { phone in screens.texts(access) }
        val rows = screens.texts(access)
        // The role is read as the text that directly follows the number in the screen's
        // depth-first text order.
        assertEquals(start.app.getString(2131951733), rows[rows.indexOf(phone) + 1])
    }
}
