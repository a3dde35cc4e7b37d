/*
 * Holds process-wide static state that the activity, services and tasks read and write: the
 * context, current activity, channel, share and volume flags, multicast lock and ringtone.
 * Outbound events are posted to the main looper before reaching the channel. Asynchronous answers
 * run their task on a new thread and then report on the main thread. The remaining methods start
 * view intents, build notifications on the "kopru" channel, and start or stop a looping ringtone
 * tied to a fixed notification id.
 */
package unnamed;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import dev.oalabs.pusula_kopru.MainActivity;
import dev.oalabs.pusula_kopru.R;

import java.lang.ref.Reference;
import java.util.Map;
import java.util.concurrent.Callable;

/** The app's shared state and the calls that NativeBridge hands to the phone. */
public final class AppBridge {
    public static final String CHANNEL_ID = "kopru";
    public static final int RING_ID = 2;
    public static Context app;
    public static Reference<Activity> activityRef;
    public static MethodChannel channel;
    public static boolean captureVolume;
    public static boolean shareRequested;
    public static Map<String, Object> pendingShare;
    public static WifiManager.MulticastLock multicastLock;
    static Ringtone ringtone;
    /**
     * showNotification ids start at 100, which keeps them apart from the service's id 1 and the
     * ring's id 2; each call takes the next number.
     */
    private static int nextNotification = 100;

    public static void send(String method, Object arguments) {
        // Posting to the main looper lets any thread call send. The channel is checked when the
        // post runs, so an event is dropped if no channel exists at that moment.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (channel != null) {
                channel.invokeMethod(method, arguments);
            }
        });
    }

    public static boolean openUri(String uri, String mime) {
        // The read-permission flag lets the receiving app read the content uri.
        return start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(uri), mime).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    public static boolean openInApp(String url) {
        return start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static boolean openDownloads() {
        return start(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
    }

    private static boolean start(Intent intent) {
        try {
            // NEW_TASK is needed because app is an application context, not an activity.
            app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Answers task's value, or its error, on the main thread. */
    public static void respondAsync(MethodResult result, Callable<Object> task) {
        // Each call gets its own thread. An exception from task is posted as an "error" answer,
        // while a value goes through ResultCallback with variant 0.
        new Thread(() -> {
            Object value;
            try {
                value = task.call();
            } catch (Exception e) {
                new Handler(Looper.getMainLooper()).post(() -> result.error("error", String.valueOf(e), null));
                return;
            }
            new ResultCallback(result, 0).apply(value);
        }).start();
    }

    public static Notification.Builder notification(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher);
        }
        // Re-creating the same channel id on every call still leaves a single channel. Before O
        // there are no channels, which is why that case returns early.
        context.getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, context.getString(R.string.channel_name), NotificationManager.IMPORTANCE_HIGH));
        return new Notification.Builder(context, CHANNEL_ID).setSmallIcon(R.drawable.ic_launcher);
    }

    /** Tapping it views uri with mime when given, else url when given, else opens the app. */
    public static void showNotification(String title, String text, String uri, String mime, String url) {
        Intent tap = uri != null ? new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(uri), mime).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                : url != null ? new Intent(Intent.ACTION_VIEW, Uri.parse(url)) : new Intent(app, MainActivity.class);
        // The fresh id is also used as the PendingIntent request code, so each notification keeps
        // its own tap intent instead of sharing one.
        int id = nextNotification++;
        Notification notification = notification(app).setContentTitle(title).setContentText(text).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(app, id, tap.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_IMMUTABLE)).build();
        app.getSystemService(NotificationManager.class).notify(id, notification);
    }

    public static boolean notificationsEnabled() {
        return app.getSystemService(NotificationManager.class).areNotificationsEnabled();
    }

    public static void ring(String from) {
        // Only the first ring starts the tone; later calls while it plays just repost the
        // notification with the new caller.
        if (ringtone == null) {
            ringtone = RingtoneManager.getRingtone(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            if (ringtone != null) {
                // setLooping exists from Android P on; on older versions the tone plays once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    ringtone.setLooping(true);
                }
                ringtone.play();
            }
        }
        app.getSystemService(NotificationManager.class).notify(RING_ID, notification(app)
                .setContentTitle(app.getString(R.string.ring_title)).setContentText(app.getString(R.string.ring_text, from)).build());
    }

    /**
     * Stops the tone and forgets it so the next ring starts it again; cancel also removes the ring
     * notification.
     */
    public static void stopRing(boolean cancel) {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
        if (cancel) {
            app.getSystemService(NotificationManager.class).cancel(RING_ID);
        }
    }
}
