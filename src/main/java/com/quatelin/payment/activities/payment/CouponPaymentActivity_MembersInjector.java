/*
 * Puts a DataManager from the provider into CouponPaymentActivity's mDataManager field; the static
 * method lets a component inject a ready instance without a provider.
 */
package com.quatelin.payment.activities.payment;

import com.quatelin.payment.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CouponPaymentActivity_MembersInjector
	implements MembersInjector<CouponPaymentActivity>
{
	private final Provider<DataManager> mDataManagerProvider;

	public CouponPaymentActivity_MembersInjector(Provider<DataManager> mDataManagerProvider)
	{
		this.mDataManagerProvider = mDataManagerProvider;
	}

	public static MembersInjector<CouponPaymentActivity> create(Provider<DataManager> mDataManagerProvider)
	{
		return new CouponPaymentActivity_MembersInjector(mDataManagerProvider);
	}

	/**
	 * Reads the provider on every call, so the DataManager is shared only if the provider itself
	 * is scoped.
	 */
	@Override
	public void injectMembers(CouponPaymentActivity instance)
	{
		injectMDataManager(instance, mDataManagerProvider.get());
	}

	public static void injectMDataManager(CouponPaymentActivity instance, DataManager mDataManager)
	{
		instance.mDataManager = mDataManager;
	}
}
