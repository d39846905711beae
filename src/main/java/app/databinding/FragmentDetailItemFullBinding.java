/*
 * Binds a row layout with four image views (action, delete, swap and a plain button) plus a value
 * text and a label text. Both inflate overloads create the view tree from the layout resource and
 * end in bind, which also serves views inflated elsewhere. bind resolves the six children in a
 * fixed order and constructs the binding only once all of them are found, so every public field of
 * a returned object is non-null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import pl.taltaza.motolog.app.R;

/** The binding of layout fragment_detail_item_full, as generated. */
public final class FragmentDetailItemFullBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView buttonAction1;

    @NonNull
    public final ImageView buttonDelete1;

    @NonNull
    public final ImageView buttonSwap1;

    @NonNull
    public final ImageView button1;

    @NonNull
    public final TextView value1;

    @NonNull
    public final TextView label1;

    private FragmentDetailItemFullBinding(@NonNull LinearLayout rootView, @NonNull ImageView buttonAction1, @NonNull ImageView buttonDelete1, @NonNull ImageView buttonSwap1, @NonNull ImageView button1, @NonNull TextView value1, @NonNull TextView label1) {
        this.rootView = rootView;
        this.buttonAction1 = buttonAction1;
        this.buttonDelete1 = buttonDelete1;
        this.buttonSwap1 = buttonSwap1;
        this.button1 = button1;
        this.value1 = value1;
        this.label1 = label1;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDetailItemFullBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root receives no layout parameters from a container and
        // stays detached until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDetailItemFullBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is deliberately not forwarded to the inflater; the explicit addView below
        // does the attaching, so inflate always receives the unattached root and can hand it to
        // bind.
        View root = inflater.inflate(R.layout.fragment_detail_item_full, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDetailItemFullBinding bind(@NonNull View rootView) {
        int id;
        // The lookup order only affects error reporting: when several children are missing, the
        // one that comes first in this sequence is reported. For example, with both buttonSwap1
        // and label1 absent, the message names buttonSwap1.
        missingId: {
            id = R.id.buttonAction1;
            ImageView buttonAction1 = ViewBindings.findChildViewById(rootView, id);
            if (buttonAction1 == null) {
                break missingId;
            }

            id = R.id.buttonDelete1;
            ImageView buttonDelete1 = ViewBindings.findChildViewById(rootView, id);
            if (buttonDelete1 == null) {
                break missingId;
            }

            id = R.id.buttonSwap1;
            ImageView buttonSwap1 = ViewBindings.findChildViewById(rootView, id);
            if (buttonSwap1 == null) {
                break missingId;
            }

            id = R.id.button1;
            ImageView button1 = ViewBindings.findChildViewById(rootView, id);
            if (button1 == null) {
                break missingId;
            }

            id = R.id.value1;
            TextView value1 = ViewBindings.findChildViewById(rootView, id);
            if (value1 == null) {
                break missingId;
            }

            id = R.id.label1;
            TextView label1 = ViewBindings.findChildViewById(rootView, id);
            if (label1 == null) {
                break missingId;
            }

            // The root is cast, not looked up, so the view passed to bind must itself be the top
            // LinearLayout of the layout, not a parent that contains it.
            return new FragmentDetailItemFullBinding((LinearLayout) rootView, buttonAction1, buttonDelete1, buttonSwap1, button1, value1, label1);
        }
        // id still holds the value assigned just before the lookup that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
