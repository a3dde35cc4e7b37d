/*
 * Runs as a foreground service whose only job is to post an ongoing notification when it is
 * created. It asks the system to restart it after it is killed, and it refuses binding by
 * returning null.
 */
package dev.oalabs.pusula_kopru;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.AppBridge;

/** Keeps the app's process running in the background, with an ongoing notification. */
public class KopruService extends Service {
    public static final int NOTIFICATION_ID = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        // AppBridge.notification creates the kopru channel on Android O and later before this
        // notification is built.
        startForeground(NOTIFICATION_ID, AppBridge.notification(this).setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.service_text)).setOngoing(true).build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
