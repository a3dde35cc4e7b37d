package unnamed;

/** Stand-in for Google Play services' API client: runs a built call and hands back its PendingCall. */
public interface ApiClient {
    PendingCall execute(int kind, CallBuilder call);
}
