package pl.taltaza.android.arch.dagger

import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/*
 * Controls the initial state of any bottom sheet.
 *
 * Instead of collapsed (partially-hidden) we want them to be fully expanded.
 * This listener also supports being able to dismiss the fragment by swiping down.
 */
class ExpandBottomSheetListener(
        private val fragment: BaseBottomSheetFragment
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // This throws if the fragment has no dialog or the dialog is not a BottomSheetDialog.
        val bottomSheet = (fragment.dialog as BottomSheetDialog)
                .findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        // If the sheet view is missing or not a FrameLayout, nothing is changed.
        val bottomSheetLayout = bottomSheet?.let { it as? FrameLayout }

        bottomSheetLayout?.let {
            val parentLayout = BottomSheetBehavior.from(bottomSheetLayout)
            parentLayout?.apply {
                // This runs on every layout pass, because this code never removes the listener.
                // The sheet is forced expanded and the callback is reinstalled each time.
                state = BottomSheetBehavior.STATE_EXPANDED
                // With a peek height of 0, collapsed shows nothing, so DismissOnHideCallback
                // dismisses on collapse too.
                peekHeight = 0
                setBottomSheetCallback(DismissOnHideCallback(fragment))
            }
        }
    }
}
