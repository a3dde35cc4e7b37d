package unnamed;

/** Stand-in for Google Play services' executors. */
public final class CallbackExecutors {
    public static final CallbackExecutor MAIN = new CallbackExecutor();
}
