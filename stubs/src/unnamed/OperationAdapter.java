package unnamed;

import java.util.function.BiConsumer;

/** Stand-in for Google Play services' adapter that runs an endpoint request as an operation. */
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
