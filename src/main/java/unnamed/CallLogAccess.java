package unnamed;

public final class CallLogAccess {
    /** Read and write first: callsPermission checks those two. */
    public static final String[] PERMISSIONS = {"android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG"};
}
