/*
 * Fills the mDataManager field of a CustomerService: injectMembers reads the provider once per
 * call and hands the value to the static injectMDataManager, which writes it into the field.
 */
package com.quatelin.payment.util;

import com.quatelin.payment.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomerService_MembersInjector
	implements MembersInjector<CustomerService>
{
	private final Provider<DataManager> mDataManagerProvider;

	public CustomerService_MembersInjector(Provider<DataManager> mDataManagerProvider)
	{
		this.mDataManagerProvider = mDataManagerProvider;
	}

	public static MembersInjector<CustomerService> create(Provider<DataManager> mDataManagerProvider)
	{
		return new CustomerService_MembersInjector(mDataManagerProvider);
	}

	@Override
	public void injectMembers(CustomerService instance)
	{
		injectMDataManager(instance, mDataManagerProvider.get());
	}

	public static void injectMDataManager(CustomerService instance, DataManager mDataManager)
	{
		// A direct field write, so mDataManager must not be private; calling injectMembers again
		// replaces the earlier value.
		instance.mDataManager = mDataManager;
	}
}
