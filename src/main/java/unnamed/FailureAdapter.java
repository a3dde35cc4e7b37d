/*
 * Ignores the failure value, passes false to the wrapped Transform, and returns whatever that
 * Transform returns.
 */
package unnamed;

/** Variant 6: a failure answers false. */
public final class FailureAdapter implements Transform {
    private final Transform callback;

    public FailureAdapter(int variant, Transform callback) {
        this.callback = callback;
    }

    @Override
    public Object apply(Object failure) {
        return callback.apply(false);
    }
}
