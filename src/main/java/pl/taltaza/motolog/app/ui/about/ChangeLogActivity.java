/*
 * Shows a ChangeLogFragment inside a single-container layout, after injectComponent fills the
 * activity's lazy dependencies from the app component.
 */
package pl.taltaza.motolog.app.ui.about;

import dagger.internal.DoubleCheck;

import theme.ThemeProvider;
import app.di2.ComponentHolder;
import app.di2.UiComponent;

import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent;

import android.os.Bundle;

import pl.taltaza.motolog.app.R;
import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity;

public final class ChangeLogActivity extends LifecycleObserverActivity {

    @Override
    public final void injectComponent(Object component) {
        // The cast throws ClassCastException if component is not a MotoActivityComponent. If it is
        // not also a UiComponent, the lazy fields are left unset.
        MotoActivityComponent activityComponent = (MotoActivityComponent) component;
        UiComponent uiComponent;
        if (activityComponent instanceof UiComponent) {
            uiComponent = (UiComponent) activityComponent;
        } else {
            uiComponent = null;
        }
        if (uiComponent != null) {
            UiComponent appComponent = ((UiComponent) (ComponentHolder) uiComponent).appComponent;
            // DoubleCheck.lazy asks each provider at most once, on the first get, and caches the
            // result.
            appContext = DoubleCheck.lazy(appComponent.context);
            settings = DoubleCheck.lazy(appComponent.notificationSettingsProvider);
            tracker = DoubleCheck.lazy(appComponent.provider(ThemeProvider.class));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131558480);
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new ChangeLogFragment()).commit();
        }
    }

}
