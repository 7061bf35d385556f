/*
 * Handles each intent on the IntentService worker thread and dispatches it by its "command" extra
 * to login, manifest sync, logoff or manifest route handling. Login stores the driver locally,
 * then authenticates through the injected DataManager's REST service. A response with a body saves
 * the auth token and starts follow-up fetches: timezone and a manifest sync retry, plus coupons
 * and no-pay reasons for some agencies. Login results go back through the intent's ResultReceiver
 * as RESPONSE_CODE_SUCCESS or RESPONSE_CODE_FAILURE, with a status code string in the bundle.
 * Retrofit calls are enqueued, so their callbacks run after onHandleIntent has returned. onCreate,
 * including injection, runs before any intent is handled, which each handled command depends on.
 */
package com.quatelin.payment.util;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.quatelin.data.controller.RmData;
import com.quatelin.debugger.RmDebugger;
import com.quatelin.logger.RmLogger;
import com.quatelin.payment.MainApplication;
import com.quatelin.payment.data.CustomerSyncHandler;
import com.quatelin.payment.data.DataManager;
import com.quatelin.payment.data.local.PreferencesHelper;
import com.quatelin.payment.models.Admin;
import com.quatelin.payment.models.Product;
import com.quatelin.payment.models.ProductList;
import com.quatelin.paymodels.GsonProvider;
import com.quatelin.paymodels.models.Coupon;
import com.quatelin.paymodels.models.Driver;
import com.quatelin.paymodels.models.Reason;
import com.quatelin.paymodels.models.TripManifest;
import com.quatelin.paymodels.models.fixedroute.FareTicker;
import com.quatelin.paymodels.models.hhv.Rider;
import com.quatelin.utils.GuidUtil;
import com.quatelin.utils.security.RmJwtHandler;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import routematch.payment.R;

/*
 * Intent service handling the login, logoff, manifest sync and manifest route commands
 */
public class CustomerService extends IntentService {

    /**
     * Simple class name, used as the prefix of the log header built in commandRoute.
     */
    private final String CLASS = CustomerService.this.getClass().getSimpleName();

    private SettingUtil mSettings;
    /**
     * Filled by the application's injection component in onCreate, not by the constructor, so it
     * stays null until onCreate has run.
     */
    @Inject
    DataManager mDataManager;
    /**
     * Shared singleton that processes trip manifests and retries manifest sync after login.
     */
    private CustomerSyncHandler mCustomerSyncHandler;

    public CustomerService() {
        // IntentService needs a name for its worker thread; the class name is used.
        super(CustomerService.class.getName());
    }

    /**
     * Preference key under which the driver ID is stored at login.
     */
    public static final String SHARED_PREF_KEY_DRIVER_ID = "driverID";
    /**
     * Preference key holding the route received by the manifest route command, the same value
     * fares are filtered against.
     */
    public static final String SHARED_PREF_KEY_ROUTE_NAME = "routeName";

    /**
     * Preference key for the agency timezone name stored after a successful login.
     */
    public static final String AGENCY_TIMEZONE_PREFS_KEY = "AGENCY_TIMEZONE_PREFS_KEY";
    /**
     * JSON field read from the timezone response body.
     */
    private static final String KEY_AGENCY_TIMEZONE = "name";

    /**
     * Bundle key that carries a status code string resource to the ResultReceiver.
     */
    private static final String STATUS_CODE = "StatusCode";
    /**
     * 0 and -1 match the values of Activity.RESULT_CANCELED and Activity.RESULT_OK.
     */
    private static final int RESPONSE_CODE_FAILURE = 0;
    private static final int RESPONSE_CODE_SUCCESS = -1;

    /**
     * Field name of the key in the encryption key response JSON.
     */
    private static final String ENCRYPTION_JSON_KEY = "key";

    @Override
    public void onCreate() {
        super.onCreate();
        mSettings = SettingUtil.getInstance(this);
        mCustomerSyncHandler = CustomerSyncHandler.getInstance();
        // Injection must come last here and before any intent is handled, since every command path
        // reads mDataManager.
        MainApplication.getMainApplication().getComponent().inject(this);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        //Check the implementation version of the library and exit gracefully
        if (intent.hasExtra("version")) {
            String version = intent.getStringExtra("version");
            // Any version other than the expected one reports failure under "Failure Message" and
            // stops handling; intents without a version extra skip the check entirely.
            if(!version.equals("1.5.2")){
                ResultReceiver receiver = intent.getParcelableExtra("receiver");
                Bundle bundle = new Bundle();
                bundle.putString("Failure Message", "CustomerService::onHandleIntent ==> Incompatible version of the models : "+version
                        + "\n Expected version 1.5.2");
                if (receiver != null)
                    receiver.send(RESPONSE_CODE_FAILURE, bundle);
                return;
            }
        }
        String command = intent.getStringExtra("command");
        // An intent with no command is dropped without replying to any receiver.
        if (command == null) return;
        Bundle bundle;
        switch (command) {
            case "login":
                String loginData = intent.getStringExtra("Login Data");
                // Gson returns null for null input, so driver is null exactly when loginData is
                // null, and the else branch only uses it after that check.
                Driver driver = GsonProvider.getGson().fromJson(loginData, Driver.class);
                ResultReceiver receiver = intent.getParcelableExtra("receiver");
                bundle = new Bundle();
                // An empty or missing agency designator blocks login before the credentials are
                // even looked at.
                String driverAgencyDesignator = mSettings.getSetting(getString(R.string.key_agency_designator), null);

                // Only the two early failure paths reply from here; the authentication path
                // replies later from authenticateDriver's callbacks.
                boolean isSignedOut = false;
                if (TextUtils.isEmpty(driverAgencyDesignator)) {
                    isSignedOut = true;
                    RmLogger.getInstance(MainApplication.getAppContext()).error("Failed to log the driver in, Message=No agency configured for driver login.");
                    bundle.putString(STATUS_CODE, getString(R.string.status_code_agency_not_configured));
                } else if (loginData == null) {
                    isSignedOut = true;
                    RmLogger.getInstance(MainApplication.getAppContext()).error("Failed to log the driver in, Error:%s, Data:The login data from RMMobile does not include the driverId or driverPassword. loginData == null");
                    bundle.putString(STATUS_CODE, getString(R.string.status_code_missing_driver_credentials));
                } else {
                    //Save the driver ID to the shared preferences
                    mDataManager.getPreferencesHelper().setSharedPreferenceLong(SHARED_PREF_KEY_DRIVER_ID, driver.getId());
                    // The driver is stored with its agency designator before authentication;
                    // authenticateDriver stores it again with the token and status.
                    driver.setAgencyDesignator(driverAgencyDesignator);
                    mDataManager.getDatabaseHelper().saveOrUpdateSync(driver);
                    RmDebugger.i("CustomerService::onHandleIntent::COMMAND_LOGIN Driver ==> " + driver.toString());
                    GuidUtil.setGuid(mDataManager.getPreferencesHelper().getSharedPreferences());

                    //Authenticate the driver
                    authenticateDriver(driver, receiver);

                    //Fetch the business rules for the agency if applicable
                    BusinessRulesUtil.getBusinessRules(mDataManager, driverAgencyDesignator);
                }

                // The receiver may be null, in which case the caller gets no result at all.
                if (isSignedOut && receiver != null) {
                    receiver.send(RESPONSE_CODE_FAILURE, bundle);
                }
                break;

            case "manifest sync":
                String manifestData = intent.getStringExtra("MUW Data");
                // "MUW Data" holds a JSON array of trip manifests, parsed into a list.
                ArrayList<TripManifest> tripManifests = GsonProvider.getGson().fromJson(manifestData, new TypeToken<ArrayList<TripManifest>>() {
                }.getType());
                String muwTargetAction = intent.getStringExtra("KEY_TARGET_ACTION");
                if (muwTargetAction.equals("KEY_HHV_ACTION")) {
                    // Each trip i adds two query parameters whose names come from format string
                    // resources with i filled in, so two trips give four entries: trip ID and trip
                    // date for indices 0 and 1.
                    HashMap<String, String> riderMap = new HashMap<>();
                    for (int i = 0; i < tripManifests.size(); i++) {
                        TripManifest tripManifest = tripManifests.get(i);
                        riderMap.put(getApplicationContext().getResources().getString(R.string.const_param_trip_id, i), tripManifest.getTripId());
                        riderMap.put(getApplicationContext().getResources().getString(R.string.const_param_trip_date, i), tripManifest.getTripDate());
                    }

                    Call<List<Rider>> riderCall = mDataManager.getRestService().getRiders(riderMap);
                    riderCall.enqueue(new Callback<List<Rider>>() {
                        @Override
                        public void onResponse(@NonNull Call<List<Rider>> call, @NonNull Response<List<Rider>> response) {
                            // An unsuccessful status or empty body does nothing here; only
                            // onFailure logs.
                            if (response.isSuccessful() && response.body() != null) {
                                //Pump these Riders into the database and notify of their existence
                                mDataManager.getDatabaseHelper().saveOrUpdateAllSync(response.body());
                                //Broadcast the MUW so the newly added manifest can be synced
                                Intent muwIntent = new Intent("manifest sync");
                                // The broadcast is sent only after the riders have been saved, so
                                // a receiver syncing the manifest finds them already stored; the
                                // extra is reread from the intent captured by onHandleIntent.
                                muwIntent.putExtra("MUW Data", intent.getStringExtra("MUW Data"));
                                sendBroadcast(muwIntent);

                                //Get an encryption key for the session
                                if (getString(R.string.agency_septa).equals("paSepta")) {
                                    // The session encryption key is requested only when the
                                    // agency_septa string resource matches the agency code
                                    // compared here.
                                    getEncryptionKey();
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<List<Rider>> call, @NonNull Throwable t) {
                            RmLogger.getInstance(getApplicationContext()).error(t, "CustomerService::onHandleIntent ==> riderService.getRiders failure ");
                        }
                    });
                } else {
                    // Other target actions skip the rider fetch and pass the parsed manifests
                    // straight to the shared sync handler.
                    mCustomerSyncHandler.processTripManifest(tripManifests);
                }
                break;
            case "logoff":
                Driver dbDriver = mDataManager.getDatabaseHelper().findFirst(Driver.class);
                // The driver ID and rider count are read before deletion so the log line can
                // report them; -1 stands for no stored driver.
                long driverId = dbDriver != null ? dbDriver.getId() : -1;
                long numDeleted = mDataManager.getDatabaseHelper().count(Rider.class);
                if (driverId == -1) {
                    RmDebugger.w("CustomerService::logOff ==> Driver null");
                }
                // Drivers, riders and trip manifests are all cleared, whether or not a driver was
                // found.
                mDataManager.getDatabaseHelper().deleteAllDataByClass(Driver.class, Rider.class, TripManifest.class);
                RmLogger.getInstance(MainApplication.getAppContext()).info("CustomerService::logOff ==> Driver " + driverId + " logged off. Removed " + numDeleted + " Rider objects from Realm.");

                if (getString(R.string.agency_septa).equals("paSepta")) {
                    // teardown throws IllegalStateException when RmData was never initialised;
                    // catching it lets logoff still finish.
                    try {
                        RmData.instance().teardown();
                    } catch (IllegalStateException ex) {
                        RmLogger.getInstance(this).error(ex, "Calling RmData teardown when RmData wasnt initialised.");
                    }
                }
                break;
            case "manifest route":
                commandRoute(intent);
                break;
        }
    }

    /**
     * Stores the route from the intent, then fetches trip_fare products and saves only those that
     * apply to that route.
     */
    private void commandRoute(Intent intent) {
        final String LOG_HEADER = CLASS + "::getProductFares() ==> ";
        final String routeId = intent.getStringExtra("RMMobile.routeName");


        // The route is persisted before the request, so it stays stored even when the fare fetch
        // fails.
        mDataManager.getPreferencesHelper().setSharedPreferenceString(SHARED_PREF_KEY_ROUTE_NAME, routeId);

        mDataManager.getRestService().
                getAllFares("trip_fare", 100).
                enqueue(new Callback<ProductList>() {
                    @Override
                    public void onResponse(@NonNull Call<ProductList> call, @NonNull Response<ProductList> response) {
                        if (!response.isSuccessful() || response.body() == null) {
                            RmLogger.getInstance(CustomerService.this).
                                    error(LOG_HEADER + "could not read response for trip_fare:\n"
                                            + response.code());
                        } else {
                            final List<Product> validProducts = response.body().getProducts();
                            RealmList<Product> products = new RealmList<>();
                            for (final Product product : validProducts) {
                                // Any exception from one product, such as a null fare ticker or
                                // route identifier, is logged and only that product is skipped.
                                try {
                                    //get the fare ticker of the product to read the extra params
                                    String sku = product.getIdentifier();
                                    FareTicker fareTicker = product.getFareTicker();
                                    // The product identifier is copied into its fare ticker as the
                                    // SKU before filtering.
                                    fareTicker.setSku(sku);
                                    // Smartcard fares are kept for every route; other fares only
                                    // when their route identifier equals routeId, so with route
                                    // "12" a non-smartcard fare for route "7" is dropped.
                                    if (fareTicker.isSmartcard() == true) {
                                        products.add(product);
                                    } else if (fareTicker.getRouteIdentifier().equals(routeId)) {
                                        RmDebugger.d("adding fareTicker: " + fareTicker.toString());
                                        products.add(product);
                                    }
                                } catch (final Exception e) {
                                    RmLogger.getInstance(CustomerService.this).
                                            error(e, LOG_HEADER + "failed to parse json: ");
                                }
                            }

                            // The filtered list is saved as one ProductList, even when it is empty
                            // because no product matched.
                            ProductList productList = new ProductList();
                            productList.setProducts(products);
                            mDataManager.getDatabaseHelper().saveOrUpdateAsync(productList);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ProductList> call, @NonNull Throwable t) {
                        RmLogger.getInstance(CustomerService.this).error(t, LOG_HEADER + "failed to obtain product fares");

                    }
                });
    }


    /**
     * Picks the auth request, enqueues it and reports the outcome to the receiver, which may be
     * null, in which case nothing is sent.
     */
    private void authenticateDriver(final Driver driver, ResultReceiver receiver) {
        final Bundle bundle = new Bundle();
        // By default the driver's own credentials are used. The agency_start check below can swap
        // in the admin login, which also returns a Driver; its credentials are the tablet's
        // settings, not part of the app.
        Call<Driver> authCall = mDataManager.getRestService().authenticateDriver(driver);
        if ("paSepta".equals(getString(R.string.agency_start))) {
            String agencyId = driver.getAgencyDesignator();
            // The admin request carries the driver's agency designator plus username and password
            // from settings, each falling back to an empty string.
            String username = mSettings.getSetting(getString(R.string.key_admin_username), "");
            String password = mSettings.getSetting(getString(R.string.key_admin_password), "");
            Admin admin = new Admin(agencyId, username, password);
            authCall = mDataManager.getRestService().authenticateAdmin(admin);
        }
        authCall.enqueue(new Callback<Driver>() {
            @Override
            public void onResponse(Call<Driver> call, Response<Driver> response) {
                RmLogger.getInstance(CustomerService.this).info("CustomerService::authenticateDriver::onResponse response.code() ==> " + response.code());
                // Success is decided by a non-null body alone, not the HTTP status; only the token
                // is taken from the response, and the locally built driver is what gets stored.
                if (response.body() != null) {
                    final String authToken = response.body().getAuthToken();
                    if (driver.getId() == null) {
                        // A driver without an ID is stored with -1 so it still has a key value.
                        driver.setId(-1L);
                        RmDebugger.i("DriverUtils::authenticate ==> driver id is null, setting to " + driver.getId());
                    }
                    driver.setAuthToken(authToken);
                    driver.setStatus(true);
                    mDataManager.getDatabaseHelper().saveOrUpdateAsync(driver);
                    RmDebugger.i("CustomerService::authenticateDriver Driver object stored ==> " + driver.toString());

                    // Follow-up requests start only after the driver is saved, and the receiver
                    // hears of success last.
                    onLoginSuccess(authToken);
                    if (receiver != null) {
                        bundle.putString(STATUS_CODE, getString(R.string.status_code_success));
                        receiver.send(RESPONSE_CODE_SUCCESS, bundle);
                    }
                } else {
                    RmLogger.getInstance(CustomerService.this).logRestResponse(response, "CustomerService::authenticateDriver ==> Response body is null");
                    if (receiver != null) {
                        bundle.putString(STATUS_CODE, getString(R.string.status_code_failure));
                        receiver.send(RESPONSE_CODE_FAILURE, bundle);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A network or conversion failure reports the same failure status as a null body.
                RmLogger.getInstance(CustomerService.this).error("CustomerService::authenticateDriver::onFailure ==> " + t.getMessage());
                if (receiver != null) {
                    bundle.putString(STATUS_CODE, getString(R.string.status_code_failure));
                    receiver.send(RESPONSE_CODE_FAILURE, bundle);
                }
            }
        });
    }

    /**
     * Uses the fresh token to fetch the agency timezone and retries manifest sync; coupons and
     * no-pay reasons are fetched only when agency_septa does not match the compared code.
     */
    private void onLoginSuccess(String authToken) {
        //store off the timezone for the given agency
        getAgencyTimezone(authToken);
        mCustomerSyncHandler.retryManifestSync();

        //Get Coupons and Reasons
        if (!"paSepta".equals(getString(R.string.agency_septa))) {
            mDataManager.getRestService().getTickets(100).enqueue(new Callback<List<Coupon>>() {
                @Override
                public void onResponse(@NonNull Call<List<Coupon>> call, @NonNull Response<List<Coupon>> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        //only replace the stored coupons when some were returned
                        if (!response.body().isEmpty()) {
                            // Delete then save keeps the stored coupons equal to the latest server
                            // list instead of merging them with older ones.
                            mDataManager.getDatabaseHelper().deleteAllDataByClass(Coupon.class);
                            mDataManager.getDatabaseHelper().saveOrUpdateAllSync(response.body());
                        } else {
                            RmLogger.getInstance(MainApplication.getAppContext()).error("CustomerService::onLoginSuccess ==> No coupons returned.");
                        }
                    } else {
                        RmLogger.getInstance(MainApplication.getAppContext()).error("CustomerService::onLoginSuccess ==> Failed to get Coupons.", response.message());
                    }
                }

                @Override
                public void onFailure(Call<List<Coupon>> call, Throwable t) {
                    RmLogger.getInstance(MainApplication.getAppContext()).error(t, "CustomerService::onLoginSuccess ==> Failed to get Coupons.");
                }
            });


            mDataManager.getRestService().getReasons().enqueue(new Callback<List<Reason>>() {
                @Override
                public void onResponse(@NonNull Call<List<Reason>> call, @NonNull Response<List<Reason>> response) {
                    // Reasons follow the same replace-only-when-non-empty rule as coupons, but an
                    // HTTP failure and an empty list log the same message.
                    if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                        mDataManager.getDatabaseHelper().deleteAllDataByClass(Reason.class);
                        mDataManager.getDatabaseHelper().saveOrUpdateAllSync(response.body());
                    } else {
                        RmLogger.getInstance(MainApplication.getAppContext()).error("CustomerService::onLoginSuccess ==> No No Pay Reasons returned.");
                    }


                }

                @Override
                public void onFailure(Call<List<Reason>> call, Throwable t) {
                    RmLogger.getInstance(MainApplication.getAppContext()).error(t, "CustomerService::onLoginSuccess ==> Failed to get No Pay Reasons.");
                }

            });
        }

    }

    /**
     * Fetches a session key and stores it under PreferencesHelper.ENCRYPTION_PREF_KEY; an
     * unsuccessful response stores nothing.
     */
    private void getEncryptionKey() {
        mDataManager.getRestService().getEncryptionKey().enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                RmLogger.getInstance(CustomerService.this).logRestResponse(response, "CustomerService::getEncryptionKey");
                if (response.isSuccessful() && response.body() != null) {
                    // Expects a JSON object carrying a string field named key.
                    String key = response.body().getAsJsonObject().get(ENCRYPTION_JSON_KEY).getAsString();
                    mDataManager.getPreferencesHelper().setSharedPreferenceString(PreferencesHelper.ENCRYPTION_PREF_KEY, key);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                RmLogger.getInstance(CustomerService.this).error(t, "CustomerService::getEncryptionKey");
            }
        });
    }

    /**
     * Reads the agency ID out of the JWT auth token, requests that agency's timezone and stores
     * its name field under AGENCY_TIMEZONE_PREFS_KEY.
     */
    private void getAgencyTimezone(String authToken) {
        try {
            String agencyId = RmJwtHandler.getAgencyId(authToken);
            mDataManager.getRestService().getTimeZone(agencyId).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        String timezone = response.body().getAsJsonObject().get(KEY_AGENCY_TIMEZONE).getAsString();
                        mDataManager.getPreferencesHelper().setSharedPreferenceString(AGENCY_TIMEZONE_PREFS_KEY, timezone);
                        RmDebugger.i("CustomerService::getAgencyTimezone Timezone ==> " + timezone);
                    }
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    RmDebugger.e(t, "CustomerService::getAgencyTimezone ==> Error");
                }
            });
        } catch (JSONException jex) {
            // When the token cannot be decoded, the error is logged and no timezone request is
            // made.
            RmDebugger.e(jex, "CustomerService::getAgencyTimezone ==> JSONException thrown");
        }
    }
}
