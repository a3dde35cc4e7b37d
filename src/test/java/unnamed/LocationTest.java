package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

/** Job 10: location permission, request and one fix. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private static Location at(double latitude) {
        Location location = new Location("network");
        location.setLatitude(latitude);
        location.setTime(1000);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void locateAnswersAFixNullOrNoPermission() {
        Screens screens = new Screens();
        ShadowLocationManager manager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
        assertEquals(Map.of("permission", false), screens.call("locate"));
        assertEquals(false, screens.call("locationPermission"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
        manager.setProviderEnabled("gps", false);
        manager.setProviderEnabled("network", false);
        assertNull(screens.call("locate"));
        manager.setProviderEnabled("network", true);
        screens.send("locate");
        Screens.idle();
        manager.simulateLocation(at(41.0));
        assertEquals(41.0, ((Map<?, ?>) screens.answer()).get("latitude"));
    }

    @Test
    public void theTimeoutAnswersTheLastKnownLocationAndALateFixNothing() {
        Screens screens = new Screens();
        ShadowLocationManager manager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        manager.setProviderEnabled("gps", false);
        manager.setProviderEnabled("network", true);
        manager.setLastKnownLocation("network", at(39.9));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        screens.send("locate");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        manager.simulateLocation(at(41.0));
        assertEquals(Map.of("latitude", 39.9, "longitude", 0.0, "accuracy", 0.0, "time", 1000L), screens.answer());
    }

    @Test
    public void requestLocationAsksForBackgroundOnlyWhenAskedAndForegroundIsHeld() {
        Screens screens = new Screens();
        Activity activity = screens.activity.get();
        screens.call("requestLocation", "background", true);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        assertEquals(44, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        screens.call("requestLocation");
        assertEquals(44, shadowOf(activity).getLastRequestedPermission().requestCode);
        screens.call("requestLocation", "background", true);
        assertEquals(45, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
