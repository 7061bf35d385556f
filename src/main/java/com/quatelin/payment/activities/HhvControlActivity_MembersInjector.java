/*
 * Fills HhvControlActivity's mDataManager field with a DataManager taken from the provider; the
 * static injectMDataManager lets a component pass an instance it already holds.
 */
package com.quatelin.payment.activities;

import com.quatelin.payment.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HhvControlActivity_MembersInjector
	implements MembersInjector<HhvControlActivity>
{
	private final Provider<DataManager> mDataManagerProvider;

	public HhvControlActivity_MembersInjector(Provider<DataManager> mDataManagerProvider)
	{
		this.mDataManagerProvider = mDataManagerProvider;
	}

	public static MembersInjector<HhvControlActivity> create(Provider<DataManager> mDataManagerProvider)
	{
		return new HhvControlActivity_MembersInjector(mDataManagerProvider);
	}

	/**
	 * Each call takes a fresh value from the provider; whether that is the same DataManager every
	 * time depends on the provider's scope.
	 */
	@Override
	public void injectMembers(HhvControlActivity instance)
	{
		injectMDataManager(instance, mDataManagerProvider.get());
	}

	public static void injectMDataManager(HhvControlActivity instance, DataManager mDataManager)
	{
		instance.mDataManager = mDataManager;
	}
}
