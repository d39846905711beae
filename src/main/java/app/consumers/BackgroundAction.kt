/*
 * Runs one of three side effects chosen by the integer kind, reading its three untyped constructor
 * arguments with casts whose meaning depends on that kind. Kind 0 saves station details through a
 * presenter. Kind 1 applies an attachment selection and closes the action mode. Every other kind
 * starts the location service in the foreground. Each branch returns Unit, and an argument of the
 * wrong type fails with ClassCastException when invoked, not when constructed.
 */
package app.consumers

import android.content.Intent
import androidx.appcompat.view.ActionMode
import androidx.core.content.ContextCompat
import app.callbacks2.AttachmentActionModeCallback
import app.callbacks2.AttachmentActions
import app.tracking.ForegroundServiceStarter
import pl.taltaza.motolog.app.gps.LocationService
import pl.taltaza.motolog.common.model.gasstation.TorraTro

class BackgroundAction(
    private val firstArg: Any?,
    private val secondArg: Any?,
    private val thirdArg: Any?,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val presenter = firstArg as TorraTroPresenter
                val torraTro = secondArg as TorraTro
                val callback = thirdArg as H5.q_2

                presenter.torraTroPresenter.saveStationDetails(torraTro, callback)
                presenter.editEvents.d(torraTro.id)
                return Unit
            }
            1 -> {
                val presenter = (firstArg as AttachmentActionModeCallback).presenter as AttachmentActions
                val selection = secondArg as Set<String>
                val mode = thirdArg as ActionMode?

                presenter.setSelection(selection)

                // The selection is applied before the mode is finished, and a null mode only skips
                // the finish.
                mode?.finish()
                return Unit
            }

            else -> {
                // Argument order here differs from the other kinds: the starter is first, the
                // action second and the vehicle id third.
                val vehicleId = thirdArg as String
                val context = firstArg as ForegroundServiceStarter
                val action = secondArg as String

                val intent = Intent(context.context, LocationService::class.java).apply {
                    setAction(action)
                    putExtra("EXTRA_VEHICLE_ID", vehicleId)
                }
                // The intent targets LocationService with the given action and the vehicle id
                // under EXTRA_VEHICLE_ID, and is started through startForegroundService.
                ContextCompat.startForegroundService(context.context, intent)
                return Unit
            }


        }
    }
}
