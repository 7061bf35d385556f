package com.quatelin.payment.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

/**
 * Factory for the OkHttpClient binding. The module method takes no arguments, so only the module
 * is kept.
 */
public final class RestModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient>
{
	private final RestModule module;

	public RestModule_ProvideOkHttpClientFactory(
		RestModule module)
	{
		this.module = module;
	}

	@Override
	public OkHttpClient get()
	{
		// Calls the module again on every get; callers that need one instance wrap this in DoubleCheck.
		return provideOkHttpClient(module);
	}

	public static RestModule_ProvideOkHttpClientFactory create(
		RestModule module)
	{
		return new RestModule_ProvideOkHttpClientFactory(module);
	}

	/**
	 * Lets components call the module with ready values, without providers.
	 */
	public static OkHttpClient provideOkHttpClient(RestModule instance)
	{
		// A null client from the module throws here instead of reaching the code that injects it.
		return Preconditions.checkNotNull(
			instance.provideOkHttpClient(),
			"Cannot return null from a non-@Nullable @Provides method");
	}
}
