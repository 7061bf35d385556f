/*
 * Declares the Retrofit HTTP endpoints the app calls: authentication, payments and fares, rider
 * trips, business rules, reasons, tickets, smart cards, batch trip uploads, agency time zone and
 * an encryption key. The paths are relative, so Retrofit resolves them against the base URL of the
 * instance that creates this interface, and bodies and responses go through that instance's
 * configured converters.
 */
package com.quatelin.payment.data.remote;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quatelin.payment.models.Admin;
import com.quatelin.payment.models.ProductList;
import com.quatelin.paymodels.models.Coupon;
import com.quatelin.paymodels.models.Customer;
import com.quatelin.paymodels.models.Driver;
import com.quatelin.paymodels.models.Payment;
import com.quatelin.paymodels.models.Reason;
import com.quatelin.paymodels.models.SmartCard;
import com.quatelin.paymodels.models.Transaction;
import com.quatelin.paymodels.models.TripManifest;
import com.quatelin.paymodels.models.hhv.HhvTransaction;
import com.quatelin.paymodels.models.hhv.Rider;

import io.realm.com_quatelin_paymodels_models_PaymentRealmProxy;
import io.realm.com_quatelin_paymodels_models_TransactionRealmProxy;
import io.realm.com_quatelin_paymodels_models_TripManifestRealmProxy;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface RestService {
    /**
     * Path prefixes joined to endpoint names inside the annotations, so they must stay
     * compile-time constants.
     */
    String AUTH_DRIVER = "auth/api/V3/";
    String AUTH_ADMIN = "auth/api/V4/";
    String PAYMENT = "payment/api/";
    String RULES = "businessrules/api/v1/rules";

    @POST(AUTH_ADMIN + "authenticate")
    Call<Driver> authenticateAdmin(@Body Admin anAdmin);

    @POST(AUTH_DRIVER + "authenticate")
    Call<Driver> authenticateDriver(@Body Driver aDriver);

    @POST(PAYMENT + "payments")
    Call<JSONObject> updateBalance(@Body Payment payment);

    @POST(PAYMENT + "fare")
    Call<List<JSONObject>> pay(@Body Transaction transaction);

    /**
     * Posts to the same URL as pay but accepts the Realm proxy of a stored transaction, so it can
     * be resent without first being converted.
     */
    @POST("payment/api/fare")
    Call<List<JSONObject>> retryTransaction(@Body com_quatelin_paymodels_models_TransactionRealmProxy transaction);

    /**
     * Same URL as updateBalance, taking the Realm proxy of a stored payment.
     */
    @POST("payment/api/payments")
    Call<JSONObject> retryUpdateBalance(@Body com_quatelin_paymodels_models_PaymentRealmProxy payment);

    @POST("auth/api/V2/view/trips")
    Call<List<Customer>> getCustomers(@Body List<TripManifest> trips);

    /**
     * Same endpoint as getCustomers, for trip manifests still held as Realm proxies.
     */
    @POST("auth/api/V2/view/trips")
    Call<List<Customer>> retryCustomers(@Body List<com_quatelin_paymodels_models_TripManifestRealmProxy> trips);

    @GET("productcatalog/api/v2/products")
    Call<ProductList> getAllFares(@Query("family") String family,
                                  @Query("limit") int limit);

    /**
     * Same endpoint as getAllFares with an extra routes filter, returning the raw JSON object
     * instead of a ProductList.
     */
    @GET("productcatalog/api/v2/products")
    Call<JsonObject> getFares(@Query("family") String family,
                              @Query("limit") int limit,
                              @Query("routes") String routes);

    /**
     * Each map entry becomes one query parameter on the rules URL.
     */
    @GET(RULES)
    Call<List<JsonElement>> getRules(@QueryMap Map<String, String> fields);

    @GET("nopay/api/v1/reasons")
    Call<List<Reason>> getReasons();

    @GET("riderview/api/v1/pickup")
    Call<List<Rider>> getRiders(@QueryMap Map<String, String> params);

    @GET("simpleticket/api/v1/tickets/active")
    Call<List<Coupon>> getTickets(@Query("limit") int limit);

    /**
     * When id is null, Retrofit leaves the user_id parameter out of the URL.
     */
    @GET("smartcard/api/smartcardsWithKeys/active_smartcard/")
    Call<SmartCard> getSmartCard(@Query(("user_id")) Long id);

    @POST("batchtripsprocessor/api/v1/process/demand")
    Call<JsonObject> batchTransactions(@Body List<HhvTransaction> trips);

    /**
     * Same endpoint as batchTransactions, but the caller passes the body already serialized as a
     * String.
     */
    @POST("batchtripsprocessor/api/v1/process/demand")
    Call<JsonObject> batchTransactionsSerialized(@Body String trips);

    /**
     * agencyId is substituted into the path and URL-encoded by Retrofit.
     */
    @GET("agency/api/V4/timezone/{agencyId}")
    Call<JsonElement> getTimeZone(@Path("agencyId") String agencyId);

    @GET("smartcard/api/v2/keys/encryption")
    Call<JsonElement> getEncryptionKey();
}
