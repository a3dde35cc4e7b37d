/*
 * Tells whether array holds value; Checks.areEqual lets a null value match a null item.
 */
package unnamed;

public final class ArrayHelpers {
    public static boolean contains(String[] array, String value) {
        for (String item : array) {
            if (Checks.areEqual(item, value)) {
                return true;
            }
        }
        return false;
    }
}
