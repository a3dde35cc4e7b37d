package unnamed;

import java.util.function.Consumer;

/** A task listener over a Transform: variant 17 hands on the failure, variant 18 answers true on success. */
public final class ListenerAdapter implements Consumer<Object> {
    public final int variant;
    private final Transform transform;

    public ListenerAdapter(int variant, Transform transform) {
        this.variant = variant;
        this.transform = transform;
    }

    @Override
    public void accept(Object value) {
        transform.apply(variant == 18 ? Boolean.TRUE : value);
    }
}
