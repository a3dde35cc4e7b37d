package unnamed;

/** Stand-in for Nearby's discovery callback (Play services). */
public interface DiscoveryCallback {
    void onEndpointFound(String endpointId, String name);

    void onEndpointLost(String endpointId);
}
