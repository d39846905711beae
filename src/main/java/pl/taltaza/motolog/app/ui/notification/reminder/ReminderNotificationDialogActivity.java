/*
 * Shows a reminder as a dialog when launched from a reminder notification, and finishes once the
 * dialog flow ends. On first creation it reads VEHICLE_ID and REMINDER_ID from the intent extras,
 * dismisses the notification and asks the presenter to load that reminder. Each onResume wires
 * three lifecycle-bound streams. The presenter's pair of reminder items opens the single-reminder
 * dialog, the repository's list opens the reminder list dialog under a fresh request id, and query
 * results for that id are saved back to the repository.
 */
package pl.taltaza.motolog.app.ui.notification.reminder;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import app.di2.ComponentHolder;
import pl.taltaza.android.arch.theme.ViewConfig;
import pl.taltaza.motolog.app.dagger.component.screen.InjectionComponent;
import pl.taltaza.motolog.app.inject.Injectable;
import pl.taltaza.motolog.app.ui.common.BaseActivity;
import pl.taltaza.motolog.app.ui.common.Pairs;
import pl.taltaza.motolog.app.ui.common.query.ReminderQuery;
import pl.taltaza.motolog.app.ui.reminder.list.ReminderItem;
import pl.taltaza.motolog.app.ui.reminder.list.ReminderRepository;
import pl.taltaza.motolog.app.utils.DialogHelper;
import pl.taltaza.motolog.common.model.reminder.Reminder;

public class ReminderNotificationDialogActivity extends BaseActivity implements Injectable {

    @Inject
    ReminderNotificationPresenter reminderPresenter;
    @Inject
    DialogHelper dialogHelper;
    @Inject
    ReminderRepository reminderRepository;
    @Inject
    ReminderQuery reminderQuery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity, which has non-null saved state, finishes instead of showing the
        // dialog again.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            String vehicleId = extras.getString("VEHICLE_ID");
            String reminderId = extras.getString("REMINDER_ID");

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The notification is cancelled by reminderId.hashCode(), so only one posted under
            // that same integer id is removed.
            notificationManager.cancel(reminderId.hashCode());

            reminderPresenter.load(vehicleId, reminderId);
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        reminderPresenter.observe()
                .compose(lifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // The stream is untyped, so each emission is cast to a Pair, and its first and
                    // second items both go to the dialog.
                    Pairs.Pair<ReminderItem> pair = (Pairs.Pair) o;
                    dialogHelper.showReminder(ReminderNotificationDialogActivity.this, pair.first, pair.second);
                });

        // A new id is made on each onResume and passed to both showReminders and
        // reminderQuery.query, pairing the list dialog with the results that get saved.
        String requestId = UUID.randomUUID().toString();
        reminderRepository.reminders()
                .compose(lifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    List<Reminder> reminders = (List) o;
                    dialogHelper.showReminders(ReminderNotificationDialogActivity.this, reminders, requestId);
                });

        reminderQuery.query(requestId)
                .compose(lifecycle())
                .map(o -> {
                    List<Reminder> result = (List) o;
                    return result;
                })
                .subscribe(o -> {
                    List<Reminder> reminders = (List) o;
                    // This chain sets no schedulers, so save runs on whichever thread the query
                    // emits on.
                    reminderRepository.save(reminders);
                });
    }

    @Override
    protected int themeResource(ViewConfig viewConfig) {
        return viewConfig.themeResource();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity result ends this screen, whatever its request or result code.
        finish();
    }

    @Override
    public void onCancelled() {
        // Cancelling the dialog also finishes the activity, so no empty screen stays behind.
        finish();
    }

    @Override
    public void injectComponent(ComponentHolder holder) {
        ((InjectionComponent) holder).inject(this);
    }


}
