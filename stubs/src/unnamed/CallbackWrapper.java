/*
 * Hands each lifecycle event to the callback by posting it to the main looper; the client passed
 * in is not kept.
 */
package unnamed;

/** Stand-in for Nearby's listener wrapper (Play services): events reach the callback on the main looper. */
public final class CallbackWrapper implements ConnectionLifecycleListener {
    private final ConnectionCallback callback;

    public CallbackWrapper(ConnectionsClient client, ConnectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConnectionInitiated(String endpointId, String name) {
        CallbackExecutors.MAIN.execute(() -> callback.onConnectionInitiated(endpointId, name));
    }

    @Override
    public void onConnectionResult(String endpointId, boolean connected) {
        CallbackExecutors.MAIN.execute(() -> callback.onConnectionResult(endpointId, connected));
    }

    @Override
    public void onDisconnected(String endpointId) {
        CallbackExecutors.MAIN.execute(() -> callback.onDisconnected(endpointId));
    }
}
