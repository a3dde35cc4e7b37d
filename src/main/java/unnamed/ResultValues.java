/*
 * Holds one shared DEFAULT instance, which Transform implementations such as ResultCallback
 * return.
 */
package unnamed;

public final class ResultValues {
    public static final ResultValues DEFAULT = new ResultValues();
}
