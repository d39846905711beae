/*
 * Hides an attached view while content scrolls down or a snackbar is visible, and shows it again
 * otherwise. The nested scroll and fling callbacks record the last vertical direction in
 * scrollDown. The snackbar dependency callbacks record snackbar visibility in snackbarShown. Each
 * of these callbacks then hands both flags to updateVisibility, and subclasses supply the actual
 * show or hide animation.
 */
package pl.taltaza.motolog.app.ui.overview.timeline

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar

abstract class FabBehavior<T : View> : CoordinatorLayout.Behavior<T> {

    @JvmField var scrollDown = false
    @JvmField var snackbarShown = false

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    abstract fun animateVisibility(child: View?, hide: Boolean)

    final override fun layoutDependsOn(parent: CoordinatorLayout, child: T, dependency: View): Boolean =
        dependency is Snackbar.SnackbarLayout

    final override fun onDependentViewChanged(parent: CoordinatorLayout, child: T, dependency: View): Boolean {
        super.onDependentViewChanged(parent, child, dependency)
        val snackbarLayout = dependency as? Snackbar.SnackbarLayout
        if (snackbarLayout != null) {
            // Example: a 120 px snackbar at translationY 0 gives -120, so it counts as shown; at
            // translationY 120 the result is 0 and it counts as hidden.
            val shift = snackbarLayout.translationY
            val height = snackbarLayout.height.toFloat()
            // The snackbar counts as hidden once it has slid down by its full height
            this.snackbarShown = shift - height != 0.0f
        }
        updateVisibility(child)
        // Returning false tells the coordinator that the behavior did not change the child's size
        // or position.
        return false
    }

    final override fun onDependentViewRemoved(parent: CoordinatorLayout, child: T, dependency: View) {
        super.onDependentViewRemoved(parent, child, dependency)
        val snackbarLayout = dependency as? Snackbar.SnackbarLayout
        if (snackbarLayout != null) {
            this.snackbarShown = false
        }
        updateVisibility(child)
    }

    final override fun onNestedFling(coordinatorLayout: CoordinatorLayout, child: T, target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        // Zero velocity keeps the previous direction, so a fling with no vertical speed does not
        // flip the view's visibility.
        if (velocityY > 0.0f) {
            this.scrollDown = true
        } else if (velocityY < 0.0f) {
            this.scrollDown = false
        }
        updateVisibility(child)
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed)
    }

    final override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: T, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
        // Either consumed or unconsumed movement counts, so overscroll past the end of the list
        // still sets the direction.
        if (dyConsumed > 0 || dyUnconsumed > 0) {
            this.scrollDown = true
        } else if (dyConsumed < 0 || dyUnconsumed < 0) {
            this.scrollDown = false
        }
        updateVisibility(child)
    }

    /**
     * A purely vertical scroll (axes equal to 2, the vertical axis flag) is always accepted; any
     * other axes value falls back to the base behavior.
     */
    final override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: T, directTargetChild: View, target: View, axes: Int, type: Int): Boolean =
        axes == 2 || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)

    fun updateVisibility(view: View) {
        this.animateVisibility(view, this.scrollDown || this.snackbarShown)
    }
}
