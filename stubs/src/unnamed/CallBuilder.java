package unnamed;

import java.util.function.BiConsumer;

/** Stand-in for Google Play services' call builder: the operation to run and its method key. */
public final class CallBuilder {
    public BiConsumer<ConnectionsClient, PendingCall> operation;
    public int methodKey;

    public static CallBuilder create() {
        return new CallBuilder();
    }

    public CallBuilder build() {
        return this;
    }
}
