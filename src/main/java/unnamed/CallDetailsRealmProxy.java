/*
 * Binds the fields of CallDetails to one row of a Realm table: a ProxyState holds the row, and
 * CallDetailsColumnInfo holds the column index each getter and setter reads or writes. A proxy is
 * built in three steps: callers fill BaseRealm.c.get() with g(...), construct the proxy while the
 * context holds those values, then call a(). g3() reads that context to build the ProxyState. The
 * static methods bring data in from JSON or from another CallDetails instance. With update true
 * they look for an existing row by callDetailsId, and otherwise they create a new row.
 */
package unnamed;

import io.realm.ImportFlag;
import io.realm.RealmFieldType;
import io.realm.exceptions.RealmException;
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

public class CallDetailsRealmProxy extends CallDetails implements RealmObjectProxy, CallDetailsRealmProxyInterface {

    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo returns this same instance on
     * every call.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Assigned only in g3(), from the context's c(); every accessor reads its column index from
     * here.
     */
    public CallDetailsColumnInfo columnInfo;
    /**
     * This field has no initializer, so a value assigned while a superclass constructor runs is
     * not reset afterwards; g3() assigns it only while it is still null.
     */
    public ProxyState<CallDetails> proxyState;

    public CallDetailsRealmProxy() {
        // Needs proxyState to be non-null already, and in this class only g3() sets it; on a null
        // field this line throws NullPointerException.
        proxyState.m();
    }

    @Override
    public void g3() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.c.get();
        this.columnInfo = (CallDetailsColumnInfo) objectContext.c();
        this.proxyState = new ProxyState<>(this);
        proxyState.o(objectContext.e());
        proxyState.p(objectContext.f());
        proxyState.l(objectContext.b());
        proxyState.n(objectContext.d());
    }

    @Override
    public ProxyState<?> i5() {
        return proxyState;
    }

    @Override
    public String getCallDetailsId() {
        proxyState.f().r();
        return proxyState.g().getString(columnInfo.callDetailsIdIndex);
    }

    /**
     * When h() is true the value is dropped without error; otherwise f().r() runs and the call
     * throws. No path in this setter writes the key.
     */
    @Override
    public void setCallDetailsId(String value) {
        // The primary key can't be changed on a managed object.
        if (!proxyState.h()) {
            proxyState.f().r();
            throw new RealmException("Primary key field 'callDetailsId' cannot be changed after object was created.");
        }
    }

    @Override
    public int getType() {
        proxyState.f().r();
        // The column holds a long, and the cast keeps only the low 32 bits: a stored 4294967297
        // reads back as 1.
        return (int) proxyState.g().getLong(columnInfo.typeIndex);
    }

    /**
     * With h() true, the value is written only if d() is also true, through the table's K call on
     * the row's index with a trailing true; with h() true and d() false, nothing is written.
     * Otherwise f().r() runs first and the row's setLong writes directly. setDuration and
     * setTimeStamp follow this pattern, and the boolean setters use H.
     */
    @Override
    public void setType(int value) {
        if (this.proxyState.h()) {
            if (this.proxyState.d()) {
                Row row = proxyState.g();
                row.getTable().K(columnInfo.typeIndex, row.getIndex(), value, true);
            }

        } else {
            this.proxyState.f().r();
            proxyState.g().setLong(columnInfo.typeIndex, value);
        }
    }

    @Override
    public boolean isVideo() {
        proxyState.f().r();
        return proxyState.g().getBoolean(columnInfo.videoIndex);
    }

    @Override
    public void setVideo(boolean value) {
        if (proxyState.h()) {
            if (proxyState.d()) {
                Row row = proxyState.g();
                row.getTable().H(columnInfo.videoIndex, row.getIndex(), value, true);
            }

        } else {
            proxyState.f().r();
            proxyState.g().setBoolean(columnInfo.videoIndex, value);
        }
    }

    @Override
    public boolean isSeen() {
        proxyState.f().r();
        return proxyState.g().getBoolean(columnInfo.seenIndex);
    }

    @Override
    public void setSeen(boolean value) {
        if (proxyState.h()) {
            if (proxyState.d()) {
                Row row = proxyState.g();
                row.getTable().H(columnInfo.seenIndex, row.getIndex(), value, true);
            }

        } else {
            proxyState.f().r();
            proxyState.g().setBoolean(columnInfo.seenIndex, value);
        }
    }

    @Override
    public long getDuration() {
        proxyState.f().r();
        return proxyState.g().getLong(columnInfo.durationIndex);
    }

    @Override
    public void setDuration(long value) {
        if (this.proxyState.h()) {
            if (this.proxyState.d()) {
                Row row = proxyState.g();
                row.getTable().K(columnInfo.durationIndex, row.getIndex(), value, true);
            }

        } else {
            this.proxyState.f().r();
            proxyState.g().setLong(columnInfo.durationIndex, value);
        }
    }

    @Override
    public long getTimeStamp() {
        proxyState.f().r();
        return proxyState.g().getLong(columnInfo.timeStampIndex);
    }

    @Override
    public void setTimeStamp(long value) {
        if (this.proxyState.h()) {
            if (this.proxyState.d()) {
                Row row = proxyState.g();
                row.getTable().K(columnInfo.timeStampIndex, row.getIndex(), value, true);
            }

        } else {
            this.proxyState.f().r();
            proxyState.g().setLong(columnInfo.timeStampIndex, value);
        }
    }

    /**
     * Keys absent from json leave a found row's columns unchanged. A key that is present but holds
     * JSON null throws IllegalArgumentException for any of the five non-key fields. Fields apply
     * in the order type, video, seen, duration, timeStamp, so a null seen throws after type and
     * video are already set on obj.
     */
    public static CallDetails createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        CallDetailsRealmProxy obj = null;
        if (update) {
            Table table = realm.m0(CallDetails.class);
            CallDetailsColumnInfo columnInfo = (CallDetailsColumnInfo) realm.S().f(CallDetails.class);
            long pkColumnIndex = columnInfo.callDetailsIdIndex;
            long rowIndex;
            // org.json's isNull is also true for a missing key, so an update without callDetailsId
            // searches for the null key through table.i.
            if (json.isNull("callDetailsId")) {
                rowIndex = table.i(pkColumnIndex);
            } else {
                rowIndex = table.j(pkColumnIndex, json.getString("callDetailsId"));
            }
            // -1 means no match, and obj then stays null. Example:
            // {"callDetailsId":"a1","seen":true} with update true and an existing row a1 wraps
            // that row and changes only seen.
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.c.get();
                try {
                    // The proxy is constructed between g(...) and a(); the finally makes a() run
                    // even if construction throws.
                    objectContext.g(realm, table.v(rowIndex), realm.S().f(CallDetails.class), false, Collections.<String> emptyList());
                    obj = new CallDetailsRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        if (obj == null) {
            // Reached when update is false or no row matched; only here must the key be present,
            // unlike in the lookup above.
            if (!json.has("callDetailsId")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'callDetailsId'.");
            }
            if (json.isNull("callDetailsId")) {
                // A JSON null key creates a row whose primary key is null.
                obj = (CallDetailsRealmProxy) realm.e0(CallDetails.class, null, true, excludeFields);
            } else {
                obj = (CallDetailsRealmProxy) realm.e0(CallDetails.class, json.getString("callDetailsId"), true, excludeFields);
            }
        }
        if (json.has("type")) {
            if (json.isNull("type")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
            } else {
                obj.setType(json.getInt("type"));
            }
        }
        if (json.has("video")) {
            if (json.isNull("video")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'video' to null.");
            } else {
                obj.setVideo(json.getBoolean("video"));
            }
        }
        if (json.has("seen")) {
            if (json.isNull("seen")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'seen' to null.");
            } else {
                obj.setSeen(json.getBoolean("seen"));
            }
        }
        if (json.has("duration")) {
            if (json.isNull("duration")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'duration' to null.");
            } else {
                obj.setDuration(json.getLong("duration"));
            }
        }
        if (json.has("timeStamp")) {
            if (json.isNull("timeStamp")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timeStamp' to null.");
            } else {
                obj.setTimeStamp(json.getLong("timeStamp"));
            }
        }
        return obj;
    }

    /**
     * An object already bound to a realm with an equal R() is returned unchanged, and one whose
     * realm's d differs by reference is rejected. For update, the key is looked up as in the JSON
     * path. A match is wrapped, cached and overwritten by update(); no match clears update, so
     * copy() inserts a new row.
     */
    public static CallDetails copyOrUpdate(Realm realm, CallDetailsColumnInfo columnInfo, CallDetails object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).i5().f();
            final BaseRealm thisRealm = realm;
            if (otherRealm != null) {
                if (otherRealm.d != thisRealm.d) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.R().equals(thisRealm.R())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.c.get();
        CallDetails realmObject = null;
        // The cache maps each source object to the proxy made for it in this pass, so an object
        // reached twice yields the same proxy.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (CallDetails) cachedRealmObject;
        }

        if (update) {
            Table table = realm.m0(CallDetails.class);
            long pkColumnIndex = columnInfo.callDetailsIdIndex;
            String value = object.getCallDetailsId();
            long rowIndex;
            if (value == null) {
                rowIndex = table.i(pkColumnIndex);
            } else {
                rowIndex = table.j(pkColumnIndex, value);
            }
            if (rowIndex != -1L) {
                try {
                    objectContext.g(realm, table.v(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new CallDetailsRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.a();
                }
            } else {
                update = false;
            }
        }

        if (update) {
            return update(realm, columnInfo, realmObject, object, cache, flags);
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Checks the cache itself because it can be called directly as well as through copyOrUpdate.
     * All six values are read from newObject and passed to the builder with the call used here for
     * each type: Y for the string key, R for the int, M for booleans and S for longs. a0() then
     * yields the row that newProxyInstance wraps.
     */
    public static CallDetails copy(Realm realm, CallDetailsColumnInfo columnInfo, CallDetails newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (CallDetails) cachedRealmObject;
        }

        Table table = realm.m0(CallDetails.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);

        builder.Y(columnInfo.callDetailsIdIndex, newObject.getCallDetailsId());
        builder.R(columnInfo.typeIndex, newObject.getType());
        builder.M(columnInfo.videoIndex, newObject.isVideo());
        builder.M(columnInfo.seenIndex, newObject.isSeen());
        builder.S(columnInfo.durationIndex, newObject.getDuration());
        builder.S(columnInfo.timeStampIndex, newObject.getTimeStamp());
        CallDetailsRealmProxy realmObject = newProxyInstance(realm, builder.a0());
        // Cached before returning, so later references to newObject in the same pass reuse this
        // proxy instead of inserting another row.
        cache.put(newObject, realmObject);
        return realmObject;
    }

    // Wraps a row of the given realm in a new proxy.
    public static CallDetailsRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Follows the same g(...), construct, a() order as the other callers, taking the column
        // info from realm.S().f for CallDetails instead of a parameter.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.c.get();
        objectContext.g(realm, row, realm.S().f(CallDetails.class), false, Collections.<String> emptyList());
        CallDetailsRealmProxy proxy = new CallDetailsRealmProxy();
        objectContext.a();
        return proxy;
    }

    /**
     * Overwrites every column from newObject, key included, through b0(), unlike the JSON path,
     * which skips absent keys. Returns the realmObject it was given without touching the cache.
     */
    public static CallDetails update(Realm realm, CallDetailsColumnInfo columnInfo, CallDetails realmObject, CallDetails newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.m0(CallDetails.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);

        builder.Y(columnInfo.callDetailsIdIndex, newObject.getCallDetailsId());
        builder.R(columnInfo.typeIndex, newObject.getType());
        builder.M(columnInfo.videoIndex, newObject.isVideo());
        builder.M(columnInfo.seenIndex, newObject.isSeen());
        builder.S(columnInfo.durationIndex, newObject.getDuration());
        builder.S(columnInfo.timeStampIndex, newObject.getTimeStamp());
        builder.b0();
        return realmObject;
    }

    @Override
    public String toString() {
        // An object for which RealmObject.L6 is false prints only this marker and no column is
        // read.
        if (!RealmObject.L6(this)) {
            return "Invalid object";
        }
        // Example: id a1, type 2, video false, seen true, duration 30, timeStamp 0 prints
        // CallDetails =
        // proxy[{callDetailsId:a1},{type:2},{video:false},{seen:true},{duration:30},{timeStamp:0}];
        // a null id prints as null.
        StringBuilder stringBuilder = new StringBuilder("CallDetails = proxy[");
        stringBuilder.append("{callDetailsId:");
        stringBuilder.append(getCallDetailsId() != null ? getCallDetailsId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(getType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{video:");
        stringBuilder.append(isVideo());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{seen:");
        stringBuilder.append(isSeen());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{duration:");
        stringBuilder.append(getDuration());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timeStamp:");
        stringBuilder.append(getTimeStamp());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Hashes the same three values equals compares: the realm's R(), the table's s() and the
        // row index. Two proxies on one row therefore hash alike.
        String realmName = proxyState.f().R();
        String tableName = proxyState.g().getTable().s();
        long rowIndex = proxyState.g().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits: index 5 gives 5, and 4294967301 gives 5 ^ 1, which
        // is 4.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Requires the exact class, so a plain CallDetails or any other subclass never equals a
        // proxy, even for the same row.
        if (CallDetailsRealmProxy.class != o.getClass()) return false;

        CallDetailsRealmProxy aCallDetails = (CallDetailsRealmProxy)o;

        String path = proxyState.f().R();
        String otherPath = aCallDetails.proxyState.f().R();
        // Null-safe comparison: two null paths count as equal, and one null path does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.g().getTable().s();
        String otherTableName = aCallDetails.proxyState.g().getTable().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.g().getIndex() != aCallDetails.proxyState.g().getIndex()) return false;

        return true;
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The count 6 matches the six properties added below, and their names must match the
        // lookups in CallDetailsColumnInfo. callDetailsId is the only property added with its
        // first two flags true and its last false.
        final OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("CallDetails", 6, 0);
        builder.b("callDetailsId", RealmFieldType.STRING, true, true, false);
        builder.b("type", RealmFieldType.INTEGER, false, false, true);
        builder.b("video", RealmFieldType.BOOLEAN, false, false, true);
        builder.b("seen", RealmFieldType.BOOLEAN, false, false, true);
        builder.b("duration", RealmFieldType.INTEGER, false, false, true);
        builder.b("timeStamp", RealmFieldType.INTEGER, false, false, true);
        return builder.d();
    }

    public static CallDetailsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new CallDetailsColumnInfo(schemaInfo);
    }

    public static final class CallDetailsColumnInfo extends ColumnInfo {
        public long callDetailsIdIndex;
        public long typeIndex;
        public long videoIndex;
        public long seenIndex;
        public long durationIndex;
        public long timeStampIndex;
        public long maxColumnIndex;

        public CallDetailsColumnInfo(OsSchemaInfo schemaInfo) {
            // 6 matches the six a(...) lookups below; each stores the index that the CallDetails
            // schema gives for that property name.
            super(6);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("CallDetails");
            this.callDetailsIdIndex = a("callDetailsId", "callDetailsId", objectSchemaInfo);
            this.typeIndex = a("type", "type", objectSchemaInfo);
            this.videoIndex = a("video", "video", objectSchemaInfo);
            this.seenIndex = a("seen", "seen", objectSchemaInfo);
            this.durationIndex = a("duration", "duration", objectSchemaInfo);
            this.timeStampIndex = a("timeStamp", "timeStamp", objectSchemaInfo);
            // Passed to OsObjectBuilder in both copy and update.
            this.maxColumnIndex = objectSchemaInfo.c();
        }

        /**
         * Copies all seven indices from src into dst. Both casts throw ClassCastException for any
         * other ColumnInfo subtype, and a new field must be added here as well as in the
         * constructor.
         */
        @Override
        public final void b(ColumnInfo src, ColumnInfo dst) {
            final CallDetailsColumnInfo srcInfo = (CallDetailsColumnInfo) src;
            final CallDetailsColumnInfo dstInfo = (CallDetailsColumnInfo) dst;
            dstInfo.callDetailsIdIndex = srcInfo.callDetailsIdIndex;
            dstInfo.typeIndex = srcInfo.typeIndex;
            dstInfo.videoIndex = srcInfo.videoIndex;
            dstInfo.seenIndex = srcInfo.seenIndex;
            dstInfo.durationIndex = srcInfo.durationIndex;
            dstInfo.timeStampIndex = srcInfo.timeStampIndex;
            dstInfo.maxColumnIndex = srcInfo.maxColumnIndex;
        }
    }
}
