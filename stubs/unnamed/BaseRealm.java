// Stands in for Realm's runtime (io.realm, here under the names the app calls), whose native core runs on Android only.
package unnamed;

import io.realm.internal.OsSchemaInfo;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.Table;

import java.io.Closeable;
import java.util.List;

/** What every realm instance shares: its store, schema, thread and the per-thread object context. */
public abstract class BaseRealm implements Closeable {

    /** The values a proxy constructor picks up: the realm, the row and the column info. */
    public static final class RealmObjectContext {
        private BaseRealm realm;
        private Row row;
        private ColumnInfo columnInfo;
        private boolean acceptDefaultValue;
        private List<String> excludeFields;

        public void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue,
                        List<String> excludeFields) {
            this.realm = realm;
            this.row = row;
            this.columnInfo = columnInfo;
            this.acceptDefaultValue = acceptDefaultValue;
            this.excludeFields = excludeFields;
        }

        public void clear() {
            realm = null;
            row = null;
            columnInfo = null;
            acceptDefaultValue = false;
            excludeFields = null;
        }

        public BaseRealm getRealm() {
            return realm;
        }

        public Row getRow() {
            return row;
        }

        public ColumnInfo getColumnInfo() {
            return columnInfo;
        }

        public boolean getAcceptDefaultValue() {
            return acceptDefaultValue;
        }

        public boolean isAcceptDefaultValue() {
            return acceptDefaultValue;
        }

        public List<String> getExcludeFields() {
            return excludeFields;
        }

        public void g(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue,
                      List<String> excludeFields) {
            set(realm, row, columnInfo, acceptDefaultValue, excludeFields);
        }

        public void a() {
            clear();
        }

        public BaseRealm e() {
            return getRealm();
        }

        public Row f() {
            return getRow();
        }

        public ColumnInfo c() {
            return getColumnInfo();
        }

        public boolean b() {
            return getAcceptDefaultValue();
        }

        public List<String> d() {
            return getExcludeFields();
        }
    }

    public static final class ObjectContextHolder extends ThreadLocal<RealmObjectContext> {
        @Override
        protected RealmObjectContext initialValue() {
            return new RealmObjectContext();
        }
    }

    public static final ObjectContextHolder objectContext = new ObjectContextHolder();
    public static final ObjectContextHolder c = objectContext;
    public static final ObjectContextHolder contextHolder = objectContext;

    /** The thread this instance belongs to. */
    public final long threadId;
    public final long d;
    final RealmConfiguration configuration;
    final OsSharedRealm sharedRealm;
    private final RealmSchema schema;
    private boolean closed;

    BaseRealm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.threadId = Thread.currentThread().getId();
        this.d = threadId;
        RealmProxyMediator mediator = configuration.getSchemaMediator();
        OsSchemaInfo schemaInfo = new OsSchemaInfo(mediator.getExpectedObjectSchemaInfoMap().values());
        this.sharedRealm = OsSharedRealm.getInstance(configuration.getPath(), schemaInfo);
        this.schema = new RealmSchema(this, schemaInfo);
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public String getPath() {
        return configuration.getPath();
    }

    public String R() {
        return getPath();
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public RealmSchema S() {
        return getSchema();
    }

    public boolean isClosed() {
        return closed;
    }

    public void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public void checkIfValid() {
        checkNotClosed();
        if (threadId != Thread.currentThread().getId()) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }

    public void r() {
        checkIfValid();
    }

    public Table getTable(Class<?> clazz) {
        return schema.getTable(clazz);
    }

    public boolean isInTransaction() {
        return sharedRealm.isInTransaction();
    }

    public void beginTransaction() {
        checkIfValid();
        sharedRealm.beginTransaction();
    }

    public void commitTransaction() {
        checkIfValid();
        sharedRealm.commitTransaction();
    }

    public void cancelTransaction() {
        checkIfValid();
        sharedRealm.cancelTransaction();
    }

    /** The managed object of a row, as the proxy of its class. */
    public <E extends RealmModel> E get(Class<E> clazz, long rowIndex, boolean acceptDefaultValue,
                                        List<String> excludeFields) {
        Table table = getTable(clazz);
        return configuration.getSchemaMediator().newInstance(clazz, this, table.getUncheckedRow(rowIndex),
                schema.getColumnInfo(clazz), acceptDefaultValue, excludeFields);
    }

    public <E extends RealmModel> E N(Class<E> clazz, long rowIndex, boolean acceptDefaultValue,
                                      List<String> excludeFields) {
        return get(clazz, rowIndex, acceptDefaultValue, excludeFields);
    }

    @Override
    public void close() {
        if (isInTransaction()) {
            cancelTransaction();
        }
        closed = true;
    }
}
