/*
 * Binds Sip objects to rows of a table with four columns: an integer id used as the lookup key,
 * plus password, codecs and name strings. Each getter calls r() on the owning realm and then reads
 * its column from the row held by proxyState. Each setter either writes to the row directly or,
 * when proxyState.h() is true, writes through the table. SipColumnInfo resolves the column indexes
 * from the schema. The static helpers create, insert or update rows from JSON or from plain Sip
 * objects, always building proxies between objectContext.g and objectContext.a so that g3 can pick
 * up the context. Equality and hashing depend on the realm path, the table name and the row index.
 */
package unnamed;

import io.realm.ImportFlag;
import io.realm.RealmFieldType;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SipRealmProxy extends Sip
    implements RealmObjectProxy, SipRealmProxyInterface {

    @Override
    @SuppressWarnings("cast")
    public String realmGet$password() {
        proxyState.f().r();
        // Reads through the column index resolved by SipColumnInfo, so the row and columnInfo set
        // in g3 must already be in place.
        return (java.lang.String) proxyState.g().getString(columnInfo.passwordIndex);
    }

    @Override
    public void realmSet$password(String value) {
        // When h() is true, the write goes through the table by row index, and it is dropped
        // silently if d() is false. Otherwise the value goes straight to the row. A null value
        // clears the column in either branch.
        if (proxyState.h()) {
            // default value of the field.
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.getTable().L(columnInfo.passwordIndex, row.getIndex(), true);
            } else {
                row.getTable().M(columnInfo.passwordIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.f().r();
        if (value == null) {
            proxyState.g().setNull(columnInfo.passwordIndex);
            return;
        }
        proxyState.g().setString(columnInfo.passwordIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.f().r();
        return (java.lang.String) proxyState.g().getString(columnInfo.nameIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$id() {
        proxyState.f().r();
        // The column is stored as a long and narrowed to int when read.
        return (int) proxyState.g().getLong(columnInfo.idIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$codecs() {
        proxyState.f().r();
        return (java.lang.String) proxyState.g().getString(columnInfo.codecsIndex);
    }

    @Override
    public void realmSet$codecs(String value) {
        // Uses the same two-branch write as realmSet$password, here for the codecs column.
        if (proxyState.h()) {
            // default value of the field.
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.getTable().L(columnInfo.codecsIndex, row.getIndex(), true);
            } else {
                row.getTable().M(columnInfo.codecsIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.f().r();
        if (value == null) {
            proxyState.g().setNull(columnInfo.codecsIndex);
            return;
        }
        proxyState.g().setString(columnInfo.codecsIndex, value);
    }

    @Override
    public void realmSet$name(String value) {
        if (proxyState.h()) {
            // default value of the field.
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.getTable().L(columnInfo.nameIndex, row.getIndex(), true);
            } else {
                row.getTable().M(columnInfo.nameIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.f().r();
        if (value == null) {
            proxyState.g().setNull(columnInfo.nameIndex);
            return;
        }
        proxyState.g().setString(columnInfo.nameIndex, value);
    }

    /**
     * Built once when the class loads, so getExpectedObjectSchemaInfo returns this same instance
     * every time.
     */
    public static final OsObjectSchemaInfo SIP_SCHEMA_INFO = createExpectedObjectSchemaInfo();

    /**
     * Holds the column indexes of the Sip table, looked up by name from the schema once and then
     * reused for every read and write.
     */
    public static final class SipColumnInfo extends ColumnInfo {
        public long idIndex;
        public long passwordIndex;
        public long codecsIndex;
        public long nameIndex;
        public long maxColumnIndexValue;

        public SipColumnInfo(OsSchemaInfo schemaInfo) {
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Sip");
            this.idIndex = a("id", "id", objectSchemaInfo);
            this.passwordIndex = a("password", "password", objectSchemaInfo);
            this.codecsIndex = a("codecs", "codecs", objectSchemaInfo);
            this.nameIndex = a("name", "name", objectSchemaInfo);
            // maxColumnIndexValue sizes every OsObjectBuilder created in insert and update.
            this.maxColumnIndexValue = objectSchemaInfo.c();
        }

        @Override
        public final void b(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final SipColumnInfo src = (SipColumnInfo) rawSrc;
            final SipColumnInfo dst = (SipColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.passwordIndex = src.passwordIndex;
            dst.codecsIndex = src.codecsIndex;
            dst.nameIndex = src.nameIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Both fields start as null and are filled only by g3.
     */
    public SipColumnInfo columnInfo;
    public ProxyState<Sip> proxyState;

    public SipRealmProxy() {
        proxyState.m();
    }

    @Override
    public void g3() {
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.c.get();
        this.columnInfo = (SipColumnInfo) context.c();
        this.proxyState = new ProxyState<Sip>(this);
        proxyState.o(context.e());
        proxyState.p(context.f());
        proxyState.l(context.b());
        proxyState.n(context.d());
    }

    @Override
    public ProxyState<?> i5() {
        return proxyState;
    }

    /**
     * With update true, an existing row whose id matches the JSON id is reused. Otherwise e0
     * creates a new row, and that path requires an "id" key even if its value is null. Only fields
     * present in the JSON are written, and an explicit null clears the field. For example, given
     * {"id":5,"name":null} with no row 5, a row with id 5 is created, name is set to null, and
     * password and codecs are left untouched.
     */
    public static Sip createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        SipRealmProxy obj = null;
        if (update) {
            Table table = realm.m0(Sip.class);
            long pkColumnIndex = ((SipColumnInfo) realm.S().f(Sip.class)).idIndex;
            long rowIndex = -1L;
            if (!json.isNull("id")) {
                // A result of -1 from h means no row has this id. A JSON null id skips the lookup
                // and keeps the value at -1.
                rowIndex = table.h(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.c.get();
                try {
                    objectContext.g(realm, table.v(rowIndex), realm.S().f(Sip.class), false, Collections.<String> emptyList());
                    obj = new SipRealmProxy();
                } finally {
                    // The finally block clears the context even when building the proxy throws, so
                    // the context is not left in place for the next proxy.
                    objectContext.a();
                }
            }
        }
        if (obj == null) {
            if (!json.has("id")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
            if (json.isNull("id")) {
                obj = (SipRealmProxy) realm.e0(Sip.class, null, true, excludeFields);
            } else {
                obj = (SipRealmProxy) realm.e0(Sip.class, json.getInt("id"), true, excludeFields);
            }
        }
        if (json.has("password")) {
            if (json.isNull("password")) {
                obj.realmSet$password(null);
            } else {
                obj.realmSet$password(json.getString("password"));
            }
        }
        if (json.has("codecs")) {
            if (json.isNull("codecs")) {
                obj.realmSet$codecs(null);
            } else {
                obj.realmSet$codecs(json.getString("codecs"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                obj.realmSet$name(null);
            } else {
                obj.realmSet$name(json.getString("name"));
            }
        }
        return obj;
    }

    public static SipColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SipColumnInfo(schemaInfo);
    }

    public static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // id is registered with all three flags true and the strings with all three false. The
        // lookups in this class treat id as the key column.
        final OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("Sip", 4, 0);
        builder.b("id", RealmFieldType.INTEGER, true, true, true);
        builder.b("password", RealmFieldType.STRING, false, false, false);
        builder.b("codecs", RealmFieldType.STRING, false, false, false);
        builder.b("name", RealmFieldType.STRING, false, false, false);
        return builder.d();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return SIP_SCHEMA_INFO;
    }

    /**
     * The context is set, the proxy is built and the context is cleared, in that order. Here a()
     * runs only if construction returns normally.
     */
    public static SipRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.c.get();
        objectContext.g(realm, row, realm.S().f(Sip.class), false, Collections.<String> emptyList());
        SipRealmProxy obj = new SipRealmProxy();
        objectContext.a();
        return obj;
    }

    public static Sip insert(Realm realm, SipColumnInfo columnInfo, Sip object,
                             boolean update, Map<RealmModel, RealmObjectProxy> cache,
                             Set<ImportFlag> flags) {
        // A source object already inserted through this cache maps to its existing proxy, so the
        // same object is not inserted twice in one pass.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Sip) cachedRealmObject;
        }

        Table table = realm.m0(Sip.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
        builder.R(columnInfo.idIndex, object.realmGet$id());
        builder.Y(columnInfo.passwordIndex, object.realmGet$password());
        builder.Y(columnInfo.codecsIndex, object.realmGet$codecs());
        builder.Y(columnInfo.nameIndex, object.realmGet$name());

        // a0 creates the row from the builder's four values. The new proxy is then cached under
        // the source object.
        SipRealmProxy newRow = newProxyInstance(realm, builder.a0());

        cache.put(object, newRow);
        return newRow;
    }

    public static Sip copyOrUpdate(Realm realm, SipColumnInfo columnInfo, Sip object, boolean update,
                                       Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An object already managed by a realm is returned unchanged if that realm's R() path
        // matches this one. If its realm has a different d, it is rejected before any write
        // happens.
        if (object instanceof RealmObjectProxy) {
            final RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.i5().f() != null) {
                final BaseRealm otherRealm = proxy.i5().f();
                if (otherRealm.d != realm.d) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.R().equals(realm.R())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.c.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Sip) cachedRealmObject;
        }

        SipRealmProxy realmObject = null;
        boolean canUpdate = update;
        // The id is looked up only when updating. No match falls back to insert. A match gets a
        // cached proxy for the existing row, which update then overwrites.
        if (canUpdate) {
            Table table = realm.m0(Sip.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex = table.h(pkColumnIndex, object.realmGet$id());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    objectContext.g(realm, table.v(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new SipRealmProxy();
                    cache.put(object, realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : insert(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Passes all four values of newObject, nulls included, to the builder, and b0 applies them to
     * the existing row. Returns the proxy that was passed in rather than a new one.
     */
    public static Sip update(Realm realm, SipColumnInfo columnInfo, Sip realmObject, Sip newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {

        Table table = realm.m0(Sip.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
        builder.R(columnInfo.idIndex, newObject.realmGet$id());
        builder.Y(columnInfo.passwordIndex, newObject.realmGet$password());
        builder.Y(columnInfo.codecsIndex, newObject.realmGet$codecs());
        builder.Y(columnInfo.nameIndex, newObject.realmGet$name());
        builder.b0();
        return realmObject;
    }

    @Override
    public String toString() {
        // If L6 is false, the object prints as "Invalid object" without the row being read. For id
        // 3, name "a" and the other two fields null, the result is Sip =
        // proxy[{id:3},{password:null},{codecs:null},{name:a}].
        if (!RealmObject.L6(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Sip = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{password:");
        stringBuilder.append(realmGet$password() != null ? realmGet$password() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{codecs:");
        stringBuilder.append(realmGet$codecs() != null ? realmGet$codecs() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.f().R();
        String tableName = proxyState.g().getTable().s();
        long rowIndex = proxyState.g().getIndex();

        // Combines the realm path, table name and row index with the 17/31 scheme. The index's
        // upper and lower 32 bits are XORed first, so an index of 5 contributes 5. Field values
        // play no part, so the hash stays fixed for a row while its data changes.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact proxy class, then equal realm paths, table names and row indexes. Two
        // proxies of the same row are equal whatever their field values.
        if (o == null || SipRealmProxy.class != o.getClass()) return false;

        SipRealmProxy aSip = (SipRealmProxy)o;

        String path = proxyState.f().R();
        String otherPath = aSip.proxyState.f().R();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.g().getTable().s();
        String otherTableName = aSip.proxyState.g().getTable().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        return proxyState.g().getIndex() == aSip.proxyState.g().getIndex();
    }
}
