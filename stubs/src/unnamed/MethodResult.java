package unnamed;

/** Stand-in for the screens' engine: the answer to one method call. */
public interface MethodResult {
    void success(Object value);

    void error(String code, String message, Object details);

    void notImplemented();
}
