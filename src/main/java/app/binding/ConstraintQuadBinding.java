/*
 * Holds a ConstraintLayout root and three child views under the neutral names topView, middleView
 * and bottomView; which widgets these are depends on the constructor that built the binding. The
 * kind-taking constructor stores any three views. The button, text, button constructor sets kind
 * 2, and the six-view constructor used by bind sets kind 0. bind looks up five views, builds the
 * kind 0 binding and also fills the extra public fields.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintQuadBinding implements ViewBinding {
    // Layout variant this binding was created for; every variant shares the same root.
    public final int kind;
    @NonNull
    public final View bottomView;
    @NonNull
    public final View middleView;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final View topView;

    public ConstraintQuadBinding(@NonNull ConstraintLayout constraintLayout, @NonNull View view, @NonNull View view2, @NonNull View view3, int kind) {
        this.kind = kind;
        this.rootLayout = constraintLayout;
        this.topView = view;
        this.middleView = view2;
        this.bottomView = view3;
    }

    @NonNull
    @Override
    public View getRoot() {
        switch (this.kind) {
            case 0:
                return this.rootLayout;
            case 1:
                return this.rootLayout;
            case 2:
                return this.rootLayout;
            case 3:
                return this.rootLayout;
            case 4:
                return this.rootLayout;
            default:
                return this.rootLayout;
        }
    }

    /** The trip details message row (MessageHolder): its first button opens billing. */
    @NonNull
    public View getBillingButton() {
        return topView;
    }

    /** The trip details message row's second button dismisses the message. */
    @NonNull
    public View getDismissButton() {
        return middleView;
    }

    /**
     * The mapping is not positional: the second Button goes to middleView and the TextView goes to
     * bottomView, so getDismissButton returns button2.
     */
    public ConstraintQuadBinding(@NonNull ConstraintLayout constraintLayout, @NonNull Button button, @NonNull TextView textView, @NonNull Button button2) {
        this.kind = 2;
        this.rootLayout = constraintLayout;
        this.topView = button;
        this.bottomView = textView;
        this.middleView = button2;
    }

    public ConstraintQuadBinding(@NonNull ConstraintLayout constraintLayout, @NonNull Button button, @NonNull EditText editText, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3) {
        this.kind = 0;
        this.rootLayout = constraintLayout;
        this.topView = button;
        this.middleView = editText;
        this.bottomView = textView2;
    }

    // Views of the sign-in password sheet (layout_sign_in_dialog_title), set by bind(View); the
    // other layouts leave them null.
    public TextView customTitleText;
    public Button positiveButton;
    public EditText editText;
    public Button confirmButton;
    public TextView signInEmailFlowPasswordInvalid;

    /**
     * Binds layout_sign_in_dialog_title as kind 0: the confirm button is topView, the password
     * field middleView and the invalid-password text bottomView.
     */
    @NonNull
    public static ConstraintQuadBinding bind(@NonNull View view) {
        // findViewById returns null for an id that is not in the tree, and nothing here checks the
        // result, so a layout lacking one of these ids gives a null field instead of the
        // NullPointerException that the ViewBindings-based bind methods throw.
        Button confirm = view.findViewById(pl.taltaza.motolog.app.R.id.confirmButton);
        EditText password = view.findViewById(pl.taltaza.motolog.app.R.id.editText);
        TextView title = view.findViewById(pl.taltaza.motolog.app.R.id.customTitleText);
        TextView invalid = view.findViewById(pl.taltaza.motolog.app.R.id.signInEmailFlowPasswordInvalid);
        Button positive = view.findViewById(pl.taltaza.motolog.app.R.id.positiveButton);
        // The cast requires view itself to be a ConstraintLayout; any other root type throws
        // ClassCastException before any field is set.
        ConstraintQuadBinding binding = new ConstraintQuadBinding((ConstraintLayout) view, confirm, password, title, invalid, positive);
        // The constructor keeps neither the title nor the positive button, so these assignments
        // are the only way callers reach them; the other three duplicate the quad fields.
        binding.customTitleText = title;
        binding.positiveButton = positive;
        binding.editText = password;
        binding.confirmButton = confirm;
        binding.signInEmailFlowPasswordInvalid = invalid;
        return binding;
    }
}
