package unnamed;

/** Stand-in for Google Play services' listener registration: a listener under its type's name. */
public final class ListenerHandle {
    final String type;
    final ConnectionLifecycleListener listener;

    ListenerHandle(String type, ConnectionLifecycleListener listener) {
        this.type = type;
        this.listener = listener;
    }
}
