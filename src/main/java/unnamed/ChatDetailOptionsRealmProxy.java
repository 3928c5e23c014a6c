/*
 * Maps the ChatDetailOptions model onto a 16-column Realm table, so each getter and setter reads
 * or writes a cell of a bound row instead of a Java field. ChatDetailOptionsColumnInfo resolves
 * each column's index from the schema, and the proxy keeps that object next to a ProxyState for
 * its row. A proxy is made by filling the object context from BaseRealm.c.get() through g(...),
 * constructing the proxy, and then calling a() on that context; g3 takes its column info and state
 * from the same context. Objects reach the table through createOrUpdateUsingJsonObject, which
 * finds or obtains a row by detailId and applies JSON keys one at a time, or through copyOrUpdate,
 * which picks copy or update by whether a row with that detailId already exists. equals and
 * hashCode compare row identity, never field values.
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

/**
 * Holds no field values of its own: columnInfo and proxyState stay null until g3 runs, and every
 * accessor dereferences both, so no accessor may run on a proxy that g3 has not yet initialised.
 */
public class ChatDetailOptionsRealmProxy extends ChatDetailOptions
    implements RealmObjectProxy, ChatDetailOptionsRealmProxyInterface {

    /**
     * Caches the position of each of the 16 columns, so accessors never look a column up by name.
     * A column added or removed has to be reflected in the count given to super, the constructor,
     * b, and createExpectedObjectSchemaInfo.
     */
    public static final class ChatDetailOptionsColumnInfo extends ColumnInfo {
        public long detailIdIndex;
        public long nameIndex;
        public long remoteUrlIndex;
        public long remoteThumbUrlIndex;
        public long localUrlIndex;
        public long localThumbUrlIndex;
        public long mimeTypeIndex;
        public long phoneNumberIndex;
        public long heightIndex;
        public long widthIndex;
        public long durationIndex;
        public long callTypeIndex;
        public long longitudeIndex;
        public long latitudeIndex;
        public long sizeIndex;
        public long userIdIndex;
        /**
         * Comes from the schema's c() rather than being counted here, and is passed to every
         * OsObjectBuilder created in copy and update.
         */
        public long maxColumnIndex;

        /**
         * Each index comes from a(...), given the persisted column name twice. That ties
         * heightIndex and widthIndex to columns named h and w, and the two remote URL indexes to
         * remouteUrl and remouteThumbUrl, so renaming a Java field does not move its column.
         */
        public ChatDetailOptionsColumnInfo(OsSchemaInfo schemaInfo) {
            super(16);
            // The schema entry is taken under the name ChatDetailOptions, the same table name that
            // createExpectedObjectSchemaInfo declares.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("ChatDetailOptions");
            this.detailIdIndex = this.a("detailId", "detailId", objectSchemaInfo);
            this.nameIndex = this.a("name", "name", objectSchemaInfo);
            this.remoteUrlIndex = this.a("remouteUrl", "remouteUrl", objectSchemaInfo);
            this.remoteThumbUrlIndex = this.a("remouteThumbUrl", "remouteThumbUrl", objectSchemaInfo);
            this.localUrlIndex = this.a("localUrl", "localUrl", objectSchemaInfo);
            this.localThumbUrlIndex = this.a("localThumbUrl", "localThumbUrl", objectSchemaInfo);
            this.mimeTypeIndex = this.a("mimeType", "mimeType", objectSchemaInfo);
            this.phoneNumberIndex = this.a("phoneNumber", "phoneNumber", objectSchemaInfo);
            this.heightIndex = this.a("h", "h", objectSchemaInfo);
            this.widthIndex = this.a("w", "w", objectSchemaInfo);
            this.durationIndex = this.a("duration", "duration", objectSchemaInfo);
            this.callTypeIndex = this.a("callType", "callType", objectSchemaInfo);
            this.longitudeIndex = this.a("longitude", "longitude", objectSchemaInfo);
            this.latitudeIndex = this.a("latitude", "latitude", objectSchemaInfo);
            this.sizeIndex = this.a("size", "size", objectSchemaInfo);
            this.userIdIndex = this.a("userId", "userId", objectSchemaInfo);
            this.maxColumnIndex = objectSchemaInfo.c();
        }

        /**
         * Copies all 17 index fields, maxColumnIndex included, from sourceInfo into targetInfo.
         * Both arguments are cast to this class, so any other ColumnInfo subclass throws
         * ClassCastException, and an index left out here would keep its old value in the target.
         */
        @Override
        public final void b(ColumnInfo sourceInfo, ColumnInfo targetInfo) {
            ChatDetailOptionsColumnInfo src = (ChatDetailOptionsColumnInfo) sourceInfo;
            ChatDetailOptionsColumnInfo dst = (ChatDetailOptionsColumnInfo) targetInfo;
            dst.detailIdIndex = src.detailIdIndex;
            dst.nameIndex = src.nameIndex;
            dst.remoteUrlIndex = src.remoteUrlIndex;
            dst.remoteThumbUrlIndex = src.remoteThumbUrlIndex;
            dst.localUrlIndex = src.localUrlIndex;
            dst.localThumbUrlIndex = src.localThumbUrlIndex;
            dst.mimeTypeIndex = src.mimeTypeIndex;
            dst.phoneNumberIndex = src.phoneNumberIndex;
            dst.heightIndex = src.heightIndex;
            dst.widthIndex = src.widthIndex;
            dst.durationIndex = src.durationIndex;
            dst.callTypeIndex = src.callTypeIndex;
            dst.longitudeIndex = src.longitudeIndex;
            dst.latitudeIndex = src.latitudeIndex;
            dst.sizeIndex = src.sizeIndex;
            dst.userIdIndex = src.userIdIndex;
            dst.maxColumnIndex = src.maxColumnIndex;
        }
    }

    /**
     * Built once when the class is initialised, so getExpectedObjectSchemaInfo returns the same
     * instance on every call.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set only by g3 from the object context; every accessor reads its column position from here.
     */
    public ChatDetailOptionsColumnInfo columnInfo;
    /**
     * Null until g3 runs; g3 treats a non-null value as proof that initialisation already
     * happened.
     */
    public ProxyState<ChatDetailOptions> proxyState;

    public ChatDetailOptionsRealmProxy() {
        this.proxyState.m();
    }

    /**
     * The body runs at most once per proxy: a non-null proxyState makes later calls return at
     * once, keeping the first columnInfo and state. The column info and four more values are taken
     * from the object context, so g3 sees whatever the g(...) call placed there before the proxy
     * was constructed.
     */
    @Override
    public void g3() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.c.get();
        this.columnInfo = (ChatDetailOptionsColumnInfo) context.c();
        this.proxyState = new ProxyState<ChatDetailOptions>(this);
        this.proxyState.o(context.e());
        this.proxyState.p(context.f());
        this.proxyState.l(context.b());
        this.proxyState.n(context.d());
    }

    /**
     * Exposes this proxy's state to other code; copyOrUpdate reads the source object's BaseRealm
     * through it as i5().f().
     */
    @Override
    public ProxyState<?> i5() {
        return proxyState;
    }

    /**
     * Every getter first calls proxyState.f().r(), then reads the bound row at the cached column
     * index.
     */
    @Override
    public String getDetailId() {
        proxyState.f().r();
        return proxyState.g().getString(columnInfo.detailIdIndex);
    }

    /**
     * The key cannot be rewritten through this setter. When proxyState.h() is false it always
     * throws RealmException after f().r(); when h() is true the call returns and value is never
     * stored.
     */
    @Override
    public void setDetailId(String value) {
        if (proxyState.h()) {
            return;
        }

        proxyState.f().r();
        throw new RealmException("Primary key field 'detailId' cannot be changed after object was created.");
    }

    /**
     * Reads the name column at nameIndex; the value is not cached, so each call reads the row
     * again.
     */
    @Override
    public String getName() {
        proxyState.f().r();
        return proxyState.g().getString(columnInfo.nameIndex);
    }

    /**
     * Every nullable setter has two paths. When proxyState.h() is true, the write is dropped
     * unless proxyState.d() is also true, and otherwise goes through the row's table with the
     * column, the row index and a final true. When h() is false, f().r() runs and the row is
     * written directly. null goes to L in the first path and to setNull in the second.
     */
    @Override
    public void setName(String value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }

            // The row is fetched once, so the table call and the index it receives both come from
            // the row this proxy is bound to.
            Row row = proxyState.g();
            if (value == null) {
                row.getTable().L(columnInfo.nameIndex, row.getIndex(), true);
            } else {
                row.getTable().M(columnInfo.nameIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.f().r();
            if (value == null) {
                proxyState.g().setNull(columnInfo.nameIndex);
            } else {
                proxyState.g().setString(columnInfo.nameIndex, value);
            }
        }
    }

    /**
     * Reads the column persisted under the name remouteUrl.
     */
    @Override
    public String getRemoteUrl() {
        proxyState.f().r();
        return proxyState.g().getString(columnInfo.remoteUrlIndex);
    }

    /**
     * Same two-path write as setName, aimed at the remouteUrl column.
     */
    @Override
    public void setRemoteUrl(String value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }

            Row row = proxyState.g();
            if (value == null) {
                row.getTable().L(columnInfo.remoteUrlIndex, row.getIndex(), true);
            } else {
                row.getTable().M(columnInfo.remoteUrlIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.f().r();
            if (value == null) {
                proxyState.g().setNull(columnInfo.remoteUrlIndex);
            } else {
                proxyState.g().setString(columnInfo.remoteUrlIndex, value);
            }
        }
    }

    /**
     * Reads the column persisted as remouteThumbUrl.
     */
    @Override
    public String getRemoteThumbUrl() {
        proxyState.f().r();
        return proxyState.g().getString(columnInfo.remoteThumbUrlIndex);
    }

    /**
     * Same two-path write as setName, aimed at the remouteThumbUrl column.
     */
    @Override
    public void setRemoteThumbUrl(String value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }

            Row row = proxyState.g();
            if (value == null) {
                row.getTable().L(columnInfo.remoteThumbUrlIndex, row.getIndex(), true);
            } else {
                row.getTable().M(columnInfo.remoteThumbUrlIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.f().r();
            if (value == null) {
                proxyState.g().setNull(columnInfo.remoteThumbUrlIndex);
            } else {
                proxyState.g().setString(columnInfo.remoteThumbUrlIndex, value);
            }
        }
    }

    @Override
    public String getLocalUrl() {
        proxyState.f().r();
        return proxyState.g().getString(columnInfo.localUrlIndex);
    }

    /**
     * Same two-path write as setName; a null value clears localUrl instead of storing text.
     */
    @Override
    public void setLocalUrl(String value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }

            Row row = proxyState.g();
            if (value == null) {
                row.getTable().L(columnInfo.localUrlIndex, row.getIndex(), true);
            } else {
                row.getTable().M(columnInfo.localUrlIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.f().r();
            if (value == null) {
                proxyState.g().setNull(columnInfo.localUrlIndex);
            } else {
                proxyState.g().setString(columnInfo.localUrlIndex, value);
            }
        }
    }

    @Override
    public String getLocalThumbUrl() {
        proxyState.f().r();
        return proxyState.g().getString(columnInfo.localThumbUrlIndex);
    }

    /**
     * Same two-path write as setName, aimed at localThumbUrlIndex.
     */
    @Override
    public void setLocalThumbUrl(String value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }

            Row row = proxyState.g();
            if (value == null) {
                row.getTable().L(columnInfo.localThumbUrlIndex, row.getIndex(), true);
            } else {
                row.getTable().M(columnInfo.localThumbUrlIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.f().r();
            if (value == null) {
                proxyState.g().setNull(columnInfo.localThumbUrlIndex);
            } else {
                proxyState.g().setString(columnInfo.localThumbUrlIndex, value);
            }
        }
    }

    @Override
    public String getMimeType() {
        proxyState.f().r();
        return proxyState.g().getString(columnInfo.mimeTypeIndex);
    }

    /**
     * Same two-path write as setName, aimed at mimeTypeIndex.
     */
    @Override
    public void setMimeType(String value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }

            Row row = proxyState.g();
            if (value == null) {
                row.getTable().L(columnInfo.mimeTypeIndex, row.getIndex(), true);
            } else {
                row.getTable().M(columnInfo.mimeTypeIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.f().r();
            if (value == null) {
                proxyState.g().setNull(columnInfo.mimeTypeIndex);
            } else {
                proxyState.g().setString(columnInfo.mimeTypeIndex, value);
            }
        }
    }

    @Override
    public String getPhoneNumber() {
        proxyState.f().r();
        return proxyState.g().getString(columnInfo.phoneNumberIndex);
    }

    /**
     * Same two-path write as setName, aimed at phoneNumberIndex.
     */
    @Override
    public void setPhoneNumber(String value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }

            Row row = proxyState.g();
            if (value == null) {
                row.getTable().L(columnInfo.phoneNumberIndex, row.getIndex(), true);
            } else {
                row.getTable().M(columnInfo.phoneNumberIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.f().r();
            if (value == null) {
                proxyState.g().setNull(columnInfo.phoneNumberIndex);
            } else {
                proxyState.g().setString(columnInfo.phoneNumberIndex, value);
            }
        }
    }

    /**
     * The null test runs before getLong, so an empty cell yields null instead of a number. A
     * stored value outside int range is narrowed by the cast to its low 32 bits; for example,
     * 4294967297 becomes 1.
     */
    @Override
    public Integer getHeight() {
        proxyState.f().r();
        if (proxyState.g().isNull(columnInfo.heightIndex)) {
            return null;
        }
        return (int) proxyState.g().getLong(columnInfo.heightIndex);
    }

    /**
     * Integer columns use K in the h() path and setLong in the other. A non-null Integer is
     * unboxed and widened to long, so every int value is stored without loss.
     */
    @Override
    public void setHeight(Integer value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }

            Row row = proxyState.g();
            if (value == null) {
                row.getTable().L(columnInfo.heightIndex, row.getIndex(), true);
            } else {
                row.getTable().K(columnInfo.heightIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.f().r();
            if (value == null) {
                proxyState.g().setNull(columnInfo.heightIndex);
            } else {
                proxyState.g().setLong(columnInfo.heightIndex, value);
            }
        }
    }

    /**
     * Same null test and int narrowing as getHeight, reading the column named w.
     */
    @Override
    public Integer getWidth() {
        proxyState.f().r();
        if (proxyState.g().isNull(columnInfo.widthIndex)) {
            return null;
        }
        return (int) proxyState.g().getLong(columnInfo.widthIndex);
    }

    @Override
    public void setWidth(Integer value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }

            Row row = proxyState.g();
            if (value == null) {
                row.getTable().L(columnInfo.widthIndex, row.getIndex(), true);
            } else {
                row.getTable().K(columnInfo.widthIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.f().r();
            if (value == null) {
                proxyState.g().setNull(columnInfo.widthIndex);
            } else {
                proxyState.g().setLong(columnInfo.widthIndex, value);
            }
        }
    }

    /**
     * Same null test and int narrowing as getHeight, reading the duration column.
     */
    @Override
    public Integer getDuration() {
        proxyState.f().r();
        if (proxyState.g().isNull(columnInfo.durationIndex)) {
            return null;
        }
        return (int) proxyState.g().getLong(columnInfo.durationIndex);
    }

    @Override
    public void setDuration(Integer value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }

            Row row = proxyState.g();
            if (value == null) {
                row.getTable().L(columnInfo.durationIndex, row.getIndex(), true);
            } else {
                row.getTable().K(columnInfo.durationIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.f().r();
            if (value == null) {
                proxyState.g().setNull(columnInfo.durationIndex);
            } else {
                proxyState.g().setLong(columnInfo.durationIndex, value);
            }
        }
    }

    /**
     * Unlike the Integer getters, this one has no null test and returns a primitive. callType is
     * one of the two columns declared with a final true in createExpectedObjectSchemaInfo, and the
     * JSON import refuses a null for it.
     */
    @Override
    public int getCallType() {
        proxyState.f().r();
        return (int) proxyState.g().getLong(columnInfo.callTypeIndex);
    }

    /**
     * Takes a primitive int, so there is no null branch; 0 is written like any other value.
     */
    @Override
    public void setCallType(int value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }

            Row row = proxyState.g();
            row.getTable().K(columnInfo.callTypeIndex, row.getIndex(), value, true);
        } else {
            proxyState.f().r();
            proxyState.g().setLong(columnInfo.callTypeIndex, value);
        }
    }

    /**
     * Once the null test passes, the stored double is returned unchanged, with no narrowing.
     */
    @Override
    public Double getLongitude() {
        proxyState.f().r();
        if (proxyState.g().isNull(columnInfo.longitudeIndex)) {
            return null;
        }
        return proxyState.g().getDouble(columnInfo.longitudeIndex);
    }

    @Override
    public void setLongitude(Double value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }

            Row row = proxyState.g();
            if (value == null) {
                row.getTable().L(columnInfo.longitudeIndex, row.getIndex(), true);
            } else {
                row.getTable().I(columnInfo.longitudeIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.f().r();
            if (value == null) {
                proxyState.g().setNull(columnInfo.longitudeIndex);
            } else {
                proxyState.g().setDouble(columnInfo.longitudeIndex, value);
            }
        }
    }

    @Override
    public Double getLatitude() {
        proxyState.f().r();
        if (proxyState.g().isNull(columnInfo.latitudeIndex)) {
            return null;
        }
        return proxyState.g().getDouble(columnInfo.latitudeIndex);
    }

    @Override
    public void setLatitude(Double value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }

            Row row = proxyState.g();
            if (value == null) {
                row.getTable().L(columnInfo.latitudeIndex, row.getIndex(), true);
            } else {
                row.getTable().I(columnInfo.latitudeIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.f().r();
            if (value == null) {
                proxyState.g().setNull(columnInfo.latitudeIndex);
            } else {
                proxyState.g().setDouble(columnInfo.latitudeIndex, value);
            }
        }
    }

    /**
     * Primitive getter like getCallType: no null test, and the long cell is cast to int.
     */
    @Override
    public int getSize() {
        proxyState.f().r();
        return (int) proxyState.g().getLong(columnInfo.sizeIndex);
    }

    /**
     * Primitive setter like setCallType: no null branch, with K in the h() path and setLong in the
     * other.
     */
    @Override
    public void setSize(int value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }

            Row row = proxyState.g();
            row.getTable().K(columnInfo.sizeIndex, row.getIndex(), value, true);
        } else {
            proxyState.f().r();
            proxyState.g().setLong(columnInfo.sizeIndex, value);
        }
    }

    /**
     * Same null test and int narrowing as getHeight, reading the userId column.
     */
    @Override
    public Integer getUserId() {
        proxyState.f().r();
        if (proxyState.g().isNull(columnInfo.userIdIndex)) {
            return null;
        }
        return (int) proxyState.g().getLong(columnInfo.userIdIndex);
    }

    /**
     * Same two-path integer write as setHeight, aimed at userIdIndex.
     */
    @Override
    public void setUserId(Integer value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }

            Row row = proxyState.g();
            if (value == null) {
                row.getTable().L(columnInfo.userIdIndex, row.getIndex(), true);
            } else {
                row.getTable().K(columnInfo.userIdIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.f().r();
            if (value == null) {
                proxyState.g().setNull(columnInfo.userIdIndex);
            } else {
                proxyState.g().setLong(columnInfo.userIdIndex, value);
            }
        }
    }

    /**
     * Declares the 16 persisted columns in the order that copy, update and toString follow; the 16
     * given to the builder matches the count given to super in ChatDetailOptionsColumnInfo. Only
     * detailId has its second and third flags true, and only callType and size have the last flag
     * true; those two have primitive getters, and their JSON null is rejected.
     */
    public static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("ChatDetailOptions", 16, 0);
        // detailId is the field that setDetailId's message calls the primary key; copyOrUpdate and
        // the JSON import both look rows up by it.
        builder.b("detailId", RealmFieldType.STRING, true, true, false);
        builder.b("name", RealmFieldType.STRING, false, false, false);
        builder.b("remouteUrl", RealmFieldType.STRING, false, false, false);
        builder.b("remouteThumbUrl", RealmFieldType.STRING, false, false, false);
        builder.b("localUrl", RealmFieldType.STRING, false, false, false);
        builder.b("localThumbUrl", RealmFieldType.STRING, false, false, false);
        builder.b("mimeType", RealmFieldType.STRING, false, false, false);
        builder.b("phoneNumber", RealmFieldType.STRING, false, false, false);
        builder.b("h", RealmFieldType.INTEGER, false, false, false);
        builder.b("w", RealmFieldType.INTEGER, false, false, false);
        builder.b("duration", RealmFieldType.INTEGER, false, false, false);
        builder.b("callType", RealmFieldType.INTEGER, false, false, true);
        builder.b("longitude", RealmFieldType.DOUBLE, false, false, false);
        builder.b("latitude", RealmFieldType.DOUBLE, false, false, false);
        builder.b("size", RealmFieldType.INTEGER, false, false, true);
        builder.b("userId", RealmFieldType.INTEGER, false, false, false);
        return builder.d();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a new index set on each call; nothing here keeps the result.
     */
    public static ChatDetailOptionsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ChatDetailOptionsColumnInfo(schemaInfo);
    }

    // Creates a managed proxy bound to the given row.
    public static ChatDetailOptionsRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.c.get();
        // The context receives the realm, the row, the realm's ChatDetailOptions column info,
        // false and an empty list before the constructor runs, so g3 can read them; a() is called
        // on the same context once the proxy exists.
        objectContext.g(realm, row, realm.S().f(ChatDetailOptions.class), false, Collections.<String> emptyList());
        ChatDetailOptionsRealmProxy proxy = new ChatDetailOptionsRealmProxy();
        objectContext.a();
        return proxy;
    }

    /**
     * Writes one JSON object into the table and returns the proxy for its row. With update true,
     * an existing row with the same detailId is reused; otherwise, or on no match, obj comes from
     * realm.e0 with the key value. After that, each known key present in json is applied through
     * its setter, in schema order.
     */
    @SuppressWarnings("cast")
    public static ChatDetailOptions createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // No field is excluded; the empty list is only passed on to realm.e0.
        List<String> excludeFields = Collections.<String> emptyList();
        ChatDetailOptionsRealmProxy obj = null;
        // A null detailId is searched with table.i and any other value with table.j; -1 means no
        // match. org.json's isNull is also true for an absent key, so a JSON object without
        // detailId still searches here and can match an existing row without reaching the
        // missing-key exception.
        if (update) {
            Table table = realm.m0(ChatDetailOptions.class);
            long pkColumnIndex = ((ChatDetailOptionsColumnInfo) realm.S().f(ChatDetailOptions.class)).detailIdIndex;
            long rowIndex;
            if (json.isNull("detailId")) {
                rowIndex = table.i(pkColumnIndex);
            } else {
                rowIndex = table.j(pkColumnIndex, json.getString("detailId"));
            }
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.c.get();
                // try/finally makes a() run on the context even if building the proxy throws.
                try {
                    objectContext.g(realm, table.v(rowIndex), realm.S().f(ChatDetailOptions.class), false, Collections.<String> emptyList());
                    obj = new ChatDetailOptionsRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        // Reached when update is false or no row matched. detailId must be present as a key, with
        // an explicit null allowed, or IllegalArgumentException is thrown before any field is
        // written.
        if (obj == null) {
            if (json.has("detailId")) {
                if (json.isNull("detailId")) {
                    obj = (ChatDetailOptionsRealmProxy) realm.e0(ChatDetailOptions.class, null, true, excludeFields);
                } else {
                    obj = (ChatDetailOptionsRealmProxy) realm.e0(ChatDetailOptions.class, json.getString("detailId"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'detailId'.");
            }
        }
        // Each key is applied only when present, so a missing key leaves a reused row's field as
        // it was; an explicit JSON null stores null through the setter.
        if (json.has("name")) {
            if (json.isNull("name")) {
                obj.setName(null);
            } else {
                obj.setName((String) json.getString("name"));
            }
        }
        if (json.has("remouteUrl")) {
            if (json.isNull("remouteUrl")) {
                obj.setRemoteUrl(null);
            } else {
                obj.setRemoteUrl((String) json.getString("remouteUrl"));
            }
        }
        if (json.has("remouteThumbUrl")) {
            if (json.isNull("remouteThumbUrl")) {
                obj.setRemoteThumbUrl(null);
            } else {
                obj.setRemoteThumbUrl((String) json.getString("remouteThumbUrl"));
            }
        }
        if (json.has("localUrl")) {
            if (json.isNull("localUrl")) {
                obj.setLocalUrl(null);
            } else {
                obj.setLocalUrl((String) json.getString("localUrl"));
            }
        }
        if (json.has("localThumbUrl")) {
            if (json.isNull("localThumbUrl")) {
                obj.setLocalThumbUrl(null);
            } else {
                obj.setLocalThumbUrl((String) json.getString("localThumbUrl"));
            }
        }
        if (json.has("mimeType")) {
            if (json.isNull("mimeType")) {
                obj.setMimeType(null);
            } else {
                obj.setMimeType((String) json.getString("mimeType"));
            }
        }
        if (json.has("phoneNumber")) {
            if (json.isNull("phoneNumber")) {
                obj.setPhoneNumber(null);
            } else {
                obj.setPhoneNumber((String) json.getString("phoneNumber"));
            }
        }
        // getInt truncates a fractional number, so "h": 3.7 stores 3. A non-numeric string makes
        // it throw JSONException, and the fields applied before it stay written.
        if (json.has("h")) {
            if (json.isNull("h")) {
                obj.setHeight(null);
            } else {
                obj.setHeight((int) json.getInt("h"));
            }
        }
        if (json.has("w")) {
            if (json.isNull("w")) {
                obj.setWidth(null);
            } else {
                obj.setWidth((int) json.getInt("w"));
            }
        }
        if (json.has("duration")) {
            if (json.isNull("duration")) {
                obj.setDuration(null);
            } else {
                obj.setDuration((int) json.getInt("duration"));
            }
        }
        // An explicit null for callType, as for size below, throws IllegalArgumentException;
        // fields applied above it remain set on obj.
        if (json.has("callType")) {
            if (json.isNull("callType")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'callType' to null.");
            } else {
                obj.setCallType((int) json.getInt("callType"));
            }
        }
        // getDouble accepts any JSON number, so an integer such as 5 is stored as 5.0.
        if (json.has("longitude")) {
            if (json.isNull("longitude")) {
                obj.setLongitude(null);
            } else {
                obj.setLongitude((double) json.getDouble("longitude"));
            }
        }
        if (json.has("latitude")) {
            if (json.isNull("latitude")) {
                obj.setLatitude(null);
            } else {
                obj.setLatitude((double) json.getDouble("latitude"));
            }
        }
        // Like callType, size cannot take a null. A value such as 1024 is read with getInt and
        // written through setSize.
        if (json.has("size")) {
            if (json.isNull("size")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'size' to null.");
            } else {
                obj.setSize((int) json.getInt("size"));
            }
        }
        if (json.has("userId")) {
            if (json.isNull("userId")) {
                obj.setUserId(null);
            } else {
                obj.setUserId((int) json.getInt("userId"));
            }
        }
        // obj is a proxy on every path that reaches here, whether it was reused or obtained from
        // e0.
        return obj;
    }

    /**
     * Turns any ChatDetailOptions into one bound to realm. A proxy whose realm has a d different
     * from realm.d is rejected; one whose realm's R() equals realm.R() is returned as it is.
     * Anything else is checked against cache, then matched by detailId when update is true.
     */
    public static ChatDetailOptions copyOrUpdate(Realm realm, ChatDetailOptionsColumnInfo columnInfo, ChatDetailOptions object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.i5().f() != null) {
                BaseRealm otherRealm = proxy.i5().f();
                if (otherRealm.d != realm.d) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.R().equals(realm.R())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.c.get();
        // cache maps each source object to the proxy already produced for it, so a source seen
        // twice in one pass resolves to the same proxy.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ChatDetailOptions) cachedRealmObject;
        }
        ChatDetailOptionsRealmProxy realmObject = null;
        // canUpdate starts as update and drops to false when no row has this detailId, so update
        // only ever receives a proxy for a row that exists.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.m0(ChatDetailOptions.class);
            long pkColumnIndex = columnInfo.detailIdIndex;
            String primaryKeyValue = object.getDetailId();
            long rowIndex;
            if (primaryKeyValue == null) {
                rowIndex = table.i(pkColumnIndex);
            } else {
                rowIndex = table.j(pkColumnIndex, primaryKeyValue);
            }
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    objectContext.g(realm, table.v(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new ChatDetailOptionsRealmProxy();
                    // The proxy is cached before update runs, so the mapping is already in place
                    // while its columns are rewritten.
                    cache.put(object, realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }
        // copy receives the original update flag, not canUpdate, so that flag can be true there
        // even when no row matched.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Writes every column of newObject into a new row through OsObjectBuilder and wraps the row
     * from a0() with newProxyInstance. The cache check is repeated because copy is public and can
     * be reached without copyOrUpdate.
     */
    public static ChatDetailOptions copy(Realm realm, ChatDetailOptionsColumnInfo columnInfo, ChatDetailOptions newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ChatDetailOptions) cachedRealmObject;
        }
        OsObjectBuilder builder = new OsObjectBuilder(realm.m0(ChatDetailOptions.class), columnInfo.maxColumnIndex, flags);

        // The 16 writes follow schema order: Y for the eight strings, R for the six integers, and
        // N for the two doubles. getCallType and getSize give R an int; the other integer getters
        // give it an Integer that may be null.
        builder.Y(columnInfo.detailIdIndex, newObject.getDetailId());
        builder.Y(columnInfo.nameIndex, newObject.getName());
        builder.Y(columnInfo.remoteUrlIndex, newObject.getRemoteUrl());
        builder.Y(columnInfo.remoteThumbUrlIndex, newObject.getRemoteThumbUrl());
        builder.Y(columnInfo.localUrlIndex, newObject.getLocalUrl());
        builder.Y(columnInfo.localThumbUrlIndex, newObject.getLocalThumbUrl());
        builder.Y(columnInfo.mimeTypeIndex, newObject.getMimeType());
        builder.Y(columnInfo.phoneNumberIndex, newObject.getPhoneNumber());
        builder.R(columnInfo.heightIndex, newObject.getHeight());
        builder.R(columnInfo.widthIndex, newObject.getWidth());
        builder.R(columnInfo.durationIndex, newObject.getDuration());
        builder.R(columnInfo.callTypeIndex, newObject.getCallType());
        builder.N(columnInfo.longitudeIndex, newObject.getLongitude());
        builder.N(columnInfo.latitudeIndex, newObject.getLatitude());
        builder.R(columnInfo.sizeIndex, newObject.getSize());
        builder.R(columnInfo.userIdIndex, newObject.getUserId());

        // The cache entry is added only after the row exists, so a failure in the builder leaves
        // cache unchanged.
        ChatDetailOptionsRealmProxy realmObject = newProxyInstance(realm, builder.a0());
        cache.put(newObject, realmObject);
        return realmObject;
    }

    /**
     * Rewrites all 16 columns of the existing row from newObject, detailId included, finishing
     * with b0() instead of a0(), and returns the realmObject passed in instead of a new proxy. It
     * does not read cache and skips no column, so a field that is null in newObject is passed to
     * the builder as null.
     */
    public static ChatDetailOptions update(Realm realm, ChatDetailOptionsColumnInfo columnInfo, ChatDetailOptions realmObject, ChatDetailOptions newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        OsObjectBuilder builder = new OsObjectBuilder(realm.m0(ChatDetailOptions.class), columnInfo.maxColumnIndex, flags);
        builder.Y(columnInfo.detailIdIndex, newObject.getDetailId());
        builder.Y(columnInfo.nameIndex, newObject.getName());
        builder.Y(columnInfo.remoteUrlIndex, newObject.getRemoteUrl());
        builder.Y(columnInfo.remoteThumbUrlIndex, newObject.getRemoteThumbUrl());
        builder.Y(columnInfo.localUrlIndex, newObject.getLocalUrl());
        builder.Y(columnInfo.localThumbUrlIndex, newObject.getLocalThumbUrl());
        builder.Y(columnInfo.mimeTypeIndex, newObject.getMimeType());
        builder.Y(columnInfo.phoneNumberIndex, newObject.getPhoneNumber());
        builder.R(columnInfo.heightIndex, newObject.getHeight());
        builder.R(columnInfo.widthIndex, newObject.getWidth());
        builder.R(columnInfo.durationIndex, newObject.getDuration());
        builder.R(columnInfo.callTypeIndex, newObject.getCallType());
        builder.N(columnInfo.longitudeIndex, newObject.getLongitude());
        builder.N(columnInfo.latitudeIndex, newObject.getLatitude());
        builder.R(columnInfo.sizeIndex, newObject.getSize());
        builder.R(columnInfo.userIdIndex, newObject.getUserId());
        builder.b0();
        return realmObject;
    }

    /**
     * Returns "Invalid object" when RealmObject.L6(this) is false. Otherwise it prints every
     * column under its persisted name, so h, w, remouteUrl and remouteThumbUrl appear in place of
     * the getter names.
     */
    @Override
    public String toString() {
        if (!RealmObject.L6(this)) {
            return "Invalid object";
        }
        // For detailId a, userId 7, callType 0, size 0 and everything else null, the output is
        // ChatDetailOptions =
        // proxy[{detailId:a},{name:null},...,{callType:0},...,{size:0},{userId:7}]. Each nullable
        // getter runs twice, once for the null test and once for the value.
        StringBuilder stringBuilder = new StringBuilder("ChatDetailOptions = proxy[");
        stringBuilder.append("{detailId:");
        stringBuilder.append(getDetailId() != null ? getDetailId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(getName() != null ? getName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{remouteUrl:");
        stringBuilder.append(getRemoteUrl() != null ? getRemoteUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{remouteThumbUrl:");
        stringBuilder.append(getRemoteThumbUrl() != null ? getRemoteThumbUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{localUrl:");
        stringBuilder.append(getLocalUrl() != null ? getLocalUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{localThumbUrl:");
        stringBuilder.append(getLocalThumbUrl() != null ? getLocalThumbUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mimeType:");
        stringBuilder.append(getMimeType() != null ? getMimeType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{phoneNumber:");
        stringBuilder.append(getPhoneNumber() != null ? getPhoneNumber() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{h:");
        stringBuilder.append(getHeight() != null ? getHeight() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{w:");
        stringBuilder.append(getWidth() != null ? getWidth() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{duration:");
        stringBuilder.append(getDuration() != null ? getDuration() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{callType:");
        // callType and size come from primitive getters, so they are appended with no null check.
        stringBuilder.append(getCallType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{longitude:");
        stringBuilder.append(getLongitude() != null ? getLongitude() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{latitude:");
        stringBuilder.append(getLatitude() != null ? getLatitude() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{size:");
        stringBuilder.append(getSize());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userId:");
        stringBuilder.append(getUserId() != null ? getUserId() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines the realm's R(), the table name and the row index with the 17/31 scheme, so proxies
     * of the same row hash alike whatever their field values. For null names and row 5: 17, then
     * 31*17+0 = 527, then 31*527+0 = 16337, then 16337+5 = 16342.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.f().R();
        String tableName = proxyState.g().getTable().s();
        long rowIndex = proxyState.g().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The index is folded to 32 bits by XOR with its upper half: row 4294967297 gives
        // 4294967297 ^ 1 = 4294967296, whose int cast is 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Checks the same three values that hashCode uses, so equal proxies always share a hash code.
     * o must be exactly this class, so a subclass instance never compares equal, and field values
     * are never read.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ChatDetailOptionsRealmProxy.class != o.getClass()) return false;

        ChatDetailOptionsRealmProxy aChatDetailOptions = (ChatDetailOptionsRealmProxy)o;

        String path = proxyState.f().R();
        String otherPath = aChatDetailOptions.proxyState.f().R();
        // Two null paths count as equal to each other; a null path never equals a non-null one.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.g().getTable().s();
        String otherTableName = aChatDetailOptions.proxyState.g().getTable().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Proxies match only at the same row index, in a table of the same name, in a realm with
        // the same R().
        if (proxyState.g().getIndex() != aChatDetailOptions.proxyState.g().getIndex()) return false;

        return true;
    }
}
