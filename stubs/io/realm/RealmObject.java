/*
 * Stands in for io.realm.RealmObject: the library's native core does not load on this JVM (see Realm).
 * It holds no state, so Gson and the models see only their own fields.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {

    /**
     * True, as for an unmanaged object: nothing here ties an object to an open Realm.
     */
    public final boolean isValid() {
        // Always true, whereas Realm gives false once the object is deleted.
        return true;
    }

    /**
     * Removes the stored row this object stands for; must run inside a transaction.
     */
    public final void deleteFromRealm() {
        Realm.deleteInTransaction(this);
    }
}
