package unnamed;

import java.util.function.BiConsumer;

/** Stand-in for Play services' adapter from an endpoint request to an operation. */
public final class OperationAdapter implements BiConsumer<ConnectionsClient, PendingCall> {
    private final EndpointOperation operation;

    public OperationAdapter(int variant, EndpointOperation operation) {
        this.operation = operation;
    }

    @Override
    public void accept(ConnectionsClient client, PendingCall call) {
        client.disconnect(operation.endpointId, call);
    }
}
