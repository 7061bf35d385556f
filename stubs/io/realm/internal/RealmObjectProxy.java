/*
 * Stands in for io.realm.internal.RealmObjectProxy, the interface of the library's generated proxies, which
 * the models' constructors test for: the library's native core does not load on this JVM (see io.realm.Realm).
 */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
