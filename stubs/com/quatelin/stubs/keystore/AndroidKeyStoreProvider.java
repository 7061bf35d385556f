/*
 * Stands in for the device's "AndroidKeyStore" JCA provider, and for "AndroidKeyStoreBCWorkaround", the
 * provider whose RSA cipher ApplicationModule uses from API 23 on: a plain JVM has neither. The key store
 * keeps RSA key pairs in memory under their alias for the life of the process, each with a self-signed
 * X.509 certificate built from the KeyPairGeneratorSpec. It is the device's part, so the app does not
 * install it: the launcher and the tests call install() before the database is first used.
 */
package com.quatelin.stubs.keystore;

import android.security.KeyPairGeneratorSpec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.security.auth.x500.X500Principal;

public final class AndroidKeyStoreProvider extends Provider {
    private static final Map<String, KeyStore.PrivateKeyEntry> ENTRIES = new ConcurrentHashMap<>();

    private AndroidKeyStoreProvider(String name) {
        super(name, 1.0, "In-memory stand-in for the device key store");
    }

    public static synchronized void install() {
        // Each Robolectric sandbox loads its own copy of this class and of KeyPairGeneratorSpec, while
        // the providers are JVM-wide: a copy registered from another sandbox is replaced.
        for (String name : new String[] {"AndroidKeyStore", "AndroidKeyStoreBCWorkaround"}) {
            if (Security.getProvider(name) != null && Security.getProvider(name).getClass() != AndroidKeyStoreProvider.class) {
                Security.removeProvider(name);
            }
        }
        if (Security.getProvider("AndroidKeyStore") == null) {
            Provider store = new AndroidKeyStoreProvider("AndroidKeyStore");
            store.put("KeyStore.AndroidKeyStore", Store.class.getName());
            // Only an RSA key pair generator is registered, so asking this provider for an EC key
            // pair generator fails here, while the device key store also offers EC.
            store.put("KeyPairGenerator.RSA", Generator.class.getName());
            Security.addProvider(store);
        }
        if (Security.getProvider("AndroidKeyStoreBCWorkaround") == null) {
            Provider cipher = new AndroidKeyStoreProvider("AndroidKeyStoreBCWorkaround");
            // Only this one transformation is registered on the workaround provider, while the
            // device's provider also offers others, such as RSA with OAEP padding.
            cipher.put("Cipher.RSA/ECB/PKCS1Padding", RsaCipher.class.getName());
            Security.addProvider(cipher);
        }
    }

    public static final class Store extends KeyStoreSpi {

        @Override
        public Key engineGetKey(String alias, char[] password) {
            KeyStore.PrivateKeyEntry entry = ENTRIES.get(alias);
            return entry == null ? null : entry.getPrivateKey();
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            KeyStore.PrivateKeyEntry entry = ENTRIES.get(alias);
            return entry == null ? null : entry.getCertificateChain();
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            KeyStore.PrivateKeyEntry entry = ENTRIES.get(alias);
            return entry == null ? null : entry.getCertificate();
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            KeyStore.PrivateKeyEntry entry = ENTRIES.get(alias);
            return entry == null ? null : ((X509Certificate) entry.getCertificate()).getNotBefore();
        }

        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protParam) {
            return ENTRIES.get(alias);
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            ENTRIES.put(alias, new KeyStore.PrivateKeyEntry((PrivateKey) key, chain));
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("Encoded keys are not supported");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            // The device key store accepts trusted certificate entries, but this stub refuses them
            // and always reports that an alias is not a certificate entry.
            throw new KeyStoreException("Certificate entries are not supported");
        }

        @Override
        public void engineDeleteEntry(String alias) {
            ENTRIES.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(new ArrayList<>(ENTRIES.keySet()));
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return ENTRIES.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            for (Map.Entry<String, KeyStore.PrivateKeyEntry> entry : ENTRIES.entrySet()) {
                if (entry.getValue().getCertificate().equals(cert)) {
                    return entry.getKey();
                }
            }
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("The key store cannot be written out");
        }

        /**
         * Any stream and password are ignored here, whereas the device store rejects a non-null
         * stream and expects load(null).
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }

    /**
     * Generates the pair with the JVM's own RSA provider and stores it under the spec's alias.
     */
    public static final class Generator extends KeyPairGeneratorSpi {
        private KeyPairGeneratorSpec spec;

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new IllegalArgumentException("A KeyPairGeneratorSpec is required");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyPairGeneratorSpec)) {
                throw new InvalidAlgorithmParameterException("A KeyPairGeneratorSpec is required");
            }
            // Only the older KeyPairGeneratorSpec is accepted here, whereas the device generator
            // also takes a KeyGenParameterSpec, which this stub rejects.
            spec = (KeyPairGeneratorSpec) params;
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
                rsa.initialize(spec.getKeySize() > 0 ? spec.getKeySize() : 2048);
                // The pair is an ordinary JVM RSA key, so its private key gives its encoded bytes.
                // On the device, a key store private key returns null from getEncoded.
                KeyPair pair = rsa.generateKeyPair();
                Certificate certificate = selfSigned(pair, spec.getSubjectDN(), spec.getSerialNumber(), spec.getStartDate(), spec.getEndDate());
                ENTRIES.put(spec.getKeystoreAlias(), new KeyStore.PrivateKeyEntry(pair.getPrivate(), new Certificate[] {certificate}));
                return pair;
            } catch (GeneralSecurityException e) {
                throw new ProviderException(e);
            }
        }
    }

    /**
     * RSA/ECB/PKCS1Padding done by the JVM's own provider, which takes the stored keys as they are.
     */
    public static final class RsaCipher extends CipherSpi {
        private final Cipher cipher;

        public RsaCipher() throws GeneralSecurityException {
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        }

        @Override
        protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
            throw new NoSuchAlgorithmException(mode);
        }

        @Override
        protected void engineSetPadding(String padding) throws NoSuchPaddingException {
            throw new NoSuchPaddingException(padding);
        }

        @Override
        protected int engineGetBlockSize() {
            return cipher.getBlockSize();
        }

        @Override
        protected int engineGetOutputSize(int inputLen) {
            return cipher.getOutputSize(inputLen);
        }

        @Override
        protected byte[] engineGetIV() {
            return cipher.getIV();
        }

        @Override
        protected AlgorithmParameters engineGetParameters() {
            return cipher.getParameters();
        }

        @Override
        protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
            cipher.init(opmode, key, random);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            cipher.init(opmode, key, params, random);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            cipher.init(opmode, key, params, random);
        }

        @Override
        protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
            return cipher.update(input, inputOffset, inputLen);
        }

        @Override
        protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
                throws ShortBufferException {
            return cipher.update(input, inputOffset, inputLen, output, outputOffset);
        }

        @Override
        protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
                throws IllegalBlockSizeException, BadPaddingException {
            return input == null ? cipher.doFinal() : cipher.doFinal(input, inputOffset, inputLen);
        }

        @Override
        protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
                throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
            return input == null ? cipher.doFinal(output, outputOffset) : cipher.doFinal(input, inputOffset, inputLen, output, outputOffset);
        }
    }

    /**
     * A version 3 certificate signed with SHA256withRSA by its own key, written out in DER.
     */
    static X509Certificate selfSigned(KeyPair pair, X500Principal subject, BigInteger serial, Date start, Date end)
            throws GeneralSecurityException {
        byte[] sha256WithRsa = der(0x30, new byte[] {0x06, 0x09, 0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x01, 0x0b, 0x05, 0x00});
        byte[] name = subject.getEncoded();
        byte[] tbs = der(0x30, der(0xa0, der(0x02, new byte[] {2})), der(0x02, serial.toByteArray()), sha256WithRsa, name,
                der(0x30, utcTime(start), utcTime(end)), name, pair.getPublic().getEncoded());
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(tbs);
        byte[] certificate = der(0x30, tbs, sha256WithRsa, der(0x03, new byte[] {0}, signer.sign()));
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(certificate));
    }

    private static byte[] utcTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return der(0x17, format.format(date).getBytes(StandardCharsets.US_ASCII));
    }

    private static byte[] der(int tag, byte[]... contents) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] content : contents) {
            body.write(content, 0, content.length);
        }
        int length = body.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (length < 0x80) {
            out.write(length);
        } else if (length < 0x100) {
            out.write(0x81);
            out.write(length);
        } else {
            out.write(0x82);
            out.write(length >> 8);
            out.write(length);
        }
        out.write(body.toByteArray(), 0, length);
        return out.toByteArray();
    }
}
