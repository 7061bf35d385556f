package com.quatelin.payment.injection.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the Application from ApplicationModule. A null result fails with a NullPointerException
 * instead of reaching callers.
 */
public final class ApplicationModule_ProvideApplicationFactory implements Factory<Application>
{
	private final ApplicationModule module;

	public ApplicationModule_ProvideApplicationFactory(
		ApplicationModule module)
	{
		// The module is held for the factory's whole life and is reused on every get.
		this.module = module;
	}

	@Override
	public Application get()
	{
		// Calls the module again on every get; callers that need one instance wrap this in DoubleCheck.
		return provideApplication(module);
	}

	public static ApplicationModule_ProvideApplicationFactory create(
		ApplicationModule module)
	{
		return new ApplicationModule_ProvideApplicationFactory(module);
	}

	/**
	 * Lets components call the module with ready values, without providers.
	 */
	public static Application provideApplication(ApplicationModule instance)
	{
		return Preconditions.checkNotNull(
			instance.provideApplication(),
			"Cannot return null from a non-@Nullable @Provides method");
	}
}
