package com.quatelin.payment.activities.payment;

import static com.quatelin.payment.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.widget.ListView;
import android.widget.TextView;

import com.quatelin.payment.TestHost;
import com.quatelin.data.ShadowWifiP2pServiceDiscovery;
import com.quatelin.payment.MainApplication;
import com.quatelin.payment.activities.HomeActivity;
import com.quatelin.payment.data.local.DatabaseHelper;
import com.quatelin.payment.util.CustomerService;
import com.quatelin.payment.util.SettingUtil;
import com.quatelin.payment.util.SmartCardReader;
import com.quatelin.paymodels.GsonProvider;
import com.quatelin.paymodels.models.Customer;
import com.quatelin.paymodels.models.Payment;
import com.quatelin.paymodels.models.SmartCard;
import com.quatelin.stubs.agency.AgencyServer;
import com.quatelin.stubs.cardreader.CardReaderStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import routematch.payment.R;

/**
 * Both shadows replace platform classes for every test here, and ShadowHotspotOn reports the
 * hotspot as on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowWifiP2pServiceDiscovery.class, SmartCardPaymentTest.ShadowHotspotOn.class})
public class SmartCardPaymentTest {
    /** Trip 1001's card in the agency stand-in's data. */
    private static final String[] CARD = {"SC-0001", "A0A1A2A3A4A5", "B0B1B2B3B4B5",
            "000102030405060708090A0B0C0D0E0F", "2B7E151628AED2A6ABF7158809CF4F3C", "FF078069"};
    // The customer JSON that openPaymentScreen passes to the payment screen, for the same user 501
    // and trip 1001.
    private static final String CUSTOMER = "{\"tripId\":\"1001\",\"user_id\":501,\"balance\":2500,"
            + "\"farePrice\":30.0,\"totalExtraPrice\":0,\"extrasList\":[],\"payments\":{}}";

    /** The tablet's hotspot is on. */
    @Implements(WifiManager.class)
    public static class ShadowHotspotOn extends ShadowWifiManager {
        @Implementation
        protected boolean isWifiApEnabled() {
            // Always true, whatever the shadowed manager's state.
            return true;
        }
    }

    private Application mApp;
    private CardReaderStandIn mReader;
    private ServiceController<SmartCardReader> mReaderService;
    private AgencyServer mAgency;

    @Before
    public void setUp() throws Exception {
        TestHost.freshProcess();
        mApp = RuntimeEnvironment.getApplication();
        mReader = new CardReaderStandIn(0);
        mReader.start();
        // Must be stored before the reader connects, since the connection uses the saved port.
        setting(R.string.key_card_reader_port, String.valueOf(mReader.getPort()));
        // The system hands bindService the app's own service.
        mReaderService = Robolectric.buildService(SmartCardReader.class).create();
        shadowOf(mApp).setComponentNameAndServiceForBindService(
                new ComponentName(mApp, SmartCardReader.class), mReaderService.get().onBind(null));
    }

    @After
    public void tearDown() {
        mReaderService.destroy();
        mReader.stop();
        if (mAgency != null) {
            mAgency.stop();
        }
        SettingUtil.getInstance(mApp).resetSetting();
        // Empties the database so records stored here do not reach the next test.
        db().deleteAllData();
    }

    @Test
    public void smartCardPaysFromHomeCappedAtTheBalance() throws Exception {
        // Only this test needs the agency data, so tearDown stops the server only when it was set.
        mAgency = new AgencyServer(18080, "stubs/com/quatelin/stubs/agency/agency-data.json");
        mAgency.start();
        AtomicBoolean loggedIn = new AtomicBoolean();
        startCustomerService(new Intent().putExtra("command", "login")
                .putExtra("Login Data", "{\"driverId\":4711,\"driverPassword\":\"demo-driver-pass\"}")
                .putExtra("receiver", new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        // -1 is the value of Activity.RESULT_OK, so the flag is set only on a
                        // successful login.
                        loggedIn.set(resultCode == -1);
                    }
                }));
        waitFor(loggedIn::get);
        // Syncing trip 1001 after login stores its customer and smart card, and the wait ends once
        // the card of user 501 is there.
        startCustomerService(new Intent().putExtra("command", "manifest sync").putExtra("KEY_TARGET_ACTION", "x")
                .putExtra("MUW Data", "[{\"tripId\":\"1001\",\"date\":\"20240115\"}]"));
        waitFor(() -> db().findObject(SmartCard.class, "userId", 501L) != null);
        // The card the reader will find matches the stored one field for field.
        mReader.placeCard(CARD[0], CARD[1], CARD[2], CARD[3], CARD[4], CARD[5]);

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(mApp, HomeActivity.class).putExtra("version", "1.5.2")
                        .putExtra("Pay Data", "[{\"tripId\":\"1001\",\"farePrice\":30.0}]")).setup();
        ListView types = (ListView) home.get().findViewById(R.id.payment_types_listView);
        // Found by name rather than by a fixed index, so reordering the menu array does not break
        // the click.
        int smartCard = Arrays.asList(mApp.getResources().getStringArray(R.array.payment_types_menu)).indexOf("SmartCard");
        types.performItemClick(null, smartCard, smartCard);
        SmartCardPaymentActivity pay = Robolectric.buildActivity(SmartCardPaymentActivity.class,
                waitForStarted(SmartCardPaymentActivity.class)).setup().get();
        waitFor(() -> pay.findViewById(R.id.next).isShown());
        assertEquals("CARD_FOUND", mReader.getDisplay());
        pay.findViewById(R.id.next).performClick();
        Intent back = waitForStarted(HomeActivity.class);
        // Delivers the returned intent to the running HomeActivity through onNewIntent, rather
        // than building a second one.
        home.newIntent(back);

        // A fare of 30.0 against a synced balance of 25.0 caps the payment at 25.0, so the balance
        // shown and stored drops to zero.
        Payment payment = customer(back).getPayments().get("smart_card");
        assertEquals(25.0, payment.getAmount(), 0);
        assertEquals("SC-0001", payment.getSmartCardId());
        assertEquals("$0", ((TextView) home.get().findViewById(R.id.balance)).getText().toString());
        assertEquals(0, db().findObject(Customer.class, "userId", 501L).getBalance().signum());
        // After the payment the reader goes back to its idle READY display.
        waitFor(() -> "READY".equals(mReader.getDisplay()));
    }

    @Test
    public void invalidAndMissingCardsShowTheRetryScreen() throws Exception {
        // Every field is as stored except keyA, so verification fails and the screen offers a
        // retry.
        mReader.placeCard(CARD[0], "FFFFFFFFFFFF", CARD[2], CARD[3], CARD[4], CARD[5]);
        // A 500 ms timeout keeps the no-card case below short.
        SmartCardPaymentActivity pay = openPaymentScreen("500");
        waitFor(() -> pay.findViewById(R.id.retry_btn).isShown());
        assertTrue(pay.findViewById(R.id.smart_card_unverified_layout).isShown());
        assertEquals("FAILED_RETRY", mReader.getDisplay());

        mReader.removeCard();
        pay.findViewById(R.id.retry_btn).performClick();
        // The waiting layout shows right after the click, before the reader answers.
        assertTrue(pay.findViewById(R.id.smart_card_waiting_layout).isShown());
        // No card: the reader answers NOT_FOUND after the timeout.
        waitFor(() -> pay.findViewById(R.id.retry_btn).isShown());
        assertTrue(pay.findViewById(R.id.smart_card_unverified_layout).isShown());
    }

    @Test
    public void cancelWhilePollingGoesHomeWithoutPayment() throws Exception {
        // A 30000 ms timeout keeps the reader polling until the cancel click arrives.
        SmartCardPaymentActivity pay = openPaymentScreen("30000");
        waitFor(mReader::isPolling);
        pay.findViewById(R.id.cancel).performClick();

        // The customer handed back to HomeActivity carries no payment.
        assertTrue(customer(waitForStarted(HomeActivity.class)).getPayments().isEmpty());
        // Cancelling must stop the reader's polling and return it to READY.
        waitFor(() -> !mReader.isPolling() && "READY".equals(mReader.getDisplay()));
    }

    /** What HomeActivity does before it opens the screen: the stored card, the reader connected. */
    private SmartCardPaymentActivity openPaymentScreen(String timeoutMs) throws Exception {
        setting(R.string.key_card_reader_timeout, timeoutMs);
        db().saveOrUpdateSync(GsonProvider.getGson().fromJson("{\"id\":\"SC-0001\",\"user_id\":501,\"keyA\":\"" + CARD[1]
                + "\",\"keyB\":\"" + CARD[2] + "\",\"iv\":\"" + CARD[3] + "\",\"secret\":\"" + CARD[4]
                + "\",\"accessCode\":\"" + CARD[5] + "\"}", SmartCard.class));
        AtomicBoolean connected = new AtomicBoolean();
        // The screen needs a connected reader, and this callback runs when the connection
        // completes.
        mReaderService.get().connectCardReader().subscribe(() -> connected.set(true));
        waitFor(connected::get);
        return Robolectric.buildActivity(SmartCardPaymentActivity.class,
                new Intent(mApp, SmartCardPaymentActivity.class).putExtra("Customer", CUSTOMER)).setup().get();
    }

    private void startCustomerService(Intent intent) {
        intent.setClass(mApp, CustomerService.class).putExtra("version", "1.5.2");
        // startCommand with flags 0 and start id 1 runs the command the way one system start
        // would.
        Robolectric.buildService(CustomerService.class, intent).create().startCommand(0, 1);
    }

    private void setting(int key, String value) {
        SettingUtil.getInstance(mApp).updateSetting(mApp.getString(key), value);
    }

    private static DatabaseHelper db() {
        return MainApplication.getDataManager().getDatabaseHelper();
    }

    // Reads the customer that the payment screen hands back as JSON under UpdatedCustomer.
    private static Customer customer(Intent intent) {
        return GsonProvider.getGson().fromJson(intent.getStringExtra("UpdatedCustomer"), Customer.class);
    }

    // getNextStartedActivity removes each intent it returns, so intents for other activities met
    // while waiting are dropped. The one-element array lets the lambda keep the match.
    private Intent waitForStarted(Class<?> activity) throws Exception {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(mApp).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(activity.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }

}
