package unnamed;

/** Stand-in for Nearby Connections' payload id (Google Play services). */
public final class PayloadId {
    public final long id;

    public PayloadId(long id) {
        this.id = id;
    }
}
