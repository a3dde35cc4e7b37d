/*
 * Starts the given service intent as a foreground service.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public final class ContextHelpers {
    public static void startForeground(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
