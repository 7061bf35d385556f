/*
 * Builds DataManager instances for Dagger from three providers, one for each constructor argument.
 */
package com.quatelin.payment.data;

import com.quatelin.payment.data.local.DatabaseHelper;
import com.quatelin.payment.data.local.PreferencesHelper;
import com.quatelin.payment.data.remote.RestService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataManager_Factory implements Factory<DataManager>
{
	private final Provider<RestService> restServiceProvider;
	private final Provider<PreferencesHelper> preferencesHelperProvider;
	private final Provider<DatabaseHelper> databaseHelperProvider;

	public DataManager_Factory(
		Provider<RestService> restServiceProvider,
		Provider<PreferencesHelper> preferencesHelperProvider,
		Provider<DatabaseHelper> databaseHelperProvider)
	{
		this.restServiceProvider = restServiceProvider;
		this.preferencesHelperProvider = preferencesHelperProvider;
		this.databaseHelperProvider = databaseHelperProvider;
	}

	/**
	 * Each call asks all three providers for a value, in the constructor's argument order, and
	 * returns a new DataManager; the factory itself keeps no instance.
	 */
	@Override
	public DataManager get()
	{
		return newInstance(
			restServiceProvider.get(),
			preferencesHelperProvider.get(),
			databaseHelperProvider.get());
	}

	/**
	 * create only wraps the providers; nothing is built until get is called.
	 */
	public static DataManager_Factory create(
		Provider<RestService> restServiceProvider,
		Provider<PreferencesHelper> preferencesHelperProvider,
		Provider<DatabaseHelper> databaseHelperProvider)
	{
		return new DataManager_Factory(
			restServiceProvider, preferencesHelperProvider, databaseHelperProvider);
	}

	/**
	 * Builds directly from ready values without any provider, for callers that already hold the
	 * three dependencies.
	 */
	public static DataManager newInstance(
		RestService restService,
		PreferencesHelper preferencesHelper,
		DatabaseHelper databaseHelper)
	{
		return new DataManager(
			restService,
			preferencesHelper,
			databaseHelper);
	}
}
