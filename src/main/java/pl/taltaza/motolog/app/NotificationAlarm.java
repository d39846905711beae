package pl.taltaza.motolog.app;

import F.CloudBridgeField;

import Q4.l_2;

import U6.CallbackConsumer;
import U6.CompletionAction;
import U6.ErrorConsumer;
import U6.IndexedCallback;

import X6.AppComponent;

import d5.RowBinder;

import app.trip3.CombinedTripRepository;

import app.reminder3.ReminderRepository;

import app.ui.bind.LabeledRow;

import Q7.VehicleRepository;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import pl.taltaza.motolog.common.model.reminder.Reminder;

public class NotificationAlarm extends BroadcastReceiver {

    /**
     * Schedules a one-shot broadcast to this receiver at the reminder's notification time. It does
     * nothing for a null reminder, a missing or "INVALID_ID" vehicle, a done or dismissed
     * reminder, a reminder without a notification period, or a time that is not in the future.
     */
    public static void scheduleNotification(Context context, Reminder reminder) {

        if (reminder != null) {
            if (reminder.getVehicleId() != null && !reminder.getVehicleId().equals("INVALID_ID")) {
                if (!reminder.isDone() &&
                        reminder.isHasNotificationPeriod() &&
                        !reminder.getNotificationPeriodDismissed() &&
                        reminder.getNotificationTimestamp() > System.currentTimeMillis()) {
                    AlarmManager alarmManager =
                            (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                    Intent notificationIntent = new Intent(context, NotificationAlarm.class);
                    notificationIntent.putExtra("VEHICLE_ID",
                            reminder.getVehicleId());
                    notificationIntent.putExtra("REMINDER_ID",
                            reminder.getId());


                    // The request code is the hash of the reminder id, which must be non-null.
                    // Extras are ignored when PendingIntents are matched, so two ids with equal
                    // hashes would share one PendingIntent.
                    PendingIntent pendingIntent =
                            PendingIntent.getBroadcast(context,
                                    reminder.getId().hashCode(),
                                    notificationIntent,
                                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                    // RTC does not wake the device, and set() is inexact, so delivery can come
                    // later than the timestamp.
                    alarmManager.set(
                            AlarmManager.RTC,
                            reminder.getNotificationTimestamp(),
                            pendingIntent
                    );
                }
            }
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The extras are used without a null check, so the intent must carry VEHICLE_ID and
        // REMINDER_ID as written by scheduleNotification.
        Bundle bundle = intent.getExtras();
        final AppComponent mAppComponent =
                ((MotoApplication) context.getApplicationContext())
                        .getMotoAccountComponent();
        VehicleRepository vehicleRepository = (VehicleRepository) mAppComponent.vehicleRepositoryProvider.get();
        final ReminderRepository reminderRepository = (ReminderRepository) mAppComponent.reminderRepositoryProvider.get();
        final NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String vehicleId = bundle.getString("VEHICLE_ID");
        String reminderId = bundle.getString("REMINDER_ID");

        // Notification channels exist from Android O on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // Creating a channel that already exists does not duplicate it, so this can run on
            // every broadcast.
            NotificationChannel channel = CloudBridgeField.createChannel(context.getString(R.string.notificationChannelName));
            notificationManager.createNotificationChannel(channel);
        }

        l_2 vehicle = vehicleRepository.getVehicle(vehicleId);
        LabeledRow reminder = ((CombinedTripRepository) reminderRepository).observeReminderForVehicle(vehicleId, reminderId);
        // The notification is built in IndexedCallback, which gets the original extras and the
        // reminder id.
        l_2.u(vehicle, new RowBinder(reminder, 2), new CallbackConsumer())
                .g(new IndexedCallback(context, bundle, reminderId, notificationManager)
                        , new ErrorConsumer(),
                        new CompletionAction());
    }
}
