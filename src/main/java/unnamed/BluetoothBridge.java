/*
 * Keeps one shared ConnectionsClient and turns discovery and advertising on or off under a fixed
 * service id, answering each request through a ResultCallback on the main executor. Three callback
 * objects forward endpoint events and transfer progress to the screens. The connections set tracks
 * which endpoints are connected. Sent files get ids from a counter, while received files wait by
 * payload id until their transfer succeeds and are then announced with their path.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Moves files between phones with Nearby Connections and sends its events to the screens. */
public final class BluetoothBridge {
    static final String SERVICE_ID = "dev.oalabs.pusula_kopru";
    /**
     * Holds endpoint ids with a successful connection result, in connection order; ids are removed
     * on disconnect and the set is emptied by stop.
     */
    public static final Set<String> connections = new LinkedHashSet<>();
    /**
     * Holds files announced by onPayloadReceived until their transfer update reports SUCCESS.
     */
    private static final Map<Long, File> receiving = new HashMap<>();
    private static ConnectionsClient client;
    /**
     * Counter for outgoing payload ids: the first file sent gets 1, the next 2, and so on across
     * all calls.
     */
    private static long lastPayload;

    /**
     * Android 13 and later swap fine location for NEARBY_WIFI_DEVICES. Android 12 needs the three
     * Bluetooth permissions plus fine location, and older versions need only fine location.
     */
    public static String[] permissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_ADVERTISE",
                    "android.permission.BLUETOOTH_CONNECT", "android.permission.NEARBY_WIFI_DEVICES"};
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_ADVERTISE",
                    "android.permission.BLUETOOTH_CONNECT", "android.permission.ACCESS_FINE_LOCATION"};
        }
        return new String[]{"android.permission.ACCESS_FINE_LOCATION"};
    }

    /**
     * Creates the client on first use and returns the same one afterwards; context is not read.
     */
    public static ConnectionsClient client(Context context) {
        if (client == null) {
            client = new ConnectionsClient();
        }
        return client;
    }

    public static void discover(Context context, boolean on, ResultCallback callback) {
        if (on) {
            // Starting answers later through answer, while stopping answers true at once.
            answer(client(context).startDiscovery(SERVICE_ID, discoveryCallback), callback);
        } else {
            client(context).stopDiscovery();
            callback.apply(true);
        }
    }

    public static void advertise(Context context, boolean on, String name, ResultCallback callback) {
        if (on) {
            answer(client(context).startAdvertising(name, SERVICE_ID, connectionCallback), callback);
        } else {
            client(context).stopAdvertising();
            callback.apply(true);
        }
    }

    private static void answer(PendingCall call, Transform callback) {
        // A failure passes through ListenerAdapter 17 into FailureAdapter, which answers false. A
        // success passes through ListenerAdapter 18, which answers true. Both run on the main
        // executor.
        call.addFailureListener(CallbackExecutors.MAIN, new ListenerAdapter(17, new FailureAdapter(6, callback)));
        call.addSuccessListener(CallbackExecutors.MAIN, new ListenerAdapter(18, callback));
    }

    /**
     * Returns the ids in the order of files. For example, with lastPayload at 4, two files get ids
     * 5 and 6.
     */
    public static List<Long> sendFiles(Context context, String endpointId, List<?> files) {
        List<Long> ids = new ArrayList<>();
        for (Object path : files) {
            long id = ++lastPayload;
            client(context).sendFile(endpointId, new PayloadId(id), new File(String.valueOf(path)));
            ids.add(id);
        }
        return ids;
    }

    public static void stop(Context context) {
        ConnectionsClient connectionsClient = client(context);
        connectionsClient.stopDiscovery();
        connectionsClient.stopAdvertising();
        // Also empties connections so that the set matches a stopped client.
        connectionsClient.stopAllEndpoints();
        connections.clear();
    }

    /**
     * Builds an event map holding the endpoint id followed by one more key.
     */
    private static Map<String, Object> endpoint(String endpointId, String key, Object value) {
        return MapBuilder.mapOf(new KeyValue[]{new KeyValue("id", endpointId), new KeyValue(key, value)});
    }

    static final DiscoveryCallback discoveryCallback = new DiscoveryCallback() {
        @Override
        public void onEndpointFound(String endpointId, String name) {
            AppBridge.send("btFound", endpoint(endpointId, "name", name));
        }

        @Override
        public void onEndpointLost(String endpointId) {
            AppBridge.send("btLost", endpointId);
        }
    };

    public static final ConnectionCallback connectionCallback = new ConnectionCallback() {
        @Override
        public void onConnectionInitiated(String endpointId, String name) {
            AppBridge.send("btInitiated", endpoint(endpointId, "name", name));
        }

        @Override
        public void onConnectionResult(String endpointId, boolean connected) {
            // A failed result is still reported, with "ok" false, but it is not added to
            // connections.
            if (connected) {
                connections.add(endpointId);
            }
            AppBridge.send("btConnected", endpoint(endpointId, "ok", connected));
        }

        @Override
        public void onDisconnected(String endpointId) {
            connections.remove(endpointId);
            AppBridge.send("btDisconnected", endpointId);
        }
    };

    public static final PayloadCallback payloadCallback = new PayloadCallback() {
        @Override
        public void onPayloadReceived(String endpointId, long payloadId, File file) {
            receiving.put(payloadId, file);
        }

        @Override
        public void onPayloadTransferUpdate(String endpointId, long payloadId, int status, long bytes, long total) {
            AppBridge.send("btProgress", MapBuilder.mapOf(new KeyValue[]{new KeyValue("id", endpointId), new KeyValue("pid", payloadId),
                    new KeyValue("status", status), new KeyValue("bytes", bytes), new KeyValue("total", total)}));
            // Progress is sent for every update first. Calling remove both fetches and drops the
            // file, so each received file is announced only once, after a SUCCESS update.
            File file = status == SUCCESS ? receiving.remove(payloadId) : null;
            if (file != null) {
                AppBridge.send("btFile", MapBuilder.mapOf(new KeyValue[]{new KeyValue("id", endpointId), new KeyValue("pid", payloadId),
                        new KeyValue("path", file.getPath())}));
            }
        }
    };
}
