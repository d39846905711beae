/*
 * Exercises two updates of a signed-in user: a phone number changed through
 * ChangePhoneNumberActivity, and an e-mail flagged as verified. Both tests then check that the
 * same account keeps working. Navigation, waits and the launcher come from TripScreens bound to
 * the same rule. keepsWorkingUntilLogOut is the shared ending: it adds a fill and a bill from the
 * timeline, checks that both appear in a fresh launcher, then logs out through the account sheet.
 * The count of process-lifecycle observers is read before sign-in and compared after log out, so
 * each test must take it first.
 */
package pl.taltaza.motolog.app.ui.main

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.detail.BillDetailViewHolder
import app.detail.NoteListItem
import app.detail.NoteViewHolder
import app.detail.VehicleCardHolder
import app.report.trip.TripScreens
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import menu.UserViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.bill.edit.BillEditActivity
import pl.taltaza.motolog.app.ui.changephonenumber.ChangePhoneNumberActivity
import pl.taltaza.motolog.app.ui.fill.edit.FillEditActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/**
 * A signed-in user whose phone number changes (the account sheet's phone change) or whose e-mail is seen verified is
 * the same user: the fill and bill forms save onto the timeline, the app reopens on it, and log out stops the
 * account's services.
 */
@RunWith(RobolectricTestRunner::class)
class SameUserUpdateTest {
    /**
     * Has no signedIn argument; each test signs in its own way.
     */
    @get:Rule val start = AppStartRule()

    /**
     * Supplies views, waitFor, idle, launcher, next and pick, all bound to the same rule.
     */
    private val screens = TripScreens(start)
    private val auth get() = FirebaseAuth.getInstance()

    /** The account services running (MotoApplication adds them to the process lifecycle at sign-in). */
    private val services get() = (ProcessLifecycleOwner.get().lifecycle as androidx.lifecycle.LifecycleRegistry).observerCount

    /**
     * Holders of the rows laid out in every shown list.
     */
    private fun holders(main: MotoMainActivity): List<RecyclerView.ViewHolder> =
        screens.views(main.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }
            .flatMap { list -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) } }

    /** The launcher, once its timeline shows the vehicle card. */
    private fun timeline(): MotoMainActivity {
        val main = screens.launcher()
        // screens.waitFor returns whether the check passed, so a timeout fails here.
        assertTrue(screens.waitFor { holders(main).any { it is VehicleCardHolder } })
        return main
    }

    /** More → the account row → its sheet's row titled [title]; gives the name the account row showed. */
    private fun accountSheetRow(main: MotoMainActivity, title: String): String {
        main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.navigation_view)!!.selectedItemId = R.id.navigation_more
        screens.waitFor {
            screens.views(main.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }
                .forEach { list -> list.adapter?.let { if (it.itemCount > 0) list.scrollToPosition(it.itemCount - 1) } }
            holders(main).any { it is UserViewHolder }
        }
        val row = holders(main).filterIsInstance<UserViewHolder>().first()
        // Read before the tap, so the returned name is what the row showed.
        val shown = (row.binding.second as TextView).text.toString()
        row.binding.container.performClick()
        var sheet: DialogFragment? = null
        screens.waitFor {
            // The sheet is a dialog fragment held in a child fragment manager of one of the
            // activity's fragments; the first one whose dialog is showing is taken.
            sheet = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<DialogFragment>().firstOrNull { it.dialog?.isShowing == true }
            sheet != null
        }
        // Taps the parent of the TextView titled title, which is the row rather than the label.
        screens.views(sheet!!.dialog!!.window!!.decorView).filterIsInstance<TextView>().first { it.text == title }
            .let { (it.parent as View).performClick() }
        screens.idle()
        return shown
    }

    /** The timeline's add button → [item] → its form, filled by [fill] and saved; the form closes. */
    private fun addFromTimeline(item: Int, form: Class<out androidx.fragment.app.FragmentActivity>, input: Int, fill: (android.app.Activity) -> Unit) {
        // Opens the launcher anew and waits for the vehicle card before using the add button.
        val main = timeline()
        main.findViewById<View>(R.id.add_fab_btn)!!.performClick()
        // Picks the menu entry by its label text.
        screens.pick(main, main.getString(item))
        val screen = screens.next(main, form)
        val rows = screens.views(screen.window.decorView).filterIsInstance<RecyclerView>().first()
        // Lays the form's list out in a 480 by 4000 box until the input field exists.
        assertTrue(screens.waitFor { rows.measure(0, 0); rows.layout(0, 0, 480, 4000); screen.findViewById<EditText>(input) != null })
        fill(screen)
        screens.idle()
        screen.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.action_save, 0)
        // Finishing after save is the only sign checked that the form saved.
        assertTrue(screens.waitFor { screen.isFinishing })
    }

    /**
     * A fill and a bill from the timeline's forms, both shown when the app is opened again; the account row shows the
     * user as [shownAs]; log out stops the services.
     */
    private fun keepsWorkingUntilLogOut(servicesBefore: Int, shownAs: String) {
        addFromTimeline(R.string.menu_section_fill_ups, FillEditActivity::class.java, R.id.fill_edit_quantity) {
            it.findViewById<EditText>(R.id.fill_edit_mileage)!!.setText("1500")
            it.findViewById<EditText>(R.id.fill_edit_quantity)!!.setText("30")
        }
        addFromTimeline(R.string.menu_section_bills, BillEditActivity::class.java, R.id.bill_edit_price) {
            it.findViewById<EditText>(R.id.bill_edit_price)!!.setText("20")
            it.findViewById<EditText>(R.id.bill_edit_note)!!.setText("new wipers")
        }

        // A new launcher instance, as when the app is opened again.
        val main = timeline()
        assertTrue(main.findViewById<View>(R.id.add_fab_btn)!!.isShown)
        val list = main.findViewById<RecyclerView>(R.id.timeline_recycler_view)!!
        // Scrolls to each position in turn and checks the rows laid out there, retrying through
        // waitFor until one matches.
        fun shown(check: (RecyclerView.ViewHolder) -> Boolean) = screens.waitFor {
            (0 until (list.adapter?.itemCount ?: 0)).any { position ->
                list.scrollToPosition(position); screens.idle()
                (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.any(check)
            }
        }
        // The fill is recognised by its 1500 mileage, and the bill by its note.
        assertTrue(shown { it is NoteViewHolder && (it.item as NoteListItem).detRec.fillDet.fillWithCalc.fill.mileage == 1500.0 })
        assertTrue(shown { it is BillDetailViewHolder && screens.views(it.itemView).any { v -> v is TextView && "new wipers" in v.text.toString() } })

        // Sign-in must have added observers beyond the count taken before it.
        assertTrue(services > servicesBefore)
        // Logs out through the sheet and checks that the account row showed the expected name.
        assertEquals(shownAs, accountSheetRow(main, main.getString(R.string.menu_section_logout)))
        assertEquals(null, auth.currentUser)
        // After log out, the observer count must be back at exactly its starting value.
        assertEquals(servicesBefore, services)
    }

    /**
     * Saves one vehicle into the current account's repository, so the timeline has a card to wait
     * for.
     */
    private fun storedVehicle() = (start.app.currentAccountComponent().get(VehicleRepository::class.java) as VehicleRepository)
        .saveTask(Vehicle().apply { name = "Car" })

    @Test
    fun aChangedPhoneNumberKeepsTheAccountWorking() {
        // Taken before any sign-in, so the later comparison covers everything sign-in added.
        val servicesBefore = services
        // Signs in by phone. When the code is sent, the callback signs in with that verification
        // id and a fixed code; a failure is rethrown.
        PhoneAuthProvider.verifyPhoneNumber(PhoneAuthOptions.newBuilder(auth).setPhoneNumber("+48501112233")
            .setCallbacks(object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                override fun onVerificationCompleted(credential: PhoneAuthCredential) {}
                override fun onVerificationFailed(e: FirebaseException) = throw e
                override fun onCodeSent(verificationId: String, token: PhoneAuthProvider.ForceResendingToken) {
                    auth.signInWithCredential(PhoneAuthProvider.getCredential(verificationId, "123456"))
                }
            }).build())
        screens.idle()
        storedVehicle()

        val main = timeline()
        // Opens the change-phone screen from the account sheet; the returned name is not needed
        // here.
        accountSheetRow(main, main.getString(R.string.change_phone_number))
        val change = screens.next(main, ChangePhoneNumberActivity::class.java)
        fun type(input: Int, button: Int, text: String) {
            change.findViewById<EditText>(input)!!.setText(text)
            change.findViewById<Button>(button)!!.performClick()
            screens.idle()
        }
        // Three steps in order: a code, then the new number, then a second code. Each step types,
        // taps its button and idles.
        type(R.id.phone_code_input, R.id.phone_code_button, "123456")
        type(R.id.phone_number_input, R.id.phone_number_button, "+48509998877")
        type(R.id.phone_code_input, R.id.phone_code_button, "654321")
        assertEquals(start.app.getString(R.string.change_phone_success, "+48509998877"), change.findViewById<TextView>(R.id.phone_result_text)!!.text.toString())
        change.findViewById<Button>(R.id.phone_result_button)!!.performClick()
        // After the result screen is closed, the app's current user must carry the new number.
        assertEquals("+48509998877", start.app.currentUser.phoneNumber)

        // The account row is then expected to show the new number.
        keepsWorkingUntilLogOut(servicesBefore, "+48509998877")
    }

    @Test
    fun aVerifiedEmailKeepsTheAccountWorking() {
        val servicesBefore = services
        // nanoTime makes the address unique on each run.
        val email = "verified-${System.nanoTime()}@example.com"
        auth.createUserWithEmailAndPassword(email, "secret1")
        storedVehicle()
        // the link of the verification mail followed while the app reloads the new user (MotoApplication.onUserUpdated)
        FirebaseUser::class.java.getDeclaredField("emailVerified").apply { isAccessible = true }.set(auth.currentUser, true)
        screens.idle()
        // The app's own user object must see the flag after the idle.
        assertTrue(start.app.currentUser.emailVerified)

        // The account row is expected to show the e-mail address.
        keepsWorkingUntilLogOut(servicesBefore, email)
    }
}
