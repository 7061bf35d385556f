/*
 * Holds the REST service, preferences helper and database helper, which other classes reach
 * through its getters. Dagger builds it through the injected constructor, choosing the REST
 * service bound under the name paymentApi, and the Singleton scope keeps one instance per
 * component.
 */
package com.quatelin.payment.data;

import com.quatelin.payment.data.local.DatabaseHelper;
import com.quatelin.payment.data.local.PreferencesHelper;
import com.quatelin.payment.data.remote.RestService;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
public class DataManager
{

	private final RestService mRestService;
	private final PreferencesHelper mPreferencesHelper;
	private final DatabaseHelper mDatabaseHelper;

	@Inject
	public DataManager(@Named("paymentApi") RestService restService, PreferencesHelper preferencesHelper, DatabaseHelper databaseHelper)
	{
		mRestService = restService;
		mPreferencesHelper = preferencesHelper;
		mDatabaseHelper = databaseHelper;
	}

	public PreferencesHelper getPreferencesHelper()
	{
		return mPreferencesHelper;
	}

	public DatabaseHelper getDatabaseHelper()
	{
		return mDatabaseHelper;
	}

	public RestService getRestService()
	{
		return mRestService;
	}
}
