package unnamed;

/** Stand-in for Nearby Connections' service-side lifecycle listener (Google Play services). */
public interface ConnectionLifecycleListener extends ConnectionCallback {
}
