package unnamed;

import android.content.Context;

/** Stand-in for Google Play services' availability check: the stand-in has Play services. */
public final class ServiceAvailability {
    public static final ServiceAvailability INSTANCE = new ServiceAvailability();

    public int check(Context context, int minimumVersion) {
        return 0;
    }
}
