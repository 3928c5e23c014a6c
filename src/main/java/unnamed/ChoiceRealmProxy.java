/*
 * Binds the Choice model to a Realm table: each proxy instance reads and writes one stored row
 * through column keys kept in ChoiceColumnInfo, and the static methods build the expected schema,
 * import JSON, and copy or update unmanaged Choice objects into a Realm. A proxy takes its row,
 * Realm and column keys from the thread's BaseRealm object context, so callers set that context,
 * construct the proxy and then clear the context, as newProxyFromRow and the copy paths do. The
 * order column is used as the primary key: JSON import requires it, and the update paths look rows
 * up by it before choosing between update and copy. Equality and hashing depend only on the Realm
 * path, the table name and the row index, never on field values.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the Choice model so code holding a Choice reference can be handed this proxy, whose
 * accessors read and write the stored row instead of Java fields.
 */
public class ChoiceRealmProxy extends Choice
    implements RealmObjectProxy, ChoiceRealmInterface {

    /**
     * Caches the column key of every Choice property so accessors do not look columns up by name
     * on each read or write.
     */
    @SuppressWarnings("all")
    public static final class ChoiceColumnInfo extends ColumnInfo {
        /**
         * Each index field holds the key returned by addColumnDetails for the property whose name
         * matches; the accessors and the object builder pass these keys back to the row and the
         * builder.
         */
        public long orderIndex;
        public long urlIndex;
        public long identIndex;
        public long noteIndex;
        public long methodIndex;
        public long currencyIndex;
        public long choicesIndex;
        public long manualMinIndex;
        public long manualMaxIndex;
        public long defaultChoiceIndex;
        public long choiceTypeIndex;
        public long manualTextIndex;
        public long cancelUrlIndex;
        public long confirmUrlIndex;
        /**
         * Key taken from the object schema and passed to every OsObjectBuilder created in copy and
         * update, together with the table and import flags.
         */
        public long nativeKey;

        public ChoiceColumnInfo(OsSchemaInfo schemaInfo) {
            // The 14 passed to the superclass matches the fourteen addColumnDetails calls below
            // and the fourteen properties declared in createExpectedObjectSchemaInfo; adding or
            // removing a property means changing all three places together.
            super(14);
            // Looks the schema up by the literal class name "Choice", which must match the name
            // given to the builder in createExpectedObjectSchemaInfo or the column lookups below
            // would have no matching schema.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Choice");
            this.orderIndex = addColumnDetails("order", "order", objectSchemaInfo);
            this.urlIndex = addColumnDetails("url", "url", objectSchemaInfo);
            this.identIndex = addColumnDetails("ident", "ident", objectSchemaInfo);
            this.noteIndex = addColumnDetails("note", "note", objectSchemaInfo);
            this.methodIndex = addColumnDetails("method", "method", objectSchemaInfo);
            this.currencyIndex = addColumnDetails("currency", "currency", objectSchemaInfo);
            this.choicesIndex = addColumnDetails("choices", "choices", objectSchemaInfo);
            this.manualMinIndex = addColumnDetails("manual_min", "manual_min", objectSchemaInfo);
            this.manualMaxIndex = addColumnDetails("manual_max", "manual_max", objectSchemaInfo);
            this.defaultChoiceIndex = addColumnDetails("default_choice", "default_choice", objectSchemaInfo);
            this.choiceTypeIndex = addColumnDetails("choice_type", "choice_type", objectSchemaInfo);
            this.manualTextIndex = addColumnDetails("manual_text", "manual_text", objectSchemaInfo);
            this.cancelUrlIndex = addColumnDetails("cancel_url", "cancel_url", objectSchemaInfo);
            this.confirmUrlIndex = addColumnDetails("confirm_url", "confirm_url", objectSchemaInfo);
            // Read after all columns are registered, from the same object schema.
            this.nativeKey = objectSchemaInfo.c();
        }

        /**
         * Copies all fifteen keys, including nativeKey, from one column info to another; both
         * arguments must really be ChoiceColumnInfo, otherwise the casts below throw
         * ClassCastException before anything is copied.
         */
        @Override
        public final void b(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ChoiceColumnInfo src = (ChoiceColumnInfo) rawSrc;
            final ChoiceColumnInfo dst = (ChoiceColumnInfo) rawDst;
            dst.orderIndex = src.orderIndex;
            dst.urlIndex = src.urlIndex;
            dst.identIndex = src.identIndex;
            dst.noteIndex = src.noteIndex;
            dst.methodIndex = src.methodIndex;
            dst.currencyIndex = src.currencyIndex;
            dst.choicesIndex = src.choicesIndex;
            dst.manualMinIndex = src.manualMinIndex;
            dst.manualMaxIndex = src.manualMaxIndex;
            dst.defaultChoiceIndex = src.defaultChoiceIndex;
            dst.choiceTypeIndex = src.choiceTypeIndex;
            dst.manualTextIndex = src.manualTextIndex;
            dst.cancelUrlIndex = src.cancelUrlIndex;
            dst.confirmUrlIndex = src.confirmUrlIndex;
            dst.nativeKey = src.nativeKey;
        }
    }

    /**
     * Column keys for the Realm this proxy's row belongs to, assigned in g3 from the thread's
     * object context.
     */
    public ChoiceColumnInfo columnInfo;
    /**
     * Holds the row, Realm, default-value flag and excluded fields for this proxy; every accessor
     * reads through it, so it must be assigned before any getter or setter runs.
     */
    public ProxyState<Choice> proxyState;
    /**
     * Lazily built by getChoices and then returned on every later call, so all callers of one
     * proxy share one list instance.
     */
    public RealmList<Double> choicesCache;
    /**
     * Built once when the class is initialized and shared by every caller of
     * getExpectedObjectSchemaInfo.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Ends construction so the setters switch from the under-construction path to direct row
     * writes. proxyState is not created in this body, so g3 must already have assigned it from the
     * object context before this line runs.
     */
    public ChoiceRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Fills columnInfo and proxyState from the thread-local object context that callers set before
     * constructing a proxy; returns at once if proxyState is already set, so repeated calls leave
     * the first binding untouched.
     */
    @Override
    public void g3() {
        if (this.proxyState != null) {
            return;
        }
        // The context must already hold this proxy's Realm, row and column info; the callers in
        // this class set it right before construction and clear it right after.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ChoiceColumnInfo) context.getColumnInfo();
        // The default-value flag and excluded fields copied from the context below decide how
        // setters behave while the proxy is still under construction.
        this.proxyState = new ProxyState<Choice>(this);
        this.proxyState.setRow$realm(context.getRow());
        this.proxyState.setRealm$realm(context.getRealm());
        this.proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        this.proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the primary-key column as a long and narrows it to int, so a stored 7 reads back as 7,
     * but 2147483648 would read back as -2147483648.
     */
    @Override
    public Integer getOrder() {
        // Validity is checked before the row is touched so that a read on a Realm that is no
        // longer valid fails here rather than inside the row access.
        this.proxyState.getRealm$realm().checkIfValid();
        return (int) (this.proxyState.getRow$realm().getLong(this.columnInfo.orderIndex));
    }

    /**
     * Two routes: after construction the value is written straight to the row, with null becoming
     * setNull; during construction the value is written through the row's table only when the
     * context accepted default values, and otherwise it is dropped without any effect.
     */
    @Override
    public void setUrl(String value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            // A null argument clears the column rather than storing a string, which works because
            // url is declared with all three flags false in the schema, like the other string
            // columns.
            if (null == value) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.urlIndex);
                return;
            }
            this.proxyState.getRow$realm().setString(this.columnInfo.urlIndex, value);
            return;
        }
        // While under construction and without accepted defaults, neither branch runs, so a value
        // assigned during construction is not written to the row.
        if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            if (null == value) {
                // Null goes to the table's L call and a value to M, each with the column key, the
                // row's index and true as the last argument; the other string setters below follow
                // the same pattern with their own column key.
                row.getTable().L(this.columnInfo.urlIndex, row.getIndex(), true);
            } else {
                row.getTable().M(this.columnInfo.urlIndex, row.getIndex(), value, true);
            }
        }
    }

    /**
     * Returns whatever string is stored, including null for a cleared column; the other string
     * getters work the same way on their own columns.
     */
    @Override
    public String getUrl() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.urlIndex);
    }

    /**
     * Same two-route logic as setUrl, applied to the ident column.
     */
    @Override
    public void setIdent(String value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (null == value) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.identIndex);
                return;
            }
            this.proxyState.getRow$realm().setString(this.columnInfo.identIndex, value);
            return;
        }
        if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            if (null == value) {
                row.getTable().L(this.columnInfo.identIndex, row.getIndex(), true);
            } else {
                row.getTable().M(this.columnInfo.identIndex, row.getIndex(), value, true);
            }
        }
    }

    @Override
    public String getIdent() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.identIndex);
    }

    /**
     * Same two-route logic as setUrl, applied to the note column.
     */
    @Override
    public void setNote(String value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (null == value) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.noteIndex);
                return;
            }
            this.proxyState.getRow$realm().setString(this.columnInfo.noteIndex, value);
            return;
        }
        if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            if (null == value) {
                row.getTable().L(this.columnInfo.noteIndex, row.getIndex(), true);
            } else {
                row.getTable().M(this.columnInfo.noteIndex, row.getIndex(), value, true);
            }
        }
    }

    @Override
    public String getNote() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.noteIndex);
    }

    /**
     * Same two-route logic as setUrl, applied to the method column.
     */
    @Override
    public void setMethod(String value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (null == value) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.methodIndex);
                return;
            }
            this.proxyState.getRow$realm().setString(this.columnInfo.methodIndex, value);
            return;
        }
        if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            if (null == value) {
                row.getTable().L(this.columnInfo.methodIndex, row.getIndex(), true);
            } else {
                row.getTable().M(this.columnInfo.methodIndex, row.getIndex(), value, true);
            }
        }
    }

    @Override
    public String getMethod() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.methodIndex);
    }

    /**
     * Same two-route logic as setUrl, applied to the currency column.
     */
    @Override
    public void setCurrency(String value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (null == value) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.currencyIndex);
                return;
            }
            this.proxyState.getRow$realm().setString(this.columnInfo.currencyIndex, value);
            return;
        }
        if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            if (null == value) {
                row.getTable().L(this.columnInfo.currencyIndex, row.getIndex(), true);
            } else {
                row.getTable().M(this.columnInfo.currencyIndex, row.getIndex(), value, true);
            }
        }
    }

    @Override
    public String getCurrency() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.currencyIndex);
    }

    /**
     * Builds the list on the first call from the row's DOUBLE_LIST column and keeps it in
     * choicesCache; later calls return the cached list, so changes made through it are seen by
     * every holder of this proxy.
     */
    @Override
    public RealmList<Double> getChoices() {
        this.proxyState.getRealm$realm().checkIfValid();
        // The validity check above runs on every call, including when the cached list is returned.
        if (this.choicesCache != null) {
            return this.choicesCache;
        } else {
            // The field type passed here has to match the DOUBLE_LIST declared for "choices" in
            // createExpectedObjectSchemaInfo.
            OsList osList = this.proxyState.getRow$realm().getValueList(this.columnInfo.choicesIndex, RealmFieldType.DOUBLE_LIST);
            this.choicesCache = new RealmList<Double>(Double.class, osList, this.proxyState.getRealm$realm());
            return this.choicesCache;
        }
    }

    @Override
    public void setManualMin(Double value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (null == value) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.manualMinIndex);
                return;
            }
            this.proxyState.getRow$realm().setDouble(this.columnInfo.manualMinIndex, value);
            return;
        }
        if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            if (null == value) {
                row.getTable().L(this.columnInfo.manualMinIndex, row.getIndex(), true);
            } else {
                row.getTable().I(this.columnInfo.manualMinIndex, row.getIndex(), value, true);
            }
        }
    }

    /**
     * Checks isNull before reading so a cleared column comes back as null instead of as a number;
     * for a stored 2.5 the method returns 2.5 boxed.
     */
    @Override
    public Double getManualMin() {
        this.proxyState.getRealm$realm().checkIfValid();
        if (this.proxyState.getRow$realm().isNull(this.columnInfo.manualMinIndex)) {
            return null;
        }
        return (double) this.proxyState.getRow$realm().getDouble(this.columnInfo.manualMinIndex);
    }

    /**
     * Same logic as setManualMin, on the manual_max column.
     */
    @Override
    public void setManualMax(Double value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (null == value) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.manualMaxIndex);
                return;
            }
            this.proxyState.getRow$realm().setDouble(this.columnInfo.manualMaxIndex, value);
            return;
        }
        if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            if (null == value) {
                row.getTable().L(this.columnInfo.manualMaxIndex, row.getIndex(), true);
            } else {
                row.getTable().I(this.columnInfo.manualMaxIndex, row.getIndex(), value, true);
            }
        }
    }

    /**
     * Null-aware read like getManualMin, on the manual_max column.
     */
    @Override
    public Double getManualMax() {
        this.proxyState.getRealm$realm().checkIfValid();
        if (this.proxyState.getRow$realm().isNull(this.columnInfo.manualMaxIndex)) {
            return null;
        }
        return (double) this.proxyState.getRow$realm().getDouble(this.columnInfo.manualMaxIndex);
    }

    /**
     * Same logic as setManualMin, on the default_choice column.
     */
    @Override
    public void setDefaultChoice(Double value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (null == value) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.defaultChoiceIndex);
                return;
            }
            this.proxyState.getRow$realm().setDouble(this.columnInfo.defaultChoiceIndex, value);
            return;
        }
        if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            if (null == value) {
                row.getTable().L(this.columnInfo.defaultChoiceIndex, row.getIndex(), true);
            } else {
                row.getTable().I(this.columnInfo.defaultChoiceIndex, row.getIndex(), value, true);
            }
        }
    }

    /**
     * Null-aware read like getManualMin, on the default_choice column.
     */
    @Override
    public Double getDefaultChoice() {
        this.proxyState.getRealm$realm().checkIfValid();
        if (this.proxyState.getRow$realm().isNull(this.columnInfo.defaultChoiceIndex)) {
            return null;
        }
        return (double) this.proxyState.getRow$realm().getDouble(this.columnInfo.defaultChoiceIndex);
    }

    /**
     * Same two-route logic as setUrl, applied to the choice_type column.
     */
    @Override
    public void setChoiceType(String value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (null == value) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.choiceTypeIndex);
                return;
            }
            this.proxyState.getRow$realm().setString(this.columnInfo.choiceTypeIndex, value);
            return;
        }
        if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            if (null == value) {
                row.getTable().L(this.columnInfo.choiceTypeIndex, row.getIndex(), true);
            } else {
                row.getTable().M(this.columnInfo.choiceTypeIndex, row.getIndex(), value, true);
            }
        }
    }

    @Override
    public String getChoiceType() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.choiceTypeIndex);
    }

    /**
     * Same two-route logic as setUrl, applied to the manual_text column.
     */
    @Override
    public void setManualText(String value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (null == value) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.manualTextIndex);
                return;
            }
            this.proxyState.getRow$realm().setString(this.columnInfo.manualTextIndex, value);
            return;
        }
        if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            if (null == value) {
                row.getTable().L(this.columnInfo.manualTextIndex, row.getIndex(), true);
            } else {
                row.getTable().M(this.columnInfo.manualTextIndex, row.getIndex(), value, true);
            }
        }
    }

    @Override
    public String getManualText() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.manualTextIndex);
    }

    /**
     * Same two-route logic as setUrl, applied to the cancel_url column.
     */
    @Override
    public void setCancelUrl(String value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (null == value) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.cancelUrlIndex);
                return;
            }
            this.proxyState.getRow$realm().setString(this.columnInfo.cancelUrlIndex, value);
            return;
        }
        if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            if (null == value) {
                row.getTable().L(this.columnInfo.cancelUrlIndex, row.getIndex(), true);
            } else {
                row.getTable().M(this.columnInfo.cancelUrlIndex, row.getIndex(), value, true);
            }
        }
    }

    @Override
    public String getCancelUrl() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.cancelUrlIndex);
    }

    /**
     * Same two-route logic as setUrl, applied to the confirm_url column.
     */
    @Override
    public void setConfirmUrl(String value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (null == value) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.confirmUrlIndex);
                return;
            }
            this.proxyState.getRow$realm().setString(this.columnInfo.confirmUrlIndex, value);
            return;
        }
        if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row = this.proxyState.getRow$realm();
            if (null == value) {
                row.getTable().L(this.columnInfo.confirmUrlIndex, row.getIndex(), true);
            } else {
                row.getTable().M(this.columnInfo.confirmUrlIndex, row.getIndex(), value, true);
            }
        }
    }

    @Override
    public String getConfirmUrl() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.confirmUrlIndex);
    }

    /**
     * Declares the schema this class expects: fourteen properties, with order as the only one
     * declared with all three flags true, thirteen plain properties added through b, and the
     * choices list added through c.
     */
    public static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 14 given here equals the number of properties added below; the class name must stay
        // the same as the one ChoiceColumnInfo looks up.
        OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("Choice", 14, 0);
        // order differs from every other property in its flags, and the JSON import and
        // copyOrUpdate both treat it as the primary key.
        builder.b("order", RealmFieldType.INTEGER, true, true, true);
        builder.b("url", RealmFieldType.STRING, false, false, false);
        builder.b("ident", RealmFieldType.STRING, false, false, false);
        builder.b("note", RealmFieldType.STRING, false, false, false);
        builder.b("method", RealmFieldType.STRING, false, false, false);
        builder.b("currency", RealmFieldType.STRING, false, false, false);
        // The only list property, added through a different builder call from the scalar ones; its
        // DOUBLE_LIST type is what getChoices requests from the row.
        builder.c("choices", RealmFieldType.DOUBLE_LIST, false);
        // manual_min, manual_max and default_choice are the three DOUBLE columns; their accessors
        // use boxed Double so null can be stored and read back.
        builder.b("manual_min", RealmFieldType.DOUBLE, false, false, false);
        builder.b("manual_max", RealmFieldType.DOUBLE, false, false, false);
        builder.b("default_choice", RealmFieldType.DOUBLE, false, false, false);
        builder.b("choice_type", RealmFieldType.STRING, false, false, false);
        builder.b("manual_text", RealmFieldType.STRING, false, false, false);
        builder.b("cancel_url", RealmFieldType.STRING, false, false, false);
        builder.b("confirm_url", RealmFieldType.STRING, false, false, false);
        // The result is what initializes expectedObjectSchemaInfo once at class load.
        return builder.d();
    }

    /**
     * Returns the {@code OsObjectSchemaInfo} for this class.
     *
     * @return the expected {@code OsObjectSchemaInfo} for this class.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        // Returns the instance built during class initialization, so every call receives the same
        // object.
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds fresh column keys from the given schema each time it is called; nothing is cached
     * here.
     */
    public static ChoiceColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ChoiceColumnInfo(schemaInfo);
    }

    /**
     * Creates a Realm object in the Realm and update its values based on a JSON Object. The JSON object must
     * follow the same structure as defined in the Realm model.
     *
     * @param realm the Realm object.
     * @param json the JSONObject containing source data.
     * @return the created Realm object.
     * @throws JSONException if there was a problem accessing properties in the JSON object.
     */
    @SuppressWarnings("cast")
    public static Choice createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // Holds at most "choices", so that column is left out when a new object is created and
        // filled afterward from the JSON list.
        final List<String> excludeFields = new ArrayList<String>(1);
        ChoiceRealmProxy obj = null;
        // With update set, an existing row whose order equals the JSON order is reused instead of
        // a new row being created.
        if (update) {
            Table table = realm.getTable(Choice.class);
            ChoiceColumnInfo columnInfo = (ChoiceColumnInfo) realm.getSchema().getColumnInfo(Choice.class);
            long pkColumnKey = columnInfo.orderIndex;
            long rowIndex = -1L;
            // A missing or null order leaves rowIndex at -1, so no existing row is reused and the
            // creation path below runs.
            if (!json.isNull("order")) {
                // Reads the key with getLong here, while the creation path below reads it with
                // getInt.
                rowIndex = table.h(pkColumnKey, json.getLong("order"));
            }
            // Only a result other than -1 binds a proxy to an existing row; -1 falls through to
            // creating an object.
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                // The proxy constructor reads its row and column info from this context, so the
                // context is set before construction and cleared in finally even if construction
                // throws.
                try {
                    objectContext.set(realm, table.v(rowIndex), realm.getSchema().getColumnInfo(Choice.class), false, Collections.<String> emptyList());
                    obj = new ChoiceRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false, when the JSON has no usable order, or when no row matched
        // the order.
        if (obj == null) {
            // Excludes choices only when the JSON actually carries that key.
            if (json.has("choices")) {
                excludeFields.add("choices");
            }
            // A creation without an order key is refused with IllegalArgumentException, while an
            // explicit null order is passed on as a null primary key.
            if (json.has("order")) {
                if (json.isNull("order")) {
                    obj = (ChoiceRealmProxy) realm.createObjectInternal(Choice.class, null, true, excludeFields);
                } else {
                    // For example, {"order":3,"url":null} with update false creates an object with
                    // primary key 3, then sets url to null below and leaves every column absent
                    // from the JSON untouched.
                    obj = (ChoiceRealmProxy) realm.createObjectInternal(Choice.class, json.getInt("order"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'order'.");
            }
        }
        // Each property follows the same rule: an absent key leaves the column unchanged, an
        // explicit null clears it, and any other value is read with getString or getDouble and
        // stored through the setter.
        if (json.has("url")) {
            if (json.isNull("url")) {
                ((ChoiceRealmInterface) obj).setUrl(null);
            } else {
                ((ChoiceRealmInterface) obj).setUrl((String) json.getString("url"));
            }
        }
        if (json.has("ident")) {
            if (json.isNull("ident")) {
                ((ChoiceRealmInterface) obj).setIdent(null);
            } else {
                ((ChoiceRealmInterface) obj).setIdent((String) json.getString("ident"));
            }
        }
        if (json.has("note")) {
            if (json.isNull("note")) {
                ((ChoiceRealmInterface) obj).setNote(null);
            } else {
                ((ChoiceRealmInterface) obj).setNote((String) json.getString("note"));
            }
        }
        if (json.has("method")) {
            if (json.isNull("method")) {
                ((ChoiceRealmInterface) obj).setMethod(null);
            } else {
                ((ChoiceRealmInterface) obj).setMethod((String) json.getString("method"));
            }
        }
        if (json.has("currency")) {
            if (json.isNull("currency")) {
                ((ChoiceRealmInterface) obj).setCurrency(null);
            } else {
                ((ChoiceRealmInterface) obj).setCurrency((String) json.getString("currency"));
            }
        }
        // Called regardless of whether "choices" is present, and always operates on the list
        // returned by getChoices.
        JsonHelper.setListFromJson(((ChoiceRealmInterface) obj).getChoices(), json, "choices");
        // The three double properties are read with getDouble, so a JSON value that is not numeric
        // makes getDouble throw JSONException out of this method.
        if (json.has("manual_min")) {
            if (json.isNull("manual_min")) {
                ((ChoiceRealmInterface) obj).setManualMin(null);
            } else {
                ((ChoiceRealmInterface) obj).setManualMin((double) json.getDouble("manual_min"));
            }
        }
        if (json.has("manual_max")) {
            if (json.isNull("manual_max")) {
                ((ChoiceRealmInterface) obj).setManualMax(null);
            } else {
                ((ChoiceRealmInterface) obj).setManualMax((double) json.getDouble("manual_max"));
            }
        }
        if (json.has("default_choice")) {
            if (json.isNull("default_choice")) {
                ((ChoiceRealmInterface) obj).setDefaultChoice(null);
            } else {
                ((ChoiceRealmInterface) obj).setDefaultChoice((double) json.getDouble("default_choice"));
            }
        }
        if (json.has("choice_type")) {
            if (json.isNull("choice_type")) {
                ((ChoiceRealmInterface) obj).setChoiceType(null);
            } else {
                ((ChoiceRealmInterface) obj).setChoiceType((String) json.getString("choice_type"));
            }
        }
        if (json.has("manual_text")) {
            if (json.isNull("manual_text")) {
                ((ChoiceRealmInterface) obj).setManualText(null);
            } else {
                ((ChoiceRealmInterface) obj).setManualText((String) json.getString("manual_text"));
            }
        }
        if (json.has("cancel_url")) {
            if (json.isNull("cancel_url")) {
                ((ChoiceRealmInterface) obj).setCancelUrl(null);
            } else {
                ((ChoiceRealmInterface) obj).setCancelUrl((String) json.getString("cancel_url"));
            }
        }
        if (json.has("confirm_url")) {
            if (json.isNull("confirm_url")) {
                ((ChoiceRealmInterface) obj).setConfirmUrl(null);
            } else {
                ((ChoiceRealmInterface) obj).setConfirmUrl((String) json.getString("confirm_url"));
            }
        }
        // Returns the proxy, whether it was reused for an existing row or newly created.
        return obj;
    }

    /**
     * Returns an object already managed by a Realm at the same path unchanged, returns a cached
     * copy when this object was already processed, and otherwise either updates the row found by
     * primary key or copies the object into a new row.
     */
    public static Choice copyOrUpdate(Realm realm, ChoiceColumnInfo columnInfo, Choice object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // Only proxies already attached to a Realm are checked; unmanaged objects go straight
            // to the cache and copy logic.
            if (proxy.i5().getRealm$realm() != null) {
                BaseRealm otherRealm = proxy.i5().getRealm$realm();
                // An object from a Realm on a different thread is rejected before any path
                // comparison.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same thread and same path means the object already belongs to this Realm, so no
                // copy or update happens.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed results; a hit returns the earlier result
        // so the same source is never copied twice within one operation.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Choice) cachedRealmObject;
        } else {
            ChoiceRealmProxy realmObject = null;
            boolean canUpdate = update;
            // canUpdate starts as the caller's update flag and is turned off when no row carries
            // this object's order.
            if (canUpdate) {
                Table table = realm.getTable(Choice.class);
                // Looks the table up with the object's order value; -1 means no matching row, so
                // the object is copied instead.
                long pkColumnIndex = table.h(columnInfo.orderIndex, object.getOrder());
                if (pkColumnIndex == -1L) {
                    canUpdate = false;
                } else {
                    try {
                        // Binds a new proxy to the matched row through the thread's object
                        // context, clearing the context in finally as in the JSON path.
                        objectContext.set(realm, table.v(pkColumnIndex), columnInfo, false, Collections.<String> emptyList());
                        realmObject = new ChoiceRealmProxy();
                        // Cached before update runs, so a repeated occurrence of the same source
                        // object is answered from the cache.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                }
            }
            // Exactly one of update and copy runs, depending on whether a matching row was found.
            if (canUpdate) {
                return update(realm, columnInfo, realmObject, object, cache, flags);
            } else {
                return copy(realm, columnInfo, object, update, cache, flags);
            }
        }
    }

    /**
     * Writes every property of an unmanaged Choice into a new row through OsObjectBuilder and
     * returns a proxy bound to that row; an object already present in the cache is returned
     * without building anything.
     */
    public static Choice copy(Realm realm, ChoiceColumnInfo columnInfo, Choice object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Choice) cachedRealmObject;
        }
        Table table = realm.getTable(Choice.class);
        // The builder collects one value per column keyed by the column info, and only produces a
        // row when a0 is called.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.nativeKey, flags);
        // The order value is passed first along with all other properties, including null strings
        // and null doubles, so the new row mirrors the source object fully.
        builder.R(columnInfo.orderIndex, object.getOrder());
        builder.Y(columnInfo.urlIndex, object.getUrl());
        builder.Y(columnInfo.identIndex, object.getIdent());
        builder.Y(columnInfo.noteIndex, object.getNote());
        builder.Y(columnInfo.methodIndex, object.getMethod());
        builder.Y(columnInfo.currencyIndex, object.getCurrency());
        // The choices list is handed to the builder as a whole, not element by element.
        builder.O(columnInfo.choicesIndex, object.getChoices());
        builder.N(columnInfo.manualMinIndex, object.getManualMin());
        builder.N(columnInfo.manualMaxIndex, object.getManualMax());
        builder.N(columnInfo.defaultChoiceIndex, object.getDefaultChoice());
        builder.Y(columnInfo.choiceTypeIndex, object.getChoiceType());
        builder.Y(columnInfo.manualTextIndex, object.getManualText());
        builder.Y(columnInfo.cancelUrlIndex, object.getCancelUrl());
        builder.Y(columnInfo.confirmUrlIndex, object.getConfirmUrl());
        // The row built by a0 is wrapped in a proxy through newProxyFromRow, which sets and clears
        // the object context around construction.
        ChoiceRealmProxy managedObject = newProxyFromRow(realm, builder.a0());
        // Caches the result under the source object so later lookups in the same operation return
        // this proxy.
        cache.put(object, managedObject);
        return managedObject;
    }

    /**
     * Binds a new proxy to the given row by putting the Realm, the row and the Choice column info
     * into the thread's object context, constructing the proxy, and clearing the context.
     */
    public static ChoiceRealmProxy newProxyFromRow(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Uses the Realm schema's column info for Choice, not a column info passed in by the
        // caller, and passes no excluded fields.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(Choice.class), false, Collections.<String> emptyList());
        ChoiceRealmProxy realmObject = new ChoiceRealmProxy();
        // Clearing right after construction keeps this row from being picked up by a later proxy
        // constructed on the same thread.
        objectContext.clear();
        return realmObject;
    }

    /**
     * Overwrites every column of the existing row from newObject, including nulls and the whole
     * choices list, then returns the proxy already bound to that row; no column keeps its old
     * value.
     */
    public static Choice update(Realm realm, ChoiceColumnInfo columnInfo, Choice realmObject, Choice newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(Choice.class);
        // Built the same way as in copy, but finished with b0 instead of a0 and without creating a
        // new proxy.
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.nativeKey, flags);
        // The order value from newObject is written too, which matches the row's key because
        // copyOrUpdate found this row by that same order.
        builder.R(columnInfo.orderIndex, newObject.getOrder());
        builder.Y(columnInfo.urlIndex, newObject.getUrl());
        builder.Y(columnInfo.identIndex, newObject.getIdent());
        builder.Y(columnInfo.noteIndex, newObject.getNote());
        builder.Y(columnInfo.methodIndex, newObject.getMethod());
        builder.Y(columnInfo.currencyIndex, newObject.getCurrency());
        builder.O(columnInfo.choicesIndex, newObject.getChoices());
        builder.N(columnInfo.manualMinIndex, newObject.getManualMin());
        builder.N(columnInfo.manualMaxIndex, newObject.getManualMax());
        builder.N(columnInfo.defaultChoiceIndex, newObject.getDefaultChoice());
        builder.Y(columnInfo.choiceTypeIndex, newObject.getChoiceType());
        builder.Y(columnInfo.manualTextIndex, newObject.getManualText());
        builder.Y(columnInfo.cancelUrlIndex, newObject.getCancelUrl());
        builder.Y(columnInfo.confirmUrlIndex, newObject.getConfirmUrl());
        builder.b0();
        // The returned object is the proxy passed in, not newObject.
        return realmObject;
    }

    /**
     * Renders every property in a bracketed list such as Choice = proxy[{order:3},{url:null},...],
     * or the text Invalid object when the proxy is not valid.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Checked first so that none of the getters below runs against an invalid row.
        if (!RealmObject.isValidObject(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Choice = proxy[");
        stringBuilder.append("{order:");
        // getOrder is appended directly; like the others it reads the row, and the string
        // properties below print null when empty.
        stringBuilder.append(getOrder());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{url:");
        stringBuilder.append(getUrl() != null ? getUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ident:");
        stringBuilder.append(getIdent() != null ? getIdent() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{note:");
        stringBuilder.append(getNote() != null ? getNote() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{method:");
        stringBuilder.append(getMethod() != null ? getMethod() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{currency:");
        stringBuilder.append(getCurrency() != null ? getCurrency() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{choices:");
        // The list is shown only by its size, so two stored numbers print as RealmList<Double>[2].
        stringBuilder.append("RealmList<Double>[").append(getChoices().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{manual_min:");
        // Each getter in these ternaries runs twice when its value is not null, reading the row
        // both times.
        stringBuilder.append(getManualMin() != null ? getManualMin() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{manual_max:");
        stringBuilder.append(getManualMax() != null ? getManualMax() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{default_choice:");
        stringBuilder.append(getDefaultChoice() != null ? getDefaultChoice() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{choice_type:");
        stringBuilder.append(getChoiceType() != null ? getChoiceType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{manual_text:");
        stringBuilder.append(getManualText() != null ? getManualText() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cancel_url:");
        stringBuilder.append(getCancelUrl() != null ? getCancelUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{confirm_url:");
        stringBuilder.append(getConfirmUrl() != null ? getConfirmUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes proxyState to copyOrUpdate and other callers through the RealmObjectProxy interface.
     */
    @Override
    public ProxyState<?> i5() {
        return proxyState;
    }

    /**
     * Combines the Realm path, the table name and the row index with the usual 17 and 31
     * multipliers, so two proxies for the same row hash alike regardless of field values.
     */
    @Override
    public int hashCode() {
        // A null path or table name contributes 0 instead of throwing.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().s();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int by XOR-ing its high half into its low half; an index
        // of 5 contributes 5, since its high 32 bits are zero.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they share the same Realm path, the same table name and the same
     * row index, matching the inputs of hashCode so equal proxies always hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact ChoiceRealmProxy class, so a plain Choice or a subclass is never
        // equal to a proxy.
        if (o == null || ChoiceRealmProxy.class != o.getClass()) return false;

        ChoiceRealmProxy aChoice = (ChoiceRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aChoice.proxyState.getRealm$realm().getPath();
        // Treats two null paths as equal and a null against a non-null path as different; the
        // table-name check below works the same way.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().s();
        String otherTableName = aChoice.proxyState.getRow$realm().getTable().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last, after path and table name match.
        if (proxyState.getRow$realm().getIndex() != aChoice.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
