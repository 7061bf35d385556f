/*
 * Provides the application, its context, a 64-byte Realm encryption key and the Realm
 * configuration and instance for dependency injection. The key is made once with SecureRandom and
 * wrapped with an RSA key pair kept in the Android keystore under one alias. It is stored
 * Base64-encoded in shared preferences, and later requests unwrap that stored value with the
 * private key, so the same key comes back each time. provideRealmConfiguration takes the key, and
 * provideRealm opens the database from that configuration, deleting and reopening it if the first
 * open throws.
 */
package com.quatelin.payment.injection.module;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.quatelin.debugger.RmDebugger;
import com.quatelin.logger.RmLogger;
import com.quatelin.payment.data.local.PreferencesHelper;
import com.quatelin.payment.injection.ApplicationContext;
import com.quatelin.paymodels.PayModelsRealmModule;

import dagger.Provides;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.inject.Inject;
import javax.inject.Singleton;
import javax.security.auth.x500.X500Principal;

import routematch.payment.R;

import timber.log.Timber;

@dagger.Module(includes = KeyStoreModule.class)
public class ApplicationModule {
    private final static String DB_NAME = "rmdriverpay.realm";
    private static final String REALM_PREF_KEY = "db_encrypted_key";
    private static final String REALM_PREF_NAME = "realm_key";
    private static final String KEYSTORE_SUBJECT = "CN=AndroidKeyStore";
    private static final String KEY_ALIAS = "RouteMatch";
    private static final String KEYSTORE_PROVIDER_NAME = "AndroidKeyStore";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final String PROVIDER = "AndroidOpenSSL"; // used below API 23
    private static final String PROVIDER_M = "AndroidKeyStoreBCWorkaround"; // used from API 23 on
    private final Application mApplication;

    public ApplicationModule(Application application) {
        mApplication = application;
    }

    @Provides
    Application provideApplication(){
        return mApplication;
    }

    @Provides
    @ApplicationContext
    Context provideContext() {
        return mApplication;
    }

    @Provides
    @Inject
    byte[] provideEncryptionKey(PreferencesHelper preferencesHelper, KeyStore ks)
    {
        // The stored value is the RSA-wrapped key in Base64; an empty string means no key has been
        // saved yet.
        final String encryptedKeyB64 = preferencesHelper.getSharedPreferenceString(REALM_PREF_NAME);

        try {
            // obtain the encrypted key for the Realm, if present decrypt it with the private key
            byte[] key = new byte[64];
            //check first if the alias exists 'RouteMatch'
            if (!encryptedKeyB64.equals("") && ks.containsAlias(KEY_ALIAS)) {
                // A saved key only counts if the alias still exists, because unwrapping needs the
                // matching private key.
                byte[] encryptedKey = decode(encryptedKeyB64);
                return decryptKeyForRealm(encryptedKey, ks);
            } else {
                // create RSA public key if it does not exist
                SecureRandom secureRandom = new SecureRandom();
                // Realm needs its encryption key to be exactly 64 bytes, so the array is sized to
                // match.
                secureRandom.nextBytes(key);

                // The key pair must exist before encryptAndSaveKeyForRealm reads the public key
                // from the alias's certificate.
                generateKeyInKeystore(ks);

                //lets encrypt and save the key for future use
                encryptAndSaveKeyForRealm(key, preferencesHelper, ks);
                // The caller gets the plain key, while preferences hold only the wrapped copy.
                return key;
            }
        } catch (KeyStoreException e) {
            // If the alias lookup throws, the error is logged and the code below unwraps whatever
            // string was read from preferences.
            RmLogger.getInstance(mApplication.getApplicationContext()).error(e, "ApplicationModule::provideEncryptionKey ==> KeyStoreException");
        }
        return decryptKeyForRealm(decode(encryptedKeyB64), ks);
    }

    /**
     * Creates the RSA pair at most once per alias. Errors are logged and not rethrown.
     */
    public void generateKeyInKeystore(KeyStore ks) {
        try {
            // The keystore has to be loaded before the alias can be queried.
            ks.load(null);

            // create the public private key pair only if necessary
            if (!ks.containsAlias(KEY_ALIAS)) {
                // create the start and end validity dates
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                // The certificate is valid from now until one year later.
                end.add(Calendar.YEAR, 1);
                // set all of the info required for key pair generation
                KeyPairGeneratorSpec.Builder builder = new KeyPairGeneratorSpec.Builder(mApplication)
                        .setAlias(KEY_ALIAS)
                        .setSubject(new X500Principal(KEYSTORE_SUBJECT))
                        .setSerialNumber(BigInteger.ONE)
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime());

                // generate the key pair
                KeyPairGenerator generator;
                generator = KeyPairGenerator.getInstance("RSA", KEYSTORE_PROVIDER_NAME);
                generator.initialize(builder.build());

                // Generating the pair stores it in the keystore under the alias; the public key is
                // kept only for the debug message.
                RmDebugger.d("public key created and the RSAkey is " + generator.generateKeyPair().getPublic().toString());
            }
        } catch (Exception e) {
            Timber.e(e, "Failed to create keystore credentials");
        }
    }

    /**
     * Null gives null. DEFAULT decoding reads the single-line NO_WRAP output of encode.
     */
    private byte[] decode(String str) {
        return str == null ? null : Base64.decode(str, Base64.DEFAULT);
    }

    /**
     * Unwraps the stored key with the alias's private key. Every failure becomes a
     * RuntimeException, so the key provision fails.
     */
    private byte[] decryptKeyForRealm(byte[] encryptedBytes, KeyStore ks){
        try {
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) ks.getEntry(KEY_ALIAS, null);
            PrivateKey privateKey = privateKeyEntry.getPrivateKey();
            Cipher cipher;
            try {
                // The RSA provider name depends on the platform level; see the two provider
                // constants.
                if (Build.VERSION.SDK_INT < 23) {
                    cipher = Cipher.getInstance(TRANSFORMATION, PROVIDER);
                } else {
                    cipher = Cipher.getInstance(TRANSFORMATION, PROVIDER_M);
                }
            } catch (Exception e) {
                throw new RuntimeException("getCipher: Failed to get an instance of Cipher", e);
            }

            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // read the decrypted bytes from the encrypted byte array
            CipherInputStream cipherInputStream = new CipherInputStream(
                    new ByteArrayInputStream(encryptedBytes), cipher);
            // The plaintext length isn't known ahead, so bytes are gathered one at a time until
            // the stream returns -1, then copied into an array.
            ArrayList<Byte> byteArrayList = new ArrayList<>();
            int nextByte;
            while ((nextByte = cipherInputStream.read()) != -1) {
                byteArrayList.add((byte) nextByte);
            }
            byte[] bytes = new byte[byteArrayList.size()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = byteArrayList.get(i).byteValue();
            }

            return bytes;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Turns each byte into two uppercase hex digits. Example 0x3C: the high nibble 3 gives
     * 0*7+48+3, which is '3', and the low nibble 12 gives 1*7+48+12=67, which is 'C', so the
     * result is "3C".
     */
    private String getHex(byte[] raw) {
        if (raw == null) {
            return null;
        }
        final StringBuilder hex = new StringBuilder(2 * raw.length);
        for (final byte b : raw) {
            final int v1 = (b & 0xF0) >> 4;
            final int v2 = b & 0xF;
            final char c1 = (char) ((v1 / 10) * 7 + 0x30 + v1);
            final char c2 = (char) ((v2 / 10) * 7 + 0x30 + v2);
            hex.append(c1).append(c2);
        }
        return hex.toString();
    }

    /**
     * Wraps the key with the public key of the alias's certificate and saves it in preferences
     * under the same name provideEncryptionKey reads.
     */
    private byte[] encryptAndSaveKeyForRealm(byte[] key, PreferencesHelper prefs, KeyStore ks )
    {
        // The cipher is created without a provider name, unlike decryption, which picks one by
        // platform level.
        final Cipher cipher = prepareCipher();
        byte[] encryptedBytes;
        try {
            // encrypt the key
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) ks.getEntry(KEY_ALIAS, null);
            RSAPublicKey rsaPublicKey = (RSAPublicKey) privateKeyEntry.getCertificate().getPublicKey();
            cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
            // write the encrypted bytes to a byte array through a cipher stream
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, cipher);
            cipherOutputStream.write(key);
            // Closing the stream finishes the cipher; without it the RSA output stays buffered and
            // the array would be empty.
            cipherOutputStream.close();
            encryptedBytes = outputStream.toByteArray();

        } catch (Exception e) {
            throw new RuntimeException("key for encryption is invalid", e);
        }

        // Saving happens only after encryption succeeded, because a failure throws above.
        prefs.setSharedPreferenceString(REALM_PREF_NAME, encode(encryptedBytes));
        return encryptedBytes;
    }

    private Cipher prepareCipher() {
        try {
            return Cipher.getInstance(TRANSFORMATION);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private String encode(byte[] arr) {
        return arr == null ? null : Base64.encodeToString(arr, Base64.NO_WRAP);

    }

    /**
     * Singleton, so the encryption key is requested once to build this configuration.
     */
    @Provides
    @Singleton
    RealmConfiguration provideRealmConfiguration(@ApplicationContext Context context, byte[] realmKey) {
        // Realm must be initialised before a configuration builder is used.
        Realm.init(context);

        RealmConfiguration.Builder builder = new RealmConfiguration.Builder()
                .name(DB_NAME);

        builder.modules(Realm.getDefaultModule(), new PayModelsRealmModule());

        final int schemaVersion = context.getResources().getInteger(R.integer.realm_schema_version);
        // A schema version change that needs migration deletes the database instead of migrating,
        // so local data is lost.
        builder.schemaVersion(schemaVersion).deleteRealmIfMigrationNeeded();

        builder.encryptionKey(realmKey);
        return builder.build();
    }

    /**
     * Not scoped: each injection opens its own Realm instance from the shared configuration.
     */
    @Provides
    Realm provideRealm(RealmConfiguration configuration){

        Realm realm = null;

        boolean failed = false;

        try {
            realm = Realm.getInstance(configuration);
        } catch (Exception e) {
            RmLogger.getInstance(mApplication.getApplicationContext()).error(e, "ApplicationModule::saveResponse ==> " + "failed to get realm obj: ");
            failed = true;
        }

        if (failed) {
            RmDebugger.i("ApplicationModule::saveResponse ==> " + "Realm failed to init, restarting realm...");
            // Any failure to open, for example a key that no longer matches the file, wipes the
            // database and tries once more; a second failure is passed to the caller.
            Realm.deleteRealm(configuration);
            realm = Realm.getInstance(configuration);
        }

        return realm;
    }

    /**
     * Gives other code the preference name under which the wrapped key is stored.
     */
    public static String getRealmPrefName() {
        return REALM_PREF_NAME;
    }
}
