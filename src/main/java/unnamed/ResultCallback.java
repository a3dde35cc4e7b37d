package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Answers a method call with the value it is applied to, on the main thread. */
public final class ResultCallback implements Transform {
    private final MethodResult result;

    public ResultCallback(MethodResult result, int variant) {
        this.result = result;
    }

    @Override
    public Object apply(Object value) {
        new Handler(Looper.getMainLooper()).post(() -> result.success(value));
        return ResultValues.DEFAULT;
    }
}
