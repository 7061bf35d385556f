/*
 * Stands in for io.realm.RealmModel, the marker of storable classes: the library's native core does not
 * load on this JVM (see Realm).
 */
package io.realm;

public interface RealmModel {
}
