/*
 * Binds the e-mail sheet's layout to typed fields. inflate builds the view tree from
 * R.layout.email_form and hands its root to bind, which casts the root to LinearLayout and finds
 * the address field and the submit button by ID.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import pl.taltaza.motolog.app.R;

/**
 * Binding of email_form, the e-mail sheet of the e-mail sign-in: the address field and the submit
 * button.
 */
public final class EmailFormBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final EditText editText;
    @NonNull
    public final Button submitButton;

    private EmailFormBinding(@NonNull LinearLayout rootView, @NonNull EditText editText,
                             @NonNull Button submitButton) {
        this.rootView = rootView;
        this.editText = editText;
        this.submitButton = submitButton;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmailFormBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // detached until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EmailFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // Always inflates with attachToRoot false and adds the root afterwards, so bind receives
        // the layout's own root either way. With attachToParent true, parent must be non-null.
        View root = inflater.inflate(R.layout.email_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmailFormBinding bind(@NonNull View rootView) {
        // The root must be a LinearLayout or the cast throws ClassCastException. findViewById
        // searches the root and all of its descendants.
        return new EmailFormBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.editText),
                rootView.findViewById(R.id.submitButton));
    }
}
