/*
 * Runs one of nine fixed actions when invoked, picked by actionId, and casts receiver to the type
 * that action needs, so a receiver of another type makes invoke throw ClassCastException. Ids 0 to
 * 7 each have their own branch, and every other id, negative ones included, falls to the
 * VehicleEditFragment branch. Most branches return Unit, but id 3 returns whatever c_2 returns and
 * id 4 returns the receiver itself.
 */
package app.callbacks2

import app.auth2.AuthAwareApplication
import app.auth3.AnonymousConflictState
import purchase.PurchaseWorkScheduler
import app.ui.actions.OverviewFragment
import app.ui.vehicle.VehicleFragment
import pl.taltaza.motolog.app.ui.bill.edit.BillEditFragment
import pl.taltaza.motolog.app.ui.tripmode.edit.FunctionAdapter
import pl.taltaza.motolog.app.ui.vehicleedit.VehicleEditFragment
import pl.taltaza.motolog.common.model.gasstation.TorraTro

/**
 * Parameterless callback that runs one of several actions on [receiver], chosen by [actionId].
 */
class DispatchingAction(
    val receiver: Any?,
    val actionId: Int,
) : () -> Any {

    override fun invoke(): Any = when (actionId) {
        0 -> {
            val holder = receiver as AttachmentViewHolder
            holder.attachmentItemPresenter.deleteAttachment(holder.attachment.id())
            Unit
        }
        1 -> {
            val application = receiver as AuthAwareApplication
            // currentUser is read when the callback is invoked, so the user passed is whoever is
            // current at that moment.
            application.onPreUserChange(application.currentUser)
            Unit
        }
        2 -> {
            @Suppress("UNCHECKED_CAST")
            (receiver as (AnonymousConflictState) -> Unit)(AnonymousConflictState)
            Unit
        }
        3 -> {
            val ctx = (receiver as OverviewFragment).ctx
            // Falls back to the fragment's own context when applicationContext is null.
            val context = ctx.applicationContext ?: ctx
            com.google.android.play.core.review.c_2(com.google.android.play.core.review.g_2(context))
        }
        4 -> receiver as TorraTro
        5 -> {
            (receiver as BillEditFragment).actionMode = null
            Unit
        }
        6 -> {
            val paramsBuilder = com.android.billingclient.api.q_2(0)
            paramsBuilder.a = "subs"
            val params = F2.b(paramsBuilder)
            val scheduler = receiver as PurchaseWorkScheduler
            scheduler.billingClient.b(params, FunctionAdapter(scheduler, 20))
            Unit
        }
        7 -> {
            (receiver as VehicleFragment).actionMode = null
            Unit
        }
        else -> {
            (receiver as VehicleEditFragment).actionMode = null
            Unit
        }
    }
}
