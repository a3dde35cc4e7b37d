/*
 * Puts the pairs into a LinkedHashMap in array order; a repeated key keeps its first position but
 * takes the last value.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class MapBuilder {
    public static LinkedHashMap<String, Object> mapOf(KeyValue[] pairs) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        for (KeyValue pair : pairs) {
            map.put(pair.key, pair.value);
        }
        return map;
    }
}
