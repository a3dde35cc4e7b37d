/*
 * Holds an operation and method key; build returns this same builder.
 */
package unnamed;

import java.util.function.BiConsumer;

/** Stand-in for Play services' call builder. */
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
