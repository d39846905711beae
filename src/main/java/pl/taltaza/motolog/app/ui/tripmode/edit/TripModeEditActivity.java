package pl.taltaza.motolog.app.ui.tripmode.edit;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import javax.inject.Inject;

import dagger.internal.DoubleCheck;

import app.di2.AppComponent2;
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent;

import pl.taltaza.motolog.app.ui.common.ModelEditActivity;
import pl.taltaza.motolog.app.ui.common.ModelPresenter;
import pl.taltaza.motolog.app.ui.common.ViewBindings2;

public class TripModeEditActivity extends ModelEditActivity {


    @Inject TripModeEditPresenter presenter;

    /**
     * Builds dependencies from the activity component. Each lazy wrapper creates its dependency on
     * first use and reuses that one instance afterwards.
     */
    @Override
    public final void inject(Object component) {
        MotoActivityComponent activityComponent = (MotoActivityComponent) component;
        AppComponent2 appComponent = activityComponent.appComponent;
        appDependency = DoubleCheck.lazy(appComponent.appDependencyProvider);
        sharedDependency = DoubleCheck.lazy(appComponent.sharedDependencyProvider);
        commonDependency = DoubleCheck.lazy(appComponent.commonDependencyProvider);
        ViewBindings2.bind(this, activityComponent.bindingsSource());
        // getPresenter returns this field, so it is null until inject has run.
        presenter = (TripModeEditPresenter) activityComponent.screenComponent.tripModeEditPresenterProvider.get();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(2131951873));
    }

    @Override public final ModelPresenter getPresenter() { return presenter; }
    /**
     * Each call builds a new fragment, so callers must not expect one shared instance.
     */
    @Override public final Fragment createEditFragment() { return new TripModeEditFragment();}
}
