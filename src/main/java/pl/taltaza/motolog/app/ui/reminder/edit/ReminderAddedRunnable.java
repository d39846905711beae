/*
 * Action that, when run, logs a REMINDER_ADDED analytics event through the presenter's tracker,
 * but only if the presenter reports a new reminder.
 */
package pl.taltaza.motolog.app.ui.reminder.edit;

import android.os.Bundle;

import java.util.List;

import app.analytics2.FirebaseAnalyticsTracker;

import io.reactivex.functions.Action;

public final class ReminderAddedRunnable implements Action {
    public final ReminderEditPresenter presenter;

    public ReminderAddedRunnable(ReminderEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        List periodUnits = ReminderEditPresenter.PERIOD_UNITS;
        // Only newly created reminders are reported.
        if (presenter.isNewReminder()) {
            FirebaseAnalyticsTracker dateFormatter = presenter.dateFormatter;
            dateFormatter.getClass();
            // The event goes out with an empty bundle, so it carries no parameters; edits of
            // existing reminders log nothing.
            Bundle params = new Bundle();
            dateFormatter.logEvent("REMINDER_ADDED", params);
        }
    }
}
