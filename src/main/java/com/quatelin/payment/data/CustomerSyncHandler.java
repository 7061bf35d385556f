/*
 * Sends trip manifests to the server for customer data, saves the customers it gets back locally,
 * and then fetches each customer's smart card by user id. Manifests that are not sent or not
 * answered are stored in the local database: this happens when the driver's status is off, the
 * server fails or the reply is empty. retryManifestSync later sends all stored manifests with
 * isRetry set, and only a retry that succeeds deletes them. One lazily created instance holds the
 * injected DataManager, which is used for all REST and database access.
 */
package com.quatelin.payment.data;

import com.quatelin.debugger.RmDebugger;
import com.quatelin.logger.RmLogger;
import com.quatelin.payment.MainApplication;
import com.quatelin.paymodels.GsonProvider;
import com.quatelin.paymodels.models.Customer;
import com.quatelin.paymodels.models.Driver;
import com.quatelin.paymodels.models.SmartCard;
import com.quatelin.paymodels.models.TripManifest;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerSyncHandler
{
	@Inject
	DataManager mDataManager;

	public static final String FIELD_NAME_DRIVER = "isLoggedIn";
	public static final String FIELD_NAME_DRIVER_STATUS = "status";
	/**
	 * Created on the first getInstance call. The constructor injects mDataManager from the
	 * application component, so the application must have built that component first.
	 */
	private static CustomerSyncHandler sInstance;

	private CustomerSyncHandler()
	{
		MainApplication.getMainApplication().getComponent().inject(this);
	}

	public static CustomerSyncHandler getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new CustomerSyncHandler();
		}

		return sInstance;
	}

	/**
	 * Peform customer data retrieval and save or update to local database
	 *
	 * @param upsObjects : List of object that needs to be upsert
	 */
	public void retrieveCustomerData(final List<TripManifest> upsObjects, final boolean isRetry)
	{
		// Only the last manifest is kept for logging. With three manifests the third is used, and
		// an empty list gives null, which the logs print as "null".
		final TripManifest tripManifest = !upsObjects.isEmpty() ? upsObjects.get(upsObjects.size() - 1) : null;
		final boolean isObjectExist = tripManifest != null;
		final boolean isObjectValid = isObjectExist ? tripManifest.isValid() : false;

		final Driver driver = mDataManager.getDatabaseHelper().findFirst(Driver.class);
		// A missing driver or token is only logged and the request still goes out.
		if (driver == null || driver.getAuthToken() == null)
		{
			RmLogger.getInstance(MainApplication.getAppContext()).error("CustomerSyncHandler::retrieveCustomerData ==> No Auth Token found.");
		}

		RmLogger.getInstance(MainApplication.getAppContext()).info("get customers");

		mDataManager.getRestService().getCustomers(upsObjects).enqueue(new Callback<List<Customer>>()
		{
			@Override
			public void onResponse(Call<List<Customer>> call, Response<List<Customer>> response)
			{
				// A null body and an empty list are both treated as a failed sync and fall to the
				// else branch.
				if ((response.body() != null) && (response.body().size() > 0))
				{
					List<Customer> customerList = response.body();
					if (customerList != null)
					{
						mDataManager.getDatabaseHelper().saveOrUpdateAllSync(customerList);
					}
					else
					{
						RmDebugger.d("Customer list is null, no Realm transaction took place since there is nothing to update");
					}

					// Smart cards are requested only after the customers are saved, with one
					// request for each customer that has a user id.
					retrieveSmartCards(customerList);

					// When a successful response is received from the server, delete the manifests sent;
					// ones stored while the request was out stay for the next retry.
					if (isRetry)
					{
						Realm realm = mDataManager.getDatabaseHelper().getRealm();
						realm.executeTransaction(r -> {
							for (TripManifest sent : upsObjects)
							{
								// Deletes by tripId, so every stored row that shares a trip id
								// with a sent manifest is removed, whatever its other fields.
								r.where(TripManifest.class).equalTo("tripId", sent.getTripId()).findAll().deleteAllFromRealm();
							}
						});
						realm.close();
					}

					RmLogger.getInstance(MainApplication.getAppContext()).info("Manifest synchronized successfully! TripManifest=[" +
						((isObjectExist && tripManifest.isValid()) ? tripManifest.getTripDate() : "null") + ", " +
						((isObjectExist && tripManifest.isValid()) ? tripManifest.getTripId() : "null") + "] Data:" + customerList.toString());
				}
				else
				{
					// A first attempt stores the manifests so retryManifestSync can send them
					// again; a retry skips this because they are already stored.
					if (!isRetry)
					{
						mDataManager.getDatabaseHelper().saveOrUpdateAllSync(upsObjects);
					}

					RmLogger.getInstance(MainApplication.getAppContext()).info(
						"Failed to synchronize Manifest, Message=Error:response body is null, TripManifest=[" +
							(isObjectExist ? tripManifest.getTripDate() : "null") + ", " +
							(isObjectExist ? tripManifest.getTripId() : "null") + "]");
				}
			}

			@Override
			public void onFailure(Call<List<Customer>> call, Throwable t)
			{
				if (!isRetry)
				{
					mDataManager.getDatabaseHelper().saveOrUpdateAllSync(upsObjects);
				}

				final String message = "Failed to retrieve customer profile from the server, Message=Error:" + t.getMessage() +
					", CustomerData: " + GsonProvider.getGson().toJson(upsObjects) + ", ";

				// isObjectValid was read before the request went out, so this suffix reflects the
				// last manifest's state at send time.
				RmLogger.getInstance(MainApplication.getAppContext()).error(message +
					(!isObjectValid ? "Realm object invalid or null" : ""));
			}
		});
	}

	/**
	 * Only builds the customers request for the given manifests; the caller must enqueue or
	 * execute the returned Call, and nothing is saved here.
	 */
	public Call retrieveTripData(ArrayList tripManifests)
	{
		return mDataManager.getRestService().getCustomers(tripManifests);
	}

	/**
	 * Handles a single customer the way retrieveSmartCards handles each element: a null user id is
	 * only logged, otherwise the card is requested and a non-null body is passed to addSmartcard.
	 */
	public void retrieveSmartCard(final Customer customer)
	{
		if (customer.getUserId() != null)
		{
			mDataManager.getRestService().getSmartCard(customer.getUserId()).enqueue(new Callback<SmartCard>()
			{
				@Override
				public void onResponse(Call<SmartCard> call, Response<SmartCard> response)
				{
					SmartCard smartCard = response.body();
					if (smartCard != null)
					{
						addSmartcard(customer.getRideReference(), smartCard);
					}
				}

				@Override
				public void onFailure(Call<SmartCard> call, Throwable t)
				{
					RmLogger.getInstance(MainApplication.getAppContext()).error("Failed to retrieve smartcard data from the server due to %s with CustomerData=%s",
						t.getMessage(), GsonProvider.getGson().toJson(customer));
				}
			});
		}
		else
		{
			RmLogger.getInstance(MainApplication.getAppContext()).error("Failed to retrieve smartcard due to user_id does not exist");
		}
	}

	public void retrieveSmartCards(List<Customer> customers)
	{
		// fromIterable with no scheduler emits the customers in order on the calling thread, and
		// each accept only enqueues a request. So all requests are issued before this method
		// returns, and their replies arrive separately.
		Observable.fromIterable(customers).subscribe(new Consumer<Customer>()
		{
			@Override
			public void accept(final Customer customer)
			{
				if (customer.getUserId() != null)
				{
					mDataManager.getRestService().getSmartCard(customer.getUserId()).enqueue(new Callback<SmartCard>()
					{
						@Override
						public void onResponse(Call<SmartCard> call, Response<SmartCard> response)
						{
							SmartCard smartCard = response.body();
							if (smartCard != null)
							{
								addSmartcard(customer.getRideReference(), smartCard);
							}
						}

						@Override
						public void onFailure(Call<SmartCard> call, Throwable t)
						{
							RmLogger.getInstance(MainApplication.getAppContext()).error("Failed to retrieve smartcard data from the server due to %s with CustomerData:%s",
								t.getMessage(), GsonProvider.getGson().toJson(customer));
						}
					});
				}
				else
				{
					RmLogger.getInstance(MainApplication.getAppContext()).error("Failed to retrieve smartcard due to user_id does not exist, CustomerDate:" + GsonProvider.getGson().toJson(customer));
				}
			}
		}, new Consumer<Throwable>()
		{
			@Override
			public void accept(Throwable throwable)
			{
				RmLogger.getInstance(MainApplication.getAppContext()).error("Failed to retrieve smartcard data due to " + throwable.getMessage());
			}
		});
	}

	/**
	 * Logs the incoming manifests, then sends them at once when the first stored Driver has a true
	 * status. With no driver or a false status, they are only stored for a later retry.
	 */
	public void processTripManifest(ArrayList<TripManifest> pushObjects)
	{
		RmLogger.getInstance(MainApplication.getAppContext()).info("The Manifest sync request is received from RMMobile" +
			" with MUWData=" + GsonProvider.getGson().toJson(pushObjects));

		final Driver driver = mDataManager.getDatabaseHelper().findFirst(Driver.class);
		if (driver != null && driver.getStatus())
		{
			retrieveCustomerData(pushObjects, false);
		}
		else
		{
			mDataManager.getDatabaseHelper().saveOrUpdateAllSync(pushObjects);
		}
	}

	public void retryManifestSync()
	{
		// All stored manifests go out together in one request; when none are stored, nothing is
		// sent.
		List<TripManifest> storedTripManifest = mDataManager.getDatabaseHelper().findAll(TripManifest.class);
		if (storedTripManifest.size() > 0)
		{
			retrieveCustomerData(storedTripManifest, true);
		}
	}

	/**
	 * Saves the card only when the customer's ride reference is non-null, replacing any stored
	 * SmartCard that has the same userId.
	 */
	public void addSmartcard(String rideReference, SmartCard smartCard)
	{
		if (rideReference != null)
		{
			mDataManager.getDatabaseHelper().replaceSync(SmartCard.class, smartCard, "userId", smartCard.getUserId());
		}
		else
		{
			RmLogger.getInstance(MainApplication.getAppContext()).error("Failed to save smartcard details as customer with userId="
				+ smartCard.getUserId() + " does not exist");
		}
		RmLogger.getInstance(MainApplication.getAppContext()).info("Retrieved smartcard data successfully, Message=Trip_Data:" + GsonProvider.getGson().toJson(smartCard));
	}
}
