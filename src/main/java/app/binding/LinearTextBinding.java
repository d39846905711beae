/*
 * Holds a LinearLayout root and a TextView label, both passed in with a kind; getRoot returns the
 * LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LinearTextBinding implements ViewBinding {
    // Layout variant this binding was created for; every variant shares the same root.
    public final int kind;
    public final TextView label;
    public final LinearLayout layout;

    public LinearTextBinding(LinearLayout linearLayout, TextView textView, int kind) {
        this.kind = kind;
        this.layout = linearLayout;
        this.label = textView;
    }

    @NonNull
    @Override
    public View getRoot() {
        switch (this.kind) {
            case 0:
                return this.layout;
            default:
                return this.layout;
        }
    }
}
