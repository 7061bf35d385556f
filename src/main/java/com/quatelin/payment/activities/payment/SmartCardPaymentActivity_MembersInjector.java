/*
 * Writes a DataManager into SmartCardPaymentActivity's mDataManager field, either from the stored
 * provider or from an instance passed to the static injectMDataManager.
 */
package com.quatelin.payment.activities.payment;

import com.quatelin.payment.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SmartCardPaymentActivity_MembersInjector
	implements MembersInjector<SmartCardPaymentActivity>
{
	private final Provider<DataManager> mDataManagerProvider;

	public SmartCardPaymentActivity_MembersInjector(Provider<DataManager> mDataManagerProvider)
	{
		this.mDataManagerProvider = mDataManagerProvider;
	}

	public static MembersInjector<SmartCardPaymentActivity> create(Provider<DataManager> mDataManagerProvider)
	{
		return new SmartCardPaymentActivity_MembersInjector(mDataManagerProvider);
	}

	/**
	 * Each injection asks the provider again; activities share one DataManager only if the
	 * provider is scoped.
	 */
	@Override
	public void injectMembers(SmartCardPaymentActivity instance)
	{
		injectMDataManager(instance, mDataManagerProvider.get());
	}

	public static void injectMDataManager(SmartCardPaymentActivity instance, DataManager mDataManager)
	{
		instance.mDataManager = mDataManager;
	}
}
