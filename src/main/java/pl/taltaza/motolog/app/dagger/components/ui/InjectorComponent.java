/*
 * Lists one inject overload for each older start-up screen and fragment. Extending the
 * arch.base.component BaseComponent makes this the type that BaseStartUpActivity.inject receives;
 * the BaseComponent in arch.ui.di is a different interface.
 */
package pl.taltaza.motolog.app.dagger.components.ui;

import pl.taltaza.android.arch.base.component.BaseComponent;
import pl.taltaza.motolog.app.ui.quickcalc.QuickCalcFragment;
import pl.taltaza.motolog.app.ui.startup.MotoStartUpActivity;
import pl.taltaza.motolog.app.ui.vehiclepager.novehicle.NoVehicleFragment;

/**
 * The older screens' component: injects each of them.
 */
public interface InjectorComponent extends BaseComponent {
    void inject(MotoStartUpActivity activity);

    void inject(QuickCalcFragment fragment);

    void inject(NoVehicleFragment fragment);

    void inject(pl.taltaza.motolog.app.ui.vehiclepager.VehiclePagerFragment fragment);

    void inject(pl.taltaza.motolog.app.ui.vehiclepager.vehicle.VehicleFragment fragment);

    void inject(pl.taltaza.motolog.app.ui.whohasaccess.fragment.WhoHasAccessFragment fragment);
}
