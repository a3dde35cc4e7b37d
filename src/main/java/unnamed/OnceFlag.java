package unnamed;

import android.location.LocationListener;

/** Lets the first of the paths that end a location request through; the others do nothing. */
public final class OnceFlag {
    private boolean taken;
    LocationListener listener;

    public synchronized boolean take() {
        boolean first = !taken;
        taken = true;
        return first;
    }
}
