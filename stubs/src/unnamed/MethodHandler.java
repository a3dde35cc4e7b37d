package unnamed;

/** Stand-in for the screens' engine: what answers the method calls of a channel. */
public interface MethodHandler {
    void onMethodCall(MethodInvocation call, MethodResult result);
}
