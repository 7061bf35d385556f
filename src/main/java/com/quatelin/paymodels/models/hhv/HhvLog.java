/*
 * Validator log line stored in Realm whose public getters read through the realmGet$ methods of
 * Realm's proxy interface. On a managed proxy those methods can read the stored row instead of the
 * plain fields; the constructor gives such a proxy its Realm context.
 */
package com.quatelin.paymodels.models.hhv;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_quatelin_paymodels_models_hhv_HhvLogRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Log line sent by the hand-held validator; logLevel is "INFO_MESSAGE" or "ERROR_MESSAGE".
 */
public class HhvLog extends RealmObject implements com_quatelin_paymodels_models_hhv_HhvLogRealmProxyInterface {

    @SerializedName("logLevel")
    private String logLevel;
    @SerializedName("message")
    private String message;
    @SerializedName("errorMessage")
    private String errorMessage;

    public HhvLog() {
        // Only a Realm proxy carries an object context to inject; a plain new HhvLog skips this.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getMessage() {
        // Goes through realmGet$ rather than the field, so a proxy that overrides it returns the
        // stored value.
        return realmGet$message();
    }

    public String getErrorMessage() {
        return realmGet$errorMessage();
    }

    @Override
    public String realmGet$logLevel() {
        return logLevel;
    }

    @Override
    public String realmGet$message() {
        return message;
    }

    @Override
    public String realmGet$errorMessage() {
        return errorMessage;
    }
}
