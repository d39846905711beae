/*
 * Binds the promo code form row to fields: inflate builds item_promo_code_form, and the private
 * constructor looks up the three input layouts, their three text fields and the send button by id
 * under the root, once, so callers then read them as plain fields.
 */
package forms;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

import pl.taltaza.motolog.app.R;

/** the binding of item_promo_code_form.xml (the promo code form's row: three keywords and the send button). */
public final class FormBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final TextInputLayout layout1;
    @NonNull public final EditText input1;
    @NonNull public final TextInputLayout layout2;
    @NonNull public final EditText input2;
    @NonNull public final TextInputLayout layout3;
    @NonNull public final EditText input3;
    @NonNull public final Button button;

    private FormBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // Each lookup searches the root's own subtree by id, and the result is stored as
        // findViewById returns it, with no check.
        this.layout1 = rootView.findViewById(R.id.promo_code_layout1);
        this.input1 = rootView.findViewById(R.id.promo_code_input1);
        this.layout2 = rootView.findViewById(R.id.promo_code_layout2);
        this.input2 = rootView.findViewById(R.id.promo_code_input2);
        this.layout3 = rootView.findViewById(R.id.promo_code_layout3);
        this.input3 = rootView.findViewById(R.id.promo_code_input3);
        this.button = rootView.findViewById(R.id.promo_code_button);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed while attachToRoot is false so the inflater can build layout params
        // for the parent's type; attaching, when asked, is the separate addView below.
        View root = inflater.inflate(R.layout.item_promo_code_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast requires the layout's root view to be a LinearLayout.
        return new FormBinding((LinearLayout) root);
    }
}
