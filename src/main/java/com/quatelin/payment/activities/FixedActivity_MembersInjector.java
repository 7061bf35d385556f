/*
 * Gives a FixedActivity its DataManager by writing the provider's value straight into the
 * activity's mDataManager field, so that field cannot be private.
 */
package com.quatelin.payment.activities;

import com.quatelin.payment.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FixedActivity_MembersInjector
	implements MembersInjector<FixedActivity>
{
	private final Provider<DataManager> mDataManagerProvider;

	public FixedActivity_MembersInjector(Provider<DataManager> mDataManagerProvider)
	{
		this.mDataManagerProvider = mDataManagerProvider;
	}

	public static MembersInjector<FixedActivity> create(Provider<DataManager> mDataManagerProvider)
	{
		return new FixedActivity_MembersInjector(mDataManagerProvider);
	}

	/**
	 * Each call asks the provider for a DataManager again, so whether activities share one
	 * instance depends on how the provider is scoped.
	 */
	@Override
	public void injectMembers(FixedActivity instance)
	{
		injectMDataManager(instance, mDataManagerProvider.get());
	}

	public static void injectMDataManager(FixedActivity instance, DataManager mDataManager)
	{
		instance.mDataManager = mDataManager;
	}
}
