package pl.taltaza.motolog.app.ui.reminder.edit;

import di.AppComponentImpl;
import app.di2.UiComponent;
import di.UiComponentImpl;

import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent;

import providers.LazyProviders;

import androidx.fragment.app.Fragment;

import javax.inject.Inject;

import pl.taltaza.motolog.app.ui.common.ModelEditActivity;
import pl.taltaza.motolog.app.ui.common.ModelPresenter;
import pl.taltaza.motolog.app.ui.common.ViewBindings2;

public class ReminderEditActivity extends ModelEditActivity {

    @Inject
    ReminderEditPresenter presenter;

    @Override
    public final void bindState(Object activityComponent) {
        // Unlike the filter activities, this casts unconditionally, so any component that is not a
        // UiComponentImpl throws ClassCastException.
        UiComponentImpl uiComponent = (UiComponentImpl) (UiComponent) (MotoActivityComponent) activityComponent;
        AppComponentImpl appComponent = uiComponent.appComponent;
        appContext = LazyProviders.lazy(appComponent.appContextProvider);
        settings = LazyProviders.lazy(appComponent.settingsProvider);
        tracker = LazyProviders.lazy(appComponent.trackerProvider);
        // Field injection runs before the presenter is fetched, so getPresenter returns null until
        // bindState has run.
        ViewBindings2.injectDependency(this, uiComponent.activityDependency());
        // The presenter comes from the screen component's provider on every bind, not from the app
        // component.
        presenter = (ReminderEditPresenter) uiComponent.screenComponent.reminderEditPresenterProvider.get();
    }

    @Override
    public final ModelPresenter getPresenter() {
        return presenter;
    }

    @Override
    public final Fragment createEditFragment() {
        ReminderEditFragment.Companion.getClass();
        return new ReminderEditFragment();
    }
}
