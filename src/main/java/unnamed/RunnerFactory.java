/*
 * Builds a Runner from an application context and a Store; any failure propagates as an exception.
 */
package unnamed;

import android.content.Context;

public interface RunnerFactory {
    Runner createRunner(Context applicationContext, Store store) throws Exception;
}
