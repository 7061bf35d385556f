/*
 * Turns Wi-Fi P2P device states and failed-action reason codes into readable log lines and sends
 * them to RmDebugger. Device status goes out at debug level and action failures at warning level.
 * Both methods are static and keep no state, so they can be called from any callback.
 */
package com.quatelin.data.wifip2p.nsd.utils;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;

import com.quatelin.debugger.RmDebugger;

public class RmWifiP2pUtils {
    private static final String TAG = "RmWifiP2pUtils";

    /**
     * Function logs WifiP2pDevice object's 'status' attribute
     * @param wifiP2pDevice
     * @param message
     */
    public static void logWifiP2pDeviceStatus(WifiP2pDevice wifiP2pDevice, String message) {
        // Each known status gives "name (address) LABEL (code)"; any other value gives "N/A", and
        // the numeric code is dropped.
        String status;
        switch (wifiP2pDevice.status) {
            case WifiP2pDevice.CONNECTED:
                status = wifiP2pDevice.deviceName + " (" + wifiP2pDevice.deviceAddress + ") WifiP2pDevice.CONNECTED (" + wifiP2pDevice.status + ")";
                break;
            case WifiP2pDevice.FAILED:
                status = wifiP2pDevice.deviceName + " (" + wifiP2pDevice.deviceAddress + ") WifiP2pDevice.FAILED (" + wifiP2pDevice.status + ")";
                break;
            case WifiP2pDevice.AVAILABLE:
                status = wifiP2pDevice.deviceName + " (" + wifiP2pDevice.deviceAddress + ") WifiP2pDevice.INITIALISED (" + wifiP2pDevice.status + ")";
                break;
            case WifiP2pDevice.INVITED:
                status = wifiP2pDevice.deviceName + " (" + wifiP2pDevice.deviceAddress + ") WifiP2pDevice.INVITED (" + wifiP2pDevice.status + ")";
                break;
            case WifiP2pDevice.UNAVAILABLE:
                status = wifiP2pDevice.deviceName + " (" + wifiP2pDevice.deviceAddress + ") WifiP2pDevice.UNAVAILABLE (" + wifiP2pDevice.status + ")";
                break;
            default:
                status = "N/A";
                break;
        }

        // The device name appears twice, once here and once inside status. For example, a
        // CONNECTED device "dev1" with message "ok" logs "RmData RmWifiP2pUtils Device status -
        // dev1 ==> dev1 (address) WifiP2pDevice.CONNECTED (code). ok".
        message = "RmData "+TAG+" Device status - " + wifiP2pDevice.deviceName + " ==> " + status + ". " + message;
        RmDebugger.d(message);
    }

    /**
     * Function logs errors encountered during network actions.
     * @param reason code
     * @param methodname
     */
    public static void logWifiP2pActionErrorReason(int reason, String methodname) {

        // The reason is the failure code a WifiP2pManager action reports, mapped to the name of
        // the matching constant with the code in brackets.
        String reasonString;
        switch (reason) {
            case WifiP2pManager.ERROR:
                reasonString = "WifiP2pManager.ERROR ("+reason+")";
                break;

            case WifiP2pManager.BUSY:
                reasonString = "WifiP2pManager.BUSY ("+reason+")";
                break;

            case WifiP2pManager.P2P_UNSUPPORTED:
                reasonString = "WifiP2pManager.P2P_UNSUPPORTED ("+reason+")";
                break;

            default:
                // An unmatched code loses its number: reason 99 with method "connect" logs "RmData
                // RmWifiP2pUtils Action Error reason - connect ==> UNKNOWN REASON CODE".
                reasonString = "UNKNOWN REASON CODE";
                break;
        }

        // The methodname parameter is reused to hold the finished log line.
        methodname = "RmData "+TAG+" Action Error reason - " + methodname + " ==> " + reasonString;
        RmDebugger.w(methodname);
    }
}
