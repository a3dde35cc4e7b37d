package unnamed;

/** Stand-in for Nearby Connections' endpoint request (Google Play services); variant 7 disconnects. */
public final class EndpointOperation {
    final String endpointId;

    public EndpointOperation(String endpointId, int variant) {
        this.endpointId = endpointId;
    }
}
