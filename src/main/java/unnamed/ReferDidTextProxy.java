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

/** The managed form of ReferDidText: each accessor reads or writes the "ReferDidText" table's row. */
public class ReferDidTextProxy extends ReferDidText implements RealmObjectProxy, ReferDidTextRealmProxyInterface {

    public static final class ColumnInfo extends unnamed.ColumnInfo {
        public long textIndex;
        public long maxColumnIndexValue;

        public ColumnInfo(OsSchemaInfo schemaInfo) {
            super(1);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ReferDidText");
            this.textIndex = addColumnDetails("text", "text", objectSchemaInfo);
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        @Override
        public final void b(unnamed.ColumnInfo rawSrc, unnamed.ColumnInfo rawDst) {
            final ColumnInfo src = (ColumnInfo) rawSrc;
            final ColumnInfo dst = (ColumnInfo) rawDst;
            dst.textIndex = src.textIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    public ColumnInfo columnInfo;
    public ProxyState<ReferDidText> proxyState;

    public ReferDidTextProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void g3() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<ReferDidText>(this);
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
    public String getText() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.textIndex);
    }

    @Override
    public void setText(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.textIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.textIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.textIndex);
        } else {
            proxyState.getRow().setString(columnInfo.textIndex, value);
        }
    }

    public static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("ReferDidText", 1, 0);
        builder.addPersistedProperty("text", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static ColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ColumnInfo(schemaInfo);
    }

    public static ReferDidTextProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(ReferDidText.class), false, Collections.<String>emptyList());
        ReferDidTextProxy proxy = new ReferDidTextProxy();
        objectContext.clear();
        return proxy;
    }

    /** Rows of this table have no primary key, so every object is copied as a new row. */
    public static ReferDidText copyOrUpdate(Realm realm, ColumnInfo columnInfo, ReferDidText object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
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
            return (ReferDidText) cached;
        }
        Table table = realm.getTable(ReferDidText.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
        builder.addString(columnInfo.textIndex, object.getText());
        ReferDidTextProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
        cache.put(object, managedCopy);
        return managedCopy;
    }

    public static ReferDidText createOrUpdateFromJson(Realm realm, JSONObject json, boolean update) throws JSONException {
        ReferDidText obj = realm.createObjectInternal(ReferDidText.class, null, true, Collections.<String>emptyList());
        if (json.has("text")) {
            obj.setText(json.isNull("text") ? null : json.getString("text"));
        }
        return obj;
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ReferDidText = proxy[");
        stringBuilder.append("{text:").append(getText()).append("}");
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
        ReferDidTextProxy other = (ReferDidTextProxy) o;
        return proxyState.getRealm().getPath().equals(other.proxyState.getRealm().getPath())
                && proxyState.getRow().getTable().getName().equals(other.proxyState.getRow().getTable().getName())
                && proxyState.getRow().getIndex() == other.proxyState.getRow().getIndex();
    }
}
