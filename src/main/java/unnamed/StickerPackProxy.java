/*
 * Binds a ChatSummary-typed object to one row of the "StickerPack" table in a Realm database,
 * reading and writing each column through the row held in proxyState, at positions resolved by
 * columnInfo. A proxy is made by placing a realm, row and column info in the BaseRealm object
 * context and then calling the constructor; g3 copies that context into proxyState, which every
 * accessor then uses. The static methods create new rows or overwrite existing ones from JSON or
 * from another ChatSummary, matching rows by the packageId column and sharing a cache so each
 * source object is handled once. The nested column-info class resolves the fifteen column
 * positions by name.
 */
package unnamed;

import io.realm.ImportFlag;
import io.realm.RealmFieldType;
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerPackProxy extends ChatSummary
        implements RealmObjectProxy, StickerPackRealmProxyInterface {

    /**
     * Built once when the class initializes and returned unchanged by getExpectedObjectSchemaInfo.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column positions for this row's table, assigned by g3 from the object context and read by
     * every accessor.
     */
    public StickerPackColumnInfo columnInfo;
    /**
     * Holds the realm, row, default-value flag and excluded fields for this proxy; null until g3
     * runs, and g3 leaves it untouched once it is set.
     */
    public ProxyState<ChatSummary> proxyState;
    /**
     * Lazily built wrapper over the stickers link list, kept so repeated realmGet$stickers calls
     * hand back the same RealmList instance.
     */
    public RealmList<Record> stickersRealmList;

    public StickerPackProxy() {
        // proxyState is dereferenced here, so it must already hold a ProxyState when this body
        // runs; g3 is what assigns it from the object context.
        proxyState.setConstructionFinished();
    }

    @Override
    public String realmGet$packageId() {
        // Each getter first checks that the owning realm is still open, then reads the column at
        // the position columnInfo resolved for this table.
        proxyState.getRealm().checkNotClosed();
        return proxyState.getRow().getString(columnInfo.packageIdIndex);
    }

    @Override
    public String realmGet$packageName() {
        proxyState.getRealm().checkNotClosed();
        return proxyState.getRow().getString(columnInfo.packageNameIndex);
    }

    @Override
    public void realmSet$packageName(String value) {
        // During construction the value goes through the row's table rather than the row setters,
        // and only when the object context allowed default values; with that flag off, any value,
        // null or not, is dropped.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            if (value == null) {
                // A null string takes a different table call from a non-null one; both pass the
                // column position, the row index and true as the last argument.
                row.getTable().L(columnInfo.packageNameIndex, row.getIndex(),
                        true);
                return;
            }
            row.getTable().M(columnInfo.packageNameIndex, row.getIndex(), value, true);
            return;
        }

        // Outside construction the realm must be open, and a null clears the column through
        // setNull instead of going through setString.
        proxyState.getRealm().checkNotClosed();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.packageNameIndex);
            return;
        }

        proxyState.getRow().setString(columnInfo.packageNameIndex, value);
    }

    @Override
    public long realmGet$packageSize() {
        // Returns the stored 64-bit value with no narrowing, unlike realmGet$order.
        proxyState.getRealm().checkNotClosed();
        return proxyState.getRow().getLong(columnInfo.packageSizeIndex);
    }

    @Override
    public void realmSet$packageSize(long value) {
        // Same construction-time rule as the string setters, but with no null case, since a
        // primitive long goes straight to the table call.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            row.getTable().K(columnInfo.packageSizeIndex, row.getIndex(), value,
                    true);
            return;
        }

        proxyState.getRealm().checkNotClosed();
        proxyState.getRow().setLong(columnInfo.packageSizeIndex, value);
    }

    @Override
    public String realmGet$packageUrl() {
        proxyState.getRealm().checkNotClosed();
        return proxyState.getRow().getString(columnInfo.packageUrlIndex);
    }

    @Override
    public void realmSet$packageUrl(String value) {
        // Follows the same two-phase pattern as realmSet$packageName: construction-time writes go
        // through the table only when defaults are accepted, later writes check the realm and map
        // null to setNull.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().L(columnInfo.packageUrlIndex, row.getIndex(),
                        true);
                return;
            }
            row.getTable().M(columnInfo.packageUrlIndex, row.getIndex(), value, true);
            return;
        }

        // createOrUpdateUsingJsonObject passes JSON nulls straight to this setter, so the null
        // branch below is what lets that import clear the column.
        proxyState.getRealm().checkNotClosed();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.packageUrlIndex);
            return;
        }

        proxyState.getRow().setString(columnInfo.packageUrlIndex, value);
    }

    @Override
    public String realmGet$packageLocalUrl() {
        proxyState.getRealm().checkNotClosed();
        return proxyState.getRow().getString(columnInfo.packageLocalUrlIndex);
    }

    @Override
    public void realmSet$packageLocalUrl(String value) {
        // Same pattern for the local-URL column; the null branches here and in the other string
        // setters must stay in step, as the JSON import and copy both pass nulls through.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().L(columnInfo.packageLocalUrlIndex, row.getIndex(),
                        true);
                return;
            }
            row.getTable().M(columnInfo.packageLocalUrlIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm().checkNotClosed();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.packageLocalUrlIndex);
            return;
        }

        proxyState.getRow().setString(columnInfo.packageLocalUrlIndex, value);
    }

    @Override
    public boolean realmGet$isDownloaded() {
        proxyState.getRealm().checkNotClosed();
        // Boolean columns are read with getBoolean; in the schema they carry true as the last
        // flag, as the integer columns do.
        return proxyState.getRow().getBoolean(columnInfo.isDownloadedIndex);
    }

    @Override
    public void realmSet$isDownloaded(boolean value) {
        // A boolean has no null branch; during construction the value goes through the table with
        // the row index, later through setBoolean after the open-realm check.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            row.getTable().H(columnInfo.isDownloadedIndex, row.getIndex(), value,
                    true);
            return;
        }

        proxyState.getRealm().checkNotClosed();
        proxyState.getRow().setBoolean(columnInfo.isDownloadedIndex, value);
    }

    @Override
    public long realmGet$timestamp() {
        proxyState.getRealm().checkNotClosed();
        return proxyState.getRow().getLong(columnInfo.timestampIndex);
    }

    @Override
    public void realmSet$timestamp(long value) {
        // Same long-column pattern as realmSet$packageSize; the value is stored as given with no
        // range check, so zero and negative values are kept.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            row.getTable().K(columnInfo.timestampIndex, row.getIndex(), value,
                    true);
            return;
        }

        proxyState.getRealm().checkNotClosed();
        proxyState.getRow().setLong(columnInfo.timestampIndex, value);
    }

    @Override
    public String realmGet$iconUrl() {
        proxyState.getRealm().checkNotClosed();
        return proxyState.getRow().getString(columnInfo.iconUrlIndex);
    }

    @Override
    public void realmSet$iconUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            // Null and non-null strings take different table calls during construction, as in the
            // other string setters.
            if (value == null) {
                row.getTable().L(columnInfo.iconUrlIndex, row.getIndex(),
                        true);
                return;
            }
            row.getTable().M(columnInfo.iconUrlIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm().checkNotClosed();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.iconUrlIndex);
            return;
        }

        proxyState.getRow().setString(columnInfo.iconUrlIndex, value);
    }

    @Override
    public String realmGet$localIconUrl() {
        proxyState.getRealm().checkNotClosed();
        return proxyState.getRow().getString(columnInfo.localIconUrlIndex);
    }

    @Override
    public void realmSet$localIconUrl(String value) {
        // Same two-phase string pattern for the local icon column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().L(columnInfo.localIconUrlIndex, row.getIndex(),
                        true);
                return;
            }
            row.getTable().M(columnInfo.localIconUrlIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm().checkNotClosed();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.localIconUrlIndex);
            return;
        }

        proxyState.getRow().setString(columnInfo.localIconUrlIndex, value);
    }

    @Override
    public boolean realmGet$anime() {
        proxyState.getRealm().checkNotClosed();
        return proxyState.getRow().getBoolean(columnInfo.animeIndex);
    }

    @Override
    public void realmSet$anime(boolean value) {
        // During construction the flag is written only when defaults are accepted; afterwards it
        // is written directly once the realm is confirmed open.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            row.getTable().H(columnInfo.animeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm().checkNotClosed();
        proxyState.getRow().setBoolean(columnInfo.animeIndex, value);
    }

    @Override
    public boolean realmGet$isTrend() {
        proxyState.getRealm().checkNotClosed();
        return proxyState.getRow().getBoolean(columnInfo.isTrendIndex);
    }

    @Override
    public void realmSet$isTrend(boolean value) {
        // Same boolean pattern as realmSet$anime, for the trend flag column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            row.getTable().H(columnInfo.isTrendIndex, row.getIndex(), value,
                    true);
            return;
        }

        proxyState.getRealm().checkNotClosed();
        proxyState.getRow().setBoolean(columnInfo.isTrendIndex, value);
    }

    @Override
    public boolean realmGet$isActive() {
        proxyState.getRealm().checkNotClosed();
        return proxyState.getRow().getBoolean(columnInfo.isActiveIndex);
    }

    @Override
    public void realmSet$isActive(boolean value) {
        // Same boolean pattern, for the active flag column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            row.getTable().H(columnInfo.isActiveIndex, row.getIndex(), value,
                    true);
            return;
        }

        proxyState.getRealm().checkNotClosed();
        proxyState.getRow().setBoolean(columnInfo.isActiveIndex, value);
    }

    @Override
    public boolean realmGet$isDeletable() {
        proxyState.getRealm().checkNotClosed();
        return proxyState.getRow().getBoolean(columnInfo.isDeletableIndex);
    }

    @Override
    public void realmSet$isDeletable(boolean value) {
        // Same boolean pattern, for the deletable flag column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            row.getTable().H(columnInfo.isDeletableIndex, row.getIndex(),
                    value, true);
            return;
        }

        proxyState.getRealm().checkNotClosed();
        proxyState.getRow().setBoolean(columnInfo.isDeletableIndex, value);
    }

    @Override
    public int realmGet$order() {
        proxyState.getRealm().checkNotClosed();
        // The column is read as a long and cast to int, which keeps only the low 32 bits: a stored
        // 4294967297 (2^32 + 1) comes back as 1.
        return (int) proxyState.getRow().getLong(columnInfo.orderIndex);
    }

    @Override
    public void realmSet$order(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            Row row = proxyState.getRow();
            // The int argument widens to long for the table call here and for setLong below, so
            // every int round-trips through realmGet$order unchanged.
            row.getTable().K(columnInfo.orderIndex, row.getIndex(), value,
                    true);
            return;
        }

        proxyState.getRealm().checkNotClosed();
        proxyState.getRow().setLong(columnInfo.orderIndex, value);
    }

    @Override
    public RealmList<Record> realmGet$stickers() {
        // The realm check runs even when the cached list is returned, so reads after the realm
        // closes are stopped here on either path.
        proxyState.getRealm().checkNotClosed();
        // use the cached value if available
        if (stickersRealmList != null) {
            return stickersRealmList;
        } else {
            // The first call wraps the row's link list for the stickers column in a RealmList of
            // Record tied to this proxy's realm; later calls get that same instance.
            OsList osList = proxyState.getRow().getModelList(columnInfo.stickersIndex);
            stickersRealmList = new RealmList<Record>(Record.class, osList, proxyState.getRealm());
            return stickersRealmList;
        }
    }

    @Override
    public void realmSet$stickers(RealmList<Record> value) {
        // Only during construction is the incoming list prepared first: it is skipped when
        // defaults are not accepted or when "stickers" is in the excluded fields, which
        // createOrUpdateUsingJsonObject sets when the JSON carries that key.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            if (proxyState.getExcludeFields().contains("stickers")) {
                return;
            }
            // An unmanaged list is rebuilt into a new RealmList, leaving the caller's list as it
            // was; null entries and already managed Records are kept, and every other Record is
            // replaced by the result of copyToRealm on this proxy's realm.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm();
                final RealmList<Record> original = value;
                value = new RealmList<Record>();
                for (Record item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // Both construction and normal calls reach this point; the link list is fetched from the
        // row each time rather than taken from stickersRealmList.
        proxyState.getRealm().checkNotClosed();
        OsList links = proxyState.getRow().getModelList(columnInfo.stickersIndex);
        // Example: a stored list of 3 links and a 3-element value take the in-place branch; a
        // 2-element or null value takes the else branch.
        if (value != null && value.size() == links.L()) {
            // Lists of equal length: set each element in place.
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Record linkedObject = value.get(i);
                // Each element must pass checkValidObject and be a RealmObjectProxy, since its row
                // index is read through i5().getRow(); an element of another class throws
                // ClassCastException at the cast.
                proxyState.checkValidObject(linkedObject);
                links.J(i, ((RealmObjectProxy) linkedObject).i5().getRow().getIndex());
            }
        } else {
            // The else branch serves both differing sizes and a null value; for null it returns
            // after the call on this line with no element passed in.
            links.A();
            if (value == null) {
                return;
            }
            int objects = value.size();
            // Each element's row index is passed in list order, so the stored order follows
            // value's order.
            for (int i = 0; i < objects; i++) {
                Record linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                links.i(((RealmObjectProxy) linkedObject).i5().getRow().getIndex());
            }
        }
    }

    public static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares the "StickerPack" class with 15 properties, matching the 15 builder calls that
        // follow and super(15) in StickerPackColumnInfo; these counts must change together.
        OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("StickerPack", 15, 0);
        // packageId is the only property with its first two flags true; every STRING property
        // passes false as the third flag and every INTEGER and BOOLEAN property passes true, the
        // same eight fields createOrUpdateUsingJsonObject refuses to set to null.
        builder.b("packageId", RealmFieldType.STRING, true, true, false);
        builder.b("packageName", RealmFieldType.STRING, false, false, false);
        builder.b("packageSize", RealmFieldType.INTEGER, false, false, true);
        // The stickers property is a LIST linking to the "Sticker" class, declared by a separate
        // builder call that takes the linked class name instead of flags.
        builder.a("stickers", RealmFieldType.LIST, "Sticker");
        builder.b("packageUrl", RealmFieldType.STRING, false, false, false);
        builder.b("packageLocalUrl", RealmFieldType.STRING, false, false, false);
        builder.b("isDownloaded", RealmFieldType.BOOLEAN, false, false, true);
        builder.b("timestamp", RealmFieldType.INTEGER, false, false, true);
        builder.b("iconUrl", RealmFieldType.STRING, false, false, false);
        builder.b("localIconUrl", RealmFieldType.STRING, false, false, false);
        builder.b("anime", RealmFieldType.BOOLEAN, false, false, true);
        builder.b("isTrend", RealmFieldType.BOOLEAN, false, false, true);
        builder.b("isActive", RealmFieldType.BOOLEAN, false, false, true);
        builder.b("isDeletable", RealmFieldType.BOOLEAN, false, false, true);
        builder.b("order", RealmFieldType.INTEGER, false, false, true);
        return builder.d();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves column positions from the given schema on every call; nothing is cached here.
     */
    public static StickerPackColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new StickerPackColumnInfo(schemaInfo);
    }

    /**
     * Creates a row from JSON, or with update true finds and overwrites the row with the same
     * packageId; only keys present in the JSON are applied, so absent keys leave stored or default
     * values in place.
     */
    public static ChatSummary createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Holds at most "stickers": that list is kept out of row creation and filled afterwards
        // from the JSON array.
        final List<String> excludeFields = new ArrayList<String>(1);
        StickerPackProxy obj = null;
        if (update) {
            Table table = realm.getTable(ChatSummary.class);
            long pkColumnIndex = ((StickerPackColumnInfo) realm.getSchema().getColumnInfo(ChatSummary.class)).packageIdIndex;
            long rowIndex;
            // JSONObject.isNull is also true when the key is absent, so in update mode a JSON
            // without packageId searches for the row whose key is null.
            if (json.isNull("packageId")) {
                rowIndex = table.i(pkColumnIndex);
            } else {
                rowIndex = table.j(pkColumnIndex, json.getString("packageId"));
            }
            // -1 is taken as no match; obj then stays null and a new row is created below, or
            // IllegalArgumentException is thrown if packageId is absent.
            if (rowIndex != -1L) {
                // The object context must hold the matched row while the constructor runs, and is
                // cleared in finally even if construction throws, so the next proxy built does not
                // pick up this row.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.v(rowIndex), realm.getSchema().getColumnInfo(ChatSummary.class), false, Collections.<String> emptyList());
                    obj = new StickerPackProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // Example: for {"packageId":"p1","stickers":[...]} with no existing row, "stickers" is
            // excluded from creation and filled from the array further down.
            if (json.has("stickers")) {
                excludeFields.add("stickers");
            }
            // A packageId that is present but null creates a row with a null key; a key missing
            // entirely throws instead.
            if (json.has("packageId")) {
                if (json.isNull("packageId")) {
                    obj = (StickerPackProxy) realm.createObjectInternal(ChatSummary.class, null, true, excludeFields);
                } else {
                    obj = (StickerPackProxy) realm.createObjectInternal(ChatSummary.class, json.getString("packageId"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'packageId'.");
            }
        }
        if (json.has("packageName")) {
            if (json.isNull("packageName")) {
                obj.realmSet$packageName(null);
            } else {
                obj.realmSet$packageName(json.getString("packageName"));
            }
        }
        // Integer and boolean keys present with JSON null throw IllegalArgumentException, possibly
        // after earlier fields were already written to obj.
        if (json.has("packageSize")) {
            if (json.isNull("packageSize")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'packageSize' to null.");
            } else {
                obj.realmSet$packageSize(json.getLong("packageSize"));
            }
        }
        if (json.has("stickers")) {
            // A JSON null for stickers goes through realmSet$stickers(null), which passes no
            // elements to the link list.
            if (json.isNull("stickers")) {
                obj.realmSet$stickers(null);
            } else {
                // Otherwise the existing list is cleared, and each array element becomes a Record
                // through StickerRealmProxy.createOrUpdateFromJson with the same update flag,
                // added in array order to the list realmGet$stickers caches.
                obj.realmGet$stickers().clear();
                JSONArray array = json.getJSONArray("stickers");
                for (int i = 0; i < array.length(); i++) {
                    Record item = StickerRealmProxy.createOrUpdateFromJson(realm, array.getJSONObject(i), update);
                    obj.realmGet$stickers().add(item);
                }
            }
        }
        if (json.has("packageUrl")) {
            if (json.isNull("packageUrl")) {
                obj.realmSet$packageUrl(null);
            } else {
                obj.realmSet$packageUrl(json.getString("packageUrl"));
            }
        }
        if (json.has("packageLocalUrl")) {
            if (json.isNull("packageLocalUrl")) {
                obj.realmSet$packageLocalUrl(null);
            } else {
                obj.realmSet$packageLocalUrl(json.getString("packageLocalUrl"));
            }
        }
        if (json.has("isDownloaded")) {
            if (json.isNull("isDownloaded")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isDownloaded' to null.");
            } else {
                obj.realmSet$isDownloaded(json.getBoolean("isDownloaded"));
            }
        }
        if (json.has("timestamp")) {
            if (json.isNull("timestamp")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timestamp' to null.");
            } else {
                obj.realmSet$timestamp(json.getLong("timestamp"));
            }
        }
        if (json.has("iconUrl")) {
            if (json.isNull("iconUrl")) {
                obj.realmSet$iconUrl(null);
            } else {
                obj.realmSet$iconUrl(json.getString("iconUrl"));
            }
        }
        if (json.has("localIconUrl")) {
            if (json.isNull("localIconUrl")) {
                obj.realmSet$localIconUrl(null);
            } else {
                obj.realmSet$localIconUrl(json.getString("localIconUrl"));
            }
        }
        if (json.has("anime")) {
            if (json.isNull("anime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'anime' to null.");
            } else {
                obj.realmSet$anime(json.getBoolean("anime"));
            }
        }
        if (json.has("isTrend")) {
            if (json.isNull("isTrend")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isTrend' to null.");
            } else {
                obj.realmSet$isTrend(json.getBoolean("isTrend"));
            }
        }
        if (json.has("isActive")) {
            if (json.isNull("isActive")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isActive' to null.");
            } else {
                obj.realmSet$isActive(json.getBoolean("isActive"));
            }
        }
        if (json.has("isDeletable")) {
            if (json.isNull("isDeletable")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isDeletable' to null.");
            } else {
                obj.realmSet$isDeletable(json.getBoolean("isDeletable"));
            }
        }
        if (json.has("order")) {
            if (json.isNull("order")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'order' to null.");
            } else {
                // order is read with getInt to match its int setter; the other integer fields use
                // getLong.
                obj.realmSet$order(json.getInt("order"));
            }
        }
        // The result is the proxy found or created in this method.
        return obj;
    }

    public static ChatSummary copyOrUpdate(Realm realm, StickerPackColumnInfo columnInfo, ChatSummary object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A proxy whose realm has a different thread id is rejected outright, before any cache
        // lookup.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).i5().getRealm() != null && ((RealmObjectProxy) object).i5().getRealm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // An object already managed by a realm with the same file path is returned as is, with no
        // copy and no cache entry.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).i5().getRealm() != null && ((RealmObjectProxy) object).i5().getRealm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // An object already handled during this copy, for example one reached twice through nested
        // lists, comes back as the proxy made the first time.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ChatSummary) cachedRealmObject;
        }

        StickerPackProxy realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(ChatSummary.class);
            long pkColumnIndex = columnInfo.packageIdIndex;
            long rowIndex;
            // The key is read from the source object; a null key searches for the null-key row, as
            // the JSON path does.
            String value = object.realmGet$packageId();
            if (value == null) {
                rowIndex = table.i(pkColumnIndex);
            } else {
                rowIndex = table.j(pkColumnIndex, value);
            }
            // Example: update is true but no row has key "p1", so rowIndex is -1, canUpdate turns
            // false and copy runs with update still true, passing that flag on to nested stickers.
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.v(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new StickerPackProxy();
                    // The proxy over the matched row is cached before update runs, so nested
                    // references back to this object resolve to it.
                    cache.put(object, realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Wraps an existing row in a new proxy by filling the object context just for the constructor
     * call, then clearing it so it does not carry into the next construction.
     */
    public static StickerPackProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(ChatSummary.class), false, Collections.<String> emptyList());
        StickerPackProxy proxy = new StickerPackProxy();
        objectContext.clear();
        return proxy;
    }

    /**
     * Creates a new row from every field of newObject; copyOrUpdate routes here when update is off
     * or no row has the same key.
     */
    public static ChatSummary copy(Realm realm, StickerPackColumnInfo columnInfo, ChatSummary newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ChatSummary) cachedRealmObject;
        }

        Table table = realm.getTable(ChatSummary.class);
        // maxColumnIndex from the column info sizes the builder for this table.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);

        // Add all non-"object reference" fields
        builder.Y(columnInfo.packageIdIndex, newObject.realmGet$packageId());
        builder.Y(columnInfo.packageNameIndex, newObject.realmGet$packageName());
        builder.S(columnInfo.packageSizeIndex, newObject.realmGet$packageSize());
        builder.Y(columnInfo.packageUrlIndex, newObject.realmGet$packageUrl());
        builder.Y(columnInfo.packageLocalUrlIndex, newObject.realmGet$packageLocalUrl());
        builder.M(columnInfo.isDownloadedIndex, newObject.realmGet$isDownloaded());
        builder.S(columnInfo.timestampIndex, newObject.realmGet$timestamp());
        builder.Y(columnInfo.iconUrlIndex, newObject.realmGet$iconUrl());
        builder.Y(columnInfo.localIconUrlIndex, newObject.realmGet$localIconUrl());
        builder.M(columnInfo.animeIndex, newObject.realmGet$anime());
        builder.M(columnInfo.isTrendIndex, newObject.realmGet$isTrend());
        builder.M(columnInfo.isActiveIndex, newObject.realmGet$isActive());
        builder.M(columnInfo.isDeletableIndex, newObject.realmGet$isDeletable());
        // order is passed as an int while packageSize and timestamp are passed as longs.
        builder.R(columnInfo.orderIndex, newObject.realmGet$order());

        // Create the underlying object and cache it before setting the list references,
        // so objects that are already being copied are taken from the cache.
        Row row = builder.a0();
        StickerPackProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        // Finally add the list of referenced stickers
        RealmList<Record> stickersList = newObject.realmGet$stickers();
        if (stickersList != null) {
            RealmList<Record> stickersRealmList = realmObjectCopy.realmGet$stickers();
            // The new row's list is cleared before filling, so it ends up holding the source items
            // in source order.
            stickersRealmList.clear();
            for (int i = 0; i < stickersList.size(); i++) {
                Record stickersItem = stickersList.get(i);
                Record cachestickers = (Record) cache.get(stickersItem);
                if (cachestickers != null) {
                    stickersRealmList.add(cachestickers);
                } else {
                    // Uncached stickers go through StickerRealmProxy.copyOrUpdateSticker with this
                    // call's update flag and the Record column info from the realm's schema.
                    stickersRealmList.add(StickerRealmProxy.copyOrUpdateSticker(realm, (StickerRealmProxy.StickerColumnInfo) realm.getSchema().getColumnInfo(Record.class), stickersItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }
    /**
     * Writes newObject's values, including packageId and the stickers list, for the existing row
     * behind realmObject, then returns realmObject itself rather than a new proxy.
     */
    public static ChatSummary update(Realm realm, StickerPackColumnInfo columnInfo, ChatSummary realmObject, ChatSummary newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {

        Table table = realm.getTable(ChatSummary.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);
        builder.Y(columnInfo.packageIdIndex, newObject.realmGet$packageId());
        builder.Y(columnInfo.packageNameIndex, newObject.realmGet$packageName());
        builder.S(columnInfo.packageSizeIndex, newObject.realmGet$packageSize());
        // Unlike copy, the stickers are gathered into a fresh unmanaged RealmList and handed to
        // the builder with the other values, not added to the row's own list.
        RealmList<Record> stickersList = newObject.realmGet$stickers();
        if (stickersList != null) {
            RealmList<Record> stickersRealmList = new RealmList<Record>();
            for (int i = 0; i < stickersList.size(); i++) {
                Record stickersItem = stickersList.get(i);
                Record cachestickers = (Record) cache.get(stickersItem);
                if (cachestickers != null) {
                    stickersRealmList.add(cachestickers);
                } else {
                    // Nested stickers are passed true as the update flag here, whatever flag the
                    // caller of copyOrUpdate used.
                    stickersRealmList.add(StickerRealmProxy.copyOrUpdateSticker(realm, (StickerRealmProxy.StickerColumnInfo) realm.getSchema().getColumnInfo(Record.class), stickersItem, true, cache, flags));
                }
            }
            builder.X(columnInfo.stickersIndex, stickersRealmList);
        } else {
            // A null source list still hands the builder an empty RealmList for the stickers
            // column.
            builder.X(columnInfo.stickersIndex, new RealmList<Record>());
        }
        builder.Y(columnInfo.packageUrlIndex, newObject.realmGet$packageUrl());
        builder.Y(columnInfo.packageLocalUrlIndex, newObject.realmGet$packageLocalUrl());
        builder.M(columnInfo.isDownloadedIndex, newObject.realmGet$isDownloaded());
        builder.S(columnInfo.timestampIndex, newObject.realmGet$timestamp());
        builder.Y(columnInfo.iconUrlIndex, newObject.realmGet$iconUrl());
        builder.Y(columnInfo.localIconUrlIndex, newObject.realmGet$localIconUrl());
        builder.M(columnInfo.animeIndex, newObject.realmGet$anime());
        builder.M(columnInfo.isTrendIndex, newObject.realmGet$isTrend());
        builder.M(columnInfo.isActiveIndex, newObject.realmGet$isActive());
        builder.M(columnInfo.isDeletableIndex, newObject.realmGet$isDeletable());
        builder.R(columnInfo.orderIndex, newObject.realmGet$order());

        // All fields are handed to the builder before this single call at the end.
        builder.b0();
        return realmObject;
    }

    @Override
    public void g3() {
        // Returns at once when proxyState is already set, so a second call keeps the first row and
        // realm.
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Reads the column info, row, realm, default-value flag and excluded fields the caller
        // placed in the object context just before constructing this proxy.
        columnInfo = (StickerPackColumnInfo) objectContext.getColumnInfo();
        proxyState = new ProxyState<ChatSummary>(this);
        proxyState.setRow(objectContext.getRow());
        proxyState.setRealm(objectContext.getRealm());
        proxyState.setAcceptDefaultValue(objectContext.isAcceptDefaultValue());
        proxyState.setExcludeFields(objectContext.getExcludeFields());
    }

    @Override
    public ProxyState<?> i5() {
        return proxyState;
    }

    @Override
    public String toString() {
        // When RealmObject.isValid reports false, the string "Invalid object" is returned without
        // reading any column.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example output: StickerPack =
        // proxy[{packageId:p1},{packageName:null},{packageSize:0},{stickers:RealmList<Sticker>[3]},...,{order:2}];
        // null strings print as the word null.
        StringBuilder stringBuilder = new StringBuilder("StickerPack = proxy[");
        stringBuilder.append("{packageId:");
        stringBuilder.append(realmGet$packageId() != null ? realmGet$packageId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{packageName:");
        stringBuilder.append(realmGet$packageName() != null ? realmGet$packageName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{packageSize:");
        stringBuilder.append(realmGet$packageSize());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{stickers:");
        // The sticker list is shown only by its size, not by its elements.
        stringBuilder.append("RealmList<Sticker>[").append(realmGet$stickers().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{packageUrl:");
        stringBuilder.append(realmGet$packageUrl() != null ? realmGet$packageUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{packageLocalUrl:");
        stringBuilder.append(realmGet$packageLocalUrl() != null ? realmGet$packageLocalUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isDownloaded:");
        stringBuilder.append(realmGet$isDownloaded());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timestamp:");
        stringBuilder.append(realmGet$timestamp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{iconUrl:");
        stringBuilder.append(realmGet$iconUrl() != null ? realmGet$iconUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{localIconUrl:");
        stringBuilder.append(realmGet$localIconUrl() != null ? realmGet$localIconUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{anime:");
        stringBuilder.append(realmGet$anime());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isTrend:");
        stringBuilder.append(realmGet$isTrend());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isActive:");
        stringBuilder.append(realmGet$isActive());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isDeletable:");
        stringBuilder.append(realmGet$isDeletable());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{order:");
        stringBuilder.append(realmGet$order());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Combines the realm file path, the value from getTable().s() and the row index, the same
        // three values equals compares, so equal proxies hash alike.
        String realmName = proxyState.getRealm().getPath();
        String tableName = proxyState.getRow().getTable().s();
        long rowIndex = proxyState.getRow().getIndex();

        // A null path or table value contributes 0 to the hash.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The 64-bit row index is folded by XOR of its high and low halves: row 5 adds 5, and row
        // 2^32 adds 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only exact StickerPackProxy instances can compare equal; a subclass or a plain
        // ChatSummary never does.
        if (o == null || StickerPackProxy.class != o.getClass()) return false;

        StickerPackProxy aStickerPack = (StickerPackProxy)o;

        String path = proxyState.getRealm().getPath();
        String otherPath = aStickerPack.proxyState.getRealm().getPath();
        // Two proxies are equal when they point at the same row index of the same table in the
        // same realm file, even as separate instances; field values are not compared.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow().getTable().s();
        String otherTableName = aStickerPack.proxyState.getRow().getTable().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow().getIndex() != aStickerPack.proxyState.getRow().getIndex()) return false;

        return true;
    }

    /**
     * Maps each of the 15 StickerPack properties to its column position in a given schema, plus
     * maxColumnIndex, which sizes the OsObjectBuilder in copy and update.
     */
    public static final class StickerPackColumnInfo extends ColumnInfo {
        public long packageIdIndex;
        public long packageNameIndex;
        public long packageSizeIndex;
        public long stickersIndex;
        public long packageUrlIndex;
        public long packageLocalUrlIndex;
        public long isDownloadedIndex;
        public long timestampIndex;
        public long iconUrlIndex;
        public long localIconUrlIndex;
        public long animeIndex;
        public long isTrendIndex;
        public long isActiveIndex;
        public long isDeletableIndex;
        public long orderIndex;
        public long maxColumnIndex;

        public StickerPackColumnInfo(OsSchemaInfo schemaInfo) {
            // 15 matches the number of addColumnDetails calls below and the property count in
            // createExpectedObjectSchemaInfo.
            super(15);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("StickerPack");
            // Each lookup uses one name for both arguments; renaming a property means changing
            // both strings here and the schema builder together.
            this.packageIdIndex = addColumnDetails("packageId", "packageId", objectSchemaInfo);
            this.packageNameIndex = addColumnDetails("packageName", "packageName", objectSchemaInfo);
            this.packageSizeIndex = addColumnDetails("packageSize", "packageSize", objectSchemaInfo);
            this.stickersIndex = addColumnDetails("stickers", "stickers", objectSchemaInfo);
            this.packageUrlIndex = addColumnDetails("packageUrl", "packageUrl", objectSchemaInfo);
            this.packageLocalUrlIndex = addColumnDetails("packageLocalUrl", "packageLocalUrl", objectSchemaInfo);
            this.isDownloadedIndex = addColumnDetails("isDownloaded", "isDownloaded", objectSchemaInfo);
            this.timestampIndex = addColumnDetails("timestamp", "timestamp", objectSchemaInfo);
            this.iconUrlIndex = addColumnDetails("iconUrl", "iconUrl", objectSchemaInfo);
            this.localIconUrlIndex = addColumnDetails("localIconUrl", "localIconUrl", objectSchemaInfo);
            this.animeIndex = addColumnDetails("anime", "anime", objectSchemaInfo);
            this.isTrendIndex = addColumnDetails("isTrend", "isTrend", objectSchemaInfo);
            this.isActiveIndex = addColumnDetails("isActive", "isActive", objectSchemaInfo);
            this.isDeletableIndex = addColumnDetails("isDeletable", "isDeletable", objectSchemaInfo);
            this.orderIndex = addColumnDetails("order", "order", objectSchemaInfo);
            this.maxColumnIndex = objectSchemaInfo.c();
        }

        /**
         * Copies all sixteen positions, maxColumnIndex included, from src into dst; both arguments
         * must be StickerPackColumnInfo or the casts throw ClassCastException.
         */
        @Override
        public final void b(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final StickerPackColumnInfo src = (StickerPackColumnInfo) rawSrc;
            final StickerPackColumnInfo dst = (StickerPackColumnInfo) rawDst;
            dst.packageIdIndex = src.packageIdIndex;
            dst.packageNameIndex = src.packageNameIndex;
            dst.packageSizeIndex = src.packageSizeIndex;
            dst.stickersIndex = src.stickersIndex;
            dst.packageUrlIndex = src.packageUrlIndex;
            dst.packageLocalUrlIndex = src.packageLocalUrlIndex;
            dst.isDownloadedIndex = src.isDownloadedIndex;
            dst.timestampIndex = src.timestampIndex;
            dst.iconUrlIndex = src.iconUrlIndex;
            dst.localIconUrlIndex = src.localIconUrlIndex;
            dst.animeIndex = src.animeIndex;
            dst.isTrendIndex = src.isTrendIndex;
            dst.isActiveIndex = src.isActiveIndex;
            dst.isDeletableIndex = src.isDeletableIndex;
            dst.orderIndex = src.orderIndex;
            dst.maxColumnIndex = src.maxColumnIndex;
        }
    }
}
