package pl.taltaza.android.arch.dagger

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/*
 * Provides the ability to dismiss a bottomSheetFragment via swipe gesture.
 */
class DismissOnHideCallback(
        private val fragment: BaseBottomSheetFragment
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // Unused, yet here as a requirement for use of BottomSheetCallback
    }

    /**
     * Collapsed counts as hidden because peek height is 0. dismissAllowingStateLoss avoids
     * throwing if state was already saved.
     */
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_HIDDEN,
            BottomSheetBehavior.STATE_COLLAPSED -> fragment.dismissAllowingStateLoss()
        }
    }
}
