/*
 * Stands in for com.budiyev.android.codescanner.ErrorCallback: the camera code scanner library is not
 * served by any registry here, and the app only implements its two callbacks.
 */
package com.budiyev.android.codescanner;

import android.support.annotation.NonNull;

public interface ErrorCallback {
    void onError(@NonNull Exception error);
}
