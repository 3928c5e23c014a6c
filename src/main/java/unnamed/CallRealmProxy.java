/*
 * Binds a Call3 model to one Realm row: CallColumnInfo resolves the column keys of the six "Call"
 * properties, and the accessors read and write that row through proxyState, following the contact
 * link and the callDetails list. A proxy is built by filling the shared object context with
 * objectContext.g(...) for a row, constructing CallRealmProxy, and then calling objectContext.a().
 * g3 copies the column info and context values into the instance, and only the first call does so.
 * createOrUpdateUsingJsonObject imports a JSONObject. copyOrUpdate imports another Call3 object,
 * choosing between update of the row matched by callId and copy into a new row. Nested Contact and
 * CallDetails values go to their own proxies' import methods, and a shared cache maps each source
 * object to one managed result.
 */
package unnamed;

import io.realm.ImportFlag;
import io.realm.RealmFieldType;
import io.realm.exceptions.RealmException;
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

public class CallRealmProxy extends Call3 implements RealmObjectProxy, CallRealmAccessor {

    /**
     * Column keys for the "Call" properties, each found by property name in the schema;
     * maxColumnIndex takes the value of objectSchemaInfo.c() and later sizes the OsObjectBuilder
     * in copy and update.
     */
    public static final class CallColumnInfo extends ColumnInfo {
        public long maxColumnIndex;
        public long callIdIndex;
        public long contactIndex;
        public long callDetailsIndex;
        public long timeStampIndex;
        public long callStateIndex;
        public long destinitionIndex;

        public CallColumnInfo(OsSchemaInfo schemaInfo) {
            // The 6 matches the number of addColumnDetails calls below.
            super(6);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Call");
            this.callIdIndex = addColumnDetails("callId", "callId", objectSchemaInfo);
            this.contactIndex = addColumnDetails("contact", "contact", objectSchemaInfo);
            this.callDetailsIndex = addColumnDetails("callDetails", "callDetails", objectSchemaInfo);
            this.timeStampIndex = addColumnDetails("timeStamp", "timeStamp", objectSchemaInfo);
            this.callStateIndex = addColumnDetails("callState", "callState", objectSchemaInfo);
            this.destinitionIndex = addColumnDetails("destinition", "destinition", objectSchemaInfo);
            this.maxColumnIndex = objectSchemaInfo.c();
        }

        @Override
        public final void b(ColumnInfo src, ColumnInfo dst) {
            final CallColumnInfo srcInfo = (CallColumnInfo) src;
            final CallColumnInfo dstInfo = (CallColumnInfo) dst;
            dstInfo.callIdIndex = srcInfo.callIdIndex;
            dstInfo.contactIndex = srcInfo.contactIndex;
            dstInfo.callDetailsIndex = srcInfo.callDetailsIndex;
            dstInfo.timeStampIndex = srcInfo.timeStampIndex;
            dstInfo.callStateIndex = srcInfo.callStateIndex;
            dstInfo.destinitionIndex = srcInfo.destinitionIndex;
            dstInfo.maxColumnIndex = srcInfo.maxColumnIndex;
        }
    }

    /**
     * Filled by g3 from the object context and null until then, so every accessor below relies on
     * g3 having run.
     */
    public CallColumnInfo columnInfo;
    public ProxyState<Call3> proxyState;
    /**
     * Cache for getCallDetails: built on the first call and returned unchanged on later calls.
     */
    public RealmList<CallDetails> callDetailsList;

    public CallRealmProxy() {
        proxyState.m();
    }

    @Override
    public void g3() {
        if (this.proxyState != null) {
            return;
        }
        // The context read here is the one that insert, copyOrUpdate and
        // createOrUpdateUsingJsonObject fill with objectContext.g(...) just before new
        // CallRealmProxy() and follow with objectContext.a() right after.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.c.get();
        this.columnInfo = (CallColumnInfo) objectContext.c();
        this.proxyState = new ProxyState<Call3>(this);
        proxyState.o(objectContext.e());
        proxyState.p(objectContext.f());
        proxyState.l(objectContext.b());
        proxyState.n(objectContext.d());
    }

    @Override
    @SuppressWarnings("cast")
    public String getCallId() {
        proxyState.f().r();
        
        return proxyState.g().getString(columnInfo.callIdIndex);
    }

    @Override
    public void setCallId(String value) {
        // The primary key may only be set while the object is under construction
        if (!proxyState.h()) {
            proxyState.f().r();
            // Outside the proxyState.h() case every call ends in this exception, after
            // proxyState.f().r() has run.
            throw new RealmException("Primary key field 'callId' cannot be changed after object was created.");
        }
    }

    @Override
    @SuppressWarnings("cast")
    public Contact getContact() {
        proxyState.f().r();
        // A null link yields null without building a Contact object.
        if (proxyState.g().isNullLink(columnInfo.contactIndex)) {
            return null;
        }
        // Otherwise the linked row index goes to the realm, which builds the Contact object, with
        // false and an empty list as the remaining arguments.
        return proxyState.f().N(Contact.class, proxyState.g().getLink(columnInfo.contactIndex), false, Collections.<String>emptyList());
    }

    @Override
    public void setContact(Contact value) {
        // Two write paths: when proxyState.h() is true the link is written through the table with
        // a trailing true flag, otherwise through the row's setLink.
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            // A "contact" entry in proxyState.e() skips the write entirely;
            // createOrUpdateUsingJsonObject puts that name into the list it passes to realm.e0
            // when the JSON carries a contact.
            if (proxyState.e().contains("contact")) {
                return;
            }
            // A value for which RealmObject.J6 is false is first replaced with the result of
            // realm.Z(value), and that result is what gets linked.
            if (value != null && !RealmObject.J6(value)) {
                value = ((Realm) proxyState.f()).Z(value);
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.nullifyLink(columnInfo.contactIndex);
                return;
            }
            // proxyState.c(value) runs before the link is written, on both paths.
            proxyState.c(value);
            // Stores the target's row index, taken from the target's own proxyState row.
            row.getTable().J(columnInfo.contactIndex, row.getIndex(), ((RealmObjectProxy) value).i5().g().getIndex(), true);
            return;
        }
        proxyState.f().r();
        if (value == null) {
            proxyState.g().nullifyLink(columnInfo.contactIndex);
            return;
        }
        proxyState.c(value);
        proxyState.g().setLink(columnInfo.contactIndex, ((RealmObjectProxy) value).i5().g().getIndex());
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList<CallDetails> getCallDetails() {
        proxyState.f().r();
        
        // Returning the cached list means repeated calls share one RealmList over the same OsList.
        if (callDetailsList != null) {
            return callDetailsList;
        }
        OsList osList = proxyState.g().getModelList(columnInfo.callDetailsIndex);
        callDetailsList = new RealmList<CallDetails>(CallDetails.class, osList, proxyState.f());
        return callDetailsList;
    }

    @Override
    public void setCallDetails(RealmList<CallDetails> value) {
        // Unlike the other setters, this branch has no final return: after preparing value it
        // falls through to the shared write code below.
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            if (proxyState.e().contains("callDetails")) {
                return;
            }
            // Replace unmanaged items with copies stored in the Realm
            if (value != null && !value.f()) {
                final Realm realm = (Realm) proxyState.f();
                final RealmList<CallDetails> original = value;
                value = new RealmList<CallDetails>();
                // Builds a new list, so the caller's list is left as it was; null items and items
                // for which J6 is true are kept as they are, and every other item is replaced by
                // realm.Z(item).
                for (CallDetails item : original) {
                    if (item != null && !RealmObject.J6(item)) {
                        value.add(realm.Z(item));
                        continue;
                    }
                    value.add(item);
                }
            }
        }
        proxyState.f().r();
        OsList osList = proxyState.g().getModelList(columnInfo.callDetailsIndex);
        // Equal length writes each position with osList.J(i, rowIndex); any other length, or null,
        // calls osList.A() first and then appends with osList.i. Example: 3 items against an
        // OsList where L() is 3 take the first path with i = 0, 1, 2, while 2 items against 3 take
        // the second.
        if (value != null && value.size() == osList.L()) {
            int size = value.size();
            for (int i = 0; i < size; i++) {
                CallDetails linkedObject = value.get(i);
                proxyState.c(linkedObject);
                osList.J(i, ((RealmObjectProxy) linkedObject).i5().g().getIndex());
            }
        } else {
            osList.A();
            // A null value stops after osList.A(), with nothing appended.
            if (value == null) {
                return;
            }
            int size = value.size();
            for (int i = 0; i < size; i++) {
                CallDetails linkedObject = value.get(i);
                // proxyState.c runs on each element before its row index is read; an element that
                // is not a RealmObjectProxy makes the cast below throw ClassCastException.
                proxyState.c(linkedObject);
                osList.i(((RealmObjectProxy) linkedObject).i5().g().getIndex());
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public long getTimeStamp() {
        proxyState.f().r();
        
        return proxyState.g().getLong(columnInfo.timeStampIndex);
    }

    @Override
    public void setTimeStamp(long value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            // Writes through the table with the trailing true flag, as setContact does, instead of
            // through row.setLong.
            row.getTable().K(columnInfo.timeStampIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.f().r();
        proxyState.g().setLong(columnInfo.timeStampIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int getCallState() {
        proxyState.f().r();
        
        // The value is stored as a long and narrowed by the int cast, which keeps only the low 32
        // bits: 4294967297 reads as 1.
        return (int) proxyState.g().getLong(columnInfo.callStateIndex);
    }

    @Override
    public void setCallState(int value) {
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            row.getTable().K(columnInfo.callStateIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.f().r();
        proxyState.g().setLong(columnInfo.callStateIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String getDestinition() {
        proxyState.f().r();
        
        return proxyState.g().getString(columnInfo.destinitionIndex);
    }

    @Override
    public void setDestinition(String value) {
        // Null is the only value routed to L or setNull; any other string goes to M or setString,
        // on both paths.
        if (proxyState.h()) {
            if (!proxyState.d()) {
                return;
            }
            final Row row = proxyState.g();
            if (value == null) {
                row.getTable().L(columnInfo.destinitionIndex, row.getIndex(), true);
                return;
            }
            row.getTable().M(columnInfo.destinitionIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.f().r();
        if (value == null) {
            proxyState.g().setNull(columnInfo.destinitionIndex);
            return;
        }
        proxyState.g().setString(columnInfo.destinitionIndex, value);
    }

    @Override
    public ProxyState<?> i5() {
        return proxyState;
    }


    /**
     * Built once, when the class is initialised, and shared through getExpectedObjectSchemaInfo.
     */
    public static final OsObjectSchemaInfo expectedSchemaInfo = createExpectedObjectSchemaInfo();

    @SuppressWarnings("all")
    public static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares the six "Call" properties in the order CallColumnInfo looks them up; contact
        // links to the "Contact" class and callDetails to a list of "CallDetails".
        OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("Call", 6, 0);
        builder.b("callId", RealmFieldType.STRING, true, true, false);
        builder.a("contact", RealmFieldType.OBJECT, "Contact");
        builder.a("callDetails", RealmFieldType.LIST, "CallDetails");
        builder.b("timeStamp", RealmFieldType.INTEGER, false, false, true);
        builder.b("callState", RealmFieldType.INTEGER, false, false, true);
        builder.b("destinition", RealmFieldType.STRING, false, false, false);
        return builder.d();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedSchemaInfo;
    }

    public static CallColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new CallColumnInfo(schemaInfo);
    }

    /**
     * Uses the row whose callId matches the JSON, but only when update is true, and otherwise
     * creates a new one. It then applies every other field present in the JSON, and keys absent
     * from the JSON leave the stored values untouched.
     */
    public static Call3 createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Capacity 2 fits the only two names ever added, contact and callDetails.
        final List<String> excludeFields = new ArrayList<String>(2);
        CallRealmProxy obj = null;
        if (update) {
            Table table = realm.m0(Call3.class);
            CallColumnInfo columnInfo = (CallColumnInfo) realm.S().f(Call3.class);
            long pkColumnIndex = columnInfo.callIdIndex;
            long rowIndex = -1L;
            // A JSON null for callId goes to table.i(pkColumnIndex) and a string goes to table.j;
            // the check below treats -1 as no match.
            if (json.isNull("callId")) {
                rowIndex = table.i(pkColumnIndex);
            } else {
                rowIndex = table.j(pkColumnIndex, json.getString("callId"));
            }
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.c.get();
                try {
                    // Binds the found row into the object context for the proxy built on the next
                    // line; the finally block calls objectContext.a() even when construction
                    // throws.
                    objectContext.g(realm, table.v(rowIndex), realm.S().f(Call3.class), false, Collections.<String> emptyList());
                    obj = new CallRealmProxy();
                } finally {
                    objectContext.a();
                }
            }
        }
        // Reached when update is false or no row matched: the JSON must then carry callId, or
        // IllegalArgumentException is thrown before anything is written.
        if (obj == null) {
            if (json.has("contact")) {
                excludeFields.add("contact");
            }
            if (json.has("callDetails")) {
                excludeFields.add("callDetails");
            }
            // A JSON null creates the object with a null key value, and a string creates it with
            // that string.
            if (json.has("callId")) {
                if (json.isNull("callId")) {
                    obj = (CallRealmProxy) realm.e0(Call3.class, null, true, excludeFields);
                } else {
                    obj = (CallRealmProxy) realm.e0(Call3.class, json.getString("callId"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'callId'.");
            }
        }
        if (json.has("contact")) {
            if (json.isNull("contact")) {
                ((CallRealmAccessor) obj).setContact(null);
            } else {
                // A nested contact object goes through ContactRealmProxy's own JSON import with
                // the same update flag.
                Contact contactObj = ContactRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("contact"), update);
                ((CallRealmAccessor) obj).setContact(contactObj);
            }
        }
        // An array empties the current list, then imports each element through
        // CallDetailsRealmProxy and appends it in array order; a JSON null passes null to
        // setCallDetails.
        if (json.has("callDetails")) {
            if (json.isNull("callDetails")) {
                ((CallRealmAccessor) obj).setCallDetails(null);
            } else {
                ((CallRealmAccessor) obj).getCallDetails().clear();
                JSONArray array = json.getJSONArray("callDetails");
                for (int i = 0; i < array.length(); i++) {
                    CallDetails item = CallDetailsRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((CallRealmAccessor) obj).getCallDetails().add(item);
                }
            }
        }
        // timeStamp and callState reject JSON null; by that point contact and callDetails may
        // already be written, because fields are applied in this order.
        if (json.has("timeStamp")) {
            if (json.isNull("timeStamp")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timeStamp' to null.");
            } else {
                ((CallRealmAccessor) obj).setTimeStamp((long) json.getLong("timeStamp"));
            }
        }
        if (json.has("callState")) {
            if (json.isNull("callState")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'callState' to null.");
            } else {
                ((CallRealmAccessor) obj).setCallState((int) json.getInt("callState"));
            }
        }
        if (json.has("destinition")) {
            if (json.isNull("destinition")) {
                ((CallRealmAccessor) obj).setDestinition(null);
            } else {
                ((CallRealmAccessor) obj).setDestinition((String) json.getString("destinition"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    public static Call3 copyOrUpdate(Realm realm, CallColumnInfo columnInfo, Call3 newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A proxy that already has a realm is checked before any copying: a different d value
        // throws, and an equal R() returns the same object unchanged.
        if (newObject instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) newObject;
            if (realmObjectProxy.i5().f() != null) {
                BaseRealm otherRealm = realmObjectProxy.i5().f();
                if (otherRealm.d != realm.d) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.R().equals(realm.R())) {
                    return newObject;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.c.get();
        // The cache maps each source object to its managed result, so an object reached twice in
        // one import yields the same proxy.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Call3) cachedRealmObject;
        }
        Call3 realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.m0(Call3.class);
            long pkColumnIndex = columnInfo.callIdIndex;
            // The lookup key is the source object's callId: null is searched with table.i, any
            // string with table.j.
            String value = ((CallRealmAccessor) newObject).getCallId();
            long rowIndex = -1L;
            if (value == null) {
                rowIndex = table.i(pkColumnIndex);
            } else {
                rowIndex = table.j(pkColumnIndex, value);
            }
            // No matching row turns the update into a copy, which creates a new row.
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    objectContext.g(realm, table.v(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new CallRealmProxy();
                    // Cached before update runs, so nested objects that refer back to this Call
                    // resolve to this proxy.
                    cache.put(newObject, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }
        // Example: with update true and callId "a" already in the table, update is called; with
        // update false, or no "a" row, copy is called.
        return (canUpdate) ? update(realm, columnInfo, realmObject, newObject, cache, flags) : copy(realm, columnInfo, newObject, update, cache, flags);
    }

    public static Call3 copy(Realm realm, CallColumnInfo columnInfo, Call3 newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Call3) cachedRealmObject;
        }
        
        Table table = realm.m0(Call3.class);
        // Only scalar fields go into the builder here; links are set once the row exists.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);
        
        // Add all non-"object reference" fields
        builder.Y(columnInfo.callIdIndex, ((CallRealmAccessor) newObject).getCallId());
        builder.S(columnInfo.timeStampIndex, ((CallRealmAccessor) newObject).getTimeStamp());
        builder.R(columnInfo.callStateIndex, ((CallRealmAccessor) newObject).getCallState());
        builder.Y(columnInfo.destinitionIndex, ((CallRealmAccessor) newObject).getDestinition());
        
        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        CallRealmProxy realmCopy = insert(realm, builder.a0());
        cache.put(newObject, realmCopy);
        
        // Finally add all fields that reference other Realm Objects, either directly or through a list
        Contact contactObj = ((CallRealmAccessor) newObject).getContact();
        if (contactObj == null) {
            ((CallRealmAccessor) realmCopy).setContact(null);
        } else {
            // A contact already seen in this import is reused; otherwise
            // ContactRealmProxy.copyOrUpdate handles it with the caller's update flag.
            Contact cachecontact = (Contact) cache.get(contactObj);
            if (cachecontact != null) {
                ((CallRealmAccessor) realmCopy).setContact(cachecontact);
            } else {
                ((CallRealmAccessor) realmCopy).setContact(ContactRealmProxy.copyOrUpdate(realm, (ContactRealmProxy.ContactColumnInfo) realm.S().f(Contact.class), contactObj, update, cache, flags));
            }
        }
        
        RealmList<CallDetails> callDetailsList = ((CallRealmAccessor) newObject).getCallDetails();
        if (callDetailsList != null) {
            RealmList<CallDetails> callDetailsRealmList = ((CallRealmAccessor) realmCopy).getCallDetails();
            // The new row's list is cleared before appending, and a null source list leaves it as
            // the row was created.
            callDetailsRealmList.clear();
            for (int i = 0; i < callDetailsList.size(); i++) {
                CallDetails callDetailsItem = callDetailsList.get(i);
                CallDetails cachecallDetails = (CallDetails) cache.get(callDetailsItem);
                if (cachecallDetails != null) {
                    callDetailsRealmList.add(cachecallDetails);
                } else {
                    // Each uncached item is imported with the caller's update flag, and the
                    // results are appended in source order.
                    callDetailsRealmList.add(CallDetailsRealmProxy.copyOrUpdate(realm, (CallDetailsRealmProxy.CallDetailsColumnInfo) realm.S().f(CallDetails.class), callDetailsItem, update, cache, flags));
                }
            }
        }
        
        return realmCopy;
    }

    /**
     * Fills the object context with the row and the Call3 column info, builds the proxy, then
     * calls objectContext.a().
     */
    public static CallRealmProxy insert(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.c.get();
        objectContext.g(realm, row, realm.S().f(Call3.class), false, Collections.<String>emptyList());
        CallRealmProxy obj = new CallRealmProxy();
        objectContext.a();
        return obj;
    }

    /**
     * Sets every column of the existing row from newObject through one OsObjectBuilder, then
     * returns realmObject as it was passed in.
     */
    public static Call3 update(Realm realm, CallColumnInfo columnInfo, Call3 realmObject, Call3 newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.m0(Call3.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);
        
        // Add all non-"object reference" fields
        builder.Y(columnInfo.callIdIndex, ((CallRealmAccessor) newObject).getCallId());
        
        // Nested objects here always go through copyOrUpdate with update set to true, whatever
        // flag the original caller used.
        Contact contactObj = ((CallRealmAccessor) newObject).getContact();
        if (contactObj == null) {
            builder.V(columnInfo.contactIndex);
        } else {
            Contact cachecontact = (Contact) cache.get(contactObj);
            if (cachecontact != null) {
                builder.W(columnInfo.contactIndex, cachecontact);
            } else {
                builder.W(columnInfo.contactIndex, ContactRealmProxy.copyOrUpdate(realm, (ContactRealmProxy.ContactColumnInfo) realm.S().f(Contact.class), contactObj, true, cache, flags));
            }
        }
        
        RealmList<CallDetails> callDetailsList = ((CallRealmAccessor) newObject).getCallDetails();
        if (callDetailsList != null) {
            RealmList<CallDetails> callDetailsManagedCopy = new RealmList<CallDetails>();
            for (int i = 0; i < callDetailsList.size(); i++) {
                CallDetails callDetailsItem = callDetailsList.get(i);
                CallDetails cachecallDetails = (CallDetails) cache.get(callDetailsItem);
                if (cachecallDetails != null) {
                    callDetailsManagedCopy.add(cachecallDetails);
                } else {
                    callDetailsManagedCopy.add(CallDetailsRealmProxy.copyOrUpdate(realm, (CallDetailsRealmProxy.CallDetailsColumnInfo) realm.S().f(CallDetails.class), callDetailsItem, true, cache, flags));
                }
            }
            builder.X(columnInfo.callDetailsIndex, callDetailsManagedCopy);
        } else {
            // A null source list is written as an empty RealmList.
            builder.X(columnInfo.callDetailsIndex, new RealmList<CallDetails>());
        }
        builder.S(columnInfo.timeStampIndex, ((CallRealmAccessor) newObject).getTimeStamp());
        builder.R(columnInfo.callStateIndex, ((CallRealmAccessor) newObject).getCallState());
        builder.Y(columnInfo.destinitionIndex, ((CallRealmAccessor) newObject).getDestinition());
        
        // b0() is called only after every column, callId included, has been put into the builder.
        builder.b0();
        return realmObject;
    }

    @Override
    public String toString() {
        // When RealmObject.L6(this) is false, no field is read and the fixed text is returned.
        if (!RealmObject.L6(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Call = proxy[");
        stringBuilder.append("{callId:");
        stringBuilder.append(getCallId() != null ? getCallId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{contact:");
        // Links are only summarised: contact as the word Contact or null, and the list by its
        // size. Example: callId "a", two details and no contact give
        // {callId:a},{contact:null},{callDetails:RealmList<CallDetails>[2]}.
        stringBuilder.append(getContact() != null ? "Contact" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{callDetails:");
        stringBuilder.append("RealmList<CallDetails>[").append(getCallDetails().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timeStamp:");
        stringBuilder.append(getTimeStamp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{callState:");
        stringBuilder.append(getCallState());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{destinition:");
        stringBuilder.append(getDestinition() != null ? getDestinition() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.f().R();
        String tableName = proxyState.g().getTable().s();
        long rowIndex = proxyState.g().getIndex();

        // Seeds 17 and multiplies by 31 to fold in the realm name, the table name and the row
        // index. The index is xored with its upper 32 bits before the int cast: 5 stays 5, while
        // 4294967297 ^ 1 = 4294967296, whose int cast is 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only an exact CallRealmProxy can be equal; subclasses and plain Call3 objects are not.
        if (o == null || CallRealmProxy.class != o.getClass()) return false;

        CallRealmProxy aCall = (CallRealmProxy)o;

        String path = proxyState.f().R();
        String otherPath = aCall.proxyState.f().R();
        // Null names match only each other; equality uses the same three parts as hashCode, so
        // equal proxies hash alike.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.g().getTable().s();
        String otherTableName = aCall.proxyState.g().getTable().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.g().getIndex() != aCall.proxyState.g().getIndex()) return false;

        return true;
    }
}
