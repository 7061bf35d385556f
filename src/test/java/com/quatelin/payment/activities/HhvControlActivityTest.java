package com.quatelin.payment.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.data.ShadowWifiP2pServiceDiscovery;
import com.quatelin.data.controller.RmData;
import com.quatelin.data.controller.WifiP2pSdController;
import com.quatelin.payment.MainApplication;
import com.quatelin.payment.data.local.DatabaseHelper;
import com.quatelin.payment.util.CustomerService;
import com.quatelin.paymodels.GsonProvider;
import com.quatelin.paymodels.models.Driver;
import com.quatelin.paymodels.models.Message;
import com.quatelin.paymodels.models.hhv.Rider;
import com.quatelin.paymodels.models.hhv.TripInfo;
import com.quatelin.qrcode.RmQrCode;
import com.quatelin.stubs.agency.AgencyServer;
import com.quatelin.stubs.keystore.AndroidKeyStoreProvider;
import com.quatelin.stubs.validator.ValidatorStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import routematch.payment.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWifiP2pServiceDiscovery.class)
public class HhvControlActivityTest {
    /**
     * Broadcast as this device's P2P address; the pairing QR code must encode it together with the
     * device name "Tablet".
     */
    private static final String TABLET_ADDRESS = "02:00:00:00:00:01";
    /**
     * Two trips that match the riders stored in setUp, with trip ids as JSON strings: 1001 costs
     * 3.5 and 1002 costs 1.
     */
    private static final String PAY_DATA = "[{\"tripId\":\"1001\",\"farePrice\":3.5},{\"tripId\":\"1002\",\"farePrice\":1}]";

    private Application app;
    private AgencyServer agency;
    private ValidatorStandIn validator;
    /**
     * Assigned only in start, so every test must call start before tearDown runs, or tearDown
     * fails on a null controller.
     */
    private ActivityController<HhvControlActivity> controller;
    private HhvControlActivity activity;

    @Before
    public void setUp() throws Exception {
        AndroidKeyStoreProvider.install();
        app = RuntimeEnvironment.getApplication();
        // Android requires the fine location permission for Wi-Fi P2P, so it is granted before the
        // screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DatabaseHelper db = MainApplication.getDataManager().getDatabaseHelper();
        db.saveOrUpdateSync(GsonProvider.getGson().fromJson(
                "{\"driverId\":4711,\"driverPassword\":\"demo-driver-pass\",\"agencyDesignator\":\"demo_agency\"}", Driver.class));
        // One stored rider per trip in PAY_DATA, each dated 20240115; the manifest sync test sends
        // that same date back.
        for (int trip : new int[] {1001, 1002}) {
            Rider rider = new Rider();
            rider.tripId = trip;
            rider.tripDate = "20240115";
            rider.tripInfo = new TripInfo();
            db.saveOrUpdateSync(rider);
        }
        agency = new AgencyServer(18080, "stubs/com/quatelin/stubs/agency/agency-data.json");
        agency.start();
        // What the Wi-Fi P2P framework has broadcast (sticky) before the screen opens.
        WifiP2pDevice tablet = new WifiP2pDevice();
        tablet.deviceName = "Tablet";
        tablet.deviceAddress = TABLET_ADDRESS;
        app.sendStickyBroadcast(new Intent(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_WIFI_STATE, WifiP2pManager.WIFI_P2P_STATE_ENABLED));
        app.sendStickyBroadcast(new Intent(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE, tablet));
        // This is the last connection state sent, so the screen opens in the not-connected,
        // waiting state.
        app.sendStickyBroadcast(p2pConnection(false));
        idle();
    }

    @After
    public void tearDown() {
        // The activity is taken down first so that its receivers are gone before the RmData
        // singleton is torn down.
        controller.pause().stop().destroy();
        // RmData is process-wide state; the idle after it runs any work the teardown posted to the
        // main looper.
        RmData.instance().teardown();
        idle();
        // Stays null in tests that never call connect.
        if (validator != null) {
            validator.stop();
        }
        agency.stop();
    }

    @Test
    public void pairsWithTheQrCodeAndStartsTheDay() throws Exception {
        start(new Intent());
        assertEquals("Waiting to connect…", text(R.id.text_content));
        BitmapDrawable qr = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.image_connection_icon)).getDrawable();
        // The expected bitmap is built from the name and address in the sticky THIS_DEVICE
        // broadcast, with an empty third argument.
        assertTrue(qr.getBitmap().sameAs(RmQrCode.generateWifiP2pQrCode("Tablet", TABLET_ADDRESS, "")));

        connect(true);
        waitFor(() -> ValidatorStandIn.DEFAULT_NAME.equals(text(R.id.text_paired_device_name)));
        assertEquals("Connected", text(R.id.text_paired_device_status));
        // The first message the validator receives after joining is a ping.
        assertEquals(Message.MESSAGE_TYPE_PING, validator.getReceived().get(0).getMessageType());
        assertEquals("Start your day", text(R.id.btn_primary_action));
        click(R.id.btn_primary_action);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forgetsTheConnection() throws Exception {
        start(new Intent());
        connect(true);
        waitFor(() -> ValidatorStandIn.DEFAULT_NAME.equals(text(R.id.text_paired_device_name)));
        // The secondary action drops the pairing: the validator's last message is a disconnect and
        // the paired device is cleared.
        click(R.id.btn_secondary_action);
        waitFor(() -> !"CONNECTED".equals(RmData.instance().getStatus()));
        assertEquals(Message.MESSAGE_TYPE_DISCONNECT, last(validator.getReceived()).getMessageType());
        assertNull(RmData.instance().getPairedDevice());
        assertEquals("Waiting to connect…", text(R.id.text_content));
    }

    @Test
    public void connectingBeforeAnyPairingLooksForTheValidator() {
        start(new Intent());
        // Sends the status update directly with CONNECTING while nothing is paired; the screen
        // then says it is looking for the HHV.
        app.sendBroadcast(new Intent("RMDATA_STATUS_UPDATE").putExtra("RMDATA_CONTENT", "CONNECTING"));
        idle();
        assertEquals("Looking for HHV…", text(R.id.text_content));
    }

    @Test
    public void returnsThePaymentsAndQueuesThem() throws Exception {
        start(payIntent());
        connect(true);
        waitFor(() -> "Done".equals(text(R.id.btn_primary_action)));
        assertEquals("2 payments completed", text(R.id.text_summary_payments));
        assertEquals("0 actions need attention", text(R.id.text_summary_actions));
        click(R.id.btn_primary_action);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String fares = shadowOf(activity).getResultIntent().getStringExtra("RMMobile.fares");
        // The returned fares use the key trip_id with a numeric value, unlike the string tripId in
        // PAY_DATA.
        assertTrue(fares, fares.contains("\"trip_id\":1002"));
        // The batch post is sent in the background, so the test polls for it; the batch holds one
        // entry for each of the two trips.
        waitFor(() -> !agency.getPosted("batch").isEmpty());
        assertEquals(2, agency.getPosted("batch").get(0).getAsJsonArray().size());
    }

    @Test
    public void cancelsWhileTheValidatorHoldsTheRiders() throws Exception {
        start(payIntent());
        // With autoPay off, the validator holds the riders and does not pay them, so the screen
        // stays at "Trips synced.".
        connect(false);
        waitFor(() -> "Trips synced.".equals(text(R.id.text_content)));
        assertEquals(2, validator.getHeldRiders().size());
        click(R.id.image_cancel_button);
        // Confirms the cancel dialog through its footer button from the dialogs module.
        ShadowDialog.getLatestDialog().findViewById(com.quatelin.dialogs.R.id.footer_btn).performClick();
        idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("PAYMENT_CANCELLED", shadowOf(activity).getResultIntent().getStringExtra("RMMobile.statusCode"));
        // Held riders are released in the background, so the test polls for that before it checks
        // that the last message is a cancel.
        waitFor(() -> validator.getHeldRiders().isEmpty());
        assertEquals(Message.MESSAGE_TYPE_CANCELLED, last(validator.getReceived()).getMessageType());
    }

    @Test
    public void validatorDisconnects() throws Exception {
        start(new Intent());
        connect(true);
        waitFor(() -> ValidatorStandIn.DEFAULT_NAME.equals(text(R.id.text_paired_device_name)));
        // The validator ends the session itself, and the screen falls back to waiting for a
        // connection.
        validator.sendDisconnect();
        waitFor(() -> !"CONNECTED".equals(RmData.instance().getStatus()));
        assertEquals("Waiting to connect…", text(R.id.text_content));
    }

    @Test
    public void validatorCancels() throws Exception {
        start(payIntent());
        connect(false);
        waitFor(() -> "Trips synced.".equals(text(R.id.text_content)));
        // A cancel sent by the validator finishes the activity with RESULT_CANCELED.
        validator.sendCancel();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void manifestSyncUpdatesTheRidersSent() throws Exception {
        start(payIntent());
        connect(false);
        waitFor(() -> "Trips synced.".equals(text(R.id.text_content)));
        // Runs CustomerService directly with a manifest sync command aimed at the HHV action, for
        // trip 1001 on the date stored in setUp; startCommand is called with flags 0 and start id
        // 1.
        Robolectric.buildService(CustomerService.class, new Intent()
                .putExtra("command", "manifest sync").putExtra("KEY_TARGET_ACTION", "KEY_HHV_ACTION")
                .putExtra("MUW Data", "[{\"tripId\":\"1001\",\"date\":\"20240115\"}]")).create().startCommand(0, 1);
        // The condition requires that two riders are still held and that the rider at index 1 now
        // carries the surname from the agency data.
        waitFor(() -> validator.getHeldRiders().size() == 2 && "Reyes".equals(validator.getHeldRiders().get(1).surname));
        assertEquals(Integer.valueOf(1001), validator.getHeldRiders().get(1).tripId);
        assertEquals(Long.valueOf(3), validator.getHeldRiders().get(1).fareCost);
    }

    @Test
    public void resendsAfterASendFailed() throws Exception {
        start(payIntent());
        connect(false);
        waitFor(() -> "Trips synced.".equals(text(R.id.text_content)));
        // Reaches RmData's static mController and its mDataManager by reflection, so the field
        // names here must match those classes.
        Object link = ReflectionHelpers.getStaticField(RmData.class, "mController");
        Object dataManager = ReflectionHelpers.getField(link, "mDataManager");
        // Stopping the validator closes the peer; the test waits until the data manager's own
        // socket is closed, so the next send fails.
        validator.stop();
        waitFor(() -> ((Socket) ReflectionHelpers.getField(dataManager, "mSocket")).isClosed());
        // This broadcast makes the app send to the closed socket, and the screen switches to the
        // error state with "Try again".
        app.sendBroadcast(new Intent("manifest sync").putExtra("MUW Data", "[{\"tripId\":\"1001\"}]"));
        waitFor(() -> "Try again".equals(text(R.id.btn_primary_action)));
        assertEquals("Oops!", text(R.id.text_title));

        // A new validator starts on the same address and port; once mDataManager is a different
        // object, the link has reconnected.
        validator = new ValidatorStandIn("127.0.0.1", 4545);
        validator.setAutoPay(false);
        validator.start();
        waitFor(() -> ReflectionHelpers.getField(link, "mDataManager") != dataManager);
        // "Try again" resends the trips, and the new validator holds both riders.
        click(R.id.btn_primary_action);
        waitFor(() -> "Trips synced.".equals(text(R.id.text_content)));
        assertEquals(2, validator.getHeldRiders().size());
    }

    @Test
    public void noShowEndsAfterTheValidatorsAck() throws Exception {
        // A no-show command for ride reference 1003; the activity finishes with RESULT_OK only
        // after the validator has received the no-show.
        start(new Intent().putExtra("command", "com.quatelin.payment.action.noshow").putExtra("RMMobile.rideReferenceID", 1003));
        connect(true);
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Message.MESSAGE_TYPE_NO_SHOW, last(validator.getReceived()).getMessageType());
    }

    private static Intent payIntent() {
        // The version and Pay Data extras that the calling app passes in.
        return new Intent().putExtra("version", "1.5.2").putExtra("Pay Data", PAY_DATA);
    }

    private void start(Intent intent) {
        // setup creates, starts and resumes the activity; idle then runs whatever those steps
        // posted.
        controller = Robolectric.buildActivity(HhvControlActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    /** The framework forms the group with this tablet as owner; the validator joins it. */
    private void connect(boolean autoPay) throws Exception {
        // Reads the channel that WifiP2pSdController holds in a static field, so the shadow
        // manager answers connection queries on that same channel. The group has this tablet as
        // owner at loopback, and the validator starts only after the broadcast has been handled.
        WifiP2pManager.Channel channel = ReflectionHelpers.getStaticField(WifiP2pSdController.class, "mChannel");
        WifiP2pInfo info = new WifiP2pInfo();
        info.groupFormed = true;
        info.isGroupOwner = true;
        info.groupOwnerAddress = InetAddress.getByName("127.0.0.1");
        shadowOf((WifiP2pManager) app.getSystemService(Context.WIFI_P2P_SERVICE)).setConnectionInfo(channel, info);
        app.sendBroadcast(p2pConnection(true));
        idle();
        validator = new ValidatorStandIn("127.0.0.1", 4545);
        validator.setAutoPay(autoPay);
        validator.start();
    }

    private static Intent p2pConnection(boolean connected) {
        // The NetworkInfo has type TYPE_WIFI_P2P, subtype 0 and is marked available, with the same
        // connected or disconnected value in both its detailed and its coarse state.
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        return new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION).putExtra(WifiP2pManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI_P2P, 0, true, state));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static Message last(List<Message> messages) {
        // Throws on an empty list, so the validator must have received at least one message.
        return messages.get(messages.size() - 1);
    }

    private static void idle() {
        // Runs only the tasks that are due now; it does not move the looper clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and its clock, for the snackbars) until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 50 ms of real time so the socket threads can run, then moves the
        // looper clock forward 100 ms so snackbars can time out. After 200 rounds, about 10 s of
        // real time and 20 s of looper time, the final assert fails if the condition still does
        // not hold.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }
}
