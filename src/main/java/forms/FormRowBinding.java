/*
 * Binds the report form's column row: inflate builds item_trip_report_column_edit and hands its
 * root to bind, which looks up the remove and move icons and the caption and value edit fields and
 * keeps them in final fields. bind can also wrap a view inflated elsewhere; it either returns a
 * binding holding all four views or throws, naming the first view it could not find.
 */
package forms;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import pl.taltaza.motolog.app.R;

/** The binding of layout item_trip_report_column_edit (the report form's ARBITRARY column row), as generated. */
public final class FormRowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView valueRemove;

    @NonNull
    public final ImageView valueMove;

    @NonNull
    public final AppCompatEditText captionEdit;

    @NonNull
    public final AppCompatEditText valueEdit;

    /**
     * The four views arrive already found by bind, so the constructor only stores them.
     */
    private FormRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView valueRemove, @NonNull ImageView valueMove, @NonNull AppCompatEditText captionEdit, @NonNull AppCompatEditText valueEdit) {
        this.rootView = rootView;
        this.valueRemove = valueRemove;
        this.valueMove = valueMove;
        this.captionEdit = captionEdit;
        this.valueEdit = valueEdit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FormRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent with attachToRoot false lets the inflater make layout
        // params for that parent; addView then attaches only when asked.
        View root = inflater.inflate(R.layout.item_trip_report_column_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FormRowBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so after a failed one it names the missing view: with
        // value_remove and value_move found but caption_text absent, the message names
        // caption_text and value_edit is never looked up.
        int id = R.id.value_remove;
        ImageView valueRemove = ViewBindings.findChildViewById(rootView, id);
        if (valueRemove != null) {
            id = R.id.value_move;
            ImageView valueMove = ViewBindings.findChildViewById(rootView, id);
            if (valueMove != null) {
                id = R.id.caption_text;
                AppCompatEditText captionEdit = ViewBindings.findChildViewById(rootView, id);
                if (captionEdit != null) {
                    id = R.id.value_edit;
                    AppCompatEditText valueEdit = ViewBindings.findChildViewById(rootView, id);
                    if (valueEdit != null) {
                        // Reached only when all four lookups succeeded; the cast requires the root
                        // to be a ConstraintLayout.
                        return new FormRowBinding((ConstraintLayout) rootView, valueRemove, valueMove, captionEdit, valueEdit);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
