/*
 * Specialises FabBehavior for the clans FloatingActionMenu by turning each showOrHideMenu request
 * into a call on the menu: e(true) when show is true, d(true) otherwise.
 */
package pl.taltaza.motolog.app.ui.overview.timeline;

import android.content.Context;
import android.util.AttributeSet;

import com.github.clans.fab.FloatingActionMenu;

import kotlin.jvm.internal.Intrinsics;

public final class FloatingActionMenuFabBehavior extends FabBehavior<FloatingActionMenu> {

    public FloatingActionMenuFabBehavior() {
    }

    public FloatingActionMenuFabBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The attribute set is checked under the name attrs, so a null set fails during
        // construction.
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
    }

    @Override
    public void showOrHideMenu(FloatingActionMenu child, boolean show) {
        // A null child throws here, before either menu call is made.
        Intrinsics.checkParameterIsNotNull(child, "child");
        if (show) {
            child.e(true);
        } else {
            child.d(true);
        }

    }
}
