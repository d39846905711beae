/*
 * Handles taps on the change-log row's buttons. Action 0 opens ChangeLogActivity and then
 * dismisses through the holder's changeLogPresenter; any other action only dismisses.
 */
package app.detail

import android.content.Intent
import io.reactivex.functions.Consumer
import pl.taltaza.motolog.app.ui.about.ChangeLogActivity

class ChangeLogClickListener(
        private val owner: ChangeLogViewHolder,
        private val action: Int
) : Consumer<Any> {
    override fun accept(o: Any) {
        when (action) {
            0 -> {
                owner.activity.startActivity(Intent(owner.navigationHelper.activityContext(), ChangeLogActivity::class.java))
                // Dismissal runs in both branches, so the row closes whether or not the log was
                // opened.
                owner.changeLogPresenter.onDismiss()
            }
            else -> {
                owner.changeLogPresenter.onDismiss()
            }
        }
    }
}
