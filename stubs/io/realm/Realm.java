/*
 * Stands in for io.realm.Realm: the library keeps its data in Android-only native code that does not load
 * on this JVM. Here the rows live in memory, per configuration name, for the life of the process. What goes
 * in and what comes out are field-by-field copies (fields that are static, transient or @Ignore are not
 * stored); linked objects and lists of them are stored as rows of their own class. A class with a
 * @PrimaryKey field has one row per key, updated in place; one without gets a new row per write. Queries
 * hand out the stored rows, which copyFromRealm copies. A transaction runs at once on the calling thread
 * (an async one too, then its callback), holding the store's lock. Any thread may open an instance.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Realm {
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final ThreadLocal<Realm> TRANSACTION = new ThreadLocal<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    final Store store;

    private Realm(Store store) {
        this.store = store;
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    public static void init(Context context) {
    }

    public static Object getDefaultModule() {
        return new Object();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (STORES) {
            // Stores are found by configuration name alone, while Realm tells its files apart by
            // their full path, directory included.
            Store store = STORES.get(configuration.name);
            if (store != null && !Arrays.equals(store.key, configuration.key)) {
                throw new IllegalArgumentException("The Realm '" + configuration.name + "' was stored with another encryption key");
            }
            if (store != null && store.schemaVersion != configuration.schemaVersion) {
                if (!configuration.deleteRealmIfMigrationNeeded) {
                    // Realm reports this case with a RealmMigrationNeededException, but this stub
                    // throws IllegalStateException instead.
                    throw new IllegalStateException("The Realm '" + configuration.name + "' needs a migration");
                }
                store = null;
            }
            if (store == null) {
                store = new Store(configuration);
                STORES.put(configuration.name, store);
            }
            return new Realm(store);
        }
    }

    public static boolean deleteRealm(RealmConfiguration configuration) {
        synchronized (STORES) {
            // Open instances are not checked here, so the store is simply dropped and Realm
            // objects already made keep using it. Realm refuses to delete a Realm that still has
            // instances open.
            return STORES.remove(configuration.name) != null;
        }
    }

    /**
     * Closing does nothing here, so an instance stays usable afterwards, unlike Realm, where using
     * a closed instance throws IllegalStateException.
     */
    public void close() {
    }

    public void refresh() {
    }

    public boolean isEmpty() {
        synchronized (store) {
            for (List<Object> table : store.tables.values()) {
                if (!table.isEmpty()) {
                    return false;
                }
            }
            return true;
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (store) {
            // A transaction may start inside another on the same thread here, and the outer Realm
            // is restored afterwards. Realm throws IllegalStateException when a write transaction
            // is already open.
            Realm outer = TRANSACTION.get();
            TRANSACTION.set(this);
            try {
                // If execute throws, the changes made so far are kept, whereas Realm cancels the
                // transaction and rolls them back.
                transaction.execute(this);
            } finally {
                TRANSACTION.set(outer);
            }
        }
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        executeTransactionAsync(transaction, onSuccess, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        try {
            executeTransaction(transaction);
        } catch (RuntimeException e) {
            if (onError == null) {
                throw e;
            }
            onError.onError(e);
            return;
        }
        if (onSuccess != null) {
            onSuccess.onSuccess();
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        synchronized (store) {
            return (E) store.copyIn(object, new IdentityHashMap<>());
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> rows = new ArrayList<>();
        synchronized (store) {
            Map<Object, Object> done = new IdentityHashMap<>();
            for (E object : objects) {
                rows.add((E) store.copyIn(object, done));
            }
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        synchronized (store) {
            return (E) store.copyOut(realmObject, new IdentityHashMap<>());
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<>();
        synchronized (store) {
            Map<Object, Object> done = new IdentityHashMap<>();
            for (E row : realmObjects) {
                copies.add((E) store.copyOut(row, done));
            }
        }
        return copies;
    }

    /**
     * Neither delete nor deleteAll checks for an open transaction here, unlike Realm, which throws
     * IllegalStateException outside one.
     */
    public void delete(Class<? extends RealmModel> clazz) {
        synchronized (store) {
            store.remove(new ArrayList<>(store.table(clazz)));
        }
    }

    public void deleteAll() {
        synchronized (store) {
            store.tables.clear();
        }
    }

    static void deleteInTransaction(Object object) {
        Realm realm = TRANSACTION.get();
        if (realm == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        synchronized (realm.store) {
            Object row = realm.store.rowOf(object);
            if (row != null) {
                realm.store.remove(Collections.singletonList(row));
            }
        }
    }

    static final class Store {
        final byte[] key;
        final long schemaVersion;
        final Map<Class<?>, List<Object>> tables = new HashMap<>();

        Store(RealmConfiguration configuration) {
            key = configuration.key;
            schemaVersion = configuration.schemaVersion;
        }

        List<Object> table(Class<?> clazz) {
            List<Object> table = tables.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(clazz, table);
            }
            return table;
        }

        /**
         * The row this object stands for: itself if it is a row, else the row with its primary key,
         * else the first row whose stored fields all equal its own.
         */
        Object rowOf(Object object) {
            Class<?> clazz = modelClass(object);
            Field primaryKey = primaryKey(clazz);
            for (Object row : table(clazz)) {
                if (row == object) {
                    return row;
                }
            }
            for (Object row : table(clazz)) {
                if (primaryKey != null ? sameValue(get(primaryKey, row), get(primaryKey, object)) : sameFields(row, object)) {
                    return row;
                }
            }
            return null;
        }

        Object copyIn(Object object, Map<Object, Object> done) {
            Object row = done.get(object);
            if (row != null) {
                return row;
            }
            Class<?> clazz = modelClass(object);
            for (Object stored : table(clazz)) {
                if (stored == object) {
                    return stored;
                }
            }
            row = primaryKey(clazz) != null ? rowOf(object) : null;
            if (row == null) {
                row = newInstance(clazz);
                table(clazz).add(row);
            }
            done.put(object, row);
            for (Field field : fields(clazz)) {
                set(field, row, copyValue(get(field, object), done, true));
            }
            return row;
        }

        Object copyValue(Object value, Map<Object, Object> done, boolean in) {
            if (value instanceof RealmModel) {
                return in ? copyIn(value, done) : copyOut(value, done);
            }
            if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (RealmList<?>) value) {
                    list.add(copyValue(element, done, in));
                }
                return list;
            }
            if (value instanceof Date) {
                return new Date(((Date) value).getTime());
            }
            if (value instanceof byte[]) {
                return ((byte[]) value).clone();
            }
            return value;
        }

        Object copyOut(Object row, Map<Object, Object> done) {
            Object copy = done.get(row);
            if (copy == null) {
                Class<?> clazz = modelClass(row);
                copy = newInstance(clazz);
                done.put(row, copy);
                for (Field field : fields(clazz)) {
                    set(field, copy, copyValue(get(field, row), done, false));
                }
            }
            return copy;
        }

        /**
         * Removes the rows and every link to them, as deleting objects does.
         */
        void remove(List<Object> rows) {
            Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
            gone.addAll(rows);
            for (List<Object> table : tables.values()) {
                table.removeIf(gone::contains);
                for (Object other : table) {
                    for (Field field : fields(other.getClass())) {
                        Object value = get(field, other);
                        if (gone.contains(value)) {
                            set(field, other, null);
                        } else if (value instanceof RealmList) {
                            ((RealmList<?>) value).removeIf(gone::contains);
                        }
                    }
                }
            }
        }
    }

    static Class<?> modelClass(Object object) {
        return object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass();
    }

    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields != null) {
            return fields;
        }
        fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isAnnotationPresent(Ignore.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        FIELDS.put(clazz, fields);
        return fields;
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name '" + name + "' in " + clazz.getName());
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("A stored class needs a no-argument constructor: " + clazz.getName(), e);
        }
    }

    private static boolean sameFields(Object a, Object b) {
        for (Field field : fields(modelClass(a))) {
            if (!sameValue(get(field, a), get(field, b))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Numbers compare by value whatever their boxed type (an Integer field matches a Long); linked
     * objects and lists compare by their stored fields.
     */
    static boolean sameValue(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            boolean real = a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float;
            return real ? ((Number) a).doubleValue() == ((Number) b).doubleValue() : ((Number) a).longValue() == ((Number) b).longValue();
        }
        if (a instanceof RealmModel && b instanceof RealmModel) {
            return modelClass(a) == modelClass(b) && sameFields(a, b);
        }
        if (a instanceof List && b instanceof List) {
            List<?> x = (List<?>) a;
            List<?> y = (List<?>) b;
            if (x.size() != y.size()) {
                return false;
            }
            for (int i = 0; i < x.size(); i++) {
                if (!sameValue(x.get(i), y.get(i))) {
                    return false;
                }
            }
            return true;
        }
        if (a instanceof byte[] && b instanceof byte[]) {
            return Arrays.equals((byte[]) a, (byte[]) b);
        }
        return Objects.equals(a, b);
    }
}
