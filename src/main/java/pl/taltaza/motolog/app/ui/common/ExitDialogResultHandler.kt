/*
 * Reacts to exit-dialog results for a fragment, with variant choosing how the result is read.
 * Variant 0 reads a Boolean: on false it shows a toast and finishes the activity. The other
 * variants read a dialog tag and either push into the presenter's back or up relay, or call
 * onExitDialogAlternative.
 */
package pl.taltaza.motolog.app.ui.common

import android.widget.Toast

class ExitDialogResultHandler(val fragment: BaseModelFragment<*>, val variant: Int) : (Any) -> Any {
    override fun invoke(result: Any): Any {
        when (this.variant) {
            0 -> {
                // A variant-0 handler given a non-Boolean fails here with ClassCastException.
                val t = result as Boolean
                if (!t) {
                    Toast.makeText(fragment.context, 2131952861, Toast.LENGTH_SHORT).show()
                    fragment.activity?.finish()
                }
            }
            1 -> {
                val tag = result as String
                // Tags other than the two exit tags are ignored, and getModelPresenter must return
                // an ExitAwarePresenter or the cast throws.
                if (tag == "EXIT_BACK_DIALOG_TAG") {
                    (fragment.getModelPresenter() as ExitAwarePresenter).exitBackRelay.accept(Any())
                } else if (tag == "EXIT_UP_DIALOG_TAG") {
                    (fragment.getModelPresenter() as ExitAwarePresenter).exitUpRelay.accept(Any())
                }
            }
            else -> {
                val tag = result as String
                if (tag == "EXIT_BACK_DIALOG_TAG" || tag == "EXIT_UP_DIALOG_TAG") {
                    (fragment.getModelPresenter() as ExitAwarePresenter).onExitDialogAlternative()
                }
            }
        }
        // Every path returns Unit.
        return Unit
    }
}
