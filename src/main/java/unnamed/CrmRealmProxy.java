/*
 * Maps one row of the "Crm" table in a Realm database onto the ChatMessage model, so ChatMessage
 * getters and setters read and write table columns directly; for example setTitle writes
 * passport_no and getKind reads the account_id primary key. The nested CrmColumnInfo resolves
 * column names to indexes once per schema, and every accessor goes through those indexes and the
 * row held in proxyState. Static helpers build the expected schema, import from JSON, and copy or
 * update unmanaged objects into a realm. They recurse into linked Sip, dids, Phone, Extra and
 * Settings objects through those objects' own proxy classes. A cache map passed through the copy
 * helpers makes a source object that is reached more than once map to a single managed copy.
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

/**
 * Each instance is bound to one stored row: proxyState holds the realm and row, columnInfo holds
 * the column indexes, and the three list fields cache wrappers built on first read. Accessor names
 * come from ChatMessage while the columns come from the Crm schema, so which accessor touches
 * which column is fixed in each method body, not by matching names; a maintainer must check the
 * body before assuming a mapping.
 */
public class CrmRealmProxy extends ChatMessage implements RealmObjectProxy, CrmRealmProxyInterface {

    /**
     * Column indexes for this object's table; g3 sets it from the thread's object context, and
     * every getter and setter reads it afterwards.
     */
    public CrmColumnInfo columnInfo;
    /**
     * Holds the realm, the row, the default-value flag and the excluded field names for this
     * proxy. It stays null until g3 runs, and g3 returns early once it is set, so the binding to a
     * row happens only once per instance.
     */
    public ProxyState<ChatMessage> proxyState;
    /**
     * Lazily built wrapper over the sip link list; getMedia creates it on the first call and
     * returns the same instance on every later call.
     */
    public RealmList<Sip> sipList;
    /**
     * Lazy cache for the dids link list, filled by getReplies on its first call.
     */
    public RealmList<RecordRealmProxy> didsList;
    /**
     * Lazy cache for the phones link list, filled by getSubItems on its first call.
     */
    public RealmList<ProfileData> phonesList;

    /**
     * Resolves each column name of the Crm table to its index in the opened schema, so accessors
     * never look columns up by name at run time. The indexes belong to one schema, so an instance
     * is built per schema, and b copies indexes from one instance into another.
     */
    public static final class CrmColumnInfo extends ColumnInfo {

        /**
         * Index of account_id, the primary key column that JSON import and copyOrUpdate search
         * with findFirstLong.
         */
        public long accountIdIndex;
        public long extraIndex;
        public long passportNoIndex;
        public long addressIndex;
        public long cityIndex;
        public long firstnameIndex;
        public long websiteIndex;
        public long usableAmountIndex;
        public long contactPhonesIndex;
        public long langCountrycodeNameIndex;
        public long descriptionIndex;
        public long companyRegNoIndex;
        public long balanceAmountIndex;
        public long sipIndex;
        public long creditAmountIndex;
        public long emailIndex;
        public long tsIndex;
        public long hasApprovedDidIndex;
        public long surnameIndex;
        public long didsIndex;
        public long countryIndex;
        public long langCodeIndex;
        public long currencyNameIndex;
        public long v2settingsIndex;
        public long fathernameIndex;
        public long hasUnapprovedDidIndex;
        public long addrIndex;
        public long languageIdIndex;
        public long phonesIndex;
        public long zipcodeIndex;
        public long currencyIdIndex;
        public long currencyShortnameIndex;
        public long businessNameIndex;
        /**
         * Highest column index of the table; copy and update pass it to each OsObjectBuilder they
         * create.
         */
        public long maxColumnIndex;

        /**
         * Looks up the "Crm" object schema and records one index per column. The 33 passed to the
         * base constructor matches the 33 addColumnDetails calls below, so adding a column means
         * changing the count, this list, b and createExpectedObjectSchemaInfo together. Each call
         * passes the same column name for both name arguments.
         */
        public CrmColumnInfo(OsSchemaInfo schemaInfo) {
            super(33);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Crm");
            this.accountIdIndex = this.addColumnDetails("account_id", "account_id", objectSchemaInfo);
            this.passportNoIndex = this.addColumnDetails("passport_no", "passport_no", objectSchemaInfo);
            this.cityIndex = this.addColumnDetails("city", "city", objectSchemaInfo);
            this.firstnameIndex = this.addColumnDetails("firstname", "firstname", objectSchemaInfo);
            this.emailIndex = this.addColumnDetails("email", "email", objectSchemaInfo);
            this.usableAmountIndex = this.addColumnDetails("usable_amount", "usable_amount", objectSchemaInfo);
            this.descriptionIndex = this.addColumnDetails("description", "description", objectSchemaInfo);
            this.companyRegNoIndex = this.addColumnDetails("company_reg_no", "company_reg_no", objectSchemaInfo);
            this.sipIndex = this.addColumnDetails("sip", "sip", objectSchemaInfo);
            this.creditAmountIndex = this.addColumnDetails("credit_amount", "credit_amount", objectSchemaInfo);
            this.langCountrycodeNameIndex = this.addColumnDetails("lang_countrycode_name", "lang_countrycode_name", objectSchemaInfo);
            this.tsIndex = this.addColumnDetails("ts", "ts", objectSchemaInfo);
            this.hasApprovedDidIndex = this.addColumnDetails("has_approved_did", "has_approved_did", objectSchemaInfo);
            this.surnameIndex = this.addColumnDetails("surname", "surname", objectSchemaInfo);
            this.addressIndex = this.addColumnDetails("address", "address", objectSchemaInfo);
            this.countryIndex = this.addColumnDetails("country", "country", objectSchemaInfo);
            this.didsIndex = this.addColumnDetails("dids", "dids", objectSchemaInfo);
            this.currencyNameIndex = this.addColumnDetails("currency_name", "currency_name", objectSchemaInfo);
            this.fathernameIndex = this.addColumnDetails("fathername", "fathername", objectSchemaInfo);
            this.addrIndex = this.addColumnDetails("addr", "addr", objectSchemaInfo);
            this.langCodeIndex = this.addColumnDetails("lang_code", "lang_code", objectSchemaInfo);
            this.zipcodeIndex = this.addColumnDetails("zipcode", "zipcode", objectSchemaInfo);
            this.languageIdIndex = this.addColumnDetails("language_id", "language_id", objectSchemaInfo);
            this.currencyShortnameIndex = this.addColumnDetails("currency_shortname", "currency_shortname", objectSchemaInfo);
            this.businessNameIndex = this.addColumnDetails("business_name", "business_name", objectSchemaInfo);
            this.currencyIdIndex = this.addColumnDetails("currency_id", "currency_id", objectSchemaInfo);
            this.phonesIndex = this.addColumnDetails("phones", "phones", objectSchemaInfo);
            this.balanceAmountIndex = this.addColumnDetails("balance_amount", "balance_amount", objectSchemaInfo);
            this.hasUnapprovedDidIndex = this.addColumnDetails("has_unapproved_did", "has_unapproved_did", objectSchemaInfo);
            this.websiteIndex = this.addColumnDetails("website", "website", objectSchemaInfo);
            this.contactPhonesIndex = this.addColumnDetails("contact_phones", "contact_phones", objectSchemaInfo);
            this.extraIndex = this.addColumnDetails("extra", "extra", objectSchemaInfo);
            this.v2settingsIndex = this.addColumnDetails("v2settings", "v2settings", objectSchemaInfo);
            // Read after every column is registered and from the same objectSchemaInfo, so
            // builders sized with it cover every index recorded above.
            this.maxColumnIndex = objectSchemaInfo.getMaxColumnIndex();
        }

        @Override
        public final void b(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final CrmColumnInfo src = (CrmColumnInfo) rawSrc;
            final CrmColumnInfo dst = (CrmColumnInfo) rawDst;
            dst.accountIdIndex = src.accountIdIndex;
            dst.passportNoIndex = src.passportNoIndex;
            dst.cityIndex = src.cityIndex;
            dst.firstnameIndex = src.firstnameIndex;
            dst.emailIndex = src.emailIndex;
            dst.usableAmountIndex = src.usableAmountIndex;
            dst.descriptionIndex = src.descriptionIndex;
            dst.companyRegNoIndex = src.companyRegNoIndex;
            dst.sipIndex = src.sipIndex;
            dst.creditAmountIndex = src.creditAmountIndex;
            dst.langCountrycodeNameIndex = src.langCountrycodeNameIndex;
            dst.tsIndex = src.tsIndex;
            dst.hasApprovedDidIndex = src.hasApprovedDidIndex;
            dst.surnameIndex = src.surnameIndex;
            dst.addressIndex = src.addressIndex;
            dst.countryIndex = src.countryIndex;
            dst.didsIndex = src.didsIndex;
            dst.currencyNameIndex = src.currencyNameIndex;
            dst.fathernameIndex = src.fathernameIndex;
            dst.addrIndex = src.addrIndex;
            dst.langCodeIndex = src.langCodeIndex;
            dst.zipcodeIndex = src.zipcodeIndex;
            dst.languageIdIndex = src.languageIdIndex;
            dst.currencyShortnameIndex = src.currencyShortnameIndex;
            dst.businessNameIndex = src.businessNameIndex;
            dst.currencyIdIndex = src.currencyIdIndex;
            dst.phonesIndex = src.phonesIndex;
            dst.balanceAmountIndex = src.balanceAmountIndex;
            dst.hasUnapprovedDidIndex = src.hasUnapprovedDidIndex;
            dst.websiteIndex = src.websiteIndex;
            dst.contactPhonesIndex = src.contactPhonesIndex;
            dst.extraIndex = src.extraIndex;
            dst.v2settingsIndex = src.v2settingsIndex;
            dst.maxColumnIndex = src.maxColumnIndex;
        }
    }

    /**
     * Built once when the class is loaded and then shared by every caller of
     * getExpectedObjectSchemaInfo.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Ends the construction phase: every setter checks isUnderConstruction, so after this line
     * writes take the direct branch that validates the realm first. proxyState must already be
     * non-null here; the shown callers set the thread's object context just before new and clear
     * it right after, and g3 is the shown method that copies that context into proxyState.
     */
    public CrmRealmProxy() {
        this.proxyState.setConstructionFinished();
    }

    /**
     * i5 returns proxyState; the list and link setters in this class call it on linked objects to
     * read their row index.
     */
    @Override
    public ProxyState<?> i5() {
        return proxyState;
    }

    /**
     * Declares the Crm table as this class expects it: 33 persisted properties and no computed
     * ones. For addPersistedProperty the three flags are primary key, indexed and required. Only
     * account_id sets all three; credit_amount, language_id, currency_id and balance_amount are
     * the other required columns, which is why JSON import rejects null for exactly those keys.
     * Link properties name their target table: three lists and two single links.
     */
    public static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Crm", 33, 0);
        // Primary key, indexed and required, so a stored row always has a value here and updates
        // look rows up by it.
        builder.addPersistedProperty("account_id", RealmFieldType.INTEGER, true, true, true);
        builder.addPersistedProperty("passport_no", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("city", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("firstname", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("email", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("usable_amount", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("description", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("company_reg_no", RealmFieldType.STRING, false, false, false);
        // List of links to rows of the "Sip" table, read and written through getMedia and
        // setMedia.
        builder.addPersistedLinkProperty("sip", RealmFieldType.LIST, "Sip");
        // Required double; the accessors use a primitive double, so there is no null path, and a
        // JSON null is rejected.
        builder.addPersistedProperty("credit_amount", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty("lang_countrycode_name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ts", RealmFieldType.STRING, false, false, false);
        // Not required, so the column can hold null; isStarred checks isNull before reading and
        // returns a boxed Boolean.
        builder.addPersistedProperty("has_approved_did", RealmFieldType.BOOLEAN, false, false, false);
        builder.addPersistedProperty("surname", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("address", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("country", RealmFieldType.STRING, false, false, false);
        // List of links to the "RegisteredDids" table, exposed through getReplies as
        // RecordRealmProxy elements.
        builder.addPersistedLinkProperty("dids", RealmFieldType.LIST, "RegisteredDids");
        builder.addPersistedProperty("currency_name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("fathername", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("addr", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("lang_code", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("zipcode", RealmFieldType.STRING, false, false, false);
        // Required integer; getCount narrows the stored long to int and setCount widens an int
        // back.
        builder.addPersistedProperty("language_id", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("currency_shortname", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("business_name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("currency_id", RealmFieldType.INTEGER, false, false, true);
        // List of links to the "Phone" table, exposed through getSubItems as ProfileData elements.
        builder.addPersistedLinkProperty("phones", RealmFieldType.LIST, "Phone");
        builder.addPersistedProperty("balance_amount", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty("has_unapproved_did", RealmFieldType.BOOLEAN, false, false, false);
        builder.addPersistedProperty("website", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("contact_phones", RealmFieldType.STRING, false, false, false);
        // Single link to an "Extra" row, empty when unset; getStatus returns it as
        // RealmStringModel.
        builder.addPersistedLinkProperty("extra", RealmFieldType.OBJECT, "Extra");
        // Single link to a "Settings" row, empty when unset; getAttachment returns it as
        // Settings2.
        builder.addPersistedLinkProperty("v2settings", RealmFieldType.OBJECT, "Settings");
        return builder.build();
    }

    /**
     * Returns the schema built at class load instead of building a new one.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Makes a fresh index map for the given schema; nothing here caches it.
     */
    public static CrmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new CrmColumnInfo(schemaInfo);
    }

    /**
     * Creates or updates a Crm row from JSON and returns the managed proxy. With update true it
     * first looks for a row whose account_id matches and binds to it; otherwise, or when none
     * matches, it creates a new row keyed by account_id. Each JSON key then goes to its setter: a
     * missing key leaves the column as it is, a JSON null clears it, and nested arrays or objects
     * are imported recursively with the same update flag. JSONException is thrown for values that
     * cannot be read as the expected type.
     */
    public static ChatMessage createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
                                                                    boolean update)
            throws JSONException {
        // Capacity five matches the five link fields that can be added to the exclude list below.
        final List<String> excludeFields = new ArrayList<String>(5);
        CrmRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(ChatMessage.class);
            CrmColumnInfo columnInfo = (CrmColumnInfo) realm.getSchema().getColumnInfo(ChatMessage.class);
            long pkColumnIndex = columnInfo.accountIdIndex;
            long rowIndex = Table.NO_MATCH;
            // isNull is also true when the key is absent, so a missing or null account_id leaves
            // rowIndex at NO_MATCH and the code falls through to creating a new object.
            if (!json.isNull("account_id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("account_id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // The thread's object context carries the row and column info to the proxy created
                // next; the finally block clears it even if construction throws, so the row cannot
                // carry over into the next proxy built on this thread.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // acceptDefaultValue is false and the exclude list is empty, because this
                    // binds to a row that already exists and construction-time default writes are
                    // skipped.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(ChatMessage.class), false, Collections.<String> emptyList());
                    obj = new CrmRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched. Link keys present in the JSON are added
        // to the exclude list, so their setters ignore default values while the new object is
        // being built; the JSON values for those links are applied by the code after this block.
        if (obj == null) {
            if (json.has("sip")) {
                excludeFields.add("sip");
            }
            if (json.has("dids")) {
                excludeFields.add("dids");
            }
            if (json.has("phones")) {
                excludeFields.add("phones");
            }
            if (json.has("extra")) {
                excludeFields.add("extra");
            }
            if (json.has("v2settings")) {
                excludeFields.add("v2settings");
            }
            // A new object needs its primary key, so a missing account_id throws here even when
            // update is true; an explicit JSON null is allowed through to the branch below.
            if (!json.has("account_id")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'account_id'.");
            }
            if (json.isNull("account_id")) {
                // The third argument lets construction accept default values for every field not
                // in excludeFields.
                obj = (CrmRealmProxy) realm.createObjectInternal(ChatMessage.class, null, true, excludeFields);
            } else {
                // Creates the row under the JSON primary key; createObjectInternal returns the new
                // proxy, cast to this class.
                obj = (CrmRealmProxy) realm.createObjectInternal(ChatMessage.class, json.getInt("account_id"), true, excludeFields);
            }
        }
        // Every scalar key below follows the same rule: absent leaves the column untouched, JSON
        // null writes null, any other value is read with getString. Here passport_no is written
        // through setTitle.
        if (json.has("passport_no")) {
            if (json.isNull("passport_no")) {
                obj.setTitle(null);
            } else {
                obj.setTitle((String) json.getString("passport_no"));
            }
        }
        // city is written through setAuthor.
        if (json.has("city")) {
            if (json.isNull("city")) {
                obj.setAuthor(null);
            } else {
                obj.setAuthor((String) json.getString("city"));
            }
        }
        // firstname is written through setSender.
        if (json.has("firstname")) {
            if (json.isNull("firstname")) {
                obj.setSender(null);
            } else {
                obj.setSender((String) json.getString("firstname"));
            }
        }
        // email is written through setBody.
        if (json.has("email")) {
            if (json.isNull("email")) {
                obj.setBody(null);
            } else {
                obj.setBody((String) json.getString("email"));
            }
        }
        // usable_amount is stored as text through setSubject, not as a number.
        if (json.has("usable_amount")) {
            if (json.isNull("usable_amount")) {
                obj.setSubject(null);
            } else {
                obj.setSubject((String) json.getString("usable_amount"));
            }
        }
        // description is written through setSummary.
        if (json.has("description")) {
            if (json.isNull("description")) {
                obj.setSummary(null);
            } else {
                obj.setSummary((String) json.getString("description"));
            }
        }
        // company_reg_no is written through setDetail.
        if (json.has("company_reg_no")) {
            if (json.isNull("company_reg_no")) {
                obj.setDetail(null);
            } else {
                obj.setDetail((String) json.getString("company_reg_no"));
            }
        }
        // An array replaces the whole sip list: it is cleared, then each element is imported
        // through SipRealmProxy and appended in array order, so an array of two objects leaves
        // exactly two links. A JSON null calls setMedia(null), which removes every link;
        // getJSONArray throws if the value is not an array.
        if (json.has("sip")) {
            if (json.isNull("sip")) {
                obj.setMedia(null);
            } else {
                obj.getMedia().clear();
                JSONArray array = json.getJSONArray("sip");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    Sip sipObj = SipRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
                    obj.getMedia().add(sipObj);
                }
            }
        }
        // credit_amount is required, so null throws IllegalArgumentException; keys handled before
        // this one have already been written to obj by then.
        if (json.has("credit_amount")) {
            if (json.isNull("credit_amount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'credit_amount' to null.");
            } else {
                obj.setScore((double) json.getDouble("credit_amount"));
            }
        }
        // lang_countrycode_name is written through setName.
        if (json.has("lang_countrycode_name")) {
            if (json.isNull("lang_countrycode_name")) {
                obj.setName(null);
            } else {
                obj.setName((String) json.getString("lang_countrycode_name"));
            }
        }
        // ts is kept as a string and written through setLabel.
        if (json.has("ts")) {
            if (json.isNull("ts")) {
                obj.setLabel(null);
            } else {
                obj.setLabel((String) json.getString("ts"));
            }
        }
        // has_approved_did is nullable, so JSON null stores null rather than false; written
        // through setStarred.
        if (json.has("has_approved_did")) {
            if (json.isNull("has_approved_did")) {
                obj.setStarred(null);
            } else {
                obj.setStarred((Boolean) json.getBoolean("has_approved_did"));
            }
        }
        // surname is written through setPreview.
        if (json.has("surname")) {
            if (json.isNull("surname")) {
                obj.setPreview(null);
            } else {
                obj.setPreview((String) json.getString("surname"));
            }
        }
        // address is written through setReference, a separate column from addr below.
        if (json.has("address")) {
            if (json.isNull("address")) {
                obj.setReference(null);
            } else {
                obj.setReference((String) json.getString("address"));
            }
        }
        // country is written through setFootnote.
        if (json.has("country")) {
            if (json.isNull("country")) {
                obj.setFootnote(null);
            } else {
                obj.setFootnote((String) json.getString("country"));
            }
        }
        // Same replace-the-list rule as sip: the dids list is cleared, then each array element is
        // imported by RegisteredDidProxy and appended in order; JSON null empties the list.
        if (json.has("dids")) {
            if (json.isNull("dids")) {
                obj.setReplies(null);
            } else {
                obj.getReplies().clear();
                JSONArray array = json.getJSONArray("dids");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    RecordRealmProxy didsObj = RegisteredDidProxy.createOrUpdateUsingJsonObject(realm, item, update);
                    obj.getReplies().add(didsObj);
                }
            }
        }
        // currency_name is written through setDescription, a different column from the description
        // key handled above.
        if (json.has("currency_name")) {
            if (json.isNull("currency_name")) {
                obj.setDescription(null);
            } else {
                obj.setDescription((String) json.getString("currency_name"));
            }
        }
        // fathername is written through setCaption.
        if (json.has("fathername")) {
            if (json.isNull("fathername")) {
                obj.setCaption(null);
            } else {
                obj.setCaption((String) json.getString("fathername"));
            }
        }
        // addr is written through setHeading.
        if (json.has("addr")) {
            if (json.isNull("addr")) {
                obj.setHeading(null);
            } else {
                obj.setHeading((String) json.getString("addr"));
            }
        }
        // lang_code is written through setFooter.
        if (json.has("lang_code")) {
            if (json.isNull("lang_code")) {
                obj.setFooter(null);
            } else {
                obj.setFooter((String) json.getString("lang_code"));
            }
        }
        // zipcode is stored as text through setHint.
        if (json.has("zipcode")) {
            if (json.isNull("zipcode")) {
                obj.setHint(null);
            } else {
                obj.setHint((String) json.getString("zipcode"));
            }
        }
        // language_id is required: null throws, otherwise getInt reads it and setCount stores it.
        if (json.has("language_id")) {
            if (json.isNull("language_id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'language_id' to null.");
            } else {
                obj.setCount((int) json.getInt("language_id"));
            }
        }
        // currency_shortname has a setter of the same name.
        if (json.has("currency_shortname")) {
            if (json.isNull("currency_shortname")) {
                obj.setCurrencyShortname(null);
            } else {
                obj.setCurrencyShortname((String) json.getString("currency_shortname"));
            }
        }
        // business_name is written through setLink2.
        if (json.has("business_name")) {
            if (json.isNull("business_name")) {
                obj.setLink2(null);
            } else {
                obj.setLink2((String) json.getString("business_name"));
            }
        }
        // currency_id is required: null throws, otherwise it is stored through setIndex and read
        // back by getIndex2.
        if (json.has("currency_id")) {
            if (json.isNull("currency_id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'currency_id' to null.");
            } else {
                obj.setIndex((int) json.getInt("currency_id"));
            }
        }
        // Same replace-the-list rule for phones: cleared, then each element is imported by
        // PhoneRealmProxy and appended in order; JSON null empties the list.
        if (json.has("phones")) {
            if (json.isNull("phones")) {
                obj.setSubItems(null);
            } else {
                obj.getSubItems().clear();
                JSONArray array = json.getJSONArray("phones");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    ProfileData phonesObj = PhoneRealmProxy.createOrUpdateUsingJsonObject(realm, item, update);
                    obj.getSubItems().add(phonesObj);
                }
            }
        }
        // balance_amount is required: null throws, otherwise the double goes through setRating.
        if (json.has("balance_amount")) {
            if (json.isNull("balance_amount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'balance_amount' to null.");
            } else {
                obj.setRating((double) json.getDouble("balance_amount"));
            }
        }
        // has_unapproved_did is nullable and written through setPinned.
        if (json.has("has_unapproved_did")) {
            if (json.isNull("has_unapproved_did")) {
                obj.setPinned(null);
            } else {
                obj.setPinned((Boolean) json.getBoolean("has_unapproved_did"));
            }
        }
        // website is a string column written through setExtra; it is unrelated to the extra link
        // below.
        if (json.has("website")) {
            if (json.isNull("website")) {
                obj.setExtra(null);
            } else {
                obj.setExtra((String) json.getString("website"));
            }
        }
        // contact_phones is a single string column written through setNote, separate from the
        // phones link list.
        if (json.has("contact_phones")) {
            if (json.isNull("contact_phones")) {
                obj.setNote(null);
            } else {
                obj.setNote((String) json.getString("contact_phones"));
            }
        }
        // A JSON object is imported by ExtraRealmProxy with the same update flag and linked
        // through setStatus; JSON null unlinks it, and getJSONObject throws if the value is not an
        // object.
        if (json.has("extra")) {
            if (json.isNull("extra")) {
                obj.setStatus(null);
            } else {
                JSONObject extraObj = json.getJSONObject("extra");
                RealmStringModel extraProxyObj = ExtraRealmProxy.createOrUpdateUsingJsonObject(realm, extraObj, update);
                obj.setStatus(extraProxyObj);
            }
        }
        // v2settings is imported by SettingsProxy.createOrUpdateFromJson and linked through
        // setAttachment; JSON null unlinks it.
        if (json.has("v2settings")) {
            if (json.isNull("v2settings")) {
                obj.setAttachment(null);
            } else {
                JSONObject v2settingsObj = json.getJSONObject("v2settings");
                Settings2 v2settingsProxyObj = SettingsProxy.createOrUpdateFromJson(realm, v2settingsObj, update);
                obj.setAttachment(v2settingsProxyObj);
            }
        }
        // The proxy is bound either to the matched row or to the newly created one.
        return obj;
    }

    /**
     * Binds a new proxy to an existing row: the context is set, the constructor runs while g3 can
     * read it, and the context is cleared again. acceptDefaultValue is false, so no default values
     * are written.
     */
    public static CrmRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(ChatMessage.class), false, Collections.<String> emptyList());
        CrmRealmProxy proxyObject = new CrmRealmProxy();
        objectContext.clear();
        return proxyObject;
    }

    /**
     * Returns a managed version of object. An object already stored in this realm is returned as
     * it is, and one from a realm on another thread throws. Otherwise the cache is consulted; then
     * with update true the account_id is looked up, and a match is updated in place while anything
     * else is copied as a new row.
     */
    public static ChatMessage copyOrUpdate(Realm realm, CrmColumnInfo columnInfo, ChatMessage object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            // A proxy with no realm is not stored anywhere, so it skips these checks and is
            // copied.
            if (realmObjectProxy.i5().getRealm$realm() != null) {
                BaseRealm otherRealm = realmObjectProxy.i5().getRealm$realm();
                // Objects from a realm opened on another thread are rejected outright.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same file path and thread means the object is already stored here, so nothing is
                // copied; a managed object from a different file falls through and is copied.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed copies for the whole operation, so an
        // object reached twice, for example through two lists, yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ChatMessage) cachedRealmObject;
        }

        CrmRealmProxy realmObject = null;
        boolean canUpdate = update;
        // canUpdate starts as update and drops to false when no row has this primary key, turning
        // the update into a copy.
        if (canUpdate) {
            Table table = realm.getTable(ChatMessage.class);
            long pkColumnIndex = columnInfo.accountIdIndex;
            // The key is read from the source through getKind, which returns an int.
            long rowIndex = table.findFirstLong(pkColumnIndex, ((CrmRealmProxyInterface) object).getKind());
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new CrmRealmProxy();
                    // Cached before update runs, so a child that links back to this object finds
                    // this proxy instead of starting another copy.
                    cache.put(object, realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // Example: update true and a row with account_id 7 stored gives update, overwriting that
        // row; update true with no such row gives copy, inserting one; update false always gives
        // copy.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Inserts a new row from newObject's values and returns its proxy. Scalars go into one
     * builder; links are filled afterwards through the new proxy's getters and setters, each child
     * handled by its own proxy class with the same update flag and cache.
     */
    public static ChatMessage copy(Realm realm, CrmColumnInfo columnInfo, ChatMessage newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // copy is public, so it repeats the cache check that copyOrUpdate makes.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ChatMessage) cachedRealmObject;
        }

        // The source may be managed or not; its values are read only through the interface
        // getters.
        CrmRealmProxyInterface realmObjectSource = (CrmRealmProxyInterface) newObject;

        Table table = realm.getTable(ChatMessage.class);
        // The builder collects column values and writes them as one new row when createNewObject
        // is called; flags come from the caller.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);
        // Only scalar columns are given to the builder; the three lists and two single links are
        // set after the row exists.
        builder.addInteger(columnInfo.accountIdIndex, realmObjectSource.getKind());
        builder.addString(columnInfo.passportNoIndex, realmObjectSource.getTitle());
        builder.addString(columnInfo.cityIndex, realmObjectSource.getAuthor());
        builder.addString(columnInfo.firstnameIndex, realmObjectSource.getSender());
        builder.addString(columnInfo.emailIndex, realmObjectSource.getBody());
        builder.addString(columnInfo.usableAmountIndex, realmObjectSource.getSubject());
        builder.addString(columnInfo.descriptionIndex, realmObjectSource.getSummary());
        builder.addString(columnInfo.companyRegNoIndex, realmObjectSource.getDetail());
        builder.addDouble(columnInfo.creditAmountIndex, realmObjectSource.getScore());
        builder.addString(columnInfo.langCountrycodeNameIndex, realmObjectSource.getName());
        builder.addString(columnInfo.tsIndex, realmObjectSource.getLabel());
        builder.addBoolean(columnInfo.hasApprovedDidIndex, realmObjectSource.isStarred());
        builder.addString(columnInfo.surnameIndex, realmObjectSource.getPreview());
        builder.addString(columnInfo.addressIndex, realmObjectSource.getReference());
        builder.addString(columnInfo.countryIndex, realmObjectSource.getFootnote());
        builder.addString(columnInfo.currencyNameIndex, realmObjectSource.getDescription());
        builder.addString(columnInfo.fathernameIndex, realmObjectSource.getCaption());
        builder.addString(columnInfo.addrIndex, realmObjectSource.getHeading());
        builder.addString(columnInfo.langCodeIndex, realmObjectSource.getFooter());
        builder.addString(columnInfo.zipcodeIndex, realmObjectSource.getHint());
        builder.addInteger(columnInfo.languageIdIndex, realmObjectSource.getCount());
        builder.addString(columnInfo.currencyShortnameIndex, realmObjectSource.getCurrencyShortname());
        builder.addString(columnInfo.businessNameIndex, realmObjectSource.getLink2());
        builder.addInteger(columnInfo.currencyIdIndex, realmObjectSource.getIndex2());
        builder.addDouble(columnInfo.balanceAmountIndex, realmObjectSource.getRating());
        builder.addBoolean(columnInfo.hasUnapprovedDidIndex, realmObjectSource.getPinned());
        builder.addString(columnInfo.websiteIndex, realmObjectSource.getExtra());
        builder.addString(columnInfo.contactPhonesIndex, realmObjectSource.getNote());

        // Cached before children are copied, so a child that links back to this object reuses this
        // row instead of creating another.
        CrmRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        cache.put(newObject, realmObjectCopy);

        // A null source list leaves the new row's list empty; otherwise each element is taken from
        // the cache or copied, and appended in source order.
        RealmList<Sip> mediaList = realmObjectSource.getMedia();
        if (mediaList != null) {
            RealmList<Sip> mediaRealmList = realmObjectCopy.getMedia();
            mediaRealmList.clear();
            for (int i = 0; i < mediaList.size(); i++) {
                Sip mediaItem = mediaList.get(i);
                Sip cachemedia = (Sip) cache.get(mediaItem);
                if (cachemedia != null) {
                    mediaRealmList.add(cachemedia);
                } else {
                    // Uncached elements are copied or updated by SipRealmProxy with this call's
                    // update flag, sharing the same cache.
                    mediaRealmList.add(SipRealmProxy.copyOrUpdate(realm, (SipRealmProxy.SipColumnInfo) realm.getSchema().getColumnInfo(Sip.class), mediaItem, update, cache, flags));
                }
            }
        }

        // Same steps for the dids list, with RegisteredDidProxy copying uncached elements.
        RealmList<RecordRealmProxy> repliesList = realmObjectSource.getReplies();
        if (repliesList != null) {
            RealmList<RecordRealmProxy> repliesRealmList = realmObjectCopy.getReplies();
            repliesRealmList.clear();
            for (int i = 0; i < repliesList.size(); i++) {
                RecordRealmProxy repliesItem = repliesList.get(i);
                RecordRealmProxy cacherepliesItem = (RecordRealmProxy) cache.get(repliesItem);
                if (cacherepliesItem != null) {
                    repliesRealmList.add(cacherepliesItem);
                } else {
                    repliesRealmList.add(RegisteredDidProxy.copyOrUpdate(realm, (RegisteredDidProxy.RegisteredDidsColumnInfo) realm.getSchema().getColumnInfo(RecordRealmProxy.class), repliesItem, update, cache, flags));
                }
            }
        }

        // Same steps for the phones list, with PhoneRealmProxy copying uncached elements.
        RealmList<ProfileData> subItemsList = realmObjectSource.getSubItems();
        if (subItemsList != null) {
            RealmList<ProfileData> subItemsRealmList = realmObjectCopy.getSubItems();
            subItemsRealmList.clear();
            for (int i = 0; i < subItemsList.size(); i++) {
                ProfileData subItemsItem = subItemsList.get(i);
                ProfileData cachesubItemsItem = (ProfileData) cache.get(subItemsItem);
                if (cachesubItemsItem != null) {
                    subItemsRealmList.add(cachesubItemsItem);
                } else {
                    subItemsRealmList.add(PhoneRealmProxy.copyOrUpdate(realm, (PhoneRealmProxy.PhoneColumnInfo) realm.getSchema().getColumnInfo(ProfileData.class), subItemsItem, update, cache, flags));
                }
            }
        }

        // Single link: null unlinks, a cached copy is reused, anything else is copied by
        // ExtraRealmProxy. Construction has finished by now, so setStatus takes its direct branch.
        RealmStringModel extraObj = realmObjectSource.getStatus();
        if (extraObj == null) {
            realmObjectCopy.setStatus(null);
        } else {
            RealmStringModel extraRealmCopy = (RealmStringModel) cache.get(extraObj);
            if (extraRealmCopy != null) {
                realmObjectCopy.setStatus(extraRealmCopy);
            } else {
                realmObjectCopy.setStatus(ExtraRealmProxy.copyOrUpdate(realm, (ExtraRealmProxy.ExtraColumnInfo) realm.getSchema().getColumnInfo(RealmStringModel.class), extraObj, update, cache, flags));
            }
        }

        // Same three cases for v2settings, with SettingsProxy copying an uncached object.
        Settings2 v2settingsObj = realmObjectSource.getAttachment();
        if (v2settingsObj == null) {
            realmObjectCopy.setAttachment(null);
        } else {
            Settings2 v2settingsRealmCopy = (Settings2) cache.get(v2settingsObj);
            if (v2settingsRealmCopy != null) {
                realmObjectCopy.setAttachment(v2settingsRealmCopy);
            } else {
                realmObjectCopy.setAttachment(SettingsProxy.copyOrUpdate(realm, (SettingsProxy.ColumnInfo) realm.getSchema().getColumnInfo(Settings2.class), v2settingsObj, update, cache, flags));
            }
        }
        return realmObjectCopy;
    }

    /**
     * Overwrites every column of the stored object with newObject's values and returns
     * realmObject, the proxy copyOrUpdate bound to that row. Unlike copy, lists and links go
     * through the builder too, and children are always copied with update true. Every column is
     * written, so a null or empty value in newObject replaces what was stored.
     */
    public static ChatMessage update(Realm realm, CrmColumnInfo columnInfo, ChatMessage realmObject, ChatMessage newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        CrmRealmProxyInterface realmObjectSource = (CrmRealmProxyInterface) newObject;
        Table table = realm.getTable(ChatMessage.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);
        // The primary key is written as well; it equals the stored key, since copyOrUpdate found
        // this row by it.
        builder.addInteger(columnInfo.accountIdIndex, realmObjectSource.getKind());
        builder.addString(columnInfo.passportNoIndex, realmObjectSource.getTitle());
        builder.addString(columnInfo.cityIndex, realmObjectSource.getAuthor());
        builder.addString(columnInfo.firstnameIndex, realmObjectSource.getSender());
        builder.addString(columnInfo.emailIndex, realmObjectSource.getBody());
        builder.addString(columnInfo.usableAmountIndex, realmObjectSource.getSubject());
        builder.addString(columnInfo.descriptionIndex, realmObjectSource.getSummary());
        builder.addString(columnInfo.companyRegNoIndex, realmObjectSource.getDetail());

        // Builds an unmanaged list of managed children, reusing cached copies; a null source list
        // becomes an empty list, so the update removes every stored sip link.
        RealmList<Sip> mediaList = realmObjectSource.getMedia();
        if (mediaList != null) {
            RealmList<Sip> mediaManagedCopy = new RealmList<Sip>();
            for (int i = 0; i < mediaList.size(); i++) {
                Sip mediaItem = mediaList.get(i);
                Sip cachedmedia = (Sip) cache.get(mediaItem);
                if (cachedmedia != null) {
                    mediaManagedCopy.add(cachedmedia);
                } else {
                    mediaManagedCopy.add(SipRealmProxy.copyOrUpdate(realm, (SipRealmProxy.SipColumnInfo) realm.getSchema().getColumnInfo(Sip.class), mediaItem, true, cache, flags));
                }
            }
            // The list given here replaces the stored sip links when the builder is applied.
            builder.addObjectList(columnInfo.sipIndex, mediaManagedCopy);
        } else {
            builder.addObjectList(columnInfo.sipIndex, new RealmList<Sip>());
        }
        builder.addDouble(columnInfo.creditAmountIndex, realmObjectSource.getScore());
        builder.addString(columnInfo.langCountrycodeNameIndex, realmObjectSource.getName());
        builder.addString(columnInfo.tsIndex, realmObjectSource.getLabel());
        builder.addBoolean(columnInfo.hasApprovedDidIndex, realmObjectSource.isStarred());
        builder.addString(columnInfo.surnameIndex, realmObjectSource.getPreview());
        builder.addString(columnInfo.addressIndex, realmObjectSource.getReference());
        builder.addString(columnInfo.countryIndex, realmObjectSource.getFootnote());

        // Same handling for the dids list: children come from the cache or RegisteredDidProxy, and
        // a null list clears the stored links.
        RealmList<RecordRealmProxy> repliesList = realmObjectSource.getReplies();
        if (repliesList != null) {
            RealmList<RecordRealmProxy> repliesManagedCopy = new RealmList<RecordRealmProxy>();
            for (int i = 0; i < repliesList.size(); i++) {
                RecordRealmProxy repliesItem = repliesList.get(i);
                RecordRealmProxy cachedreplies = (RecordRealmProxy) cache.get(repliesItem);
                if (cachedreplies != null) {
                    repliesManagedCopy.add(cachedreplies);
                } else {
                    repliesManagedCopy.add(RegisteredDidProxy.copyOrUpdate(realm, (RegisteredDidProxy.RegisteredDidsColumnInfo) realm.getSchema().getColumnInfo(RecordRealmProxy.class), repliesItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.didsIndex, repliesManagedCopy);
        } else {
            builder.addObjectList(columnInfo.didsIndex, new RealmList<RecordRealmProxy>());
        }
        builder.addString(columnInfo.currencyNameIndex, realmObjectSource.getDescription());
        builder.addString(columnInfo.fathernameIndex, realmObjectSource.getCaption());
        builder.addString(columnInfo.addrIndex, realmObjectSource.getHeading());
        builder.addString(columnInfo.langCodeIndex, realmObjectSource.getFooter());
        builder.addString(columnInfo.zipcodeIndex, realmObjectSource.getHint());
        builder.addInteger(columnInfo.languageIdIndex, realmObjectSource.getCount());
        builder.addString(columnInfo.currencyShortnameIndex, realmObjectSource.getCurrencyShortname());
        builder.addString(columnInfo.businessNameIndex, realmObjectSource.getLink2());
        builder.addInteger(columnInfo.currencyIdIndex, realmObjectSource.getIndex2());

        // Same handling for the phones list: children come from the cache or PhoneRealmProxy, and
        // a null list clears the stored links.
        RealmList<ProfileData> subItemsList = realmObjectSource.getSubItems();
        if (subItemsList != null) {
            RealmList<ProfileData> subItemsManagedCopy = new RealmList<ProfileData>();
            for (int i = 0; i < subItemsList.size(); i++) {
                ProfileData subItemsItem = subItemsList.get(i);
                ProfileData cachedsubItems = (ProfileData) cache.get(subItemsItem);
                if (cachedsubItems != null) {
                    subItemsManagedCopy.add(cachedsubItems);
                } else {
                    subItemsManagedCopy.add(PhoneRealmProxy.copyOrUpdate(realm, (PhoneRealmProxy.PhoneColumnInfo) realm.getSchema().getColumnInfo(ProfileData.class), subItemsItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.phonesIndex, subItemsManagedCopy);
        } else {
            builder.addObjectList(columnInfo.phonesIndex, new RealmList<ProfileData>());
        }
        builder.addDouble(columnInfo.balanceAmountIndex, realmObjectSource.getRating());
        builder.addBoolean(columnInfo.hasUnapprovedDidIndex, realmObjectSource.getPinned());
        builder.addString(columnInfo.websiteIndex, realmObjectSource.getExtra());
        builder.addString(columnInfo.contactPhonesIndex, realmObjectSource.getNote());

        // A null source link writes null, unlinking extra; otherwise the cached or newly copied
        // row is linked.
        RealmStringModel extraObj = realmObjectSource.getStatus();
        if (extraObj == null) {
            builder.addNull(columnInfo.extraIndex);
        } else {
            RealmStringModel cacheextra = (RealmStringModel) cache.get(extraObj);
            if (cacheextra != null) {
                builder.addObject(columnInfo.extraIndex, cacheextra);
            } else {
                builder.addObject(columnInfo.extraIndex, ExtraRealmProxy.copyOrUpdate(realm, (ExtraRealmProxy.ExtraColumnInfo) realm.getSchema().getColumnInfo(RealmStringModel.class), extraObj, true, cache, flags));
            }
        }

        // Same handling for v2settings: null unlinks, otherwise the cached or newly copied
        // Settings row is linked.
        Settings2 v2settingsObj = realmObjectSource.getAttachment();
        if (v2settingsObj == null) {
            builder.addNull(columnInfo.v2settingsIndex);
        } else {
            Settings2 cachev2settings = (Settings2) cache.get(v2settingsObj);
            if (cachev2settings != null) {
                builder.addObject(columnInfo.v2settingsIndex, cachev2settings);
            } else {
                builder.addObject(columnInfo.v2settingsIndex, SettingsProxy.copyOrUpdate(realm, (SettingsProxy.ColumnInfo) realm.getSchema().getColumnInfo(Settings2.class), v2settingsObj, true, cache, flags));
            }
        }
        // Applies all collected values in one step; realmObject is bound to the same row, so it
        // reads the new values afterwards.
        builder.updateExistingObject();
        return realmObject;
    }


    /**
     * Binds this proxy the first time it runs and does nothing on later calls. It reads the column
     * info, realm, row, default-value flag and excluded fields from the thread's object context,
     * so it has to run while a caller has that context set, as newProxyInstance does.
     */
    @Override
    public void g3() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (CrmColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<ChatMessage>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Every getter first checks that the realm is usable from this thread, then reads its column
     * from the bound row. account_id is stored as a long and narrowed to int here.
     */
    @Override
    public int getKind() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.accountIdIndex);
    }

    @Override
    public String getTitle() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.passportNoIndex);
    }

    /**
     * Every setter takes one of two branches. While under construction it follows the context:
     * with defaults refused it does nothing, otherwise it writes through the table, the final true
     * flagging the value as a default. After construction it checks the realm and writes to the
     * row, storing null for a null argument. This one writes passport_no.
     */
    @Override
    public void setTitle(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.passportNoIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.passportNoIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.passportNoIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.passportNoIndex, value);
            }
        }
    }

    /**
     * Reads the city column.
     */
    @Override
    public String getAuthor() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.cityIndex);
    }

    /**
     * Writes the city column, with the same two branches as setTitle.
     */
    @Override
    public void setAuthor(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.cityIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.cityIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.cityIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.cityIndex, value);
            }
        }
    }

    /**
     * Reads the firstname column.
     */
    @Override
    public String getSender() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.firstnameIndex);
    }

    /**
     * Writes the firstname column, with the same two branches as setTitle.
     */
    @Override
    public void setSender(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.firstnameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.firstnameIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.firstnameIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.firstnameIndex, value);
            }
        }
    }

    /**
     * Reads the email column.
     */
    @Override
    public String getBody() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.emailIndex);
    }

    /**
     * Writes the email column, with the same two branches as setTitle.
     */
    @Override
    public void setBody(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.emailIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.emailIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.emailIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.emailIndex, value);
            }
        }
    }

    /**
     * Reads the usable_amount column, which is text.
     */
    @Override
    public String getSubject() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.usableAmountIndex);
    }

    /**
     * Writes the usable_amount column, with the same two branches as setTitle.
     */
    @Override
    public void setSubject(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.usableAmountIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.usableAmountIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.usableAmountIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.usableAmountIndex, value);
            }
        }
    }

    /**
     * Reads the description column.
     */
    @Override
    public String getSummary() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.descriptionIndex);
    }

    /**
     * Writes the description column, with the same two branches as setTitle.
     */
    @Override
    public void setSummary(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.descriptionIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.descriptionIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.descriptionIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.descriptionIndex, value);
            }
        }
    }

    /**
     * Reads the company_reg_no column.
     */
    @Override
    public String getDetail() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.companyRegNoIndex);
    }

    /**
     * Writes the company_reg_no column, with the same two branches as setTitle.
     */
    @Override
    public void setDetail(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.companyRegNoIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.companyRegNoIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.companyRegNoIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.companyRegNoIndex, value);
            }
        }
    }

    /**
     * Wraps the stored sip link list on the first call and keeps the wrapper in sipList; the
     * wrapper stays bound to the stored list, so later calls reuse it.
     */
    @Override
    public RealmList<Sip> getMedia() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (sipList != null) {
            return sipList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.sipIndex);
            sipList = new RealmList<Sip>(Sip.class, osList, proxyState.getRealm$realm());
            return sipList;
        }
    }

    /**
     * Replaces the sip links with the given list. During construction it is skipped if defaults
     * are refused or "sip" is excluded, and an unmanaged list is rebuilt with unmanaged items
     * copied into the realm first, while nulls and managed items are kept as they are.
     */
    @Override
    public void setMedia(RealmList<Sip> list) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("sip")) {
                return;
            }
            if (list != null && !list.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Sip> original = list;
                list = new RealmList<Sip>();
                for (Sip item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        list.add(item);
                    } else {
                        list.add(realm.copyToRealm(item));
                    }
                }
            }
        }
        // Both phases reach this point; from here the list is written the same way.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.sipIndex);
        // Equal sizes overwrite links in place: a 3-element list over 3 stored links calls setRow
        // for positions 0, 1 and 2. Any other size, or null, removes all links first; null then
        // leaves the list empty.
        if (list != null && list.size() == osList.size()) {
            int objects = list.size();
            for (int i = 0; i < objects; i++) {
                Sip linkedObject = list.get(i);
                // Rejects an element that is not a valid managed object of this realm before its
                // row index is read.
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).i5().getRow$realm().getIndex());
            }
        } else {
            osList.removeAll();
            if (list == null) {
                return;
            }
            int objects = list.size();
            for (int i = 0; i < objects; i++) {
                Sip linkedObject = list.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).i5().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Reads the required credit_amount column as a double.
     */
    @Override
    public double getScore() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.creditAmountIndex);
    }

    /**
     * Primitive argument, so there is no null branch; the two phases otherwise match setTitle.
     */
    @Override
    public void setScore(double value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.creditAmountIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setDouble(columnInfo.creditAmountIndex, value);
        }
    }

    /**
     * Reads the lang_countrycode_name column.
     */
    @Override
    public String getName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.langCountrycodeNameIndex);
    }

    /**
     * Writes the lang_countrycode_name column, with the same two branches as setTitle.
     */
    @Override
    public void setName(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.langCountrycodeNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.langCountrycodeNameIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.langCountrycodeNameIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.langCountrycodeNameIndex, value);
            }
        }
    }

    /**
     * Reads the ts column, which is stored as text.
     */
    @Override
    public String getLabel() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.tsIndex);
    }

    /**
     * Writes the ts column, with the same two branches as setTitle.
     */
    @Override
    public void setLabel(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.tsIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.tsIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.tsIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.tsIndex, value);
            }
        }
    }

    /**
     * has_approved_did is nullable; isNull is checked first because getBoolean alone cannot
     * express a missing value.
     */
    @Override
    public Boolean isStarred() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.hasApprovedDidIndex)) {
            return null;
        }
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.hasApprovedDidIndex);
    }

    /**
     * A null argument stores null; otherwise the Boolean is unboxed and written, with the same two
     * branches as setTitle.
     */
    @Override
    public void setStarred(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.hasApprovedDidIndex, row.getIndex(), true);
            } else {
                row.getTable().setBoolean(columnInfo.hasApprovedDidIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.hasApprovedDidIndex);
            } else {
                proxyState.getRow$realm().setBoolean(columnInfo.hasApprovedDidIndex, value);
            }
        }
    }

    /**
     * Reads the surname column.
     */
    @Override
    public String getPreview() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.surnameIndex);
    }

    /**
     * Writes the surname column, with the same two branches as setTitle.
     */
    @Override
    public void setPreview(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.surnameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.surnameIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.surnameIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.surnameIndex, value);
            }
        }
    }

    /**
     * Reads the address column.
     */
    @Override
    public String getReference() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.addressIndex);
    }

    /**
     * Writes the address column, with the same two branches as setTitle.
     */
    @Override
    public void setReference(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.addressIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.addressIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.addressIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.addressIndex, value);
            }
        }
    }

    /**
     * Reads the country column.
     */
    @Override
    public String getFootnote() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.countryIndex);
    }

    /**
     * Writes the country column, with the same two branches as setTitle.
     */
    @Override
    public void setFootnote(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.countryIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.countryIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.countryIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.countryIndex, value);
            }
        }
    }

    /**
     * Wraps the stored dids link list on the first call and keeps it in didsList for later calls.
     */
    @Override
    public RealmList<RecordRealmProxy> getReplies() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (didsList != null) {
            return didsList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.didsIndex);
            didsList = new RealmList<RecordRealmProxy>(RecordRealmProxy.class, osList, proxyState.getRealm$realm());
            return didsList;
        }
    }

    /**
     * Replaces the dids links, with the same steps as setMedia: skipped during construction when
     * defaults are refused or "dids" is excluded, unmanaged items copied in first.
     */
    @Override
    public void setReplies(RealmList<RecordRealmProxy> list) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("dids")) {
                return;
            }
            if (list != null && !list.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<RecordRealmProxy> original = list;
                list = new RealmList<RecordRealmProxy>();
                for (RecordRealmProxy item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        list.add(item);
                    } else {
                        list.add(realm.copyToRealm(item));
                    }
                }
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.didsIndex);
        // Equal sizes overwrite links in place; otherwise all links are removed and the new ones
        // appended, and null leaves the list empty.
        if (list != null && list.size() == osList.size()) {
            int objects = list.size();
            for (int i = 0; i < objects; i++) {
                RecordRealmProxy linkedObject = list.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).i5().getRow$realm().getIndex());
            }
        } else {
            osList.removeAll();
            if (list == null) {
                return;
            }
            int objects = list.size();
            for (int i = 0; i < objects; i++) {
                RecordRealmProxy linkedObject = list.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).i5().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Reads the currency_name column.
     */
    @Override
    public String getDescription() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.currencyNameIndex);
    }

    /**
     * Writes the currency_name column, with the same two branches as setTitle.
     */
    @Override
    public void setDescription(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.currencyNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.currencyNameIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.currencyNameIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.currencyNameIndex, value);
            }
        }
    }

    /**
     * Reads the fathername column.
     */
    @Override
    public String getCaption() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.fathernameIndex);
    }

    /**
     * Writes the fathername column, with the same two branches as setTitle.
     */
    @Override
    public void setCaption(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.fathernameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.fathernameIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.fathernameIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.fathernameIndex, value);
            }
        }
    }

    /**
     * Reads the addr column.
     */
    @Override
    public String getHeading() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.addrIndex);
    }

    /**
     * Writes the addr column, with the same two branches as setTitle.
     */
    @Override
    public void setHeading(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.addrIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.addrIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.addrIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.addrIndex, value);
            }
        }
    }

    /**
     * Reads the lang_code column.
     */
    @Override
    public String getFooter() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.langCodeIndex);
    }

    /**
     * Writes the lang_code column, with the same two branches as setTitle.
     */
    @Override
    public void setFooter(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.langCodeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.langCodeIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.langCodeIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.langCodeIndex, value);
            }
        }
    }

    /**
     * Reads the zipcode column, which is text.
     */
    @Override
    public String getHint() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.zipcodeIndex);
    }

    /**
     * Writes the zipcode column, with the same two branches as setTitle.
     */
    @Override
    public void setHint(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.zipcodeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.zipcodeIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.zipcodeIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.zipcodeIndex, value);
            }
        }
    }

    /**
     * Reads the required language_id column and narrows the stored long to int.
     */
    @Override
    public int getCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.languageIdIndex);
    }

    /**
     * The int is widened to long for storage; no null branch, since the argument is primitive.
     */
    @Override
    public void setCount(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.languageIdIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.languageIdIndex, value);
        }
    }

    /**
     * Reads the currency_shortname column.
     */
    @Override
    public String getCurrencyShortname() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.currencyShortnameIndex);
    }

    /**
     * Writes the currency_shortname column, with the same two branches as setTitle.
     */
    @Override
    public void setCurrencyShortname(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.currencyShortnameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.currencyShortnameIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.currencyShortnameIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.currencyShortnameIndex, value);
            }
        }
    }

    /**
     * Reads the business_name column.
     */
    @Override
    public String getLink2() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.businessNameIndex);
    }

    /**
     * Writes the business_name column, with the same two branches as setTitle.
     */
    @Override
    public void setLink2(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.businessNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.businessNameIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.businessNameIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.businessNameIndex, value);
            }
        }
    }

    /**
     * Reads the required currency_id column, narrowed to int; setIndex is its matching setter.
     */
    @Override
    public int getIndex2() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.currencyIdIndex);
    }

    /**
     * Writes currency_id, the column getIndex2 reads; no null branch, since the argument is
     * primitive.
     */
    @Override
    public void setIndex(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.currencyIdIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.currencyIdIndex, value);
        }
    }

    /**
     * Wraps the stored phones link list on the first call and keeps it in phonesList for later
     * calls.
     */
    @Override
    public RealmList<ProfileData> getSubItems() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (phonesList != null) {
            return phonesList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.phonesIndex);
            phonesList = new RealmList<ProfileData>(ProfileData.class, osList, proxyState.getRealm$realm());
            return phonesList;
        }
    }

    /**
     * Replaces the phones links, with the same steps as setMedia: skipped during construction when
     * defaults are refused or "phones" is excluded, unmanaged items copied in first.
     */
    @Override
    public void setSubItems(RealmList<ProfileData> list) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("phones")) {
                return;
            }
            if (list != null && !list.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<ProfileData> original = list;
                list = new RealmList<ProfileData>();
                for (ProfileData item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        list.add(item);
                    } else {
                        list.add(realm.copyToRealm(item));
                    }
                }
            }
        }
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.phonesIndex);
        // Equal sizes overwrite links in place; otherwise all links are removed and the new ones
        // appended, and null leaves the list empty.
        if (list != null && list.size() == osList.size()) {
            int objects = list.size();
            for (int i = 0; i < objects; i++) {
                ProfileData linkedObject = list.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).i5().getRow$realm().getIndex());
            }
        } else {
            osList.removeAll();
            if (list == null) {
                return;
            }
            int objects = list.size();
            for (int i = 0; i < objects; i++) {
                ProfileData linkedObject = list.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).i5().getRow$realm().getIndex());
            }
        }
    }

    /**
     * Reads the required balance_amount column as a double.
     */
    @Override
    public double getRating() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.balanceAmountIndex);
    }

    /**
     * Writes balance_amount; no null branch, since the argument is primitive.
     */
    @Override
    public void setRating(double value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.balanceAmountIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setDouble(columnInfo.balanceAmountIndex, value);
        }
    }

    /**
     * has_unapproved_did is nullable, so isNull is checked before getBoolean.
     */
    @Override
    public Boolean getPinned() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.hasUnapprovedDidIndex)) {
            return null;
        }
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.hasUnapprovedDidIndex);
    }

    /**
     * A null argument stores null; otherwise the Boolean is unboxed and written, with the same two
     * branches as setTitle.
     */
    @Override
    public void setPinned(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.hasUnapprovedDidIndex, row.getIndex(), true);
            } else {
                row.getTable().setBoolean(columnInfo.hasUnapprovedDidIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.hasUnapprovedDidIndex);
            } else {
                proxyState.getRow$realm().setBoolean(columnInfo.hasUnapprovedDidIndex, value);
            }
        }
    }

    /**
     * Reads the website column.
     */
    @Override
    public String getExtra() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.websiteIndex);
    }

    /**
     * Writes the website column, with the same two branches as setTitle.
     */
    @Override
    public void setExtra(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.websiteIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.websiteIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.websiteIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.websiteIndex, value);
            }
        }
    }

    /**
     * Reads the contact_phones column, a single string.
     */
    @Override
    public String getNote() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.contactPhonesIndex);
    }

    /**
     * Writes the contact_phones column, with the same two branches as setTitle.
     */
    @Override
    public void setNote(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.contactPhonesIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.contactPhonesIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.contactPhonesIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.contactPhonesIndex, value);
            }
        }
    }

    /**
     * Returns null when the extra link is empty; otherwise asks the realm for an object of the
     * linked row. Nothing caches the result here, unlike the list getters.
     */
    @Override
    public RealmStringModel getStatus() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.extraIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(RealmStringModel.class,
                proxyState.getRow$realm().getLink(columnInfo.extraIndex), false, Collections.<String> emptyList());
    }

    /**
     * Links or unlinks the extra row. During construction it is skipped when defaults are refused
     * or "extra" is excluded, and an unmanaged value is first copied into the realm; a null value
     * unlinks in both phases.
     */
    @Override
    public void setStatus(RealmStringModel value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("extra")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                value = realm.copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.extraIndex);
                return;
            }
            proxyState.checkValidObject(value);
            // Links by the target's row index, the final true flagging the write as a default
            // value.
            row.getTable().setLink(columnInfo.extraIndex, row.getIndex(), ((RealmObjectProxy) value).i5().getRow$realm().getIndex(), true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().nullifyLink(columnInfo.extraIndex);
                return;
            }
            // After construction the value must already be a valid managed object of this realm,
            // since nothing copies it here.
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.extraIndex,
                    ((RealmObjectProxy)value).i5().getRow$realm().getIndex());
        }
    }

    /**
     * Returns null when the v2settings link is empty; otherwise asks the realm for an object of
     * the linked row.
     */
    @Override
    public Settings2 getAttachment() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.v2settingsIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(Settings2.class,
                proxyState.getRow$realm().getLink(columnInfo.v2settingsIndex), false, Collections.<String> emptyList());
    }

    /**
     * Links or unlinks the Settings row, with the same steps as setStatus, skipped during
     * construction when "v2settings" is excluded.
     */
    @Override
    public void setAttachment(Settings2 value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("v2settings")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                value = realm.copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.v2settingsIndex);
                return;
            }
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.v2settingsIndex, row.getIndex(), ((RealmObjectProxy) value).i5().getRow$realm().getIndex(), true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().nullifyLink(columnInfo.v2settingsIndex);
                return;
            }
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.v2settingsIndex,
                    ((RealmObjectProxy)value).i5().getRow$realm().getIndex());
        }
    }

    @Override
    public String toString() {
        // A deleted row or closed realm gives a fixed text instead of reading columns that would
        // throw.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Output has the form Crm = proxy[{account_id:5},{passport_no:null},...], one braced pair
        // per column in schema order.
        StringBuilder stringBuilder = new StringBuilder("Crm = proxy[");
        stringBuilder.append("{account_id:");
        stringBuilder.append(getKind());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{passport_no:");
        // Null strings are printed as the literal null.
        stringBuilder.append(getTitle() != null ? getTitle() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{city:");
        stringBuilder.append(getAuthor() != null ? getAuthor() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{firstname:");
        stringBuilder.append(getSender() != null ? getSender() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{email:");
        stringBuilder.append(getBody() != null ? getBody() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{usable_amount:");
        stringBuilder.append(getSubject() != null ? getSubject() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{description:");
        stringBuilder.append(getSummary() != null ? getSummary() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{company_reg_no:");
        stringBuilder.append(getDetail() != null ? getDetail() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sip:");
        // Lists print only their size, for example {sip:RealmList<Sip>[2]}.
        stringBuilder.append("RealmList<Sip>[").append(getMedia().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{credit_amount:");
        stringBuilder.append(getScore());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lang_countrycode_name:");
        stringBuilder.append(getName() != null ? getName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ts:");
        stringBuilder.append(getLabel() != null ? getLabel() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{has_approved_did:");
        stringBuilder.append(isStarred() != null ? isStarred() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{surname:");
        stringBuilder.append(getPreview() != null ? getPreview() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{address:");
        stringBuilder.append(getReference() != null ? getReference() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{country:");
        stringBuilder.append(getFootnote() != null ? getFootnote() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dids:");
        stringBuilder.append("RealmList<RecordRealmProxy>[").append(getReplies().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{currency_name:");
        stringBuilder.append(getDescription() != null ? getDescription() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fathername:");
        stringBuilder.append(getCaption() != null ? getCaption() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{addr:");
        stringBuilder.append(getHeading() != null ? getHeading() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lang_code:");
        stringBuilder.append(getFooter() != null ? getFooter() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{zipcode:");
        stringBuilder.append(getHint() != null ? getHint() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{language_id:");
        stringBuilder.append(getCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{currency_shortname:");
        stringBuilder.append(getCurrencyShortname() != null ? getCurrencyShortname() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{business_name:");
        stringBuilder.append(getLink2() != null ? getLink2() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{currency_id:");
        stringBuilder.append(getIndex2());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{phones:");
        stringBuilder.append("RealmList<Phone>[").append(getSubItems().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{balance_amount:");
        stringBuilder.append(getRating());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{has_unapproved_did:");
        stringBuilder.append(getPinned() != null ? getPinned() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{website:");
        stringBuilder.append(getExtra() != null ? getExtra() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{contact_phones:");
        stringBuilder.append(getNote() != null ? getNote() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{extra:");
        // Single links print a fixed label when set and null otherwise, without their contents.
        stringBuilder.append(getStatus() != null ? "Extra" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{v2settings:");
        stringBuilder.append(getAttachment() != null ? "Settings" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hashes the row's identity rather than its values: realm file path, table name and row index,
     * combined with the usual 17 and 31 multipliers. Two proxies on the same row therefore hash
     * equally, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the high 32 bits of the long into the low ones; for row index 3 the high half is
        // zero, so 3 is added.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are the same class and share realm path, table name and row
     * index; column values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires exactly this class, so a subclass or plain ChatMessage never equals a proxy.
        if (o == null || CrmRealmProxy.class != o.getClass()) return false;

        CrmRealmProxy aChatMessage = (CrmRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aChatMessage.proxyState.getRealm$realm().getPath();
        // Null-safe: two null paths count as equal, and a null against a non-null path does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aChatMessage.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same path and table but a different row means two different stored objects.
        if (proxyState.getRow$realm().getIndex() != aChatMessage.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
