/*
 * Shows a TripDetailsFragment for a trip passed in the launching intent, and selects the passed
 * vehicle in the injected VehiclePresenter. Both objects arrive as Serializable extras under
 * EXTRA_VEHICLE and EXTRA_TRIP. The trip is forwarded to the fragment under the same key.
 */
package pl.taltaza.motolog.app.ui.trip.view;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import javax.inject.Inject;

import app.stats.VehiclePresenter;

import android.content.Context;

import pl.taltaza.android.arch.dagger.ViewHolderCreator;
import theme.ThemeProvider;
import app.di2.ComponentHolder;
import app.di2.UiComponent;

import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent;

import providers.LazyProviders;

import pl.taltaza.motolog.R;
import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity;

import pl.taltaza.motolog.common.model.trip.Trip;
import pl.taltaza.motolog.common.model.vehicle.Vehicle;

public class TripDetailActivity extends LifecycleObserverActivity {
    @Inject
    VehiclePresenter presenter;

    @Override
    public final void inject(Object component) {
        // The component must be both a ComponentHolder and a UiComponent; any other type makes the
        // cast throw. The presenter comes from this component, while the three lazy fields come
        // from its appComponent.
        UiComponent uiComponent = (UiComponent) (ComponentHolder) (MotoActivityComponent) component;
        UiComponent appComponent = uiComponent.appComponent;
        this.appContext = LazyProviders.lazyOf(appComponent.provider(Context.class));
        this.settings = LazyProviders.lazyOf(appComponent.provider(ViewHolderCreator.class));
        this.tracker = LazyProviders.lazyOf(appComponent.provider(ThemeProvider.class));
        this.presenter = uiComponent.provider(VehiclePresenter.class).get();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558480);

        Bundle args = getIntent().getExtras();

        if (args != null) {
            Vehicle vehicle = (Vehicle) args.getSerializable("EXTRA_VEHICLE");
            Trip trip = (Trip) args.getSerializable("EXTRA_TRIP");

            // The vehicle is selected on every creation, including recreation.
            if (vehicle != null) {
                presenter.selectVehicle(vehicle);
            }

            // The fragment is added only on first creation and only when a trip is present. If
            // extras exist but lack a trip, the container stays empty and the activity does not
            // finish.
            if (savedInstanceState == null && trip != null) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                TripDetailsFragment.Companion.getClass();
                Fragment fragment = new TripDetailsFragment();
                Bundle fragmentArgs = new Bundle();
                fragmentArgs.putSerializable("EXTRA_TRIP", trip);
                fragment.setArguments(fragmentArgs);
                fragmentTransaction.add(R.id.fragment_container, fragment).commit();
            }
        } else {
            // Without extras there is nothing to show, so the activity closes at once.
            finish();
        }
    }
}
