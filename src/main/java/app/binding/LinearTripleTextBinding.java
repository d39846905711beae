/*
 * Holds a LinearLayout root and three TextViews; bind finds the three by id under a given root and
 * builds kind 0, while the constructor accepts any views and any kind.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LinearTripleTextBinding implements ViewBinding {
    // Layout variant this binding was created for; every variant shares the same root.
    public final int kind;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView thirdText;
    public final LinearLayout layout;

    public LinearTripleTextBinding(LinearLayout linearLayout, TextView textView, TextView textView2, TextView textView3, int kind) {
        this.kind = kind;
        this.layout = linearLayout;
        this.firstText = textView;
        this.secondText = textView2;
        this.thirdText = textView3;
    }

    @NonNull
    @Override
    public View getRoot() {
        switch (this.kind) {
            case 0:
                return this.layout;
            default:
                return this.layout;
        }
    }

    /** The three-column stat rows (binding_three_columns and its header): label, unit and value by id. */
    @NonNull
    public static LinearTripleTextBinding bind(@NonNull View rootView) {
        // The root is cast to LinearLayout, so any other root type throws ClassCastException. The
        // findViewById results are not checked, so a missing id leaves that field null despite
        // @NonNull, whereas the ViewBindings-based bind methods throw.
        return new LinearTripleTextBinding((LinearLayout) rootView, rootView.findViewById(pl.taltaza.motolog.app.R.id.stat_elem_label),
                rootView.findViewById(pl.taltaza.motolog.app.R.id.stat_elem_unit), rootView.findViewById(pl.taltaza.motolog.app.R.id.stat_elem_value), 0);
    }
}
