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

/** The managed form of Partner: each accessor reads or writes the "Partner" table's row. */
public class PartnerRealmProxy extends Partner implements RealmObjectProxy, ContactFields2 {

    public static final class PartnerColumnInfo extends unnamed.ColumnInfo {
        public long displayNameIndex;
        public long statusIndex;
        public long phoneNumberIndex;
        public long maxColumnIndexValue;

        public PartnerColumnInfo(OsSchemaInfo schemaInfo) {
            super(3);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Partner");
            this.displayNameIndex = addColumnDetails("displayName", "displayName", objectSchemaInfo);
            this.statusIndex = addColumnDetails("status", "status", objectSchemaInfo);
            this.phoneNumberIndex = addColumnDetails("phoneNumber", "phoneNumber", objectSchemaInfo);
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        @Override
        public final void b(unnamed.ColumnInfo rawSrc, unnamed.ColumnInfo rawDst) {
            final PartnerColumnInfo src = (PartnerColumnInfo) rawSrc;
            final PartnerColumnInfo dst = (PartnerColumnInfo) rawDst;
            dst.displayNameIndex = src.displayNameIndex;
            dst.statusIndex = src.statusIndex;
            dst.phoneNumberIndex = src.phoneNumberIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    public PartnerColumnInfo columnInfo;
    public ProxyState<Partner> proxyState;

    public PartnerRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void g3() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (PartnerColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Partner>(this);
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
        return proxyState.getRow().getString(columnInfo.displayNameIndex);
    }

    @Override
    public String getStatus() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.statusIndex);
    }

    @Override
    public void setStatus(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.statusIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.statusIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.statusIndex);
        } else {
            proxyState.getRow().setString(columnInfo.statusIndex, value);
        }
    }

    @Override
    public String getPhoneNumber() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.phoneNumberIndex);
    }

    @Override
    public void setPhoneNumber(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.phoneNumberIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.phoneNumberIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.phoneNumberIndex);
        } else {
            proxyState.getRow().setString(columnInfo.phoneNumberIndex, value);
        }
    }

    public static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Partner", 3, 0);
        builder.addPersistedProperty("displayName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("status", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("phoneNumber", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static PartnerColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PartnerColumnInfo(schemaInfo);
    }

    public static PartnerRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(Partner.class), false, Collections.<String>emptyList());
        PartnerRealmProxy proxy = new PartnerRealmProxy();
        objectContext.clear();
        return proxy;
    }

    /** Rows of this table have no primary key, so every object is copied as a new row. */
    public static Partner copyOrUpdate(Realm realm, PartnerColumnInfo columnInfo, Partner object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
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
            return (Partner) cached;
        }
        Table table = realm.getTable(Partner.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
        builder.addString(columnInfo.displayNameIndex, object.getDisplayName());
        builder.addString(columnInfo.statusIndex, object.getStatus());
        builder.addString(columnInfo.phoneNumberIndex, object.getPhoneNumber());
        PartnerRealmProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
        cache.put(object, managedCopy);
        return managedCopy;
    }

    public static Partner createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        Partner obj = realm.createObjectInternal(Partner.class, null, true, Collections.<String>emptyList());
        if (json.has("displayName")) {
            final PartnerRealmProxy proxy = (PartnerRealmProxy) obj;
            if (json.isNull("displayName")) {
                proxy.proxyState.getRow().setNull(proxy.columnInfo.displayNameIndex);
            } else {
                proxy.proxyState.getRow().setString(proxy.columnInfo.displayNameIndex, json.getString("displayName"));
            }
        }
        if (json.has("status")) {
            obj.setStatus(json.isNull("status") ? null : json.getString("status"));
        }
        if (json.has("phoneNumber")) {
            obj.setPhoneNumber(json.isNull("phoneNumber") ? null : json.getString("phoneNumber"));
        }
        return obj;
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Partner = proxy[");
        stringBuilder.append("{displayName:").append(getDisplayName()).append("}");
        stringBuilder.append(",{status:").append(getStatus()).append("}");
        stringBuilder.append(",{phoneNumber:").append(getPhoneNumber()).append("}");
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
        PartnerRealmProxy other = (PartnerRealmProxy) o;
        return proxyState.getRealm().getPath().equals(other.proxyState.getRealm().getPath())
                && proxyState.getRow().getTable().getName().equals(other.proxyState.getRow().getTable().getName())
                && proxyState.getRow().getIndex() == other.proxyState.getRow().getIndex();
    }
}
