/*
 * Decodes the full image behind a content URI string. It scales the image so its longer side is at
 * most px, keeping the aspect ratio. The result is returned as JPEG bytes at quality 85.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;

/** JPEG bytes of a gallery item, scaled to fit px by px. */
public final class ThumbnailQuery implements Callable<Object> {
    private final String id;
    private final int px;

    public ThumbnailQuery(String id, int px) {
        this.id = id;
        this.px = px;
    }

    @Override
    public Object call() throws Exception {
        Bitmap bitmap;
        try (InputStream in = AppBridge.app.getContentResolver().openInputStream(Uri.parse(id))) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        // The scale is capped at 1 so small images are never enlarged. For example, a 400 by 200
        // image with px 100 gives 0.25, so the thumbnail is 100 by 50.
        float scale = Math.min(1f, (float) px / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // Each side is kept at least one pixel, so a very thin image still yields a valid bitmap.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
