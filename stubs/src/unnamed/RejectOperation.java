package unnamed;

/** Stand-in for Nearby Connections' reject request (Google Play services): the endpoint it rejects. */
public final class RejectOperation {
    final String endpointId;
    final int variant;

    public RejectOperation(String endpointId, int variant) {
        this.endpointId = endpointId;
        this.variant = variant;
    }
}
