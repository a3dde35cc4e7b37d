/*
 * Shares one query routine with NewMediaQuery. It picks the video or image collection from kind,
 * always filters by mime prefix, can add one more condition with one argument, and pages through
 * the sorted rows. call uses it for a plain newest-first page.
 */
package unnamed;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The gallery's images ("img") or videos ("vid"), newest first, limit items from offset. */
public final class MediaListQuery implements Callable<Object> {
    /**
     * The order of these columns matters, because the reads below use indexes 0 to 6 in this
     * order.
     */
    static final String[] PROJECTION = {"_id", "_display_name", "mime_type", "_size", "date_added", "width", "height"};
    private final String kind;
    private final int offset;
    private final int limit;

    public MediaListQuery(String kind, int offset, int limit) {
        this.kind = kind;
        this.offset = offset;
        this.limit = limit;
    }

    static List<Map<String, Object>> query(String kind, String selection, String argument, String order, int offset, int limit) {
        // Any kind other than "vid" falls back to images.
        Uri collection = "vid".equals(kind) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String type = "vid".equals(kind) ? "video/%" : "image/%";
        List<Map<String, Object>> items = new ArrayList<>();
        // When given, selection is ANDed after the mime filter and must hold exactly one ?, filled
        // by argument. For example, "date_added > ?" gives "mime_type LIKE ? AND date_added > ?"
        // with the arguments {"image/%", argument}.
        try (Cursor cursor = AppBridge.app.getContentResolver().query(collection, PROJECTION, "mime_type LIKE ?" + (selection == null ? "" : " AND " + selection),
                selection == null ? new String[]{type} : new String[]{type, argument}, order)) {
            if (cursor != null && cursor.moveToPosition(offset)) {
                do {
                    // id is a content uri built from the collection and the row id, which is the
                    // form CopyMediaTask opens.
                    items.add(MapBuilder.mapOf(new KeyValue[]{
                            new KeyValue("id", ContentUris.withAppendedId(collection, cursor.getLong(0)).toString()),
                            new KeyValue("name", cursor.getString(1)), new KeyValue("mime", cursor.getString(2)),
                            new KeyValue("size", cursor.getLong(3)), new KeyValue("date", cursor.getLong(4)),
                            new KeyValue("width", cursor.getInt(5)), new KeyValue("height", cursor.getInt(6))}));
                } while (items.size() < limit && cursor.moveToNext());
            }
        }
        return items;
    }

    @Override
    public Object call() {
        return query(kind, null, null, "date_added DESC", offset, limit);
    }
}
