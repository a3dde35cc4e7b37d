package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/** Takes the fix of requestSingleUpdate (before SDK 30). */
public final class SingleLocationListener implements LocationListener {
    private final OnceFlag done;
    private final LocationManager manager;
    private final ResultCallback callback;

    public SingleLocationListener(OnceFlag done, LocationManager manager, ResultCallback callback) {
        this.done = done;
        this.manager = manager;
        this.callback = callback;
        done.listener = this;
    }

    @Override
    public void onLocationChanged(Location location) {
        LocationDelivery.finish(done, manager, callback, location, false);
    }
}
