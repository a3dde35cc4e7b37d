/*
 * Creates a Store from an application context, failing with an IO or security exception.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.security.GeneralSecurityException;

public interface StoreFactory {
    Store createStore(Context applicationContext) throws IOException, GeneralSecurityException;
}
