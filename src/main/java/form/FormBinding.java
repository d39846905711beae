/*
 * Connects the trip mode edit form layout to typed view fields. inflate() builds the layout and
 * then calls bind(). bind() looks up each required child by id in a fixed order, and stops at the
 * first one it cannot find. The fields are set once in the constructor and are never changed after
 * that.
 */
package form;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.taltaza.motolog.app.R;

/** The binding of the trip mode form's row (res/layout/trip_mode_edit_form.xml). */
public final class FormBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot(), so callers get the LinearLayout type.
     */
    @NonNull private final LinearLayout rootView;
    @NonNull public final SwitchCompat autostartSwitch;
    @NonNull public final ConstraintLayout autostartRow;
    @NonNull public final SwitchCompat maxSpeedTrackingSwitch;
    @NonNull public final ConstraintLayout maxSpeedTrackingRow;
    @NonNull public final EditText nameEdit;
    @NonNull public final ConstraintLayout nonDefaultLayout;
    @NonNull public final SwitchCompat routeTrackingSwitch;
    @NonNull public final ConstraintLayout routeTrackingRow;

    public FormBinding(@NonNull LinearLayout rootView, @NonNull SwitchCompat autostartSwitch, @NonNull ConstraintLayout autostartRow,
            @NonNull SwitchCompat maxSpeedTrackingSwitch, @NonNull ConstraintLayout maxSpeedTrackingRow, @NonNull EditText nameEdit,
            @NonNull ConstraintLayout nonDefaultLayout, @NonNull SwitchCompat routeTrackingSwitch, @NonNull ConstraintLayout routeTrackingRow) {
        this.rootView = rootView;
        this.autostartSwitch = autostartSwitch;
        this.autostartRow = autostartRow;
        this.maxSpeedTrackingSwitch = maxSpeedTrackingSwitch;
        this.maxSpeedTrackingRow = maxSpeedTrackingRow;
        this.nameEdit = nameEdit;
        this.nonDefaultLayout = nonDefaultLayout;
        this.routeTrackingSwitch = routeTrackingSwitch;
        this.routeTrackingRow = routeTrackingRow;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout, attaches it if asked, and then binds it. When attachToParent is true,
     * parent must be non-null, or addView throws a NullPointerException.
     */
    @NonNull
    public static FormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated with attach set to false, and is added by hand below. That
        // way the inflated root itself, not the parent, is what gets passed to bind().
        View root = inflater.inflate(R.layout.trip_mode_edit_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the eight required children under rootView by id. It returns a binding only if all
     * of them are found. Otherwise it throws, naming the first id that was missing.
     */
    @NonNull
    public static FormBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up. When a lookup fails, the nested ifs fall through
        // with id still set to that missing one, ready for the error message.
        int id = R.id.trip_mode_switch_1;
        SwitchCompat autostartSwitch = rootView.findViewById(id);
        if (autostartSwitch != null) {
            id = R.id.trip_mode_row_1;
            ConstraintLayout autostartRow = rootView.findViewById(id);
            if (autostartRow != null) {
                id = R.id.trip_mode_switch_2;
                SwitchCompat maxSpeedTrackingSwitch = rootView.findViewById(id);
                if (maxSpeedTrackingSwitch != null) {
                    id = R.id.trip_mode_row_2;
                    ConstraintLayout maxSpeedTrackingRow = rootView.findViewById(id);
                    if (maxSpeedTrackingRow != null) {
                        id = R.id.trip_mode_name_input;
                        EditText nameEdit = rootView.findViewById(id);
                        if (nameEdit != null) {
                            id = R.id.trip_mode_row_3;
                            ConstraintLayout nonDefaultLayout = rootView.findViewById(id);
                            if (nonDefaultLayout != null) {
                                id = R.id.trip_mode_switch_3;
                                SwitchCompat routeTrackingSwitch = rootView.findViewById(id);
                                if (routeTrackingSwitch != null) {
                                    id = R.id.trip_mode_row_4;
                                    ConstraintLayout routeTrackingRow = rootView.findViewById(id);
                                    if (routeTrackingRow != null) {
                                        // The cast requires the layout root to be a LinearLayout;
                                        // any other root type throws ClassCastException here.
                                        return new FormBinding((LinearLayout) rootView, autostartSwitch, autostartRow, maxSpeedTrackingSwitch,
                                                maxSpeedTrackingRow, nameEdit, nonDefaultLayout, routeTrackingSwitch, routeTrackingRow);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the missing id into its resource name. Example: if trip_mode_switch_2 is absent,
        // the message names that id, not the first or last lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
