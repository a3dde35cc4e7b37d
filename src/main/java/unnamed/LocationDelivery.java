package unnamed;

import android.location.Location;
import android.location.LocationManager;

public final class LocationDelivery {
    /**
     * When it is the first to end the request, ends it and answers the location as a map, or null.
     * lastKnown (the timeout) answers the providers' last known location instead.
     */
    public static void finish(OnceFlag done, LocationManager manager, ResultCallback callback, Location location, boolean lastKnown) {
        if (!done.take()) {
            return;
        }
        if (done.listener != null) {
            manager.removeUpdates(done.listener);
        }
        if (lastKnown) {
            location = manager.getLastKnownLocation("gps");
            if (location == null) {
                location = manager.getLastKnownLocation("network");
            }
        }
        callback.apply(location == null ? null : MapBuilder.mapOf(new KeyValue[]{new KeyValue("latitude", location.getLatitude()),
                new KeyValue("longitude", location.getLongitude()), new KeyValue("accuracy", (double) location.getAccuracy()),
                new KeyValue("time", location.getTime())}));
    }
}
