/*
 * Supplies a RestService to the Dagger graph by asking RestModule to build one from an
 * OkHttpClient, a DatabaseHelper and the app Context. The instance get() reads each of the three
 * providers once, in that order, and passes the values to the static provideRestService. That
 * method forwards them to the module and turns a null result into a NullPointerException.
 */
package com.quatelin.payment.injection.module;

import android.content.Context;

import com.quatelin.payment.data.local.DatabaseHelper;
import com.quatelin.payment.data.remote.RestService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RestModule_ProvideRestServiceFactory implements Factory<RestService>
{
	private final RestModule module;
	/**
	 * Each provider is asked again on every get(), so whether the client, helper and context are
	 * shared depends on how these providers are scoped.
	 */
	private final Provider<OkHttpClient> okHttpClientProvider;
	private final Provider<DatabaseHelper> databaseHelperProvider;
	private final Provider<Context> appContextProvider;

	public RestModule_ProvideRestServiceFactory(
		RestModule module,
		Provider<OkHttpClient> okHttpClientProvider,
		Provider<DatabaseHelper> databaseHelperProvider,
		Provider<Context> appContextProvider)
	{
		this.module = module;
		this.okHttpClientProvider = okHttpClientProvider;
		this.databaseHelperProvider = databaseHelperProvider;
		this.appContextProvider = appContextProvider;
	}

	@Override
	public RestService get()
	{
		// Calls the module again on every get; callers that need one instance wrap this in DoubleCheck.
		return provideRestService(module, okHttpClientProvider.get(), databaseHelperProvider.get(), appContextProvider.get());
	}

	/**
	 * Only stores the providers without calling them, so no dependency is built until get() runs.
	 */
	public static RestModule_ProvideRestServiceFactory create(
		RestModule module,
		Provider<OkHttpClient> okHttpClientProvider,
		Provider<DatabaseHelper> databaseHelperProvider,
		Provider<Context> appContextProvider)
	{
		return new RestModule_ProvideRestServiceFactory(module, okHttpClientProvider, databaseHelperProvider, appContextProvider);
	}

	/**
	 * Lets components call the module with ready values, without providers.
	 */
	public static RestService provideRestService(RestModule instance, OkHttpClient okHttpClient, DatabaseHelper databaseHelper, Context appContext)
	{
		// checkNotNull returns the module's value unchanged when it is non-null, and throws
		// NullPointerException with this message otherwise.
		return Preconditions.checkNotNull(
			instance.provideRestService(okHttpClient, databaseHelper, appContext),
			"Cannot return null from a non-@Nullable @Provides method");
	}
}
