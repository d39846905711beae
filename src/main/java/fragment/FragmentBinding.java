/*
 * Binds the bill form's currency row: inflate builds item_bill_edit_currency and passes its root
 * to bind, which finds the currency auto-complete field, the edit text, the rate layout and the
 * rate field by id and stores them. The lookups run in a fixed order, and the first one that finds
 * nothing ends the bind with an exception naming that id, so a returned binding holds all four
 * views.
 */
package fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import pl.taltaza.android.arch.ui.widget.InstantAutoCompleteTextView;
import pl.taltaza.motolog.app.R;

/** Binding of item_bill_edit_currency.xml (the bill form's currency row). */
public final class FragmentBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final InstantAutoCompleteTextView currencyInput;
    @NonNull public final AppCompatEditText editText;
    @NonNull public final TextInputLayout fRate;
    @NonNull public final AppCompatEditText rateInput;

    /**
     * Receives views already found by bind; nothing is looked up here.
     */
    private FragmentBinding(@NonNull ConstraintLayout rootView, @NonNull InstantAutoCompleteTextView currencyInput,
            @NonNull AppCompatEditText editText, @NonNull TextInputLayout fRate, @NonNull AppCompatEditText rateInput) {
        this.rootView = rootView;
        this.currencyInput = currencyInput;
        this.editText = editText;
        this.fRate = fRate;
        this.rateInput = rateInput;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here, since attachToRoot is false; addView
        // attaches the row when the caller asks for it.
        View root = inflater.inflate(R.layout.item_bill_edit_currency, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so that, on failure, it holds the id of the view not
        // found: if currency_input and edit_text are found but f_rate is not, the error names
        // f_rate and rate_input is never looked up.
        int id = R.id.currency_input;
        InstantAutoCompleteTextView currencyInput = ViewBindings.findChildViewById(rootView, id);
        if (currencyInput != null) {
            id = R.id.edit_text;
            AppCompatEditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText != null) {
                id = R.id.f_rate;
                TextInputLayout fRate = ViewBindings.findChildViewById(rootView, id);
                if (fRate != null) {
                    id = R.id.rate_input;
                    AppCompatEditText rateInput = ViewBindings.findChildViewById(rootView, id);
                    if (rateInput != null) {
                        // The cast requires the row's root to be a ConstraintLayout.
                        return new FragmentBinding((ConstraintLayout) rootView, currencyInput, editText, fRate, rateInput);
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/entry name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
