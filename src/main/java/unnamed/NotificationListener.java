/*
 * Runs as the system's notification listener and rereads the "mirror" preference on every
 * callback. Posted notifications from other packages become "notification" events carrying the
 * title, the text and whether a reply is possible. The first action with remote inputs is stored
 * under the notification key, and removals drop that entry and send "notificationRemoved".
 */
package unnamed;

import android.app.Notification;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.LinkedHashMap;

/** While "mirror" is on, sends other apps' notifications to the screens and keeps their reply actions. */
public class NotificationListener extends NotificationListenerService {
    /**
     * Static, keyed by StatusBarNotification key, and locked on itself in both callbacks here.
     */
    public static final LinkedHashMap<String, Notification.Action> replyActions = new LinkedHashMap<>();

    private boolean mirroring() {
        return getSharedPreferences("kopru_native", MODE_PRIVATE).getBoolean("mirror", false);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification posted) {
        // This app's own notifications, such as the service's and the ring's, are skipped.
        if (!mirroring() || getPackageName().equals(posted.getPackageName())) {
            return;
        }
        Notification notification = posted.getNotification();
        Notification.Action reply = null;
        if (notification.actions != null) {
            for (Notification.Action action : notification.actions) {
                if (action.getRemoteInputs() != null && action.getRemoteInputs().length > 0) {
                    reply = action;
                    break;
                }
            }
        }
        synchronized (replyActions) {
            if (reply != null) {
                replyActions.put(posted.getKey(), reply);
            } else {
                // A repost without a reply action removes any stale action stored for the same
                // key.
                replyActions.remove(posted.getKey());
            }
        }
        AppBridge.send("notification", MapBuilder.mapOf(new KeyValue[]{new KeyValue("key", posted.getKey()),
                new KeyValue("app", posted.getPackageName()),
                new KeyValue("title", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE, ""))),
                new KeyValue("text", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT, ""))),
                new KeyValue("canReply", reply != null)}));
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification removed) {
        if (!mirroring()) {
            return;
        }
        synchronized (replyActions) {
            replyActions.remove(removed.getKey());
        }
        AppBridge.send("notificationRemoved", removed.getKey());
    }
}
