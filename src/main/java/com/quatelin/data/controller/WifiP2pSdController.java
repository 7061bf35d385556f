package com.quatelin.data.controller;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.net.wifi.p2p.nsd.WifiP2pDnsSdServiceInfo;
import android.net.wifi.p2p.nsd.WifiP2pDnsSdServiceRequest;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quatelin.data.model.ConnectionInfo;
import com.quatelin.data.wifip2p.nsd.manager.WifiP2pDataManager;
import com.quatelin.data.wifip2p.nsd.receiver.RmWifiP2pConnectionInfoListener;
import com.quatelin.data.wifip2p.nsd.receiver.WifiP2pBroadcastReceiver;
import com.quatelin.data.wifip2p.nsd.socket.ClientSocketHandler;
import com.quatelin.data.wifip2p.nsd.socket.GroupOwnerSocketHandler;
import com.quatelin.data.wifip2p.nsd.socket.WifiP2pSocketHandler;
import com.quatelin.data.wifip2p.nsd.utils.RmWifiP2pUtils;
import com.quatelin.debugger.RmDebugger;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WifiP2pSdController extends RmBaseController
        implements IRmDataController, RmWifiP2pConnectionInfoListener, WifiP2pManager.DnsSdServiceResponseListener,
        WifiP2pManager.DnsSdTxtRecordListener, Handler.Callback {


    // ****************** Start of Wifi P2P Optimisation Variables ******************* //

    // These handle communication over Wifi P2P.
    WifiP2pSocketHandler mSocketHandler;
    Handler mHandler;
    private WifiP2pDataManager mDataManager;

    // These signify if manual or automatic intervention is used to connect to a discovered service.
    private Boolean mAutoConnect = true;

    private List<ConnectionInfo> mPeers;

    private ConnectionInfo mPairedDevice;

    private Runnable mRunnable;

    /**
     * Static, so the manager and channel are shared across instances. The latest init overwrites
     * them.
     */
    private static WifiP2pManager mManager;
    private static WifiP2pManager.Channel mChannel;
    private static final IntentFilter mIntentFilter = new IntentFilter();
    private Context mContext;

    // A BroadcastReceiver that notifies of important wifi p2p events.
    private static WifiP2pBroadcastReceiver mWifiP2pBroadcastReceiver = null;

    // Service instance name and registration type advertised over DNS-SD.
    private static final String SERVICE_INSTANCE = "_rmwifip2p";
    private static final String SERVICE_REG_TYPE = "_presence._tcp";

    // This variable is used to identify whether a service is available.
    private static final String TXTRECORD_PROP_AVAILABLE = "available";

    // This variable is used to handle the interval between this device starting to search for another and its rebroadcast.
    private static final long SERVICE_DISCOVERY_RESET_INTERVAL = 120000;

    private WifiP2pDnsSdServiceRequest mServiceRequest;

    /**
     * Message codes for the socket handlers, offset from 0x400 and kept distinct from each other.
     */
    private static final int MESSAGE_READ = 0x400 + 1;

    private static final int MY_HANDLE = 0x400 + 2;

    // ****************** End of Wifi P2P Optimisation Variables ******************* //

    public WifiP2pSdController(Context context){
        // Restarts service discovery by clearing requests and re-registering the service.
        mRunnable = () -> removeServiceRequests(this::registerService);
        this.mContext = context;
    }
    /**
     * onWifiP2pStateChanged
     * Method used to notify the controller on state changes on the Wifi P2P adapter.
     * @param enabled - boolean flag to signify state of the Wifi adapter.
     */
    @Override
    public void onWifiP2pStateChanged(boolean enabled) {
        // contains rather than equals, so any status holding the text SCANNING triggers a restart.
        if(getStatus().contains(RmData.SCANNING)) {
            scan();
        }
    }

    /**
     * onWifiP2pDeviceChanged
     * Method used to notify the controller that the device information have changed.
     * @param device - the WifiP2pDevice detailing the nature of the changes.
     */
    @Override
    public void onWifiP2pDeviceChanged(WifiP2pDevice device) {
        mConnectionInfo  = new ConnectionInfo(
                device.deviceName,
                device.deviceAddress,
                ""
        );
        if(mListener != null) {
            mListener.sendBroadcast(RmData.CONNECTION_INFO_UPDATED);
        }
    }

    /**
     * onWifiP2pPeersChanged
     * Method used to notify the controller that the peers list have changed.
     * @param devices - the Collection of WifiP2pDevices.
     */
    @Override
    public void onWifiP2pPeersChanged(final Collection<WifiP2pDevice> devices) {
    }

    /**
     * onWifiP2pConnectionChanged
     * Method used to notify the controller that the connection status has changed.
     * @param connected - boolean flag to signify connection status.
     */
    @Override
    public void onWifiP2pConnectionChanged(boolean connected) {
        RmDebugger.d("WifiP2pSdController::onWifiP2pConnectionChanged connected ==> " + connected + ", Controller State: " + getStatus());
        // Losing the connection returns to INITIALISED; gaining one stops scanning and cancels the
        // scheduled restarts.
        if(!connected){
            updateStatus(RmData.INITIALISED);
        } else {
            stopScan();
        }
        if(mListener != null){
            mListener.sendBroadcast(RmData.CONNECTION_CHANGED, connected);
        }
    }

    /**
     * onWifiP2pDiscoveryChange
     * Method used to notify the controller that the discovery of peers has changed.
     */
    @Override
    public void onWifiP2pDiscoveryChange() {
    }

    /**
     * onDnsSdServiceAvailable
     * Method used to capture Wifi P2P discovery events.
     * @param instanceName
     * @param registrationType
     * @param srcDevice
     */
    @Override
    public void onDnsSdServiceAvailable(String instanceName, String registrationType, WifiP2pDevice srcDevice) {
        RmDebugger.d("WifiP2pSdController::onDnsSdServiceAvailable:: ==> Controller Status: "+getStatus()+", instanceName: "+instanceName+", registrationType: "+registrationType+", srcDevice.deviceName: "+srcDevice.deviceName+", srcDevice.deviceAddress: "+srcDevice.deviceAddress);
        // Responses are ignored unless a scan is in progress. This keeps late responses from
        // starting a second connect while CONNECTING or CONNECTED.
        if(getStatus().equals(RmData.SCANNING)) {
            // Connect only to the paired device offering our service, never to this device itself.
            RmWifiP2pUtils.logWifiP2pDeviceStatus(srcDevice, "WifiP2pSdController::onDnsSdServiceAvailable");
            if(instanceName.equalsIgnoreCase(SERVICE_INSTANCE)){
                if(mAutoConnect){
                    // mConnectionInfo must already be set by onWifiP2pDeviceChanged, or this
                    // dereference fails.
                    if(!srcDevice.deviceAddress.equals(mConnectionInfo.getDeviceAddress())) {
                        // Only the device set through pair is ever connected to; any other device
                        // advertising the service is ignored.
                        if(mPairedDevice!= null && srcDevice.deviceAddress.equals(mPairedDevice.getDeviceAddress())) {
                            RmDebugger.d("WifiP2pSdController::onDnsSdServiceAvailable ==> Matching Service found on Paired Device. Connecting now.");
                            // A device still in INVITED state has an outstanding invitation. That
                            // invitation is cancelled first, and connect runs whether or not the
                            // cancel succeeds.
                            if(srcDevice.status == WifiP2pDevice.INVITED) {
                                mManager.cancelConnect(mChannel, new WifiP2pManager.ActionListener() {
                                    @Override
                                    public void onSuccess() {
                                        connect();
                                    }

                                    @Override
                                    public void onFailure(int reason) {
                                        connect();
                                    }
                                });
                            } else {
                                connect();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * onDnsSdTxtRecordAvailable
     * Method used to capture Wifi P2P TXT Record events.
     * @param fullDomainName
     * @param txtRecordMap
     * @param device
     */
    @Override
    public void onDnsSdTxtRecordAvailable(String fullDomainName, Map<String, String> txtRecordMap, WifiP2pDevice device) {

    }

    @Override
    public boolean handleMessage(Message message) {
        RmDebugger.d("WifiP2pSdController::handleMessage ==> " + message.what);

        switch (message.what) {
            case MESSAGE_READ:
                updateStatus(RmData.CONNECTED);
                // Bytes beyond arg1 in the buffer are not part of the message. The string is
                // decoded with the platform default charset.
                byte[] readBuf = (byte[]) message.obj;
                // construct a string from the valid bytes in the buffer
                String readMessage = new String(readBuf, 0, message.arg1);
                RmDebugger.d("WifiP2pSdController::handleMessage ==> MESSAGE_READ : " + readMessage);
                if(mListener != null) {
                    mListener.sendBroadcast(RmData.MESSAGE_RECEIVED, readMessage);
                }
                break;

            case MY_HANDLE:
                RmDebugger.d("WifiP2pSdController::handleMessage ==> MY_HANDLE");
                updateStatus(RmData.CONNECTED);
                // The data manager arrives from the socket thread once a socket is open. send
                // fails until it is set.
                mDataManager = (WifiP2pDataManager) message.obj;
                break;
        }
        // Every message is marked handled, including unknown codes.
        return true;
    }

    @Override
    public void onConnectionInfoAvailable(WifiP2pInfo p2pInfo) {
        if (mHandler != null) {
            // A null token does not remove the posted discovery restart; the stopScan path below
            // uses removeCallbacksAndMessages(null) for that.
            mHandler.removeCallbacks(null);
        }
        // Stop advertising and discovering once a group has formed. Nothing is re-registered, so
        // discovery only resumes on a later scan.
        removeServiceRequests(null);
        if(p2pInfo.isGroupOwner){
            RmDebugger.d("WifiP2pSdController::onConnectionInfoAvailable ==> Connected as group owner.");
            try {
                // The handler is bound to this class's handleMessage, so socket threads deliver
                // MESSAGE_READ and MY_HANDLE to it. It runs on the looper of the thread calling
                // this method.
                mSocketHandler = new GroupOwnerSocketHandler(new Handler(WifiP2pSdController.this));
                mSocketHandler.start();
            } catch (IOException e) {
                RmDebugger.e(e, "WifiP2pSdController Failed to create a server thread - "+ e.getMessage());
                // On failure, no socket handler is started and the status is left unchanged.
                return;
            }
        }else{

            RmDebugger.d("WifiP2pSdController::onConnectionInfoAvailable ==> Connected as peer to: "+p2pInfo.groupOwnerAddress);
            // Without a group owner address, no client socket can be opened; the status stays as
            // it was.
            if(p2pInfo.groupOwnerAddress != null) {
                mSocketHandler = new ClientSocketHandler(
                        new Handler(WifiP2pSdController.this),
                        p2pInfo.groupOwnerAddress);
                mSocketHandler.start();
            }
            else {
                RmDebugger.w("WifiP2pSdController::onConnectionInfoAvailable ==> Connect failed as Group Owner is null");
            }

        }
    }

    /**
     * Starts service discovery and schedules a restart after SERVICE_DISCOVERY_RESET_INTERVAL millis.
     *
     * @return void
     * @throws none
     */
    private void discoverServices() {


        mManager.discoverServices(mChannel, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                RmDebugger.d("WifiP2pSdController::discoverServices ==> Service Discovery successfully started.");
                updateStatus(RmData.SCANNING);
                // Created lazily on the thread running this callback, which is the main looper the
                // channel was initialised with in init.
                if(mHandler == null){
                    mHandler = new Handler();
                }
                // Each successful start schedules a full restart SERVICE_DISCOVERY_RESET_INTERVAL
                // (120000 ms, two minutes) later. This repeats until stopScan, teardown or a
                // connection removes the pending callbacks from mHandler.
                mHandler.postDelayed(() -> removeServiceRequests(WifiP2pSdController.this::registerService), SERVICE_DISCOVERY_RESET_INTERVAL);
            }

            @Override
            public void onFailure(int code) {
                RmWifiP2pUtils.logWifiP2pActionErrorReason(code,  "WifiP2pSdController::discoverServices ==> Service Discovery failed.");
                if(code == WifiP2pManager.BUSY && mListener != null){
                    mListener.sendBroadcast(RmData.PROTOCOL_ERROR);
                }
            }
        });
    }

    /**
     * Broadcasts only on a real change, so repeating the same status is silent. mStatus must not
     * be null.
     */
    final void updateStatus(@NonNull String status) {
        if(!this.mStatus.equals(status)) {
            this.mStatus = status;
            if (mListener != null) {
                mListener.sendBroadcast(RmData.STATUS_UPDATE, status);
            }
        }
    }

    // ****************** Start of IRmDataController Interface Classes ******************* //

    final void registerService(){
        // Create a string map containing information about your service.
        Map<String, String> record = new HashMap<String, String>();
        // A TXT record entry advertised with the service; nothing here reads peers' TXT records.
        record.put(TXTRECORD_PROP_AVAILABLE, "visible");

        // Service information.  Pass it an instance name, service type
        // _protocol._transportlayer , and the map containing
        // information other devices will want once they connect to this one.
        WifiP2pDnsSdServiceInfo serviceInfo =
                WifiP2pDnsSdServiceInfo.newInstance(SERVICE_INSTANCE, SERVICE_REG_TYPE, record);

        // Add the local service, sending the service info, network channel,
        // and listener that will be used to indicate success or failure of
        // the request.
        mManager.addLocalService(mChannel, serviceInfo, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                // A new request is added only after the local service is registered, so
                // advertising always starts before discovery.
                createServiceRequest();
            }

            @Override
            public void onFailure(int errorCode) {
                RmWifiP2pUtils.logWifiP2pActionErrorReason(errorCode, "WifiP2pSdController registerService Failed to add a service.");
                if(errorCode == WifiP2pManager.BUSY && mListener != null){
                    mListener.sendBroadcast(RmData.PROTOCOL_ERROR);
                }
            }
        });
    }

    private void createServiceRequest() {
        // Create a request containing the parameters.
        mServiceRequest = WifiP2pDnsSdServiceRequest.newInstance();
        // Add the request to the request list.
        mManager.addServiceRequest(mChannel, mServiceRequest, new WifiP2pManager.ActionListener() {

            @Override
            public void onSuccess() {
                // Discovery starts only after the request is in place, since the framework
                // searches by the registered requests.
                discoverServices();
            }

            @Override
            public void onFailure(int code) {
                RmWifiP2pUtils.logWifiP2pActionErrorReason(code, "WifiP2pSdController::createServiceRequest ==> Failed adding service discovery request.");
                if(code == WifiP2pManager.BUSY && mListener != null){
                    mListener.sendBroadcast(RmData.PROTOCOL_ERROR);
                }
            }
        });
    }

    /**
     * Configures the framework for Service Discovery.
     *
     * @param listener - listener notified of data controller events.
     * @return void
     * @throws none
     */
    @Override
    public void init(IRmDataActionListener listener) {
        // ******************** START NETWORK CODE ******************* //
        if(mStatus.equals(RmData.NOT_INITIALISED)) {
            RmDebugger.d("WifiP2pSdController::init ==> Setting device up for Wifi P2P Service Discovery communication.");
            this.mListener = listener;
            // Initialise Wifi P2P variables
            mManager = (WifiP2pManager) mContext.getSystemService(Context.WIFI_P2P_SERVICE);
            // Callbacks are delivered on the main looper, so all the ActionListener code in this
            // class runs there.
            mChannel = mManager.initialize(mContext, mContext.getMainLooper(),
                    () -> RmDebugger.d("WifiP2p Channel Disconnected"));

            if(mWifiP2pBroadcastReceiver != null) { mWifiP2pBroadcastReceiver.unregister(mContext); }
            mWifiP2pBroadcastReceiver = new WifiP2pBroadcastReceiver(
                    mManager,
                    mChannel,
                    WifiP2pSdController.this);
            mWifiP2pBroadcastReceiver.register(mContext);


            // Call to add callbacks when services are found.
            mManager.setDnsSdResponseListeners(mChannel, WifiP2pSdController.this, WifiP2pSdController.this);
            // ******************** END NETWORK CODE ******************* //
        }
    }

    /**
     * Clears all variables required in the Wifi p2p Service Discovery process and clears registered listeners.
     *
     * @return void
     * @throws none
     */
    @Override
    public void teardown() {
        // Does nothing unless initialised. disconnect is asynchronous, so the socket may still be
        // closing after the status is reset.
        if(!mStatus.equals(RmData.NOT_INITIALISED)) {
            RmDebugger.d("WifiP2pSdController::teardown ==> Teardown called.");
            disconnect();
            mWifiP2pBroadcastReceiver.unregister(mContext);
            // Clears advertising and discovery without restarting them, and drops the pending
            // discovery restart.
            removeServiceRequests(null);
            if(mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            updateStatus(RmData.NOT_INITIALISED);
            // Release the listener.
            mListener = null;
        }
    }

    /**
     * Scans for a connection within the Wifi P2P network.
     *
     * @return void
     * @throws none
     */
    @Override
    public void scan() {
        RmDebugger.d("WifiP2pSdController::scan ==> Starting scan process.");
        // Restart discovery from a clean slate: clear the service request, then the local service,
        // and only after both succeed re-register, which chains addLocalService, addServiceRequest
        // and discoverServices. If any clear step fails, the chain stops and the controller stays
        // in its current status.
        removeServiceRequests(WifiP2pSdController.this::registerService);
    }

    /**
     * Stops scanning for services.
     *
     * @return void
     * @throws none
     */
    @Override
    public void stopScan() {
        RmDebugger.d("WifiP2pSdController::stopScan ==> Stopping scan");
        removeServiceRequests(null);
        if(mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if(mStatus.equals(RmData.SCANNING)) {
            updateStatus(RmData.INITIALISED);
        }
    }


    /**
     * Attempts to connect to the Wifi Direct device at the specified address.
     *
     * @return void
     * @throws none
     */
    @Override
    public void connect() {
        // Start a connection request to an already created services.
        RmDebugger.d("WifiP2pSdController::connect Requesting connection to ==> " + mPairedDevice.getDeviceAddress());
        // Guards against duplicate connect requests. mPairedDevice must be non-null here, because
        // the log line above already dereferences it.
        if(!mStatus.equals(RmData.CONNECTING) && !mStatus.equals(RmData.CONNECTED)) {
            updateStatus(RmData.CONNECTING);
            // Stop advertising and discovery before connecting; nothing restarts them if the
            // connect later fails.
            removeServiceRequests(null);
            // Build the connection config for the paired device.
            WifiP2pConfig config = new WifiP2pConfig();
            config.deviceAddress = mPairedDevice.getDeviceAddress();
            // Push-button configuration, so no PIN is exchanged.
            config.wps.setup = WpsInfo.PBC;

            // Send connection request from peer (client) to group owner
            mManager.connect(mChannel, config, new WifiP2pManager.ActionListener() {

                // Success only means the request was accepted. The outcome arrives later through
                // onWifiP2pConnectionChanged and onConnectionInfoAvailable.
                @Override
                public void onSuccess() {
                }

                // Attempt to handle failure gracefully.
                @Override
                public void onFailure(int errorCode) {
                    RmWifiP2pUtils.logWifiP2pActionErrorReason(errorCode, "WifiP2pSdController Failed connecting to service.");
                    updateStatus(RmData.INITIALISED);
                    if(mListener != null) {
                        mListener.sendBroadcast(RmData.CONNECTION_FAILED);
                    }
                }
            });
        }
    }

    /**
     * Attempts to disconnect from the Wifi P2P service.
     *
     * @return void
     * @throws none
     */
    @Override
    public void disconnect() {
        RmDebugger.d("WifiP2pSdController::disconnect");
        // Only acts when CONNECTED; a pending CONNECTING attempt is not cancelled here.
        if(mStatus.equals(RmData.CONNECTED)) {
            mManager.requestGroupInfo(mChannel, group ->{
                // No group exists, so only the local socket is closed.
                if(group == null) {
                    if (mSocketHandler != null) {
                        mSocketHandler.closeSocket();
                        mSocketHandler = null;
                    }
                    updateStatus(RmData.INITIALISED);
                } else{
                    mManager.removeGroup(mChannel, new WifiP2pManager.ActionListener() {
                        @Override
                        public void onSuccess() {
                            if (mSocketHandler != null) {
                                mSocketHandler.closeSocket();
                                mSocketHandler = null;
                            }
                            updateStatus(RmData.INITIALISED);

                        }

                        // If the group is not removed, the socket stays open and the status stays
                        // CONNECTED.
                        @Override
                        public void onFailure(int errorCode) {

                            RmWifiP2pUtils.logWifiP2pActionErrorReason(errorCode, "WifiP2pSdController removeGroup onFailure");

                            if(errorCode == WifiP2pManager.BUSY && mListener != null){
                                mListener.sendBroadcast(RmData.PROTOCOL_ERROR);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Assigns the paired device for the given protocol mode.
     *
     * @param deviceInfo - ConnectionInfo - information stored on remote device.
     * @return void
     * @throws none
     */
    @Override
    public void pair(ConnectionInfo deviceInfo) {
        RmDebugger.d("WifiP2pSdController Pairing with " + deviceInfo.getDeviceAddress());
        // The address compared against discovered devices before an automatic connect.
        mPairedDevice = deviceInfo;
    }

    /**
     * Unassigns the paired device for the given protocol mode.
     *
     * @return void
     * @throws none
     */
    @Override
    public void unpair() {
        if(mPairedDevice != null) {
            RmDebugger.d("WifiP2pSdController::unpair ==> Unpairing from "+ mPairedDevice.getDeviceAddress());
        }
        // After unpairing, an automatic connect can never trigger, and a direct connect call would
        // dereference null.
        mPairedDevice = null;
    }

    /**
     * Attempts to send a message to a service on the Wifi P2P network.
     *
     * @param message
     * @return void
     * @throws none
     */
    @Override
    public void send(String message) {
        // Messages can only be sent after MY_HANDLE has delivered a data manager. Until then,
        // every send is reported as failed.
        if(mDataManager != null) {
            try {
                RmDebugger.d("WifiP2pSdController::send ==> " + message);
                // Encoded with the platform default charset, and reported as success once write
                // returns.
                mDataManager.write(message.getBytes());
                if(mListener != null){
                    mListener.sendBroadcast(RmData.MESSAGE_SENT, message);
                }
            } catch (IOException e) {
                RmDebugger.e(e,"WifiP2pSdController::send ==> Exception during write. Protocol : WIFI_P2P_SD");
                if(mListener != null){
                    mListener.sendBroadcast(RmData.MESSAGE_SEND_FAILED, message);
                }
            }
        } else {
            RmDebugger.w("WifiP2pSdController::send ==> mDataManager is null");
            if(mListener != null){
                mListener.sendBroadcast(RmData.MESSAGE_SEND_FAILED, message);
            }
        }
    }

    /**
     * Toggles the automatic connection attempt.
     *
     * @param autoConnect - boolean signifying type of connection attempt to make.
     * @return void
     * @throws none
     */
    @Override
    public void setAutoConnect(boolean autoConnect) {
        // When false, discovered services are only logged and never connected to automatically.
        mAutoConnect = autoConnect;
    }

    /**
     * Returns the status of the controller.
     *
     * @return String - the current data controller mStatus.
     * @throws none
     */
    @Override
    public String getStatus() {
        return mStatus;
    }

    /**
     * Returns the ConnectionInfo detailing the current device.
     *
     * @return ConnectionInfo - connection information for the current device.
     * @throws none
     */
    @Override
    public ConnectionInfo getConnectionInfo() {
        return mConnectionInfo;
    }

    /**
     * Returns the data connection protocol.
     *
     * @return String - protocol of the data connection method.
     * @throws none
     */
    @Override
    public String getProtocol() {
        return RmData.WIFI_P2P_SD_PROTOCOL;
    }



    /**
     * Returns the paired device for the current protocol mode.
     *
     * @return ConnectionInfo - connection information for the paired device.
     * @throws none
     */
    @Override
    public ConnectionInfo getPairedDevice(){
        return mPairedDevice;
    }

    /**
     * Returns the list of nearby peers for the current protocol mode.
     *
     * @return List<ConnectionInfo> - list of information from discovered peers
     * @throws none
     */
    @Override
    public List<ConnectionInfo> getPeers(){
        // Never assigned in this class, so this returns null.
        return mPeers;
    }

    // ****************** End of IRmDataController Interface Classes ******************* //

    final void removeServiceRequests(@Nullable Runnable onSuccess){
        if(mServiceRequest != null) {
            mManager.clearServiceRequests(mChannel, new WifiP2pManager.ActionListener() {
                @Override
                public void onSuccess() {
                    // Reset only after the framework confirms, so a failed clear leaves the
                    // request marked as present and the next call tries to clear it again.
                    mServiceRequest = null;
                    removeService(onSuccess);
                }

                @Override
                public void onFailure(int code) {
                    RmWifiP2pUtils.logWifiP2pActionErrorReason(code, "WifiP2pSdController::clearServiceRequests ==> onFailure.");
                    if(code == WifiP2pManager.BUSY && mListener != null){
                        mListener.sendBroadcast(RmData.PROTOCOL_ERROR);
                    }
                }
            });
        } else {
            // With no request on record, skip straight to clearing local services so the onSuccess
            // chain still runs.
            removeService(onSuccess);
        }
    }

    /**
     * Clears every local service on the channel, not just the one this class added, then runs
     * onSuccess if given.
     */
    private void removeService(@Nullable Runnable onSuccess){
        mManager.clearLocalServices(mChannel, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                if(onSuccess != null) {
                    onSuccess.run();
                }
            }

            @Override
            public void onFailure(int errorCode) {
                RmWifiP2pUtils.logWifiP2pActionErrorReason(errorCode, "WifiP2pSdController removeService clearLocalServices onFailure");

                if(errorCode == WifiP2pManager.BUSY && mListener != null){
                    mListener.sendBroadcast(RmData.PROTOCOL_ERROR);
                }
            }
        });
    }
}
