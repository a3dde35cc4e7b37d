package unnamed;

/** Stand-in for Nearby's connection lifecycle callback (Play services). */
public interface ConnectionCallback {
    void onConnectionInitiated(String endpointId, String name);

    void onConnectionResult(String endpointId, boolean connected);

    void onDisconnected(String endpointId);
}
