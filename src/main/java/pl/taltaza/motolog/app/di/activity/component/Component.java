/*
 * Declares injection entry points for four preference activities. An implementation fills an
 * activity's injected members when that activity calls the matching inject overload with itself.
 */
package pl.taltaza.motolog.app.di.activity.component;

import pl.taltaza.android.arch.base.component.BaseComponent;
import pl.taltaza.motolog.app.ui.preference.PreferencesGeneralActivity;
import pl.taltaza.motolog.app.ui.preference.PreferencesQuickCalcActivity;
import pl.taltaza.motolog.app.ui.preference.PreferencesStatActivity;
import pl.taltaza.motolog.app.ui.preference.PreferencesVehicleActivity;

/**
 * The older settings screens' component: injects each of them.
 */
public interface Component extends BaseComponent {
    void inject(PreferencesGeneralActivity activity);

    void inject(PreferencesVehicleActivity activity);

    void inject(PreferencesQuickCalcActivity activity);

    void inject(PreferencesStatActivity activity);
}
