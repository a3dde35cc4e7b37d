/*
 * A single shared, immutable empty list for callers that need an empty result.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class EmptyCollections {
    public static final List<Object> LIST = Collections.emptyList();
}
