/*
 * Holds a LinearLayout root and two Buttons, stored as given along with the caller's kind; getRoot
 * returns the LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LinearButtonsBinding implements ViewBinding {
    // Layout variant this binding was created for; every variant shares the same root.
    public final int kind;
    @NonNull
    public final Button firstButton;
    @NonNull
    public final Button secondButton;
    @NonNull
    public final LinearLayout layout;

    /**
     * No lookups or null checks happen here, so the views passed in should come from the same
     * inflated layout for getRoot to contain them.
     */
    public LinearButtonsBinding(@NonNull LinearLayout linearLayout, @NonNull Button button, @NonNull Button button2, int kind) {
        this.kind = kind;
        this.layout = linearLayout;
        this.firstButton = button;
        this.secondButton = button2;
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
