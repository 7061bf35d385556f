package io.realm;

import com.quatelin.paymodels.models.TripManifest;

import io.realm.internal.RealmObjectProxy;

/**
 * The Realm proxy of TripManifest, as the Realm annotation processor would name it.
 */
public class com_quatelin_paymodels_models_TripManifestRealmProxy extends TripManifest implements RealmObjectProxy {

    /**
     * Does nothing, so the constructor's injection call has no effect.
     */
    @Override
    public void realm$injectObjectContext() {
    }
}
