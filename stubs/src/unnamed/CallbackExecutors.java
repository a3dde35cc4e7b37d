package unnamed;

/** Stand-in for Play services' executors. */
public final class CallbackExecutors {
    public static final CallbackExecutor MAIN = new CallbackExecutor();
}
