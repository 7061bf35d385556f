/*
 * Stands in for io.realm.RealmChangeListener: the library's native core does not load on this JVM (see Realm).
 */
package io.realm;

/**
 * Declares no onChange method, unlike Realm's, which declares onChange(T).
 */
public interface RealmChangeListener<T> {
}
