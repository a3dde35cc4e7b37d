package unnamed;

/** Stand-in for Google Play services' listener registration: a listener under its type's name. */
public final class ListenerHandle {
    final ConnectionLifecycleListener listener;

    ListenerHandle(String type, ConnectionLifecycleListener listener) {
        this.listener = listener;
    }
}
