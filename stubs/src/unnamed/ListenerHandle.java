package unnamed;

/** Stand-in for Play services' listener registration. */
public final class ListenerHandle {
    final ConnectionLifecycleListener listener;

    ListenerHandle(String type, ConnectionLifecycleListener listener) {
        this.listener = listener;
    }
}
