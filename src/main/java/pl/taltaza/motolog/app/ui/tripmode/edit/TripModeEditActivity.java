/*
 * Screen for editing a trip mode. It builds its dependencies from the activity component, takes
 * its title from a string resource, and passes the trip mode presenter and edit fragment to the
 * shared editing flow in ModelEditActivity.
 */
package pl.taltaza.motolog.app.ui.tripmode.edit;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import javax.inject.Inject;

import dagger.internal.DoubleCheck;

import android.content.Context;

import app.di2.UiComponent;
import pl.taltaza.android.arch.dagger.ViewHolderCreator;
import theme.ThemeProvider;
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent;

import pl.taltaza.motolog.app.ui.common.ModelEditActivity;
import pl.taltaza.motolog.app.ui.common.ModelPresenter;

public class TripModeEditActivity extends ModelEditActivity {


    @Inject TripModeEditPresenter presenter;

    @Override
    public final void inject(Object component) {
        UiComponent activityComponent = (UiComponent) (MotoActivityComponent) component;
        UiComponent appComponent = activityComponent.appComponent;
        // DoubleCheck.lazy wraps each provider, so the provider is called on first use and the
        // same instance is returned after that.
        setAppContext(DoubleCheck.lazy(appComponent.provider(Context.class)));
        setSettings(DoubleCheck.lazy(appComponent.provider(ViewHolderCreator.class)));
        setTracker(DoubleCheck.lazy(appComponent.provider(ThemeProvider.class)));
        // Fills ModelEditActivity's package-private @Inject toolbarHelper.
        activityComponent.inject(this);
        // The presenter is not field-injected; it comes from the screen component's provider, once
        // per inject call.
        presenter = activityComponent.screenComponent.provider(TripModeEditPresenter.class).get();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(2131951873));
    }

    @Override public final ModelPresenter getPresenter() { return presenter; }
    @Override public final Fragment createEditFragment() { return new TripModeEditFragment();}
}
