/*
 * One Robolectric test of the exit dialog on the fill form. It saves and selects a vehicle.
 * changedFillForm then opens the form as the fill shortcut does and types a quantity, and
 * backAndAnswer presses back and taps one of the dialog's buttons. Each form's ActivityController
 * goes into controllers, so a finished form can be destroyed before the next one opens.
 * FillRepository is read for the vehicle's id to see whether anything was saved.
 */
package pl.taltaza.motolog.app.ui.common

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.dal.fill.FillRepository
import app.stats.VehiclePresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.taltaza.motolog.app.AppStartRule
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.ConfirmDialogFragment
import pl.taltaza.motolog.app.ui.fill.edit.FillEditActivity
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import vehicle.VehicleRepository

/**
 * Back on a changed form asks "Exit without saving?" (BaseModelFragment's exit dialog); its answers reach the
 * form's presenter through ExitDialogResultHandler: Cancel stays, No saves, Yes leaves without saving.
 */
@RunWith(RobolectricTestRunner::class)
class ExitDialogTest {
    @get:Rule
    val start = AppStartRule(signedIn = true)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls check for up to 30 s, idling the main looper and sleeping 20 ms between tries. It
     * returns quietly on timeout, so the caller's assertions report the failure.
     */
    private fun waitFor(check: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < until) { idle(); Thread.sleep(20) }
    }

    /**
     * A getter, so the repository comes from the account component current at each read.
     */
    private val fills get() = start.app.currentAccountComponent().get(FillRepository::class.java) as FillRepository

    private val controllers = mutableListOf<org.robolectric.android.controller.ActivityController<FillEditActivity>>()

    /** The fill form as the app's fill shortcut opens it, with a quantity typed. */
    private fun changedFillForm(): FillEditActivity {
        // The main activity gets the shortcut's action and is expected to start the fill form;
        // nextStartedActivity takes that intent.
        val main = Robolectric.buildActivity(MotoMainActivity::class.java, Intent("pl.sampledev.motolog.shortcut_fill")).setup().get()
        val form = Robolectric.buildActivity(FillEditActivity::class.java, shadowOf(main).nextStartedActivity).setup().also { controllers += it }.get()
        val recycler = form.findViewById<RecyclerView>(R.id.recycler)!!
        // Measuring and laying out the list by hand each round makes it bind its rows. The 4000 px
        // height leaves room for all of them, and the wait ends once the quantity field exists.
        waitFor { recycler.measure(0, 0); recycler.layout(0, 0, 480, 4000); form.findViewById<EditText>(R.id.fill_edit_quantity) != null }
        // The typed quantity marks the form as changed, which is what brings up the dialog on
        // back.
        form.findViewById<EditText>(R.id.fill_edit_quantity)!!.setText("25")
        idle()
        return form
    }

    /** Presses back and answers the dialog it asks with [button]. */
    private fun backAndAnswer(form: FillEditActivity, button: Int) {
        form.onBackPressed()
        idle()
        // The cast fails the test if back did not show a dialog under this tag.
        val dialog = form.supportFragmentManager.findFragmentByTag("EXIT_BACK_DIALOG_TAG") as ConfirmDialogFragment
        // The TITLE argument shows that this is the exit question and not another confirm dialog.
        assertEquals(start.app.getString(R.string.exit_without_saving_question), dialog.requireArguments().getString("TITLE"))
        (dialog.dialog as AlertDialog).getButton(button).performClick()
        idle()
    }

    @Test
    fun theExitDialogsAnswersStayLeaveOrSave() {
        val vehicle = Vehicle().apply { name = "Car" }
        (start.app.currentAccountComponent().get(VehicleRepository::class.java) as VehicleRepository).saveTask(vehicle)
        (start.app.currentAccountComponent().get(VehiclePresenter::class.java) as VehiclePresenter).selectVehicle(vehicle)
        idle()

        val form = changedFillForm()
        // Neutral: the form stays open.
        backAndAnswer(form, DialogInterface.BUTTON_NEUTRAL)
        assertFalse(form.isFinishing)
        // Positive: the form closes and, as the next line checks, nothing is stored.
        backAndAnswer(form, DialogInterface.BUTTON_POSITIVE)
        assertTrue(form.isFinishing)
        assertTrue(fills.observeItems(vehicle.id).blockingFirst().isEmpty())
        controllers.single().pause().stop().destroy() // a finished screen is destroyed, as on a device

        val other = changedFillForm()
        // Negative: the form saves and closes; the wait ends only when both have happened.
        backAndAnswer(other, DialogInterface.BUTTON_NEGATIVE)
        waitFor { other.isFinishing && fills.observeItems(vehicle.id).blockingFirst().isNotEmpty() }
        // The stored fill holds the 25 typed in changedFillForm.
        assertEquals(25.0, fills.observeItems(vehicle.id).blockingFirst().single().fuelEntries.single().quantity, 0.001)
        assertTrue(other.isFinishing)
    }
}
