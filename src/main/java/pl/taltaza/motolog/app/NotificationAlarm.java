/*
 * Schedules, cancels and delivers reminder notifications. scheduleNotification sets an
 * AlarmManager broadcast to this receiver that carries the vehicle and reminder ids. When it
 * fires, onReceive loads both records from the repositories and postNotification shows the
 * notification. The reminder id's hashCode is the shared key: it is the alarm's request code, the
 * tap intent's request code and the notification id, so every step for one reminder finds or
 * replaces the others.
 */
package pl.taltaza.motolog.app;

import app.reminder3.ReminderRepository;

import vehicle.VehicleRepository;

import io.reactivex.Single;

import kotlin.Pair;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import pl.taltaza.motolog.common.model.vehicle.Vehicle;

import pl.taltaza.motolog.common.model.reminder.Reminder;

public class NotificationAlarm extends BroadcastReceiver {

    public static void scheduleNotification(Context context, Reminder reminder) {

        // Nothing is scheduled unless the reminder has a vehicle id other than INVALID_ID, is not
        // done, has a notification period that was not dismissed, and has a notification time
        // still in the future. Otherwise the call returns silently.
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


                    // FLAG_ONE_SHOT lets the PendingIntent be sent only once. FLAG_IMMUTABLE is
                    // required for new PendingIntents on recent Android releases.
                    PendingIntent pendingIntent =
                            PendingIntent.getBroadcast(context,
                                    reminder.getId().hashCode(),
                                    notificationIntent,
                                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                    // RTC uses wall-clock time and does not wake the device, so a due alarm is
                    // delivered when the device next wakes. The delivery time may also be inexact.
                    alarmManager.set(
                            AlarmManager.RTC,
                            reminder.getNotificationTimestamp(),
                            pendingIntent
                    );
                }
            }
        }
    }

    /** Cancels the alarm that scheduleNotification set for the reminder (the same broadcast, by the id's hash). */
    public static void cancelNotification(Context context, Reminder reminder) {
        // PendingIntent matching ignores extras, so a bare intent to this receiver with the same
        // request code finds the scheduled one. FLAG_NO_CREATE returns null instead of creating
        // one when none exists. The reminder and its id must be non-null here.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reminder.getId().hashCode(),
                new Intent(context, NotificationAlarm.class), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
            // Cancelling the PendingIntent as well as the alarm means a later FLAG_NO_CREATE
            // lookup no longer finds it.
            pendingIntent.cancel();
        }
    }

    /** Channel of the reminder notifications. */
    public static final String REMINDER_CHANNEL_ID = "pl.taltaza.motolog.REMINDER_NOTIFICATION_CHANNEL_ID";

    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        final var mAppComponent =
                ((MotoApplication) context.getApplicationContext())
                        .getMotoAccountComponent();
        VehicleRepository vehicleRepository = mAppComponent.vehicleRepositoryProvider.get();
        final ReminderRepository reminderRepository = mAppComponent.reminderRepositoryProvider.get();
        final NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Both ids come from the extras set by scheduleNotification; a broadcast without extras
        // throws a NullPointerException here.
        String vehicleId = bundle.getString("VEHICLE_ID");
        String reminderId = bundle.getString("REMINDER_ID");

        // Notification channels exist from Android O on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel(REMINDER_CHANNEL_ID,
                    context.getString(R.string.notificationChannelName), NotificationManager.IMPORTANCE_DEFAULT);
            // Creating a channel whose id already exists adds no second channel, so repeating this
            // on every alarm still leaves one.
            notificationManager.createNotificationChannel(channel);
        }

        // zip emits only after both Singles succeed. If either fails, the error handler logs a
        // warning and no notification is posted.
        Single<Vehicle> vehicle = vehicleRepository.getVehicle(vehicleId);
        Single<Reminder> reminder = reminderRepository.observeItemSingle(vehicleId, reminderId);
        // The notification gets the original extras and the reminder id.
        Single.zip(vehicle, reminder, Pair<Vehicle, Reminder>::new)
                .subscribe(pair -> postNotification(context, bundle, reminderId, notificationManager,
                                pair.getFirst(), pair.getSecond()),
                        error -> Log.w("NotificationAlarm", "Could not load vehicle or reminder for notification", error));
    }

    /**
     * Posts the reminder's notification under the reminder id's hash; tapping it opens the app
     * (its launcher activity) with the alarm's extras.
     */
    static void postNotification(Context context, Bundle extras, String reminderId,
                                 NotificationManager notificationManager, Vehicle vehicle, Reminder reminder) {
        // If the package has no launch intent, an empty intent is used so the notification still
        // carries the extras.
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open == null) {
            open = new Intent();
        }
        open.putExtras(extras);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so a tap
        // carries the latest alarm's extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, reminderId.hashCode(), open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, REMINDER_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setContentTitle(vehicle.getName())
                .setContentText(reminder.getNote())
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // Notifying again with the same id replaces this reminder's earlier notification instead
        // of adding another.
        notificationManager.notify(reminderId.hashCode(), builder.build());
    }
}
