package unnamed;

/** Stand-in for Google Play services' version constants. */
public final class ServiceVersions {
    public static final int REQUIRED = 12451000;
}
