package com.quatelin.payment.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The Class NetworkConnectivity
 */
public class NetworkConnectivity {

    /** The Constant TYPE_WIFI. */
    public static int TYPE_WIFI = 1;

    /** The Constant TYPE_MOBILE. */
    public static int TYPE_MOBILE = 2;

    /** The Constant TYPE_NOT_CONNECTED. */
    public static int TYPE_NOT_CONNECTED = 0;

    /** The context. */
    @NonNull
    private Context mContext;

    /** The instance. */
    private static NetworkConnectivity sInstance = null;

    /**
     * Instantiates a new network connectivity.
     *
     * @param context the context
     */
    NetworkConnectivity(@NonNull Context context) {
        // getInstance passes the application context, so the stored context does not hold an
        // Activity.
        mContext = context;
    }

    /**
     * Returns the instance.
     *
     * @return the instance
     */
    @NonNull
    public static NetworkConnectivity getInstance(@NonNull Context context) {
        // Lazy creation without synchronization; the context given on the first call is kept for
        // the whole process.
        if (sInstance == null) {
            sInstance = new NetworkConnectivity(context.getApplicationContext());
        }

        return sInstance;
    }

    /**
     * Gets the connectivity status.
     *
     * @return the connectivity status
     */
    public int getConnectivityStatus() {
        ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network, or any type other than Wi-Fi or mobile (such as Ethernet),
        // reports not connected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (null != activeNetwork) {
            if(activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                return TYPE_WIFI;

            if(activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                return TYPE_MOBILE;
        }

        return TYPE_NOT_CONNECTED;
    }

    /**
     * Gets the connectivity status code.
     *
     * @return the connectivity status code
     */
    public int getConnectivityStatusCode() {
        // Maps connectivity to HTTP-style codes: 200 for Wi-Fi or mobile, 500 otherwise; callers
        // compare against these numbers.
        int conn = getConnectivityStatus();
        int status;

        if (conn == TYPE_WIFI) {
            status = 200;
        } else if (conn == TYPE_MOBILE) {
            status = 200;
        } else if (conn == TYPE_NOT_CONNECTED) {
            status = 500;
        } else {
            status = 500;
        }

        return status;
    }

    /**
     * Checks if is in tethering mode.
     *
     * @return true, if is tethering enabled
     */
    public boolean isTetheringEnabled() {
        boolean result = false;

        WifiManager wifi = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
        // Found by reflection because isWifiApEnabled is not public API; if it is absent or fails,
        // the result stays false.
        Method[] wmMethods = wifi.getClass().getDeclaredMethods();
        for (Method method: wmMethods) {
            if (method.getName().equals("isWifiApEnabled")) {
                try {
                    // Invoked with no arguments; the unboxing cast assumes the method returns
                    // boolean.
                    result = (boolean)method.invoke(wifi);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }
}
