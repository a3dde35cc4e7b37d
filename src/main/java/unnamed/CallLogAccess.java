/*
 * The permissions needed to read and write the call log that CallLogTask queries.
 */
package unnamed;

public final class CallLogAccess {
    public static final String[] PERMISSIONS = {"android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG"};
}
