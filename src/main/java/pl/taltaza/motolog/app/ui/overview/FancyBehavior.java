/*
 * Lets a CoordinatorLayout child react only to vertical nested scrolls and passes scroll events on
 * to the base Behavior unchanged. The coordinator asks onStartNestedScroll first, and only a true
 * answer leads to onNestedScroll calls. Those calls just forward to super after the null checks.
 */
package pl.taltaza.motolog.app.ui.overview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import kotlin.jvm.internal.Intrinsics;

public final class FancyBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

  /**
   * No-argument form for creating the behavior in code; it skips the null checks done by the other
   * constructor.
   */
  public FancyBehavior() {

  }

  public FancyBehavior(Context context, AttributeSet attrs) {

    super(context, attrs);
    // Intrinsics.checkParameterIsNotNull throws at once on a null argument, so the inflation
    // constructor needs both a context and an attribute set.
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(attrs, "attrs");
  }

  @Override
  public void onNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dxConsumed,
      int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {

    Intrinsics.checkParameterIsNotNull(coordinatorLayout, "coordinatorLayout");
    Intrinsics.checkParameterIsNotNull(child, "child");
    Intrinsics.checkParameterIsNotNull(target, "target");
    super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
  }

  @Override
  public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild,
      View target, int nestedScrollAxes, int type) {

    Intrinsics.checkParameterIsNotNull(coordinatorLayout, "coordinatorLayout");
    Intrinsics.checkParameterIsNotNull(child, "child");
    Intrinsics.checkParameterIsNotNull(directTargetChild, "directTargetChild");
    Intrinsics.checkParameterIsNotNull(target, "target");
    // Exact equality rather than a bit test: a request for both axes, e.g. SCROLL_AXIS_VERTICAL |
    // SCROLL_AXIS_HORIZONTAL, does not equal SCROLL_AXIS_VERTICAL and is refused, as is a
    // horizontal-only request.
    return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
  }
}
