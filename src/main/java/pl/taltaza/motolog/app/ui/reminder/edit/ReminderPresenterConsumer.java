/*
 * Another kind-switched Consumer for the value input dialog. Most kinds hand the value to a
 * ReminderEditObserver or ViewBindingFactory target; kind 2 instead advances the presenter's
 * custom period unit by one step.
 */
package pl.taltaza.motolog.app.ui.reminder.edit;

import reactive.Observable;

import startup.CombineFunction;

import pl.taltaza.motolog.app.ui.common.ViewBindingFactory;

import functions.Consumer;

public final class ReminderPresenterConsumer implements Consumer {
    public final Object target;
    // Selects which action is applied to the target.
    public final int kind;

    public ReminderPresenterConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object object) {
        switch (kind) {
            case 0:
                // Kind 0 expects a ReminderEditObserver, kind 1 and every unlisted kind a
                // ViewBindingFactory, and kind 2 the ValueInputDialogFragment itself.
                ReminderEditFragment.ValueInputDialogFragment.Companion companion1 = ReminderEditFragment.ValueInputDialogFragment.Companion;
                ((ReminderEditObserver)target).invoke(object);
                break;
            case 1:
                companion1 = ReminderEditFragment.ValueInputDialogFragment.Companion;
                ((ViewBindingFactory)target).invoke(object);
                break;
            case 2:
                companion1 = ReminderEditFragment.ValueInputDialogFragment.Companion;
                ReminderEditPresenter presenter = ((ReminderEditFragment.ValueInputDialogFragment)target).getReminderEditPresenter();
                // Advances the period unit to the next one in the list, once.
                Observable periodUnitSub = presenter.periodUnitSubject.take(1L);
                ReminderEditFunctions function = new ReminderEditFunctions(presenter, 6);
                // The error handler's message records a line number read from the current thread's
                // stack trace.
                String message = "ReminderEditPresenter - Linenumber: "+Thread.currentThread().getStackTrace()[2].getLineNumber();
                CombineFunction combineFunction = new CombineFunction(message);
                periodUnitSub.subscribe(function, combineFunction);
                break;
            default:
                companion1 = ReminderEditFragment.ValueInputDialogFragment.Companion;
                ((ViewBindingFactory)target).invoke(object);
                break;
        }
    }
}
