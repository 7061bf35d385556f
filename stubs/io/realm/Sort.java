/*
 * Stands in for io.realm.Sort: the library's native core does not load on this JVM (see Realm).
 */
package io.realm;

public enum Sort {
    /**
     * Has no DESCENDING, unlike Realm's Sort.
     */
    ASCENDING
}
