/*
 * Builds the Retrofit RestService for the payment API, plus the shared Gson and the base
 * OkHttpClient. provideRestService fills the network fields from the device. It then derives a
 * client with an authenticator, a chain of interceptors that stamp each request with tracking
 * headers and log it, and 30-second timeouts. The service is created from that client and handed
 * back to the authenticator, which needs it and so is wired in after the service exists.
 */
package com.quatelin.payment.injection.module;

import android.content.Context;
import android.os.Build;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quatelin.logger.RmLogger;
import com.quatelin.logger.utils.Device;
import com.quatelin.payment.MainApplication;
import com.quatelin.payment.data.local.DatabaseHelper;
import com.quatelin.payment.data.remote.NullOnEmptyConverterFactory;
import com.quatelin.payment.data.remote.RestService;
import com.quatelin.payment.injection.ApplicationContext;
import com.quatelin.payment.interceptors.DriverAuthInterceptor;
import com.quatelin.payment.interceptors.RmAuthenticator;
import com.quatelin.rm_agency_info.AgencyInfoUrlInterceptor;
import com.quatelin.utils.GuidUtil;

import dagger.Provides;

import io.reactivex.schedulers.Schedulers;
import io.realm.RealmObject;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import routematch.payment.R;

@dagger.Module
public class RestModule {

    /**
     * Brand, model and build level are read once when the class loads, while the network and SIM
     * values are filled in on each provideRestService call.
     */
    private static String DEVICE_BRAND_VALUE = Build.BRAND;
    private static String DEVICE_MODEL_VALUE = Build.MODEL;
    private static String NETWORK_OPERATOR_VALUE;
    private static String NETWORK_COUNTRY_CODE_VALUE;
    private static String SIM_OPERATOR_VALUE;
    private static int DEVICE_BUILD_VERSION = Build.VERSION.SDK_INT;
    /**
     * The value includes literal quote characters, and they are sent as part of the header.
     */
    private static final String CLIENT_TYPE_VALUE = "\"Android Rider App\"";
    private static String OPERATING_SYSTEM = "Android";


    public static final String HEADER_CORRELATION_ID = "rm-correlation-id";
    public static final String HEADER_APP_SESSION_ID = "rm-app-session-id";
    public static final String HEADER_CLIENT_TYPE = "rm-client-type";
    public static final String HEADER_DEVICE_BRAND = "rm-device-brand";
    public static final String HEADER_DEVICE_MODEL = "rm-device-model";
    public static final String HEADER_NETWORK_OPERATOR = "rm-network-operator";
    public static final String HEADER_NETWORK_COUNTRY_CODE = "rm-network-country-code";
    public static final String HEADER_SIM_OPERATOR = "rm-sim-operator";
    public static final String HEADER_AGENCY_ABBREVIATION = "rm-agency-abbreviation";
    public static final String HEADER_OPERATING_SYSTEM = "rm-os";
    public static final String HEADER_OPERATING_SYSTEM_VERSION = "rm-os-version";
    public static final String HEADER_AUTH = "Authorization";
    private static Gson sGson;

    /**
     * Builds the Gson once on first use and returns the same instance afterwards.
     */
    public static Gson getGson() {
        if (sGson == null) {
            sGson = new GsonBuilder()
                    .setDateFormat("yyyyMMdd'T'HHmmss")
                    .setExclusionStrategies(new ExclusionStrategy() {
                        @Override public boolean shouldSkipField(FieldAttributes f) {
                            // Skips fields declared by RealmObject itself, so Realm's internal
                            // state is not serialised with model fields.
                            return f.getDeclaringClass().equals(RealmObject.class);
                        }
                        @Override public boolean shouldSkipClass(Class<?> clazz) {
                            return false;
                        }
                    })
                    .setLenient()
                    .create();
        }
        return sGson;
    }

    /**
     * A single base client; newBuilder below derives from it and shares its connection pool and
     * dispatcher.
     */
    @Provides @Singleton
    OkHttpClient provideOkHttpClient() {
        return new OkHttpClient();
    }

    @Provides @Singleton
    NullOnEmptyConverterFactory provideNullOnEmptyConverterFactory() {
        return new NullOnEmptyConverterFactory();
    }

    @Provides @Named("paymentApi") @Singleton
    RestService provideRestService(OkHttpClient okHttpClient,
                                   DatabaseHelper databaseHelper, final @ApplicationContext Context appContext) {

        // These lookups run here, not in the interceptor, so every request reuses the values
        // captured when the service was built.
        NETWORK_OPERATOR_VALUE = Device.getNetworkOperator(MainApplication.getAppContext());
        NETWORK_COUNTRY_CODE_VALUE = Device.getNetworkCountryCodeIso(MainApplication.getAppContext());
        SIM_OPERATOR_VALUE = Device.getSimOperator(MainApplication.getAppContext());

        // Created before the service exists; the service is attached after retrofit.create.
        RmAuthenticator rmAuthenticator = new RmAuthenticator(databaseHelper);


        final OkHttpClient.Builder builder = okHttpClient.newBuilder()
                .authenticator(rmAuthenticator);

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        //Add Headers interceptor
        Interceptor headersInterceptor = chain -> {

            // A fresh uppercase UUID per request lets each call be traced on its own, while the
            // session ID from preferences is shared across calls.
            String correlationId = UUID.randomUUID().toString().toUpperCase();
            String sessionId = GuidUtil.getGuid(MainApplication.getDataManager().getPreferencesHelper().getSharedPreferences());
            MainApplication.getDataManager().getPreferencesHelper().getSharedPreferenceString(appContext.getString(R.string.pref_key_agency));


            Request authorisedRequest = chain.request().newBuilder()
                    .addHeader(HEADER_CORRELATION_ID, correlationId)
                    .addHeader(HEADER_APP_SESSION_ID, sessionId)
                    .addHeader(HEADER_CLIENT_TYPE, CLIENT_TYPE_VALUE)
                    .addHeader(HEADER_DEVICE_BRAND, DEVICE_BRAND_VALUE)
                    .addHeader(HEADER_DEVICE_MODEL, DEVICE_MODEL_VALUE)
                    .addHeader(HEADER_NETWORK_OPERATOR, NETWORK_OPERATOR_VALUE)
                    .addHeader(HEADER_NETWORK_COUNTRY_CODE, NETWORK_COUNTRY_CODE_VALUE)
                    .addHeader(HEADER_SIM_OPERATOR, SIM_OPERATOR_VALUE)
                    .addHeader(HEADER_AGENCY_ABBREVIATION, "ex_transit")
                    .addHeader(HEADER_OPERATING_SYSTEM, OPERATING_SYSTEM)
                    .addHeader(HEADER_OPERATING_SYSTEM_VERSION, String.valueOf(Build.VERSION.SDK_INT))
                    .build();

            // Headers are added before the later interceptors run, so the request logger sees
            // them.
            return chain.proceed(authorisedRequest);
        };



        AgencyInfoUrlInterceptor agencyInfoUrlInterceptor = AgencyInfoUrlInterceptor.getInstance("","preproduction",appContext);
        // Logs each outgoing request through RmLogger, then passes it on unchanged.
        Interceptor logResponseTimeInterceptor = chain -> {
            Request request = chain.request();
            RmLogger.getInstance(appContext).logRestRequest(request);
            return chain.proceed(request);
        };

        // RM REST API HEADER INTERCEPTOR
        builder.addInterceptor(headersInterceptor)
                .addInterceptor(new DriverAuthInterceptor())
                .addInterceptor(agencyInfoUrlInterceptor)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(logResponseTimeInterceptor)
                .build();

        // These timeouts still apply because the client handed to Retrofit is built from this
        // builder further down, after they are set.
        final int TIMEOUT = 30;
        final TimeUnit TIME_UNIT = TimeUnit.SECONDS;
        builder.readTimeout(TIMEOUT,TIME_UNIT);
        builder.writeTimeout(TIMEOUT,TIME_UNIT);
        builder.connectTimeout(TIMEOUT,TIME_UNIT);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://url.url")
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .callFactory(builder.build())
                .build();

        RestService restService = retrofit.create(RestService.class);
        // The authenticator belongs to the client the service uses, so it can only receive the
        // service through this setter once the service exists.
        rmAuthenticator.setRestService(restService);

        return restService;
    }

}
