package unnamed;

/** Stand-in for Nearby Connections' endpoint discovery callback (Google Play services). */
public interface DiscoveryCallback {
    void onEndpointFound(String endpointId, String name);

    void onEndpointLost(String endpointId);
}
