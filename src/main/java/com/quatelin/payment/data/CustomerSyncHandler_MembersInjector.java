/*
 * Sets the DataManager of a CustomerSyncHandler for Dagger. injectMembers takes one instance from
 * the provider on each call and assigns it straight to the field, which works because the field is
 * package-visible within the same package.
 */
package com.quatelin.payment.data;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomerSyncHandler_MembersInjector
	implements MembersInjector<CustomerSyncHandler>
{
	private final Provider<DataManager> mDataManagerProvider;

	public CustomerSyncHandler_MembersInjector(Provider<DataManager> mDataManagerProvider)
	{
		this.mDataManagerProvider = mDataManagerProvider;
	}

	public static MembersInjector<CustomerSyncHandler> create(Provider<DataManager> mDataManagerProvider)
	{
		return new CustomerSyncHandler_MembersInjector(mDataManagerProvider);
	}

	@Override
	public void injectMembers(CustomerSyncHandler instance)
	{
		injectMDataManager(instance, mDataManagerProvider.get());
	}

	public static void injectMDataManager(CustomerSyncHandler instance, DataManager mDataManager)
	{
		instance.mDataManager = mDataManager;
	}
}
