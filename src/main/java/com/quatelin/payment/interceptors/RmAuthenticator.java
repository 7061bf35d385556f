package com.quatelin.payment.interceptors;

import android.support.annotation.NonNull;

import com.quatelin.debugger.RmDebugger;
import com.quatelin.logger.RmLogger;
import com.quatelin.payment.MainApplication;
import com.quatelin.payment.data.local.DatabaseHelper;
import com.quatelin.payment.data.remote.RestService;
import com.quatelin.paymodels.models.Driver;

import java.io.IOException;

import javax.annotation.Nullable;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Used to re-authenticate a {@link Driver} on authorization failures.
 */

public class RmAuthenticator
        implements Authenticator {

    // Constants
    private static final String AUTH_HEADER_FORMAT = "Bearer: %s";
    private static final String AUTH_HEADER_KEY    = "Authorization";

    private DatabaseHelper mDatabaseHelper;
    private RestService    mRestService;

    /**
     * Constructor.
     *
     * @param databaseHelper The helper for the database.
     */
    public RmAuthenticator(DatabaseHelper databaseHelper) {

        // setRestService must be called before the first 401 arrives, or authenticate fails on a
        // null mRestService.
        mDatabaseHelper = databaseHelper;
    }

    /**
     * Used to set the instance of the RestService.
     *
     * @param restService An instance of the REST service.
     */
    public void setRestService(RestService restService) {

        mRestService = restService;
    }

    @Nullable
    @Override
    public Request authenticate(@NonNull Route route,
                                Response response) throws IOException {

        // Returning null tells OkHttp to give up and hand the 401 response back to the caller.
        Request newRequest = null;

        // Checking to see if it is a failure
        if (response.code() == 401 && response.priorResponse() == null && !response.request().url().encodedPath().endsWith("/authenticate")) {
            // The priorResponse check limits this to one re-authentication per request; a retried
            // request that gets 401 again, or a 401 of the login call itself, is not retried.
            RmDebugger.i("RmAuthenticator::authenticate ==> 401 response received. Trying to re-authenticate the Driver.");

            // Retrieving the current Driver stored in the local database
            Driver currentDriver = mDatabaseHelper.findFirst(Driver.class);

            // Making the web service call to re-authenticate the Driver for a new token
            retrofit2.Response<Driver> reAuthResponse = mRestService.authenticateDriver(currentDriver).execute();

            // Checking the response
            Driver returnedDriver = reAuthResponse.body();

            if (null != returnedDriver) {
                // Successful
                returnedDriver.setId((null != returnedDriver.getId()) ? returnedDriver.getId() : -1);
                returnedDriver.setStatus(true);
                // The new token is saved before the retried request is built, so later requests
                // picked up by DriverAuthInterceptor use it too.
                mDatabaseHelper.saveOrUpdateSync(returnedDriver);

                RmDebugger.i("RmAuthenticator::authenticate Driver object stored ==> " + returnedDriver.toString());

                // header() replaces the old Authorization value rather than adding a second one.
                newRequest = response.request()
                                     .newBuilder()
                                     .header(AUTH_HEADER_KEY, String.format(AUTH_HEADER_FORMAT, returnedDriver.getAuthToken()))
                                     .build();
            } else {
                // Failure
                RmLogger.getInstance(MainApplication.getAppContext())
                        .logRestResponse(response, "RmAuthenticator::authenticate ==> Response body is null");
            }
        }

        return newRequest;
    }
}
