/*
 * Declares the accessor pairs HhvPaymentResult implements; the transaction is a linked Realm
 * object rather than an id.
 */
package io.realm;

import com.quatelin.paymodels.models.hhv.HhvTransaction;

/**
 * Accessor pairs for each persisted HhvPaymentResult field.
 */
public interface com_quatelin_paymodels_models_hhv_HhvPaymentResultRealmProxyInterface {
    public String realmGet$paymentStatus();
    public void realmSet$paymentStatus(String value);
    public HhvTransaction realmGet$hhvTransaction();
    public void realmSet$hhvTransaction(HhvTransaction value);
}
