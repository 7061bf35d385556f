package com.quatelin.payment.injection.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the Context from ApplicationModule. A null result fails with a NullPointerException
 * instead of reaching callers.
 */
public final class ApplicationModule_ProvideContextFactory implements Factory<Context>
{
	private final ApplicationModule module;

	public ApplicationModule_ProvideContextFactory(
		ApplicationModule module)
	{
		// The module is held for the factory's whole life and is reused on every get.
		this.module = module;
	}

	@Override
	public Context get()
	{
		// Calls the module again on every get; callers that need one instance wrap this in DoubleCheck.
		return provideContext(module);
	}

	public static ApplicationModule_ProvideContextFactory create(
		ApplicationModule module)
	{
		return new ApplicationModule_ProvideContextFactory(module);
	}

	/**
	 * Lets components call the module with ready values, without providers.
	 */
	public static Context provideContext(ApplicationModule instance)
	{
		return Preconditions.checkNotNull(
			instance.provideContext(),
			"Cannot return null from a non-@Nullable @Provides method");
	}
}
