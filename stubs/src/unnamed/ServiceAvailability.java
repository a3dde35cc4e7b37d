package unnamed;

import android.content.Context;

/** Stand-in for Play services' availability check: Play services are there. */
public final class ServiceAvailability {
    public static final ServiceAvailability INSTANCE = new ServiceAvailability();

    public int check(Context context, int minimumVersion) {
        return 0;
    }
}
