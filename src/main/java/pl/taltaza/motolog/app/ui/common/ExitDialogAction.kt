/*
 * Shows an exit confirmation dialog through ActivityNavigator when an Rx stream emits. The emitted
 * value is ignored, and the variants differ only in the dialog tag. ExitDialogResultHandler later
 * compares that tag to decide which presenter relay fires.
 */
package pl.taltaza.motolog.app.ui.common

import app.fuel.ActivityNavigator
import io.reactivex.functions.Consumer

/**
 * Shows the exit confirmation dialog; [variant] 0 tags it for back navigation, otherwise for up navigation.
 */
class ExitDialogAction(val fragment: BaseModelFragment<*>, val variant: Int) : Consumer<Any> {

  /**
   * Both branches pass the same resource strings and a null third argument. Variant 0 gets the
   * back tag, and every other value, negative ones included, gets the up tag.
   */
  override fun accept(t: Any) {
    when (this.variant) {
      0 -> {
        ActivityNavigator.showConfirmDialog(
          fragment.activity,
          fragment.requireContext().getString(2131951895),
          null,
          fragment.requireContext().getString(android.R.string.yes),
          fragment.requireContext().getString(android.R.string.no),
          fragment.requireContext().getString(2131952634),
          "EXIT_BACK_DIALOG_TAG"
        )
      }
      else -> {
        ActivityNavigator.showConfirmDialog(
          fragment.activity,
          fragment.requireContext().getString(2131951895),
          null,
          fragment.requireContext().getString(android.R.string.yes),
          fragment.requireContext().getString(android.R.string.no),
          fragment.requireContext().getString(2131952634),
          "EXIT_UP_DIALOG_TAG"
        )
      }
    }
  }
}
