/*
 * Feeds each location update from the LocationManager to the inherited accept. The constructor
 * records this listener in the OnceFlag so the path that ends the request can reach it.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

public final class SingleLocationListener extends CurrentLocationCallback implements LocationListener {
    public SingleLocationListener(OnceFlag done, LocationManager manager, ResultCallback callback) {
        super(done, manager, callback);
        done.listener = this;
    }

    @Override
    public void onLocationChanged(Location location) {
        accept(location);
    }
}
