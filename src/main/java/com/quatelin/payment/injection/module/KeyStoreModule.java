package com.quatelin.payment.injection.module;

import dagger.Provides;

import java.security.KeyStore;

@dagger.Module
public class KeyStoreModule {

    public KeyStoreModule() {
    }

    /**
     * Loaded here, because ApplicationModule queries the store before it loads it.
     */
    @Provides
    KeyStore provideKeyStore() {
        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            // A KeyStore must be loaded before it can be queried. load(null) opens the
            // AndroidKeyStore without a stream or password.
            ks.load(null);
            return ks;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
