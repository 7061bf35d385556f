package com.quatelin.payment.activities;

import com.quatelin.payment.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the DataManager into SettingsActivity. The field is assigned directly, so it must not be
 * private.
 */
public final class SettingsActivity_MembersInjector
	implements MembersInjector<SettingsActivity>
{
	private final Provider<DataManager> mDataManagerProvider;

	public SettingsActivity_MembersInjector(Provider<DataManager> mDataManagerProvider)
	{
		this.mDataManagerProvider = mDataManagerProvider;
	}

	public static MembersInjector<SettingsActivity> create(Provider<DataManager> mDataManagerProvider)
	{
		return new SettingsActivity_MembersInjector(mDataManagerProvider);
	}

	@Override
	public void injectMembers(SettingsActivity instance)
	{
		// The provider is asked on every call, so each activity gets whatever instance it returns
		// at that time.
		injectMDataManager(instance, mDataManagerProvider.get());
	}

	public static void injectMDataManager(SettingsActivity instance, DataManager mDataManager)
	{
		instance.mDataManager = mDataManager;
	}
}
