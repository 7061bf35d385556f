/*
 * Turns ApplicationModule.provideRealmConfiguration into a factory that takes a Context and a key
 * byte array from their providers and passes them to the module. The key comes from the byte[]
 * binding, which can be the encryption key factory. Consumers get a non-null configuration or an
 * exception.
 */
package com.quatelin.payment.injection.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.RealmConfiguration;

import javax.inject.Provider;

public final class ApplicationModule_ProvideRealmConfigurationFactory implements Factory<RealmConfiguration>
{
	private final ApplicationModule module;
	private final Provider<Context> contextProvider;
	/**
	 * Read on every get, so without scoping the key is computed again for each configuration.
	 */
	private final Provider<byte[]> realmKeyProvider;

	public ApplicationModule_ProvideRealmConfigurationFactory(
		ApplicationModule module,
		Provider<Context> contextProvider,
		Provider<byte[]> realmKeyProvider)
	{
		this.module = module;
		this.contextProvider = contextProvider;
		this.realmKeyProvider = realmKeyProvider;
	}

	@Override
	public RealmConfiguration get()
	{
		// Calls the module again on every get; callers that need one instance wrap this in DoubleCheck.
		return provideRealmConfiguration(module, contextProvider.get(), realmKeyProvider.get());
	}

	public static ApplicationModule_ProvideRealmConfigurationFactory create(
		ApplicationModule module,
		Provider<Context> contextProvider,
		Provider<byte[]> realmKeyProvider)
	{
		return new ApplicationModule_ProvideRealmConfigurationFactory(module, contextProvider, realmKeyProvider);
	}

	/**
	 * Lets components call the module with ready values, without providers.
	 */
	public static RealmConfiguration provideRealmConfiguration(ApplicationModule instance, Context context, byte[] realmKey)
	{
		// A null configuration from the module fails here with a NullPointerException and never
		// reaches the code that opens a Realm.
		return Preconditions.checkNotNull(
			instance.provideRealmConfiguration(context, realmKey),
			"Cannot return null from a non-@Nullable @Provides method");
	}
}
