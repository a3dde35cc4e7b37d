/*
 * Passes a current-location fix to LocationDelivery.finish. That call answers only when no timeout
 * or earlier fix has already ended the request.
 */
package unnamed;

import android.location.Location;
import android.location.LocationManager;

import java.util.function.Consumer;

public class CurrentLocationCallback implements Consumer<Location> {
    private final OnceFlag done;
    private final LocationManager manager;
    private final ResultCallback callback;

    public CurrentLocationCallback(OnceFlag done, LocationManager manager, ResultCallback callback) {
        this.done = done;
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void accept(Location location) {
        LocationDelivery.finish(done, manager, callback, location, false);
    }
}
