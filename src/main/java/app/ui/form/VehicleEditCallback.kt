/*
 * Handles three kinds of values sent to the vehicle edit fragment, chosen by mode: 0 replaces the
 * adapter's rows, 1 opens the attachment viewer, and any other mode starts or ends the selection
 * action mode. Each branch casts p1 unchecked, so the caller must pass the type its mode expects.
 */
package app.ui.form

import android.content.Intent
import app.callbacks2.SubjectActionModeCallback
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.firebase.attachment.view.AttachmentViewActivity
import pl.taltaza.motolog.app.ui.vehicleedit.VehicleEditFragment
import app.recycler.ListItem
import pl.taltaza.motolog.common.dal.ModelWithId

class VehicleEditCallback(
    val fragment: VehicleEditFragment,
    val mode: Int
) : (Any) -> Any {

    override fun invoke(p1: Any): Any {
        when (mode) {
            0 -> {
                val modelWithId = p1 as List<ModelWithId>
                // The rows are cleared and refilled in place, and notifyDataSetChanged redraws
                // every row. The elements must also be ListItems, since the cast above is
                // unchecked.
                fragment.adapter.displayedItems.clear()
                fragment.adapter.displayedItems.addAll(modelWithId as List<ListItem>)
                fragment.adapter.notifyDataSetChanged()
            }
            1 -> {
                val item = p1 as Pair<String, List<String>>
                with(VehicleEditFragment) {
                    fragment.startActivity(Intent(fragment.activity, AttachmentViewActivity::class.java).apply {
                        putExtras(AttachmentViewActivity.createArgs(item.first, item.second))
                    })
                }
            }
            else -> {
                val invoke = p1 as Boolean
                with(VehicleEditFragment) {
                    if (invoke) {
                        // The null check stops a repeated true from starting a second action mode.
                        // The lambda given to the callback clears actionMode, so a later true can
                        // start a new one.
                        if (fragment.actionMode == null) {
                            fragment.actionMode = (fragment.activity as? BaseActivity)?.startSupportActionMode(
                                    SubjectActionModeCallback(
                                            fragment.adapter,
                                            fragment.presenter,
                                            { fragment.actionMode = null }
                                    )
                            )
                        }
                    } else {
                        // false finishes an open mode and does nothing when none is open.
                        fragment.actionMode?.finish()
                    }
                }
            }
        }
        return Unit
    }
}
