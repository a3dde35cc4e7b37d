/*
 * Robolectric tests that drive the app through Screens, which builds MainActivity and sends
 * channel calls. Each test checks the answers and the Android state that the shadows record. They
 * cover unknown methods and foreground state, the throw helpers, battery, volume key capture,
 * share intents, opening activities, notifications and their permission, multicast locks, device
 * names and the app language.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.view.KeyEvent;

import dev.oalabs.pusula_kopru.R;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** The channel, foreground, battery, volume keys, share, open, notify, multicast, device name, language, throw helpers. */
@RunWith(RobolectricTestRunner.class)
public class BasicsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void unknownMethodsAreNotImplementedAndForegroundFollowsTheActivity() {
        Screens screens = new Screens();
        // A name the channel does not know is answered by notImplemented, which Screens turns into
        // its NOT_IMPLEMENTED string.
        assertEquals(Screens.NOT_IMPLEMENTED, screens.call("noSuchMethod"));
        assertEquals(true, screens.call("isForeground"));
        // Pausing and resuming the activity controller flips the isForeground answer each time.
        screens.activity.pause();
        assertEquals(false, screens.call("isForeground"));
        screens.activity.resume();
        assertEquals(true, screens.call("isForeground"));
    }

    @Test
    public void throwHelpersThrowWhatTheySay() {
        // The coded failure carries code 5, and the unchecked helper throws a
        // GeneralSecurityException carrying the given message.
        assertEquals(5, assertThrows(CodedException.class, NativeBridge::throwCodedFailure).code);
        assertEquals("x", assertThrows(GeneralSecurityException.class, () -> NativeBridge.throwGeneralSecurityUnchecked("x")).getMessage());
        // Applying NativeBridge returns the shared DEFAULT marker for any input.
        assertSame(ResultValues.DEFAULT, new NativeBridge(0).apply("anything"));
    }

    @Test
    public void batteryAnswersLevelAndCharging() {
        Screens screens = new Screens();
        // The level comes from integer property 4, set to 57. The sticky battery intent with
        // status 5 makes charging true.
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(4, 57);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("status", 5));
        assertEquals("{level=57, charging=true}", String.valueOf(screens.call("battery")));
    }

    @Test
    public void volumeKeysGoToTheScreensOnlyWhileCaptured() {
        Screens screens = new Screens();
        // Capture turned on with a boolean true makes volume up consumed and forwarded to the
        // screens as a volumeKey call with up.
        screens.call("captureVolume", "on", true);
        assertTrue(screens.activity.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(0, KeyEvent.KEYCODE_VOLUME_UP)));
        // The string true does not count as on, so capture ends. Volume down is then neither
        // consumed nor forwarded, and only the earlier up was sent.
        screens.call("captureVolume", "on", "true");
        assertFalse(screens.activity.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(0, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(List.of("up"), screens.sent("volumeKey"));
    }

    @Test
    public void shareIsHandedOverOnceThenSentAtOnce() {
        // A launch intent carrying shared text is answered once by initialShare and then null. A
        // later multiple share arriving as a new intent is pushed to the screens as a share call
        // listing its file URIs.
        Screens screens = new Screens(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "merhaba"));
        assertEquals("merhaba", ((Map<?, ?>) screens.call("initialShare")).get("text"));
        assertNull(screens.call("initialShare"));
        screens.activity.newIntent(new Intent(Intent.ACTION_SEND_MULTIPLE)
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(List.of(Uri.parse("content://a/1")))));
        assertEquals(List.of("content://a/1"), ((Map<?, ?>) screens.sent("share").get(0)).get("files"));
    }

    @Test
    public void openAnswersWhetherAnActivityStarted() {
        Screens screens = new Screens();
        // Each open call answers true when Robolectric records a started activity; the mime passed
        // to openUri becomes the intent type.
        assertEquals(true, screens.call("openUri", "uri", "content://a/1", "mime", "image/png"));
        assertEquals("image/png", shadowOf(app).getNextStartedActivity().getType());
        assertEquals(true, screens.call("openInPusula", "url", "https://example.com"));
        assertEquals(true, screens.call("openDownloads"));
        // With activity checks on and nothing to resolve the intent, openUri answers false instead
        // of failing.
        shadowOf(app).checkActivities(true);
        assertEquals(false, screens.call("openUri", "uri", "content://a/1"));
    }

    @Test
    public void notifyPostsANotificationThatOpensItsLink() {
        Screens screens = new Screens();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The posted notification takes the title, and its content intent carries the url as data.
        screens.call("notify", "title", "Dosya", "url", "https://example.com");
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Dosya", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("https://example.com", shadowOf(posted.contentIntent).getSavedIntent().getDataString());
        // With notifications disabled, requestNotifications answers true and asks for the
        // permission with request code 41.
        shadowOf(manager).setNotificationsEnabled(false);
        assertEquals(true, screens.call("requestNotifications"));
        assertEquals(41, shadowOf(screens.activity.get()).getLastRequestedPermission().requestCode);
    }

    @Test
    public void multicastKeepsOneLockAndDeviceNameFallsBackToMakerAndModel() {
        Screens screens = new Screens();
        // A second multicast call keeps the first lock, which stays held.
        screens.call("multicast");
        WifiManager.MulticastLock lock = AppBridge.multicastLock;
        screens.call("multicast");
        assertTrue(lock.isHeld());
        assertSame(lock, AppBridge.multicastLock);
        // The expected names put the capitalized maker before the model, and they do not repeat
        // the maker when the model already begins with it.
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G991B");
        assertEquals("Samsung SM-G991B", screens.call("deviceName"));
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowBuild.setModel("Xiaomi 13");
        assertEquals("Xiaomi 13", screens.call("deviceName"));
    }

    @Test
    public void setLangChangesTheAppsTextsAndDefaultsToTurkish() {
        Screens screens = new Screens();
        // Texts start in Turkish. setLang en switches the resources to English, and setLang
        // without a lang stores tr in the kopru_native preferences.
        assertEquals("Bildirimler", app.getString(R.string.channel_name));
        screens.call("setLang", "lang", "en");
        assertEquals("Notifications", app.getString(R.string.channel_name));
        screens.call("setLang");
        assertEquals("tr", app.getSharedPreferences("kopru_native", Context.MODE_PRIVATE).getString("lang", null));
    }
}
