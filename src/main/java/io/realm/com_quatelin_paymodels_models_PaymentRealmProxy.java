package io.realm;

import com.quatelin.paymodels.models.Payment;

import io.realm.internal.RealmObjectProxy;

/**
 * The Realm proxy of Payment, as the Realm annotation processor would name it.
 */
public class com_quatelin_paymodels_models_PaymentRealmProxy extends Payment implements RealmObjectProxy, com_quatelin_paymodels_models_PaymentRealmProxyInterface {

    /**
     * Does nothing, so the model constructor's injection call has no effect here.
     */
    @Override
    public void realm$injectObjectContext() {
    }
}
