package unnamed;

/** Stand-in for Play services' versions. */
public final class ServiceVersions {
    public static final int REQUIRED = 12451000;
}
