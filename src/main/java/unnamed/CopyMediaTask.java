/*
 * Copies the content at the uri id into the cache file name and answers the file's path. A failing
 * open or copy throws IOException to the caller.
 */
package unnamed;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

/** Variant 5: copies a gallery item into a file in the app's cache and answers its path. */
public final class CopyMediaTask implements Callable<Object> {
    private final String id;
    private final String name;

    public CopyMediaTask(int variant, String id, String name) {
        this.id = id;
        this.name = name;
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // Copies 8192-byte chunks until read reports no more bytes; the caller closes both
        // streams.
        for (int read; (read = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, read);
        }
    }

    @Override
    public Object call() throws IOException {
        // An existing cache file with the same name is overwritten.
        File file = new File(AppBridge.app.getCacheDir(), name);
        try (InputStream in = AppBridge.app.getContentResolver().openInputStream(Uri.parse(id)); OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        }
        return file.getPath();
    }
}
