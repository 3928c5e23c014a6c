// Stands in for Realm's runtime (io.realm, here under the names the app calls), whose native core runs on Android only.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.ImportFlag;
import io.realm.RealmQuery;
import io.realm.internal.Table;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A realm instance of one thread: queries, copies into the store and transactions. The short
 * names are those the obfuscated callers use.
 */
public class Realm extends BaseRealm {

    /** The work of a transaction, and its callbacks. */
    public interface Transaction {
        void a(Realm realm);

        interface SuccessCallback {
            void a();
        }

        interface ErrorCallback {
            void a(Throwable error);
        }
    }

    private static final ExecutorService ASYNC_EXECUTOR = Executors.newSingleThreadExecutor();
    private static RealmConfiguration defaultConfiguration;
    private static Context applicationContext;

    Realm(RealmConfiguration configuration) {
        super(configuration);
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static void n0(Context context) {
        init(context);
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static void q0(RealmConfiguration configuration) {
        setDefaultConfiguration(configuration);
    }

    public static synchronized void removeDefaultConfiguration() {
        defaultConfiguration = null;
    }

    public static void p0() {
        removeDefaultConfiguration();
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            if (applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Set default configuration by using `RealmConfiguration.setDefaultConfiguration`");
        }
        return new Realm(configuration);
    }

    public static Realm j0() {
        return getDefaultInstance();
    }

    public static Realm getInstance() {
        return getDefaultInstance();
    }

    public RealmAsyncTask executeTransaction(Transaction transaction, Transaction.SuccessCallback onSuccess,
                                             Transaction.ErrorCallback onError) {
        return executeTransactionAsync(transaction, onSuccess, onError);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<E>(this, clazz);
    }

    public <E extends RealmModel> RealmQuery<E> r0(Class<E> clazz) {
        return where(clazz);
    }

    private void checkWritable(Object object) {
        checkIfValid();
        if (!isInTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
    }

    /** Copies an unmanaged object, and all it links to, into the store through its proxy. */
    public <E extends RealmModel> E copyToRealm(E object) {
        checkWritable(object);
        return configuration.getSchemaMediator().copyOrUpdate(this, object, false,
                new HashMap<RealmModel, RealmObjectProxy>(), Collections.<ImportFlag>emptySet());
    }

    public <E extends RealmModel> E Z(E object) {
        return copyToRealm(object);
    }

    public <E extends RealmModel> E createObject(E object) {
        return copyToRealm(object);
    }

    /** Like copyToRealm, but an object whose primary key is stored already updates that row. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkWritable(object);
        if (getTable(object.getClass()).getPrimaryKeyColumn() == Table.NO_MATCH) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return configuration.getSchemaMediator().copyOrUpdate(this, object, true,
                new HashMap<RealmModel, RealmObjectProxy>(), Collections.<ImportFlag>emptySet());
    }

    public <E extends RealmModel> E a0(E object) {
        return copyToRealmOrUpdate(object);
    }

    /** A new row with the given primary key, as its proxy (used by the JSON import). */
    public <E extends RealmModel> E createObjectInternal(Class<E> clazz, Object primaryKeyValue,
                                                         boolean acceptDefaultValue, List<String> excludeFields) {
        checkWritable(clazz);
        Table table = getTable(clazz);
        long pkColumn = table.getPrimaryKeyColumn();
        if (pkColumn != Table.NO_MATCH) {
            long existing = primaryKeyValue == null ? table.findFirstNull(pkColumn)
                    : primaryKeyValue instanceof String ? table.findFirstString(pkColumn, (String) primaryKeyValue)
                    : table.findFirstLong(pkColumn, ((Number) primaryKeyValue).longValue());
            if (existing != Table.NO_MATCH) {
                throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
            }
        }
        long row = table.addEmptyRow();
        if (pkColumn != Table.NO_MATCH) {
            table.setValue(pkColumn, row, primaryKeyValue);
        }
        return configuration.getSchemaMediator().newInstance(clazz, this, table.getUncheckedRow(row),
                getSchema().getColumnInfo(clazz), acceptDefaultValue, excludeFields);
    }

    public <E extends RealmModel> E e0(Class<E> clazz, Object primaryKeyValue, boolean acceptDefaultValue,
                                       List<String> excludeFields) {
        return createObjectInternal(clazz, primaryKeyValue, acceptDefaultValue, excludeFields);
    }

    public Table m0(Class<?> clazz) {
        return getTable(clazz);
    }

    public void b() {
        beginTransaction();
    }

    public void I() {
        commitTransaction();
    }

    /** Runs a transaction on this thread; an exception cancels it and is thrown on. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.a(this);
            commitTransaction();
        } catch (RuntimeException e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /**
     * Runs a transaction on a background thread with its own instance; the callbacks run on this
     * thread's looper (or the main looper).
     */
    public RealmAsyncTask executeTransactionAsync(final Transaction transaction,
                                                  final Transaction.SuccessCallback onSuccess,
                                                  final Transaction.ErrorCallback onError) {
        checkIfValid();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        final Handler handler = new Handler(looper);
        final RealmConfiguration configuration = this.configuration;
        return new RealmAsyncTask(ASYNC_EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                Realm bgRealm = new Realm(configuration);
                Throwable failure = null;
                try {
                    bgRealm.executeTransaction(transaction);
                } catch (Throwable e) {
                    failure = e;
                } finally {
                    bgRealm.close();
                }
                final Throwable error = failure;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            if (onSuccess != null) {
                                onSuccess.a();
                            }
                        } else if (onError != null) {
                            onError.a(error);
                        } else {
                            throw new RuntimeException("Async transaction failed", error);
                        }
                    }
                });
            }
        }));
    }

    public RealmAsyncTask h0(Transaction transaction, Transaction.SuccessCallback onSuccess,
                             Transaction.ErrorCallback onError) {
        return executeTransactionAsync(transaction, onSuccess, onError);
    }
}
