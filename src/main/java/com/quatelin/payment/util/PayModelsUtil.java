/*
 * Compares the models version carried in an incoming intent with the version this library expects
 * ("1.5.2"), and builds a failure result intent when they differ.
 */
package com.quatelin.payment.util;

import android.content.Context;
import android.content.Intent;

import com.quatelin.logger.RmLogger;

import routematch.payment.R;

public class PayModelsUtil {

    public static Intent checkVersioning(Intent intent, Context context) {

        // Check pay-models library version
        Intent returnIntent = null;
        String currentPayModelsVer = "1.5.2";
        // An intent without a "version" extra passes; only a present, differing value fails. For
        // example, "1.4.0" yields a failure intent, while "1.5.2" returns null.
        if(intent.hasExtra("version") && !intent.getStringExtra("version").equals(currentPayModelsVer)) {
            String failureMessage ="Incompatible version of the models : "+ intent.getStringExtra("version") +"\nExpected version "+ currentPayModelsVer;
            returnIntent = new Intent();
            returnIntent.putExtra("Failure Message", failureMessage);
            returnIntent.putExtra("RMMobile.statusCode", context.getString(R.string.status_code_failure));
            // write to logger
            RmLogger rmLogger = RmLogger.getInstance(context);
            rmLogger.error(failureMessage);
        }
        // Null tells the caller to go on; a non-null intent carries the failure message and the
        // failure status code.
        return returnIntent;
    }

}
