/*
 * Declares one inject overload for each listed screen or dialog. Java picks the overload from the
 * argument's static type, so a caller must pass the listed class itself. Extending ComponentHolder
 * lets this graph be handed to ArchDialogFragment.inject.
 */
package pl.taltaza.motolog.app.dagger.component.screen;

import app.di2.ComponentHolder;
import pl.taltaza.motolog.app.ui.about.TextActivity;

/**
 * The older screens' per-screen graph: injects each of them.
 */
public interface InjectionComponent extends ComponentHolder {
    void inject(TextActivity activity);

    void inject(pl.taltaza.motolog.app.ui.navigationdrawer.fragment.NavigationDrawerFragment fragment);

    void inject(pl.taltaza.motolog.app.ui.chart.ChartActivity activity);

    void inject(pl.taltaza.motolog.app.ui.notification.reminder.ReminderNotificationDialogActivity activity);

    void inject(pl.taltaza.motolog.app.ui.account.activity.MigrateLegacyAccountActivity activity);

    /**
     * Each nested dialog needs an overload of its own, because injecting the activity does not
     * fill them.
     */
    void inject(pl.taltaza.motolog.app.ui.account.activity.MigrateLegacyAccountActivity.MigrationFailedDialog dialog);

    void inject(pl.taltaza.motolog.app.ui.account.activity.MigrateLegacyAccountActivity.AlreadyMigratedDialog dialog);
}
