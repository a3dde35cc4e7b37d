package unnamed;

/**
 * Stand-in for the screens' engine's method channel. The app registers its handler under the
 * channel's name; the screens' side (the host: RunApp or a test) calls that handler and listens
 * to the calls that the app sends with invokeMethod.
 */
public final class MethodChannel {
    /** What listens on the screens' side; set by the host. */
    public static MethodHandler screens;
    public final String name;
    public MethodHandler handler;

    public MethodChannel(String name) {
        this.name = name;
    }

    public void setMethodCallHandler(MethodHandler handler) {
        this.handler = handler;
    }

    public void invokeMethod(String method, Object arguments) {
        if (screens != null) {
            screens.onMethodCall(new MethodInvocation(method, arguments), null);
        }
    }
}
