/*
 * Takes up to limit newer images and up to limit newer videos, each oldest first, then merges them
 * by date and keeps the first limit. For example, limit 3 with images at 5 and 9 and videos at 6
 * and 7 gives 5, 6, 7.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Images and videos added after since, oldest first, at most limit. */
public final class NewMediaQuery implements Callable<Object> {
    private final long since;
    private final int limit;

    public NewMediaQuery(long since, int limit) {
        this.since = since;
        this.limit = limit;
    }

    @Override
    public Object call() {
        List<Map<String, Object>> items = new ArrayList<>(MediaListQuery.query("img", "date_added > ?", String.valueOf(since), "date_added", 0, limit));
        items.addAll(MediaListQuery.query("vid", "date_added > ?", String.valueOf(since), "date_added", 0, limit));
        items.sort((first, second) -> Long.compare((Long) first.get("date"), (Long) second.get("date")));
        return items.size() > limit ? new ArrayList<>(items.subList(0, limit)) : items;
    }
}
