package unnamed;

import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * Stand-in for the screens' engine: a method call. As in the first commit it also stands for two
 * Play services pieces: 27, a connection request's success listener; 28, a reject or cancel.
 */
public final class MethodInvocation implements Consumer<Object>, BiConsumer<ConnectionsClient, PendingCall> {
    public final String method;
    public final Object arguments;
    private final ApiClient client;
    private final Object operand;
    private final boolean incoming;

    public MethodInvocation(String method, Object arguments) {
        this(method, arguments, null, null, false);
    }

    public MethodInvocation(ConnectionsClient client, String endpointId, int variant, boolean incoming) {
        this(null, null, client, endpointId, incoming);
    }

    public MethodInvocation(int variant, ApiClient client, Object operand) {
        this(null, null, client, operand, false);
    }

    private MethodInvocation(String method, Object arguments, ApiClient client, Object operand, boolean incoming) {
        this.method = method;
        this.arguments = arguments;
        this.client = client;
        this.operand = operand;
        this.incoming = incoming;
    }

    public Object argument(String key) {
        return arguments instanceof Map ? ((Map<?, ?>) arguments).get(key) : null;
    }

    /** Variant 27: the request went out, so the connection starts. */
    @Override
    public void accept(Object ignored) {
        ((ConnectionsClient) client).initiate((String) operand, incoming);
    }

    /** Variant 28: rejects a connection or cancels a payload. */
    @Override
    public void accept(ConnectionsClient ignored, PendingCall call) {
        if (operand instanceof PayloadId) {
            ((ConnectionsClient) client).cancelPayload(((PayloadId) operand).id, call);
        } else {
            ((ConnectionsClient) client).rejectConnection(((RejectOperation) operand).endpointId, call);
        }
    }
}
