/*
 * Holds the views of the value-input layout (a unit picker, a value row with its text field and
 * layout, and a second edit text) together with the layout variant number it was built for. The
 * builder passes all of them in, and this class only keeps them and returns the root.
 */
package app.input;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

import pl.taltaza.android.arch.ui.widget.InstantAutoCompleteTextView;

/**
 * Binding of item_bill_edit_value.xml, built by BindingFactory kind 6 from the views it looked up
 * (kind is the layout variant the factory passes).
 */
public final class ValueInputBinding implements ViewBinding {
    /**
     * The variant number as given by the builder; nothing in this class reads it.
     */
    public final int kind;
    @NonNull public final ConstraintLayout rootView;
    @NonNull public final InstantAutoCompleteTextView unitPicker;
    @NonNull public final LinearLayout valueRow;
    @NonNull public final AppCompatEditText valueEditText;
    @NonNull public final TextInputLayout valueLayout;
    @NonNull public final AppCompatEditText editText;

    public ValueInputBinding(@NonNull ConstraintLayout rootView, @NonNull InstantAutoCompleteTextView unitPicker,
            @NonNull LinearLayout valueRow, @NonNull AppCompatEditText valueEditText,
            @NonNull TextInputLayout valueLayout, @NonNull AppCompatEditText editText, int kind) {
        this.rootView = rootView;
        this.unitPicker = unitPicker;
        this.valueRow = valueRow;
        this.valueEditText = valueEditText;
        this.valueLayout = valueLayout;
        this.editText = editText;
        this.kind = kind;
    }

    /**
     * The root ViewBinding hands to the framework; it is the ConstraintLayout given at
     * construction.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
