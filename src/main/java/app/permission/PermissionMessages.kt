package app.permission

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import pl.taltaza.motolog.app.R

/** The message of an action the user's permission on the vehicle refuses. */
object PermissionMessages {

    /** Shown on the main thread: the permission check answers on a background one. */
    fun showDenied(context: Context) {
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, R.string.permission_dialog_no_access, Toast.LENGTH_SHORT).show() }
    }
}
