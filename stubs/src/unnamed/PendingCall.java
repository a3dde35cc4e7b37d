package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for Google Play services' task: completes once, with a value or a failure, and runs
 * the matching listeners on their executors, also those added after it completed.
 */
public final class PendingCall {
    private boolean complete;
    private Object value;
    private Exception failure;
    private final List<Runnable> waiting = new ArrayList<>();

    public PendingCall addSuccessListener(CallbackExecutor executor, Consumer<Object> listener) {
        return whenComplete(() -> {
            if (failure == null) {
                executor.execute(() -> listener.accept(value));
            }
        });
    }

    public PendingCall addFailureListener(CallbackExecutor executor, Consumer<Object> listener) {
        return whenComplete(() -> {
            if (failure != null) {
                executor.execute(() -> listener.accept(failure));
            }
        });
    }

    private synchronized PendingCall whenComplete(Runnable action) {
        if (complete) {
            action.run();
        } else {
            waiting.add(action);
        }
        return this;
    }

    synchronized void succeed(Object result) {
        finish(result, null);
    }

    synchronized void fail(Exception error) {
        finish(null, error);
    }

    private void finish(Object result, Exception error) {
        // A second completion is silently dropped here, while Play services'
        // TaskCompletionSource.setResult throws when the task is already complete.
        if (!complete) {
            complete = true;
            value = result;
            failure = error;
            waiting.forEach(Runnable::run);
            waiting.clear();
        }
    }
}
