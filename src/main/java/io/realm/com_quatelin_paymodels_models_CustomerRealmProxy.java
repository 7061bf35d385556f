package io.realm;

import com.quatelin.paymodels.models.Customer;

import io.realm.internal.RealmObjectProxy;

/**
 * The Realm proxy of Customer, as the Realm annotation processor would name it.
 */
public class com_quatelin_paymodels_models_CustomerRealmProxy extends Customer implements RealmObjectProxy, com_quatelin_paymodels_models_CustomerRealmProxyInterface {

    /**
     * Does nothing, so the model constructor's injection call has no effect here.
     */
    @Override
    public void realm$injectObjectContext() {
    }
}
