/*
 * Pushes values into a VehicleSpinnerHelper's views: a Vehicle to the toolbar, a List to the
 * spinner's adapter, or an Integer position to the spinner selection, with type choosing which.
 * Every branch skips any toolbar, adapter or spinner that is still null and returns Unit.INSTANCE.
 */
package app.vehicle.ui;

import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.Toolbar;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import pl.taltaza.motolog.common.model.vehicle.Vehicle;

public final class VehicleBindingCallback implements Function1 {
    // 0 shows the vehicle in the toolbar, 1 fills the adapter, others select a position.
    public final int type;
    public final VehicleSpinnerHelper fragment;

    public VehicleBindingCallback(VehicleSpinnerHelper vehicleSpinnerHelper, int type) {
        this.type = type;
        this.fragment = vehicleSpinnerHelper;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        switch (this.type) {
            case 0:
                Vehicle vehicle = (Vehicle) value;
                // With hint text, the hint becomes the title and the vehicle name the subtitle;
                // without it, the name becomes the title and the subtitle is emptied.
                String hint = this.fragment.hintText;
                Toolbar toolbar = this.fragment.toolbar;
                if (hint == null) {
                    if (toolbar != null) {
                        toolbar.setTitle(vehicle.getName());
                    }
                    if (toolbar != null) {
                        toolbar.setSubtitle("");
                    }
                } else {
                    if (toolbar != null) {
                        toolbar.setTitle(hint);
                    }
                    if (toolbar != null) {
                        toolbar.setSubtitle(vehicle.getName());
                    }
                }
                return Unit.INSTANCE;
            case 1:
                List list = (List) value;
                ArrayAdapter arrayAdapter = this.fragment.adapter;
                if (arrayAdapter != null) {
                    // Clearing before addAll replaces the old entries instead of appending to
                    // them; with no adapter the list is dropped.
                    arrayAdapter.clear();
                }
                if (arrayAdapter != null) {
                    arrayAdapter.addAll(list);
                }
                return Unit.INSTANCE;
            default:
                Integer num = (Integer) value;
                // Negative positions and positions at or beyond the adapter's count are ignored.
                // With 3 items, position 2 is selected and position 3 is skipped; with no adapter
                // the count is 0, so every position is skipped.
                if (num.intValue() >= 0) {
                    int intValue = num.intValue();
                    ArrayAdapter arrayAdapter2 = this.fragment.adapter;
                    int count = arrayAdapter2 != null ? arrayAdapter2.getCount() : 0;
                    AdapterView spinner = this.fragment.spinner;
                    if (intValue < count) {
                        if (spinner != null) {
                            spinner.setSelection(intValue);
                        }
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
