/*
 * Hosts the trip auto-mode edit screen on top of ModelEditActivity, giving the base class its
 * presenter and a fresh TripAutoModeEditFragment when asked. inject fills dependencies by hand in
 * a fixed order: first three lazy app-level values, then the base component's own injection, and
 * last the presenter from the presenter component.
 */
package pl.taltaza.motolog.app.ui.tripautomode.edit;

import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent;

import providers.LazyProviders;

import android.content.Context;

import pl.taltaza.android.arch.dagger.ViewHolderCreator;
import theme.ThemeProvider;
import app.di2.ComponentHolder;
import app.di2.UiComponent;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import javax.inject.Inject;

import pl.taltaza.motolog.app.ui.common.ModelEditActivity;
import pl.taltaza.motolog.app.ui.common.ModelPresenter;

public class TripAutoModeEditActivity extends ModelEditActivity {

    @Inject
    TripAutoModeEditPresenter presenter;

    @Override
    public final void inject(Object component) {
        // The same component object is cast to MotoActivityComponent, ComponentHolder and
        // UiComponent, so it must implement all three or inject throws.
        MotoActivityComponent daggerContext = (MotoActivityComponent)component;

        UiComponent baseComponent = (UiComponent) ((ComponentHolder) daggerContext);
        UiComponent appComponent = baseComponent.appComponent;
        // Each of these setters gets a lazy wrapper over an app-component provider rather than a
        // ready instance.
        setAppContext(LazyProviders.lazy(appComponent.provider(Context.class)));
        setSettings(LazyProviders.lazy(appComponent.provider(ViewHolderCreator.class)));
        setTracker(LazyProviders.lazy(appComponent.provider(ThemeProvider.class)));

        // Fills ModelEditActivity's package-private @Inject toolbarHelper.
        baseComponent.inject(this);
        // getPresenter returns this field, so inject must have run before the base class asks for
        // the presenter.
        this.presenter = baseComponent.presenterComponent.provider(TripAutoModeEditPresenter.class).get();

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set after super.onCreate, from a fixed string resource.
        setTitle(getString(2131951873));
    }

    @Override
    public final ModelPresenter getPresenter() {
        return presenter;
    }

    @Override
    public final Fragment createEditFragment() {
        // Builds a new fragment on every call, with no arguments bundle attached.
        TripAutoModeEditFragment fragment = new TripAutoModeEditFragment();
        return fragment;
    }
}
