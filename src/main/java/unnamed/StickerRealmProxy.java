/*
 * A Realm proxy that backs a Record with a row of the "Sticker" table. It maps Record accessors to
 * the eight columns: getLabel to stickerId, which is the primary key, getPath to packageId,
 * getHost to stickerName, getToken to url, getOwner to localUrl, getStatus to thumbUrl, getTitle
 * to localThumbUrl, and isEnabled to anime. Static helpers describe the schema, copy or update a
 * Record into a Realm, and create or update a row from JSON. g3 fills a proxy's Realm, row and
 * column indices from BaseRealm.contextHolder, so the helpers set that context before constructing
 * a proxy and clear it afterwards.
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

/**
 * Instances are only views onto a row, so every getter and setter goes through proxyState and
 * columnInfo instead of through fields of Record.
 */
public class StickerRealmProxy extends Record implements RealmObjectProxy, RecordAccessor {

    /**
     * Built once, when the class loads, and returned by getSchemaInfo.
     */
    public static final OsObjectSchemaInfo schemaInfo = createSchemaInfo();

    /**
     * Both fields are filled by g3 from the context, and every accessor dereferences them.
     */
    public StickerColumnInfo columnInfo;
    public ProxyState<Record> proxyState;

    /**
     * Holds the column index that each of the eight Sticker properties resolved to in the current
     * schema.
     */
    public static final class StickerColumnInfo extends ColumnInfo {
        public long stickerIdIndex;
        public long packageIdIndex;
        public long stickerNameIndex;
        public long urlIndex;
        public long localUrlIndex;
        public long thumbUrlIndex;
        public long localThumbUrlIndex;
        public long animeIndex;
        public long maxColumnIndex;

        public StickerColumnInfo(OsSchemaInfo schemaInfo) {
            // Capacity for the eight columns registered below, each looked up by the same name
            // under which createSchemaInfo declares it.
            super(8);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Sticker");
            this.stickerIdIndex = addColumnDetails("stickerId", "stickerId", objectSchemaInfo);
            this.packageIdIndex = addColumnDetails("packageId", "packageId", objectSchemaInfo);
            this.stickerNameIndex = addColumnDetails("stickerName", "stickerName", objectSchemaInfo);
            this.urlIndex = addColumnDetails("url", "url", objectSchemaInfo);
            this.localUrlIndex = addColumnDetails("localUrl", "localUrl", objectSchemaInfo);
            this.thumbUrlIndex = addColumnDetails("thumbUrl", "thumbUrl", objectSchemaInfo);
            this.localThumbUrlIndex = addColumnDetails("localThumbUrl", "localThumbUrl", objectSchemaInfo);
            this.animeIndex = addColumnDetails("anime", "anime", objectSchemaInfo);
            // OsObjectBuilder uses this as its column bound when it writes a whole row.
            this.maxColumnIndex = objectSchemaInfo.getMaxColumnIndex();
        }

        @Override
        public final void b(ColumnInfo src, ColumnInfo dst) {
            StickerColumnInfo sticker = (StickerColumnInfo) src;
            StickerColumnInfo sticker2 = (StickerColumnInfo) dst;
            sticker2.stickerIdIndex = sticker.stickerIdIndex;
            sticker2.packageIdIndex = sticker.packageIdIndex;
            sticker2.stickerNameIndex = sticker.stickerNameIndex;
            sticker2.urlIndex = sticker.urlIndex;
            sticker2.localUrlIndex = sticker.localUrlIndex;
            sticker2.thumbUrlIndex = sticker.thumbUrlIndex;
            sticker2.localThumbUrlIndex = sticker.localThumbUrlIndex;
            sticker2.animeIndex = sticker.animeIndex;
            sticker2.maxColumnIndex = sticker.maxColumnIndex;
        }
    }

    /**
     * proxyState must already be set by g3 at this point; construction then finishes, which
     * switches the setters from the construction path to the row-writing path.
     */
    public StickerRealmProxy() {
        this.proxyState.setConstructionFinished();
    }

    /**
     * Returns the proxy already recorded in map when this same object was copied earlier in the
     * operation, so repeated references share one row. Otherwise it writes all eight values into a
     * new row.
     */
    public static Record insertSticker(Realm realm, StickerColumnInfo columnInfo, Record object, boolean update, Map<RealmModel, RealmObjectProxy> map, Set<ImportFlag> set) {
        RealmObjectProxy cachedRealmObject = map.get(object);
        if (cachedRealmObject != null) {
            return (Record) cachedRealmObject;
        }
        Table table = realm.getTable(Record.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, set);
        // The order of these writes follows the column mapping: Record getters supply the values,
        // while the schema names decide the columns.
        builder.addString(columnInfo.stickerIdIndex, object.getLabel());
        builder.addString(columnInfo.packageIdIndex, object.getPath());
        builder.addString(columnInfo.stickerNameIndex, object.getHost());
        builder.addString(columnInfo.urlIndex, object.getToken());
        builder.addString(columnInfo.localUrlIndex, object.getOwner());
        builder.addString(columnInfo.thumbUrlIndex, object.getStatus());
        builder.addString(columnInfo.localThumbUrlIndex, object.getTitle());
        builder.addBoolean(columnInfo.animeIndex, object.isEnabled());
        // createNewObject adds the row, and copyStickerRow wraps it in a proxy bound to that row.
        StickerRealmProxy proxy = copyStickerRow(realm, builder.createNewObject());
        // Recording the copy lets later references to the same object in this operation reuse the
        // proxy instead of adding another row.
        map.put(object, proxy);
        return proxy;
    }

    /**
     * Decides between returning the object as it is, reusing a copy made earlier, updating the row
     * that has the same stickerId, or inserting a new row.
     */
    public static Record copyOrUpdateSticker(Realm realm, StickerColumnInfo columnInfo, Record object, boolean update, Map<RealmModel, RealmObjectProxy> map, Set<ImportFlag> set) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // A managed object from another thread is rejected, and one that already belongs to a
            // Realm at the same path is returned without copying.
            if (proxy.i5().getRealm() != null) {
                BaseRealm base = proxy.i5().getRealm();
                if (base.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (base.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext localObjectContext = BaseRealm.contextHolder.get();
        // The lookup in map comes after the managed-object checks, so it only catches repeats of
        // objects that still need copying.
        RealmObjectProxy cachedRealmObject = map.get(object);
        if (cachedRealmObject != null) {
            return (Record) cachedRealmObject;
        }
        StickerRealmProxy existing = null;
        boolean shouldUpdate = update;
        // Only in update mode is the primary key looked up; example: with stickerId "a" stored at
        // row 5, rowIndex is 5 and the row is updated, while a missing "a" gives -1 and falls
        // through to insertion.
        if (update) {
            Table table = realm.getTable(Record.class);
            long pkColumnIndex = columnInfo.stickerIdIndex;
            String stickerId = object.getLabel();
            long rowIndex;
            // A null stickerId is allowed as a key value, so it is matched with findFirstNull
            // rather than a string search.
            if (stickerId == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, stickerId);
            }

            if (rowIndex == -1) {
                shouldUpdate = false;
            } else {
                try {
                    // The context must be set while the proxy is constructed, and finally clears
                    // it even when construction throws.
                    localObjectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.emptyList());
                    existing = new StickerRealmProxy();
                    map.put(object, existing);
                } finally {
                    localObjectContext.clear();
                }
            }
        }
        // With update off, or with no matching row, this always inserts a new row.
        if (shouldUpdate) {
            return updateStickerRow(realm, columnInfo, existing, object, map, set);
        } else {
            return insertSticker(realm, columnInfo, object, update, map, set);
        }
    }

    public static StickerColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new StickerColumnInfo(schemaInfo);
    }

    public static OsObjectSchemaInfo createSchemaInfo() {
        // Declares eight persisted properties and no computed ones, matching the size passed to
        // StickerColumnInfo.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Sticker", 8, 0);
        RealmFieldType type = RealmFieldType.STRING;
        // The flags mark stickerId as the primary key and indexed, but leave it nullable.
        builder.addPersistedProperty("stickerId", type, true, true, false);
        builder.addPersistedProperty("packageId", type, false, false, false);
        builder.addPersistedProperty("stickerName", type, false, false, false);
        builder.addPersistedProperty("url", type, false, false, false);
        builder.addPersistedProperty("localUrl", type, false, false, false);
        builder.addPersistedProperty("thumbUrl", type, false, false, false);
        builder.addPersistedProperty("localThumbUrl", type, false, false, false);
        // anime is the only required column, which is why createOrUpdateFromJson rejects a null
        // for it.
        builder.addPersistedProperty("anime", RealmFieldType.BOOLEAN, false, false, true);
        return builder.build();
    }

    /**
     * In update mode, an existing row with the JSON's stickerId is reused; otherwise a new row is
     * created with that key. Each column key present in the JSON is then written, and absent keys
     * leave the row's current values in place.
     */
    public static Record createOrUpdateFromJson(Realm realm, JSONObject json, boolean update) throws JSONException {
        List<String> emptyList = Collections.emptyList();
        StickerRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(Record.class);
            long pkColumnIndex = ((StickerColumnInfo) realm.getSchema().getColumnInfo(Record.class)).stickerIdIndex;
            long rowIndex;
            if (json.isNull("stickerId")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("stickerId"));
            }
            // When rowIndex is -1, obj stays null, and the creation branch below runs as it does
            // when update is off.
            if (rowIndex != -1L) {
                BaseRealm.RealmObjectContext localObjectContext = BaseRealm.contextHolder.get();
                try {
                    localObjectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(Record.class), false, Collections.emptyList());
                    obj = new StickerRealmProxy();
                } finally {
                    localObjectContext.clear();
                }
            }
        }
        if (obj == null) {
            // Creating a row requires the stickerId key to be present, even when its value is
            // null.
            if (!json.has("stickerId")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'stickerId'.");
            }
            // A JSON null becomes a null primary key, which the nullable stickerId column accepts.
            if (json.isNull("stickerId")) {
                obj = (StickerRealmProxy) realm.createObjectInternal(Record.class, null, true, emptyList);
            } else {
                obj = (StickerRealmProxy) realm.createObjectInternal(Record.class, json.getString("stickerId"), true, emptyList);
            }
        }

        // A JSON null clears the column, while a missing key leaves the column untouched; example:
        // {"stickerId":"a","url":null} clears url and keeps packageId.
        if (json.has("packageId")) {
            if (json.isNull("packageId")) {
                obj.setPath(null);
            } else {
                obj.setPath(json.getString("packageId"));
            }
        }
        if (json.has("stickerName")) {
            if (json.isNull("stickerName")) {
                obj.setHost(null);
            } else {
                obj.setHost(json.getString("stickerName"));
            }
        }
        if (json.has("url")) {
            if (json.isNull("url")) {
                obj.setToken(null);
            } else {
                obj.setToken(json.getString("url"));
            }
        }
        if (json.has("localUrl")) {
            if (json.isNull("localUrl")) {
                obj.setOwner(null);
            } else {
                obj.setOwner(json.getString("localUrl"));
            }
        }
        if (json.has("thumbUrl")) {
            if (json.isNull("thumbUrl")) {
                obj.setStatus(null);
            } else {
                obj.setStatus(json.getString("thumbUrl"));
            }
        }
        if (json.has("localThumbUrl")) {
            if (json.isNull("localThumbUrl")) {
                obj.setTitle(null);
            } else {
                obj.setTitle(json.getString("localThumbUrl"));
            }
        }
        // A present but null anime throws, because the column is required; a missing anime key
        // keeps the current value.
        if (json.has("anime")) {
            if (json.isNull("anime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'anime' to null.");
            }
            obj.setEnabled(json.getBoolean("anime"));
        }
        return obj;
    }

    public static OsObjectSchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    /**
     * Binds a new proxy to the given row by setting the shared context, constructing, and clearing
     * the context again.
     */
    public static StickerRealmProxy copyStickerRow(BaseRealm paramRealm, Row paramRow) {
        BaseRealm.RealmObjectContext localObjectContext = BaseRealm.contextHolder.get();
        localObjectContext.set(paramRealm, paramRow, paramRealm.getSchema().getColumnInfo(Record.class), false, Collections.emptyList());
        StickerRealmProxy localStickerRealmProxy = new StickerRealmProxy();
        localObjectContext.clear();
        return localStickerRealmProxy;
    }

    /**
     * Rewrites all eight columns of the existing row from object and returns the proxy passed in
     * as obj, which already points at that row.
     */
    public static Record updateStickerRow(Realm realm, StickerColumnInfo columnInfo, Record obj, Record object, Map<RealmModel, RealmObjectProxy> map, Set<ImportFlag> set) {
        Table table = realm.getTable(Record.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, set);
        builder.addString(columnInfo.stickerIdIndex, object.getLabel());
        builder.addString(columnInfo.packageIdIndex, object.getPath());
        builder.addString(columnInfo.stickerNameIndex, object.getHost());
        builder.addString(columnInfo.urlIndex, object.getToken());
        builder.addString(columnInfo.localUrlIndex, object.getOwner());
        builder.addString(columnInfo.thumbUrlIndex, object.getStatus());
        builder.addString(columnInfo.localThumbUrlIndex, object.getTitle());
        builder.addBoolean(columnInfo.animeIndex, object.isEnabled());
        // updateExistingObject writes the collected values into the row whose primary key matches
        // the stickerId added first.
        builder.updateExistingObject();
        return obj;
    }

    /**
     * Getters check that the Realm is still usable before reading the column, so reading through a
     * closed Realm throws instead of returning stale data.
     */
    @Override
    public String getHost() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.stickerNameIndex);
    }

    @Override
    public String getPath() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.packageIdIndex);
    }

    /**
     * Writes the url column. During construction, the value is dropped unless the context accepted
     * default values, and when accepted it is written as a default straight to the table. After
     * construction, the Realm is checked and the row is set directly.
     */
    @Override
    public void setToken(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            // Null goes through setNull, because url is a nullable string column.
            if (value == null) {
                row.getTable().setNull(columnInfo.urlIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.urlIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm().checkIfValid();
            if (value == null) {
                proxyState.getRow().setNull(columnInfo.urlIndex);
            } else {
                proxyState.getRow().setString(columnInfo.urlIndex, value);
            }
        }
    }

    /**
     * Writes the anime column; it has no null branch because the column is required and the
     * parameter is a primitive.
     */
    @Override
    public void setEnabled(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            row.getTable().setBoolean(columnInfo.animeIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm().checkIfValid();
            proxyState.getRow().setBoolean(columnInfo.animeIndex, value);
        }
    }

    @Override
    public String getOwner() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.localUrlIndex);
    }

    /**
     * The same construction and post-construction paths as setToken, applied to the localUrl
     * column.
     */
    @Override
    public void setOwner(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.localUrlIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.localUrlIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm().checkIfValid();
            if (value == null) {
                proxyState.getRow().setNull(columnInfo.localUrlIndex);
            } else {
                proxyState.getRow().setString(columnInfo.localUrlIndex, value);
            }
        }
    }

    /**
     * The same paths, applied to the stickerName column.
     */
    @Override
    public void setHost(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.stickerNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.stickerNameIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm().checkIfValid();
            if (value == null) {
                proxyState.getRow().setNull(columnInfo.stickerNameIndex);
            } else {
                proxyState.getRow().setString(columnInfo.stickerNameIndex, value);
            }
        }
    }

    @Override
    public String getTitle() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.localThumbUrlIndex);
    }

    /**
     * The same paths, applied to the localThumbUrl column.
     */
    @Override
    public void setTitle(String value) {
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
            if (value == null) {
                proxyState.getRow().setNull(columnInfo.localThumbUrlIndex);
            } else {
                proxyState.getRow().setString(columnInfo.localThumbUrlIndex, value);
            }
        }
    }

    @Override
    public String getToken() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.urlIndex);
    }

    /**
     * Does nothing once proxyState exists, so repeat calls keep the first binding; otherwise it
     * copies the column info, row, default-value flag, excluded fields and Realm from the thread's
     * context, which must already be set.
     */
    @Override
    public void g3() {
        if (proxyState != null) {
            return;
        }
        BaseRealm.RealmObjectContext localObjectContext = BaseRealm.contextHolder.get();
        columnInfo = (StickerColumnInfo) localObjectContext.getColumnInfo();
        proxyState = new ProxyState<>(this);
        proxyState.setRow(localObjectContext.getRow());
        proxyState.setAcceptDefaultValue(localObjectContext.getAcceptDefaultValue());
        proxyState.setExcludeFields(localObjectContext.getExcludeFields());
        proxyState.setRealm(localObjectContext.getRealm());
    }

    /**
     * Built from the Realm path, the table name and the row index, the same three values equals
     * compares; 527 is 17 times 31. For index 5, the last term is (0 ^ 5) = 5.
     */
    @Override
    public int hashCode() {
        String str1 = proxyState.getRealm().getPath();
        String str2 = proxyState.getRow().getTable().getName();
        long l = proxyState.getRow().getIndex();
        return ((527 + (str1 != null ? str1.hashCode() : 0)) * 31 + (str2 != null ? str2.hashCode() : 0)) * 31
                + ((int) ((l >>> 32) ^ l));
    }

    /**
     * Two proxies are equal only when they are the same class and point at the same row index, in
     * the same table, of a Realm at the same path.
     */
    @Override
    public boolean equals(Object obj) {
        boolean bool = true;
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // A Record that is not this exact proxy class never equals a proxy.
        if (StickerRealmProxy.class != obj.getClass()) {
            return false;
        }
        StickerRealmProxy localStickerRealmProxy = (StickerRealmProxy) obj;
        String str = proxyState.getRealm().getPath();
        String pathRealm = localStickerRealmProxy.proxyState.getRealm().getPath();
        if (str != null ? !str.equals(pathRealm) : pathRealm != null) {
            return false;
        }
        String name = proxyState.getRow().getTable().getName();
        String tableName = localStickerRealmProxy.proxyState.getRow().getTable().getName();
        if (name != null ? !name.equals(tableName) : tableName != null) {
            return false;
        }
        if (proxyState.getRow().getIndex() != localStickerRealmProxy.proxyState.getRow().getIndex()) {
            bool = false;
        }
        return bool;
    }

    /**
     * Exposes proxyState, which copyOrUpdateSticker reads to find the Realm an object belongs to.
     */
    @Override
    public ProxyState<?> i5() {
        return proxyState;
    }

    /**
     * Reads the stickerId column, which is the primary key.
     */
    @Override
    public String getLabel() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.stickerIdIndex);
    }

    @Override
    public boolean isEnabled() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getBoolean(columnInfo.animeIndex);
    }

    /**
     * The same construction and post-construction paths as setToken, applied to the packageId
     * column.
     */
    @Override
    public void setPath(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.packageIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.packageIdIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm().checkIfValid();
            if (value == null) {
                proxyState.getRow().setNull(columnInfo.packageIdIndex);
            } else {
                proxyState.getRow().setString(columnInfo.packageIdIndex, value);
            }
        }
    }

    @Override
    public String getStatus() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.thumbUrlIndex);
    }

    /**
     * The same paths, applied to the thumbUrl column.
     */
    @Override
    public void setStatus(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.thumbUrlIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.thumbUrlIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm().checkIfValid();
            if (value == null) {
                proxyState.getRow().setNull(columnInfo.thumbUrlIndex);
            } else {
                proxyState.getRow().setString(columnInfo.thumbUrlIndex, value);
            }
        }
    }

    /**
     * Lists every column under its schema name in declaration order, printing "null" for null
     * strings; an example result is "Sticker =
     * proxy[{stickerId:a},{packageId:null},...,{anime:false}]".
     */
    @Override
    public String toString() {
        // A proxy whose row or Realm is no longer valid returns this fixed text instead of reading
        // the columns, which would throw.
        if (!RealmObject.isValidObject(this)) {
            return "Invalid object";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("Sticker = proxy[");
        builder.append("{stickerId:");
        builder.append(getLabel() != null ? getLabel() : "null");
        builder.append("}");
        builder.append(",");
        builder.append("{packageId:");
        builder.append(getPath() != null ? getPath() : "null");
        builder.append("}");
        builder.append(",");
        builder.append("{stickerName:");
        builder.append(getHost() != null ? getHost() : "null");
        builder.append("}");
        builder.append(",");
        builder.append("{url:");
        builder.append(getToken() != null ? getToken() : "null");
        builder.append("}");
        builder.append(",");
        builder.append("{localUrl:");
        builder.append(getOwner() != null ? getOwner() : "null");
        builder.append("}");
        builder.append(",");
        builder.append("{thumbUrl:");
        builder.append(getStatus() != null ? getStatus() : "null");
        builder.append("}");
        builder.append(",");
        builder.append("{localThumbUrl:");
        builder.append(getTitle() != null ? getTitle() : "null");
        builder.append("}");
        builder.append(",");
        builder.append("{anime:");
        builder.append(isEnabled());
        builder.append("}");
        builder.append("]");
        return builder.toString();
    }
}
