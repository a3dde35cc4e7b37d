/*
 * Small string helpers. truncate keeps the first max characters, so max 3 turns abcdef into abc
 * and leaves ab unchanged.
 */
package unnamed;

public final class TextHelpers {
    public static boolean contains(String text, String part) {
        return text.contains(part);
    }

    public static boolean isBlank(String text) {
        return text.trim().isEmpty();
    }

    public static String truncate(int max, String text) {
        return text.length() > max ? text.substring(0, max) : text;
    }
}
