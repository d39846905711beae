/*
 * Checks that a message dialog created with a null title shows "Error" as its title and the given
 * text in the platform message view. It shows the dialog through the activity's fragment manager,
 * runs the main looper so the dialog is created, and then reads both values back.
 */
package pl.taltaza.motolog.app.ui.onboarding

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The sign-in screens report a refused entry in this dialog; without a title it reads "Error". */
@RunWith(RobolectricTestRunner::class)
class MessageDialogFragmentTest {

    @Test
    fun aMessageWithoutTitleIsShownUnderTheErrorLabel() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The fragment's dialog is cast to the AppCompat AlertDialog, and an AppCompat dialog
        // needs an AppCompat theme on its context.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat)

        MessageDialogFragment.newInstance("Account already exists with different sign in method (a@b.c)", null)
            .show(activity.supportFragmentManager, "SignInFragment")
        // Showing a dialog fragment commits a transaction, and the dialog exists only after the
        // queued main-thread work has run.
        shadowOf(Looper.getMainLooper()).idle()

        // The tag given to show() is the only handle on the fragment that the test keeps, so it
        // finds the fragment again by that tag.
        val fragment = activity.supportFragmentManager.findFragmentByTag("SignInFragment") as MessageDialogFragment
        val dialog = fragment.dialog as AlertDialog
        assertEquals("Error", fragment.title)
        assertEquals(
            "Account already exists with different sign in method (a@b.c)",
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        )
    }
}
