/*
 * Pairs two LinearLayouts: the first serves as the root that getRoot returns, and the second is
 * only stored for the caller.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LinearPairBinding implements ViewBinding {
    // Layout variant this binding was created for; every variant shares the same root.
    public final int kind;
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;

    public LinearPairBinding(LinearLayout linearLayout, LinearLayout linearLayout2, int kind) {
        this.kind = kind;
        this.firstLayout = linearLayout;
        this.secondLayout = linearLayout2;
    }

    @NonNull
    @Override
    public View getRoot() {
        switch (this.kind) {
            case 0:
                return this.firstLayout;
            default:
                return this.firstLayout;
        }
    }
}
