package com.quatelin.payment.util;

import static com.quatelin.payment.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.quatelin.payment.MainApplication;
import com.quatelin.payment.data.local.PreferencesHelper;
import com.quatelin.payment.models.ProductList;
import com.quatelin.payment.models.Rule;
import com.quatelin.paymodels.GsonProvider;
import com.quatelin.paymodels.models.Coupon;
import com.quatelin.paymodels.models.Customer;
import com.quatelin.paymodels.models.Driver;
import com.quatelin.paymodels.models.Reason;
import com.quatelin.paymodels.models.SmartCard;
import com.quatelin.paymodels.models.TripManifest;
import com.quatelin.paymodels.models.hhv.Rider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import routematch.payment.R;

/**
 * CustomerService's commands, as the other app sends them, against the agency REST stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest extends AgencyJobsBase {
    /**
     * Two trips of one day, 1001 and 1002, as the other app sends them in MUW Data.
     */
    private static final String TRIPS = "[{\"tripId\":\"1001\",\"date\":\"20240115\"},{\"tripId\":\"1002\",\"date\":\"20240115\"}]";

    @Test
    public void loginStoresTheDriverFetchesTheAgencyDataAndSendsKeptManifests() throws Exception {
        // Synced before any driver logged in: kept for the login to send.
        start("manifest sync", "KEY_TARGET_ACTION", "x", "MUW Data", TRIPS);
        // With no driver logged in, the two manifests stay stored.
        waitFor(() -> mDb.count(TripManifest.class) == 2);

        start("login", "Login Data", LOGIN_DATA);
        Bundle reply = reply();
        // -1 is Activity.RESULT_OK.
        assertEquals(-1, reply.getInt("code"));
        assertEquals("SUCCESS", reply.getString("StatusCode"));

        PreferencesHelper prefs = MainApplication.getDataManager().getPreferencesHelper();
        SettingUtil settings = SettingUtil.getInstance(mApp);
        // The login sends the kept manifests, leaving none and two customers stored, and fetches
        // the coupons, the reasons, the agency time zone and the no-pay negative limit.
        waitFor(() -> mDb.count(Customer.class) == 2 && mDb.count(TripManifest.class) == 0
                && mDb.count(Coupon.class) == 2 && mDb.count(Reason.class) == 2
                && "America/Chicago".equals(prefs.getSharedPreferenceString(CustomerService.AGENCY_TIMEZONE_PREFS_KEY))
                && "10.0".equals(settings.getSetting(BusinessRulesUtil.ALLOWABLE_NOPAY_NEGATIVE, null)));
        // Driver 4711 from the login data is stored as active with its agency designator.
        Driver driver = mDb.findFirst(Driver.class);
        assertEquals(Long.valueOf(4711), driver.getId());
        assertEquals("demo_agency", driver.getAgencyDesignator());
        assertTrue(driver.getStatus());
        // The token must split on dots into three parts.
        assertEquals(3, driver.getAuthToken().split("\\.").length);
        assertEquals(Long.valueOf(4711), prefs.getSharedPreferenceLong(CustomerService.SHARED_PREF_KEY_DRIVER_ID));
        assertTrue(prefs.getSharedPreferences().contains("com.quatelin.utils.GUID"));
        // The business rules loaded at login are checked through the Rule instance and the
        // settings.
        assertEquals(-5.0, Rule.getInstance().getAllowablePayNegative().doubleValue(), 0);
        assertTrue(settings.getSettingBool(BusinessRulesUtil.SHOW_RIDER_BALANCE, false));
    }

    // Issue 13 asks for this one too.
    @Test
    public void loginWithAnEmptyAgencyDesignatorAnswersAgencyNotConfigured() throws Exception {
        // An empty designator must stop the login before any driver is stored.
        SettingUtil.getInstance(mApp).updateSetting(mApp.getString(R.string.key_agency_designator), "");
        start("login", "Login Data", LOGIN_DATA);
        Bundle reply = reply();
        // 0 is Activity.RESULT_CANCELED.
        assertEquals(0, reply.getInt("code"));
        assertEquals("AGENCY_NOT_CONFIGURED", reply.getString("StatusCode"));
        assertEquals(0, mDb.count(Driver.class));
    }

    @Test
    public void loginWithoutCredentialsOrWithAWrongPasswordFails() throws Exception {
        // Sent with no Login Data extra at all.
        start("login");
        assertEquals("MISSING_DRIVER_CREDENTIALS", reply().getString("StatusCode"));

        // The server's 401 comes back to the login as it is, not logged in again.
        start("login", "Login Data", "{\"driverId\":4711,\"driverPassword\":\"wrong\"}");
        Bundle reply = reply();
        assertEquals(0, reply.getInt("code"));
        assertEquals("FAILURE", reply.getString("StatusCode"));
        // The log line ending in the 401 response code shows that the server refused the password.
        assertTrue(ShadowLog.getLogsForTag("RmLogger").stream().anyMatch(log -> log.msg.endsWith("response.code() ==> 401")));
        // A failed login still stores the driver, with its status false.
        assertFalse(mDb.findFirst(Driver.class).getStatus());
    }

    @Test
    public void manifestSyncStoresTheCustomersAndTheirSmartCards() throws Exception {
        login();
        start("manifest sync", "KEY_TARGET_ACTION", "x", "MUW Data", TRIPS);
        waitFor(() -> mDb.count(Customer.class) == 2 && mDb.count(SmartCard.class) == 1);
        // Trip 1001's customer keeps the balance of 25.0 that the payment test caps against.
        assertEquals(25.0, mDb.findObject(Customer.class, "rideReference", "1001").getBalance().doubleValue(), 0);
        assertEquals("A0A1A2A3A4A5", mDb.findFirst(SmartCard.class).getKeyA());
        // With a driver logged in, the manifests are sent rather than kept.
        assertEquals(0, mDb.count(TripManifest.class));
    }

    @Test
    public void hhvManifestSyncStoresTheRidersAndRebroadcastsTheManifests() throws Exception {
        login();
        // KEY_HHV_ACTION as the target sends the trips down the rider path. Riders are stored, no
        // customers are, and the same trips go out again in a manifest sync broadcast.
        start("manifest sync", "KEY_TARGET_ACTION", "KEY_HHV_ACTION", "MUW Data", TRIPS);
        waitFor(() -> !shadowOf(mApp).getBroadcastIntents().isEmpty());
        Intent broadcast = shadowOf(mApp).getBroadcastIntents().get(0);
        assertEquals("manifest sync", broadcast.getAction());
        assertEquals(TRIPS, broadcast.getStringExtra("MUW Data"));
        assertEquals(2, mDb.count(Rider.class));
        assertEquals("Reyes", mDb.findObject(Rider.class, "tripId", 1001).realmGet$surname());
        assertEquals(0, mDb.count(Customer.class));
    }

    @Test
    public void manifestRouteStoresTheRoutesProducts() throws Exception {
        login();
        start("manifest route", "RMMobile.routeName", "10");
        waitFor(() -> mDb.count(ProductList.class) == 1);
        // Route 10's two fares and the two smart card fares.
        assertEquals(4, mDb.findFirst(ProductList.class).getProducts().size());
        // The route name is also saved to the preferences.
        assertEquals("10", MainApplication.getDataManager().getPreferencesHelper()
                .getSharedPreferenceString(CustomerService.SHARED_PREF_KEY_ROUTE_NAME));
    }

    @Test
    public void logoffDeletesTheDriverRidersAndManifests() throws Exception {
        login();
        start("manifest sync", "KEY_TARGET_ACTION", "KEY_HHV_ACTION", "MUW Data", TRIPS);
        waitFor(() -> mDb.count(Rider.class) == 2);
        // A manifest stored directly, not by the sync, checks that logoff clears all manifests.
        mDb.saveOrUpdateSync(new TripManifest("20240115", "1003"));

        start("logoff");
        waitFor(() -> mDb.count(Driver.class) == 0);
        assertEquals(0, mDb.count(Rider.class));
        assertEquals(0, mDb.count(TripManifest.class));
        // Coupons from the login survive the logoff.
        assertEquals(2, mDb.count(Coupon.class));
    }

    @Test
    public void a401LogsTheDriverInAgainAndRepeatsTheCallOnce() throws Exception {
        // A token the server no longer knows, e.g. after its restart.
        mDb.saveOrUpdateSync(GsonProvider.getGson().fromJson(
                "{\"driverId\":4711,\"driverPassword\":\"demo-driver-pass\",\"authToken\":\"old\",\"status\":true}", Driver.class));
        // The route call first gets a 401 for the stale token. The service logs in with the right
        // password and repeats the call, so the products still arrive and the token changes.
        start("manifest route", "RMMobile.routeName", "10");
        waitFor(() -> mDb.count(ProductList.class) == 1);
        assertEquals(4, mDb.findFirst(ProductList.class).getProducts().size());
        assertNotEquals("old", mDb.findFirst(Driver.class).getAuthToken());
    }
}
