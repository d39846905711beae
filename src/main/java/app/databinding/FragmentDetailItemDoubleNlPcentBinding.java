/*
 * Wraps one inflated row layout and gives callers typed references to its four child views: two
 * image views, each paired with a text view. Both inflate overloads build the view tree from the
 * layout resource and finish in bind. Callers that already hold an inflated view can call bind
 * directly. bind checks every required child before it builds the object, so a returned binding
 * never holds a null view; if a child is missing, bind throws an exception that names that child's
 * resource.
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

/** The binding of layout fragment_detail_item_double_nl_pcent, as generated. */
public final class FragmentDetailItemDoubleNlPcentBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the incoming view to LinearLayout, so a layout whose top
     * view is of another type fails at that cast with a ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView button1;

    @NonNull
    public final TextView value1;

    @NonNull
    public final ImageView button2;

    @NonNull
    public final TextView value2;

    private FragmentDetailItemDoubleNlPcentBinding(@NonNull LinearLayout rootView, @NonNull ImageView button1, @NonNull TextView value1, @NonNull ImageView button2, @NonNull TextView value2) {
        this.rootView = rootView;
        this.button1 = button1;
        this.value1 = value1;
        this.button2 = button2;
        this.value2 = value2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDetailItemDoubleNlPcentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDetailItemDoubleNlPcentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so it can supply layout parameters. attachToParent is false
        // here, and the view is added below only when asked. In that case parent must be non-null,
        // because it is dereferenced.
        View root = inflater.inflate(R.layout.fragment_detail_item_double_nl_pcent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDetailItemDoubleNlPcentBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before searching, so leaving this block by break leaves id
        // naming the first child that was not found. For example, if button1 is found but value1
        // is not, id holds R.id.value1, and the lookups for button2 and value2 never run.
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

            id = R.id.button2;
            ImageView button2 = ViewBindings.findChildViewById(rootView, id);
            if (button2 == null) {
                break missingId;
            }

            id = R.id.value2;
            TextView value2 = ViewBindings.findChildViewById(rootView, id);
            if (value2 == null) {
                break missingId;
            }

            return new FragmentDetailItemDoubleNlPcentBinding((LinearLayout) rootView, button1, value1, button2, value2);
        }
        // Turns the numeric id into its resource name, so the message names the view rather than
        // showing a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
