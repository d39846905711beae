/*
 * Holds three callbacks for FillEditFragment, picked by kind. Kind 0 replaces the adapter's items.
 * Kind 1 opens AttachmentViewActivity. Any other kind starts or ends the selection action mode.
 * The fragment's actionMode field is shared with FillEditVoidAction kind 1, which is handed to the
 * callback and sets the field to null, so a later true can open a fresh mode.
 */
package app.fuel2

import android.content.Intent
import android.net.Uri
import app.callbacks2.SubjectActionModeCallback
import app.recycler.ListItem
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.firebase.attachment.view.AttachmentViewActivity
import pl.taltaza.motolog.app.ui.fill.edit.FillEditFragment

/**
 * The expected type of param depends on kind: 0 takes a List<ListItem>, 1 a Pair<String,
 * List of file paths>, anything else a Boolean. A mismatched value throws ClassCastException.
 */
class FillEditConsumer(private val target: FillEditFragment, private val kind: Int) :
        (Any?) -> Unit {

    override fun invoke(param: Any?) {
        when (kind) {
            0 ->
                with(target) {
                    @Suppress("UNCHECKED_CAST")
                    val items = param as List<ListItem>
                    adapter.setItems(items)
                }
            1 ->
                with(target) {
                    @Suppress("UNCHECKED_CAST")
                    val params = param as Pair<String, List<*>>
                    val i = Intent(activity, AttachmentViewActivity::class.java)
                    i.putExtras(
                            AttachmentViewActivity.createArgs(
                                    params.first, params.second.map { it.toString() }))
                    startActivity(i)
                }
            else ->
                with(target) {
                    val checked = param as Boolean

                    if (checked) {
                        // A repeated true while a mode is open is ignored, so two action modes
                        // never stack.
                        if (actionMode == null) {
                            // If the activity is not a BaseActivity, the safe cast gives null and
                            // actionMode stays null.
                            actionMode =
                                    (activity as? BaseActivity)?.startSupportActionMode(
                                            SubjectActionModeCallback(
                                                    adapter,
                                                    requirePresenter(),
                                                    FillEditVoidAction(this, 1)))
                        }
                    } else {
                        // A false with no open mode does nothing.
                        actionMode?.finish()
                    }
                }
        }
    }
}
