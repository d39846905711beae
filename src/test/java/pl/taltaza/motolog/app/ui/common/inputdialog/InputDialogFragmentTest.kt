/*
 * Shows InputDialogFragment with a text input type, an initial value and a title, replaces the
 * text and taps OK. It then checks that InputRepository emitted the new text under the tag the
 * dialog was shown with, and that the dialog was dismissed.
 */
package pl.taltaza.motolog.app.ui.common.inputdialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.fuel.UnitFormatter
import pl.taltaza.motolog.app.ui.common.injectDataStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The text typed into the input dialog reaches the screen that asked for it, under the dialog's tag. */
@RunWith(RobolectricTestRunner::class)
class InputDialogFragmentTest {

    @Test
    fun okSendsTheTypedTextUnderTheDialogTag() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The appcompat AlertDialog needs an AppCompat theme.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val inputs = InputRepository()
        val dialog = InputDialogFragment().apply {
            arguments = Bundle().apply {
                putInt("INPUT_TYPE", InputType.TYPE_CLASS_TEXT)
                putString("INITIAL_VALUE", "Car")
                putString("TITLE", "Name")
            }
            repository = inputs
        }
        // The dialog also needs its UnitFormatter set before it is shown.
        injectDataStore(dialog, UnitFormatter())
        // Subscribed before show, so no emission is missed.
        val names = inputs.entriesByTag("vehicle_name").test()

        dialog.show(activity.supportFragmentManager, "vehicle_name")
        ShadowLooper.idleMainLooper()
        // The initial value is what the input shows first.
        assertEquals("Car", dialog.input.text.toString())
        dialog.input.setText("Van")
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        names.assertValue("Van")
        assertFalse(dialog.isAdded)
    }
}
