/*
 * Binds a PhoneNumber model to one row of the Realm table "PhoneNumber". Each getter and setter
 * reads or writes a single column of that row, using column indexes held in PhoneNumberColumnInfo.
 * A proxy takes its realm, row, column info and default-value policy from the current thread's
 * BaseRealm object context, so callers set that context, construct the proxy and then clear it.
 * Static helpers describe the 15-property schema, build objects from JSON, and copy or update
 * plain PhoneNumber objects into a Realm. A shared cache map turns each source object into exactly
 * one managed object.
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
 * Managed PhoneNumber whose field values live in the Realm row held by proxyState, not in Java
 * fields. Equality and hashing use the realm path, table name and row index, so two proxies for
 * the same row are equal even if they are different Java objects.
 */
public class PhoneNumberRealmProxy extends PhoneNumber
    implements RealmObjectProxy, PhoneNumberRealmProxyInterface {

    /**
     * Holds the column index of each PhoneNumber property, resolved by name from the schema. Every
     * accessor and both builder-based helpers read their column positions from one of these
     * objects.
     */
    public static final class PhoneNumberColumnInfo extends ColumnInfo {
        public long idIndex;
        public long numberIndex;
        public long formattedNumberIndex;
        public long typeIndex;
        public long userNameIndex;
        public long bioIndex;
        public long localAvatarUrlIndex;
        public long localThumbUrlIndex;
        public long remouteAvatarUrlIndex;
        public long typeIntIndex;
        public long userIdIndex;
        public long inContactIndex;
        public long isValidIndex;
        public long registeredIndex;
        public long lastOnlineIndex;
        /**
         * Largest column index in the table; copy and update pass it to OsObjectBuilder to size
         * the builder.
         */
        public long maxColumnIndexValue;

        public PhoneNumberColumnInfo(OsSchemaInfo schemaInfo) {
            // The capacity of 15 matches the 15 addColumnDetails calls below; adding a property
            // means changing both, plus createExpectedObjectSchemaInfo.
            super(15);
            // The class name here must match the name given to the builder in
            // createExpectedObjectSchemaInfo, or the lookup will not find this class's schema.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("PhoneNumber");
            // Each call returns the index of the named column and records its details. Java field
            // name and stored column name are passed identically because the two are the same for
            // every property here.
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.numberIndex = addColumnDetails("number", "number", objectSchemaInfo);
            this.formattedNumberIndex = addColumnDetails("formattedNumber", "formattedNumber", objectSchemaInfo);
            this.typeIndex = addColumnDetails("type", "type", objectSchemaInfo);
            this.userNameIndex = addColumnDetails("userName", "userName", objectSchemaInfo);
            this.bioIndex = addColumnDetails("bio", "bio", objectSchemaInfo);
            this.localAvatarUrlIndex = addColumnDetails("localAvatarUrl", "localAvatarUrl", objectSchemaInfo);
            this.localThumbUrlIndex = addColumnDetails("localThumbUrl", "localThumbUrl", objectSchemaInfo);
            this.remouteAvatarUrlIndex = addColumnDetails("remouteAvatarUrl", "remouteAvatarUrl", objectSchemaInfo);
            this.typeIntIndex = addColumnDetails("typeInt", "typeInt", objectSchemaInfo);
            this.userIdIndex = addColumnDetails("userId", "userId", objectSchemaInfo);
            this.inContactIndex = addColumnDetails("inContact", "inContact", objectSchemaInfo);
            this.isValidIndex = addColumnDetails("isValid", "isValid", objectSchemaInfo);
            this.registeredIndex = addColumnDetails("registered", "registered", objectSchemaInfo);
            this.lastOnlineIndex = addColumnDetails("lastOnline", "lastOnline", objectSchemaInfo);
            // Read after all columns are registered, so it covers every index assigned above.
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        @Override
        public final void b(ColumnInfo src, ColumnInfo dst) {
            final PhoneNumberColumnInfo srcInfo = (PhoneNumberColumnInfo) src;
            final PhoneNumberColumnInfo dstInfo = (PhoneNumberColumnInfo) dst;
            dstInfo.idIndex = srcInfo.idIndex;
            dstInfo.numberIndex = srcInfo.numberIndex;
            dstInfo.formattedNumberIndex = srcInfo.formattedNumberIndex;
            dstInfo.typeIndex = srcInfo.typeIndex;
            dstInfo.userNameIndex = srcInfo.userNameIndex;
            dstInfo.bioIndex = srcInfo.bioIndex;
            dstInfo.localAvatarUrlIndex = srcInfo.localAvatarUrlIndex;
            dstInfo.localThumbUrlIndex = srcInfo.localThumbUrlIndex;
            dstInfo.remouteAvatarUrlIndex = srcInfo.remouteAvatarUrlIndex;
            dstInfo.typeIntIndex = srcInfo.typeIntIndex;
            dstInfo.userIdIndex = srcInfo.userIdIndex;
            dstInfo.inContactIndex = srcInfo.inContactIndex;
            dstInfo.isValidIndex = srcInfo.isValidIndex;
            dstInfo.registeredIndex = srcInfo.registeredIndex;
            dstInfo.lastOnlineIndex = srcInfo.lastOnlineIndex;
            dstInfo.maxColumnIndexValue = srcInfo.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class loads and returned unchanged by getExpectedObjectSchemaInfo, so
     * every caller shares one schema description.
     */
    public static final OsObjectSchemaInfo SCHEMA_INFO = createExpectedObjectSchemaInfo();
    /**
     * Assigned by g3 from the object context; every accessor uses it to turn a property into a
     * column index.
     */
    public PhoneNumberColumnInfo columnInfo;
    /**
     * Carries the realm, row, construction flag and default-value policy; null until g3 runs.
     */
    public ProxyState<PhoneNumber> proxyState;

    /**
     * Calls straight into proxyState, so proxyState must already be set when this body runs. g3
     * does that from the thread's object context, and after this call the setters switch from
     * construction mode to direct row writes.
     */
    public PhoneNumberRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void g3() {
        if (this.proxyState != null) {
            return;
        }

        // objectContext is per thread, so the values read here are those set by the code that is
        // constructing this proxy on the same thread.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (PhoneNumberColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<PhoneNumber>(this);
        proxyState.setRealm(context.getRealm());
        proxyState.setRow(context.getRow());
        // This flag decides whether setters called during construction write to the row or are
        // dropped.
        proxyState.setAcceptDefaultValue(context.getAcceptDefaultValue());
        proxyState.setExcludeFields(context.getExcludeFields());
    }

    @Override
    @SuppressWarnings("cast")
    public String getId() {
        proxyState.getRealm().checkIfValid();
        return (java.lang.String) proxyState.getRow().getString(columnInfo.idIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void setId(String value) {
        if (proxyState.isUnderConstruction()) {
            // The object is still being created.
            return;
        }
        // Runs before the throw, so using a realm that is no longer valid reports that problem
        // rather than the primary-key message.
        proxyState.getRealm().checkIfValid();
        // This is a primary key
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public String getNumber() {
        proxyState.getRealm().checkIfValid();
        return (java.lang.String) proxyState.getRow().getString(columnInfo.numberIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void setNumber(String value) {
        if (proxyState.isUnderConstruction()) {
            // When the context says defaults are not accepted, values assigned while the object is
            // being constructed, such as field initializers, are dropped instead of overwriting
            // data already in a bound row. newProxyInstance and the row-lookup paths pass false
            // for this policy.
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            // Writes through the Table with the row index and a true default flag instead of
            // through Row, which marks the value as a default rather than an explicit edit.
            Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.numberIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.numberIndex, row.getIndex(), value, true);
            }
        } else {
            // Outside construction every write first checks the realm, like the getters.
            proxyState.getRealm().checkIfValid();
            Row row = proxyState.getRow();
            if (value == null) {
                row.setNull(columnInfo.numberIndex);
            } else {
                row.setString(columnInfo.numberIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getFormattedNumber() {
        proxyState.getRealm().checkIfValid();
        return (java.lang.String) proxyState.getRow().getString(columnInfo.formattedNumberIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void setFormattedNumber(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.formattedNumberIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.formattedNumberIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm().checkIfValid();
            Row row = proxyState.getRow();
            if (value == null) {
                row.setNull(columnInfo.formattedNumberIndex);
            } else {
                row.setString(columnInfo.formattedNumberIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getType() {
        proxyState.getRealm().checkIfValid();
        return (java.lang.String) proxyState.getRow().getString(columnInfo.typeIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void setType(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.typeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.typeIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm().checkIfValid();
            Row row = proxyState.getRow();
            if (value == null) {
                row.setNull(columnInfo.typeIndex);
            } else {
                row.setString(columnInfo.typeIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getUserName() {
        proxyState.getRealm().checkIfValid();
        return (java.lang.String) proxyState.getRow().getString(columnInfo.userNameIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void setUserName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.userNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.userNameIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm().checkIfValid();
            Row row = proxyState.getRow();
            if (value == null) {
                row.setNull(columnInfo.userNameIndex);
            } else {
                row.setString(columnInfo.userNameIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getBio() {
        proxyState.getRealm().checkIfValid();
        return (java.lang.String) proxyState.getRow().getString(columnInfo.bioIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void setBio(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.bioIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.bioIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm().checkIfValid();
            Row row = proxyState.getRow();
            if (value == null) {
                row.setNull(columnInfo.bioIndex);
            } else {
                row.setString(columnInfo.bioIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getLocalAvatarUrl() {
        proxyState.getRealm().checkIfValid();
        return (java.lang.String) proxyState.getRow().getString(columnInfo.localAvatarUrlIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void setLocalAvatarUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.localAvatarUrlIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.localAvatarUrlIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm().checkIfValid();
            Row row = proxyState.getRow();
            if (value == null) {
                row.setNull(columnInfo.localAvatarUrlIndex);
            } else {
                row.setString(columnInfo.localAvatarUrlIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getLocalThumbUrl() {
        proxyState.getRealm().checkIfValid();
        return (java.lang.String) proxyState.getRow().getString(columnInfo.localThumbUrlIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void setLocalThumbUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.localThumbUrlIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.localThumbUrlIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm().checkIfValid();
            Row row = proxyState.getRow();
            if (value == null) {
                row.setNull(columnInfo.localThumbUrlIndex);
            } else {
                row.setString(columnInfo.localThumbUrlIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getRemouteAvatarUrl() {
        proxyState.getRealm().checkIfValid();
        return (java.lang.String) proxyState.getRow().getString(columnInfo.remouteAvatarUrlIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void setRemouteAvatarUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.remouteAvatarUrlIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.remouteAvatarUrlIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm().checkIfValid();
            Row row = proxyState.getRow();
            if (value == null) {
                row.setNull(columnInfo.remouteAvatarUrlIndex);
            } else {
                row.setString(columnInfo.remouteAvatarUrlIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public Integer getTypeInt() {
        proxyState.getRealm().checkIfValid();
        if (proxyState.getRow().isNull(columnInfo.typeIntIndex)) {
            return null;
        }
        return (int) proxyState.getRow().getLong(columnInfo.typeIntIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void setTypeInt(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.typeIntIndex, row.getIndex(), true);
            } else {
                // The Integer is unboxed with intValue and widened to long for storage; null has
                // already been routed to setNull above.
                row.getTable().setLong(columnInfo.typeIntIndex, row.getIndex(), value.intValue(), true);
            }
        } else {
            proxyState.getRealm().checkIfValid();
            Row row = proxyState.getRow();
            if (value == null) {
                row.setNull(columnInfo.typeIntIndex);
            } else {
                row.setLong(columnInfo.typeIntIndex, value.intValue());
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public Integer getUserId() {
        proxyState.getRealm().checkIfValid();
        if (proxyState.getRow().isNull(columnInfo.userIdIndex)) {
            return null;
        }
        return (int) proxyState.getRow().getLong(columnInfo.userIdIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void setUserId(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.userIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.userIdIndex, row.getIndex(), value.intValue(), true);
            }
        } else {
            proxyState.getRealm().checkIfValid();
            Row row = proxyState.getRow();
            if (value == null) {
                row.setNull(columnInfo.userIdIndex);
            } else {
                row.setLong(columnInfo.userIdIndex, value.intValue());
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public boolean getInContact() {
        proxyState.getRealm().checkIfValid();
        return (boolean) proxyState.getRow().getBoolean(columnInfo.inContactIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void setInContact(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            row.getTable().setBoolean(columnInfo.inContactIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm().checkIfValid();
            proxyState.getRow().setBoolean(columnInfo.inContactIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public boolean getRegistered() {
        proxyState.getRealm().checkIfValid();
        return (boolean) proxyState.getRow().getBoolean(columnInfo.registeredIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void setRegistered(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            row.getTable().setBoolean(columnInfo.registeredIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm().checkIfValid();
            proxyState.getRow().setBoolean(columnInfo.registeredIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public boolean getIsValid() {
        proxyState.getRealm().checkIfValid();
        return (boolean) proxyState.getRow().getBoolean(columnInfo.isValidIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void setIsValid(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            row.getTable().setBoolean(columnInfo.isValidIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm().checkIfValid();
            proxyState.getRow().setBoolean(columnInfo.isValidIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public long getLastOnline() {
        proxyState.getRealm().checkIfValid();
        return (long) proxyState.getRow().getLong(columnInfo.lastOnlineIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void setLastOnline(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            row.getTable().setLong(columnInfo.lastOnlineIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm().checkIfValid();
            proxyState.getRow().setLong(columnInfo.lastOnlineIndex, value);
        }
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Checked first because every getter below validates the realm; an object that is no
        // longer valid gets this fixed text instead.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("PhoneNumber = proxy[");
        stringBuilder.append("{id:");
        // Each nullable getter is called twice, once for the test and once for the value, so each
        // property costs two realm checks and two row reads.
        stringBuilder.append(getId() != null ? getId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{number:");
        stringBuilder.append(getNumber() != null ? getNumber() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{formattedNumber:");
        stringBuilder.append(getFormattedNumber() != null ? getFormattedNumber() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(getType() != null ? getType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userName:");
        stringBuilder.append(getUserName() != null ? getUserName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{bio:");
        stringBuilder.append(getBio() != null ? getBio() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{localAvatarUrl:");
        stringBuilder.append(getLocalAvatarUrl() != null ? getLocalAvatarUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{localThumbUrl:");
        stringBuilder.append(getLocalThumbUrl() != null ? getLocalThumbUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{remouteAvatarUrl:");
        stringBuilder.append(getRemouteAvatarUrl() != null ? getRemouteAvatarUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{typeInt:");
        stringBuilder.append(getTypeInt() != null ? getTypeInt() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userId:");
        stringBuilder.append(getUserId() != null ? getUserId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{inContact:");
        // Required booleans and lastOnline cannot be null, so they are appended directly.
        stringBuilder.append(getInContact());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isValid:");
        stringBuilder.append(getIsValid());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{registered:");
        stringBuilder.append(getRegistered());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastOnline:");
        stringBuilder.append(getLastOnline());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> i5() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm().getPath();
        String tableName = proxyState.getRow().getTable().getName();
        long rowIndex = proxyState.getRow().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the high 32 bits of the long into the low ones before the int cast; row index
        // 2^32+3 gives 3 XOR 1 = 2.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact proxy class, so a plain PhoneNumber or a subclass is never equal to a
        // proxy, even with identical values.
        if (o == null || PhoneNumberRealmProxy.class != o.getClass()) return false;

        PhoneNumberRealmProxy aPhoneNumber = (PhoneNumberRealmProxy)o;

        String path = proxyState.getRealm().getPath();
        String otherPath = aPhoneNumber.proxyState.getRealm().getPath();
        // Null-safe comparison: two null paths count as equal, and a null path on one side only
        // does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow().getTable().getName();
        String otherTableName = aPhoneNumber.proxyState.getRow().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Checked last, once realm and table match, since row indexes are only meaningful inside
        // one table.
        if (proxyState.getRow().getIndex() != aPhoneNumber.proxyState.getRow().getIndex()) return false;

        return true;
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        // Returns the instance built at class load, not a fresh one.
        return SCHEMA_INFO;
    }

    public static PhoneNumberColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        // Resolves column indexes against the given schema each time it is called; the caller owns
        // the returned object.
        return new PhoneNumberColumnInfo(schemaInfo);
    }

    /**
     * Lists the 15 persisted properties in the same order as PhoneNumberColumnInfo. The builder
     * flags are primary key, indexed and required: id is the indexed primary key and nullable, the
     * other strings and the two Integer columns are optional, and the three booleans and
     * lastOnline are required.
     */
    public static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Capacity of 15 matches the properties added below; the last argument is zero because
        // nothing else is added.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("PhoneNumber", 15, 0);
        // Because id is both primary key and nullable, one row may have a null id, and the lookups
        // below search for it with findFirstNull.
        builder.addPersistedProperty("id", RealmFieldType.STRING, true, true, false);
        builder.addPersistedProperty("number", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("formattedNumber", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("type", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("userName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("bio", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("localAvatarUrl", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("localThumbUrl", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("remouteAvatarUrl", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("typeInt", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("userId", RealmFieldType.INTEGER, false, false, false);
        // Required columns: the JSON import rejects null for these four and the Java types are
        // primitives.
        builder.addPersistedProperty("inContact", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("isValid", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("registered", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("lastOnline", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    @SuppressWarnings("cast")
    public static PhoneNumber createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // No fields are excluded when a new object is created from JSON.
        final List<String> excludeFields = Collections.<String> emptyList();
        PhoneNumberRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(PhoneNumber.class);
            PhoneNumberColumnInfo columnInfo = (PhoneNumberColumnInfo) realm.getSchema().getColumnInfo(PhoneNumber.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex = Table.NO_MATCH;
            // org.json's isNull is also true when the key is absent, so with update set, JSON
            // without an id looks for the row whose id is null.
            if (json.isNull("id")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                // getString converts a non-string id such as the number 42 to the text "42" before
                // the lookup.
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Binds the proxy to the found row with defaults refused, so values assigned
                    // while it is constructed do not overwrite the stored row.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(PhoneNumber.class), false, Collections.<String> emptyList());
                    obj = new PhoneNumberRealmProxy();
                } finally {
                    // In finally so the thread's context is cleared even if construction throws;
                    // otherwise the next proxy built on this thread could pick up this row.
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // Reached when update is false or no row matched. A missing id key is rejected here,
            // while an explicit JSON null creates an object whose primary key is null.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (PhoneNumberRealmProxy) realm.createObjectInternal(PhoneNumber.class, null, true, excludeFields);
                } else {
                    obj = (PhoneNumberRealmProxy) realm.createObjectInternal(PhoneNumber.class, json.getString("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        // Keys absent from the JSON leave the column as it is, which on an update keeps the stored
        // value; an explicit JSON null clears it.
        if (json.has("number")) {
            if (json.isNull("number")) {
                ((PhoneNumberRealmProxyInterface) obj).setNumber(null);
            } else {
                ((PhoneNumberRealmProxyInterface) obj).setNumber((String) json.getString("number"));
            }
        }
        if (json.has("formattedNumber")) {
            if (json.isNull("formattedNumber")) {
                ((PhoneNumberRealmProxyInterface) obj).setFormattedNumber(null);
            } else {
                ((PhoneNumberRealmProxyInterface) obj).setFormattedNumber((String) json.getString("formattedNumber"));
            }
        }
        if (json.has("type")) {
            if (json.isNull("type")) {
                ((PhoneNumberRealmProxyInterface) obj).setType(null);
            } else {
                ((PhoneNumberRealmProxyInterface) obj).setType((String) json.getString("type"));
            }
        }
        if (json.has("userName")) {
            if (json.isNull("userName")) {
                ((PhoneNumberRealmProxyInterface) obj).setUserName(null);
            } else {
                ((PhoneNumberRealmProxyInterface) obj).setUserName((String) json.getString("userName"));
            }
        }
        if (json.has("bio")) {
            if (json.isNull("bio")) {
                ((PhoneNumberRealmProxyInterface) obj).setBio(null);
            } else {
                ((PhoneNumberRealmProxyInterface) obj).setBio((String) json.getString("bio"));
            }
        }
        if (json.has("localAvatarUrl")) {
            if (json.isNull("localAvatarUrl")) {
                ((PhoneNumberRealmProxyInterface) obj).setLocalAvatarUrl(null);
            } else {
                ((PhoneNumberRealmProxyInterface) obj).setLocalAvatarUrl((String) json.getString("localAvatarUrl"));
            }
        }
        if (json.has("localThumbUrl")) {
            if (json.isNull("localThumbUrl")) {
                ((PhoneNumberRealmProxyInterface) obj).setLocalThumbUrl(null);
            } else {
                ((PhoneNumberRealmProxyInterface) obj).setLocalThumbUrl((String) json.getString("localThumbUrl"));
            }
        }
        if (json.has("remouteAvatarUrl")) {
            if (json.isNull("remouteAvatarUrl")) {
                ((PhoneNumberRealmProxyInterface) obj).setRemouteAvatarUrl(null);
            } else {
                ((PhoneNumberRealmProxyInterface) obj).setRemouteAvatarUrl((String) json.getString("remouteAvatarUrl"));
            }
        }
        // getInt accepts any JSON number or numeric string and truncates fractions, so 3.9 becomes
        // 3; the int cast is a no-op.
        if (json.has("typeInt")) {
            if (json.isNull("typeInt")) {
                ((PhoneNumberRealmProxyInterface) obj).setTypeInt(null);
            } else {
                ((PhoneNumberRealmProxyInterface) obj).setTypeInt((int) json.getInt("typeInt"));
            }
        }
        if (json.has("userId")) {
            if (json.isNull("userId")) {
                ((PhoneNumberRealmProxyInterface) obj).setUserId(null);
            } else {
                ((PhoneNumberRealmProxyInterface) obj).setUserId((int) json.getInt("userId"));
            }
        }
        // The four required columns cannot hold null, so an explicit JSON null throws; any setters
        // already applied above stay applied.
        if (json.has("inContact")) {
            if (json.isNull("inContact")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'inContact' to null.");
            } else {
                ((PhoneNumberRealmProxyInterface) obj).setInContact((boolean) json.getBoolean("inContact"));
            }
        }
        if (json.has("isValid")) {
            if (json.isNull("isValid")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isValid' to null.");
            } else {
                ((PhoneNumberRealmProxyInterface) obj).setIsValid((boolean) json.getBoolean("isValid"));
            }
        }
        if (json.has("registered")) {
            if (json.isNull("registered")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'registered' to null.");
            } else {
                ((PhoneNumberRealmProxyInterface) obj).setRegistered((boolean) json.getBoolean("registered"));
            }
        }
        // getLong accepts numbers and numeric strings, as getInt does for the integer fields.
        if (json.has("lastOnline")) {
            if (json.isNull("lastOnline")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lastOnline' to null.");
            } else {
                ((PhoneNumberRealmProxyInterface) obj).setLastOnline((long) json.getLong("lastOnline"));
            }
        }
        // Returns the proxy, whether it was found by id or newly created, with all present keys
        // applied.
        return obj;
    }

    public static PhoneNumber copyOrUpdate(Realm realm, PhoneNumberColumnInfo columnInfo, PhoneNumber object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Decides whether the object can be returned as is, must be merged into an existing row,
        // or must be copied into a new row. An object that already belongs to a Realm on another
        // thread is rejected, and one already in this realm file is returned without copying.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.i5().getRealm() != null) {
                final BaseRealm otherRealm = realmObjectProxy.i5().getRealm();
                // Realm instances are bound to threads, so a managed object from another thread's
                // Realm cannot be read here; this throws instead of copying it.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same thread and same file means the object already lives in this realm, so no
                // copy is made. A managed object from a different file on this thread falls
                // through and is copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Each source object maps to at most one managed object per call tree, so an object
        // reached twice yields the same proxy instead of a second row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (PhoneNumber) cachedRealmObject;
        }
        PhoneNumberRealmProxy realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(PhoneNumber.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex = Table.NO_MATCH;
            // The id is read from the source object, managed or not; a null id is looked up as the
            // row whose primary key is null.
            String value = ((PhoneNumberRealmProxyInterface) object).getId();
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            // No existing row with this id, so the call becomes a plain copy even though an update
            // was requested.
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new PhoneNumberRealmProxy();
                    // Cached before update runs, so any later lookup of the same source object
                    // returns this proxy.
                    cache.put(object, realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }
        // When a matching row exists, update overwrites it using the proxy built above; otherwise
        // copy inserts a new row.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    public static PhoneNumber copy(Realm realm, PhoneNumberColumnInfo columnInfo, PhoneNumber newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Returns the proxy already created for this source object instead of inserting a
        // duplicate row.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (PhoneNumber) cachedRealmObject;
        }
        Table table = realm.getTable(PhoneNumber.class);
        // Collects the values of all 15 columns, then inserts them together with createNewObject;
        // flags controls how the builder treats the values it is given.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
        // Every property is read through the interface getters, so the source may be a plain
        // object or a proxy from another realm; nulls are passed on as nulls.
        builder.addString(columnInfo.idIndex, ((PhoneNumberRealmProxyInterface) newObject).getId());
        builder.addString(columnInfo.numberIndex, ((PhoneNumberRealmProxyInterface) newObject).getNumber());
        builder.addString(columnInfo.formattedNumberIndex, ((PhoneNumberRealmProxyInterface) newObject).getFormattedNumber());
        builder.addString(columnInfo.typeIndex, ((PhoneNumberRealmProxyInterface) newObject).getType());
        builder.addString(columnInfo.userNameIndex, ((PhoneNumberRealmProxyInterface) newObject).getUserName());
        builder.addString(columnInfo.bioIndex, ((PhoneNumberRealmProxyInterface) newObject).getBio());
        builder.addString(columnInfo.localAvatarUrlIndex, ((PhoneNumberRealmProxyInterface) newObject).getLocalAvatarUrl());
        builder.addString(columnInfo.localThumbUrlIndex, ((PhoneNumberRealmProxyInterface) newObject).getLocalThumbUrl());
        builder.addString(columnInfo.remouteAvatarUrlIndex, ((PhoneNumberRealmProxyInterface) newObject).getRemouteAvatarUrl());
        builder.addInteger(columnInfo.typeIntIndex, ((PhoneNumberRealmProxyInterface) newObject).getTypeInt());
        builder.addInteger(columnInfo.userIdIndex, ((PhoneNumberRealmProxyInterface) newObject).getUserId());
        builder.addBoolean(columnInfo.inContactIndex, ((PhoneNumberRealmProxyInterface) newObject).getInContact());
        builder.addBoolean(columnInfo.isValidIndex, ((PhoneNumberRealmProxyInterface) newObject).getIsValid());
        builder.addBoolean(columnInfo.registeredIndex, ((PhoneNumberRealmProxyInterface) newObject).getRegistered());
        builder.addInteger(columnInfo.lastOnlineIndex, ((PhoneNumberRealmProxyInterface) newObject).getLastOnline());
        // createNewObject returns the new row, which newProxyInstance wraps in a proxy bound to
        // this realm.
        PhoneNumberRealmProxy realmObject = newProxyInstance(realm, builder.createNewObject());
        // Cached after creation, so later lookups for this source object find the new proxy.
        cache.put(newObject, realmObject);
        return realmObject;
    }

    public static PhoneNumberRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Follows the required order: set the thread context, construct the proxy (which reads the
        // context), then clear it. Defaults are refused so constructor-time assignments do not
        // overwrite the row.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(PhoneNumber.class), false, Collections.<String> emptyList());
        PhoneNumberRealmProxy proxyObject = new PhoneNumberRealmProxy();
        objectContext.clear();
        return proxyObject;
    }

    public static PhoneNumber update(Realm realm, PhoneNumberColumnInfo columnInfo, PhoneNumber realmObject, PhoneNumber newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Overwrites every column of the existing row with the values of newObject, then returns
        // the proxy given as realmObject. Nothing is merged: a null in newObject clears the stored
        // value.
        Table table = realm.getTable(PhoneNumber.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
        // The id is written along with the other fields; copyOrUpdate found realmObject by this
        // same value, so it matches the row being updated.
        builder.addString(columnInfo.idIndex, ((PhoneNumberRealmProxyInterface) newObject).getId());
        builder.addString(columnInfo.numberIndex, ((PhoneNumberRealmProxyInterface) newObject).getNumber());
        builder.addString(columnInfo.formattedNumberIndex, ((PhoneNumberRealmProxyInterface) newObject).getFormattedNumber());
        builder.addString(columnInfo.typeIndex, ((PhoneNumberRealmProxyInterface) newObject).getType());
        builder.addString(columnInfo.userNameIndex, ((PhoneNumberRealmProxyInterface) newObject).getUserName());
        builder.addString(columnInfo.bioIndex, ((PhoneNumberRealmProxyInterface) newObject).getBio());
        builder.addString(columnInfo.localAvatarUrlIndex, ((PhoneNumberRealmProxyInterface) newObject).getLocalAvatarUrl());
        builder.addString(columnInfo.localThumbUrlIndex, ((PhoneNumberRealmProxyInterface) newObject).getLocalThumbUrl());
        builder.addString(columnInfo.remouteAvatarUrlIndex, ((PhoneNumberRealmProxyInterface) newObject).getRemouteAvatarUrl());
        builder.addInteger(columnInfo.typeIntIndex, ((PhoneNumberRealmProxyInterface) newObject).getTypeInt());
        builder.addInteger(columnInfo.userIdIndex, ((PhoneNumberRealmProxyInterface) newObject).getUserId());
        builder.addBoolean(columnInfo.inContactIndex, ((PhoneNumberRealmProxyInterface) newObject).getInContact());
        builder.addBoolean(columnInfo.isValidIndex, ((PhoneNumberRealmProxyInterface) newObject).getIsValid());
        builder.addBoolean(columnInfo.registeredIndex, ((PhoneNumberRealmProxyInterface) newObject).getRegistered());
        builder.addInteger(columnInfo.lastOnlineIndex, ((PhoneNumberRealmProxyInterface) newObject).getLastOnline());
        // Applies all collected values to the existing object in one step instead of one setter
        // call per field.
        builder.updateExistingObject();
        // Returns the proxy that copyOrUpdate built for the matched row and already cached.
        return realmObject;
    }
}
