/*
 * Throws IllegalStateException naming an uninitialized property, or compares two values where null
 * equals only null.
 */
package unnamed;

public final class Checks {
    public static void throwUninitialized(String name) {
        throw new IllegalStateException("Property " + name + " has not been initialized");
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
