/*
 * Holds the views of one reminder edit row: the date and interval pickers with their clear buttons
 * and icons, plus the interval and tags input layouts. It does no lookups or inflation itself; it
 * only stores what its caller passes and exposes the root through getRoot.
 */
package app.form;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

import pl.taltaza.android.arch.ui.widget.InstantAutoCompleteTextView;
import pl.taltaza.android.arch.ui.widget.ShowAllAutoCompleteTextView;

/**
 * Binding of item_reminder_edit.xml, built by BindingFactory kind 4 from the views it looked up
 * (kind is the layout variant the factory passes).
 */
public final class FormBinding implements ViewBinding {
    /**
     * Set once from the constructor's last argument, and nothing in this class reads it.
     */
    public final int kind;
    @NonNull public final ConstraintLayout rootView;
    @NonNull public final ShowAllAutoCompleteTextView datePicker;
    @NonNull public final ImageView dateClear;
    @NonNull public final TextInputLayout intervalLayout;
    @NonNull public final InstantAutoCompleteTextView intervalPicker;
    @NonNull public final ImageView intervalClear;
    @NonNull public final TextInputLayout tagsLayout;
    @NonNull public final ImageView dateIcon;
    @NonNull public final ImageView intervalIcon;

    /**
     * Public, because the caller builds the binding from views it has already found, and kind
     * comes last, after the views.
     */
    public FormBinding(@NonNull ConstraintLayout rootView, @NonNull ShowAllAutoCompleteTextView datePicker,
            @NonNull ImageView dateClear, @NonNull TextInputLayout intervalLayout,
            @NonNull InstantAutoCompleteTextView intervalPicker, @NonNull ImageView intervalClear,
            @NonNull TextInputLayout tagsLayout, @NonNull ImageView dateIcon, @NonNull ImageView intervalIcon, int kind) {
        this.rootView = rootView;
        this.datePicker = datePicker;
        this.dateClear = dateClear;
        this.intervalLayout = intervalLayout;
        this.intervalPicker = intervalPicker;
        this.intervalClear = intervalClear;
        this.tagsLayout = tagsLayout;
        this.dateIcon = dateIcon;
        this.intervalIcon = intervalIcon;
        this.kind = kind;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout that was passed in, typed as a plain View as the
        // ViewBinding interface requires.
        return rootView;
    }
}
