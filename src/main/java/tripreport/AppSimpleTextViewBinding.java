/*
 * Wraps a row whose root view is itself a TextView as a view binding. inflate builds the row from
 * the rates-summary layout and passes it to bind, which casts the root and stores it as the only
 * field that getRoot returns.
 */
package tripreport;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import pl.taltaza.motolog.app.R;

/** The binding of the fiscal screen's one-text row (layout recycler_edit_trip_report_rates_summary_viewholder), as generated. */
public final class AppSimpleTextViewBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private AppSimpleTextViewBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static AppSimpleTextViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attachToParent false so that the caller's flag decides
        // attachment below. When the flag is true, parent must be non-null, because addView is
        // called on it directly.
        View root = inflater.inflate(R.layout.recycler_edit_trip_report_rates_summary_viewholder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppSimpleTextViewBinding bind(@NonNull View rootView) {
        // This check runs even though the parameter is annotated @NonNull, so a Java caller that
        // passes null gets an explicit NullPointerException. The cast on the return line throws
        // ClassCastException if the layout's root is not a TextView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new AppSimpleTextViewBinding((TextView) rootView);
    }
}
