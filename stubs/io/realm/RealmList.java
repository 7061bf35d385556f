/*
 * Stands in for io.realm.RealmList: the library's native core does not load on this JVM (see Realm).
 * A plain list; Realm copies its elements in and out with the object holding it.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
