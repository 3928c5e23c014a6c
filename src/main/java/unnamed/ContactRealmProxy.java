/*
 * Binds a Contact model to one row of a Realm table. The nested column-info class finds each
 * field's column index in the "Contact" schema. The accessors read and write the bound row through
 * ProxyState. The static helpers build the expected schema and create, copy or update Contact rows
 * from unmanaged objects or JSON. Each factory fills the thread-local object context, constructs a
 * proxy and then resets the context; g3 reads that context lazily. Equality and hashing use only
 * the realm name, table name and row index, never field values.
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

public class ContactRealmProxy extends Contact
    implements RealmObjectProxy, ContactRealmProxyInterface {

    /**
     * Holds the column index of each Contact field, looked up by name in the "Contact" object
     * schema. It also holds maxColumnIndexValue from objectSchemaInfo.c(), which copy and update
     * pass to OsObjectBuilder.
     */
    public static final class ContactColumnInfo extends ColumnInfo {
        public long idIndex;
        public long contactIdIndex;
        public long firstNameIndex;
        public long lastNameIndex;
        public long phoneAvatarUrlIndex;
        public long phoneNumbersIndex;
        public long modifiedIndex;
        public long maxColumnIndexValue;

        public ContactColumnInfo(OsSchemaInfo schemaInfo) {
            // The 7 given to the base class matches the seven a(...) lookups below and the seven
            // properties in createExpectedObjectSchemaInfo. A new field has to be added in all
            // three places, and in b as well.
            super(7);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Contact");
            this.idIndex = a("id", "id", objectSchemaInfo);
            this.contactIdIndex = a("contactId", "contactId", objectSchemaInfo);
            this.firstNameIndex = a("firstName", "firstName", objectSchemaInfo);
            this.lastNameIndex = a("lastName", "lastName", objectSchemaInfo);
            this.phoneAvatarUrlIndex = a("phoneAvatarUrl", "phoneAvatarUrl", objectSchemaInfo);
            this.phoneNumbersIndex = a("phoneNumbers", "phoneNumbers", objectSchemaInfo);
            this.modifiedIndex = a("modified", "modified", objectSchemaInfo);
            this.maxColumnIndexValue = objectSchemaInfo.c();
        }

        /**
         * Copies every index from other into dest. Both must be ContactColumnInfo, or the casts
         * throw ClassCastException. A field left out here would keep its old value in dest.
         */
        @Override
        public final void b(ColumnInfo other, ColumnInfo dest) {
            final ContactColumnInfo src = (ContactColumnInfo) other;
            ContactColumnInfo dst = (ContactColumnInfo) dest;
            dst.idIndex = src.idIndex;
            dst.contactIdIndex = src.contactIdIndex;
            dst.firstNameIndex = src.firstNameIndex;
            dst.lastNameIndex = src.lastNameIndex;
            dst.phoneAvatarUrlIndex = src.phoneAvatarUrlIndex;
            dst.phoneNumbersIndex = src.phoneNumbersIndex;
            dst.modifiedIndex = src.modifiedIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    /**
     * Built once when the class loads and returned unchanged by getExpectedObjectSchemaInfo.
     */
    public static final OsObjectSchemaInfo expectedSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Null until g3 runs, as is proxyState.
     */
    public ContactColumnInfo columnInfo;
    public ProxyState<Contact> proxyState;
    /**
     * Caches the wrapper that getPhoneNumbers builds, so later calls on this proxy return the same
     * RealmList instance.
     */
    public RealmList<PhoneNumber> phoneNumbersList;

    public ContactRealmProxy() {
        proxyState.m();
    }

    @Override
    public void g3() {
        if (proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.c.get();
        columnInfo = (ContactColumnInfo) context.c();
        proxyState = new ProxyState<Contact>(this);
        proxyState.o(context.e());
        proxyState.p(context.f());
        proxyState.l(context.b());
        proxyState.n(context.d());
    }

    @Override
    public ProxyState<?> i5() {
        return proxyState;
    }

    @Override
    @SuppressWarnings("cast")
    public String getId() {
        proxyState.f().r();
        return (java.lang.String) proxyState.g().getString(columnInfo.idIndex);
    }

    /**
     * The primary key is fixed once the row exists. When proxyState.h() is true the call does
     * nothing. Otherwise it calls proxyState.f().r() and then always throws RealmException,
     * whatever the value.
     */
    @Override
    public void setId(String value) {
        if (proxyState.h()) {
            return;
        } else {
            proxyState.f().r();
            throw new io.realm.exceptions.RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getContactId() {
        proxyState.f().r();
        return (java.lang.String) proxyState.g().getString(columnInfo.contactIdIndex);
    }

    @Override
    public void setContactId(String value) {
        // When proxyState.h() is true, the value is written only if proxyState.d() allows it. It
        // goes straight to the table for this row's index with a trailing true: L writes a null
        // cell and M writes the string. Otherwise the value is set on the live row. setFirstName,
        // setLastName and setPhoneAvatarUrl follow the same pattern for their columns.
        if (proxyState.h()) {
            if (proxyState.d()) {
                final Row row = proxyState.g();
                if (value == null) {
                    row.getTable().L(columnInfo.contactIdIndex, row.getIndex(), true);
                } else {
                    row.getTable().M(columnInfo.contactIdIndex, row.getIndex(), value, true);
                }
            }
        } else {
            proxyState.f().r();
            if (value == null) {
                proxyState.g().setNull(columnInfo.contactIdIndex);
            } else {
                proxyState.g().setString(columnInfo.contactIdIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getFirstName() {
        proxyState.f().r();
        return (java.lang.String) proxyState.g().getString(columnInfo.firstNameIndex);
    }

    @Override
    public void setFirstName(String value) {
        // Same two paths as setContactId, applied to the firstName column.
        if (proxyState.h()) {
            if (proxyState.d()) {
                final Row row = proxyState.g();
                if (value == null) {
                    row.getTable().L(columnInfo.firstNameIndex, row.getIndex(), true);
                } else {
                    row.getTable().M(columnInfo.firstNameIndex, row.getIndex(), value, true);
                }
            }
        } else {
            proxyState.f().r();
            if (value == null) {
                proxyState.g().setNull(columnInfo.firstNameIndex);
            } else {
                proxyState.g().setString(columnInfo.firstNameIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getLastName() {
        proxyState.f().r();
        return (java.lang.String) proxyState.g().getString(columnInfo.lastNameIndex);
    }

    @Override
    public void setLastName(String value) {
        // Same two paths as setContactId, applied to the lastName column.
        if (proxyState.h()) {
            if (proxyState.d()) {
                final Row row = proxyState.g();
                if (value == null) {
                    row.getTable().L(columnInfo.lastNameIndex, row.getIndex(), true);
                } else {
                    row.getTable().M(columnInfo.lastNameIndex, row.getIndex(), value, true);
                }
            }
        } else {
            proxyState.f().r();
            if (value == null) {
                proxyState.g().setNull(columnInfo.lastNameIndex);
            } else {
                proxyState.g().setString(columnInfo.lastNameIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getPhoneAvatarUrl() {
        proxyState.f().r();
        return (java.lang.String) proxyState.g().getString(columnInfo.phoneAvatarUrlIndex);
    }

    @Override
    public void setPhoneAvatarUrl(String value) {
        // Same two paths as setContactId, applied to the phoneAvatarUrl column.
        if (proxyState.h()) {
            if (proxyState.d()) {
                final Row row = proxyState.g();
                if (value == null) {
                    row.getTable().L(columnInfo.phoneAvatarUrlIndex, row.getIndex(), true);
                } else {
                    row.getTable().M(columnInfo.phoneAvatarUrlIndex, row.getIndex(), value, true);
                }
            }
        } else {
            proxyState.f().r();
            if (value == null) {
                proxyState.g().setNull(columnInfo.phoneAvatarUrlIndex);
            } else {
                proxyState.g().setString(columnInfo.phoneAvatarUrlIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList<PhoneNumber> getPhoneNumbers() {
        proxyState.f().r();
        // use the cached value if available
        if (phoneNumbersList != null) {
            return phoneNumbersList;
        } else {
            // On the first call, wraps the row's model list for the phoneNumbers column in a
            // RealmList bound to this proxy's realm, then stores it in phoneNumbersList.
            OsList osList = proxyState.g().getModelList(columnInfo.phoneNumbersIndex);
            phoneNumbersList = new RealmList<PhoneNumber>(PhoneNumber.class, osList, proxyState.f());
            return phoneNumbersList;
        }
    }

    @Override
    public void setPhoneNumbers(RealmList<PhoneNumber> value) {
        // In the h() path, nothing is written unless proxyState.d() is true and the list from
        // proxyState.e() does not name "phoneNumbers".
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            // if the list contains unmanaged RealmObjects, convert them to managed.
            if (proxyState.e().contains("phoneNumbers")) {
                return;
            }
            if (value != null && !value.f()) {
                Realm baseRealm = (Realm) proxyState.f();
                RealmList<PhoneNumber> original = value;
                value = new RealmList<PhoneNumber>();
                for (PhoneNumber item : original) {
                    // Null items and items for which RealmObject.J6 holds are kept as they are.
                    // Any other item is passed through baseRealm.Z, and the returned object is
                    // linked instead. For example, [managed A, unmanaged B] becomes [A, Z(B)].
                    if (item == null || RealmObject.J6(item)) {
                        value.add(item);
                    } else {
                        value.add(baseRealm.Z(item));
                    }
                }
            }
        }

        proxyState.f().r();
        OsList osList = proxyState.g().getModelList(columnInfo.phoneNumbersIndex);
        // When the new list has the same length as the stored one, each position i is overwritten
        // with J. Replacing 3 links with 3 links therefore does 3 sets and no removals.
        if (value != null && value.size() == osList.L()) {
            // Same size: overwrite each link in place.
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                PhoneNumber linkedObject = value.get(i);
                // proxyState.c runs on each element before its row index is read. By this point
                // each element must be a RealmObjectProxy, or the cast throws ClassCastException.
                proxyState.c(linkedObject);
                osList.J(i, ((RealmObjectProxy) linkedObject).i5().g().getIndex());
            }
        } else {
            // Any length mismatch empties the stored list with A() and then appends the items in
            // order with i. A null value also reaches this branch, so it leaves the list empty.
            osList.A();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                PhoneNumber linkedObject = value.get(i);
                proxyState.c(linkedObject);
                osList.i(((RealmObjectProxy) linkedObject).i5().g().getIndex());
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public boolean getModified() {
        proxyState.f().r();
        return (boolean) proxyState.g().getBoolean(columnInfo.modifiedIndex);
    }

    @Override
    public void setModified(boolean value) {
        // Same paths as setContactId, but there is no null case because the value is a primitive
        // boolean. H writes it directly to the table.
        if (proxyState.h()) {
            if (proxyState.d()) {
                final Row row = proxyState.g();
                row.getTable().H(columnInfo.modifiedIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.f().r();
            proxyState.g().setBoolean(columnInfo.modifiedIndex, value);
        }
    }

    public static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Registers the seven properties in the same order that ContactColumnInfo looks them up.
        // id, contactId, firstName, lastName and phoneAvatarUrl are strings. phoneNumbers is a
        // list linked to the "PhoneNumber" class, and modified is the only boolean.
        OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("Contact", 7, 0);
        RealmFieldType stringType = RealmFieldType.STRING;
        builder.b("id", stringType, true, true, false);
        builder.b("contactId", stringType, false, false, false);
        builder.b("firstName", stringType, false, false, false);
        builder.b("lastName", stringType, false, false, false);
        builder.b("phoneAvatarUrl", stringType, false, false, false);
        builder.a("phoneNumbers", RealmFieldType.LIST, "PhoneNumber");
        builder.b("modified", RealmFieldType.BOOLEAN, false, false, true);
        return builder.d();
    }

    /**
     * With update set, looks up an existing row by the JSON "id": i searches for a null key and j
     * for a string key, and -1 means no row was found. If no row is used, a new object is created
     * through realm.e0 with that id. A missing "id" key then throws IllegalArgumentException. The
     * remaining keys are applied one by one onto whichever object results.
     */
    public static Contact createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = new ArrayList<String>(1);
        ContactRealmProxy obj = null;
        if (update) {
            Table table = realm.m0(Contact.class);
            long pkColumnIndex = ((ContactColumnInfo) realm.S().f(Contact.class)).idIndex;
            long rowIndex;
            if (json.isNull("id")) {
                rowIndex = table.i(pkColumnIndex);
            } else {
                rowIndex = table.j(pkColumnIndex, json.getString("id"));
            }
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.c.get();
                try {
                    // objectContext.a() runs in finally, so the context filled for this single
                    // proxy is not left behind if construction throws.
                    objectContext.g(realm, table.v(rowIndex), realm.S().f(Contact.class), false, Collections.<String> emptyList());
                    obj = new ContactRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        if (obj == null) {
            // excludeFields holds "phoneNumbers" only when the JSON has that key. It is passed to
            // e0 only on the creation path.
            if (json.has("phoneNumbers")) {
                excludeFields.add("phoneNumbers");
            }
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (ContactRealmProxy) realm.e0(Contact.class, null, true, excludeFields);
                } else {
                    obj = (ContactRealmProxy) realm.e0(Contact.class, json.getString("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        // For each optional string field, an absent key leaves the stored value alone, a JSON null
        // stores null, and any other value stores the string. For example,
        // {"id":"7","firstName":null} on an update clears firstName and keeps lastName.
        if (json.has("contactId")) {
            if (json.isNull("contactId")) {
                ((ContactRealmProxyInterface) obj).setContactId(null);
            } else {
                ((ContactRealmProxyInterface) obj).setContactId((String) json.getString("contactId"));
            }
        }
        if (json.has("firstName")) {
            if (json.isNull("firstName")) {
                ((ContactRealmProxyInterface) obj).setFirstName(null);
            } else {
                ((ContactRealmProxyInterface) obj).setFirstName((String) json.getString("firstName"));
            }
        }
        if (json.has("lastName")) {
            if (json.isNull("lastName")) {
                ((ContactRealmProxyInterface) obj).setLastName(null);
            } else {
                ((ContactRealmProxyInterface) obj).setLastName((String) json.getString("lastName"));
            }
        }
        if (json.has("phoneAvatarUrl")) {
            if (json.isNull("phoneAvatarUrl")) {
                ((ContactRealmProxyInterface) obj).setPhoneAvatarUrl(null);
            } else {
                ((ContactRealmProxyInterface) obj).setPhoneAvatarUrl((String) json.getString("phoneAvatarUrl"));
            }
        }
        if (json.has("phoneNumbers")) {
            if (json.isNull("phoneNumbers")) {
                ((ContactRealmProxyInterface) obj).setPhoneNumbers(null);
            } else {
                ((ContactRealmProxyInterface) obj).getPhoneNumbers()
                    .clear();
                // The list is cleared first. Each array element is then created or updated through
                // PhoneNumberRealmProxy with the same update flag and appended in array order. An
                // empty array leaves the list empty.
                JSONArray array = json.getJSONArray("phoneNumbers");
                for (int i = 0; i < array.length(); i++) {
                    PhoneNumber item = PhoneNumberRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((ContactRealmProxyInterface) obj).getPhoneNumbers()
                        .add(item);
                }
            }
        }
        if (json.has("modified")) {
            // modified is a primitive boolean, so a JSON null is rejected with
            // IllegalArgumentException, while an absent key leaves the stored value unchanged.
            if (json.isNull("modified")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'modified' to null.");
            } else {
                ((ContactRealmProxyInterface) obj).setModified((boolean) json.getBoolean("modified"));
            }
        }
        return obj;
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedSchemaInfo;
    }

    public static ContactColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ContactColumnInfo(schemaInfo);
    }

    /**
     * Fills the thread-local context with this realm, the row and the Contact column info. The
     * constructor then runs g3 against that context, and a() resets it. Only one proxy can be
     * built at a time on a thread.
     */
    public static ContactRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.c.get();
        objectContext.g(realm, row, realm.S().f(Contact.class), false, Collections.<String>emptyList());
        ContactRealmProxy proxy = new ContactRealmProxy();
        objectContext.a();
        return proxy;
    }

    /**
     * An object that is already a proxy of a realm with an equal R() is returned as is. One whose
     * realm has a different d throws IllegalArgumentException. The cache maps each source object
     * to its single managed copy, so an object reached twice in one graph produces one row.
     */
    public static Contact copyOrUpdate(Realm realm, ContactColumnInfo columnInfo, Contact object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.i5().f() != null) {
                final BaseRealm otherRealm = proxy.i5().f();
                if (otherRealm.d != realm.d) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.R().equals(realm.R())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.c.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null)
            return (Contact) cachedRealmObject;

        ContactRealmProxy realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.m0(Contact.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex;
            String value = (String) object.getId();
            // A null id is looked up with i and a non-null id with j. -1 means no row exists, so
            // the object is copied instead of updated.
            if (value == null) {
                rowIndex = table.i(pkColumnIndex);
            } else {
                rowIndex = table.j(pkColumnIndex, value);
            }
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    objectContext.g(realm, table.v(rowIndex), columnInfo, false, Collections.<String>emptyList());
                    realmObject = new ContactRealmProxy();
                    // The row is registered in the cache before update runs, so nested objects
                    // that point back at this Contact resolve to it.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }
        // For example, update=true with no matching id goes to copy, still passing update=true, so
        // its phone numbers may still update existing rows.
        return (canUpdate) ? update(realm, columnInfo, (ContactRealmProxy) realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    public static Contact copy(Realm realm, ContactColumnInfo columnInfo, Contact newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // The cache is checked again because copy can be called without going through
        // copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null)
            return (Contact) cachedRealmObject;
        Table table = realm.m0(Contact.class);
        // All scalar columns are collected in one builder, and a0() creates the row. phoneNumbers
        // is filled only after the proxy exists.
        OsObjectBuilder osObjectBuilder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
        osObjectBuilder.Y(columnInfo.idIndex, newObject.getId());
        osObjectBuilder.Y(columnInfo.contactIdIndex, newObject.getContactId());
        osObjectBuilder.Y(columnInfo.firstNameIndex, newObject.getFirstName());
        osObjectBuilder.Y(columnInfo.lastNameIndex, newObject.getLastName());
        osObjectBuilder.Y(columnInfo.phoneAvatarUrlIndex, newObject.getPhoneAvatarUrl());
        osObjectBuilder.M(columnInfo.modifiedIndex, newObject.getModified());
        ContactRealmProxy realObject = newProxyInstance(realm, osObjectBuilder.a0());
        // The new proxy is cached before the phone numbers are copied, so a phone number that
        // leads back to this Contact finds it.
        cache.put(newObject, realObject);
        RealmList<PhoneNumber> phoneNumbers = newObject.getPhoneNumbers();
        if (phoneNumbers != null) {
            RealmList<PhoneNumber> phoneNumbersRealmList = realObject.getPhoneNumbers();
            phoneNumbersRealmList.clear();
            for (int i = 0; i < phoneNumbers.size(); i++) {
                PhoneNumber phoneNumbersItem = phoneNumbers.get(i);
                // An item already in the cache is linked to its existing copy. Any other item goes
                // through PhoneNumberRealmProxy.copyOrUpdate using the realm's PhoneNumber column
                // info.
                PhoneNumber cachePhoneNumbers = (PhoneNumber) cache.get(phoneNumbersItem);
                if (cachePhoneNumbers != null) {
                    phoneNumbersRealmList.add(cachePhoneNumbers);
                } else {
                    phoneNumbersRealmList.add(PhoneNumberRealmProxy.copyOrUpdate(realm, (PhoneNumberRealmProxy.PhoneNumberColumnInfo) realm.S().f(PhoneNumber.class), phoneNumbersItem, update, cache, flags));
                }
            }
        }
        return realObject;
    }

    /**
     * Overwrites every column of the existing row from newObject in one builder pass, committed
     * with b0(). It returns realObject itself. Nested phone numbers always go through copyOrUpdate
     * with update=true.
     */
    public static Contact update(Realm realm, ContactColumnInfo columnInfo, Contact realObject, Contact newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.m0(Contact.class);
        OsObjectBuilder osObjectBuilder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
        osObjectBuilder.Y(columnInfo.idIndex, newObject.getId());
        osObjectBuilder.Y(columnInfo.contactIdIndex, newObject.getContactId());
        osObjectBuilder.Y(columnInfo.firstNameIndex, newObject.getFirstName());
        osObjectBuilder.Y(columnInfo.lastNameIndex, newObject.getLastName());
        osObjectBuilder.Y(columnInfo.phoneAvatarUrlIndex, newObject.getPhoneAvatarUrl());
        RealmList<PhoneNumber> phoneNumbers = newObject.getPhoneNumbers();
        if (phoneNumbers != null) {
            RealmList<PhoneNumber> phoneNumbersRealmList = new RealmList<PhoneNumber>();
            for (int i = 0; i < phoneNumbers.size(); i++) {
                PhoneNumber phoneNumbersItem = phoneNumbers.get(i);
                PhoneNumber cachePhoneNumbers = (PhoneNumber) cache.get(phoneNumbersItem);
                if (cachePhoneNumbers != null) {
                    phoneNumbersRealmList.add(cachePhoneNumbers);
                } else {
                    phoneNumbersRealmList.add(PhoneNumberRealmProxy.copyOrUpdate(realm, (PhoneNumberRealmProxy.PhoneNumberColumnInfo) realm.S().f(PhoneNumber.class), phoneNumbersItem, true, cache, flags));
                }
            }
            osObjectBuilder.X(columnInfo.phoneNumbersIndex, phoneNumbersRealmList);
        } else {
            // A null list on newObject writes an empty list, which removes all existing links
            // rather than keeping them.
            osObjectBuilder.X(columnInfo.phoneNumbersIndex, new RealmList<PhoneNumber>());
        }
        osObjectBuilder.M(columnInfo.modifiedIndex, newObject.getModified());
        osObjectBuilder.b0();
        return realObject;
    }

    @Override
    public String toString() {
        // Returns "Invalid object" when RealmObject.L6 is false for this proxy. Otherwise it
        // prints each field, with phoneNumbers shown only as its size. For example: Contact =
        // proxy[{id:7},...,{phoneNumbers:RealmList<PhoneNumber>[2]},{modified:false}].
        if (!RealmObject.L6(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Contact = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(getId() != null ? getId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{contactId:");
        stringBuilder.append(getContactId() != null ? getContactId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{firstName:");
        stringBuilder.append(getFirstName() != null ? getFirstName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastName:");
        stringBuilder.append(getLastName() != null ? getLastName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{phoneAvatarUrl:");
        stringBuilder.append(getPhoneAvatarUrl() != null ? getPhoneAvatarUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{phoneNumbers:");
        stringBuilder.append("RealmList<PhoneNumber>[").append(getPhoneNumbers().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{modified:");
        stringBuilder.append(getModified());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Combines the same three values that equals compares, starting from 17 and multiplying by
        // 31 at each step. A null name contributes 0.
        String realmName = proxyState.f().R();
        String tableName = proxyState.g().getTable().s();
        long rowIndex = proxyState.g().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // XOR with the upper 32 bits folds the long into an int. For example, rowIndex 5
        // contributes 5, and rowIndex 2^32 contributes 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An exact class comparison, so an instance of any other class, a subclass included, is
        // never equal.
        if (o == null || ContactRealmProxy.class != o.getClass()) {
            return false;
        }
        ContactRealmProxy aContact = (ContactRealmProxy) o;

        String path = proxyState.f().R();
        String otherPath = aContact.proxyState.f().R();
        // Two null realm names count as equal, as do two null table names below. Equality then
        // rests on the row index alone, not on field values.
        if (path != null ? !path.equals(otherPath) : otherPath != null) {
            return false;
        }

        String tableName = proxyState.g().getTable().s();
        String otherTableName = aContact.proxyState.g().getTable().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
            return false;
        }

        return proxyState.g().getIndex() == aContact.proxyState.g().getIndex();
    }
}
