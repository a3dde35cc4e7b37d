package unnamed;

/** Stand-in for Nearby's endpoint request (Play services); variant 7 disconnects. */
public final class EndpointOperation {
    final String endpointId;

    public EndpointOperation(String endpointId, int variant) {
        this.endpointId = endpointId;
    }
}
