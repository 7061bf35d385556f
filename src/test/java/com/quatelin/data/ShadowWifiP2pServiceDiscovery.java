/*
 * Stands in for the service-discovery calls of WifiP2pManager under Robolectric, so code that
 * clears, adds and requests services and then discovers can run. Each call ignores its channel and
 * arguments, records nothing, and only reports success to its listener.
 */
package com.quatelin.data;

import android.net.wifi.p2p.WifiP2pManager;
import android.net.wifi.p2p.nsd.WifiP2pServiceInfo;
import android.net.wifi.p2p.nsd.WifiP2pServiceRequest;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiP2pManager;

/**
 * Robolectric's ShadowWifiP2pManager leaves the service-discovery calls to the real framework code,
 * which needs the system service. These succeed at once, on the main looper.
 */
@Implements(WifiP2pManager.class)
public class ShadowWifiP2pServiceDiscovery extends ShadowWifiP2pManager {

    /**
     * Posts rather than calls, so onSuccess runs only once a test idles or advances the main
     * looper, after the calling method has returned; a null listener is skipped.
     */
    private static void succeed(WifiP2pManager.ActionListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onSuccess);
        }
    }

    @Implementation
    protected void clearLocalServices(WifiP2pManager.Channel c, WifiP2pManager.ActionListener listener) {
        succeed(listener);
    }

    @Implementation
    protected void clearServiceRequests(WifiP2pManager.Channel c, WifiP2pManager.ActionListener listener) {
        succeed(listener);
    }

    @Implementation
    protected void addLocalService(WifiP2pManager.Channel c, WifiP2pServiceInfo info, WifiP2pManager.ActionListener listener) {
        succeed(listener);
    }

    @Implementation
    protected void addServiceRequest(WifiP2pManager.Channel c, WifiP2pServiceRequest req, WifiP2pManager.ActionListener listener) {
        succeed(listener);
    }

    /**
     * No service responses are ever delivered here; the listener only learns that discovery
     * started.
     */
    @Implementation
    protected void discoverServices(WifiP2pManager.Channel c, WifiP2pManager.ActionListener listener) {
        succeed(listener);
    }
}
