/*
 * Gives a view a parallax shift driven by vertical nested scrolling inside a coordinator layout.
 * Pre-scroll deltas and the negated unconsumed remainder both go to applyParallax, which moves the
 * view by half of each delta. Neither the pre-scroll nor the pre-fling hook consumes anything, so
 * the scrolling child still receives the full movement.
 */
package pl.taltaza.motolog.app.ui.overview.timeline

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

abstract class TimelineLineBehavior<V : View> : CoordinatorLayout.Behavior<V> {

    // 320dp converted to pixels
    @JvmField val maxOffset: Int

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Example: at densityDpi 480 this gives 480 / 160 * 320 = 960 px.
        this.maxOffset = (context.resources.displayMetrics.densityDpi / 160f * 320f).toInt()
    }

    final override fun onNestedFling(coordinatorLayout: CoordinatorLayout, child: V, target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean =
        super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed)

    final override fun onNestedPreFling(coordinatorLayout: CoordinatorLayout, child: V, target: View, velocityX: Float, velocityY: Float): Boolean = false

    final override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        applyParallax(child, dy)
    }

    final override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        if (dyUnconsumed != 0) {
            // The sign is flipped, so overscroll moves the view opposite to the way a pre-scroll
            // delta of the same sign moves it.
            applyParallax(child, -dyUnconsumed)
        }
    }

    final override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, directTargetChild: View, target: View, axes: Int, type: Int): Boolean =
        axes == 2

    final override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, type: Int) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type)
    }

    // Moves the view by half the scroll distance, wrapping it back by maxOffset once it goes past it
    fun applyParallax(view: View?, dy: Int) {
        // dy / 2 is integer division, so a dy of 5 moves the view by 2 px. With maxOffset 960, a
        // translation of 1000 becomes 40 and -1000 becomes -40. A null view throws.
        var translation = view!!.translationY - dy / 2
        when {
            translation > this.maxOffset -> translation -= this.maxOffset
            translation < -this.maxOffset -> translation += this.maxOffset
        }
        view.translationY = translation
    }
}
