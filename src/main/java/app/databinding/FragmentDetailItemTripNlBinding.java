/*
 * Binds the row layout fragment_detail_item_trip_nl and exposes its icon and its value. bind
 * requires both children and checks the icon first. inflate always routes through bind, so the
 * layout is checked the same way whether the caller inflates it or passes in a root that is
 * already inflated.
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

/** The binding of layout fragment_detail_item_trip_nl, as generated. */
public final class FragmentDetailItemTripNlBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView button1;

    @NonNull
    public final TextView value1;

    private FragmentDetailItemTripNlBinding(@NonNull LinearLayout rootView, @NonNull ImageView button1, @NonNull TextView value1) {
        this.rootView = rootView;
        this.button1 = button1;
        this.value1 = value1;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDetailItemTripNlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDetailItemTripNlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the root while still using the parent's
        // layout params. The manual addView below does the attaching, and it throws if
        // attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.fragment_detail_item_trip_nl, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDetailItemTripNlBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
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

            // This line is reached only when both lookups succeed. The cast needs the layout's
            // root to be a LinearLayout; any other root throws a ClassCastException here instead
            // of the missing-view error.
            return new FragmentDetailItemTripNlBinding((LinearLayout) rootView, button1, value1);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
