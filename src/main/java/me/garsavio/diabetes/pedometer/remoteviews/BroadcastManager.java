/*
 * A process-wide singleton that keeps the application context, so its receivers and notification
 * do not depend on any one activity. The screen receiver forwards screen_on and screen_off actions
 * to PedometerService. A DateChangedReceiver subclass handles date, time and timezone changes.
 * Both receivers redraw the notification after their own work. release unregisters both and
 * cancels the notification, after which init can register again.
 */
package me.garsavio.diabetes.pedometer.remoteviews;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.RemoteViews;

import me.garsavio.diabetes.R;
import me.garsavio.diabetes.model.SportsTarget;
import me.garsavio.diabetes.pedometer.DateChangedReceiver;
import me.garsavio.diabetes.pedometer.PedometerService;
import me.garsavio.diabetes.pedometer.data.RecordManager;

/**
 * Holds the ongoing notification of today's steps against the step target, and the receivers the
 * step counter needs: screen on and off switch PedometerService's sensor, a date or clock change
 * rolls the day over. init registers them, release removes them and the notification.
 */
public class BroadcastManager {
    // PushReceiver.cancelPedometerNotification cancels this id at logout too.
    private static final int NOTIFICATION_ID = 5534;
    /**
     * Used from Android O on; refreshNotification creates the channel on every call, and creating
     * an existing channel again is allowed.
     */
    private static final String CHANNEL_ID = "pedometer";

    /**
     * Held statically and never cleared, not even by release.
     */
    private static BroadcastManager instance;
    private Context context;
    private BroadcastReceiver screenReceiver;
    private BroadcastReceiver dateReceiver;

    private BroadcastManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The first call creates the instance; later calls ignore their context argument.
     */
    public static BroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastManager(context);
        }
        return instance;
    }

    /**
     * Registers the receivers once; later calls, as at login after the app's start, do nothing.
     */
    public static void init(Context context) {
        BroadcastManager manager = getInstance(context);
        // screenReceiver doubles as the registered flag; release sets it back to null.
        if (manager.screenReceiver != null) {
            return;
        }
        manager.screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter admits only screen on and off, so anything other than SCREEN_ON is
                // sent as screen_off.
                boolean on = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
                // startService delivers the action to PedometerService and starts the service if
                // it is not already running.
                context.startService(new Intent(context, PedometerService.class)
                        .setAction(on ? "screen_on" : "screen_off"));
                if (on) {
                    // Only screen-on redraws the notification.
                    getInstance(context).refreshNotification(context);
                }
            }
        };
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        manager.context.registerReceiver(manager.screenReceiver, screenFilter);

        manager.dateReceiver = new DateChangedReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // super runs first, so the notification is redrawn only after DateChangedReceiver
                // has handled the change.
                super.onReceive(context, intent);
                getInstance(context).refreshNotification(context);
            }
        };
        IntentFilter dateFilter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
        dateFilter.addAction(Intent.ACTION_TIME_CHANGED);
        dateFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // Both receivers stay registered on the application context until release removes them.
        manager.context.registerReceiver(manager.dateReceiver, dateFilter);
    }

    public void refreshNotification(Context context) {
        int steps = RecordManager.getInstance().getCurrentSteps();
        int target = SportsTarget.getInstance(context).standardSteps;
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_pedometer);
        views.setTextViewText(R.id.notification_steps, String.valueOf(steps));
        views.setTextViewText(R.id.notification_target, context.getString(R.string.pedometer_target_steps, target));
        // Progress is capped at the target. With a 10000 target, 3000 steps fills the bar to 30%,
        // and 12000 steps shows 12000 with a full bar.
        views.setProgressBar(R.id.notification_progress, target, Math.min(steps, target), false);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Builders from Android O on need a channel id; older versions build without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.pedometer_channel), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Tapping the notification opens the app's launch activity; FLAG_UPDATE_CURRENT replaces
        // an earlier PendingIntent with request code 0 instead of keeping its extras.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        builder.setSmallIcon(R.drawable.ic_pedometer_notification)
                .setContent(views)
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, launch,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // The same id every time, so each call replaces the notification instead of adding
        // another.
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Unregisters only what init registered and always cancels the notification, so calling it
     * twice or before init does not reach unregisterReceiver, which throws for an unknown
     * receiver.
     */
    public void release() {
        if (screenReceiver != null) {
            context.unregisterReceiver(screenReceiver);
            context.unregisterReceiver(dateReceiver);
            screenReceiver = null;
            dateReceiver = null;
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }
}
