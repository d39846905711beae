/*
 * Shows ConfirmDialogFragment in a bare FragmentActivity with a title, a positive label and a
 * payload bundle, then taps the positive button. It checks that the payload reaches only the relay
 * for the tag the dialog was shown under, and that the dialog is gone.
 */
package pl.taltaza.motolog.app.ui.common.exitwithoutsaving

import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The confirm dialog's button sends its payload, tagged with the dialog's tag, to the matching relay. */
@RunWith(RobolectricTestRunner::class)
class ConfirmDialogFragmentTest {

    @Test
    fun positiveButtonSendsThePayloadToItsTag() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // An AppCompat theme, which the appcompat AlertDialog needs in order to build.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val relays = ResultRelays()
        val dialog = ConfirmDialogFragment().apply {
            arguments = Bundle().apply {
                putString("TITLE", "Leave?")
                putString("POSITIVE_BUTTON", "")
                putBundle("PAYLOAD", Bundle().apply { putString("id", "t1") })
            }
            resultRelays = relays
        }
        val received = relays.positiveResultsFor("exit").test()
        // A second subscription on another tag, which must stay empty.
        val otherTag = relays.positiveResultsFor("other").test()

        dialog.show(activity.supportFragmentManager, "exit")
        ShadowLooper.idleMainLooper()
        val button = (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(activity.getString(android.R.string.yes), button.text.toString())
        button.performClick()
        ShadowLooper.idleMainLooper()

        // The payload bundle is passed on as the emitted value, checked here by its id entry.
        assertEquals("t1", (received.values().single() as Bundle).getString("id"))
        otherTag.assertNoValues()
        // Tapping the button also dismisses the dialog.
        assertFalse(dialog.isAdded)
    }
}
