/*
 * A Runnable that answers result through ResultCallback with its own variant. An exception from
 * either branch is posted to the main thread as a "calls" error.
 */
package unnamed;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Variant 0 lists the call log, newest first; variant 1 deletes the calls of the given ids. */
public final class CallLogTask implements Runnable {
    private final MethodInvocation call;
    private final MethodResult result;
    /**
     * Chooses the work done in run: 0 lists calls, and any other value deletes them.
     */
    public final int variant;

    public CallLogTask(MethodInvocation call, MethodResult result, int variant) {
        this.call = call;
        this.result = result;
        this.variant = variant;
    }

    @Override
    public void run() {
        try {
            new ResultCallback(result, variant).apply(variant == 0 ? list() : delete());
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(() -> result.error("calls", String.valueOf(e), null));
        }
    }

    private Object list() {
        Integer offset = (Integer) call.argument("offset");
        Integer limit = (Integer) call.argument("limit");
        // Without arguments, up to 60 rows are read starting from position 0.
        int max = limit != null ? limit : 60;
        List<Object> calls = new ArrayList<>();
        try (Cursor cursor = AppBridge.app.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls._ID,
                CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION},
                null, null, CallLog.Calls.DATE + " DESC")) {
            // moveToPosition fails when offset is past the last row, which gives an empty list;
            // for example, offset 120 on 100 calls returns [].
            if (cursor != null && cursor.moveToPosition(offset != null ? offset : 0)) {
                // Reading stops after max rows or at the end of the cursor; with max 60 and offset
                // 0 it reads rows 0 to 59.
                do {
                    calls.add(MapBuilder.mapOf(new KeyValue[]{new KeyValue("id", cursor.getLong(0)), new KeyValue("number", cursor.getString(1)),
                            new KeyValue("name", cursor.getString(2)), new KeyValue("type", cursor.getInt(3)),
                            new KeyValue("date", cursor.getLong(4)), new KeyValue("duration", cursor.getLong(5))}));
                } while (calls.size() < max && cursor.moveToNext());
            }
        }
        return calls;
    }

    private Object delete() {
        List<?> ids = (List<?>) call.argument("ids");
        String[] args = new String[ids.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(ids.get(i));
        }
        // Adds one placeholder per id, so three ids give "_id IN (?,?,?)"; the answer is the count
        // of deleted rows.
        String marks = String.join(",", Collections.nCopies(args.length, "?"));
        return AppBridge.app.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + " IN (" + marks + ")", args);
    }
}
