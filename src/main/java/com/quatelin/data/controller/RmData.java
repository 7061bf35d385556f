/*
 * Gives the app one static entry point for peer data links. init(context, protocol) picks a
 * controller for the protocol, and every IRmDataController call on the shared instance is
 * forwarded to it. RmData is also the controller's listener, turning each reported action into an
 * Android broadcast whose action is the flag and whose extras carry the protocol and optional
 * content. Instance and controller are static, so one protocol is active at a time.
 */
package com.quatelin.data.controller;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.StringDef;

import com.quatelin.data.model.ConnectionInfo;
import com.quatelin.debugger.RmDebugger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class RmData implements IRmDataController, IRmDataActionListener {

    // protocols
    public static final String WIFI_P2P_PROTOCOL = "WIFI_P2P";
    public static final String WIFI_P2P_SD_PROTOCOL = "WIFI_P2P_SD";
    public static final String LAN_PROTOCOL = "LAN";
    public static final String LAN_NSD_PROTOCOL = "LAN_NSD";
    public static final String BLUETOOTH_PROTOCOL = "BLUETOOTH";

    /**
     * Source retention means only lint checks these; at runtime any string reaches the switch in
     * init.
     */
    @StringDef({WIFI_P2P_PROTOCOL, WIFI_P2P_SD_PROTOCOL, LAN_PROTOCOL, LAN_NSD_PROTOCOL, BLUETOOTH_PROTOCOL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Protocol {
    }

    // statuses
    public static final String NOT_INITIALISED = "NOT_INITIALISED";
    /**
     * Status values are bare strings sent as the content of a STATUS_UPDATE broadcast, not as
     * broadcast actions.
     */
    public static final String INITIALISED = "INITIALISED";
    public static final String SCANNING = "SCANNING";
    public static final String CONNECTING = "CONNECTING";
    public static final String CONNECTED = "CONNECTED";
    public static final String MESSAGE_SENDING = "MESSAGE_SENDING";
    public static final String MESSAGE_RECEIVED = "MESSAGE_RECEIVED";

    @StringDef({NOT_INITIALISED, INITIALISED, SCANNING, CONNECTING, CONNECTED, MESSAGE_SENDING, MESSAGE_RECEIVED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ControllerStatus {
    }

    // data keys
    public static final String PROTOCOL_KEY = "RMDATA_PROTOCOL";
    public static final String CONTENT = "RMDATA_CONTENT";

    // broadcast messages
    public static final String BROADCAST_ACTION_PREFIX = "RMDATA_";

    // flags
    public static final String SUCCESS_SUFFIX = "_SUCCESS";
    public static final String ERROR_SUFFIX = "_ERROR";
    public static final String FAILED_SUFFIX = "_FAILED";


    // broadcast flags
    public static final String STATUS_UPDATE = BROADCAST_ACTION_PREFIX + "STATUS_UPDATE";
    public static final String PROTOCOL_ERROR = BROADCAST_ACTION_PREFIX + "PROTOCOL_ERROR";
    public static final String PEERS_UPDATED = BROADCAST_ACTION_PREFIX + "PEERS_UPDATED";
    public static final String CONNECTION_INFO_UPDATED = BROADCAST_ACTION_PREFIX + "CONNECTION_INFO_UPDATED";
    public static final String CONNECTION_CHANGED = BROADCAST_ACTION_PREFIX + "CONNECTION_CHANGED";
    /**
     * Builds to RMDATA_MESSAGE_SENDING_SUCCESS; the failed form below ends in _FAILED instead.
     */
    public static final String MESSAGE_SENT = BROADCAST_ACTION_PREFIX + "MESSAGE_SENDING" + SUCCESS_SUFFIX;
    public static final String MESSAGE_SEND_FAILED = BROADCAST_ACTION_PREFIX + "MESSAGE_SENDING" + FAILED_SUFFIX;
    public static final String CONNECTION_FAILED = BROADCAST_ACTION_PREFIX + "CONNECTION" + FAILED_SUFFIX;


    private static RmData mInstance;
    /**
     * Static and not reset by init, so a protocol whose case throws leaves any previously chosen
     * controller in place.
     */
    private static IRmDataController mController;

    /**
     * The context every broadcast is sent through.
     */
    private Context mContext;

    private RmData(Context context) {
        mContext = context;
    }

    /**
     * Throws IllegalStateException until init has assigned the instance; after teardown it returns
     * the fresh instance that teardown created.
     */
    public static RmData instance() {
        if (mInstance == null) {
            throw new IllegalStateException("RmData cannot be used until init(context, protocol) has been called.");
        }
        return mInstance;
    }

    public static void init(Context context, @NonNull @Protocol String protocol) {
        // Assigned before the switch, so instance() returns this new object even if the chosen
        // protocol then throws.
        mInstance = new RmData(context);
        // A string matching no case falls through silently; the init call below then throws
        // IllegalStateException if no controller was ever set.
        switch (protocol) {
            case WIFI_P2P_PROTOCOL:
                RmDebugger.d("RmData::init ==> WIFI_P2P_PROTOCOL");
                throw new UnsupportedOperationException("Wifi P2P with Peer Discovery is not complete");
            case WIFI_P2P_SD_PROTOCOL:
                RmDebugger.d("RmData::init ==> WIFI_P2P_SD_PROTOCOL");
                mController = new WifiP2pSdController(context);
                break;
            case LAN_PROTOCOL:
                RmDebugger.d("RmData::init ==> LAN_PROTOCOL");
                mController = LanController.getInstance();
                break;
            case LAN_NSD_PROTOCOL:
                throw new UnsupportedOperationException("LAN Integration is not complete");
            case BLUETOOTH_PROTOCOL:
                RmDebugger.d("RmData::init ==> BLUETOOTH_PROTOCOL");
                throw new UnsupportedOperationException("Bluetooth Integration is not complete");
        }
        // Passes RmData itself as the listener, so controller callbacks come back through
        // sendBroadcast using this object's context.
        mInstance.init(mInstance);
    }

    @Override
    public void init(IRmDataActionListener listener) {
        if (mController == null) {
            throw new IllegalStateException("RmData cannot be used until init(context, protocol) has been called.");
        }
        mController.init(listener);
    }

    @Override
    public void teardown() {
        if (mController != null) {
            // The controller's own NOT_INITIALISED update still goes out, because mController is
            // cleared only after this call returns.
            mController.teardown();
            mController = null;
            // Keeps the context so instance() still works; until init runs again, every call does
            // nothing and getters return null or an empty string.
            mInstance = new RmData(mContext);
        }
    }

    @Override
    public void scan() {
        if (mController != null) {
            mController.scan();
        }
    }

    @Override
    public void stopScan() {
        if (mController != null) {
            mController.stopScan();
        }
    }

    @Override
    public void connect() {
        // Requires stored connection info, so for LAN pair must come before connect; otherwise the
        // call is silently dropped.
        if (mController != null && mController.getConnectionInfo() != null) {
            mController.connect();
        }
    }

    @Override
    public void disconnect() {
        if (mController != null) {
            mController.disconnect();
        }
    }

    @Override
    public void pair(@NonNull ConnectionInfo connectionInfo) {
        if (mController != null) {
            mController.pair(connectionInfo);
        }
    }

    @Override
    public void unpair() {
        if (mController != null) {
            mController.unpair();
        }
    }

    @Override
    public void setAutoConnect(boolean auto) {
        if (mController != null) {
            mController.setAutoConnect(auto);
        }
    }

    @Override
    public void send(String message) {
        if (mController != null) {
            mController.send(message);
        }
    }


    @Protocol
    @Override
    public String getProtocol() {
        if (mController != null) {
            return mController.getProtocol();
        }
        return "";
    }

    /**
     * Returns null, outside the ControllerStatus values, when no controller is set.
     */
    @ControllerStatus
    @Override
    public String getStatus() {
        if (mController != null) {
            return mController.getStatus();
        }
        return null;
    }

    @Override
    public ConnectionInfo getConnectionInfo() {
        if (mController != null) {
            return mController.getConnectionInfo();
        }
        return null;
    }


    @Override
    public ConnectionInfo getPairedDevice() {
        // Asks the controller twice, so the returned value comes from the second call.
        if (mController != null && mController.getPairedDevice() != null) {
            return mController.getPairedDevice();
        }
        return null;
    }

    @Override
    public List<ConnectionInfo> getPeers() {
        if (mController != null) {
            return mController.getPeers();
        }
        return null;
    }

    /**
     * Each overload sends nothing when no controller is set, so broadcasts made after teardown are
     * lost.
     */
    @Override
    public void sendBroadcast(String flag) {
        if (mController != null) {
            Intent intent = new Intent(flag);
            intent.putExtra(PROTOCOL_KEY, mController.getProtocol());
            mContext.sendBroadcast(intent);
        }
    }

    @Override
    public void sendBroadcast(String flag, String content) {
        if (mController != null) {
            Intent intent = new Intent(flag);
            intent.putExtra(PROTOCOL_KEY, mController.getProtocol());
            intent.putExtra(CONTENT, content);
            mContext.sendBroadcast(intent);
        }
    }

    @Override
    public void sendBroadcast(String flag, Boolean content) {
        if (mController != null) {
            Intent intent = new Intent(flag);
            intent.putExtra(PROTOCOL_KEY, mController.getProtocol());
            intent.putExtra(CONTENT, content);
            mContext.sendBroadcast(intent);
        }
    }
}
