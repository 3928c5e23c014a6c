/*
 * Binds a persistent "ChatDetails" record of thirteen properties to the ChatMessage2 model through
 * Realm's proxy classes. Each accessor reads or writes one column of the current row, and
 * ChatDetailsColumnInfo supplies the column indices. Static helpers build the expected schema,
 * copy unmanaged objects into a realm or overwrite the row with the same primary key, and create
 * or update records from JSON. All of them recurse into the linked ChatDetailOptions record
 * through ChatDetailOptionsRealmProxy. The cache map passed through copyOrUpdate, copy and update
 * ties each source object to its persisted proxy, so repeated or nested references reuse one row.
 * Proxies are constructed between objectContext.g(...) and a() on the object context, from which
 * g3 takes proxyState and columnInfo.
 */
package unnamed;

import io.realm.ImportFlag;
import io.realm.RealmFieldType;
import io.realm.exceptions.RealmException;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every accessor overridden here goes to a row reached through proxyState, not to fields held by
 * ChatMessage2.
 */
public class ChatDetailsRealmProxy extends ChatMessage2
    implements RealmObjectProxy, StatsRecord {

    /**
     * Built once when the class loads by createExpectedObjectSchemaInfo, and handed out unchanged
     * by getExpectedObjectSchemaInfo.
     */
    public static final OsObjectSchemaInfo EXPECTED_SCHEMA_INFO = createExpectedObjectSchemaInfo();

    /**
     * Column indices for this row's table, cast from the object context in g3; every accessor
     * passes one of these fields to the row.
     */
    public ChatDetailsColumnInfo columnInfo;
    /**
     * Stays null until g3 runs; it holds the row (g()) and realm (f()) that every accessor goes
     * through, and i5 exposes it to other proxies.
     */
    public ProxyState<ChatMessage2> proxyState;

    public ChatDetailsRealmProxy() {
        proxyState.m();
    }

    /**
     * Runs its body at most once per instance: a non-null proxyState means setup is done, so a
     * second call changes nothing. It takes the column info and four further values from the
     * context obtained via BaseRealm.c.get(), so it must run while that context holds the values
     * set for this object.
     */
    @Override public void g3() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.c.get();
        // The cast requires the context's column info to be a ChatDetailsColumnInfo; any other
        // ColumnInfo fails here with ClassCastException.
        this.columnInfo = (ChatDetailsColumnInfo) objectContext.c();
        this.proxyState = new ProxyState<>(this);
        proxyState.o(objectContext.e());
        proxyState.p(objectContext.f());
        proxyState.l(objectContext.b());
        proxyState.n(objectContext.d());
    }

    /**
     * Writes the detailId column, the one getBaseline reads; null stores a null, and any Integer
     * is stored as a long. Setters share one pattern: when proxyState.h() is true they write
     * through the row's table with a trailing true and return silently if proxyState.d() is false;
     * otherwise they call proxyState.f().r() and then write straight through the row.
     */
    @SuppressWarnings("cast")
    @Override
    public void setLimit(Integer value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.getTable().L(columnInfo.detailIdColumn, row.getIndex(), true);
            } else {
                row.getTable().K(columnInfo.detailIdColumn, row.getIndex(), value, true);
            }
        } else {
            // Called before every direct row access in this class, in getters and setters alike;
            // keep that order when adding accessors.
            proxyState.f().r();
            if (value == null) {
                proxyState.g().setNull(columnInfo.detailIdColumn);
            } else {
                proxyState.g().setLong(columnInfo.detailIdColumn, value);
            }
        }
    }

    /**
     * Reads the text column; setDisplayName writes the same column.
     */
    @SuppressWarnings("cast")
    @Override
    public String getDisplayName() {
        proxyState.f().r();
        return (java.lang.String) proxyState.g().getString(columnInfo.textColumn);
    }

    /**
     * Reads the toPhone column, the one setKind writes; returns null after setKind(null).
     */
    @SuppressWarnings("cast")
    @Override
    public String getKind() {
        proxyState.f().r();
        return (java.lang.String) proxyState.g().getString(columnInfo.toPhoneColumn);
    }

    /**
     * Stores a String in toPhone, or a null when value is null.
     */
    @Override
    public void setKind(String value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.getTable().L(columnInfo.toPhoneColumn, row.getIndex(), true);
            } else {
                row.getTable().M(columnInfo.toPhoneColumn, row.getIndex(), value, true);
            }
        } else {
            proxyState.f().r();
            if (value == null) {
                proxyState.g().setNull(columnInfo.toPhoneColumn);
            } else {
                proxyState.g().setString(columnInfo.toPhoneColumn, (String) value);
            }
        }
    }

    /**
     * Same shape as setKind, but on the text column.
     */
    @Override
    public void setDisplayName(String value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.getTable().L(columnInfo.textColumn, row.getIndex(), true);
            } else {
                row.getTable().M(columnInfo.textColumn, row.getIndex(), value, true);
            }
        } else {
            proxyState.f().r();
            if (value == null) {
                proxyState.g().setNull(columnInfo.textColumn);
            } else {
                proxyState.g().setString(columnInfo.textColumn, (String) value);
            }
        }
    }

    /**
     * Links the options column to a ChatDetailOptions row, or clears the link on null. The linked
     * object must end up as a RealmObjectProxy, because its row index is read via
     * i5().g().getIndex(). The direct branch does no conversion, so an object that is not a proxy
     * fails there with ClassCastException.
     */
    @Override
    public void setBounds(ChatDetailOptions value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            // Skips the write when "options" is among the names in proxyState.e();
            // createOrUpdateUsingJsonObject puts that same name in excludeFields when the JSON
            // carries that key.
            if (proxyState.e().contains("options")) {
                return;
            }
            if (value != null) {
                // When RealmObject.J6(value) is false, the object is first passed through the
                // realm's Z, and the result is linked instead of the argument.
                final boolean isManaged = RealmObject.J6(value);
                if (!isManaged) {
                    //noinspection unchecked
                    value = ((Realm) proxyState.f()).Z((ChatDetailOptions) value);
                }
            }

            final Row row = proxyState.g();
            if (value == null) {
                row.nullifyLink(columnInfo.optionsColumn);
            } else {
                final ChatDetailOptions chatDetailOptionsObj = value;
                // In both branches proxyState.c receives the target before the link is written.
                proxyState.c(chatDetailOptionsObj);
                // The target's own row index is what gets stored, so the linked object must
                // already have a row.
                row.getTable().J(columnInfo.optionsColumn, row.getIndex(), ((RealmObjectProxy) value).i5().g().getIndex(), true);
            }
        } else {
            proxyState.f().r();
            if (value == null) {
                proxyState.g().nullifyLink(columnInfo.optionsColumn);
            } else {
                proxyState.c(value);
                proxyState.g().setLink(columnInfo.optionsColumn, ((RealmObjectProxy) value).i5().g().getIndex());
            }
        }
    }

    /**
     * Reads the state column as a long and narrows it to int, so a stored 2^32+5 would come back
     * as 5.
     */
    @Override
    public int getMinCount() {
        proxyState.f().r();
        return (int) proxyState.g().getLong(columnInfo.stateColumn);
    }

    /**
     * Writes the state column, the one getMinCount reads.
     */
    @Override
    public void setMinCount(int value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.getTable().K(columnInfo.stateColumn, row.getIndex(), value, true);
        } else {
            proxyState.f().r();
            proxyState.g().setLong(columnInfo.stateColumn, value);
        }
    }

    /**
     * Writes the status column, which getRevision reads.
     */
    @Override
    public void setMaxCount(int value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.getTable().K(columnInfo.statusColumn, row.getIndex(), value, true);
        } else {
            proxyState.f().r();
            proxyState.g().setLong(columnInfo.statusColumn, value);
        }
    }

    /**
     * Writes the attachStatus column, which getStep reads back.
     */
    @Override
    public void setStep(int value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.getTable().K(columnInfo.attachStatusColumn, row.getIndex(), value, true);
        } else {
            proxyState.f().r();
            proxyState.g().setLong(columnInfo.attachStatusColumn, value);
        }
    }

    /**
     * Reads the primary-key column id; copyOrUpdate and copy use this value as the key for lookup
     * and insertion.
     */
    @SuppressWarnings("cast")
    @Override
    public String getLabel() {
        proxyState.f().r();
        return (java.lang.String) proxyState.g().getString(columnInfo.idColumn);
    }

    /**
     * Writes the toChat column, which getLimit reads; getThreshold reads fromUser instead.
     */
    @Override
    public void setThreshold(Integer value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.getTable().L(columnInfo.toChatColumn, row.getIndex(), true);
            } else {
                row.getTable().K(columnInfo.toChatColumn, row.getIndex(), value, true);
            }
        } else {
            proxyState.f().r();
            if (value == null) {
                proxyState.g().setNull(columnInfo.toChatColumn);
            } else {
                proxyState.g().setLong(columnInfo.toChatColumn, value);
            }
        }

    }

    /**
     * Returns null for an empty link. Otherwise it asks the realm's N for a ChatDetailOptions
     * built from the linked row index, passing false and an empty list as the remaining arguments.
     */
    @SuppressWarnings("cast")
    @Override
    public ChatDetailOptions getBounds() {
        proxyState.f().r();
        if (proxyState.g().isNullLink(columnInfo.optionsColumn)) {
            return null;
        }
        return (ChatDetailOptions) proxyState.f().N(ChatDetailOptions.class, proxyState.g().getLink(columnInfo.optionsColumn), false, Collections.<String>emptyList());
    }

    /**
     * The primary key id has no write path here. Outside the h() branch the call runs f().r() and
     * then always throws RealmException; inside it the call does nothing. Ids are set only when a
     * row is created, as in copy and createOrUpdateUsingJsonObject.
     */
    @Override
    public void setId(String value) {
        if (!proxyState.h()) {
            proxyState.f().r();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    /**
     * Writes the timeStamp column as a full long, so unlike the int setters no narrowing applies.
     */
    @Override
    public void setTimestamp(long value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.getTable().K(columnInfo.timeStampColumn, row.getIndex(), value, true);
        } else {
            proxyState.f().r();
            proxyState.g().setLong(columnInfo.timeStampColumn, value);
        }
    }

    @Override
    public long getTimestamp() {
        proxyState.f().r();
        return (long) proxyState.g().getLong(columnInfo.timeStampColumn);
    }

    /**
     * Writes the fromUser column, which getThreshold reads; getBaseline reads detailId.
     */
    @Override
    public void setBaseline(Integer value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.getTable().L(columnInfo.fromUserColumn, row.getIndex(), true);
            } else {
                row.getTable().K(columnInfo.fromUserColumn, row.getIndex(), value, true);
            }
        } else {
            proxyState.f().r();
            if (value == null) {
                proxyState.g().setNull(columnInfo.fromUserColumn);
            } else {
                proxyState.g().setLong(columnInfo.fromUserColumn, value);
            }
        }
    }

    /**
     * Reads the type column, the one setRevision writes.
     */
    @Override
    public int getVersion() {
        proxyState.f().r();
        return (int) proxyState.g().getLong(columnInfo.typeColumn);
    }

    /**
     * Reads fromUser; a null column gives null instead of 0 because isNull is checked before
     * getLong.
     */
    @SuppressWarnings("cast")
    @Override
    public Integer getThreshold() {
        proxyState.f().r();
        if (proxyState.g().isNull(columnInfo.fromUserColumn)) {
            return null;
        }
        return (int) proxyState.g().getLong(columnInfo.fromUserColumn);
    }

    /**
     * Reads detailId with the same null check, so an unset value comes back as null rather than 0.
     */
    @SuppressWarnings("cast")
    @Override
    public Integer getBaseline() {
        proxyState.f().r();
        if (proxyState.g().isNull(columnInfo.detailIdColumn)) {
            return null;
        }
        return (int) proxyState.g().getLong(columnInfo.detailIdColumn);
    }

    /**
     * Reads the status column, the one setMaxCount writes.
     */
    @Override
    public int getRevision() {
        proxyState.f().r();
        return (int) proxyState.g().getLong(columnInfo.statusColumn);
    }

    /**
     * Reads toUser, which setOffset writes, and returns null for a null column.
     */
    @SuppressWarnings("cast")
    @Override
    public Integer getOffset() {
        proxyState.f().r();
        if (proxyState.g().isNull(columnInfo.toUserColumn)) {
            return null;
        }
        return (int) proxyState.g().getLong(columnInfo.toUserColumn);
    }

    @Override
    public int getStep() {
        proxyState.f().r();
        return (int) proxyState.g().getLong(columnInfo.attachStatusColumn);
    }

    /**
     * Reads toChat, which setThreshold writes; returns null when the column is null.
     */
    @SuppressWarnings("cast")
    @Override
    public Integer getLimit() {
        proxyState.f().r();
        if (proxyState.g().isNull(columnInfo.toChatColumn)) {
            return null;
        }
        return (int) proxyState.g().getLong(columnInfo.toChatColumn);
    }

    /**
     * Writes the type column, which getVersion reads.
     */
    @SuppressWarnings("cast")
    @Override
    public void setRevision(int value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.getTable().K(columnInfo.typeColumn, row.getIndex(), value, true);
        } else {
            proxyState.f().r();
            proxyState.g().setLong(columnInfo.typeColumn, value);
        }
    }

    /**
     * Writes toUser, the same column getOffset reads.
     */
    @Override
    public void setOffset(Integer value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.getTable().L(columnInfo.toUserColumn, row.getIndex(), true);
            } else {
                row.getTable().K(columnInfo.toUserColumn, row.getIndex(), value, true);
            }
        } else {
            proxyState.f().r();
            if (value == null) {
                proxyState.g().setNull(columnInfo.toUserColumn);
            } else {
                proxyState.g().setLong(columnInfo.toUserColumn, value);
            }
        }
    }

    /**
     * Exposes proxyState to code that holds only a RealmObjectProxy, such as copyOrUpdate's realm
     * check and setBounds' row-index lookup.
     */
    @Override
    public ProxyState<?> i5() {
        return proxyState;
    }

    /**
     * Lists every property under its schema name, each read through the getter mapped to that
     * column, for example detailId via getBaseline and status via getRevision. The linked options
     * object is shown only by its type name, so nested records are never expanded. Nullable
     * getters are called twice, once for the null test and once for the value.
     */
    @Override
    public String toString() {
        // When RealmObject.L6(this) is false, no getter is called and the fixed text is returned.
        if (!RealmObject.L6(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ChatDetails = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(getLabel() != null ? getLabel() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{detailId:");
        stringBuilder.append(getBaseline() != null ? getBaseline() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{text:");
        stringBuilder.append(getDisplayName() != null ? getDisplayName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{toUser:");
        stringBuilder.append(getOffset() != null ? getOffset() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{toPhone:");
        stringBuilder.append(getKind() != null ? getKind() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{toChat:");
        stringBuilder.append(getLimit() != null ? getLimit() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fromUser:");
        stringBuilder.append(getThreshold() != null ? getThreshold() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timeStamp:");
        stringBuilder.append(getTimestamp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(getVersion());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{status:");
        stringBuilder.append(getRevision());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{attachStatus:");
        stringBuilder.append(getStep());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{state:");
        stringBuilder.append(getMinCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{options:");
        stringBuilder.append(getBounds() != null ? "ChatDetailOptions" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Starts from 17 and folds in three inputs with a multiplier of 31: the string from the
     * realm's R(), the table's s() name and the row index. The index is folded to 32 bits by xor
     * with its upper half: row 5 gives 5, while row 2^32+1 gives (2^32+1)^1 = 2^32, which casts to
     * 0. Because equals compares exactly these three values, equal proxies always hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.f().R();
        String tableName = proxyState.g().getTable().s();
        long rowIndex = proxyState.g().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they share the realm's R() string, the table name and the row
     * index. Field values are never compared, so two rows with identical contents are unequal.
     * Subclasses never match, because getClass must equal ChatDetailsRealmProxy.class exactly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        //noinspection SimplifiableIfStatement
        if (ChatDetailsRealmProxy.class != o.getClass()) return false;

        ChatDetailsRealmProxy aChatDetails = (ChatDetailsRealmProxy)o;

        String path = proxyState.f().R();
        String otherPath = aChatDetails.proxyState.f().R();
        // Null-aware comparison: two null strings count as equal, while a null and a non-null do
        // not; the table-name check below works the same way.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.g().getTable().s();
        String otherTableName = aChatDetails.proxyState.g().getTable().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        return proxyState.g().getIndex() == aChatDetails.proxyState.g().getIndex();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return EXPECTED_SCHEMA_INFO;
    }

    /**
     * Builds a new column index table for the given schema on each call; nothing is cached here.
     */
    public static ChatDetailsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ChatDetailsColumnInfo(schemaInfo);
    }

    /**
     * Declares the thirteen properties in the order of ChatDetailsColumnInfo's fields, matching
     * the 13 passed to the builder. The five properties whose last flag is true (timeStamp, type,
     * status, attachStatus, state) are exactly those that createOrUpdateUsingJsonObject refuses to
     * set to null.
     */
    public static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("ChatDetails", 13, 0);
        // id is the only property declared with true in the second and third positions;
        // copyOrUpdate and createOrUpdateUsingJsonObject look rows up by this column.
        builder.b("id", RealmFieldType.STRING, true, true, false);
        builder.b("detailId", RealmFieldType.INTEGER, false, false, false);
        builder.b("text", RealmFieldType.STRING, false, false, false);
        builder.b("toUser", RealmFieldType.INTEGER, false, false, false);
        builder.b("toPhone", RealmFieldType.STRING, false, false, false);
        builder.b("toChat", RealmFieldType.INTEGER, false, false, false);
        builder.b("fromUser", RealmFieldType.INTEGER, false, false, false);
        builder.b("timeStamp", RealmFieldType.INTEGER, false, false, true);
        builder.b("type", RealmFieldType.INTEGER, false, false, true);
        builder.b("status", RealmFieldType.INTEGER, false, false, true);
        builder.b("attachStatus", RealmFieldType.INTEGER, false, false, true);
        builder.b("state", RealmFieldType.INTEGER, false, false, true);
        // options is declared through a with the target type name, as a link to ChatDetailOptions
        // rather than a stored value.
        builder.a("options", RealmFieldType.OBJECT, "ChatDetailOptions");
        return builder.d();
    }

    /**
     * Returns a persisted ChatMessage2 for chatDetails. A proxy whose realm has a different d
     * throws IllegalArgumentException; one whose realm has the same R() string is returned
     * unchanged. Otherwise a cached result is reused. With update true, the row with the same id
     * is located and overwritten by update; when no such row exists, or update is false, copy
     * inserts a new row.
     */
    @SuppressWarnings("cast")
    public static ChatMessage2 copyOrUpdate(Realm realm, ChatDetailsColumnInfo columnInfo, ChatMessage2 chatDetails, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (chatDetails instanceof RealmObjectProxy) {
            RealmObjectProxy aObj = (RealmObjectProxy)chatDetails;
            final ProxyState currentState = aObj.i5();
            if (currentState.f() != null) {
                final BaseRealm otherRealm = currentState.f();
                // The d fields are compared by reference; a mismatch stops the call before the
                // cache or the table is touched.
                if (otherRealm.d != realm.d) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.R().equals(realm.R())) {
                    return chatDetails;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.c.get();
        // The cache is keyed by the source object, so a second reference to the same object within
        // one operation returns the first result instead of creating a second row.
        RealmObjectProxy cachedRealmObject = cache.get(chatDetails);
        if (cachedRealmObject != null) {
            return (ChatMessage2) cachedRealmObject;
        }

        ChatDetailsRealmProxy realmObj = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.m0(ChatMessage2.class);
            long pkColumnIndex = columnInfo.idColumn;
            long rowIndex;
            String value = chatDetails.getLabel();
            // A null id is looked up through table.i and a non-null one through table.j; the code
            // treats -1 from either as no match.
            if (value == null) {
                rowIndex = table.i(pkColumnIndex);
            } else {
                rowIndex = table.j(pkColumnIndex, value);
            }
            // -1 means no row has this key, so canUpdate drops to false and the call falls through
            // to copy, which adds a new row.
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // The proxy is constructed between objectContext.g and the a() in finally, so
                    // a() runs even if construction throws.
                    objectContext.g(realm, table.v(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObj = new ChatDetailsRealmProxy();
                    // The existing-row proxy is cached before update runs, so nested references
                    // that reach chatDetails during the update resolve to it.
                    cache.put(chatDetails, realmObj);
                } finally {
                    objectContext.a();
                }
            }
        }

        return (canUpdate) ? update(realm, columnInfo, realmObj, chatDetails, cache, flags) : copy(realm, columnInfo, chatDetails, update, cache, flags);
    }

    /**
     * Inserts a new row from newObject's values and returns its proxy; if the cache already holds
     * a result for the same source, that result wins and nothing is inserted. All twelve value
     * columns are staged on one OsObjectBuilder and written at once via a0. The options link is
     * set afterward because setting it may require copying another object first.
     */
    public static ChatMessage2 copy(Realm realm, ChatDetailsColumnInfo columnInfo, ChatMessage2 newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ChatMessage2) cachedRealmObject;
        }

        Table table = realm.m0(ChatMessage2.class);
        // maxColumnIndex sizes the builder for this table; flags are handed to it unchanged.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);

        // Add all non-"object reference" fields
        builder.Y(columnInfo.idColumn, newObject.getLabel());
        builder.R(columnInfo.detailIdColumn, newObject.getBaseline());
        builder.Y(columnInfo.textColumn, newObject.getDisplayName());
        builder.R(columnInfo.toUserColumn, newObject.getOffset());
        builder.Y(columnInfo.toPhoneColumn, newObject.getKind());
        builder.R(columnInfo.toChatColumn, newObject.getLimit());
        builder.R(columnInfo.fromUserColumn, newObject.getThreshold());
        // Only timeStamp goes through S with a long; the int and Integer values use R.
        builder.S(columnInfo.timeStampColumn, newObject.getTimestamp());
        builder.R(columnInfo.typeColumn, newObject.getVersion());
        builder.R(columnInfo.statusColumn, newObject.getRevision());
        builder.R(columnInfo.attachStatusColumn, newObject.getStep());
        builder.R(columnInfo.stateColumn, newObject.getMinCount());

        // Must come before the link step, because setBounds writes into the row this insert
        // creates.
        ChatDetailsRealmProxy realmObjectCopy = insert(realm, builder.a0());
        // Caching before resolving options means that a ChatDetailOptions graph pointing back at
        // newObject, copied with this same cache, finds this row instead of inserting another.
        cache.put(newObject, realmObjectCopy);

        // Add "object reference" field
        ChatDetailOptions bounds = newObject.getBounds();
        if (bounds == null) {
            realmObjectCopy.setBounds(null);
        }  else {
            ChatDetailOptions cacheboundschatDetailOptions = (ChatDetailOptions) cache.get(bounds);
            if (cacheboundschatDetailOptions != null) {
                realmObjectCopy.setBounds(cacheboundschatDetailOptions);
            } else {
                // An uncached target is first copied or updated with the caller's update flag and
                // then linked; the options column info comes from the realm's S().f lookup for
                // ChatDetailOptions.
                realmObjectCopy.setBounds(ChatDetailOptionsRealmProxy.copyOrUpdate(realm, (ChatDetailOptionsRealmProxy.ChatDetailOptionsColumnInfo) realm.S().f(ChatDetailOptions.class), bounds, update, cache, flags));
            }
        }

        return realmObjectCopy;
    }

    /**
     * Overwrites every column of the already-located row with newObject's values, including id,
     * which holds the key used to find the row. Unlike copy, it stages the link on the builder as
     * well, so a single b0 call writes all thirteen columns. It returns the realmObject it was
     * given, not a new proxy.
     */
    public static ChatMessage2 update(Realm realm, ChatDetailsColumnInfo columnInfo, ChatMessage2 realmObject, ChatMessage2 newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.m0(ChatMessage2.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);

        // Add all non-"object reference" fields
        builder.Y(columnInfo.idColumn, newObject.getLabel());
        builder.R(columnInfo.detailIdColumn, newObject.getBaseline());
        builder.Y(columnInfo.textColumn, newObject.getDisplayName());
        builder.R(columnInfo.toUserColumn, newObject.getOffset());
        builder.Y(columnInfo.toPhoneColumn, newObject.getKind());
        builder.R(columnInfo.toChatColumn, newObject.getLimit());
        builder.R(columnInfo.fromUserColumn, newObject.getThreshold());
        builder.S(columnInfo.timeStampColumn, newObject.getTimestamp());
        builder.R(columnInfo.typeColumn, newObject.getVersion());
        builder.R(columnInfo.statusColumn, newObject.getRevision());
        builder.R(columnInfo.attachStatusColumn, newObject.getStep());
        builder.R(columnInfo.stateColumn, newObject.getMinCount());

        // Add "object reference" field
        ChatDetailOptions bounds = newObject.getBounds();
        if (bounds == null) {
            // A null options value is staged through V, so update removes an old link rather than
            // keeping it.
            builder.V(columnInfo.optionsColumn);
        } else {
            ChatDetailOptions cachechatDetailOptions = (ChatDetailOptions) cache.get(bounds);
            if (cachechatDetailOptions != null) {
                builder.W(columnInfo.optionsColumn, cachechatDetailOptions);
            } else {
                // Here the nested call always passes true, so a linked ChatDetailOptions is
                // updated in place when its key exists, whatever flag the outer caller used.
                builder.W(columnInfo.optionsColumn, ChatDetailOptionsRealmProxy.copyOrUpdate(realm, (ChatDetailOptionsRealmProxy.ChatDetailOptionsColumnInfo) realm.S().f(ChatDetailOptions.class), bounds, true, cache, flags));
            }
        }

        builder.b0();
        return realmObject;
    }

    /**
     * Builds or updates a record from a JSON object. With update true an existing row with the
     * same id is reused; otherwise a new row is created, which requires an "id" key (null allowed)
     * or an IllegalArgumentException is thrown. Each later key is applied only when present:
     * absent keys leave the field as it was, JSON null clears nullable fields, and JSON null on
     * timeStamp, type, status, attachStatus or state throws. Keys are applied in order after the
     * object exists, so values written before a failing key remain in place.
     */
    @SuppressWarnings("cast")
    public static ChatMessage2 createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // A capacity of one is enough, because "options" is the only name ever added.
        final List<String> excludeFields = new ArrayList<String>(1);
        ChatDetailsRealmProxy obj = null;
        if (update) {
            Table table = realm.m0(ChatMessage2.class);
            long pkColumnIndex = ((ChatDetailsColumnInfo)realm.S().f(ChatMessage2.class)).idColumn;
            long rowIndex;
            // org.json's isNull is true both for a JSON null and for a missing key, so with update
            // true a record without "id" is looked up like a null key.
            if (json.isNull("id")) {
                rowIndex = table.i(pkColumnIndex);
            } else {
                rowIndex = table.j(pkColumnIndex, json.getString("id"));
            }
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.c.get();
                try {
                    objectContext.g(realm, table.v(rowIndex), realm.S().f(ChatMessage2.class), false, Collections.<String>emptyList());
                    obj = new ChatDetailsRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        if (obj == null) {
            // options is excluded only on the creation path; when the update path finds a row, an
            // empty list is used instead.
            if (json.has("options")) {
                excludeFields.add("options");
            }
            // Only a new row needs the key; when the update path found a row, this check is never
            // reached.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (ChatDetailsRealmProxy) realm.e0(ChatMessage2.class, null, true, excludeFields);
                } else {
                    obj = (ChatDetailsRealmProxy) realm.e0(ChatMessage2.class, json.getString("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        final ChatDetailsRealmProxy objProxy = (ChatDetailsRealmProxy) obj;
        // JSON keys match column names, and each key goes to the setter that writes that column:
        // detailId via setLimit, toChat via setThreshold, fromUser via setBaseline, type via
        // setRevision and status via setMaxCount.
        if (json.has("detailId")) {
            if (json.isNull("detailId")) {
                objProxy.setLimit(null);
            } else {
                // org.json's getInt throws JSONException when the value is neither a number nor a
                // numeric string; the (int) cast changes nothing.
                objProxy.setLimit((int) json.getInt("detailId"));
            }
        }
        if (json.has("text")) {
            if (json.isNull("text")) {
                objProxy.setDisplayName(null);
            } else {
                objProxy.setDisplayName((String) json.getString("text"));
            }
        }
        if (json.has("toUser")) {
            if (json.isNull("toUser")) {
                objProxy.setOffset(null);
            } else {
                objProxy.setOffset((int) json.getInt("toUser"));
            }
        }
        if (json.has("toPhone")) {
            if (json.isNull("toPhone")) {
                objProxy.setKind(null);
            } else {
                objProxy.setKind((String) json.getString("toPhone"));
            }
        }
        if (json.has("toChat")) {
            if (json.isNull("toChat")) {
                objProxy.setThreshold(null);
            } else {
                objProxy.setThreshold((int) json.getInt("toChat"));
            }
        }
        if (json.has("fromUser")) {
            if (json.isNull("fromUser")) {
                objProxy.setBaseline(null);
            } else {
                objProxy.setBaseline((int) json.getInt("fromUser"));
            }
        }
        if (json.has("timeStamp")) {
            if (json.isNull("timeStamp")) {
                // Each of the five non-null properties rejects JSON null with
                // IllegalArgumentException instead of storing a null.
                throw new IllegalArgumentException("Trying to set non-nullable field 'timeStamp' to null.");
            } else {
                objProxy.setTimestamp((long) json.getLong("timeStamp"));
            }
        }
        if (json.has("type")) {
            if (json.isNull("type")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
            } else {
                objProxy.setRevision((int) json.getInt("type"));
            }
        }
        if (json.has("status")) {
            if (json.isNull("status")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'status' to null.");
            } else {
                objProxy.setMaxCount((int) json.getInt("status"));
            }
        }
        if (json.has("attachStatus")) {
            if (json.isNull("attachStatus")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'attachStatus' to null.");
            } else {
                objProxy.setStep((int) json.getInt("attachStatus"));
            }
        }
        if (json.has("state")) {
            if (json.isNull("state")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'state' to null.");
            } else {
                objProxy.setMinCount((int) json.getInt("state"));
            }
        }
        if (json.has("options")) {
            if (json.isNull("options")) {
                objProxy.setBounds(null);
            } else {
                // The nested object goes through ChatDetailOptionsRealmProxy with the same update
                // flag, so it is matched or created by that class's rules before being linked.
                ChatDetailOptions boundsObj = ChatDetailOptionsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("options"), update);
                objProxy.setBounds(boundsObj);
            }
        }
        // obj and objProxy refer to the same object, so every setter call above is reflected in
        // the result.
        return obj;
    }

    /**
     * Wraps an existing row in a new proxy: the object context is given the realm, the row and the
     * ChatMessage2 column info, the proxy is constructed, and then a() is called on the context.
     */
    public static ChatDetailsRealmProxy insert(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.c.get();
        objectContext.g(realm, row, realm.S().f(ChatMessage2.class), false, Collections.<String>emptyList());
        ChatDetailsRealmProxy realmObjectProxy = new ChatDetailsRealmProxy();
        objectContext.a();
        return realmObjectProxy;
    }

    /**
     * Maps each property name to its column index in the realm's ChatDetails table, plus
     * maxColumnIndex for OsObjectBuilder. Adding a property means extending these fields, the
     * constructor, b, createExpectedObjectSchemaInfo, copy, update, the JSON loader and toString
     * together.
     */
    public static final class ChatDetailsColumnInfo extends ColumnInfo {
        public long idColumn;
        public long detailIdColumn;
        public long textColumn;
        public long toUserColumn;
        public long toPhoneColumn;
        public long toChatColumn;
        public long fromUserColumn;
        public long timeStampColumn;
        public long typeColumn;
        public long statusColumn;
        public long attachStatusColumn;
        public long stateColumn;
        public long optionsColumn;
        public long maxColumnIndex;

        public ChatDetailsColumnInfo(OsSchemaInfo schemaInfo) {
            // 13 is the number of properties resolved below.
            super(13);

            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("ChatDetails");
            // Each index is looked up by the name the schema builder declares for it in the
            // ChatDetails schema.
            idColumn = a("id", "id", objectSchemaInfo);
            detailIdColumn = a("detailId", "detailId", objectSchemaInfo);
            textColumn = a("text", "text", objectSchemaInfo);
            toUserColumn = a("toUser", "toUser", objectSchemaInfo);
            toPhoneColumn = a("toPhone", "toPhone", objectSchemaInfo);
            toChatColumn = a("toChat", "toChat", objectSchemaInfo);
            fromUserColumn = a("fromUser", "fromUser", objectSchemaInfo);
            timeStampColumn = a("timeStamp", "timeStamp", objectSchemaInfo);
            typeColumn = a("type", "type", objectSchemaInfo);
            statusColumn = a("status", "status", objectSchemaInfo);
            attachStatusColumn = a("attachStatus", "attachStatus", objectSchemaInfo);
            stateColumn = a("state", "state", objectSchemaInfo);
            optionsColumn = a("options", "options", objectSchemaInfo);
            // Taken from the schema's c() after all thirteen lookups; copy and update size their
            // builders with it.
            maxColumnIndex = objectSchemaInfo.c();
        }

        /**
         * Copies all fourteen indices from src to dst; both must be ChatDetailsColumnInfo, or the
         * casts throw ClassCastException.
         */
        @Override
        public final void b(ColumnInfo src, ColumnInfo dst) {
            final ChatDetailsColumnInfo srcInfo = (ChatDetailsColumnInfo) src;
            final ChatDetailsColumnInfo dstInfo = (ChatDetailsColumnInfo) dst;
            dstInfo.idColumn = srcInfo.idColumn;
            dstInfo.detailIdColumn = srcInfo.detailIdColumn;
            dstInfo.textColumn = srcInfo.textColumn;
            dstInfo.toUserColumn = srcInfo.toUserColumn;
            dstInfo.toPhoneColumn = srcInfo.toPhoneColumn;
            dstInfo.toChatColumn = srcInfo.toChatColumn;
            dstInfo.fromUserColumn = srcInfo.fromUserColumn;
            dstInfo.timeStampColumn = srcInfo.timeStampColumn;
            dstInfo.typeColumn = srcInfo.typeColumn;
            dstInfo.statusColumn = srcInfo.statusColumn;
            dstInfo.attachStatusColumn = srcInfo.attachStatusColumn;
            dstInfo.stateColumn = srcInfo.stateColumn;
            dstInfo.optionsColumn = srcInfo.optionsColumn;
            dstInfo.maxColumnIndex = srcInfo.maxColumnIndex;
        }
    }
}
