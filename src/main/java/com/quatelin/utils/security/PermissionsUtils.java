package com.quatelin.utils.security;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class PermissionsUtils {

    private static final int REQUEST_LOCATION_PERMISSIONS = 7001;

    /**
     * Asked once per process, so a denial is not followed by a prompt on every resume.
     */
    private static boolean sRequested;

    private PermissionsUtils() {
    }

    /**
     * Requests what Wi-Fi P2P service discovery needs: fine location, and nearby Wi-Fi devices
     * when the app targets API 33 or later.
     */
    public static void checkAndRequestLocationPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (activity.getApplicationInfo().targetSdkVersion >= 33 && ContextCompat.checkSelfPermission(activity,
                "android.permission.NEARBY_WIFI_DEVICES") != PackageManager.PERMISSION_GRANTED) {
            missing.add("android.permission.NEARBY_WIFI_DEVICES");
        }
        if (!missing.isEmpty() && !sRequested) {
            sRequested = true;
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_LOCATION_PERMISSIONS);
        }
    }
}
