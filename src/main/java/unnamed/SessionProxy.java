/*
 * The class maps a Session object onto one database row, reading and writing each field through
 * column indexes that SessionColumnInfo resolves from the schema. A proxy is built through the
 * thread-local BaseRealm.objectContext: the caller sets realm, row and column info, constructs the
 * proxy, then clears the context. g3 copies those values into proxyState. Every setter has two
 * paths: while the proxy is still under construction it writes through table calls marked as
 * defaults, and it skips the write entirely unless default values are accepted; afterwards it
 * checks the realm and writes on the row. The static helpers create or update rows from JSON or
 * from another Session, keyed on account_id. A caller-supplied cache maps each source object to
 * its copy.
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

public class SessionProxy extends Session
    implements RealmObjectProxy, SessionAccessor {

    /**
     * The class holds one column index per persisted field, looked up by name in the "Session"
     * object schema.
     */
    public static final class SessionColumnInfo extends ColumnInfo {
        public long accountIdIndex;
        public long authAccountIdIndex;
        public long authChallengeIndex;
        public long authTypeIndex;
        public long expireEpochIndex;
        public long expireIsoIndex;
        public long permanentIndex;
        public long sessionExpireTsIndex;
        public long tokenIndex;
        public long maxColumnIndex;

        public SessionColumnInfo(OsSchemaInfo schemaInfo) {
            // The 9 passed here matches the nine addColumnDetails calls below.
            super(9);
            OsObjectSchemaInfo info = schemaInfo.b("Session");
            // Each call maps a Java-side name to a column name (identical here) and returns that
            // column's index.
            this.accountIdIndex = this.addColumnDetails("account_id", "account_id", info);
            this.authAccountIdIndex = this.addColumnDetails("auth_account_id", "auth_account_id", info);
            this.authChallengeIndex = this.addColumnDetails("auth_challenge", "auth_challenge", info);
            this.authTypeIndex = this.addColumnDetails("auth_type", "auth_type", info);
            this.expireEpochIndex = this.addColumnDetails("expire_epoch", "expire_epoch", info);
            this.expireIsoIndex = this.addColumnDetails("expire_iso", "expire_iso", info);
            this.permanentIndex = this.addColumnDetails("permanent", "permanent", info);
            this.sessionExpireTsIndex = this.addColumnDetails("session_expire_ts", "session_expire_ts", info);
            this.tokenIndex = this.addColumnDetails("token", "token", info);
            // maxColumnIndex sizes the OsObjectBuilder used in insert and update.
            this.maxColumnIndex = info.c();
        }

        @Override
        public final void b(ColumnInfo rawSrc, ColumnInfo rawDst) {
            SessionColumnInfo src = (SessionColumnInfo)rawSrc;
            SessionColumnInfo dst = (SessionColumnInfo)rawDst;
            dst.accountIdIndex = src.accountIdIndex;
            dst.authAccountIdIndex = src.authAccountIdIndex;
            dst.authChallengeIndex = src.authChallengeIndex;
            dst.authTypeIndex = src.authTypeIndex;
            dst.expireEpochIndex = src.expireEpochIndex;
            dst.expireIsoIndex = src.expireIsoIndex;
            dst.permanentIndex = src.permanentIndex;
            dst.sessionExpireTsIndex = src.sessionExpireTsIndex;
            dst.tokenIndex = src.tokenIndex;
            dst.maxColumnIndex = src.maxColumnIndex;
        }
    }

    /**
     * Both fields are filled only by g3; every accessor dereferences them, so using a proxy before
     * g3 has run throws NullPointerException.
     */
    public SessionColumnInfo columnInfo;
    public ProxyState<Session> proxyState;

    public SessionProxy() {
        // proxyState must already be non-null here, and only g3 assigns it, so g3 has to have run
        // before this body.
        this.proxyState.setConstructionFinished();
    }

    @Override
    public void g3() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (SessionColumnInfo)context.getColumnInfo();
        this.proxyState = new ProxyState<>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public ProxyState<?> i5() {
        return this.proxyState;
    }

    @Override
    public int getAccountId() {
        this.proxyState.getRealm$realm().checkIfValid();
        // Each getter first checks the realm is still usable, then reads the stored long and
        // narrows it to int, dropping high bits. account_id has no setter here, so it is written
        // only when a row is created or built.
        return (int)this.proxyState.getRow$realm().getLong(this.columnInfo.accountIdIndex);
    }

    @Override
    public int getAuthAccountId() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (int)this.proxyState.getRow$realm().getLong(this.columnInfo.authAccountIdIndex);
    }

    @Override
    public void setAuthAccountId(int value) {
        // While the proxy is still under construction, the value goes straight to the table with
        // its last argument set to true. Once construction is finished, the row is written
        // normally after a validity check.
        if (this.proxyState.isUnderConstruction()) {
            // While under construction only default values may be written
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = this.proxyState.getRow$realm();
            row.getTable().K(this.columnInfo.authAccountIdIndex, row.getIndex(), (long)value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.authAccountIdIndex, (long)value);
        }

    }

    @Override
    public String getAuthChallenge() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.authChallengeIndex);
    }

    @Override
    public void setAuthChallenge(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                // A null value takes the setNull path and a non-null one is written as a string.
                // The same split appears in each nullable setter below.
                row.getTable().L(this.columnInfo.authChallengeIndex, row.getIndex(), true);
            } else {
                row.getTable().M(this.columnInfo.authChallengeIndex, row.getIndex(), value, true);
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.authChallengeIndex);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.authChallengeIndex, value);
            }

        }
    }

    @Override
    public String getAuthType() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.authTypeIndex);
    }

    @Override
    public void setAuthType(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().L(this.columnInfo.authTypeIndex, row.getIndex(), true);
            } else {
                row.getTable().M(this.columnInfo.authTypeIndex, row.getIndex(), value, true);
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.authTypeIndex);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.authTypeIndex, value);
            }

        }
    }

    @Override
    public Double getExpireEpoch() {
        this.proxyState.getRealm$realm().checkIfValid();
        // The null check comes first so that an empty cell returns null rather than a number.
        // getPermanent and getSessionExpireTs follow the same pattern.
        return this.proxyState.getRow$realm().isNull(this.columnInfo.expireEpochIndex) ? null : this.proxyState.getRow$realm().getDouble(this.columnInfo.expireEpochIndex);
    }

    @Override
    public void setExpireEpoch(Double value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().L(this.columnInfo.expireEpochIndex, row.getIndex(), true);
            } else {
                row.getTable().I(this.columnInfo.expireEpochIndex, row.getIndex(), (double)value, true);
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.expireEpochIndex);
            } else {
                this.proxyState.getRow$realm().setDouble(this.columnInfo.expireEpochIndex, (double)value);
            }

        }
    }

    @Override
    public String getExpireIso() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.expireIsoIndex);
    }

    @Override
    public void setExpireIso(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().L(this.columnInfo.expireIsoIndex, row.getIndex(), true);
            } else {
                row.getTable().M(this.columnInfo.expireIsoIndex, row.getIndex(), value, true);
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.expireIsoIndex);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.expireIsoIndex, value);
            }

        }
    }

    @Override
    public Boolean getPermanent() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().isNull(this.columnInfo.permanentIndex) ? null : this.proxyState.getRow$realm().getBoolean(this.columnInfo.permanentIndex);
    }

    @Override
    public void setPermanent(Boolean value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().L(this.columnInfo.permanentIndex, row.getIndex(), true);
            } else {
                row.getTable().H(this.columnInfo.permanentIndex, row.getIndex(), (boolean)value, true);
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.permanentIndex);
            } else {
                this.proxyState.getRow$realm().setBoolean(this.columnInfo.permanentIndex, (boolean)value);
            }

        }
    }

    @Override
    public Integer getSessionExpireTs() {
        this.proxyState.getRealm$realm().checkIfValid();
        // The stored long is narrowed to int before boxing, so values outside the int range wrap.
        return this.proxyState.getRow$realm().isNull(this.columnInfo.sessionExpireTsIndex) ? null : (int)this.proxyState.getRow$realm().getLong(this.columnInfo.sessionExpireTsIndex);
    }

    @Override
    public void setSessionExpireTs(Integer value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().L(this.columnInfo.sessionExpireTsIndex, row.getIndex(), true);
            } else {
                // value is known to be non-null in this branch, so unboxing cannot throw; the int
                // is then widened to long for storage.
                row.getTable().K(this.columnInfo.sessionExpireTsIndex, row.getIndex(), (long)(int)value, true);
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.sessionExpireTsIndex);
            } else {
                this.proxyState.getRow$realm().setLong(this.columnInfo.sessionExpireTsIndex, (long)(int)value);
            }

        }
    }

    @Override
    public String getToken() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.tokenIndex);
    }

    @Override
    public void setToken(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().L(this.columnInfo.tokenIndex, row.getIndex(), true);
            } else {
                row.getTable().M(this.columnInfo.tokenIndex, row.getIndex(), value, true);
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.tokenIndex);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.tokenIndex, value);
            }

        }
    }

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static SessionColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SessionColumnInfo(schemaInfo);
    }

    /**
     * With update set, an existing row whose account_id matches the JSON's key is reused;
     * otherwise a new object is created with that key. Each JSON key that is present is then
     * applied through the setters, and absent keys leave the field unchanged. For example,
     * {"account_id":5,"token":null} with update=true and row 5 existing sets only token to null.
     * JSON without "account_id" is rejected unless a matching row was found.
     */
    public static Session createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        List<String> excludeFields = Collections.emptyList();
        SessionProxy obj = null;
        Table table;
        long pkColumnIndex;
        long rowIndex;
        BaseRealm.RealmObjectContext objectContext;
        if (update) {
            table = realm.getTable(Session.class);
            pkColumnIndex = ((SessionColumnInfo)realm.getSchema().getColumnInfo(Session.class)).accountIdIndex;
            rowIndex = -1L;
            if (!json.isNull("account_id")) {
                // rowIndex stays -1 when account_id is null in the JSON, and the check below
                // treats -1 as "no matching row".
                rowIndex = table.h(pkColumnIndex, json.getLong("account_id"));
            }

            if (rowIndex != -1L) {
                objectContext = BaseRealm.objectContext.get();

                try {
                    // The context is cleared in finally so that a failed construction does not
                    // leave this row in the thread-local for the next proxy built on this thread.
                    objectContext.set(realm, table.v(rowIndex), realm.getSchema().getColumnInfo(Session.class), false, Collections.emptyList());
                    obj = new SessionProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }

        if (obj == null) {
            if (json.has("account_id")) {
                if (json.isNull("account_id")) {
                    // A key that is present but null is passed on as a null primary key, while a
                    // missing key goes to the exception below.
                    obj = (SessionProxy)realm.createObjectInternal(Session.class, (Object)null, true, excludeFields);
                } else {
                    obj = (SessionProxy)realm.createObjectInternal(Session.class, json.getInt("account_id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'account_id'.");
            }
        }

        if (json.has("auth_account_id")) {
            if (json.isNull("auth_account_id")) {
                // auth_account_id is an int field, so an explicit JSON null is refused rather than
                // stored, while an absent key is simply skipped.
                throw new IllegalArgumentException("Trying to set non-nullable field 'auth_account_id' to null.");
            }

            obj.setAuthAccountId(json.getInt("auth_account_id"));
        }

        if (json.has("auth_challenge")) {
            if (json.isNull("auth_challenge")) {
                obj.setAuthChallenge((String)null);
            } else {
                obj.setAuthChallenge(json.getString("auth_challenge"));
            }
        }

        if (json.has("auth_type")) {
            if (json.isNull("auth_type")) {
                obj.setAuthType((String)null);
            } else {
                obj.setAuthType(json.getString("auth_type"));
            }
        }

        if (json.has("expire_epoch")) {
            if (json.isNull("expire_epoch")) {
                obj.setExpireEpoch((Double)null);
            } else {
                obj.setExpireEpoch(json.getDouble("expire_epoch"));
            }
        }

        if (json.has("expire_iso")) {
            if (json.isNull("expire_iso")) {
                obj.setExpireIso((String)null);
            } else {
                obj.setExpireIso(json.getString("expire_iso"));
            }
        }

        if (json.has("permanent")) {
            if (json.isNull("permanent")) {
                obj.setPermanent((Boolean)null);
            } else {
                obj.setPermanent(json.getBoolean("permanent"));
            }
        }

        if (json.has("session_expire_ts")) {
            if (json.isNull("session_expire_ts")) {
                obj.setSessionExpireTs((Integer)null);
            } else {
                obj.setSessionExpireTs(json.getInt("session_expire_ts"));
            }
        }

        if (json.has("token")) {
            if (json.isNull("token")) {
                obj.setToken((String)null);
            } else {
                obj.setToken(json.getString("token"));
            }
        }

        return obj;
    }

    /**
     * An object already managed by a realm on the same path is returned as it is. One from another
     * thread is refused, and one managed on a different path falls through and is copied. A source
     * object already in the cache returns its earlier copy, so shared references are copied once.
     */
    public static Session copyOrUpdate(Realm realm, SessionColumnInfo columnInfo, Session object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy)object;
            if (proxy.i5().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.i5().getRealm$realm();
                // Thread ids are compared before paths, so a cross-thread object throws even when
                // it is backed by the same file.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }

                // Already managed by this Realm
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }

        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy)cache.get(object);
        if (cachedRealmObject != null) {
            return (Session)cachedRealmObject;
        } else {
            SessionProxy realmObject = null;
            // updateExisting starts from the caller's flag and is cleared when no row has this
            // object's account_id, which turns the update into an insert.
            boolean updateExisting = update;
            if (update) {
                Table table = realm.getTable(Session.class);
                long pkColumnIndex = columnInfo.accountIdIndex;
                long rowIndex = table.h(pkColumnIndex, object.getAccountId());
                if (rowIndex == -1L) {
                    updateExisting = false;
                } else {
                    try {
                        objectContext.set(realm, table.v(rowIndex), columnInfo, false, Collections.emptyList());
                        realmObject = new SessionProxy();
                        // The cache entry is added before update runs, so a nested reference back
                        // to this object during the same copy finds the existing proxy.
                        cache.put(object, (RealmObjectProxy)realmObject);
                    } finally {
                        objectContext.clear();
                    }
                }
            }

            // Example: with update=true and a row for account_id 7 already present, the existing
            // row is overwritten; with no such row, or with update=false, a new row is inserted.
            return updateExisting ? update(realm, columnInfo, realmObject, object, cache, flags) : insert(realm, columnInfo, object, update, cache, flags);
        }
    }

    public static Session insert(Realm realm, SessionColumnInfo columnInfo, Session object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy)cache.get(object);
        if (cachedRealmObject != null) {
            return (Session)cachedRealmObject;
        } else {
            Table table = realm.getTable(Session.class);
            // All nine fields are staged in the builder, including account_id, and a0() produces
            // the row that the new proxy wraps. R takes ints, Y strings, N doubles and M booleans.
            OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);
            builder.R(columnInfo.accountIdIndex, object.getAccountId());
            builder.R(columnInfo.authAccountIdIndex, object.getAuthAccountId());
            builder.Y(columnInfo.authChallengeIndex, object.getAuthChallenge());
            builder.Y(columnInfo.authTypeIndex, object.getAuthType());
            builder.N(columnInfo.expireEpochIndex, object.getExpireEpoch());
            builder.Y(columnInfo.expireIsoIndex, object.getExpireIso());
            builder.M(columnInfo.permanentIndex, object.getPermanent());
            builder.R(columnInfo.sessionExpireTsIndex, object.getSessionExpireTs());
            builder.Y(columnInfo.tokenIndex, object.getToken());
            SessionProxy realmObjectCopy = createProxyFromRow(realm, builder.a0());
            // The new copy is cached under its source so later references to the same source reuse
            // it.
            cache.put(object, realmObjectCopy);
            return realmObjectCopy;
        }
    }

    /**
     * Every field of newObject is staged, including the primary key, and b0() finishes the
     * builder. The method returns the proxy that was passed in rather than a new one.
     */
    public static Session update(Realm realm, SessionColumnInfo columnInfo, Session realmObject, Session newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(Session.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);
        builder.R(columnInfo.accountIdIndex, newObject.getAccountId());
        builder.R(columnInfo.authAccountIdIndex, newObject.getAuthAccountId());
        builder.Y(columnInfo.authChallengeIndex, newObject.getAuthChallenge());
        builder.Y(columnInfo.authTypeIndex, newObject.getAuthType());
        builder.N(columnInfo.expireEpochIndex, newObject.getExpireEpoch());
        builder.Y(columnInfo.expireIsoIndex, newObject.getExpireIso());
        builder.M(columnInfo.permanentIndex, newObject.getPermanent());
        builder.R(columnInfo.sessionExpireTsIndex, newObject.getSessionExpireTs());
        builder.Y(columnInfo.tokenIndex, newObject.getToken());
        builder.b0();
        return realmObject;
    }

    public static SessionProxy createProxyFromRow(BaseRealm realm, Row row) {
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Unlike the lookups above, set and clear are not wrapped in try/finally here, so an
        // exception in the constructor leaves the context set.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(Session.class), false, Collections.emptyList());
        SessionProxy obj = new SessionProxy();
        objectContext.clear();
        return obj;
    }

    public static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Field order and types here must agree with SessionColumnInfo and the accessors.
        // account_id is set apart by its flags and is the key used for every row lookup in this
        // class.
        OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("Session", 9, 0);
        builder.b("account_id", RealmFieldType.INTEGER, true, true, true);
        builder.b("auth_account_id", RealmFieldType.INTEGER, false, false, true);
        builder.b("auth_challenge", RealmFieldType.STRING, false, false, false);
        builder.b("auth_type", RealmFieldType.STRING, false, false, false);
        builder.b("expire_epoch", RealmFieldType.DOUBLE, false, false, false);
        builder.b("expire_iso", RealmFieldType.STRING, false, false, false);
        builder.b("permanent", RealmFieldType.BOOLEAN, false, false, false);
        builder.b("session_expire_ts", RealmFieldType.INTEGER, false, false, false);
        builder.b("token", RealmFieldType.STRING, false, false, false);
        return builder.d();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || SessionProxy.class != obj.getClass()) return false;

        SessionProxy session = (SessionProxy) obj;

        String myPath = proxyState.getRealm$realm().getPath();
        String otherPath = session.proxyState.getRealm$realm().getPath();
        if (myPath != null ? !myPath.equals(otherPath) : otherPath != null) return false;
        String myTable = proxyState.getRow$realm().getTable().s();
        String otherTable = session.proxyState.getRow$realm().getTable().s();
        if (myTable != null ? !myTable.equals(otherTable) : otherTable != null) return false;

        return proxyState.getRow$realm().getIndex() == session.proxyState.getRow$realm().getIndex();
    }

    @Override
    public int hashCode() {
        // The hash combines the same three parts as equals, so proxies that are equal hash alike.
        // The row index is folded to an int by XORing its high and low 32 bits.
        int result = 17;
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().s();
        long rowIndex = proxyState.getRow$realm().getIndex();
        result = 31 * result + (realmName != null ? realmName.hashCode() : 0);
        result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // A proxy whose object is no longer valid prints a fixed marker instead of reading fields,
        // which would otherwise fail the realm check.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Each field is printed as {name:value} with commas between, and a null field is printed
        // as the word null.
        StringBuilder stringBuilder = new StringBuilder("Session = proxy[");
        stringBuilder.append("{account_id:");
        stringBuilder.append(getAccountId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{auth_account_id:");
        stringBuilder.append(getAuthAccountId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{auth_challenge:");
        stringBuilder.append(getAuthChallenge() != null ? getAuthChallenge() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{auth_type:");
        stringBuilder.append(getAuthType() != null ? getAuthType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{expire_epoch:");
        stringBuilder.append(getExpireEpoch() != null ? getExpireEpoch() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{expire_iso:");
        stringBuilder.append(getExpireIso() != null ? getExpireIso() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{permanent:");
        stringBuilder.append(getPermanent() != null ? getPermanent() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{session_expire_ts:");
        stringBuilder.append(getSessionExpireTs() != null ? getSessionExpireTs() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{token:");
        stringBuilder.append(getToken() != null ? getToken() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
