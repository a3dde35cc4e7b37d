/*
 * Looks up at most one image whose path contains a Screenshots folder, newest first by date added.
 * It answers that item through ResultCallback on the main thread, or null when nothing matches.
 */
package unnamed;

import java.util.List;
import java.util.Map;

/** Variant 1: answers the newest image in a Screenshots folder, or null. */
public final class ResultRunnable implements Runnable {
    private final MethodResult result;
    public final int variant;

    public ResultRunnable(MethodResult result, int variant) {
        this.result = result;
        this.variant = variant;
    }

    @Override
    public void run() {
        List<Map<String, Object>> items = MediaListQuery.query("img", "_data LIKE ?", "%/Screenshots/%", "date_added DESC", 0, 1);
        new ResultCallback(result, variant).apply(items.isEmpty() ? null : items.get(0));
    }
}
