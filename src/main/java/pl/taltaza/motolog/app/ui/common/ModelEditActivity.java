/*
 * Base edit screen that reads the vehicle and model from the launching intent, sets up the
 * toolbar's vehicle spinner, and hosts the subclass's edit fragment under MODEL_EDIT_FRAGMENT_TAG.
 * The vehicle list is reloaded on every start.
 */
package pl.taltaza.motolog.app.ui.common;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import javax.inject.Inject;

import pl.taltaza.motolog.app.R;
import pl.taltaza.motolog.common.dal.ModelWithId;
import pl.taltaza.motolog.common.model.vehicle.Vehicle;

public abstract class ModelEditActivity extends PresenterActivity {

    @Inject
    VehicleSpinnerHelper toolbarHelper;
    public ModelWithId model;

    public abstract Fragment createEditFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131558482);

        Vehicle vehicle = null;
        Bundle bundle = getIntent().getExtras();

        // Without extras, vehicle and model both stay null.
        if (bundle != null) {
            vehicle = (Vehicle) bundle.getSerializable("EXTRA_VEHICLE");
            model = (ModelWithId) bundle.getSerializable("EXTRA_MODEL");
        }

        // Passing false hides the spinner and titles the bar with the vehicle's name, so this
        // screen needs EXTRA_VEHICLE to be present.
        toolbarHelper.setup(this, vehicle, false);

        // Adding only on a fresh start keeps a restored fragment from being duplicated after
        // recreation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, createEditFragment(), "MODEL_EDIT_FRAGMENT_TAG").commit();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // setup in onCreate must already have run, because loading reads the adapter and
        // titleVisible that it set.
        toolbarHelper.loadVehicles(this);
    }
}
