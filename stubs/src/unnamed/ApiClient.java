package unnamed;

/** Stand-in for Play services' API client: runs a built call. */
public interface ApiClient {
    PendingCall execute(int kind, CallBuilder call);
}
