package pl.taltaza.motolog.app.utils;

import androidx.fragment.app.FragmentActivity;

import pl.taltaza.motolog.common.model.vehicle.Vehicle;

import javax.inject.Inject;

import app.fuel.ActivityNavigator;
import java.util.ArrayList;
import java.util.List;
import pl.taltaza.motolog.app.ui.chart.ChartActivity;
import pl.taltaza.motolog.app.ui.common.dialog.DialogResultBus;
import pl.taltaza.motolog.app.ui.reminder.list.ReminderItem;
import pl.taltaza.motolog.common.model.bill.Bill;
import pl.taltaza.motolog.common.model.reminder.Reminder;

/**
 * The older screens' navigation: a message dialog with one button, shown under the tag that its
 * confirmation carries, and the vehicle editor.
 */
public class AppNavigator {
    private final ActivityNavigator activityNavigator;

    @Inject
    DialogResultBus dialogResultBus;

    @Inject
    public AppNavigator(ActivityNavigator activityNavigator) {
        this.activityNavigator = activityNavigator;
    }

    /** Opens the vehicle editor for the vehicle, or for a new one when it is null. */
    public void editVehicle(FragmentActivity activity, Vehicle vehicle) {
        activityNavigator.openVehicleEdit(activity, vehicle);
    }

    public void showMessageDialog(FragmentActivity activity, String title, String message, String buttonTitle,
                                  String tag) {
        ActivityNavigator.Companion.showConfirmDialog(activity, title, message, buttonTitle, null, null, tag, null);
    }

    /** A message with a positive and a negative button; the positive one confirms the tag (StartUpChecker). */
    public void showDialog(FragmentActivity activity, String title, String message, String negativeTitle,
                           String positiveTitle, String tag) {
        ActivityNavigator.Companion.showConfirmDialog(activity, title, message, positiveTitle, negativeTitle, null, tag, null);
    }

    /** The subscription (billing) screen. */
    public void openSubscription(FragmentActivity activity) {
        activityNavigator.openMotoBilling(activity);
    }

    /** The fill-up form for the vehicle (the voice button opens the same form). */
    public void openFillUp(FragmentActivity activity, Vehicle vehicle, Object fill, boolean voice) {
        activityNavigator.openFillEdit(activity, vehicle, null);
    }

    public void openBill(FragmentActivity activity, Vehicle vehicle, Bill bill) {
        activityNavigator.openBillEdit(activity, vehicle, bill);
    }

    public void openReminder(FragmentActivity activity, Vehicle vehicle, Reminder reminder) {
        activityNavigator.openReminderEdit(activity, vehicle, reminder);
    }

    public void openReminderItem(FragmentActivity activity, Vehicle vehicle, ReminderItem item) {
        openReminder(activity, vehicle, item.getReminder());
    }

    public void openStats(FragmentActivity activity, Vehicle vehicle) {
        activityNavigator.openStats(activity, vehicle, 0);
    }

    public void openCharts(FragmentActivity activity, Vehicle vehicle) {
        activity.startActivity(new android.content.Intent(activity, ChartActivity.class).putExtra("EXTRA_VEHICLE", vehicle));
    }

    public void openVehicleEdit(FragmentActivity activity, Vehicle vehicle) {
        editVehicle(activity, vehicle);
    }

    /** The reminders due, confirmed as they are: the answer goes back on the result bus under the session's id. */
    public void showRemindersDialog(FragmentActivity activity, List<Reminder> reminders, String sessionId) {
        List<CharSequence> notes = new ArrayList<>();
        for (Reminder reminder : reminders) {
            notes.add(reminder.getNote());
        }
        new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setItems(notes.toArray(new CharSequence[0]), null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialogResultBus.post(sessionId, new ArrayList<>(reminders)))
                .show();
    }

    /** Asks before deleting the vehicles: the answer goes back on the result bus under the session's id. */
    public void showDeleteVehicleDialog(FragmentActivity activity, List<String> vehicleIds, String sessionId) {
        new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setMessage(pl.taltaza.motolog.R.string.delete_vehicle)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialogResultBus.post(sessionId, new ArrayList<>(vehicleIds)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
