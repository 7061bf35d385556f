/*
 * Runs the tablet's side of a Wi-Fi peer-to-peer link with an HHV device: it pairs with the
 * device, sends it rider trips, and returns the payment results to the activity that launched it.
 * onCreate reads the launch intent and picks the starting step in mPendingAction: payment, setup
 * or no-show. onResume registers RmDataReceiver and replays the current RmData status. From then
 * on, connection broadcasts and peer messages go through onRmDataStatusChange, handleMessage and
 * handleMessageData. These advance mPendingAction and pick a screen through mUiCommands, while
 * MessageUtil's pending message ties each outgoing send to its acknowledgement or failure.
 */
package com.quatelin.payment.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.quatelin.data.controller.RmData;
import com.quatelin.data.model.ConnectionInfo;
import com.quatelin.debugger.RmDebugger;
import com.quatelin.dialogs.dialog.RmDialogController;
import com.quatelin.logger.RmLogger;
import com.quatelin.payment.MainApplication;
import com.quatelin.payment.data.DataManager;
import com.quatelin.payment.jobs.BatchTransactionsJob;
import com.quatelin.payment.jobs.JobFactory;
import com.quatelin.payment.util.MessageUtil;
import com.quatelin.payment.util.PayModelsUtil;
import com.quatelin.payment.util.SettingUtil;
import com.quatelin.payment.util.ToastFactory;
import com.quatelin.paymodels.GsonProvider;
import com.quatelin.paymodels.models.Customer;
import com.quatelin.paymodels.models.ErrorMessage;
import com.quatelin.paymodels.models.Message;
import com.quatelin.paymodels.models.PingMsg;
import com.quatelin.paymodels.models.TripManifest;
import com.quatelin.paymodels.models.hhv.HhvLog;
import com.quatelin.paymodels.models.hhv.HhvPaymentResult;
import com.quatelin.paymodels.models.hhv.Rider;
import com.quatelin.qrcode.RmQrCode;
import com.quatelin.utils.RmColorUtils;
import com.quatelin.utils.security.PermissionsUtils;
import com.quatelin.utils.time.RmDateTimeUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;

import org.joda.time.DateTime;

import routematch.payment.R;

/**
 * All flow state lives in mPendingAction, which always holds one of the string constants below. A
 * transition usually sets mPendingAction first and then runs the matching mUiCommands entry,
 * because updateScreen reads mPendingAction to decide whether the cancel controls are shown.
 */
public class HhvControlActivity extends BaseNoNavBarActivity {

    /**
     * These keys serve both as mPendingAction values and as mUiCommands keys. CONNECTED's value is
     * also used as a case label for the RmData status string in onRmDataStatusChange.
     */
    private static final String NO_SHOW = "NO_SHOW";
    private static final String AVAILABLE = "AVAILABLE";
    private static final String PAIRED = "PAIRED";
    private static final String CONNECTED = "CONNECTED";
    private static final String SETUP_REQUESTED = "SETUP_REQUESTED";
    private static final String PAYMENT_REQUESTED = "PAYMENT_REQUESTED";
    private static final String PAYMENT_SENT_TO_HHV = "PAYMENT_SENT_TO_HHV";
    private static final String PAYMENTS_RETURNED = "PAYMENTS_RETURNED";
    private static final String SEND_FAILED = "SEND_FAILED";

    /**
     * The views below are injected by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.progress_scanning)
    ProgressBar mScanningBar;
    @BindView(R.id.image_connection_icon)
    ImageView mImageConnectionIcon;
    @BindView(R.id.image_connection_status_icon)
    ImageView mImageConnectionStatus;
    @BindView(R.id.text_paired_device_name)
    TextView mPairedDeviceNameTV;
    @BindView(R.id.text_paired_device_status)
    TextView mPairedDeviceStatusTV;
    @BindView(R.id.text_title)
    TextView mTabletName;
    @BindView(R.id.text_content)
    TextView mConnectionUpdate;
    @BindView(R.id.text_footer)
    TextView mConnectionInstructions;
    @BindView(R.id.btn_primary_action)
    Button mActionButton;
    @BindView(R.id.text_summary_payments)
    TextView mTvSummaryPayments;
    @BindView(R.id.text_summary_actions)
    TextView mTvSummaryActions;
    @BindView(R.id.btn_secondary_action)
    TextView mForgetConnectionTV;
    @BindView(R.id.image_cancel_button)
    ImageView mCancelBtn;
    @BindView(R.id.text_cancel_payments)
    TextView mCancelText;
    @BindView(R.id.relative_troubleshooting)
    RelativeLayout mTroubleshootingLayout;
    @BindView(R.id.layout_swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Filled by activityComponent().inject in onCreate, which runs before the Pay Data loop that
     * queries the database through it.
     */
    @Inject
    DataManager mDataManager;

    /**
     * Generated in showAvailableUi and shown by updateScreen whenever it gets a null image id. If
     * a later QR build fails because there is no connection info, the previous bitmap stays in
     * use.
     */
    private Bitmap mQrBitmap;
    /**
     * A new receiver is created and registered on each onResume and unregistered in onPause, so
     * broadcasts are handled only while the activity is in the foreground.
     */
    private RmDataReceiver mReceiver;
    /**
     * Current step of the flow. onCreate sets it to PAYMENT_REQUESTED, SETUP_REQUESTED or NO_SHOW.
     * Acknowledgements, send failures and received results later move it to PAYMENT_SENT_TO_HHV,
     * SEND_FAILED or PAYMENTS_RETURNED.
     */
    private String mPendingAction;
    /**
     * Identity of the connected peer, taken from its ping or from the first entry of the RmData
     * peer list. Screens use its name and fall back to the generic HHV label while it is null, and
     * forgetting the connection sets it back to null.
     */
    private ConnectionInfo mConnectedPeer;
    /**
     * onCreate registers all nine state constants, so get(mPendingAction).run() finds a command
     * for every value this class assigns to mPendingAction.
     */
    private Map<String, Runnable> mUiCommands = new HashMap<>();

    /**
     * Parsed from the peer's payment-result array message. showPaymentsReturnedUi counts it, and
     * the Done button serialises it back to the caller.
     */
    private ArrayList<HhvPaymentResult> mHhvPaymentResults;
    /**
     * Stored Rider rows matched to the Pay Data customers. It stays null when the activity was not
     * launched with Pay Data, and both updateTrips and showConnectedUi check for that.
     */
    private ArrayList<Rider> mRiders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout inflates with it, and bind comes
        // after setContentView so the bound views exist.
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_hhv_connect);
        // Keeps the screen on while the tablet waits for the peer to connect and answer.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activityComponent().inject(this);
        ButterKnife.bind(this);

        // Each command is a method reference on this activity, so running a command only redraws
        // the screen. showAvailableUi and showPairedUi also start a scan, and showNoShowUi also
        // sends a message.
        mUiCommands.put(AVAILABLE, this::showAvailableUi);
        mUiCommands.put(PAIRED, this::showPairedUi);
        mUiCommands.put(CONNECTED, this::showConnectedUi);
        mUiCommands.put(SETUP_REQUESTED, this::showSetupUi);
        mUiCommands.put(PAYMENT_REQUESTED, this::showSyncScreen);
        mUiCommands.put(PAYMENT_SENT_TO_HHV, this::showPaymentRequestedUi);
        mUiCommands.put(PAYMENTS_RETURNED, this::showPaymentsReturnedUi);
        mUiCommands.put(SEND_FAILED, this::showSendFailedUi);
        mUiCommands.put(NO_SHOW, this::showNoShowUi);

        // In case the rider data adhering to a different version of the models was sent here
        Intent i = PayModelsUtil.checkVersioning(getIntent(), this);
        // A non-null intent means the incoming rider data does not match the model version. The
        // caller gets RESULT_CANCELED with that intent before any state is built, and return stops
        // the rest of onCreate.
        if (i != null) {
            setResult(RESULT_CANCELED, i);
            finish();
            return;
        }

        // Clear any pending message
        MessageUtil.setPendingMessage(null);

        if (getIntent().hasExtra("Pay Data")) {
            String riderData = getIntent().getStringExtra("Pay Data");
            // The TypeToken keeps the generic element type, so Gson builds Customer objects rather
            // than maps.
            ArrayList<Customer> customerDataList = GsonProvider.getGson().fromJson(riderData,
                    new TypeToken<ArrayList<Customer>>() {}.getType());
            mRiders = new ArrayList<>();
            for (Customer customerData : customerDataList) {
                // Looks up the stored Rider whose trip id field (named by the const_tripId
                // resource) equals the ride reference parsed as an int. A non-numeric reference
                // makes Integer.valueOf throw NumberFormatException, and a customer with no stored
                // row is skipped.
                Rider storedRider = mDataManager.getDatabaseHelper().findObject(Rider.class,
                        getResources().getString(R.string.const_tripId),
                        Integer.valueOf(customerData.getRideReference()));
                if (storedRider != null) {
                    // intValue() drops any fractional part of the fare before the value is widened
                    // to long.
                    storedRider.realmSet$fareCost((long) customerData.getFarePrice().intValue());
                    // The stored start and end times are rewritten through getTimeFromTimezone,
                    // which moves them into the agency timezone when one is configured.
                    storedRider.realmGet$tripInfo().realmSet$startDateTime(
                            getTimeFromTimezone(storedRider.realmGet$tripInfo().realmGet$startDateTime()));
                    storedRider.realmGet$tripInfo().realmSet$endDateTime(
                            getTimeFromTimezone(storedRider.realmGet$tripInfo().realmGet$endDateTime()));
                    storedRider.realmSet$isAttendantRequired(customerData.isAttendantRequired());
                    // The customer's comments replace the stored ones only when they are non-null,
                    // so a null leaves the stored comments in place.
                    storedRider.realmGet$tripInfo().realmSet$comments(customerData.getComments() != null ?customerData.getComments() : storedRider.realmGet$tripInfo().realmGet$comments());
                    mRiders.add(storedRider);
                }
            }
            // Payment is requested only if at least one customer matched a stored rider. For
            // example, three customers with no stored rows give an empty list and the flow falls
            // back to SETUP_REQUESTED.
            if (mRiders.size() > 0) {
                mPendingAction = PAYMENT_REQUESTED;
            } else {
                mPendingAction = SETUP_REQUESTED;
            }
        } else if (getIntent().hasExtra("command") && getIntent().getStringExtra("command").equals("com.quatelin.payment.action.noshow")) {
            mPendingAction = NO_SHOW;
        } else {
            mPendingAction = SETUP_REQUESTED;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checks for missing location permissions.
        PermissionsUtils.checkAndRequestLocationPermissions(this);

        // Makes sure RmData is always initialised
        try {
            // instance() throws IllegalStateException when RmData has not been set up yet. The
            // catch re-initialises it through MainApplication, so the RmData calls below can rely
            // on an instance.
            RmData.instance();
        } catch (IllegalStateException ex) {
            RmDebugger.e(ex, "HHVControlActivity::onCreate ==> RmData IllegalStateException. ");
            MainApplication.initRmData();
        }

        // Pull-to-refresh only pings the peer with this device's current name and address. The
        // spinner is cleared at once because nothing waits for a reply here.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            ConnectionInfo connectionInfo = RmData.instance().getConnectionInfo();
            if (connectionInfo != null) {
                MessageUtil.sendPing(new PingMsg(
                        connectionInfo.getDeviceName(),
                        connectionInfo.getDeviceAddress()
                ));
            }
            mSwipeRefreshLayout.setRefreshing(false);
        });

        WifiManager wifiManager =  (WifiManager)this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing or disabled Wi-Fi manager only shows a dismissible warning dialog, and the
        // rest of onResume still runs.
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            RmDebugger.i("HhvActivity::onResume ==> Wifi not enabled.");
            RmDialogController.getInstance().build(this,"RMDIALOG_ERROR")
                    .setHeaderImage(getDrawable(R.drawable.ic_network))
                    .setHeaderText(getString(R.string.dialog_no_connection_header))
                    .setBodyText(getString(R.string.dialog_no_connection))
                    .setCancelable(true)
                    .showDialog();
        }

        // Register callback listener
        mReceiver = new RmDataReceiver();
        // The receiver is registered before the status is read, so a status broadcast sent after
        // this point reaches onRmDataStatusChange.
        mReceiver.register();

        // A null status is treated as NOT_INITIALISED, which leads onRmDataStatusChange to
        // initialise RmData.
        String status = "NOT_INITIALISED";
        if (RmData.instance().getStatus() != null) {
            status = RmData.instance().getStatus();
        }
        RmDebugger.i("HhvControlActivity::onResume ==> RmData Status: " + status);

        // Ensures that RmData does NOT connect automatically to any previously paired
        // devices during initialisation.
        RmData.instance().setAutoConnect(false);

        // Handle Current RmData Status
        onRmDataStatusChange(status);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregister callback listener
        mReceiver.unregister();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Scanning stops when the activity is no longer visible. showAvailableUi and showPairedUi
        // start it again.
        RmData.instance().stopScan();
    }

    /**
     * When the AGENCY_TIMEZONE_PREFS_KEY preference is non-empty, the UTC string is parsed,
     * converted into that timezone and formatted back to a UTC-style string. With an empty
     * preference the input comes back unchanged.
     */
    public String getTimeFromTimezone(String scheduledDateTimeString) {
        String timezone = mDataManager.getPreferencesHelper().getSharedPreferenceString("AGENCY_TIMEZONE_PREFS_KEY");
        if (!timezone.isEmpty()) {
            return RmDateTimeUtils.formatUtc(RmDateTimeUtils.convertDateTimeWithTimeZone(RmDateTimeUtils.getDateFromUtcStr(scheduledDateTimeString), timezone));
        }
        else {
            return scheduledDateTimeString;
        }
    }

    /**
     * Applies a manifest sync to the held riders. Each rider whose trip id is in tripIds is
     * dropped, and a fresh copy of its stored row is appended with the held fare, attendant flag
     * and comments copied onto it. For example, with riders for trips 10 and 11 and tripIds [11],
     * the list becomes 10 followed by a refreshed 11.
     */
    private void updateTrips(ArrayList<Integer> tripIds) {
        ArrayList<Rider> deletedRiders;
        ArrayList<Rider> updatedRiders;
        if (mRiders != null) {
            deletedRiders = new ArrayList<>();
            updatedRiders = new ArrayList<>();
            for(Rider rider: mRiders) {
                // contains compares the rider's trip id boxed as an Integer against the Integer
                // ids parsed from the manifest.
                if(tripIds.contains(rider.realmGet$tripId())) {
                    Rider storedRider = mDataManager.getDatabaseHelper().findObject(Rider.class, getResources().getString(R.string.const_tripId), rider.realmGet$tripId());
                    // A rider is removed even when its stored row is gone, so a deleted trip
                    // leaves the list without a replacement.
                    deletedRiders.add(rider);
                    if (storedRider != null) {
                        storedRider.realmSet$fareCost(rider.realmGet$fareCost());
                        // The times are read from the freshly loaded stored row and run through
                        // getTimeFromTimezone again, as onCreate does.
                        storedRider.realmGet$tripInfo().realmSet$startDateTime(getTimeFromTimezone(storedRider.realmGet$tripInfo().realmGet$startDateTime()));
                        storedRider.realmGet$tripInfo().realmSet$endDateTime(getTimeFromTimezone(storedRider.realmGet$tripInfo().realmGet$endDateTime()));
                        storedRider.realmSet$isAttendantRequired(rider.realmGet$isAttendantRequired());
                        storedRider.realmGet$tripInfo().realmSet$comments(rider.realmGet$tripInfo().realmGet$comments());
                        // Added after the loop so mRiders is not modified while iterating
                        updatedRiders.add(storedRider);
                    }
                }
            }
            if (!deletedRiders.isEmpty()) {
                mRiders.removeAll(deletedRiders);
                mRiders.addAll(updatedRiders);
                // The updated list is resent only once riders have already reached the peer.
                // Before that, the list goes out when the CONNECTED status arrives.
                if (mPendingAction.equals(PAYMENT_SENT_TO_HHV)) {
                    sendRiders();
                }
            }
        }
    }

    /**
     * Maps an RmData status string to a screen. NOT_INITIALISED and INITIALISED show the paired or
     * available screen depending on whether a device is paired, CONNECTING shows the paired
     * screen, and CONNECTED starts the exchange with the peer. Any other status is ignored.
     */
    private void onRmDataStatusChange(@NonNull String status) {
        RmDebugger.i("HhvControlActivity::onRmDataStatusChange Status ==> " + status);
        RmDebugger.i("HhvControlActivity::onRmDataStatusChange mPendingAction ==> " + mPendingAction);

        switch (status) {
            // Check for a previously paired device and proceed based on that result.
            case "NOT_INITIALISED":
                RmDebugger.i("HhvControlActivity::onRmDataStatusChange::RmData.NOT_INITIALISED ==> " +
                        "Initialising RmData now");

                // The screen is drawn before RmData.init so the user sees it while initialisation
                // runs, and init later reports its own status through a broadcast.
                if (RmData.instance().getPairedDevice() != null) {
                    RmDebugger.i("HhvControlActivity::onRmDataStatusChange::RmData.NOT_INITIALISED " +
                            "==> Calling Paired UI");
                    mUiCommands.get(PAIRED).run();
                } else {
                    RmDebugger.i("HhvControlActivity::onRmDataStatusChange::RmData.NOT_INITIALISED " +
                            "==> Calling Available UI");
                    mUiCommands.get(AVAILABLE).run();
                }

                // Initialise RmData
                RmData.init(getApplicationContext(), "WIFI_P2P_SD");
                break;

            case "INITIALISED":
                // Auto-connect is turned off again after initialisation, in case it came back on
                // during RmData's own setup.
                RmData.instance().setAutoConnect(false);
                RmDebugger.i("HhvControlActivity::onRmDataStatusChange::RmData.INITIALISED ==> " +
                        "Waiting for device to connect");
                if (RmData.instance().getPairedDevice() == null) {
                    mUiCommands.get(AVAILABLE).run();
                } else {
                    mUiCommands.get(PAIRED).run();
                }
                break;

            case "CONNECTING":
                mUiCommands.get(PAIRED).run();
                break;

            case CONNECTED:
                RmDebugger.i("HhvControlActivity::onRmDataStatusChange::RmData.CONNECTED ==> " +
                        "Update Ui and stop scan. mPendingAction is " + mPendingAction);

                ConnectionInfo connectionInfo = RmData.instance().getConnectionInfo();
                // On every connection the tablet first pings the peer with its name and address
                // and then sends the encryption key stored in preferences. Both go out before any
                // rider data.
                MessageUtil.sendPing(new PingMsg(
                        connectionInfo.getDeviceName(),
                        connectionInfo.getDeviceAddress()
                ));

                // Send Encryption Key to HHV
                MessageUtil.sendEncryptionKey(mDataManager.getPreferencesHelper().getSharedPreferenceString("ENCRYPTION_PREF_KEY"));

                // PAYMENT_REQUESTED sends the riders, and SETUP_REQUESTED shows the connected
                // screen. Any other step redraws its own screen after a reconnect, for example
                // SEND_FAILED keeps its retry button and NO_SHOW sends the no-show message again.
                if (mPendingAction.equals(PAYMENT_REQUESTED)) {
                    sendRiders();
                } else if (mPendingAction.equals(SETUP_REQUESTED)) {
                    mUiCommands.get(CONNECTED).run();
                } else {
                    mUiCommands.get(mPendingAction).run();
                }
                break;
        }
    }

    /**
     * Both the close icon and the cancel text return RESULT_CANCELED with the payment-cancelled
     * status code. Once riders have reached the peer, a confirmation dialog is shown first.
     */
    @OnClick({R.id.image_close, R.id.text_cancel_payments})
    public void closeButton() {
        Intent i = new Intent();
        i.putExtra("Failure Message", "Canceled hhv flow");
        i.putExtra("RMMobile.statusCode", getString(R.string.status_code_payment_cancelled));
        RmDebugger.i("Canceled hhv flow");
        if (mPendingAction.equals(PAYMENT_SENT_TO_HHV)) {
            RmDialogController.getInstance().build(this, "RMDIALOG_ERROR")
                    .setHeaderImage(getDrawable(R.drawable.ic_cancel_lrg))
                    .setHeaderText(getString(R.string.dialog_cancel_payment))
                    .setHeaderTextColor(getResources().getColor(R.color.color_white))
                    .setCancelable(false)
                    .setBodyText(getString(R.string.dialog_cancel_explanation))
                    .setTextColor(getResources().getColor(R.color.color_white))
                    .setBtnText(getString(R.string.dialog_cancel_accept))
                    .setFooterLinkText(getString(R.string.dialog_cancel_reject))
                    .setDialogHeight(getResources().getFraction(
                            R.fraction.const_dialog_height_as_percentage_full, 1, 1))
                    .changeDialogBackground(getDrawable(R.drawable.ic_blue_gradient))
                    .setClickEvent((rmDialog) -> {
                        // The dialog's main button confirms: it tells the peer the payment was
                        // cancelled, then returns the cancel result. The footer link only closes
                        // the dialog and leaves the flow running.
                        rmDialog.setOnClickListenerFooterBtn((view) -> {
                            rmDialog.dismiss();
                            MessageUtil.sendCancelled();
                            setResult(RESULT_CANCELED, i);
                            finish();
                        });
                        rmDialog.setOnClickListenerFooterLink((view) -> {
                            rmDialog.dismiss();
                        });
                    })
                    .showDialog();
        } else {
            setResult(RESULT_CANCELED, i);
            finish();
        }
    }

    /**
     * What the primary button does depends on mPendingAction. PAYMENTS_RETURNED returns the
     * results, SETUP_REQUESTED closes without setting a result, and SEND_FAILED resends. In other
     * steps a click does nothing, and updateScreen hides the button whenever its text is null.
     */
    @OnClick(R.id.btn_primary_action)
    public void primaryActionOnClick() {
        RmDebugger.i("HhvControlActivity::primaryActionOnClick ==> mPendingAction: " + mPendingAction);
        switch (mPendingAction) {
            case PAYMENTS_RETURNED: {
                Intent resultIntent = new Intent();
                // The results go back to the caller as a JSON array under RMMobile.fares, with the
                // success status code and RESULT_OK.
                resultIntent.putExtra("RMMobile.fares", GsonProvider.getGson().toJson(mHhvPaymentResults));
                resultIntent.putExtra("RMMobile.statusCode", getString(R.string.status_code_success));
                setResult(RESULT_OK, resultIntent);
                finish();
                return;
            }
            case SETUP_REQUESTED:
                // No result is set, so the caller receives Android's default RESULT_CANCELED.
                finish();
                break;

            case SEND_FAILED:
                RmDebugger.i("Resending: " + MessageUtil.getPendingMessage());
                // Resends the message that is still pending and moves to the sent screen right
                // away, without waiting for an acknowledgement. A new failure broadcast switches
                // back to SEND_FAILED.
                MessageUtil.resendMessage();
                mPendingAction = PAYMENT_SENT_TO_HHV;
                mUiCommands.get(PAYMENT_SENT_TO_HHV).run();
                break;
        }
    }

    @OnClick(R.id.btn_secondary_action)
    public void secondaryActionOnClick() {
        RmDebugger.i("HhvControlActivity::secondaryActionOnClick ==> Forgetting Connection");

        // Clear pending message
        MessageUtil.sendDisconnect();
        MessageUtil.setPendingMessage(null);

        // Clear connected peer
        mConnectedPeer = null;

        // Remove paired device
        RmData.instance().unpair();

        // Update ui
        mUiCommands.get(AVAILABLE).run();
    }

    /**
     * The screen shown when no device is paired. It starts a scan and builds a QR code from this
     * device's name, address and passphrase for the peer to scan.
     */
    private void showAvailableUi() {

        // Initiate service scan
        RmData.instance().scan();

        // Generate QR Code
        ConnectionInfo connectionInfo = RmData.instance().getConnectionInfo();

        if (connectionInfo != null) {
            mQrBitmap = RmQrCode.generateWifiP2pQrCode(
                    connectionInfo.getDeviceName(),
                    connectionInfo.getDeviceAddress(),
                    connectionInfo.getDevicePassphrase()
            );
        } else {
            RmDebugger.w("Failed to create QR code. ConnectionInfo is null.");
        }

        // The null image id makes updateScreen show mQrBitmap. Swipe-to-refresh is disabled
        // because there is no peer to ping.
        updateConnectionIndicator(false);
        updateScreen(null,
                SettingUtil.getInstance(this).getSetting(getString(R.string.key_tablet_name), getString(R.string.tablet_name_default)),
                getString(R.string.msg_waiting_to_connect),
                getString(R.string.msg_scan_qr_code),
                null,
                null,
                View.VISIBLE);
        mSwipeRefreshLayout.setEnabled(false);
    }

    /**
     * Shown while a paired device is known but not yet connected. It scans and names the paired
     * device in the status text, falling back to the generic HHV label.
     */
    private void showPairedUi() {
        // Initiate service scan
        RmData.instance().scan();

        updateConnectionIndicator(false);
        updateScreen(R.drawable.ic_sync_lrg,
                getString(R.string.msg_connecting),
                getString(R.string.msg_scanning_for_device, RmData.instance().getPairedDevice() != null
                        ? RmData.instance().getPairedDevice().getDeviceName() : getString(R.string.msg_hhv)),
                null,
                null,
                getString(R.string.btn_forget_this_connection),
                View.VISIBLE);
        // Refresh is enabled here so the user can ping the paired device while waiting.
        mSwipeRefreshLayout.setEnabled(true);
    }

    private void showConnectedUi() {
        updateConnectionIndicator(true);
        // The "start your day" button appears only when there are no riders to send. With riders,
        // the payment flow continues without a button press.
        final String actionText = (mRiders != null && !mRiders.isEmpty())
                ? null : getString(R.string.btn_start_your_day);

        String deviceName = getString(R.string.msg_hhv);
        if (mConnectedPeer != null) {
            deviceName = mConnectedPeer.getDeviceName();
        }
        updateScreen(R.drawable.ic_tick_lrg,
                getString(R.string.msg_success),
                getString(R.string.msg_now_connected, deviceName),
                null,
                actionText,
                getString(R.string.btn_forget_this_connection),
                View.GONE);
        mSwipeRefreshLayout.setEnabled(false);
    }

    /**
     * Same layout as the connected screen, but it always offers "start your day". Pressing it with
     * SETUP_REQUESTED closes the activity.
     */
    private void showSetupUi() {
        final String actionText = getString(R.string.btn_start_your_day);

        String deviceName = getString(R.string.msg_hhv);
        if (mConnectedPeer != null) {
            deviceName = mConnectedPeer.getDeviceName();
        }
        updateScreen(R.drawable.ic_tick_lrg,
                getString(R.string.msg_success),
                getString(R.string.msg_now_connected, deviceName),
                null,
                actionText,
                getString(R.string.btn_forget_this_connection),
                View.GONE);
        mSwipeRefreshLayout.setEnabled(false);
    }

    /**
     * Sets mPendingAction itself, so the Done button returns the results and updateScreen hides
     * the cancel controls. For example, three results with two PAYMENT_COMPLETE statuses show two
     * payments and one action.
     */
    private void showPaymentsReturnedUi() {
        mPendingAction = PAYMENTS_RETURNED;
        updateScreen(R.drawable.ic_tick_lrg,
                getString(R.string.msg_payments_received),
                null,
                getString(R.string.msg_payments_received_instructions),
                getString(R.string.btn_done),
                null, View.GONE);
        int paymentCount = 0;
        int actionCount = 0;

        for (HhvPaymentResult item : mHhvPaymentResults) {
            if (item.realmGet$paymentStatus().equals("PAYMENT_COMPLETE")) {
                paymentCount++;
            } else {
                actionCount++;
            }
        }

        // These two calls must come after updateScreen, because updateScreen hides both summary
        // views every time it runs.
        updateView(mTvSummaryPayments, getString(R.string.msg_payments_received_summary, paymentCount));
        updateView(mTvSummaryActions, getString(R.string.msg_actions_received_summary, actionCount));
        mSwipeRefreshLayout.setEnabled(false);
    }

    /**
     * Shown after the peer acknowledges the rider message. The user now finishes the payment on
     * the HHV.
     */
    private void showPaymentRequestedUi() {
        updateScreen(R.drawable.ic_tick_lrg,
                getString(R.string.msg_success),
                getString(R.string.msg_trips_synced),
                getString(R.string.msg_continue_to_hhv),
                null,
                null,
                View.GONE);
        mSwipeRefreshLayout.setEnabled(false);
    }

    /**
     * Shown by sendRiders while the rider list is on its way to the peer.
     */
    private void showSyncScreen() {
        String deviceName = getString(R.string.msg_hhv);
        if (mConnectedPeer != null) {
            deviceName = mConnectedPeer.getDeviceName();
        }
        updateScreen(R.drawable.illustration_syncing_trip,
                getString(R.string.msg_syncing_to, deviceName),
                null,
                null,
                null,
                getString(R.string.btn_forget_this_connection),
                View.GONE);
        mSwipeRefreshLayout.setEnabled(false);
    }

    /**
     * Offers "try again". primaryActionOnClick handles that press in the SEND_FAILED step by
     * resending the pending message.
     */
    private void showSendFailedUi() {
        updateScreen(R.drawable.ic_cancel_lrg,
                getString(R.string.msg_oops),
                getString(R.string.msg_message_send_failed),
                null,
                getString(R.string.msg_try_again),
                getString(R.string.btn_forget_this_connection),
                View.GONE);
        mSwipeRefreshLayout.setEnabled(false);
    }

    private void showNoShowUi() {
        String deviceName = getString(R.string.msg_hhv);
        if (mConnectedPeer != null) {
            deviceName = mConnectedPeer.getDeviceName();
        }
        updateScreen(R.drawable.illustration_syncing_trip,
                getString(R.string.msg_noshow_received, deviceName),
                getString(R.string.msg_noshow_sync_content),
                null,
                null,
                getString(R.string.btn_forget_this_connection),
                View.GONE);
        // Reply with noshow message
        MessageUtil.sendNoShowMessage(getIntent().getIntExtra("RMMobile.rideReferenceID", -1));

        mSwipeRefreshLayout.setEnabled(false);
    }

    /**
     * Redraws the shared layout. A null image id shows the QR bitmap if one exists and otherwise
     * keeps the current icon. Each null text hides its view, and progressVisibility drives both
     * the progress bar and the troubleshooting section.
     */
    private void updateScreen(Integer imageResourceId,
                              String deviceName,
                              String connectionStatus,
                              String connectionInstruction,
                              String actionBtnText,
                              String forgetConnectionText,
                              int progressVisibility) {
        // Check if QR Code Image is available first
        if (imageResourceId == null) {
            if (mQrBitmap != null) {
                mImageConnectionIcon.setImageBitmap(mQrBitmap);
            }
        } else {
            mImageConnectionIcon.setImageResource(imageResourceId);
        }
        mImageConnectionIcon.setVisibility(View.VISIBLE);

        // Cancel button is hidden on the returned, no-show and setup screens
        if (mPendingAction.equals(PAYMENTS_RETURNED) ||
                mPendingAction.equals(NO_SHOW) ||
                mPendingAction.equals(SETUP_REQUESTED)) {
            mCancelBtn.setVisibility(View.INVISIBLE);
            mCancelText.setVisibility(View.INVISIBLE);
        } else {
            mCancelBtn.setVisibility(View.VISIBLE);
            mCancelText.setVisibility(View.VISIBLE);
        }

        // Update Textviews
        updateView(mTabletName, deviceName);
        updateView(mConnectionUpdate, connectionStatus);
        updateView(mConnectionInstructions, connectionInstruction);
        updateView(mActionButton, actionBtnText);
        updateView(mForgetConnectionTV, forgetConnectionText);

        // ProgressBar
        mScanningBar.setVisibility(progressVisibility);

        // Troubleshooting
        mTroubleshootingLayout.setVisibility(progressVisibility);

        // Hide summary
        updateView(mTvSummaryPayments, null);
        updateView(mTvSummaryActions, null);
    }

    /**
     * Draws the status row in one of three ways. Connected shows the peer name, or an empty name
     * when it is unknown, with the connected tint. Paired but not connected shows the paired
     * device name with the disconnected tint. Neither leaves both labels blank.
     */
    private void updateConnectionIndicator(boolean isConnected) {
        boolean isPaired = (RmData.instance().getPairedDevice() != null);

        if (isConnected) {
            String clientName;
            if (mConnectedPeer != null) {
                clientName = mConnectedPeer.getDeviceName();
            } else {
                clientName = "";
            }
            mPairedDeviceNameTV.setText(clientName);
            mPairedDeviceStatusTV.setText(getString(R.string.label_status_connected));
            RmColorUtils.setDrawableTint(getResources(), R.drawable.ic_connection_status, R.color.color_status_icon_connected);
            mImageConnectionStatus.setImageDrawable(getDrawable(R.drawable.ic_connection_status));
        } else {
            if (isPaired) {
                ConnectionInfo pairedDevice = RmData.instance().getPairedDevice();
                mPairedDeviceNameTV.setText(pairedDevice != null ? pairedDevice.getDeviceName() : "");
                mPairedDeviceStatusTV.setText(getString(R.string.label_status_paired));
                RmColorUtils.setDrawableTint(getResources(), R.drawable.ic_connection_status, R.color.color_status_icon_disconnected);
                mImageConnectionStatus.setImageDrawable(getDrawable(R.drawable.ic_connection_status));
            } else {
                mPairedDeviceNameTV.setText("");
                mPairedDeviceStatusTV.setText("");
                RmColorUtils.setDrawableTint(getResources(), R.drawable.ic_connection_status, R.color.color_status_icon_disconnected);
                mImageConnectionStatus.setImageDrawable(getDrawable(R.drawable.ic_connection_status));
            }
        }
    }

    private void updateView(TextView view, String text) {
        // The action button is a Button, which extends TextView, so it goes through this same
        // helper.
        updateView(view, view, text);
    }

    /**
     * A null text hides parentView with GONE, so it takes no layout space. An empty string keeps
     * the view visible with no text.
     */
    private void updateView(View parentView, TextView tv, String text) {
        if (text == null) {
            parentView.setVisibility(View.GONE);
        } else {
            parentView.setVisibility(View.VISIBLE);
            tv.setText(text);
        }
    }

    /**
     * Parses one JSON message from the peer. A null parse is only logged. A syntax error is
     * reported back to the peer with the stack trace and no token, and then nothing else happens.
     * A version other than 1.5.2 is answered with an error carrying the message's token.
     */
    private void handleMessage(String response) {

        Message msg = null;

        try {
            msg = GsonProvider.getGson().fromJson(response, Message.class);
            if (msg == null) {
                RmLogger.getInstance(this).info("Received an empty message from HHV");
                return;
            }
        } catch (JsonSyntaxException e) {
            // msg stays null after this error, so the dispatch block below is skipped.
            MessageUtil.sendP2PErrorMessage(new ErrorMessage(
                    "Bad message format",
                    GsonProvider.getGson().toJson(e.getStackTrace()),
                    new DateTime().toString()
            ), null);
        }

        if (msg != null) {
            if (!msg.getVersionName().equals("1.5.2")) {
                String message = "Incompatible version of the models : " + msg.getVersionName() + "\nExpected version 1.5.2";
                ErrorMessage err = new ErrorMessage(message, null, new DateTime().toString());
                RmDebugger.e(message);
                MessageUtil.sendP2PErrorMessage(err, msg.getToken());
                return;
            }
            switch (msg.getMessageType()) {
                case "MESSAGE_TYPE_ERROR":
                    // Clearing the pending message means a later send failure will not switch the
                    // screen to SEND_FAILED.
                    RmDebugger.e(msg.getData());
                    MessageUtil.setPendingMessage(null);
                    break;

                case "MESSAGE_TYPE_DATA":
                    handleMessageData(msg);
                    break;

                case "MESSAGE_TYPE_PING":
                    // A ping gives the peer's identity, which becomes mConnectedPeer. The device
                    // is paired when nothing is paired yet or when the address differs. For
                    // example, if A is paired and B pings, B becomes the paired device.
                    PingMsg ping = GsonProvider.getGson().fromJson(msg.getData(), new TypeToken<PingMsg>(){}.getType());
                    ConnectionInfo peer = new ConnectionInfo();
                    peer.setDeviceName(ping.getDeviceName());
                    peer.setDeviceAddress(ping.getDeviceAddress());
                    mConnectedPeer = peer;
                    updateConnectionIndicator(true);
                    if (RmData.instance().getPairedDevice() != null) {
                        if (!RmData.instance().getPairedDevice().getDeviceAddress().equals(mConnectedPeer.getDeviceAddress())) {
                            RmData.instance().pair(mConnectedPeer);
                        }
                    } else {
                        RmData.instance().pair(mConnectedPeer);
                    }
                    break;

                case "MESSAGE_TYPE_ACKNOWLEDGEMENT":
                    RmDebugger.i("handleMessage ==> ACK RECEIVED. Token: " + msg.getToken() + ", Data: " + msg.getData());
                    // Acknowledgements are told apart by token. DISCONNECT_MESSAGE closes the
                    // link. The no-show token finishes with RESULT_OK, but only in the NO_SHOW
                    // step. A token that matches the pending message clears it and moves to the
                    // sent screen, and any other acknowledgement is ignored.
                    if (msg.getToken().equals("DISCONNECT_MESSAGE")) {
                        RmData.instance().disconnect();
                    } else if (msg.getToken().equals("MESSAGE_TYPE_NO_SHOW") && mPendingAction.equals(NO_SHOW)) {
                        setResult(RESULT_OK);
                        finish();
                    } else if (MessageUtil.getPendingMessage() != null &&
                            MessageUtil.getPendingMessage().getToken().equals(msg.getToken())) {
                        MessageUtil.setPendingMessage(null);
                        mPendingAction = PAYMENT_SENT_TO_HHV;
                        mUiCommands.get(PAYMENT_SENT_TO_HHV).run();
                    }
                    break;

                case "MESSAGE_TYPE_DISCONNECT":
                    RmDebugger.i("handleMessage ==> DISCONNECT RECEIVED");
                    // The disconnect is acknowledged right away. Unpairing, clearing the peer and
                    // returning to the available screen wait until the snackbar is dismissed.
                    MessageUtil.sendAckMessage("DISCONNECT_MESSAGE");
                    ToastFactory.createSnackbar(this,
                            mImageConnectionIcon.getRootView(),
                            getString(R.string.msg_hhv_disconnection))
                            .addCallback(new Snackbar.Callback() {
                                @Override
                                public void onDismissed(Snackbar snackbar, int event) {
                                    RmData.instance().unpair();
                                    mConnectedPeer = null;
                                    RmData.instance().disconnect();
                                    mUiCommands.get(AVAILABLE).run();
                                }
                            })
                            .show();
                    break;

                case "MESSAGE_TYPE_CANCELLED":
                    RmDebugger.i("handleMessage ==> CANCEL RECEIVED");
                    // The peer cancelled, so the pending message is cleared and the caller gets
                    // RESULT_CANCELED once the snackbar goes away.
                    ToastFactory.createSnackbar(this,
                            mImageConnectionIcon.getRootView(),
                            getString(R.string.msg_payment_cancelled))
                            .addCallback(new Snackbar.Callback() {
                                @Override
                                public void onDismissed(Snackbar snackbar, int event) {
                                    MessageUtil.setPendingMessage(null);
                                    setResult(RESULT_CANCELED);
                                    finish();
                                }
                            })
                            .show();
                    break;
            }
        }
    }

    /**
     * Handles data messages. Payment results and log arrays are each acknowledged with the
     * message's token before they are processed, and any other data type is ignored.
     */
    private void handleMessageData(Message msg) {
        switch (msg.getDataType()) {
            case "DATA_TYPE_PAYMENT_RESULT_ARRAY":
                RmDebugger.i("handleMessage ==> Payment data received. Token: " + msg.getToken());
                MessageUtil.sendAckMessage(msg.getToken());
                // mHhvPaymentResults has to be assigned before the returned screen runs, because
                // that screen counts it.
                mHhvPaymentResults = GsonProvider.getGson().fromJson(msg.getData(), new TypeToken<ArrayList<HhvPaymentResult>>(){}.getType());
                mUiCommands.get(PAYMENTS_RETURNED).run();
                ArrayList paidTransactions = new ArrayList<>();
                // Every PAYMENT_COMPLETE result that carries a transaction is marked paid and
                // collected. For example, three results with two complete transactions queue one
                // job for two transactions.
                for (HhvPaymentResult result : mHhvPaymentResults) {
                    RmDebugger.i("HhvPaymentResult " + mHhvPaymentResults.indexOf(result) + " of " + mHhvPaymentResults.size() + ". Payment Status is " + result.getPaymentStatus() + ".");
                    if (result.getPaymentStatus().equals("PAYMENT_COMPLETE")
                            && result.realmGet$hhvTransaction() != null) {
                        result.realmGet$hhvTransaction().realmSet$isPaid(true);
                        paidTransactions.add(result.realmGet$hhvTransaction());
                    }
                    RmDebugger.i("HhvPaymentResult " + mHhvPaymentResults.indexOf(result) + " of " + mHhvPaymentResults.size() + ". Paid transaction count is " + paidTransactions.size() + ".");
                }
                // A batch job is queued on the application only when at least one transaction was
                // paid.
                if (paidTransactions.size() > 0) {
                    BatchTransactionsJob batchTransactionsJob = JobFactory.batchTransactionsJob(paidTransactions);
                    MainApplication.getMainApplication().addJob(batchTransactionsJob);
                }
                break;
            case "DATA TYPE LOG_ARRAY":
                RmDebugger.i("handleMessage ==> Log messages received from HHV. Token: " + msg.getToken());
                MessageUtil.sendAckMessage(msg.getToken());
                List<HhvLog> hhvLogs = GsonProvider.getGson().fromJson(msg.getData(), new TypeToken<ArrayList<HhvLog>>(){}.getType());
                // Peer logs are copied into the local RmLogger by level. Levels other than
                // INFO_MESSAGE and ERROR_MESSAGE are dropped.
                for (HhvLog item : hhvLogs) {
                    switch (item.realmGet$logLevel()) {
                        case "INFO_MESSAGE":
                            RmLogger.getInstance(this).info(item.getMessage());
                            break;
                        case "ERROR_MESSAGE":
                            RmLogger.getInstance(this).error(item.getMessage(), item.getErrorMessage());
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the sync screen, logs each rider's identifiers, and then sends the whole rider list to
     * the peer as one array message.
     */
    private void sendRiders() {
        mUiCommands.get(PAYMENT_REQUESTED).run();
        for (Rider rider : mRiders) {
            RmDebugger.i("HhvControlActivity::sendRiders ==> Rider Sent: " + rider.realmGet$forename() + " " + rider.realmGet$surname() + ", rider.rmid " + rider.realmGet$rmid() + ", rider.customerInternalId " + rider.realmGet$customerInternalId() + ", rider.tripId " + rider.realmGet$tripId());
        }
        MessageUtil.sendP2PArrayMessage(mRiders);
    }

    /*
     * BroadcastReceiver Class Implementation
     */
    public class RmDataReceiver extends BroadcastReceiver {

        /**
         * Tracks registration so repeated register or unregister calls across resume and pause
         * cycles do nothing.
         */
        private boolean isRegistered;

        public void register() {
            if (!isRegistered) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("RMDATA_STATUS_UPDATE");
                intentFilter.addAction("RMDATA_CONNECTION_INFO_UPDATED");
                intentFilter.addAction("RMDATA_CONNECTION_CHANGED");
                intentFilter.addAction("RMDATA_CONNECTION_FAILED");
                intentFilter.addAction("RMDATA_PEERS_UPDATED");
                intentFilter.addAction("RMDATA_MESSAGE_SENDING_SUCCESS");
                intentFilter.addAction("RMDATA_MESSAGE_SENDING_FAILED");
                intentFilter.addAction("MESSAGE_RECEIVED");
                intentFilter.addAction("com.quatelin.payment.action.noshow");
                intentFilter.addAction("manifest sync");
                // mReceiver is this same instance, assigned in onResume just before register is
                // called.
                registerReceiver(mReceiver, intentFilter);

                isRegistered = true;
            }
        }

        public void unregister() {
            if (isRegistered) {
                try {
                    // An IllegalArgumentException from the system is only logged, and the flag is
                    // reset either way so the next register call goes through.
                    unregisterReceiver(mReceiver);
                } catch (IllegalArgumentException ex) {
                    RmDebugger.e(ex, "HhvControlActivity::RmDataReceiver ==> Unregister Exception");
                }
                isRegistered = false;
            }
        }

        @Override
        public void onReceive(Context context, @NonNull Intent intent) {
            // requireNonNull throws a NullPointerException for an intent without an action.
            switch (Objects.requireNonNull(intent.getAction())) {
                case "RMDATA_STATUS_UPDATE":
                    // A missing status extra is treated as NOT_INITIALISED, which sends
                    // onRmDataStatusChange down its initialise path.
                    String status = "NOT_INITIALISED";
                    if (intent.getStringExtra("RMDATA_CONTENT") != null) {
                        status = intent.getStringExtra("RMDATA_CONTENT");
                    }
                    onRmDataStatusChange(status);
                    break;

                case "RMDATA_CONNECTION_INFO_UPDATED":
                    ConnectionInfo connectionInfo = RmData.instance().getConnectionInfo();
                    RmDebugger.i("RmDataReceiver::onReceive::CONNECTION_INFO_UPDATED ==> " +
                            "Name: " + connectionInfo.getDeviceName() +
                            ", Address: " + connectionInfo.getDeviceAddress());

                    // Update UI elements when the connection info updates
                    if (RmData.instance().getPairedDevice() == null) {
                        mUiCommands.get(AVAILABLE).run();
                    } else {
                        mUiCommands.get(PAIRED).run();
                    }

                    break;

                case "RMDATA_CONNECTION_CHANGED":
                    // On connect, PAYMENT_REQUESTED or SETUP_REQUESTED with nothing pending shows
                    // the connected screen, because riders are sent from the CONNECTED status
                    // instead. Any other case redraws the current step. On disconnect the screen
                    // goes back to available or paired.
                    boolean connected = intent.getBooleanExtra("RMDATA_CONTENT", false);
                    RmDebugger.i("RmDataReceiver::onReceive::CONNECTION_CHANGED ==> " + connected);

                    if (connected) {
                        if ((mPendingAction.equals(PAYMENT_REQUESTED) || mPendingAction.equals(SETUP_REQUESTED))
                                && MessageUtil.getPendingMessage() == null) {
                            mUiCommands.get(CONNECTED).run();
                        } else {
                            mUiCommands.get(mPendingAction).run();
                        }
                    } else {
                        if (RmData.instance().getPairedDevice() == null) {
                            mUiCommands.get(AVAILABLE).run();
                        } else {
                            mUiCommands.get(PAIRED).run();
                        }
                    }
                    break;

                case "RMDATA_PEERS_UPDATED":
                    RmDebugger.i("RmData.PEERS_UPDATED Action Received");
                    List<ConnectionInfo> peers = RmData.instance().getPeers();

                    // Only the first entry of the peer list is kept as the connected peer.
                    if (peers != null && peers.size() > 0) {
                        mConnectedPeer = peers.get(0);
                        updateConnectionIndicator(true);
                    } else {
                        RmDebugger.i("RmDataReceiver::onReceive::CONNECTION_INFO_UPDATED ==> No clients connected");
                        updateConnectionIndicator(false);
                    }
                    break;

                case "RMDATA_MESSAGE_SENDING_FAILED":
                    // A failure matters only while a message is waiting for its acknowledgement.
                    // Switching to SEND_FAILED makes the primary button resend it.
                    if (MessageUtil.getPendingMessage() != null) {
                        mPendingAction = SEND_FAILED;
                        mUiCommands.get(SEND_FAILED).run();
                    }
                    break;

                case "MESSAGE_RECEIVED":
                    String message = intent.getStringExtra("RMDATA_CONTENT");
                    // Empty messages are logged and skipped. isEmpty is called directly on the
                    // RMDATA_CONTENT extra.
                    if (message.isEmpty()) {
                        RmLogger.getInstance(HhvControlActivity.this).info("Received an empty message from HHV");
                        return;
                    }
                    handleMessage(message);
                    break;

                case "com.quatelin.payment.action.noshow":
                    // The ride reference defaults to -99 when the extra is missing and is
                    // forwarded to the peer as it is.
                    int id = intent.getIntExtra("RMMobile.rideReferenceID", -99);
                    RmDebugger.i("received noshow message from rmmobile for id: " + id);
                    MessageUtil.sendNoShowMessage(id);
                    break;

                case "manifest sync":
                    RmDebugger.i("Received Command MUW from Customer Service");
                    String muwData = intent.getStringExtra("MUW Data");
                    // Trip ids arrive as strings and are parsed to ints. The whole list is parsed
                    // before updateTrips runs, so one bad id such as "12" followed by "x" leaves
                    // every trip unchanged.
                    ArrayList<TripManifest> tripManifests = GsonProvider.getGson().fromJson(muwData, new TypeToken<ArrayList<TripManifest>>(){}.getType());

                    try {
                        ArrayList<Integer> tripIds = new ArrayList<>();

                        for(TripManifest item : tripManifests) {
                            tripIds.add(Integer.parseInt(item.getTripId()));
                        }
                        updateTrips(tripIds);
                        break;
                    }
                    catch (NumberFormatException ex) {
                        RmDebugger.e(ex, "HhvControlActivity::TransferKeys.COMMAND_MUW ==> NumberFormatException");
                    }
            }
        }
    }
    @Retention(RetentionPolicy.SOURCE)
    @interface Action {

    }

    /**
     * Tapping the connection image sends the same ping that swipe-to-refresh sends, using the
     * current connection info.
     */
    @OnClick(R.id.image_connection_icon)
    public void imageClick() {
        ConnectionInfo connectionInfo = RmData.instance().getConnectionInfo();
        MessageUtil.sendPing(new PingMsg(
                connectionInfo.getDeviceName(),
                connectionInfo.getDeviceAddress()
        ));
    }
}
