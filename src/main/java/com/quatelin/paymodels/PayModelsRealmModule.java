package com.quatelin.paymodels;

import io.realm.annotations.RealmModule;

/**
 * Realm module of the models library.
 */
@RealmModule(library = true, allClasses = true)
public class PayModelsRealmModule {
}
