/*
 * Binds rows of the Extra table to the RealmStringModel type. Getters and setters reach the bound
 * row through proxyState, using column indices that ExtraColumnInfo resolves from the schema by
 * property name. The static helpers create or update rows from JSON or from another object,
 * finding existing rows by the nullable topup_hostname primary key and handing Partner links to
 * PartnerRealmProxy. A shared cache maps each source object to one managed result. Each proxy is
 * built after BaseRealm.objectContext has been filled with its realm, row and column info through
 * g(...), and a() is called on the context once construction is done.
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

public class ExtraRealmProxy extends RealmStringModel implements RealmObjectProxy, ExtraRealmProxyInterface {

    /**
     * Built once when the class loads; getExpectedObjectSchemaInfo returns this same instance on
     * every call.
     */
    public static final OsObjectSchemaInfo SCHEMA_INFO = createExpectedObjectSchemaInfo();

    /**
     * Assigned by g3 from the object context; every getter and setter takes its column indices
     * from here, so nothing can be read before g3 has run.
     */
    public ExtraColumnInfo columnInfo;
    /**
     * Null until g3 runs, and g3 returns at once when it is already set, so an instance is bound
     * to its row only once.
     */
    public ProxyState<RealmStringModel> proxyState;
    /**
     * Cache for getPartnerTopup: the first call wraps the row's link list and later calls return
     * the same RealmList.
     */
    public RealmList<unnamed.Partner> partnerTopupList;
    /**
     * Caches for getTopuplistc and getTopuplist, filled on first use in the same way as
     * partnerTopupList.
     */
    public RealmList<String> topuplistcList;
    public RealmList<Integer> topuplistList;

    /**
     * Holds the table column index for each of the ten Extra properties, plus the schema's
     * maxColumnIndex.
     */
    public static final class ExtraColumnInfo extends ColumnInfo {
        public long maxColumnIndex;
        public long topupFailedIndex;
        public long topupHostnameHttpsIndex;
        public long topupHostnameIndex;
        public long topupSectionIndex;
        public long topupCancelledIndex;
        public long partnerTopupIndex;
        public long topupDomainIndex;
        public long topupSuccessIndex;
        public long topuplistcIndex;
        public long topuplistIndex;

        public ExtraColumnInfo(OsSchemaInfo schemaInfo) {
            // The 10 passed here equals the ten properties declared in
            // createExpectedObjectSchemaInfo.
            super(10);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Extra");
            // Each index is the value a() returns for the property name, passed twice, in the
            // Extra object schema taken from schemaInfo.
            this.topupHostnameIndex = a("topup_hostname", "topup_hostname", objectSchemaInfo);
            this.topupCancelledIndex = a("topup_cancelled", "topup_cancelled", objectSchemaInfo);
            this.topupHostnameHttpsIndex = a("topup_hostname_https", "topup_hostname_https", objectSchemaInfo);
            this.partnerTopupIndex = a("partner_topup", "partner_topup", objectSchemaInfo);
            this.topupFailedIndex = a("topup_failed", "topup_failed", objectSchemaInfo);
            this.topupSectionIndex = a("topup_section", "topup_section", objectSchemaInfo);
            this.topupDomainIndex = a("topup_domain", "topup_domain", objectSchemaInfo);
            this.topupSuccessIndex = a("topup_success", "topup_success", objectSchemaInfo);
            this.topuplistcIndex = a("topuplistc", "topuplistc", objectSchemaInfo);
            this.topuplistIndex = a("topuplist", "topuplist", objectSchemaInfo);
            // Used to size the OsObjectBuilder in copy and update.
            this.maxColumnIndex = objectSchemaInfo.getMaxColumnIndex();
        }

        @Override
        public final void b(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ExtraColumnInfo src = (ExtraColumnInfo) rawSrc;
            final ExtraColumnInfo dst = (ExtraColumnInfo) rawDst;
            dst.topupHostnameIndex = src.topupHostnameIndex;
            dst.topupCancelledIndex = src.topupCancelledIndex;
            dst.topupHostnameHttpsIndex = src.topupHostnameHttpsIndex;
            dst.partnerTopupIndex = src.partnerTopupIndex;
            dst.topupFailedIndex = src.topupFailedIndex;
            dst.topupSectionIndex = src.topupSectionIndex;
            dst.topupDomainIndex = src.topupDomainIndex;
            dst.topupSuccessIndex = src.topupSuccessIndex;
            dst.topuplistcIndex = src.topuplistcIndex;
            dst.topuplistIndex = src.topuplistIndex;
            dst.maxColumnIndex = src.maxColumnIndex;
        }
    }

    public ExtraRealmProxy() {
        proxyState.m();
    }

    @Override
    public void g3() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ExtraColumnInfo) context.c();
        this.proxyState = new ProxyState<RealmStringModel>(this);
        proxyState.o(context.e());
        proxyState.p(context.f());
        proxyState.l(context.b());
        proxyState.n(context.d());
    }

    @Override
    @SuppressWarnings("cast")
    public String getTopupHostname() {
        proxyState.f().r();
        return (java.lang.String) proxyState.g().getString(columnInfo.topupHostnameIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public String getTopupCancelled() {
        proxyState.f().r();
        return (java.lang.String) proxyState.g().getString(columnInfo.topupCancelledIndex);
    }

    @Override
    public void setTopupCancelled(String value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.getTable().setNull(columnInfo.topupCancelledIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.topupCancelledIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.f().r();
            if (value == null) {
                proxyState.g().setNull(columnInfo.topupCancelledIndex);
            } else {
                proxyState.g().setString(columnInfo.topupCancelledIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getTopupHostnameHttps() {
        proxyState.f().r();
        return (java.lang.String) proxyState.g().getString(columnInfo.topupHostnameHttpsIndex);
    }

    @Override
    public void setTopupHostnameHttps(String value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.getTable().setNull(columnInfo.topupHostnameHttpsIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.topupHostnameHttpsIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.f().r();
            if (value == null) {
                proxyState.g().setNull(columnInfo.topupHostnameHttpsIndex);
            } else {
                proxyState.g().setString(columnInfo.topupHostnameHttpsIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList<unnamed.Partner> getPartnerTopup() {
        proxyState.f().r();
        // use the cached value if available
        if (partnerTopupList != null) {
            return partnerTopupList;
        } else {
            OsList osList = proxyState.g().getModelList(columnInfo.partnerTopupIndex);
            partnerTopupList = new RealmList<unnamed.Partner>(unnamed.Partner.class, osList, proxyState.f());
            return partnerTopupList;
        }
    }

    @Override
    public void setPartnerTopup(RealmList<unnamed.Partner> value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }

            // In the h() branch the method returns without writing when e() lists partner_topup.
            if (proxyState.e().contains("partner_topup")) {
                return;
            }
            // Builds a new list in which null and managed items are kept as they are and each
            // unmanaged item is replaced by what realm.Z returns for it, so that every non-null
            // entry below has a row index to link.
            if (value != null && !value.f()) {
                Realm realm = (Realm) this.proxyState.f();
                RealmList<unnamed.Partner> original = value;
                value = new RealmList<unnamed.Partner>();
                for (unnamed.Partner item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.Z(item));
                    }
                }
            }
        }

        proxyState.f().r();
        OsList osList = proxyState.g().getModelList(columnInfo.partnerTopupIndex);

        // Same size: overwrite the rows in place; otherwise rebuild the list.
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                unnamed.Partner linkedObject = value.get(i);
                // proxyState.c runs on each item before the item's row index is read through
                // i5().g().
                proxyState.c(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).i5().g().getIndex());
            }
        } else {
            // Example: with 3 stored links and a value of 2 items, all 3 links are removed and 2
            // are added in order. With a value of 3 items, the branch above overwrites the 3
            // positions instead.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                unnamed.Partner linkedObject = value.get(i);
                proxyState.c(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).i5().g().getIndex());
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getTopupFailed() {
        proxyState.f().r();
        return (java.lang.String) proxyState.g().getString(columnInfo.topupFailedIndex);
    }

    @Override
    public void setTopupFailed(String value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.getTable().setNull(columnInfo.topupFailedIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.topupFailedIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.f().r();
            if (value == null) {
                proxyState.g().setNull(columnInfo.topupFailedIndex);
            } else {
                proxyState.g().setString(columnInfo.topupFailedIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getTopupSection() {
        proxyState.f().r();
        return (java.lang.String) proxyState.g().getString(columnInfo.topupSectionIndex);
    }

    @Override
    public void setTopupSection(String value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.getTable().setNull(columnInfo.topupSectionIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.topupSectionIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.f().r();
            if (value == null) {
                proxyState.g().setNull(columnInfo.topupSectionIndex);
            } else {
                proxyState.g().setString(columnInfo.topupSectionIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getTopupDomain() {
        proxyState.f().r();
        return (java.lang.String) proxyState.g().getString(columnInfo.topupDomainIndex);
    }

    @Override
    public void setTopupDomain(String value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.getTable().setNull(columnInfo.topupDomainIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.topupDomainIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.f().r();
            if (value == null) {
                proxyState.g().setNull(columnInfo.topupDomainIndex);
            } else {
                proxyState.g().setString(columnInfo.topupDomainIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getTopupSuccess() {
        proxyState.f().r();
        return (java.lang.String) proxyState.g().getString(columnInfo.topupSuccessIndex);
    }

    @Override
    public void setTopupSuccess(String value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            Row row = proxyState.g();
            if (value == null) {
                row.getTable().setNull(columnInfo.topupSuccessIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.topupSuccessIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.f().r();
            if (value == null) {
                proxyState.g().setNull(columnInfo.topupSuccessIndex);
            } else {
                proxyState.g().setString(columnInfo.topupSuccessIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList<String> getTopuplistc() {
        proxyState.f().r();
        // use the cached value if available
        if (topuplistcList != null) {
            return topuplistcList;
        } else {
            OsList osList = proxyState.g().getValueList(columnInfo.topuplistcIndex, RealmFieldType.STRING_LIST);
            topuplistcList = new RealmList<String>(java.lang.String.class, osList, proxyState.f());
            return topuplistcList;
        }
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList<Integer> getTopuplist() {
        proxyState.f().r();
        // use the cached value if available
        if (topuplistList != null) {
            return topuplistList;
        } else {
            OsList osList = proxyState.g().getValueList(columnInfo.topuplistIndex, RealmFieldType.INTEGER_LIST);
            topuplistList = new RealmList<Integer>(java.lang.Integer.class, osList, proxyState.f());
            return topuplistList;
        }
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return SCHEMA_INFO;
    }

    public static ExtraColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ExtraColumnInfo(schemaInfo);
    }

    @Override
    public ProxyState<?> i5() {
        return proxyState;
    }

    /**
     * Declares ten persisted properties for Extra. topup_hostname is a string that is the primary
     * key, indexed and nullable; six more string columns are plain and nullable; partner_topup is
     * a list of links to Partner; topuplistc and topuplist hold nullable strings and integers.
     * With Realm's addPersistedProperty, the three booleans mean primary key, indexed and
     * required, in that order.
     */
    public static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Extra", 10, 0);
        builder.addPersistedProperty("topup_hostname", RealmFieldType.STRING, true, true, false);
        builder.addPersistedProperty("topup_cancelled", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("topup_hostname_https", RealmFieldType.STRING, false, false, false);
        builder.addPersistedLinkProperty("partner_topup", RealmFieldType.LIST, "Partner");
        builder.addPersistedProperty("topup_failed", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("topup_section", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("topup_domain", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("topup_success", RealmFieldType.STRING, false, false, false);
        builder.addPersistedValueListProperty("topuplistc", RealmFieldType.STRING_LIST, false);
        builder.addPersistedValueListProperty("topuplist", RealmFieldType.INTEGER_LIST, false);
        return builder.build();
    }

    /**
     * Returns the object for the primary key in json, updating the matching row when update is
     * true and one exists, and creating a row otherwise. Only the keys present in json are
     * written; absent keys keep their stored values.
     */
    public static RealmStringModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        final List<String> excludeFields = new ArrayList<String>(3);
        RealmStringModel obj = null;
        if (update) {
            Table table = realm.m0(RealmStringModel.class);
            ExtraColumnInfo columnInfo = (ExtraColumnInfo) realm.S().f(RealmStringModel.class);
            long pkColumnIndex = columnInfo.topupHostnameIndex;
            long colIndex = Table.NO_MATCH;
            // In org.json, isNull is also true for a missing key. An update whose JSON lacks
            // topup_hostname therefore looks for a row with a null key: if one exists it is
            // updated, and if none exists the key check below throws.
            if (json.isNull("topup_hostname")) {
                colIndex = table.findFirstNull(pkColumnIndex);
            } else {
                colIndex = table.findFirstString(pkColumnIndex, json.getString("topup_hostname"));
            }
            if (colIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The try/finally makes sure a() runs on the context even when constructing
                    // the proxy throws.
                    objectContext.g(realm, table.getUncheckedRow(colIndex), realm.S().f(RealmStringModel.class), false, Collections.<String> emptyList());
                    obj = new unnamed.ExtraRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        if (obj == null) {
            // The three list fields that are present in json are passed to e0 in excludeFields;
            // they are then filled through their getters further down.
            if (json.has("partner_topup")) {
                excludeFields.add("partner_topup");
            }
            if (json.has("topuplistc")) {
                excludeFields.add("topuplistc");
            }
            if (json.has("topuplist")) {
                excludeFields.add("topuplist");
            }
            if (!json.has("topup_hostname")) {
                // Example: {"topup_failed":"x"} with update false throws here, while
                // {"topup_hostname":null} creates a row with a null key.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'topup_hostname'.");
            }
            if (json.isNull("topup_hostname")) {
                obj = (unnamed.ExtraRealmProxy) realm.e0(RealmStringModel.class, null, true, excludeFields);
            } else {
                obj = (unnamed.ExtraRealmProxy) realm.e0(RealmStringModel.class, json.getString("topup_hostname"), true, excludeFields);
            }
        }
        final ExtraRealmProxyInterface objProxy = (ExtraRealmProxyInterface) obj;
        // Every string field follows this pattern: a JSON null stores null, a string stores that
        // string, and an absent key leaves the column unchanged.
        if (json.has("topup_cancelled")) {
            if (json.isNull("topup_cancelled")) {
                objProxy.setTopupCancelled(null);
            } else {
                objProxy.setTopupCancelled((String) json.getString("topup_cancelled"));
            }
        }
        if (json.has("topup_hostname_https")) {
            if (json.isNull("topup_hostname_https")) {
                objProxy.setTopupHostnameHttps(null);
            } else {
                objProxy.setTopupHostnameHttps((String) json.getString("topup_hostname_https"));
            }
        }
        if (json.has("partner_topup")) {
            if (json.isNull("partner_topup")) {
                objProxy.setPartnerTopup(null);
            } else {
                // The stored links are cleared first. Each array element then goes through
                // PartnerRealmProxy.createOrUpdateUsingJsonObject with the same update flag, and
                // its result is appended, so the list ends up in array order.
                objProxy.getPartnerTopup().clear();
                JSONArray array = json.getJSONArray("partner_topup");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    unnamed.Partner realmItem;
                    realmItem = unnamed.PartnerRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
                    objProxy.getPartnerTopup().add(realmItem);
                }
            }
        }
        if (json.has("topup_failed")) {
            if (json.isNull("topup_failed")) {
                objProxy.setTopupFailed(null);
            } else {
                objProxy.setTopupFailed((String) json.getString("topup_failed"));
            }
        }
        if (json.has("topup_section")) {
            if (json.isNull("topup_section")) {
                objProxy.setTopupSection(null);
            } else {
                objProxy.setTopupSection((String) json.getString("topup_section"));
            }
        }
        if (json.has("topup_domain")) {
            if (json.isNull("topup_domain")) {
                objProxy.setTopupDomain(null);
            } else {
                objProxy.setTopupDomain((String) json.getString("topup_domain"));
            }
        }
        if (json.has("topup_success")) {
            if (json.isNull("topup_success")) {
                objProxy.setTopupSuccess(null);
            } else {
                objProxy.setTopupSuccess((String) json.getString("topup_success"));
            }
        }
        // Both value lists are handed to JsonHelper.setListFromJson with the key they read from.
        JsonHelper.setListFromJson(objProxy.getTopuplistc(), json, "topuplistc");
        JsonHelper.setListFromJson(objProxy.getTopuplist(), json, "topuplist");
        return obj;
    }

    /**
     * Returns a managed object equal to object. If object already belongs to a realm, a d value
     * that differs from this realm's d throws, and an equal R() returns object unchanged.
     * Otherwise the cache is checked, and then a matching primary key row is updated or a new row
     * is copied.
     */
    public static RealmStringModel copyOrUpdate(Realm realm, ExtraColumnInfo columnInfo, RealmStringModel object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).i5().f() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).i5().f();
            if (otherRealm.d != realm.d) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.R().equals(realm.R())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Returning the cached proxy means a source object that appears more than once in one pass
        // maps to a single managed row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RealmStringModel) cachedRealmObject;
        }
        unnamed.RealmStringModel realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.m0(RealmStringModel.class);
            long pkColumnIndex = columnInfo.topupHostnameIndex;
            String value = object.getTopupHostname();
            long rowIndex = Table.NO_MATCH;
            // A null key matches the first row whose key is null, and a string matches the first
            // row with that key. Example: with update true and key "a" absent from the table,
            // canUpdate becomes false and copy creates the row.
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.g(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new unnamed.ExtraRealmProxy();
                    // The row found is cached before update runs, so any nested copyOrUpdate call
                    // that reaches object again gets this proxy back.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from newObject's scalar and value-list fields, wraps it in a proxy, and
     * then fills partner_topup. Any object already in cache is returned without creating a row.
     */
    public static RealmStringModel copy(Realm realm, ExtraColumnInfo columnInfo, RealmStringModel newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RealmStringModel) cachedRealmObject;
        }

        Table table = realm.m0(RealmStringModel.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);

        builder.addString(columnInfo.topupHostnameIndex, newObject.getTopupHostname());
        builder.addString(columnInfo.topupCancelledIndex, newObject.getTopupCancelled());
        builder.addString(columnInfo.topupHostnameHttpsIndex, newObject.getTopupHostnameHttps());
        builder.addString(columnInfo.topupFailedIndex, newObject.getTopupFailed());
        builder.addString(columnInfo.topupSectionIndex, newObject.getTopupSection());
        builder.addString(columnInfo.topupDomainIndex, newObject.getTopupDomain());
        builder.addString(columnInfo.topupSuccessIndex, newObject.getTopupSuccess());
        builder.addStringList(columnInfo.topuplistcIndex, newObject.getTopuplistc());
        builder.addIntegerList(columnInfo.topuplistIndex, newObject.getTopuplist());

        ExtraRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        // Caching happens before the Partner links are copied, so a later lookup of newObject in
        // the same pass finds this copy rather than making a second row.
        cache.put(newObject, realmObjectCopy);

        RealmList<unnamed.Partner> partnerTopupList = newObject.getPartnerTopup();
        if (partnerTopupList != null) {
            RealmList<unnamed.Partner> partnerTopupRealmList = realmObjectCopy.getPartnerTopup();
            partnerTopupRealmList.clear();
            for (int i = 0; i < partnerTopupList.size(); i++) {
                unnamed.Partner partnerTopupItem = partnerTopupList.get(i);
                // Partners already copied in this pass are reused. The others go through
                // PartnerRealmProxy.copyOrUpdate with the caller's update flag and the Partner
                // column info from realm.S().
                unnamed.Partner cachePartner = (unnamed.Partner) cache.get(partnerTopupItem);
                if (cachePartner != null) {
                    partnerTopupRealmList.add(cachePartner);
                } else {
                    partnerTopupRealmList.add(unnamed.PartnerRealmProxy.copyOrUpdate(realm, (unnamed.PartnerRealmProxy.PartnerColumnInfo) realm.S().f(unnamed.Partner.class), partnerTopupItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    // Builds a proxy bound to the given row through the shared object context.
    public static ExtraRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.g(realm, row, realm.S().f(RealmStringModel.class), false, Collections.<String> emptyList());
        ExtraRealmProxy obj = new ExtraRealmProxy();
        objectContext.a();
        return obj;
    }

    /**
     * Rewrites every column of the existing row behind realmObject with newObject's values through
     * updateExistingObject, then returns realmObject.
     */
    public static RealmStringModel update(Realm realm, ExtraColumnInfo columnInfo, RealmStringModel realmObject, RealmStringModel newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.m0(RealmStringModel.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);

        builder.addString(columnInfo.topupHostnameIndex, newObject.getTopupHostname());
        builder.addString(columnInfo.topupCancelledIndex, newObject.getTopupCancelled());
        builder.addString(columnInfo.topupHostnameHttpsIndex, newObject.getTopupHostnameHttps());

        // Partner items found in cache are reused, and the others go through copyOrUpdate with
        // update forced to true. A null list writes an empty list, which removes every stored
        // link.
        RealmList<unnamed.Partner> partnerTopupList = newObject.getPartnerTopup();
        if (partnerTopupList != null) {
            RealmList<unnamed.Partner> partnerTopupManagedCopy = new RealmList<unnamed.Partner>();
            for (int i = 0; i < partnerTopupList.size(); i++) {
                unnamed.Partner partnerTopupItem = partnerTopupList.get(i);
                unnamed.Partner cachedpartnerTopup = (unnamed.Partner) cache.get(partnerTopupItem);
                if (cachedpartnerTopup != null) {
                    partnerTopupManagedCopy.add(cachedpartnerTopup);
                } else {
                    partnerTopupManagedCopy.add(unnamed.PartnerRealmProxy.copyOrUpdate(realm, (unnamed.PartnerRealmProxy.PartnerColumnInfo) realm.S().f(unnamed.Partner.class), partnerTopupItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.partnerTopupIndex, partnerTopupManagedCopy);
        } else {
            builder.addObjectList(columnInfo.partnerTopupIndex, new RealmList<unnamed.Partner>());
        }

        builder.addString(columnInfo.topupFailedIndex, newObject.getTopupFailed());
        builder.addString(columnInfo.topupSectionIndex, newObject.getTopupSection());
        builder.addString(columnInfo.topupDomainIndex, newObject.getTopupDomain());
        builder.addString(columnInfo.topupSuccessIndex, newObject.getTopupSuccess());
        builder.addStringList(columnInfo.topuplistcIndex, newObject.getTopuplistc());
        builder.addIntegerList(columnInfo.topuplistIndex, newObject.getTopuplist());

        builder.updateExistingObject();
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid object prints only "Invalid object" and reads no column.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Extra = proxy[");
        stringBuilder.append("{topup_hostname:");
        stringBuilder.append(getTopupHostname() != null ? getTopupHostname() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{topup_cancelled:");
        stringBuilder.append(getTopupCancelled() != null ? getTopupCancelled() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{topup_hostname_https:");
        stringBuilder.append(getTopupHostnameHttps() != null ? getTopupHostnameHttps() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{partner_topup:");
        // List fields print their size only; for example, two Partner links give
        // {partner_topup:RealmList<Partner>[2]}.
        stringBuilder.append("RealmList<Partner>[").append(getPartnerTopup().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{topup_failed:");
        stringBuilder.append(getTopupFailed() != null ? getTopupFailed() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{topup_section:");
        stringBuilder.append(getTopupSection() != null ? getTopupSection() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{topup_domain:");
        stringBuilder.append(getTopupDomain() != null ? getTopupDomain() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{topup_success:");
        stringBuilder.append(getTopupSuccess() != null ? getTopupSuccess() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{topuplistc:");
        stringBuilder.append("RealmList<String>[").append(getTopuplistc().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{topuplist:");
        stringBuilder.append("RealmList<Integer>[").append(getTopuplist().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Combines R() of the realm, the table name and the row index with the 17/31 scheme, which
        // is consistent with equals. A null name adds 0. The long index is folded as rowIndex XOR
        // (rowIndex >>> 32), so index 5 adds 5.
        String realmName = proxyState.f().R();
        String tableName = proxyState.g().getTable().getName();
        long rowIndex = proxyState.g().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another ExtraRealmProxy can be equal; a subclass or an unmanaged model never is.
        if (o == null || ExtraRealmProxy.class != o.getClass()) return false;

        ExtraRealmProxy aExtra = (ExtraRealmProxy)o;

        String path = proxyState.f().R();
        String otherPath = aExtra.proxyState.f().R();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.g().getTable().getName();
        String otherTableName = aExtra.proxyState.g().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Two proxies are equal when R(), the table name and the row index all match, even if they
        // are different instances.
        if (proxyState.g().getIndex() != aExtra.proxyState.g().getIndex()) return false;

        return true;
    }
}
