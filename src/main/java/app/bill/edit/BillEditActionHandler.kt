/*
 * Carries out one of five bill edit screen reactions, picked by the index fixed at construction,
 * on the untyped value it is given. The reactions are setting the title, handing a new item list
 * to the adapter, opening an attachment viewer, starting or ending the action mode, and scrolling
 * to the top. Each instance serves one index, so the caller must pass a value of the matching type
 * or the cast throws.
 */
package app.bill.edit

import android.content.Intent
import app.callbacks2.SubjectActionModeCallback
import app.recycler.ListItem
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.firebase.attachment.view.AttachmentViewActivity
import pl.taltaza.motolog.app.ui.bill.edit.BillEditFragment
import pl.taltaza.motolog.common.model.bill.BillItem

class BillEditActionHandler(private val fragment: BillEditFragment, private val index: Int) : Function1<Any, Any> {

    override fun invoke(p1: Any): Any {
        when (index) {
            0 -> {
                // True selects the edit title, and false selects the new-bill title.
                fragment.toolbarSetup.titleSubject.onNext(if (p1 as Boolean) fragment.getString(R.string.title_bill_edit) else fragment.getString(R.string.title_bill_new))
            }
            1 -> {
                val list = p1 as List<ListItem>
                fragment.adapter.setItems(list)
            }
            2 -> {
                (p1 as Pair<String, List<String>>).let {
                    val intent = Intent(fragment.activity, AttachmentViewActivity::class.java)
                    intent.putExtras(AttachmentViewActivity.createArgs(it.first, it.second))
                    fragment.startActivity(intent)
                }
            }
            3 -> {
                if (p1 as Boolean) {
                    // The null check stops a second start from stacking action modes. The
                    // callback's lambda clears the field when the mode ends, so a later true can
                    // start a new one.
                    if (fragment.actionMode == null)
                        fragment.actionMode = (fragment.activity as? BaseActivity)?.startSupportActionMode(
                                SubjectActionModeCallback(fragment.adapter, fragment.presenter, { fragment.actionMode = null })
                        )
                } else fragment.actionMode?.finish()
            }
            else -> {
                // Every index other than 0 to 3, including negative ones, ends up here.
                fragment.binding.recyclerView.smoothScrollToPosition(0)
            }
        }
        return Unit
    }
}
