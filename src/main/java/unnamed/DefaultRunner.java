/*
 * Passes context and store to Runner along with the fixed string "default_runner_key".
 */
package unnamed;

import android.content.Context;

import java.security.GeneralSecurityException;

public final class DefaultRunner extends Runner {
    public DefaultRunner(Context context, Store store) throws GeneralSecurityException {
        super(context, store, "default_runner_key");
    }
}
