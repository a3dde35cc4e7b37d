package unnamed;

/** Stand-in for Nearby Connections' reject request (Google Play services): the endpoint it rejects. */
public final class RejectOperation {
    final String endpointId;

    public RejectOperation(String endpointId, int variant) {
        this.endpointId = endpointId;
    }
}
