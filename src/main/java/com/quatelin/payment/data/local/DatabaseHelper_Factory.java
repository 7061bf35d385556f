/*
 * Builds a DatabaseHelper by handing it the Realm provider itself rather than a Realm instance.
 */
package com.quatelin.payment.data.local;

import dagger.internal.Factory;

import io.realm.Realm;

import javax.inject.Provider;

public final class DatabaseHelper_Factory implements Factory<DatabaseHelper>
{
	private final Provider<Realm> realmProvider;

	public DatabaseHelper_Factory(Provider<Realm> realmProvider)
	{
		this.realmProvider = realmProvider;
	}

	/**
	 * The provider is not called here, so no Realm is opened while the helper is created.
	 */
	@Override
	public DatabaseHelper get()
	{
		// DatabaseHelper keeps the provider itself and opens a Realm per call.
		return newInstance(realmProvider);
	}

	public static DatabaseHelper_Factory create(Provider<Realm> realmProvider)
	{
		return new DatabaseHelper_Factory(realmProvider);
	}

	/**
	 * Lets a component build a helper straight from a provider it already holds.
	 */
	public static DatabaseHelper newInstance(Provider<Realm> realmProvider)
	{
		return new DatabaseHelper(realmProvider);
	}
}
