package com.quatelin.utils.security;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public final class PermissionsUtils {

    /**
     * The code onRequestPermissionsResult of the activity receives.
     */
    private static final int REQUEST_LOCATION_PERMISSIONS = 7001;

    /**
     * Asked once per process, so a denial is not followed by a prompt on every resume.
     */
    private static boolean sRequested;

    private PermissionsUtils() {
    }

    /**
     * Requests what Wi-Fi P2P service discovery needs: fine location.
     */
    public static void checkAndRequestLocationPermissions(Activity activity) {
        // After the one request, a still-missing permission is left alone. Callers must check it
        // before starting discovery.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && !sRequested) {
            sRequested = true;
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_LOCATION_PERMISSIONS);
        }
    }
}
