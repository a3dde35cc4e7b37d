package unnamed;

/** Stand-in for Nearby's lifecycle listener (Play services). */
public interface ConnectionLifecycleListener extends ConnectionCallback {
}
