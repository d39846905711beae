/*
 * Routes events from a BillFragment to UI work. One handler is built for each kind of event, and
 * its fixed actionType picks the branch that invoke runs for every value it gets. Each branch
 * casts the untyped value to the type it expects, so a value of the wrong type throws
 * ClassCastException.
 */
package app.billdetail

import pl.taltaza.motolog.app.R

import android.content.Intent
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.bill3.BillDetail
import app.callbacks2.AttachmentActionModeCallback
import app.changelog.showSnackbarWithResource
import com.google.android.material.snackbar.Snackbar
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.firebase.attachment.view.AttachmentViewActivity
import pl.taltaza.motolog.app.ui.bill.view.BillFragment

// Handles one kind of fragment event, chosen by actionType.
class BillActionHandler(
    val fragment: BillFragment,
    val actionType: Int
): Function1<Any?, Unit> {

    /**
     * actionType is a val, so a given instance always takes the same branch, whatever value
     * arrives.
     */
    override fun invoke(value: Any?) {
        when (actionType) {
            0 -> {
                val title = value as Int
                fragment.viewHost().toolbar()?.setTitle(title)
            }
            1 -> {
                value as List<*>
                fragment.navigationHelper.shareFiles(fragment.activity, value)
            }
            2 -> {
                Toast.makeText(fragment.activity, R.string.bill_deleted, Toast.LENGTH_SHORT).show()
            }
            3 -> {
                // Asks the user to confirm deletion. Tapping the snackbar action runs
                // BillViewAction in mode 0 with the tapped view. Nothing is shown when the
                // fragment has no context or the host has no coordinator layout.
                val action = BillViewAction(fragment, 0)
                val context = fragment.context
                if (context != null) {
                    val parent = fragment.viewHost().coordinatorLayout()
                    if (parent != null) {
                        val snackbar = Snackbar.make(parent, fragment.getString(R.string.confirm_delete), 0)
                            .setAction(R.string.delete) { view -> action(view) }
                        val view = snackbar.view
                        // The background uses the theme's colorPrimary, resolved against this
                        // context to a color resource id.
                        view.setBackgroundColor(ContextCompat.getColor(context, fragment.utils.resolveAttributeResourceId(R.attr.colorPrimary, context)))
                        snackbar.show()
                    }
                }
            }
            4 -> {
                // Returns early and shows nothing when the layout or context is missing. The error
                // snackbar's action is BillViewAction in mode 2.
                val parent = fragment.viewHost().coordinatorLayout() ?: return
                val context = fragment.context ?: return
                showSnackbarWithResource(context, R.string.error, R.string.bill_delete_error, parent, BillViewAction(fragment, 2))
            }
            5 -> {
                // Expects a Pair of a String and a List, which become the arguments for
                // AttachmentViewActivity.
                value as Pair<*, *>
                val intent = Intent(fragment.activity, AttachmentViewActivity::class.java)
                val b = value.second
                intent.putExtras(AttachmentViewActivity.Companion.createArgs(value.first as String, b as List<*>))
                fragment.startActivity(intent)
            }
            6 -> {
                val v = value as Boolean
                if (v) {
                    // The null check stops a second true from starting another action mode on top
                    // of the running one. A false finishes the stored mode, if there is one.
                    if (fragment.actionMode == null) {
                        val activity = fragment.activity as? BaseActivity
                        fragment.actionMode = activity?.startSupportActionMode(
                            AttachmentActionModeCallback(
                                fragment.attachmentViewModel(), fragment.attachmentAdapter(), fragment.viewHost().coordinatorLayout(), BillViewAction(fragment, 1)
                            )
                        )
                    }
                } else {
                    val m = fragment.actionMode
                    m?.finish()
                }
            }
            else -> {
                // Any actionType outside 0 to 6 lands here. It expects a BillDetail and opens the
                // edit screen for its vehicle and bill.
                value as BillDetail
                fragment.navigationHelper.openBillEdit(fragment.activity, value.vehicle, value.bill)
            }
        }
    }
}
