/*
 * Wraps a key into bytes and unwraps such bytes back into a key of the named algorithm; Runner
 * persists its AES key this way.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.Key;

public interface Store {
    byte[] wrap(Key key) throws GeneralSecurityException;

    Key unwrap(byte[] wrapped, String algorithm) throws GeneralSecurityException;
}
