/*
 * Applies UI effects to a MotoMainActivity, chosen by an integer action code fixed at
 * construction. Each code casts the single argument to the type that branch expects, so a
 * mismatched argument throws ClassCastException.
 */
package app.navigation

import android.view.WindowManager
import android.widget.Toast
import app.fuel.ActivityNavigator
import tripreport.DownloadFileRequest
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.main.MotoMainActivity
import pl.taltaza.motolog.app.ui.stat.StatTab
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class MainActivityAction(val activity: MotoMainActivity, val action: Int) :
    (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val source = activity;

        when (action) {
            0 -> {
                val v = p1 as Vehicle
                // Code 0 opens the stats screen of the vehicle directly on its reminders tab.
                source.navigationHelper.get().openStats(source, v, StatTab.REMINDERS.id)
            }

            1 -> {
            val isVerified = p1 as Boolean
            // When the account is not verified and a user is signed in, the verification email is
            // sent again. With no signed-in user, nothing is sent and no toast appears.
            if (isVerified)
                Toast.makeText(source,source.getString(R.string.message_account_created), Toast.LENGTH_SHORT).show()
            else FirebaseAuth.getInstance().currentUser?.let {
                it.sendEmailVerification()
                Toast.makeText(source,source.getString(R.string.message_account_session), Toast.LENGTH_SHORT).show()
            }
        }

            2 -> {
            // Toggles the import_bill item; binding.second must be a BottomNavigationView.
            val showAdd = p1 as Boolean
            (source.binding.second as BottomNavigationView).menu.findItem(R.id.navigation_dashboard).setVisible(showAdd);

        }

            3 -> {
            val running = p1 as Boolean

            // Code 3 keeps the screen awake only while the flag is true; false clears the flag
            // again.
            if (running) {
                source.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                source.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }

            4 -> {
            val file = p1 as DownloadFileRequest
            // Code 4 starts document creation with the request's MIME type and file name.
            ActivityNavigator.createDocument(source, file.mimeType, file.fileName)
        }

            else -> { val message = p1 as String
            // Every code above 4, and any negative code, treats the argument as the text of a
            // short toast.
            Toast.makeText(source, message, Toast.LENGTH_SHORT).show()
        }
        }
    }
}
