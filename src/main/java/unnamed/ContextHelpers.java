package unnamed;

import android.content.Context;
import android.content.Intent;

public final class ContextHelpers {
    private ContextHelpers() {
    }

    public static void startForeground(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
