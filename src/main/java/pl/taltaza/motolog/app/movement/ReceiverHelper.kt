package pl.taltaza.motolog.app.movement

import android.content.Context
import app.bill.mapper.AppUtils

/** Whether the movement service may go to the foreground: its foreground type is location, so all location permissions are needed. */
object ReceiverHelper {
    fun check(context: Context): Boolean = AppUtils.hasAllLocationPermissions(context)
}
