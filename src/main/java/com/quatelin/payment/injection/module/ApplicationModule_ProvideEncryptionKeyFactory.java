/*
 * Turns ApplicationModule.provideEncryptionKey into a Dagger factory: it holds the module plus
 * providers for PreferencesHelper and KeyStore, and get pulls one value from each provider before
 * calling the module. The static provideEncryptionKey does the same work for callers that already
 * have the values. A null key is rejected instead of being handed on.
 */
package com.quatelin.payment.injection.module;

import com.quatelin.payment.data.local.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.security.KeyStore;

import javax.inject.Provider;

public final class ApplicationModule_ProvideEncryptionKeyFactory implements Factory<byte[]>
{
	private final ApplicationModule module;
	private final Provider<PreferencesHelper> preferencesHelperProvider;
	/**
	 * Both providers are read once on each get, before the module method runs.
	 */
	private final Provider<KeyStore> ksProvider;

	public ApplicationModule_ProvideEncryptionKeyFactory(
		ApplicationModule module,
		Provider<PreferencesHelper> preferencesHelperProvider,
		Provider<KeyStore> ksProvider)
	{
		this.module = module;
		this.preferencesHelperProvider = preferencesHelperProvider;
		this.ksProvider = ksProvider;
	}

	@Override
	public byte[] get()
	{
		// Calls the module again on every get; callers that need one instance wrap this in DoubleCheck.
		return provideEncryptionKey(module, preferencesHelperProvider.get(), ksProvider.get());
	}

	public static ApplicationModule_ProvideEncryptionKeyFactory create(
		ApplicationModule module,
		Provider<PreferencesHelper> preferencesHelperProvider,
		Provider<KeyStore> ksProvider)
	{
		return new ApplicationModule_ProvideEncryptionKeyFactory(module, preferencesHelperProvider, ksProvider);
	}

	/**
	 * Lets components call the module with ready values, without providers.
	 */
	public static byte[] provideEncryptionKey(ApplicationModule instance, PreferencesHelper preferencesHelper, KeyStore ks)
	{
		// checkNotNull throws a NullPointerException carrying this message if the module returns
		// null, so consumers never receive a null key.
		return Preconditions.checkNotNull(
			instance.provideEncryptionKey(preferencesHelper, ks),
			"Cannot return null from a non-@Nullable @Provides method");
	}
}
