package unnamed;

/** Stand-in for Nearby's reject request (Play services). */
public final class RejectOperation {
    final String endpointId;

    public RejectOperation(String endpointId, int variant) {
        this.endpointId = endpointId;
    }
}
