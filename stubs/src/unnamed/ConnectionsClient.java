package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' Nearby Connections client, over the in-process medium of
 * Peer: the phones near this one. Only the members that the app calls, and what Peer needs.
 */
public final class ConnectionsClient implements ApiClient {
    private final Map<String, ConnectionLifecycleListener> listeners = new HashMap<>();
    private final Map<Long, Object[]> sending = new HashMap<>();
    private DiscoveryCallback discovery;
    ConnectionLifecycleListener advertising;
    private PayloadCallback payloads;
    private long nextIncoming = 1L << 40;

    public ConnectionsClient() {
        Peer.phone = this;
    }

    /** In process there is nothing to bind. */
    public void prepare() {
    }

    public ListenerHandle registerListener(String type, ConnectionLifecycleListener listener) {
        return new ListenerHandle(type, listener);
    }

    /** Each endpoint's listener is kept from the request on; dropEndpoint forgets it. */
    public void trackEndpoint(String endpointId) {
    }

    public void dropEndpoint(String endpointId) {
        listeners.remove(endpointId);
    }

    @Override
    public PendingCall execute(int kind, CallBuilder call) {
        PendingCall pending = new PendingCall();
        call.operation.accept(this, pending);
        return pending;
    }

    /**
     * The serviceId is ignored here and in startAdvertising, so every nearby Peer is found; Nearby
     * only matches endpoints that use the same service id.
     */
    public PendingCall startDiscovery(String serviceId, DiscoveryCallback callback) {
        PendingCall pending = new PendingCall();
        if (discovery != null) {
            pending.fail(new IllegalStateException("already discovering"));
        } else {
            discovery = callback;
            Peer.nearby.values().forEach(this::found);
            pending.succeed(null);
        }
        return pending;
    }

    public void stopDiscovery() {
        discovery = null;
    }

    public PendingCall startAdvertising(String name, String serviceId, ConnectionCallback callback) {
        PendingCall pending = new PendingCall();
        if (advertising != null) {
            pending.fail(new IllegalStateException("already advertising"));
        } else {
            advertising = new CallbackWrapper(this, callback);
            pending.succeed(null);
        }
        return pending;
    }

    public void stopAdvertising() {
        advertising = null;
    }

    public void stopAllEndpoints() {
        for (Peer peer : Peer.nearby.values()) {
            peer.connected = false;
        }
        listeners.clear();
        sending.clear();
    }

    public void acceptConnection(String endpointId, PayloadCallback callback) {
        Peer peer = Peer.nearby.get(endpointId);
        // An unknown or unrequested endpoint is silently ignored here, and nothing is returned;
        // Nearby's acceptConnection returns a Task, which then fails.
        if (peer != null && listeners.containsKey(endpointId)) {
            payloads = callback;
            peer.connected = true;
            listeners.get(endpointId).onConnectionResult(endpointId, true);
        }
    }

    /** The transfer completes on the main looper unless cancelled first. */
    public PendingCall sendFile(String endpointId, PayloadId payloadId, File file) {
        PendingCall pending = new PendingCall();
        Peer peer = Peer.nearby.get(endpointId);
        try {
            if (peer == null || !peer.connected) {
                throw new IOException(endpointId + " is not connected");
            }
            // The whole file is read into memory, and the sender gets a single SUCCESS update with
            // no IN_PROGRESS updates; Nearby reports progress as the bytes go.
            byte[] data = Files.readAllBytes(file.toPath());
            sending.put(payloadId.id, new Object[]{endpointId, data});
            CallbackExecutors.MAIN.execute(() -> {
                if (sending.remove(payloadId.id) != null && peer.connected) {
                    peer.received.put(file.getName(), data);
                    payloads.onPayloadTransferUpdate(endpointId, payloadId.id, PayloadCallback.SUCCESS, data.length, data.length);
                }
            });
            pending.succeed(null);
        } catch (IOException e) {
            pending.fail(e);
        }
        return pending;
    }

    void found(Peer peer) {
        if (discovery != null) {
            DiscoveryCallback callback = discovery;
            CallbackExecutors.MAIN.execute(() -> callback.onEndpointFound(peer.id, peer.name));
        }
    }

    void lost(Peer peer) {
        if (discovery != null) {
            DiscoveryCallback callback = discovery;
            CallbackExecutors.MAIN.execute(() -> callback.onEndpointLost(peer.id));
        }
    }

    void requestConnection(String label, String endpointId, ListenerHandle handle, PendingCall call) {
        Peer peer = Peer.nearby.get(endpointId);
        if (peer == null) {
            call.fail(new IllegalArgumentException("unknown endpoint " + endpointId));
            return;
        }
        peer.label = label;
        listeners.put(endpointId, handle.listener);
        call.succeed(null);
    }

    void initiate(String endpointId, boolean incoming) {
        Peer peer = Peer.nearby.get(endpointId);
        if (incoming) {
            listeners.put(endpointId, advertising);
        }
        listeners.get(endpointId).onConnectionInitiated(endpointId, peer.name);
    }

    void rejectConnection(String endpointId, PendingCall call) {
        if (!listeners.containsKey(endpointId)) {
            call.fail(new IllegalArgumentException("no connection with " + endpointId));
            return;
        }
        listeners.remove(endpointId).onConnectionResult(endpointId, false);
        call.succeed(null);
    }

    void cancelPayload(long payloadId, PendingCall call) {
        Object[] transfer = sending.remove(payloadId);
        if (transfer == null) {
            call.fail(new IllegalArgumentException("no transfer " + payloadId));
            return;
        }
        payloads.onPayloadTransferUpdate((String) transfer[0], payloadId, PayloadCallback.CANCELED, 0, ((byte[]) transfer[1]).length);
        call.succeed(null);
    }

    void disconnect(String endpointId, PendingCall call) {
        Peer peer = Peer.nearby.get(endpointId);
        if (peer != null) {
            peer.connected = false;
        }
        call.succeed(null);
    }

    void disconnected(String endpointId) {
        ConnectionLifecycleListener listener = listeners.remove(endpointId);
        if (listener != null) {
            listener.onDisconnected(endpointId);
        }
    }

    void receive(Peer peer, String fileName, byte[] data) throws IOException {
        File file = File.createTempFile("nearby-", "-" + fileName);
        Files.write(file.toPath(), data);
        long payloadId = nextIncoming++;
        PayloadCallback callback = payloads;
        CallbackExecutors.MAIN.execute(() -> {
            callback.onPayloadReceived(peer.id, payloadId, file);
            callback.onPayloadTransferUpdate(peer.id, payloadId, PayloadCallback.SUCCESS, data.length, data.length);
        });
    }
}
