package unnamed;

import io.realm.ImportFlag;
import io.realm.RealmFieldType;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/** The managed form of ProfileRecord: each accessor reads or writes the "Server" table's row. */
public class ServerProxy extends ProfileRecord implements RealmObjectProxy, ContactFields {

    public static final class ColumnInfo extends unnamed.ColumnInfo {
        public long labelIndex;
        public long subtitleIndex;
        public long fullNameIndex;
        public long sortOrderIndex;
        public long maxColumnIndexValue;

        public ColumnInfo(OsSchemaInfo schemaInfo) {
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Server");
            this.labelIndex = addColumnDetails("label", "label", objectSchemaInfo);
            this.subtitleIndex = addColumnDetails("subtitle", "subtitle", objectSchemaInfo);
            this.fullNameIndex = addColumnDetails("fullName", "fullName", objectSchemaInfo);
            this.sortOrderIndex = addColumnDetails("sortOrder", "sortOrder", objectSchemaInfo);
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        @Override
        public final void b(unnamed.ColumnInfo rawSrc, unnamed.ColumnInfo rawDst) {
            final ColumnInfo src = (ColumnInfo) rawSrc;
            final ColumnInfo dst = (ColumnInfo) rawDst;
            dst.labelIndex = src.labelIndex;
            dst.subtitleIndex = src.subtitleIndex;
            dst.fullNameIndex = src.fullNameIndex;
            dst.sortOrderIndex = src.sortOrderIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    public ColumnInfo columnInfo;
    public ProxyState<ProfileRecord> proxyState;

    public ServerProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void g3() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<ProfileRecord>(this);
        proxyState.setRealm(context.getRealm());
        proxyState.setRow(context.getRow());
        proxyState.setAcceptDefaultValue(context.getAcceptDefaultValue());
        proxyState.setExcludeFields(context.getExcludeFields());
    }

    @Override
    public ProxyState<?> i5() {
        return proxyState;
    }

    @Override
    public String getDisplayName() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.labelIndex);
    }

    @Override
    public String getPhoneNumber() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.subtitleIndex);
    }

    @Override
    public void setPhoneNumber(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.subtitleIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.subtitleIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.subtitleIndex);
        } else {
            proxyState.getRow().setString(columnInfo.subtitleIndex, value);
        }
    }

    @Override
    public String getAvatarUrl() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.fullNameIndex);
    }

    @Override
    public void setDisplayName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.fullNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.fullNameIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.fullNameIndex);
        } else {
            proxyState.getRow().setString(columnInfo.fullNameIndex, value);
        }
    }

    @Override
    public Integer getRowId() {
        proxyState.getRealm().checkIfValid();
        if (proxyState.getRow().isNull(columnInfo.sortOrderIndex)) {
            return null;
        }
        return (int) proxyState.getRow().getLong(columnInfo.sortOrderIndex);
    }

    @Override
    public void setRowId(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.sortOrderIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.sortOrderIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.sortOrderIndex);
        } else {
            proxyState.getRow().setLong(columnInfo.sortOrderIndex, value);
        }
    }

    public static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Server", 4, 0);
        builder.addPersistedProperty("label", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("subtitle", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("fullName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("sortOrder", RealmFieldType.INTEGER, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static ColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ColumnInfo(schemaInfo);
    }

    public static ServerProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(ProfileRecord.class), false, Collections.<String>emptyList());
        ServerProxy proxy = new ServerProxy();
        objectContext.clear();
        return proxy;
    }

    /** Rows of this table have no primary key, so every object is copied as a new row. */
    public static ProfileRecord copyOrUpdate(Realm realm, ColumnInfo columnInfo, ProfileRecord object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).i5().getRealm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).i5().getRealm();
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (ProfileRecord) cached;
        }
        Table table = realm.getTable(ProfileRecord.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
        builder.addString(columnInfo.labelIndex, object.getDisplayName());
        builder.addString(columnInfo.subtitleIndex, object.getPhoneNumber());
        builder.addString(columnInfo.fullNameIndex, object.getAvatarUrl());
        builder.addInteger(columnInfo.sortOrderIndex, object.getRowId());
        ServerProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
        cache.put(object, managedCopy);
        return managedCopy;
    }

    public static ProfileRecord createOrUpdateFromJson(Realm realm, JSONObject json, boolean update) throws JSONException {
        ProfileRecord obj = realm.createObjectInternal(ProfileRecord.class, null, true, Collections.<String>emptyList());
        if (json.has("subtitle")) {
            obj.setPhoneNumber(json.isNull("subtitle") ? null : json.getString("subtitle"));
        }
        if (json.has("fullName")) {
            obj.setDisplayName(json.isNull("fullName") ? null : json.getString("fullName"));
        }
        if (json.has("sortOrder")) {
            obj.setRowId(json.isNull("sortOrder") ? null : Integer.valueOf(json.getInt("sortOrder")));
        }
        return obj;
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ProfileRecord = proxy[");
        stringBuilder.append("{label:").append(getDisplayName()).append("}");
        stringBuilder.append(",{subtitle:").append(getPhoneNumber()).append("}");
        stringBuilder.append(",{fullName:").append(getAvatarUrl()).append("}");
        stringBuilder.append(",{sortOrder:").append(getRowId()).append("}");
        return stringBuilder.append("]").toString();
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + proxyState.getRealm().getPath().hashCode();
        result = 31 * result + proxyState.getRow().getTable().getName().hashCode();
        long rowIndex = proxyState.getRow().getIndex();
        return 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ServerProxy other = (ServerProxy) o;
        return proxyState.getRealm().getPath().equals(other.proxyState.getRealm().getPath())
                && proxyState.getRow().getTable().getName().equals(other.proxyState.getRow().getTable().getName())
                && proxyState.getRow().getIndex() == other.proxyState.getRow().getIndex();
    }
}
