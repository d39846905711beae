/*
 * Dialog fragment base that, once handed its component, gets a UnitFormatter from the app
 * component's provider and passes it with this fragment to ViewBindings2.injectAnalytics.
 * getDataStore reads the dataStore field.
 */
package pl.taltaza.motolog.app.ui.common;

import javax.inject.Inject;

import app.di2.ComponentHolder;
import app.di2.UiComponent;

import app.fuel.UnitFormatter;

import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent;

import pl.taltaza.android.arch.dagger.BaseDialogFragment;

public class ActivityInjector extends BaseDialogFragment {
    @Inject
    UnitFormatter dataStore;

    @Override
    public void injectComponent(Object component) {
        // Throws ClassCastException unless the component is a MotoActivityComponent.
        this.inject((MotoActivityComponent) component);
    }

    public final UnitFormatter getDataStore() {
        return dataStore;
    }

    public void inject(MotoActivityComponent component) {
        // The component must be a UiComponent, or this cast throws
        // ClassCastException.
        UnitFormatter formatter = ((UiComponent) component).appComponent.unitFormatterProvider.get();
        ViewBindings2.injectAnalytics(this, formatter);

    }
}
