/*
 * Base activity that gives its presenter the model from EXTRA_MODEL and turns presenter events
 * into navigation. A loadSubject signal finishes the activity with RESULT_OK. saveSubject and the
 * exit relays finish it without setting a result. The Up button posts to refreshSubject, and Back
 * with an empty back stack posts to deleteSubject, leaving the presenter to decide what follows.
 * getPresenter must return a BasePresenter, or onStart and both handlers throw ClassCastException.
 */
package pl.taltaza.motolog.app.ui.common;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.lifecycle.LifecycleObserver;

import pl.taltaza.motolog.common.dal.ModelWithId;

public abstract class PresenterActivity extends LifecycleObserverActivity {
    public static final int NO_RESULT = 0;

    public abstract ModelPresenter getPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();

        ModelWithId item = null;
        if (bundle != null) {
            item = (ModelWithId) bundle.getSerializable("EXTRA_MODEL");
        }

        ModelPresenter presenter = getPresenter();
        // The model is set before any subscription in onStart, so the presenter has it before it
        // emits.
        presenter.setModel(item);
        // Registering the presenter as an observer lets it receive this activity's lifecycle
        // events.
        if (presenter instanceof LifecycleObserver) {
            getLifecycle().addObserver((LifecycleObserver) presenter);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ((BasePresenter) this.getPresenter())
                .loadSubject
                .as(bindToLifecycle())
                .subscribe(new ActivityFinisher(this, 0));

        ((BasePresenter) this.getPresenter())
                .saveSubject
                .as(bindToLifecycle())
                .subscribe(new ActivityFinisher(this, 1));

        // The exit dialog's Yes (ExitDialogResultHandler) leaves the form without saving.
        if (this.getPresenter() instanceof ExitAwarePresenter) {
            ExitAwarePresenter exitAware = (ExitAwarePresenter) this.getPresenter();
            io.reactivex.Observable.merge(exitAware.getExitBackRelay(), exitAware.getExitUpRelay())
                    .as(bindToLifecycle())
                    .subscribe(new ActivityFinisher(this, 1));
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up arrow; returning true marks the click as handled.
        if (item.getItemId() == android.R.id.home) {
            ((BasePresenter) this.getPresenter()).refreshSubject.onNext(new Object());
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onBackPressed() {
        // With fragments on the back stack, Back pops one as usual; only when the stack is empty
        // does Back go to the presenter.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            BasePresenter presenter = (BasePresenter) this.getPresenter();
            // Any fresh object works as the signal; its value carries no meaning.
            Object magic = new Object();

            presenter.deleteSubject.onNext(magic);
        } else {
            super.onBackPressed();
        }
    }
}
