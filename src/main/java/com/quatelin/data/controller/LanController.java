/*
 * Runs a LAN link to one stored peer. pair records the ConnectionInfo, connect starts a server
 * thread through LanManager on the peer's server port, and send builds a new client runnable per
 * message aimed at the peer's address and client port. Status, listener and peer live in fields
 * inherited from RmBaseController. init must come first, because connect and send use the manager
 * and listener that only init sets.
 */
package com.quatelin.data.controller;

import android.support.annotation.NonNull;

import com.quatelin.data.lan.callback.LanCallback;
import com.quatelin.data.lan.manager.LanManager;
import com.quatelin.data.lan.socket.LanClientRunnable;
import com.quatelin.data.lan.socket.LanServerRunnable;
import com.quatelin.data.model.ConnectionInfo;
import com.quatelin.debugger.RmDebugger;

import java.util.ArrayList;
import java.util.List;

public class LanController extends RmBaseController implements IRmDataController{

    /**
     * Lazily created shared instance; teardown clears it so the next getInstance call builds a
     * fresh controller.
     */
    private static LanController mInstance;
    private LanManager mLanManager;
    /**
     * Built on the first connect and kept across disconnect, so later connects restart the same
     * runnable.
     */
    private LanServerRunnable mLanServerRunnable;
    private LanClientRunnable mLanClientRunnable;


    public static LanController getInstance() {
        if (mInstance == null) {
            mInstance = new LanController();
        }
        return mInstance;
    }

    @Override
    public void init(IRmDataActionListener listener) {
        // Only acts while status is NOT_INITIALISED; once initialised, further calls keep the
        // first listener and manager.
        if(mStatus.equals(RmData.NOT_INITIALISED)) {
            mListener = listener;
            mLanManager = new LanManager();
            updateStatus(RmData.INITIALISED);
        }
    }

    @Override
    public void teardown() {
        // Disconnect stops the server first; the NOT_INITIALISED update is broadcast before the
        // shared instance is dropped.
        disconnect();
        updateStatus(RmData.NOT_INITIALISED);
        mInstance = null;
    }

    @Override
    public void scan() {
        throw new UnsupportedOperationException("LanController does not support scan at all");
    }

    @Override
    public void stopScan() {
        throw new UnsupportedOperationException("LanController does not support scan at all");
    }

    @Override
    public void pair(ConnectionInfo connectionInfo) {
        mConnectionInfo = connectionInfo;
    }

    @Override
    public void unpair() {
        mConnectionInfo = null;
    }

    @Override
    public ConnectionInfo getPairedDevice() {
        return getConnectionInfo();
    }

    @Override
    public List<ConnectionInfo> getPeers() {
        // Always a one-element list, holding null when nothing is paired.
        List<ConnectionInfo> list = new ArrayList<>();
        list.add(getConnectionInfo());
        return list;
    }

    @Override
    public void connect() {
        RmDebugger.d("LanController ==> connect() - status: " + getStatus() + " server null: " + (mLanServerRunnable == null));

        // Skips when CONNECTING or CONNECTED; otherwise the server thread is restarted even if one
        // already exists.
        if (!getStatus().equals(RmData.CONNECTING) && !getStatus().equals(RmData.CONNECTED)) {
            if (mLanServerRunnable == null) {
                mLanServerRunnable = new LanServerRunnable(new LanCallback() {
                    @Override
                    public void onSuccess(String action, String content) {
                        mListener.sendBroadcast(action, content);
                        // Sets status directly rather than through updateStatus, so STATUS_UPDATE
                        // CONNECTED goes out on every success callback, not just the first.
                        mStatus = RmData.CONNECTED;
                        if(mListener != null){
                            mListener.sendBroadcast(RmData.STATUS_UPDATE, RmData.CONNECTED);
                        }
                    }

                    @Override
                    public void onFailure(String action, String content) {
                        mListener.sendBroadcast(action, content);
                    }
                });

                // The server port comes from the peer only when the runnable is first built;
                // setPort is static, so a failure here leaves the port LanServerRunnable already
                // held.
                if(mConnectionInfo != null) {
                    try {
                        LanServerRunnable.setPort(mConnectionInfo.getDeviceServerPort());
                    } catch (Exception e) {
                        RmDebugger.e(e, "LanController failed to set port number");
                    }
                }
            }
            mLanManager.restartServerThread(mLanServerRunnable);
        }

    }

    @Override
    public void disconnect() {
        // Does nothing before connect has built the server runnable; if stopping the server
        // throws, the error is logged and status stays unchanged.
        if (mLanServerRunnable != null) {
            killClient();
            try {
                killServer();
            } catch (Exception e) {
                RmDebugger.e(e, "failed to close mLanServerRunnable socket: ");
                return;
            }

            RmDebugger.d("both mLanClientRunnable and mLanServerRunnable have been killed");
            updateStatus(RmData.INITIALISED);
        }
    }

    @Override
    public void send(String message) {
        // Without a paired peer the message is reported back as MESSAGE_SEND_FAILED and nothing is
        // sent.
        if (mConnectionInfo == null) {
            mListener.sendBroadcast(RmData.MESSAGE_SEND_FAILED, message);
            return;
        }
        LanClientRunnable.setPort(mConnectionInfo.getDeviceClientPort());
        clientSendMessage(message);
    }

    @Override
    public void setAutoConnect(boolean auto) {
        throw new UnsupportedOperationException("LanController does not support auto connect");
    }

    private void clientSendMessage(final String message) {

        // The captured message lets the success path report exactly what was sent, as MESSAGE_SENT
        // after the runnable's own action.
        mLanClientRunnable = new LanClientRunnable(new LanCallback() {
            @Override
            public void onSuccess(String action, String content) {
                mListener.sendBroadcast(action, content);
                mListener.sendBroadcast(RmData.MESSAGE_SENT, message);
            }

            @Override
            public void onFailure(String action, String content) {
                mListener.sendBroadcast(action, content);

            }
        }).setIp(getConnectionInfo().getDeviceAddress());


        mLanManager.clientSendAsyncMessage(mLanClientRunnable, message);
    }

    private void killServer() {
        mLanManager.stopServerThread();

    }

    private void killClient() {
        mLanClientRunnable = null;
    }

    private void updateStatus(@NonNull String status) {
        // Broadcasts only on a real change; setting INITIALISED while already INITIALISED sends
        // nothing.
        if (!getStatus().equals(status)) {
            mStatus = status;
            if (mListener != null) {
                mListener.sendBroadcast(RmData.STATUS_UPDATE, status);
            }
        }
    }

    @Override
    public String getProtocol() {
        return RmData.LAN_PROTOCOL;
    }

    @Override
    public String getStatus() {
        return mStatus;
    }

    @Override
    public ConnectionInfo getConnectionInfo() {
        return mConnectionInfo;
    }
}
