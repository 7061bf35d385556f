/*
 * Sets RMPayActivity's mDataManager field from the provider, through injectMembers or the static
 * injectMDataManager.
 */
package com.quatelin.payment.activities.payment;

import com.quatelin.payment.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RMPayActivity_MembersInjector
	implements MembersInjector<RMPayActivity>
{
	private final Provider<DataManager> mDataManagerProvider;

	public RMPayActivity_MembersInjector(Provider<DataManager> mDataManagerProvider)
	{
		this.mDataManagerProvider = mDataManagerProvider;
	}

	public static MembersInjector<RMPayActivity> create(Provider<DataManager> mDataManagerProvider)
	{
		return new RMPayActivity_MembersInjector(mDataManagerProvider);
	}

	/**
	 * Calls the provider each time, so sharing one DataManager between activities depends on the
	 * provider's scope.
	 */
	@Override
	public void injectMembers(RMPayActivity instance)
	{
		injectMDataManager(instance, mDataManagerProvider.get());
	}

	public static void injectMDataManager(RMPayActivity instance, DataManager mDataManager)
	{
		instance.mDataManager = mDataManager;
	}
}
