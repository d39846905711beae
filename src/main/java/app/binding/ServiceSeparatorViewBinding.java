/*
 * Wraps the inflated separator layout, whose root is a LinearLayout, so callers can get it either
 * by inflating or by wrapping a view they already have. inflate always inflates unattached, adds
 * the view to the parent itself only when asked, and then passes the root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/** Binding of service_separator_view.xml: a thin separator line between sections of a list. */
public final class ServiceSeparatorViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ServiceSeparatorViewBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ServiceSeparatorViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent lets the inflater build matching layout params, while false makes it
        // return the inflated root rather than the parent.
        View root = inflater.inflate(pl.taltaza.motolog.app.R.layout.service_separator_view, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ServiceSeparatorViewBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if the root view is not a LinearLayout.
        return new ServiceSeparatorViewBinding((LinearLayout) rootView);
    }
}
