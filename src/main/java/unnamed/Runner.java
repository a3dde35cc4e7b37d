/*
 * Loads or creates a 256-bit AES key and keeps it in the key field. Construction reads a Base64
 * string from the kopru_native preferences under the given name. If the string is present, it is
 * decoded and unwrapped by the Store. Otherwise a new key is generated, wrapped by the Store and
 * saved, so a later construction with the same name and store gets the same key back.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.KeyGenerator;

/** An AES key for stored secrets, kept in the app's preferences wrapped by the store. */
public class Runner {
    public final Key key;

    public Runner(Context context, Store store) throws GeneralSecurityException {
        this(context, store, "runner_key");
    }

    /**
     * The preference name selects which stored key is used, so different names keep separate keys
     * side by side.
     */
    protected Runner(Context context, Store store, String preference) throws GeneralSecurityException {
        SharedPreferences preferences = context.getSharedPreferences("kopru_native", Context.MODE_PRIVATE);
        String saved = preferences.getString(preference, null);
        if (saved != null) {
            key = store.unwrap(Base64.decode(saved, Base64.NO_WRAP), "AES");
        } else {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            key = generator.generateKey();
            preferences.edit().putString(preference, Base64.encodeToString(store.wrap(key), Base64.NO_WRAP)).apply();
        }
    }
}
