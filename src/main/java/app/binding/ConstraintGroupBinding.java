/*
 * Pairs a ConstraintLayout root with the MultiTypeHolder it contains; the constructor only stores
 * both views and the caller's kind, and nothing here looks views up or checks them.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.bind.MultiTypeHolder;

public final class ConstraintGroupBinding implements ViewBinding {
    // Layout variant this binding was created for; every variant shares the same root.
    public final int kind;
    @NonNull
    public final MultiTypeHolder contentHolder;
    @NonNull
    public final ConstraintLayout rootLayout;

    public ConstraintGroupBinding(@NonNull ConstraintLayout constraintLayout, @NonNull MultiTypeHolder multiTypeHolder, int kind) {
        this.kind = kind;
        this.rootLayout = constraintLayout;
        this.contentHolder = multiTypeHolder;
    }

    @NonNull
    @Override
    public View getRoot() {
        switch (this.kind) {
            case 0:
                return this.rootLayout;
            default:
                return this.rootLayout;
        }
    }
}
