package com.quatelin.payment.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import javax.inject.Provider;

/**
 * Factory for the Realm binding. It keeps the module and the configuration provider, and it asks
 * the provider for a configuration on every get.
 */
public final class ApplicationModule_ProvideRealmFactory implements Factory<Realm>
{
	private final ApplicationModule module;
	private final Provider<RealmConfiguration> configurationProvider;

	public ApplicationModule_ProvideRealmFactory(
		ApplicationModule module,
		Provider<RealmConfiguration> configurationProvider)
	{
		this.module = module;
		this.configurationProvider = configurationProvider;
	}

	@Override
	public Realm get()
	{
		// Calls the module again on every get; callers that need one instance wrap this in DoubleCheck.
		return provideRealm(module, configurationProvider.get());
	}

	public static ApplicationModule_ProvideRealmFactory create(
		ApplicationModule module,
		Provider<RealmConfiguration> configurationProvider)
	{
		return new ApplicationModule_ProvideRealmFactory(module, configurationProvider);
	}

	/**
	 * Lets components call the module with ready values, without providers.
	 */
	public static Realm provideRealm(ApplicationModule instance, RealmConfiguration configuration)
	{
		// If the module returns null, this throws here with the message below, so the null never
		// reaches an injection site.
		return Preconditions.checkNotNull(
			instance.provideRealm(configuration),
			"Cannot return null from a non-@Nullable @Provides method");
	}
}
