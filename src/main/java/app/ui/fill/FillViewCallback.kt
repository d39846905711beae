/*
 * Runs one attachment UI action on FillDetailsFragment, chosen by kind. Kind 0 opens
 * AttachmentViewActivity with a String and a list of Strings from a Pair as extras. Any other kind
 * takes a Boolean that starts or finishes the support action mode.
 */
package app.ui.fill

import android.content.Intent
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.callbacks2.AttachmentActionModeCallback
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.firebase.attachment.view.AttachmentViewActivity
import pl.taltaza.motolog.app.ui.fill.view.FillDetailsFragment

class FillViewCallback(private val view : FillDetailsFragment,
                       private val kind : Int) : Function1<Any?, Any?> {
	override fun invoke(p0 : Any?) : Any? {
		val view = this.view
		when (kind) {
			0 -> {
				p0 as Pair<*, *>
				view.startActivity(Intent(
					view.activity, AttachmentViewActivity::class.java).apply {
					putExtras(AttachmentViewActivity.ExtrasBuilder.createArgs(p0.first as String,
					p0.second as List<String>))
				})
			}
			else -> {
				p0 as Boolean
				if (p0) {
					// Starts at most one action mode at a time; the lambda given to its callback
					// calls presenter.reload.
					if (view.actionMode == null) {
						view.actionMode = (view.activity as? BaseActivity)?.startSupportActionMode(
							AttachmentActionModeCallback(
								view.adapter, view.presenter, view.binding.coordinatorLayout as CoordinatorLayout
							) { view.presenter.reload() })
					}
				} else {
					view.actionMode?.finish()
				}
			}
		}
		return Unit
	}
}
