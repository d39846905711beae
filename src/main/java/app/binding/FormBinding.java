/*
 * Binds a form card: apply and reset buttons, seven day toggles and a period spinner, plus, for
 * each criterion (duration, distance, max speed, route tracking, max speed tracking, with tags,
 * without tags), a switch, its input views and a LinearLayout group. bind finds every view by id
 * and passes them positionally to the constructor, then sets statePeriodTxt on its own. The
 * getters expose the same fields under other names, and several of them alias one another.
 */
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

public final class FormBinding implements ViewBinding {
    @NonNull
    public final Button applyButton;
    /**
     * The seven day toggles are declared out of order (Mon, Wed, Thu, Sat, Tue, Fri, Sun), but
     * each one is bound by its own id, so this order has no effect.
     */
    @NonNull
    public final ToggleButton dayMon;
    @NonNull
    public final EditText durationFromHours;
    /**
     * Duration has four edit fields, hours and minutes for each bound, while distance and max
     * speed have a single from field and a single to field each.
     */
    @NonNull
    public final SwitchCompat durationSwitch;
    @NonNull
    public final LinearLayout durationGroup;
    @NonNull
    public final EditText durationToHours;
    @NonNull
    public final EditText durationToMinutes;
    @NonNull
    public final EditText distanceFromEdit;
    @NonNull
    public final EditText distanceToEdit;

    @NonNull
    public final LinearLayout distanceGroup;
    @NonNull
    public final EditText maxSpeedFromEdit;
    @NonNull
    public final ToggleButton dayWed;
    @NonNull
    public final EditText maxSpeedToEdit;
    @NonNull
    public final ToggleButton dayThu;
    @NonNull
    public final SwitchCompat routeTrackingSwitch;
    @NonNull
    public final LinearLayout maxSpeedGroup;
    @NonNull
    public final LinearLayout routeTrackingGroup;
    /**
     * The same spinner is also returned by getFocusAnchor.
     */
    @NonNull
    public final Spinner statPeriodSpinner;
    @NonNull
    public final ToggleButton daySat;
    @NonNull
    public final SwitchCompat maxSpeedTrackingSwitch;
    @NonNull
    public final LinearLayout maxSpeedTrackingGroup;
    /**
     * Also returned by getWithTagsInput and getFilterDropdown; withoutTagsText is likewise
     * returned by getWithoutTagsInput and getPeriodDropdown.
     */
    @NonNull
    public final ShowAllMultiAutoCompleteTextView withTagsText;
    @NonNull
    public final SwitchCompat withTagsSwitch;
    @NonNull
    public final LinearLayout withTagsGroup;
    @NonNull
    public final ShowAllMultiAutoCompleteTextView withoutTagsText;
    @NonNull
    public final Button resetButton;
    @NonNull
    public final ToggleButton dayTue;
    /**
     * Route tracking and max speed tracking take a ToggleButton as their input instead of edit
     * fields.
     */
    @NonNull
    public final ToggleButton maxSpeedTrackingButton;
    @NonNull
    public final ToggleButton dayFri;
    @NonNull
    public final SwitchCompat distanceSwitch;
    @NonNull
    public final EditText durationFromMinutes;
    @NonNull
    public final SwitchCompat maxSpeedSwitch;
    @NonNull
    public final LinearLayout withoutTagsGroup;
    @NonNull
    public final ToggleButton daySun;
    @NonNull
    public final SwitchCompat withoutTagsSwitch;
    @NonNull
    public final ToggleButton routeTrackingButton;
    /**
     * The binding's root, returned by both getRoot and getFocusView.
     */
    @NonNull
    public final CardView cardRoot;
    /**
     * Bound from the filterFields id rather than an id of its own name; it is the last constructor
     * argument.
     */
    @NonNull
    public final LinearLayout eighthLayout;

    /**
     * Parameters arrive in bind's lookup order, which differs from the field declaration order:
     * for instance, the eleventh is durationFromHours and the fourteenth is durationGroup. Adding
     * or reordering a view means changing this list and bind's argument list together, because
     * neighbours of the same type (EditText, SwitchCompat, LinearLayout) would swap silently
     * instead of failing to compile.
     */
    public FormBinding(@NonNull CardView cardView, @NonNull Button button, @NonNull Button button2, @NonNull ToggleButton toggleButton, @NonNull ToggleButton toggleButton2, @NonNull ToggleButton toggleButton3, @NonNull ToggleButton toggleButton4, @NonNull ToggleButton toggleButton5, @NonNull ToggleButton toggleButton6, @NonNull ToggleButton toggleButton7, @NonNull EditText editText, @NonNull SwitchCompat switchCompat, @NonNull EditText editText2, @NonNull LinearLayout linearLayout, @NonNull EditText editText3, @NonNull EditText editText4, @NonNull EditText editText5, @NonNull EditText editText6, @NonNull SwitchCompat switchCompat2, @NonNull LinearLayout linearLayout2, @NonNull EditText editText7, @NonNull SwitchCompat switchCompat3, @NonNull EditText editText8, @NonNull ToggleButton toggleButton8, @NonNull SwitchCompat switchCompat4, @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout4, @NonNull Spinner spinner, @NonNull ToggleButton toggleButton9, @NonNull SwitchCompat switchCompat5, @NonNull LinearLayout linearLayout5, @NonNull ShowAllMultiAutoCompleteTextView showAllMultiAutoCompleteTextView, @NonNull SwitchCompat switchCompat6, @NonNull LinearLayout linearLayout6, @NonNull ShowAllMultiAutoCompleteTextView showAllMultiAutoCompleteTextView2, @NonNull SwitchCompat switchCompat7, @NonNull LinearLayout linearLayout7, @NonNull LinearLayout linearLayout8) {
        this.cardRoot = cardView;
        this.applyButton = button;
        this.resetButton = button2;
        this.dayMon = toggleButton;
        this.dayTue = toggleButton2;
        this.dayWed = toggleButton3;
        this.dayThu = toggleButton4;
        this.dayFri = toggleButton5;
        this.daySat = toggleButton6;
        this.daySun = toggleButton7;
        this.durationFromHours = editText;
        this.durationSwitch = switchCompat;
        this.durationFromMinutes = editText2;
        this.durationGroup = linearLayout;
        this.durationToHours = editText3;
        this.durationToMinutes = editText4;
        this.distanceFromEdit = editText5;
        this.distanceToEdit = editText6;
        this.distanceSwitch = switchCompat2;
        this.distanceGroup = linearLayout2;
        this.maxSpeedFromEdit = editText7;
        this.maxSpeedSwitch = switchCompat3;
        this.maxSpeedToEdit = editText8;
        this.routeTrackingButton = toggleButton8;
        this.routeTrackingSwitch = switchCompat4;
        this.maxSpeedGroup = linearLayout3;
        this.routeTrackingGroup = linearLayout4;
        this.statPeriodSpinner = spinner;
        this.maxSpeedTrackingButton = toggleButton9;
        this.maxSpeedTrackingSwitch = switchCompat5;
        this.maxSpeedTrackingGroup = linearLayout5;
        this.withTagsText = showAllMultiAutoCompleteTextView;
        this.withTagsSwitch = switchCompat6;
        this.withTagsGroup = linearLayout6;
        this.withoutTagsText = showAllMultiAutoCompleteTextView2;
        this.withoutTagsSwitch = switchCompat7;
        this.withoutTagsGroup = linearLayout7;
        this.eighthLayout = linearLayout8;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns the CardView that bind received as its argument.
        return this.cardRoot;
    }

    // the period's range text, and the binding of layout item_trip_list_filter_trip
    public android.widget.TextView statePeriodTxt;

    // The views as the row's field binder (app.report.trip.FilterFieldBinder) names them.
    public LinearLayout getDurationLayout() { return durationGroup; }
    /**
     * No getter caches or creates anything; each one hands back the field set in the constructor,
     * so every call returns the same view.
     */
    public LinearLayout getDistanceLayout() { return distanceGroup; }
    public LinearLayout getMaxSpeedLayout() { return maxSpeedGroup; }
    public LinearLayout getRouteTrackingLayout() { return routeTrackingGroup; }
    public LinearLayout getMaxSpeedTrackingLayout() { return maxSpeedTrackingGroup; }
    public LinearLayout getWithTagsLayout() { return withTagsGroup; }
    public LinearLayout getWithoutTagsLayout() { return withoutTagsGroup; }
    public ShowAllMultiAutoCompleteTextView getWithTagsInput() { return withTagsText; }
    public ShowAllMultiAutoCompleteTextView getWithoutTagsInput() { return withoutTagsText; }
    // the tag fields as the row's touch callbacks (FragmentCallback 3 and 2, which FilterFieldBinder's with-tags and
    // without-tags kinds hand them) name them, and the period picker, where focus goes once a period is picked
    public ShowAllMultiAutoCompleteTextView getFilterDropdown() { return withTagsText; }
    /**
     * Returns the same view as getWithoutTagsInput, just as getFilterDropdown returns the same
     * view as getWithTagsInput, so both names act on one widget.
     */
    public ShowAllMultiAutoCompleteTextView getPeriodDropdown() { return withoutTagsText; }
    public Spinner getFocusAnchor() { return statPeriodSpinner; }
    /**
     * The card root, the same object that getRoot returns.
     */
    public CardView getFocusView() { return cardRoot; }

    @NonNull
    public static FormBinding bind(@NonNull View v) {
        // Argument k must be the view for constructor parameter k. findViewById is generic, so a
        // view of the wrong widget class fails with ClassCastException at this call, while a
        // missing id passes null into the @NonNull field without any error.
        FormBinding b = new FormBinding((CardView) v, v.findViewById(pl.taltaza.motolog.app.R.id.applyButton), v.findViewById(pl.taltaza.motolog.app.R.id.resetButton),
                v.findViewById(pl.taltaza.motolog.app.R.id.dayMon), v.findViewById(pl.taltaza.motolog.app.R.id.dayTue), v.findViewById(pl.taltaza.motolog.app.R.id.dayWed), v.findViewById(pl.taltaza.motolog.app.R.id.dayThu),
                v.findViewById(pl.taltaza.motolog.app.R.id.dayFri), v.findViewById(pl.taltaza.motolog.app.R.id.daySat), v.findViewById(pl.taltaza.motolog.app.R.id.daySun),
                v.findViewById(pl.taltaza.motolog.app.R.id.durationFromHours), v.findViewById(pl.taltaza.motolog.app.R.id.durationSwitch), v.findViewById(pl.taltaza.motolog.app.R.id.durationFromMinutes), v.findViewById(pl.taltaza.motolog.app.R.id.durationGroup),
                v.findViewById(pl.taltaza.motolog.app.R.id.durationToHours), v.findViewById(pl.taltaza.motolog.app.R.id.durationToMinutes), v.findViewById(pl.taltaza.motolog.app.R.id.distanceFromEdit), v.findViewById(pl.taltaza.motolog.app.R.id.distanceToEdit),
                v.findViewById(pl.taltaza.motolog.app.R.id.distanceSwitch), v.findViewById(pl.taltaza.motolog.app.R.id.distanceGroup), v.findViewById(pl.taltaza.motolog.app.R.id.maxSpeedFromEdit), v.findViewById(pl.taltaza.motolog.app.R.id.maxSpeedSwitch),
                v.findViewById(pl.taltaza.motolog.app.R.id.maxSpeedToEdit), v.findViewById(pl.taltaza.motolog.app.R.id.routeTrackingButton), v.findViewById(pl.taltaza.motolog.app.R.id.routeTrackingSwitch), v.findViewById(pl.taltaza.motolog.app.R.id.maxSpeedGroup),
                v.findViewById(pl.taltaza.motolog.app.R.id.routeTrackingGroup), v.findViewById(pl.taltaza.motolog.app.R.id.statPeriodSpinner), v.findViewById(pl.taltaza.motolog.app.R.id.maxSpeedTrackingButton), v.findViewById(pl.taltaza.motolog.app.R.id.maxSpeedTrackingSwitch),
                v.findViewById(pl.taltaza.motolog.app.R.id.maxSpeedTrackingGroup), v.findViewById(pl.taltaza.motolog.app.R.id.withTagsText), v.findViewById(pl.taltaza.motolog.app.R.id.withTagsSwitch), v.findViewById(pl.taltaza.motolog.app.R.id.withTagsGroup),
                v.findViewById(pl.taltaza.motolog.app.R.id.withoutTagsText), v.findViewById(pl.taltaza.motolog.app.R.id.withoutTagsSwitch), v.findViewById(pl.taltaza.motolog.app.R.id.withoutTagsGroup), v.findViewById(pl.taltaza.motolog.app.R.id.filterFields));
        // statePeriodTxt is not a constructor parameter, so it is looked up after construction; it
        // stays null if the layout lacks the id, and a binding built directly through the
        // constructor never has it.
        b.statePeriodTxt = v.findViewById(pl.taltaza.motolog.app.R.id.statePeriodTxt);
        return b;
    }
}
