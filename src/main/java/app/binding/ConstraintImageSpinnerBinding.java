/*
 * Wraps a ConstraintLayout root together with an image and a spinner; the constructor only stores
 * the views and the caller's kind, and nothing here looks views up or checks them.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintImageSpinnerBinding implements ViewBinding {
    // Layout variant this binding was created for; every variant shares the same root.
    public final int kind;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final Spinner spinner;

    /**
     * Views are kept exactly as passed, and nothing verifies that they are non-null or that they
     * belong to the root, so callers supply views from the same inflated layout.
     */
    public ConstraintImageSpinnerBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView2, @NonNull Spinner spinner2, int kind) {
        this.kind = kind;
        this.rootLayout = constraintLayout;
        this.imageView = imageView2;
        this.spinner = spinner2;
    }

    @NonNull
    @Override
    public View getRoot() {
        switch (this.kind) {
            case 0:
                return this.rootLayout;
            case 1:
                return this.rootLayout;
            default:
                return this.rootLayout;
        }
    }
}
