/*
 * Sets HomeActivity's mDataManager from the provider, either through injectMembers or through the
 * static injectMDataManager with an instance already in hand.
 */
package com.quatelin.payment.activities;

import com.quatelin.payment.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector
	implements MembersInjector<HomeActivity>
{
	private final Provider<DataManager> mDataManagerProvider;

	public HomeActivity_MembersInjector(Provider<DataManager> mDataManagerProvider)
	{
		this.mDataManagerProvider = mDataManagerProvider;
	}

	public static MembersInjector<HomeActivity> create(Provider<DataManager> mDataManagerProvider)
	{
		return new HomeActivity_MembersInjector(mDataManagerProvider);
	}

	/**
	 * Each call fetches from the provider again, so sharing one DataManager relies on the
	 * provider's scope.
	 */
	@Override
	public void injectMembers(HomeActivity instance)
	{
		injectMDataManager(instance, mDataManagerProvider.get());
	}

	public static void injectMDataManager(HomeActivity instance, DataManager mDataManager)
	{
		instance.mDataManager = mDataManager;
	}
}
