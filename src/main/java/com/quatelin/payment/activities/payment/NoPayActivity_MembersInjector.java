/*
 * Injects NoPayActivity's mDataManager from the provider; callers with a DataManager already in
 * hand use the static injectMDataManager directly.
 */
package com.quatelin.payment.activities.payment;

import com.quatelin.payment.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoPayActivity_MembersInjector
	implements MembersInjector<NoPayActivity>
{
	private final Provider<DataManager> mDataManagerProvider;

	public NoPayActivity_MembersInjector(Provider<DataManager> mDataManagerProvider)
	{
		this.mDataManagerProvider = mDataManagerProvider;
	}

	public static MembersInjector<NoPayActivity> create(Provider<DataManager> mDataManagerProvider)
	{
		return new NoPayActivity_MembersInjector(mDataManagerProvider);
	}

	/**
	 * A new provider lookup happens for each injected activity; the provider's scope decides
	 * whether the instance is shared.
	 */
	@Override
	public void injectMembers(NoPayActivity instance)
	{
		injectMDataManager(instance, mDataManagerProvider.get());
	}

	public static void injectMDataManager(NoPayActivity instance, DataManager mDataManager)
	{
		instance.mDataManager = mDataManager;
	}
}
