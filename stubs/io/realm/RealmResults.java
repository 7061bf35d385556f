/*
 * Stands in for io.realm.RealmResults: the library's native core does not load on this JVM (see Realm).
 * A snapshot of the stored rows a query matched.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E> extends ArrayList<E> {

    RealmResults(Collection<E> rows) {
        super(rows);
    }

    /**
     * Removes every matched row from the store; must run inside a transaction.
     */
    public boolean deleteAllFromRealm() {
        for (E row : this) {
            Realm.deleteInTransaction(row);
        }
        boolean deleted = !isEmpty();
        clear();
        return deleted;
    }
}
