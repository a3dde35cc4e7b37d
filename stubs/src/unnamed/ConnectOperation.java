/*
 * Ignores the client it is handed and asks the stored client for the connection, completing the
 * given call.
 */
package unnamed;

import java.util.function.BiConsumer;

/** Stand-in for Nearby's request-connection operation (Play services). */
public final class ConnectOperation implements BiConsumer<ConnectionsClient, PendingCall> {
    private final ConnectionsClient client;
    private final String label;
    private final String endpointId;
    private final ListenerHandle handle;

    public ConnectOperation(ConnectionsClient client, String label, String endpointId, ListenerHandle handle) {
        this.client = client;
        this.label = label;
        this.endpointId = endpointId;
        this.handle = handle;
    }

    @Override
    public void accept(ConnectionsClient ignored, PendingCall call) {
        client.requestConnection(label, endpointId, handle, call);
    }
}
