package com.quatelin.payment.activities;

import static com.quatelin.payment.TestHost.waitFor;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quatelin.payment.TestHost;
import com.quatelin.payment.MainApplication;
import com.quatelin.payment.activities.payment.CashPaymentActivity;
import com.quatelin.payment.activities.payment.CouponPaymentActivity;
import com.quatelin.payment.activities.payment.NoPayActivity;
import com.quatelin.payment.activities.payment.RMPayActivity;
import com.quatelin.payment.data.local.DatabaseHelper;
import com.quatelin.payment.util.SettingUtil;
import com.quatelin.payment.util.SmartCardReader;
import com.quatelin.paymodels.GsonProvider;
import com.quatelin.paymodels.models.Coupon;
import com.quatelin.paymodels.models.Customer;
import com.quatelin.paymodels.models.Driver;
import com.quatelin.paymodels.models.Reason;
import com.quatelin.paymodels.models.Transaction;
import com.quatelin.stubs.agency.AgencyServer;

import java.io.FileReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import routematch.payment.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * HomeActivity started as the other app starts it, against the agency server stand-in, with the
 * data file's driver, trips, coupons and reasons stored as a login and a manifest sync store them.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Read both by the server and by setUp, so stored rows match what the server serves.
     */
    private static final String DATA = "stubs/com/quatelin/stubs/agency/agency-data.json";
    private AgencyServer mServer;
    private Application mApp;
    private DatabaseHelper mDb;

    @Before
    public void setUp() throws Exception {
        TestHost.freshProcess();
        mServer = new AgencyServer(18080, DATA);
        mServer.start();
        mApp = RuntimeEnvironment.getApplication();
        // The system would hand bindService the app's own reader service.
        Intent reader = new Intent(mApp, SmartCardReader.class);
        // Without a registered binder, binding to SmartCardReader would return nothing here.
        shadowOf(mApp).setComponentNameAndServiceForBindService(reader.getComponent(),
                Robolectric.buildService(SmartCardReader.class, reader).create().get().onBind(reader));
        mDb = MainApplication.getDataManager().getDatabaseHelper();
        // Clears every table before the data file's rows are saved again, so each test starts from
        // the same records.
        mDb.deleteAllData();
        JsonObject data = new JsonParser().parse(new FileReader(DATA)).getAsJsonObject();
        Gson gson = GsonProvider.getGson();
        mDb.saveOrUpdateSync(gson.fromJson(data.get("driver"), Driver.class));
        for (JsonElement e : data.getAsJsonArray("customers")) {
            mDb.saveOrUpdateSync(gson.fromJson(e, Customer.class));
        }
        for (JsonElement e : data.getAsJsonArray("coupons")) {
            mDb.saveOrUpdateSync(gson.fromJson(e, Coupon.class));
        }
        for (JsonElement e : data.getAsJsonArray("reasons")) {
            mDb.saveOrUpdateSync(gson.fromJson(e, Reason.class));
        }
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void cashOverpaymentShowsChangeAndCreditsItOnce() throws Exception {
        // A preset that matches nothing, on a screen left unpaid, stays with that screen.
        startHome("1002", "2.00", "nomatch");
        // Trip 1001 with a 2.00 fare, opened after the unpaid 1002 screen above.
        ActivityController<HomeActivity> home = startHome("1001", "2.00", null);
        CashPaymentActivity cash = pick(home.get(), "Cash", CashPaymentActivity.class);
        EditText input = (EditText) cash.findViewById(R.id.input_cash_payment_amount);
        // The field reformats itself, so clearing it shows $0.00 and not an empty string.
        input.setText("");
        assertEquals("$0.00", input.getText().toString());
        // Paying 5.00 against the 2.00 fare leaves 3.00 of change, shown across the whole and
        // decimal views.
        input.setText("$5.00");
        assertEquals("$3.00", text(cash, R.id.change_total) + text(cash, R.id.change_total_decimal));
        cash.findViewById(R.id.next).performClick();
        back(home, cash);

        Intent result = finish(home);
        assertEquals("SUCCESS", result.getStringExtra("RMMobile.statusCode"));
        // The paid value is 200 for the 2.00 fare.
        assertArrayEquals(new String[]{"200"}, result.getStringArrayExtra("RMMobile.paidValue"));
        assertEquals("1001", new JsonParser().parse(result.getStringExtra("RMMobile.fares"))
                .getAsJsonArray().get(0).getAsJsonObject().get("tripId").getAsString());
        // The result lists the two coupons stored from the data file.
        assertEquals(2, new JsonParser().parse(result.getStringExtra("RMMobile.coupons")).getAsJsonArray().size());
        // The preset from the other, unpaid screen does not appear in this result.
        assertFalse(result.getStringExtra("RMMobile.fares").contains("nomatch"));
        JsonObject fare = posted("fare");
        assertEquals("1001", fare.get("rideReference").getAsString());
        assertEquals(4711, fare.get("driver_id").getAsLong());
        // Sorted so the order does not matter: 2.0 is debited as cash and the 3.0 overpayment is
        // credited.
        assertEquals("[cash 2.0 debit, cash_overpayment 3.0 credit]", payments(fare.getAsJsonArray("payments")));
        // The credit is applied once: 25.00 + 3.00 = 28.00.
        assertEquals(new BigDecimal("28.00"), stored("1001").getBalance());
    }

    @Test
    public void couponPaysWithStoredCoupons() {
        ActivityController<HomeActivity> home = startHome("1002", "2.00", null);
        CouponPaymentActivity coupon = pick(home.get(), "Coupon", CouponPaymentActivity.class);
        ListView list = (ListView) coupon.findViewById(R.id.coupon_selection_listView);
        // Row 0 is a paper ticket; two adds make $3.00, so each one is worth 1.50.
        View paperTicket = list.getAdapter().getView(0, null, list);
        paperTicket.findViewById(R.id.add_btn).performClick();
        paperTicket.findViewById(R.id.add_btn).performClick();
        assertEquals("$3.00", text(coupon, R.id.coupon_total) + text(coupon, R.id.coupon_total_decimal));
        // The row bound again, as after scrolling, counts on from 2.
        list.getAdapter().getView(0, paperTicket, list).findViewById(R.id.add_btn).performClick();
        // After the row is bound again, the third add counts on from 2, giving 3 × 1.50 = 4.50.
        assertEquals("$4.50", text(coupon, R.id.coupon_total) + text(coupon, R.id.coupon_total_decimal));
        coupon.findViewById(R.id.next).performClick();
        back(home, coupon);

        // The coupons cover the 2.00 fare, so nothing is left to pay and Finish becomes active.
        assertEquals("$0.00", text(home.get(), R.id.fare_price) + text(home.get(), R.id.fare_price_decimal));
        assertFinishActive(home.get());
    }

    @Test
    public void noPayTakesStoredReasonsOrTheBundledOnes() {
        ActivityController<HomeActivity> home = startHome("1002", "2.00", null);
        NoPayActivity noPay = pick(home.get(), "No Pay", NoPayActivity.class);
        Spinner reasons = (Spinner) noPay.findViewById(R.id.reason_spinner);
        // Index 0 is a placeholder; the names after it are the stored reasons.
        assertEquals("[Select a reason, Fare waived by dispatch, Rider cannot pay]", reasonNames(reasons));
        // Selects the first stored reason; idle delivers the spinner's selection callback.
        reasons.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        noPay.findViewById(R.id.next).performClick();
        back(home, noPay);

        assertFinishActive(home.get());
        // No Pay charges the fare to the balance: 0.00 − 2.00 = −2.00.
        assertEquals(new BigDecimal("-2.00"), stored("1002").getBalance());
        // With the Reason table empty, the spinner falls back to the bundled list of four reasons.
        mDb.truncateTable(Reason.class);
        NoPayActivity bundled = pick(startHome("1003", "2.00", null).get(), "No Pay", NoPayActivity.class);
        assertEquals("[Select a reason, Rider refused to pay, Rider has no funds, Fare waived by driver, Other]",
                reasonNames((Spinner) bundled.findViewById(R.id.reason_spinner)));
    }

    @Test
    public void rmPayChargesTheRidersAccount() {
        ActivityController<HomeActivity> home = startHome("1001", "2.00", null);
        RMPayActivity rmPay = pick(home.get(), "RMPay", RMPayActivity.class);
        rmPay.findViewById(R.id.next).performClick();
        back(home, rmPay);

        // RMPay takes the fare from the balance: 25.00 − 2.00 = 23.00, both shown and stored.
        assertEquals("$23.00", text(home.get(), R.id.balance) + text(home.get(), R.id.balance_decimal));
        assertEquals(new BigDecimal("23.00"), stored("1001").getBalance());
        assertFinishActive(home.get());
        // A second RMPay on the same screen is refused with a toast.
        assertNull(pick(home.get(), "RMPay", RMPayActivity.class));
        assertEquals(home.get().getString(R.string.rmpay_already_used), toast());
    }

    @Test
    public void presetPaytypeIsAppliedOnStart() throws Exception {
        HomeActivity coupon = startHome("1001", "2.00", "x;paper").get();
        // The preset leaves 0.50 of the 2.00 fare, which is one 1.50 paper ticket.
        assertEquals("$0.50", text(coupon, R.id.fare_price) + text(coupon, R.id.fare_price_decimal));

        // This preset names a reason, so no-pay is applied at start and the fare is posted as
        // nopay with reason id 2.
        ActivityController<HomeActivity> reason = startHome("1002", "2.00", "Cannot Pay");
        assertFinishActive(reason.get());
        finish(reason);
        JsonObject nopay = posted("fare").getAsJsonArray("payments").get(0).getAsJsonObject();
        assertEquals("nopay", nopay.get("type").getAsString());
        assertEquals(2, nopay.get("reason_id").getAsLong());

        // A preset coupon worth more than the fare pays as a coupon: no cash and no change.
        finish(startHome("1001", "2.00", "voucher"));
        // The second finish posts a second fare, and that post is sent in the background.
        waitFor(() -> mServer.getPosted("fare").size() == 2);
        JsonArray voucher = mServer.getPosted("fare").get(1).getAsJsonObject().getAsJsonArray("payments");
        assertEquals("[coupon 2.5 debit]", payments(voucher));
        assertEquals(2, voucher.get(0).getAsJsonObject().get("coupon_id").getAsLong());
        assertEquals(1, voucher.get(0).getAsJsonObject().get("coupon_count").getAsInt());
        // The coupon is worth 2.50 against the 2.00 fare; the balance stays at 25.00 with no
        // credit for the extra 0.50.
        assertEquals(new BigDecimal("25.00"), stored("1001").getBalance());
    }

    @Test
    public void summaryCancelStaysAndFinishOfflineStoresTheTransaction() {
        ActivityController<HomeActivity> home = startHome("1002", "2.00", null);
        CouponPaymentActivity coupon = pick(home.get(), "Coupon", CouponPaymentActivity.class);
        ListView list = (ListView) coupon.findViewById(R.id.coupon_selection_listView);
        // Row 1 is added once, for 2.50 against the 2.00 fare; the summary shows $2.00 and no
        // change.
        list.getAdapter().getView(1, null, list).findViewById(R.id.add_btn).performClick();
        coupon.findViewById(R.id.next).performClick();
        back(home, coupon);
        home.get().findViewById(R.id.active_finish_btn).performClick();
        Intent summaryIntent = shadowOf(mApp).getNextStartedActivity();
        SummaryActivity summary = Robolectric.buildActivity(SummaryActivity.class, summaryIntent).setup().get();
        assertEquals("$2.00", text(summary, R.id.fare_price) + text(summary, R.id.fare_price_decimal));
        assertEquals("$0.00", text(summary, R.id.change_total) + text(summary, R.id.change_total_decimal));
        summary.findViewById(R.id.cancel).performClick();
        // Robolectric does not deliver the summary's cancel result by itself; once it is fed back,
        // HomeActivity stays open.
        shadowOf(home.get()).receiveResult(summaryIntent, shadowOf(summary).getResultCode(), shadowOf(summary).getResultIntent());
        assertFalse(home.get().isFinishing());

        // With no active network, Finish still succeeds: the transaction is stored locally with a
        // 2.5 total, no fare is posted and the balance stays at 0.00.
        shadowOf((ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("SUCCESS", finish(home).getStringExtra("RMMobile.statusCode"));
        List<Transaction> kept = mDb.findAll(Transaction.class);
        assertEquals(1, kept.size());
        assertEquals(2.5, kept.get(0).getTotal(), 0);
        assertTrue(mServer.getPosted("fare").isEmpty());
        assertEquals(BigDecimal.ZERO.setScale(2), stored("1002").getBalance());
    }

    @Test
    public void cancelAsksThenReturnsCanceled() {
        HomeActivity home = startHome("1001", "2.00", null).get();
        home.findViewById(R.id.cancel_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.msg_cancellation_confirmation), text(confirm.findViewById(R.id.confirm_msg)));
        // Confirming the dialog finishes the screen with RESULT_CANCELED.
        confirm.findViewById(R.id.btn_confirm).performClick();
        assertTrue(home.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(home).getResultCode());
    }

    @Test
    public void paidOrNotFoundTripWarnsAndFails() {
        // Trip 1002 is marked paid and trip 1003 gets a not-found message, and each one warns and
        // fails when opened.
        Customer paid = stored("1002");
        paid.setPaid(true);
        mDb.saveOrUpdateSync(paid);
        Customer notFound = stored("1003");
        notFound.setMessage("Trip not found");
        mDb.saveOrUpdateSync(notFound);

        assertWarning(startHome("1002", "2.00", null).get(), R.string.warning_payment_has_been_collected, "FAILURE");
        // These failures carry their status under the key StatusCode, not RMMobile.statusCode.
        assertWarning(startHome("1003", "2.00", null).get(), R.string.warning_trip_not_found, "CUSTOMER_PROFILE_NOT_FOUND");
    }

    @Test
    public void paymentTypesAreRefusedByHomeRules() {
        // Each case opens a new screen and expects the click to start nothing and to show the
        // named toast.
        assertRefused("1001", "2.00", "No Pay", R.string.no_pay_warning_msg);
        assertRefused("1002", "2.00", "RMPay", R.string.payment_insufficient_fund_status);
        // With these allowances, trip 1003 allows No Pay at 8.50 but not at 9.00, and allows RMPay
        // at 3.50 but not at 3.60 or at 0.00.
        SettingUtil.getInstance(mApp).updateSetting("ruleAllowNopayNegative", "10.0");
        SettingUtil.getInstance(mApp).updateSetting("ruleAllowPayNegative", "5.0");
        assertRefused("1003", "9.00", "No Pay", R.string.no_pay_warning_msg);
        assertRefused("1003", "3.60", "RMPay", R.string.payment_insufficient_fund_status);
        assertRefused("1003", "0.00", "RMPay", R.string.fare_must_be_greater_than_zero);
        assertTrue(pick(startHome("1003", "8.50", null).get(), "No Pay", NoPayActivity.class) != null);
        assertTrue(pick(startHome("1003", "3.50", null).get(), "RMPay", RMPayActivity.class) != null);
    }

    @Test
    public void rmPayChargesOnlyTheBalanceWithoutNegativeAllowance() {
        // The rider is changed only in memory and handed to RMPayActivity directly as JSON, so the
        // database is not touched.
        Customer rider = stored("1001");
        rider.setBalance(new BigDecimal("1.50"));
        rider.setFarePrice(new BigDecimal("2.00"));
        RMPayActivity rmPay = Robolectric.buildActivity(RMPayActivity.class, new Intent(mApp, RMPayActivity.class)
                .putExtra("Customer", GsonProvider.getGson().toJson(rider))).setup().get();
        rmPay.findViewById(R.id.next).performClick();

        Customer charged = GsonProvider.getGson().fromJson(shadowOf(mApp).getNextStartedActivity()
                .getStringExtra("UpdatedCustomer"), Customer.class);
        // With no negative allowance set, only the 1.50 balance is charged against the 2.00 fare,
        // and the balance ends at 0.00.
        assertEquals(1.5, charged.getPayments().get("rmpay").getAmount(), 0);
        assertEquals(BigDecimal.ZERO.setScale(2), charged.getBalance());
    }

    private ActivityController<HomeActivity> startHome(String tripId, String fare, String preset) {
        // The trip id goes in as a JSON string and the fare as a raw JSON number, so the fare
        // argument must be valid JSON.
        Intent intent = new Intent(mApp, HomeActivity.class).putExtra("version", "1.5.2")
                .putExtra("Pay Data", "[{\"tripId\":\"" + tripId + "\",\"farePrice\":" + fare + "}]");
        if (preset != null) {
            intent.putExtra("Preset Paytype", preset);
        }
        return Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    /**
     * Clicks a payment type and starts the screen it opens; null when HomeActivity refused it.
     */
    private <T extends Activity> T pick(HomeActivity home, String type, Class<T> screen) {
        // Cleared first, so the check below sees only what this click started.
        shadowOf(mApp).clearNextStartedActivities();
        ListView list = (ListView) home.findViewById(R.id.payment_types_listView);
        // The list position is the type's index in payment_types_menu, or −1 if the name is not in
        // it.
        shadowOf(list).performItemClick(Arrays.asList(home.getResources().getStringArray(R.array.payment_types_menu)).indexOf(type));
        Intent next = shadowOf(mApp).getNextStartedActivity();
        // A null here means HomeActivity refused the type, which assertRefused relies on.
        return next == null ? null : Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * The screen's CLEAR_TOP|SINGLE_TOP start reaches the HomeActivity below it as a new intent.
     */
    private void back(ActivityController<HomeActivity> home, Activity screen) {
        // The screen's return intent must target HomeActivity; newIntent hands it to the existing
        // instance.
        Intent update = shadowOf(mApp).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), update.getComponent().getClassName());
        home.newIntent(update);
    }

    /**
     * Finish, then Next on the summary; returns HomeActivity's result to the other app.
     */
    private Intent finish(ActivityController<HomeActivity> home) {
        HomeActivity activity = home.get();
        activity.findViewById(R.id.active_finish_btn).performClick();
        Intent summaryIntent = shadowOf(mApp).getNextStartedActivity();
        SummaryActivity summary = Robolectric.buildActivity(SummaryActivity.class, summaryIntent).setup().get();
        summary.findViewById(R.id.next).performClick();
        // The summary's result is fed back by hand because separately built activities do not pass
        // results to each other.
        shadowOf(activity).receiveResult(summaryIntent, shadowOf(summary).getResultCode(), shadowOf(summary).getResultIntent());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    private void assertFinishActive(HomeActivity home) {
        ViewFlipper finish = (ViewFlipper) home.findViewById(R.id.finish_btn_layout);
        // The finish flipper shows the active button only when the fare is settled.
        assertEquals(R.id.active_finish_btn, finish.getCurrentView().getId());
    }

    private void assertRefused(String tripId, String fare, String type, int warning) {
        HomeActivity home = startHome(tripId, fare, null).get();
        // Activity.class is enough here because only a null result is expected.
        assertNull(pick(home, type, Activity.class));
        assertEquals(home.getString(warning), toast());
    }

    private void assertWarning(HomeActivity home, int warning, String statusCode) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(warning), text(dialog.findViewById(R.id.alert_msg)));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(home).getResultCode());
        assertEquals(statusCode, shadowOf(home).getResultIntent().getStringExtra("StatusCode"));
        dialog.findViewById(R.id.alert_ok).performClick();
        assertTrue(home.isFinishing());
    }

    private JsonObject posted(String kind) throws InterruptedException {
        // The fare post is sent in the background, so the test polls and then returns the first
        // post.
        waitFor(() -> !mServer.getPosted(kind).isEmpty());
        return mServer.getPosted(kind).get(0).getAsJsonObject();
    }

    private static String payments(JsonArray payments) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : payments) {
            JsonObject p = e.getAsJsonObject();
            // The amount is read as a double, so 2.00 prints as 2.0; sorting makes the result
            // independent of payment order.
            list.add(p.get("type").getAsString() + " " + p.get("amount").getAsDouble() + " "
                    + p.get("transaction_direction").getAsString());
        }
        Collections.sort(list);
        return list.toString();
    }

    private static String reasonNames(Spinner spinner) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Builds the same bracketed, comma-separated form as List.toString, using each
            // Reason's text.
            sb.append(i == 0 ? "" : ", ").append(((Reason) spinner.getAdapter().getItem(i)).getReason());
        }
        return "[" + sb + "]";
    }

    private Customer stored(String tripId) {
        // Finds the stored customer whose rideReference matches the trip id.
        return mDb.findObject(Customer.class, "rideReference", tripId);
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String toast() {
        // Reads the toast's message view through the support library's text id.
        return text(ShadowToast.getLatestToast().getView().findViewById(android.support.v4.R.id.text));
    }
}
