package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Bluetooth radio and the phones near this one: each Peer is another phone, put
 * into the medium by the host (RunApp, the tests). It advertises, accepts connections, keeps the
 * files sent to it, and can ask this phone for a connection or send it a file.
 */
public final class Peer {
    static final Map<String, Peer> nearby = new LinkedHashMap<>();
    /** This phone's client, once the app has made it. */
    static ConnectionsClient phone;
    public final String id;
    public final String name;
    public final Map<String, byte[]> received = new LinkedHashMap<>();
    /** The name that this phone sent with its connection request. */
    public String label;
    public boolean connected;

    private Peer(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Peer add(String id, String name) {
        Peer peer = new Peer(id, name);
        nearby.put(id, peer);
        if (phone != null) {
            phone.found(peer);
        }
        return peer;
    }

    public static void clear() {
        nearby.clear();
    }

    public void leave() {
        nearby.remove(id);
        if (phone != null) {
            phone.lost(this);
        }
    }

    /** Asks this phone for a connection; it goes to the app while the app advertises. */
    public void requestConnection() {
        if (phone != null && phone.advertising != null) {
            phone.initiate(id, true);
        }
    }

    public void sendFile(String fileName, byte[] data) throws java.io.IOException {
        if (!connected) {
            throw new IllegalStateException(id + " is not connected");
        }
        phone.receive(this, fileName, data);
    }

    public void disconnect() {
        if (connected) {
            connected = false;
            phone.disconnected(id);
        }
    }
}
