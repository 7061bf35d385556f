package com.quatelin.payment.interceptors;

import com.quatelin.debugger.RmDebugger;
import com.quatelin.payment.MainApplication;
import com.quatelin.paymodels.models.Driver;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor class that accesses the local {@link Driver} object, retrieves the auth token, and adds it to the request header.
 */

public class DriverAuthInterceptor
        implements Interceptor {

    // Constants
    public static final String AUTH_HEADER_FORMAT = "Bearer: %s";
    public static final String AUTH_HEADER_KEY = "Authorization";

    @Override
    public Response intercept(Chain chain) throws IOException {

        // The path is read from the parsed URI, so query strings and host never affect the
        // unsecured-call check below.
        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder();

        final String urlPath = original.url().uri().getPath();

        if (!isUnSecureCall(urlPath)) {
            // Unsecured calls (e.g. authorization) are sent without the header

            Driver driver = MainApplication.getMainApplication()
                                           .getComponent()
                                           .databaseHelper()
                                           .findFirst(Driver.class);

            // With no stored Driver the token is empty, yet the header is still added as "Bearer:
            // " with nothing after it.
            String token = (driver != null) ? driver.getAuthToken() : "";
            RmDebugger.i("DriverAuthInterceptor::intercept Stored Auth Token present ==> " + (token != null && !token.isEmpty()));
            // addHeader appends rather than replaces, so an Authorization header already on the
            // request would be sent twice.
            requestBuilder.addHeader(AUTH_HEADER_KEY, String.format(AUTH_HEADER_FORMAT, token));
        }

        Request request = requestBuilder.build();

        return chain.proceed(request);
    }

    /**
     * Checks to see whether or not its a secure call or not.  Some of them don't need headers in this case.
     *
     * @param urlPath The path of the url.
     *
     * @return A boolean, 'true' if its not a secure call.
     */
    private boolean isUnSecureCall(String urlPath) {

        // Plain substring matches: any path containing one of these fragments anywhere skips the
        // header, and the check is case-sensitive ("V3" and "V4" but "v1").
        return urlPath.contains("auth/api/V3/")
               || urlPath.contains("auth/api/V4/")
               || urlPath.contains("businessrules/api/v1/rules");
    }
}
