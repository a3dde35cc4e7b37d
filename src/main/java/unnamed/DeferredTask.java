/*
 * Ends the location request without a fix, so LocationDelivery.finish answers the last known gps
 * or network location, unless a fix has already answered.
 */
package unnamed;

import android.location.LocationManager;

/** Variant 9: the timeout of a location request. */
public final class DeferredTask implements Runnable {
    private final OnceFlag done;
    private final LocationManager manager;
    private final ResultCallback callback;

    public DeferredTask(int variant, OnceFlag done, LocationManager manager, ResultCallback callback) {
        this.done = done;
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        LocationDelivery.finish(done, manager, callback, null, true);
    }
}
