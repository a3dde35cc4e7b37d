package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 11 and 12: the media gallery and saving into Downloads. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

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

    private static List<Object> ids(Object items) {
        List<Object> ids = new ArrayList<>();
        for (Object item : (List<?>) items) {
            ids.add(((Map<?, ?>) item).get("id"));
        }
        return ids;
    }

    @Test
    public void listsNewItemsThumbnailsCopiesAndTheLatestScreenshot() throws Exception {
        Screens screens = new Screens();
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String a = insert(images, "a.png", "Pictures/", 100);
        String b = insert(images, "b.png", "Pictures/Screenshots/", 200);
        String c = insert(images, "c.png", "DCIM/", 300);
        String video = insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "v.mp4", "Movies/", 250);
        assertEquals(List.of(b), ids(screens.call("listMedia", "offset", 1, "limit", 1)));
        assertEquals(List.of(video), ids(screens.call("listMedia", "kind", "vid")));
        assertEquals(List.of(video, c), ids(screens.call("newMedia", "since", 200L)));
        byte[] thumb = (byte[]) screens.call("thumb", "id", a, "px", 100);
        assertEquals(50, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getHeight());
        String copy = (String) screens.call("copyMedia", "id", a, "name", "kopya.png");
        assertArrayEquals(resolver.openInputStream(Uri.parse(a)).readAllBytes(), Files.readAllBytes(new File(copy).toPath()));
        assertEquals(Map.of("permission", true), screens.call("latestScreenshot"));
        assertEquals(42, shadowOf(screens.activity.get()).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        assertEquals(b, ((Map<?, ?>) screens.call("latestScreenshot")).get("id"));
    }

    @Test
    public void savesIntoDownloadsAndAsksForImagesAndVideos() throws Exception {
        Screens screens = new Screens();
        File file = File.createTempFile("belge", ".txt");
        Files.write(file.toPath(), "merhaba".getBytes());
        String saved = (String) screens.call("saveToDownloads", "path", file.getPath(), "name", "belge.txt", "mime", "text/plain", "sub", "Kopru");
        assertEquals("merhaba", new String(resolver.openInputStream(Uri.parse(saved)).readAllBytes()));
        assertTrue(screens.call("saveToDownloads", "path", "/yok/belge.txt") instanceof IllegalStateException);
        assertEquals(false, screens.call("mediaPermission"));
        assertEquals(true, screens.call("requestMedia"));
        String[] media = {"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
        assertArrayEquals(media, shadowOf(screens.activity.get()).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(media);
        assertEquals(true, screens.call("mediaPermission"));
    }
}
