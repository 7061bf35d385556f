package com.quatelin.payment.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.security.KeyStore;

/**
 * Factory for the KeyStore binding. Each get calls the module, which loads an AndroidKeyStore
 * again.
 */
public final class KeyStoreModule_ProvideKeyStoreFactory implements Factory<KeyStore>
{
	private final KeyStoreModule module;

	public KeyStoreModule_ProvideKeyStoreFactory(
		KeyStoreModule module)
	{
		this.module = module;
	}

	@Override
	public KeyStore get()
	{
		// Calls the module again on every get; callers that need one instance wrap this in DoubleCheck.
		return provideKeyStore(module);
	}

	public static KeyStoreModule_ProvideKeyStoreFactory create(
		KeyStoreModule module)
	{
		return new KeyStoreModule_ProvideKeyStoreFactory(module);
	}

	/**
	 * Lets components call the module with ready values, without providers.
	 */
	public static KeyStore provideKeyStore(KeyStoreModule instance)
	{
		// A null KeyStore is rejected here. A load failure comes through as the RuntimeException
		// thrown by the module.
		return Preconditions.checkNotNull(
			instance.provideKeyStore(),
			"Cannot return null from a non-@Nullable @Provides method");
	}
}
