/*
 * Keeps a ConstraintLayout root with an AppCompatEditText and a TextInputLayout; the caller
 * supplies views it has already found along with a kind, and no lookup happens here.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

public final class InputFieldBinding implements ViewBinding {
    // Layout variant this binding was created for; every variant shares the same root.
    public final int kind;
    @NonNull
    public final AppCompatEditText editText;
    @NonNull
    public final TextInputLayout inputLayout;
    @NonNull
    public final ConstraintLayout rootLayout;

    public InputFieldBinding(@NonNull ConstraintLayout constraintLayout, @NonNull AppCompatEditText appCompatEditText, @NonNull TextInputLayout textInputLayout, int kind) {
        this.kind = kind;
        this.rootLayout = constraintLayout;
        this.editText = appCompatEditText;
        this.inputLayout = textInputLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Kinds 0 to 3 have their own cases and any other value falls to default, but every branch
        // yields rootLayout, so adding a kind needs no change here.
        switch (this.kind) {
            case 0:
                return this.rootLayout;
            case 1:
                return this.rootLayout;
            case 2:
                return this.rootLayout;
            case 3:
                return this.rootLayout;
            default:
                return this.rootLayout;
        }
    }
}
