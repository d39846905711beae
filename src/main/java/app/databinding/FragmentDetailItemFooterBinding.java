/*
 * Binds a footer layout whose only required child is one text view, unit1. inflate builds the
 * layout and passes it to bind, which returns a binding only when unit1 is present under the root.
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

/** The binding of layout fragment_detail_item_footer, as generated. */
public final class FragmentDetailItemFooterBinding implements ViewBinding {
    /**
     * The cast in bind means the layout's top view must be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView unit1;

    private FragmentDetailItemFooterBinding(@NonNull LinearLayout rootView, @NonNull TextView unit1) {
        this.rootView = rootView;
        this.unit1 = unit1;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDetailItemFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDetailItemFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent contributes layout parameters only; attaching is left to the explicit addView
        // below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_detail_item_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDetailItemFooterBinding bind(@NonNull View rootView) {
        int id;
        // With a single required child, id can only ever hold R.id.unit1 when the break is taken.
        missingId: {
            id = R.id.unit1;
            TextView unit1 = ViewBindings.findChildViewById(rootView, id);
            if (unit1 == null) {
                break missingId;
            }

            return new FragmentDetailItemFooterBinding((LinearLayout) rootView, unit1);
        }
        // Reached only when unit1 is absent. The exception is a NullPointerException carrying the
        // resource name, not the integer id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
