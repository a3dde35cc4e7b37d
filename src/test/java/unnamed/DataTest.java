/*
 * Robolectric tests for location, gallery listing, thumbnails and copies, saving to Downloads,
 * media permissions and the call log. Each test sends Screens channel calls against shadow
 * managers and content providers.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.MediaStore;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

/** Location, media gallery, Downloads, call log. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the location manager, used to toggle providers, set last known locations and
     * simulate fixes.
     */
    private final ShadowLocationManager manager = shadowOf(app.getSystemService(LocationManager.class));
    private final ContentResolver resolver = app.getContentResolver();

    /**
     * Builds a network location at the given latitude with time 1000 and the current elapsed
     * realtime.
     */
    private static Location at(double latitude) {
        Location location = new Location("network");
        location.setLatitude(latitude);
        location.setTime(1000);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void locateAnswersNoPermissionNullAFixOrOnceTheLastKnownLocation() {
        Screens screens = new Screens();
        // Without permission, locate answers a map with permission false rather than a location.
        assertEquals(Map.of("permission", false), screens.call("locate"));
        assertEquals(false, screens.call("locationPermission"));
        shadowOf(app).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
        manager.setProviderEnabled("gps", false);
        manager.setProviderEnabled("network", false);
        // With permission granted but both providers off, locate answers null at once.
        assertNull(screens.call("locate"));
        manager.setProviderEnabled("network", true);
        // Sending and then idling starts a request that stays open until the simulated fix
        // arrives. That request is answered with latitude 41.0.
        screens.send("locate");
        Screens.idle();
        manager.simulateLocation(at(41.0));
        assertEquals(41.0, ((Map<?, ?>) screens.answer()).get("latitude"));
        // After 11 seconds of main-loop time, a new request waits 15 seconds without a fix. It is
        // answered with the last known network location at 39.9. The fix at 41.0 that follows does
        // not replace that single answer.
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
        // Code 45, the background request, appears only when background is asked and fine location
        // is already granted; otherwise the last request seen has code 44.
        screens.call("requestLocation", "background", true);
        assertEquals(44, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        screens.call("requestLocation");
        assertEquals(44, shadowOf(activity).getLastRequestedPermission().requestCode);
        screens.call("requestLocation", "background", true);
        assertEquals(45, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    /**
     * Inserts a media row with a name and folder, then sets date_added through a separate update.
     * It writes a 400 by 200 PNG into the row and returns the item URI string.
     */
    private String insert(Uri collection, String name, String folder, long date) throws Exception {
        ContentValues values = new ContentValues();
        values.put("_display_name", name);
        values.put("relative_path", folder);
        Uri item = resolver.insert(collection, values);
        values.clear();
        values.put("date_added", date);
        resolver.update(item, values, null, null);
        try (OutputStream out = resolver.openOutputStream(item)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return item.toString();
    }

    /**
     * Collects one key's value from each map in a list answer, keeping the list's order.
     */
    private static List<Object> values(Object items, String key) {
        List<Object> values = new ArrayList<>();
        for (Object item : (List<?>) items) {
            values.add(((Map<?, ?>) item).get(key));
        }
        return values;
    }

    @Test
    public void listsNewItemsThumbnailsCopiesAndTheLatestScreenshot() throws Exception {
        Screens screens = new Screens();
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Dates of 100, 200 and 300 for the images and 250 for the video fix the expected orders
        // below.
        String a = insert(images, "a.png", "Pictures/", 100);
        String b = insert(images, "b.png", "Pictures/Screenshots/", 200);
        String c = insert(images, "c.png", "DCIM/", 300);
        String video = insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "v.mp4", "Movies/", 250);
        // Offset 1 with limit 1 skips c and returns b, so images are listed newest first.
        assertEquals(List.of(b), values(screens.call("listMedia", "offset", 1, "limit", 1), "id"));
        assertEquals(List.of(video), values(screens.call("listMedia", "kind", "vid"), "id"));
        // newMedia with since 200 returns items of both kinds dated after 200 in ascending date
        // order: the video at 250, then c at 300. b, dated exactly 200, is left out.
        assertEquals(List.of(video, c), values(screens.call("newMedia", "since", 200L), "id"));
        // With px 100, the 400 by 200 image scales by 0.25 to 100 by 50.
        byte[] thumb = (byte[]) screens.call("thumb", "id", a, "px", 100);
        assertEquals(50, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getHeight());
        // copyMedia answers a file path whose bytes equal the source item's bytes.
        String copy = (String) screens.call("copyMedia", "id", a, "name", "kopya.png");
        assertArrayEquals(resolver.openInputStream(Uri.parse(a)).readAllBytes(), Files.readAllBytes(new File(copy).toPath()));
        // Without image permission, latestScreenshot answers a map with permission true and raises
        // a request with code 42. Once READ_MEDIA_IMAGES is granted, it answers b, the only item
        // under Screenshots.
        assertEquals(Map.of("permission", true), screens.call("latestScreenshot"));
        assertEquals(42, shadowOf(screens.activity.get()).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        assertEquals(b, ((Map<?, ?>) screens.call("latestScreenshot")).get("id"));
    }

    @Test
    public void savesIntoDownloadsAndAsksForImagesAndVideos() throws Exception {
        Screens screens = new Screens();
        File file = File.createTempFile("belge", ".txt");
        Files.write(file.toPath(), "merhaba".getBytes());
        // Saving with a sub folder answers a URI whose content is the source text. A missing
        // source path answers a save error, which Screens turns into an IllegalStateException.
        String saved = (String) screens.call("saveToDownloads", "path", file.getPath(), "name", "belge.txt", "mime", "text/plain", "sub", "Kopru");
        assertEquals("merhaba", new String(resolver.openInputStream(Uri.parse(saved)).readAllBytes()));
        assertTrue(screens.call("saveToDownloads", "path", "/yok/belge.txt") instanceof IllegalStateException);
        assertEquals(false, screens.call("mediaPermission"));
        // requestMedia asks for the images and video permissions together in one request.
        assertEquals(true, screens.call("requestMedia"));
        String[] media = {"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
        assertArrayEquals(media, shadowOf(screens.activity.get()).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(media);
        assertEquals(true, screens.call("mediaPermission"));
        // With permission granted and no images, latestScreenshot answers null.
        assertNull(screens.call("latestScreenshot"));
    }

    @Test
    public void listsAndDeletesOnlyWithPermission() {
        Screens screens = new Screens();
        // Inserts four calls with numbers 5551 to 5554 and dates 1000 to 4000.
        for (int i = 1; i <= 4; i++) {
            ContentValues call = new ContentValues();
            call.put("number", "555" + i);
            call.put("date", i * 1000L);
            resolver.insert(CallLog.Calls.CONTENT_URI, call);
        }
        assertEquals(false, screens.call("callsPermission"));
        // Without permission, callsList answers an error, and callsRequest asks with code 4791.
        assertTrue(screens.call("callsList") instanceof IllegalStateException);
        assertEquals(true, screens.call("callsRequest"));
        assertEquals(4791, shadowOf(screens.activity.get()).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(CallLogAccess.PERMISSIONS);
        assertEquals(true, screens.call("callsPermission"));
        assertEquals(true, screens.call("callsAvailable"));
        // The list is newest first, so offset 1 with limit 2 skips 5554 and gives 5553 and 5552.
        assertEquals(List.of("5553", "5552"), values(screens.call("callsList", "offset", 1, "limit", 2), "number"));
        // Ids may be given as Long or Integer. Deleting 4 and 3 answers the count 2 and leaves
        // 5552 and 5551.
        assertEquals(2, screens.call("callsDelete", "ids", List.of(4L, 3)));
        assertEquals(List.of("5552", "5551"), values(screens.call("callsList"), "number"));
    }
}
