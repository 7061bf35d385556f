/*
 * Wraps Realm database access in one injected singleton: each method gets its own Realm from the
 * provider, runs one query or write, and closes that Realm before returning. Writes use
 * copyToRealmOrUpdate or a delete inside a transaction, either blocking on the calling thread
 * (executeTransaction) or queued on Realm's background thread (executeTransactionAsync), and every
 * write method refreshes the instance before closing it. Object reads return detached copies made
 * with copyFromRealm, or null when nothing matches, so callers get plain objects that stay usable
 * after the Realm is closed. getRealm is the one method that hands an open Realm to the caller,
 * who is then left to close it.
 */
package com.quatelin.payment.data.local;

import android.support.annotation.NonNull;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

@Singleton
public class DatabaseHelper {

    /**
     * Supplies Realm instances; each method asks for one and closes that one itself, so no Realm
     * is held between calls.
     */
    private final Provider<Realm> mRealmProvider;

    @Inject
    DatabaseHelper(Provider<Realm> realmProvider) {
        this.mRealmProvider = realmProvider;
    }

    /**
     * Returns an open Realm without closing it; unlike the other methods, closing it is left to
     * the caller.
     */
    public Realm getRealm() {
        return mRealmProvider.get();
    }

    public void saveOrUpdateSync(@NonNull final RealmObject realmObject){
        Realm realm = mRealmProvider.get();
        // Blocks the calling thread until the write commits; the object is inserted, or the stored
        // object with the same primary key is overwritten.
        realm.executeTransaction(newRealm -> {
            newRealm.copyToRealmOrUpdate(realmObject);
        });

        // Moves this instance to the latest committed version before it is closed.
        realm.refresh();
        realm.close();
    }

    /**
     * Removes the first object of class c whose whereName field equals whereId and then writes
     * realmObject, both in one background transaction, so the old row and the new row are never
     * committed side by side.
     */
    public void replaceSync(@NonNull final Class c, @NonNull final RealmObject realmObject, @NonNull String whereName, @NonNull Long whereId){

        Realm realm = mRealmProvider.get();

        realm.executeTransactionAsync( newRealm -> {
            // Look the object up on the transaction's own Realm; managed objects are thread-confined
            RealmObject existingObject = (RealmObject) newRealm.where(c).equalTo(whereName, whereId).findFirst();
            if(existingObject != null)
                existingObject.deleteFromRealm();

            newRealm.copyToRealmOrUpdate(realmObject);
        });

        realm.refresh();
        realm.close();
    }

    /**
     * Writes the whole list in one blocking transaction, so either every element is stored or, if
     * the transaction throws, none is; an empty list commits with no change.
     */
    public void saveOrUpdateAllSync(@NonNull final List<? extends RealmModel> realmObjects){
        Realm realm = mRealmProvider.get();
        realm.executeTransaction(newRealm -> {
            newRealm.copyToRealmOrUpdate(realmObjects);
        });

        realm.refresh();
        realm.close();
    }

    public void saveOrUpdateAsync(@NonNull RealmObject realmObject) {
        Realm realm = mRealmProvider.get();

        // Queues the write on Realm's background thread and returns at once; the empty success
        // callback means the caller is not told when it finishes.
        realm.executeTransactionAsync(rlm -> {
            rlm.copyToRealmOrUpdate(realmObject);
        }, () -> {});

        realm.refresh();
        realm.close();
    }

    public void saveOrUpdateAsync(@NonNull RealmObject realmObject, Realm.Transaction.OnSuccess successCallback) {
        Realm realm = mRealmProvider.get();

        // Same background write, with successCallback run after the commit; no error callback is
        // passed here, so a failed write reaches no callback.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm rlm) {
                rlm.copyToRealmOrUpdate(realmObject);
            }
        }, successCallback);

        realm.refresh();
        realm.close();
    }

    public void saveOrUpdateAsync(@NonNull RealmObject realmObject, Realm.Transaction.OnSuccess successCallback, Realm.Transaction.OnError errorCallback) {
        Realm realm = mRealmProvider.get();

        // Reports both outcomes: successCallback after the commit, errorCallback with the thrown
        // error if the transaction fails.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm rlm) {
                rlm.copyToRealmOrUpdate(realmObject);
            }
        }, successCallback, errorCallback);

        realm.refresh();
        realm.close();
    }

    /**
     * Returns detached copies of every object of clazz ordered by sortField; a class with no
     * objects gives an empty list rather than null.
     */
    public <E extends RealmModel> List<E> findAllSorted(@NonNull Class<E> clazz, @NonNull String sortField, @NonNull Sort sort) {
        Realm realm = mRealmProvider.get();
        List<E> objs = realm.copyFromRealm(realm.where(clazz).sort(sortField, sort).findAll());

        realm.close();

        return objs;
    }

    /**
     * Same as above, but keeps only objects whose boolean field findField equals findValue before
     * sorting.
     */
    public <E extends RealmModel> List<E> findAllSorted(@NonNull Class<E> clazz, @NonNull String sortField, @NonNull Sort sort, @NonNull String findField, @NonNull boolean findValue) {
        Realm realm = mRealmProvider.get();
        List<E> objs = realm.copyFromRealm(realm.where(clazz).equalTo(findField, findValue).sort(sortField, sort).findAll());

        realm.close();

        return objs;
    }

    /**
     * Counts every stored object of class c; the long count is narrowed to int, so a count past
     * Integer.MAX_VALUE would come back wrong.
     */
    public int count(@NonNull Class c)
    {
        Realm realm = mRealmProvider.get();
        int result = (int) realm.where(c).count();
        realm.close();

        return result;
    }

    /**
     * Counts only objects of class c whose String field name equals id.
     */
    public int count(@NonNull Class c, @NonNull String name, @NonNull String id)
    {
        Realm realm = mRealmProvider.get();
        int result = (int) realm.where(c).equalTo(name, id).count();
        realm.close();

        return result;
    }

    /**
     * Returns a detached copy of the first object whose Long field name equals id, or null when
     * none matches; the copy is needed because a managed object becomes unusable once the Realm is
     * closed below.
     */
    public <E extends RealmModel> E findObject(@NonNull Class<E> clazz, @NonNull String name, @NonNull Long id) {
        Realm realm = mRealmProvider.get();
        E obj = realm.where(clazz).equalTo(name, id).findFirst();
        E unObj = null;
        if (obj != null)
            unObj = realm.copyFromRealm(obj);

        realm.close();

        return unObj;
    }

    public <E extends RealmModel> E findObject(@NonNull Class<E> clazz, @NonNull String name, Integer id) {
        // A null id returns null at once, without opening a Realm.
        if (null == id)
            return null;

        Realm realm = mRealmProvider.get();
        E obj = realm.where(clazz).equalTo(name, id).findFirst();
        E unObj = null;
        if (obj != null)
            unObj = realm.copyFromRealm(obj);

        realm.close();

        return unObj;
    }

    /**
     * Both conditions must hold: the Long field name1 equals id1 and the String field name2 equals
     * id2.
     */
    public <E extends RealmModel> E findObject(@NonNull Class<E> clazz, @NonNull String name1, @NonNull Long id1, @NonNull String name2, @NonNull String id2) {
        Realm realm = mRealmProvider.get();
        E obj = realm.where(clazz).equalTo(name1, id1).equalTo(name2, id2).findFirst();
        E unObj = null;
        if (obj != null)
            unObj = realm.copyFromRealm(obj);

        realm.close();

        return unObj;
    }

    public <E extends RealmModel> E findObject(@NonNull Class<E> clazz, @NonNull String name, @NonNull String id) {
        Realm realm = mRealmProvider.get();
        E obj = realm.where(clazz).equalTo(name, id).findFirst();
        E unObj = null;
        if(obj != null)
            unObj = realm.copyFromRealm(obj);

        realm.close();

        return unObj;
    }

    public <E extends RealmModel> E findObject(@NonNull Class<E> clazz, @NonNull String name, @NonNull boolean id){
        Realm realm = mRealmProvider.get();
        E obj = realm.where(clazz).equalTo(name, id).findFirst();
        E unObj = null;

        if (obj != null)
            unObj = realm.copyFromRealm(obj);

        realm.close();

        return unObj;
    }

    /**
     * Returns a copy of the first stored object of clazz in Realm's order, with no sort applied,
     * or null when the class has none.
     */
    public <E extends RealmModel> E findFirst(@NonNull Class<E> clazz) {
        Realm realm = mRealmProvider.get();
        E obj = realm.where(clazz).findFirst();
        E unObj = null;
        if (obj != null)
            unObj = realm.copyFromRealm(obj);

        realm.close();

        return unObj;
    }

    public <E extends RealmModel> List<E> findAll(@NonNull Class<E> clazz) {
        Realm realm = mRealmProvider.get();
        List<E> objs = realm.copyFromRealm(realm.where(clazz).findAll());

        realm.close();

        return objs;
    }

    /**
     * The filtered findAll overloads differ only in the type of the value compared against field
     * name: boolean, String or Long.
     */
    public <E extends RealmModel> List<E> findAll(@NonNull Class<E> clazz, @NonNull String name, @NonNull boolean id) {
        Realm realm = mRealmProvider.get();
        List<E> objs = realm.copyFromRealm(realm.where(clazz).equalTo(name, id).findAll());

        realm.close();

        return objs;
    }

    public <E extends RealmModel> List<E> findAll(@NonNull Class<E> clazz, @NonNull String name, @NonNull String id) {
        Realm realm = mRealmProvider.get();
        List<E> objs = realm.copyFromRealm(realm.where(clazz).equalTo(name, id).findAll());

        realm.close();

        return objs;
    }

    public <E extends RealmModel> List<E> findAll(@NonNull Class<E> clazz, @NonNull String name, @NonNull Long id) {
        Realm realm = mRealmProvider.get();
        List<E> objs = realm.copyFromRealm(realm.where(clazz).equalTo(name, id).findAll());

        realm.close();

        return objs;
    }

    /**
     * Empties each listed class inside one blocking transaction, so if any deletion throws, none
     * of the listed classes is emptied; called with no classes, the transaction commits with no
     * change.
     */
    public void deleteAllDataByClass(@NonNull Class... clazz) {
        Realm realm = mRealmProvider.get();
        realm.executeTransaction(newRealm -> {
            for (Class clz : clazz) {
                RealmResults<RealmObject> results = (RealmResults<RealmObject>) newRealm.where(clz).findAll();
                results.deleteAllFromRealm();
            }
        });
        realm.refresh();
        realm.close();
    }

    public void deleteObject(@NonNull RealmObject object) {
        Realm realm = mRealmProvider.get();
        // Deletes only when isValid() reports the object usable, so an object already deleted is
        // skipped; refresh and close still run either way.
        if (object.isValid()) {
            realm.executeTransaction(newRealm -> {
                object.deleteFromRealm();
            });
        }

        realm.refresh();
        realm.close();
    }

    /**
     * Removes every object of every class in one blocking transaction; only data is removed, not
     * the schema.
     */
    public void deleteAllData() {
        Realm realm = mRealmProvider.get();
        realm.executeTransaction(newRealm -> {
            newRealm.deleteAll();
        });
        realm.refresh();
        realm.close();
    }

    public void truncateTable(@NonNull Class clazz) {
        Realm realm = mRealmProvider.get();
        realm.executeTransaction(newRealm -> {
            realm.delete(clazz);
        });
        realm.refresh();
        realm.close();
    }

    /**
     * True when the Realm holds no objects of any class.
     */
    public boolean isEmpty() {

        Realm realm = mRealmProvider.get();
        boolean isEmpty = realm.isEmpty();
        realm.close();
        return isEmpty;
    }
}
