package pl.taltaza.motolog.app.ui.permissionrequest

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import pl.taltaza.motolog.app.MotoApplication
import app.presenters.DriveWarningNotifier
import app.presenters.RecordWithValue

class PermissionRequestPresenterBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {

        // goAsync keeps the broadcast pending until finish() below. Without an exception, every
        // path reaches that call, including ones for other actions.
        val pendingResult = goAsync()

        if (intent.action == "pl.taltaza.motolog.app.ACTION_CANCEL") {

            // Pull request code from intent extra; only positive codes are handled
            val requestCode = intent.getIntExtra("EXTRA_REQUEST_CODE", Int.MIN_VALUE).takeIf { it > 0 }

            // A missing extra defaults to Int.MIN_VALUE, so absent, zero or negative codes are
            // ignored.
            if (requestCode != null) {
                (context.applicationContext as MotoApplication)

                    // Get DriveWarningNotifier instance
                    .getMotoAccountComponent().provider(DriveWarningNotifier::class.java).get()

                    // Cancel notification for the request code.
                    .also { it.cancelNotification(requestCode) }

                    // Publish a negative result for the request code.
                    .also { it.subject.onNext(RecordWithValue(requestCode, false)) }
            }
        }

        pendingResult.finish()
    }

    companion object
}
