package pl.taltaza.motolog.app.ui.reminder.edit;


import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent;


import androidx.fragment.app.Fragment;

import javax.inject.Inject;

import pl.taltaza.motolog.app.ui.common.ModelEditActivity;
import pl.taltaza.motolog.app.ui.common.ModelPresenter;

public class ReminderEditActivity extends ModelEditActivity {

    @Inject
    ReminderEditPresenter presenter;

    @Override
    public final void inject(Object activityComponent) {
        // Any component that is not a MotoActivityComponent throws ClassCastException. The graph
        // fills the @Inject members (presenter included), so getPresenter returns null until
        // inject has run.
        ((MotoActivityComponent) activityComponent).inject(this);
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
