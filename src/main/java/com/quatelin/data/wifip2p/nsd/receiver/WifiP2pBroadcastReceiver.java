/*
 * Maps the five Wi-Fi P2P framework actions to the listener. register must run before events can
 * arrive, and unregister undoes it. A change to connected also asks WifiP2pManager for the group's
 * connection info, which the framework delivers to the same listener's onConnectionInfoAvailable.
 */
package com.quatelin.data.wifip2p.nsd.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;

import com.quatelin.debugger.RmDebugger;

/**
 * Turns the framework's Wi-Fi P2P broadcasts into the listener's callbacks. Sticky broadcasts are
 * passed on too: they give the controller its first status and this device's info.
 */
public class WifiP2pBroadcastReceiver extends BroadcastReceiver {

    private final WifiP2pManager mManager;
    private final WifiP2pManager.Channel mChannel;
    private final RmWifiP2pConnectionInfoListener mListener;

    public WifiP2pBroadcastReceiver(WifiP2pManager manager, WifiP2pManager.Channel channel,
                                    RmWifiP2pConnectionInfoListener listener) {
        mManager = manager;
        mChannel = channel;
        mListener = listener;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION);
        context.registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        try {
            // Throws IllegalArgumentException when the receiver is not registered. The exception
            // is logged, so a second unregister is harmless.
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            RmDebugger.e(e, "WifiP2pBroadcastReceiver::unregister ==> not registered");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        RmDebugger.d("WifiP2pBroadcastReceiver::onReceive ==> " + action);
        if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
            // A missing extra gives -1, which counts as disabled, as does any state other than
            // enabled.
            int state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1);
            mListener.onWifiP2pStateChanged(state == WifiP2pManager.WIFI_P2P_STATE_ENABLED);
        } else if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION.equals(action)) {
            mListener.onWifiP2pDeviceChanged(intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE));
        } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
            // A missing NetworkInfo counts as disconnected.
            boolean connected = networkInfo != null && networkInfo.isConnected();
            mListener.onWifiP2pConnectionChanged(connected);
            if (connected) {
                // Info is requested only when connected, and the answer arrives later on the
                // listener, not in this call.
                mManager.requestConnectionInfo(mChannel, mListener);
            }
        } else if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(action)) {
            WifiP2pDeviceList peers = intent.getParcelableExtra(WifiP2pManager.EXTRA_P2P_DEVICE_LIST);
            // A broadcast without the device list is ignored rather than reported as no peers.
            if (peers != null) {
                mListener.onWifiP2pPeersChanged(peers.getDeviceList());
            }
        } else if (WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION.equals(action)) {
            // The discovery state extra is not read, so the listener only learns that discovery
            // changed.
            mListener.onWifiP2pDiscoveryChange();
        }
    }
}
