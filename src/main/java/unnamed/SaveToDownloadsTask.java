/*
 * Copies the file at path into the public Downloads folder, optionally under a sub folder, and
 * answers the saved item's URI string on the main thread. On Android 10 and later it inserts a
 * MediaStore Downloads row and writes through the content resolver. On earlier versions it writes
 * a plain file and answers a file URI. Any failure inside run, including a missing source file, is
 * answered as an error with code save.
 */
package unnamed;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies a file into Downloads (under sub when given) and answers the new item's URI. */
public final class SaveToDownloadsTask implements Runnable {
    private final String path;
    private final String name;
    private final String mime;
    private final String sub;
    private final MethodResult result;

    public SaveToDownloadsTask(String path, String name, String mime, String sub, MethodResult result) {
        this.path = path;
        this.name = name;
        this.mime = mime;
        this.sub = sub;
        this.result = result;
    }

    @Override
    public void run() {
        try (InputStream in = new FileInputStream(path)) {
            Uri saved;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
                // An empty sub puts the item directly in Download, while sub Kopru gives
                // Download/Kopru. A null sub throws here and ends up as a save error.
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, sub.isEmpty() ? Environment.DIRECTORY_DOWNLOADS : Environment.DIRECTORY_DOWNLOADS + "/" + sub);
                saved = AppBridge.app.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                try (OutputStream out = AppBridge.app.getContentResolver().openOutputStream(saved)) {
                    CopyMediaTask.copy(in, out);
                }
            } else {
                File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), sub);
                // Creates any missing parent folders; if they already exist, this does nothing.
                folder.mkdirs();
                File file = new File(folder, name);
                try (OutputStream out = new FileOutputStream(file)) {
                    CopyMediaTask.copy(in, out);
                }
                saved = Uri.fromFile(file);
            }
            // Posts the success to the main thread through ResultCallback, whatever thread run is
            // on.
            new ResultCallback(result, 0).apply(saved.toString());
        } catch (Exception e) {
            // Errors are posted to the main thread as well, with the exception's text as the
            // message.
            new Handler(Looper.getMainLooper()).post(() -> result.error("save", String.valueOf(e), null));
        }
    }
}
