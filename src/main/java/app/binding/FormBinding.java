package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import pl.taltaza.android.arch.ui.widget.ShowAllMultiAutoCompleteTextView;

/**
 * Binding for a single card layout. It has no kind field, and its root is always the card.
 */
public final class FormBinding implements ViewBinding {
    /**
     * Fields are not declared in constructor order. The ordinal in each name matches the number of
     * its constructor parameter, e.g. seventhEdit comes from editText7 and ninthToggle from
     * toggleButton9.
     */
    @NonNull
    public final Button firstButton;
    @NonNull
    public final ToggleButton firstToggle;
    @NonNull
    public final EditText firstEdit;
    @NonNull
    public final SwitchCompat firstSwitch;
    @NonNull
    public final LinearLayout firstLayout;
    @NonNull
    public final EditText thirdEdit;
    @NonNull
    public final EditText fourthEdit;
    @NonNull
    public final EditText fifthEdit;
    @NonNull
    public final EditText sixthEdit;

    @NonNull
    public final LinearLayout secondLayout;
    @NonNull
    public final EditText seventhEdit;
    @NonNull
    public final ToggleButton thirdToggle;
    @NonNull
    public final EditText eighthEdit;
    @NonNull
    public final ToggleButton fourthToggle;
    @NonNull
    public final SwitchCompat fourthSwitch;
    @NonNull
    public final LinearLayout thirdLayout;
    @NonNull
    public final LinearLayout fourthLayout;
    @NonNull
    public final Spinner spinner;
    @NonNull
    public final ToggleButton sixthToggle;
    @NonNull
    public final SwitchCompat fifthSwitch;
    @NonNull
    public final LinearLayout fifthLayout;
    @NonNull
    public final ShowAllMultiAutoCompleteTextView firstAutoComplete;
    @NonNull
    public final SwitchCompat sixthSwitch;
    @NonNull
    public final LinearLayout sixthLayout;
    @NonNull
    public final ShowAllMultiAutoCompleteTextView secondAutoComplete;
    @NonNull
    public final Button secondButton;
    @NonNull
    public final ToggleButton secondToggle;
    @NonNull
    public final ToggleButton ninthToggle;
    @NonNull
    public final ToggleButton fifthToggle;
    @NonNull
    public final SwitchCompat secondSwitch;
    @NonNull
    public final EditText secondEdit;
    @NonNull
    public final SwitchCompat thirdSwitch;
    @NonNull
    public final LinearLayout seventhLayout;
    @NonNull
    public final ToggleButton seventhToggle;
    @NonNull
    public final SwitchCompat seventhSwitch;
    @NonNull
    public final ToggleButton eighthToggle;
    /**
     * cardRoot is the only view getRoot returns.
     */
    @NonNull
    public final CardView cardRoot;
    @NonNull
    public final LinearLayout eighthLayout;

    /**
     * Parameters are grouped as buttons, then toggles 1 to 7, then edits, switches and layouts
     * interleaved; toggleButton8 and toggleButton9 come later among the switches. Every view is
     * stored, so adding or removing one means changing this signature and every call site
     * together.
     */
    public FormBinding(@NonNull CardView cardView, @NonNull Button button, @NonNull Button button2, @NonNull ToggleButton toggleButton, @NonNull ToggleButton toggleButton2, @NonNull ToggleButton toggleButton3, @NonNull ToggleButton toggleButton4, @NonNull ToggleButton toggleButton5, @NonNull ToggleButton toggleButton6, @NonNull ToggleButton toggleButton7, @NonNull EditText editText, @NonNull SwitchCompat switchCompat, @NonNull EditText editText2, @NonNull LinearLayout linearLayout, @NonNull EditText editText3, @NonNull EditText editText4, @NonNull EditText editText5, @NonNull EditText editText6, @NonNull SwitchCompat switchCompat2, @NonNull LinearLayout linearLayout2, @NonNull EditText editText7, @NonNull SwitchCompat switchCompat3, @NonNull EditText editText8, @NonNull ToggleButton toggleButton8, @NonNull SwitchCompat switchCompat4, @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout4, @NonNull Spinner spinner, @NonNull ToggleButton toggleButton9, @NonNull SwitchCompat switchCompat5, @NonNull LinearLayout linearLayout5, @NonNull ShowAllMultiAutoCompleteTextView showAllMultiAutoCompleteTextView, @NonNull SwitchCompat switchCompat6, @NonNull LinearLayout linearLayout6, @NonNull ShowAllMultiAutoCompleteTextView showAllMultiAutoCompleteTextView2, @NonNull SwitchCompat switchCompat7, @NonNull LinearLayout linearLayout7, @NonNull LinearLayout linearLayout8) {
        this.cardRoot = cardView;
        this.firstButton = button;
        this.secondButton = button2;
        this.firstToggle = toggleButton;
        this.secondToggle = toggleButton2;
        this.thirdToggle = toggleButton3;
        this.fourthToggle = toggleButton4;
        this.fifthToggle = toggleButton5;
        this.sixthToggle = toggleButton6;
        this.seventhToggle = toggleButton7;
        this.firstEdit = editText;
        this.firstSwitch = switchCompat;
        this.secondEdit = editText2;
        this.firstLayout = linearLayout;
        this.thirdEdit = editText3;
        this.fourthEdit = editText4;
        this.fifthEdit = editText5;
        this.sixthEdit = editText6;
        this.secondSwitch = switchCompat2;
        this.secondLayout = linearLayout2;
        this.seventhEdit = editText7;
        this.thirdSwitch = switchCompat3;
        this.eighthEdit = editText8;
        this.eighthToggle = toggleButton8;
        this.fourthSwitch = switchCompat4;
        this.thirdLayout = linearLayout3;
        this.fourthLayout = linearLayout4;
        this.spinner = spinner;
        this.ninthToggle = toggleButton9;
        this.fifthSwitch = switchCompat5;
        this.fifthLayout = linearLayout5;
        this.firstAutoComplete = showAllMultiAutoCompleteTextView;
        this.sixthSwitch = switchCompat6;
        this.sixthLayout = linearLayout6;
        this.secondAutoComplete = showAllMultiAutoCompleteTextView2;
        this.seventhSwitch = switchCompat7;
        this.seventhLayout = linearLayout7;
        this.eighthLayout = linearLayout8;
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.cardRoot;
    }
}
