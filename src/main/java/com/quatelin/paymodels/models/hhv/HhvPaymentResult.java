/*
 * Holds a payment status string and its linked HhvTransaction as a Realm model that Gson fills
 * from the JSON keys in the annotations. Every field is read and written through the
 * realmGet$/realmSet$ accessors of the proxy interface, so a Realm proxy subclass that overrides
 * them serves stored values, while a plain instance uses its own fields.
 */
package com.quatelin.paymodels.models.hhv;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_quatelin_paymodels_models_hhv_HhvPaymentResultRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Result of one trip's payment on the hand-held validator; paymentStatus is "PAYMENT_COMPLETE" when paid.
 */
public class HhvPaymentResult extends RealmObject implements com_quatelin_paymodels_models_hhv_HhvPaymentResultRealmProxyInterface {

    @SerializedName("paymentStatus")
    private String paymentStatus;
    @SerializedName("hhvTransaction")
    private HhvTransaction hhvTransaction;

    public HhvPaymentResult() {
        // Only a Realm proxy subclass has an object context to inject here; a plain instance built
        // by Gson or by hand skips this.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getPaymentStatus() {
        // Goes through the accessor rather than the field, so a proxy's override answers.
        return realmGet$paymentStatus();
    }

    @Override
    public String realmGet$paymentStatus() {
        return paymentStatus;
    }

    @Override
    public HhvTransaction realmGet$hhvTransaction() {
        return hhvTransaction;
    }

    @Override
    public void realmSet$paymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    @Override
    public void realmSet$hhvTransaction(HhvTransaction hhvTransaction) {
        this.hhvTransaction = hhvTransaction;
    }
}
