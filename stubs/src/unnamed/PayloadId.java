package unnamed;

/** Stand-in for Nearby's payload id (Play services). */
public final class PayloadId {
    public final long id;

    public PayloadId(long id) {
        this.id = id;
    }
}
