package pl.taltaza.motolog.app.di.component.activity;

import pl.taltaza.android.arch.ui.di.BaseComponent;
import pl.taltaza.motolog.app.ui.preference.StatFormatPreferenceFragmentActivity;

/** The older settings screens' component: fills each of them. */
public interface Component extends BaseComponent {
    void inject(StatFormatPreferenceFragmentActivity activity);
}
