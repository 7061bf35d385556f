/*
 * Stands in for com.budiyev.android.codescanner.DecodeCallback: the camera code scanner library is not
 * served by any registry here, and the app only implements its two callbacks.
 */
package com.budiyev.android.codescanner;

import android.support.annotation.NonNull;

import com.google.zxing.Result;

public interface DecodeCallback {
    void onDecoded(@NonNull Result result);
}
