package com.quatelin.data.wifip2p.nsd.receiver;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;

import java.util.Collection;

/**
 * The Wi-Fi P2P events WifiP2pBroadcastReceiver passes on, plus the connection info it asks for.
 */
public interface RmWifiP2pConnectionInfoListener extends WifiP2pManager.ConnectionInfoListener {

    void onWifiP2pStateChanged(boolean enabled);

    void onWifiP2pDeviceChanged(WifiP2pDevice device);

    void onWifiP2pPeersChanged(Collection<WifiP2pDevice> devices);

    /**
     * Called on every connection change, connected or not.
     */
    void onWifiP2pConnectionChanged(boolean connected);

    void onWifiP2pDiscoveryChange();
}
