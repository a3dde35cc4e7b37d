/*
 * Loads the Android key store and, if the alias is absent, creates a 2048-bit RSA pair with PKCS#1
 * padding under kopru_store; it then keeps both halves. wrap encrypts a key with the public half,
 * and unwrap restores it as a secret key with the private half. Only this key store's private key
 * can unwrap what wrap produced.
 */
package unnamed;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;

/** A Store over an RSA key pair in the Android key store, made under its alias when missing. */
public final class KeyStoreStore implements Store {
    static final String ALIAS = "kopru_store";
    private static final String CIPHER = "RSA/ECB/PKCS1Padding";
    private final PublicKey publicKey;
    private final PrivateKey privateKey;

    public KeyStoreStore(Context context) throws IOException, InvalidAlgorithmParameterException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The Android key store must be loaded with null before it can be queried.
        keyStore.load(null);
        if (!keyStore.containsAlias(ALIAS)) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
            // The spec must allow PKCS1 encryption padding to match CIPHER, otherwise initialising
            // the cipher with these keys fails.
            generator.initialize(new KeyGenParameterSpec.Builder(ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1).setKeySize(2048).build());
            generator.generateKeyPair();
        }
        privateKey = (PrivateKey) keyStore.getKey(ALIAS, null);
        // The public key is read from the certificate stored alongside the pair.
        publicKey = keyStore.getCertificate(ALIAS).getPublicKey();
    }

    @Override
    public byte[] wrap(Key key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.WRAP_MODE, publicKey);
        return cipher.wrap(key);
    }

    @Override
    public Key unwrap(byte[] wrapped, String algorithm) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.UNWRAP_MODE, privateKey);
        // The result is a secret key of the named algorithm, for example "AES" for an AES key.
        return cipher.unwrap(wrapped, algorithm, Cipher.SECRET_KEY);
    }
}
