/*
 * Connects the seven check boxes of item_trip_report_edit_empty to typed fields under a
 * ConstraintLayout root. inflate builds the view tree and hands it to bind, and a caller may also
 * call bind directly on a tree inflated elsewhere. Either way, a binding is created only when all
 * seven boxes are found, so code holding one can read each field without a null check.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import pl.taltaza.motolog.app.R;

/** The binding of layout item_trip_report_edit_empty (the report header's vehicle details), as generated. */
public final class DetailsBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind fills it by casting the view it is given, so that view must be a
     * ConstraintLayout or the cast throws.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CheckBox name;

    @NonNull
    public final CheckBox manufacturer;

    @NonNull
    public final CheckBox model;

    @NonNull
    public final CheckBox year;

    @NonNull
    public final CheckBox displacement;

    @NonNull
    public final CheckBox licensePlate;

    @NonNull
    public final CheckBox vin;

    private DetailsBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox name, @NonNull CheckBox manufacturer, @NonNull CheckBox model, @NonNull CheckBox year, @NonNull CheckBox displacement, @NonNull CheckBox licensePlate, @NonNull CheckBox vin) {
        this.rootView = rootView;
        this.name = name;
        this.manufacturer = manufacturer;
        this.model = model;
        this.year = year;
        this.displacement = displacement;
        this.licensePlate = licensePlate;
        this.vin = vin;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false still lets parent supply layout params, and it makes inflate return the
        // inflated root rather than parent, which is the view bind needs. The explicit addView
        // then does the attaching.
        View root = inflater.inflate(R.layout.item_trip_report_edit_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailsBinding bind(@NonNull View rootView) {
        // id always holds the id looked up last, so when a lookup comes back null, the nested
        // checks fall through with that id still set.
        int id = R.id.name;
        CheckBox name = ViewBindings.findChildViewById(rootView, id);
        if (name != null) {
            id = R.id.manufacturer;
            CheckBox manufacturer = ViewBindings.findChildViewById(rootView, id);
            if (manufacturer != null) {
                id = R.id.model;
                CheckBox model = ViewBindings.findChildViewById(rootView, id);
                if (model != null) {
                    id = R.id.year;
                    CheckBox year = ViewBindings.findChildViewById(rootView, id);
                    if (year != null) {
                        id = R.id.displacement;
                        CheckBox displacement = ViewBindings.findChildViewById(rootView, id);
                        if (displacement != null) {
                            id = R.id.license_plate;
                            CheckBox licensePlate = ViewBindings.findChildViewById(rootView, id);
                            if (licensePlate != null) {
                                id = R.id.vin;
                                CheckBox vin = ViewBindings.findChildViewById(rootView, id);
                                if (vin != null) {
                                    return new DetailsBinding((ConstraintLayout) rootView, name, manufacturer, model, year, displacement, licensePlate, vin);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if the name and manufacturer boxes are found but there is no model box, id is
        // still R.id.model here, so the message ends with the resource name of id/model.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
