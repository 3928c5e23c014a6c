/*
 * Maps the "Phone" table onto ProfileData through Realm, so the model's accessors read and write a
 * stored row instead of plain fields. PhoneColumnInfo resolves the 14 column indices from the
 * schema. g3 then binds a proxy to the values the static helpers leave in the shared object
 * context, and each getter and setter goes through proxyState at one of those indices. The static
 * methods describe the expected schema, import a JSONObject, and copy an object in through
 * copyOrUpdate, which chooses update or insert by looking up the "number" key. Accessor names
 * differ from column names (getName reads "number", getPriority reads "account_id"), so the index
 * used inside each method is what counts.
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

public class PhoneRealmProxy extends ProfileData
    implements RealmObjectProxy, PhoneRealmProxyInterface {

  /**
   * Each accessor in the proxy reads one of these longs, so adding a column means a new field
   * here, a new line in the constructor and a new line in the copy method b.
   */
  public static final class PhoneColumnInfo extends ColumnInfo {
    public long numberIndex;
    public long callableIndex;
    public long accountIdIndex;
    public long countryCodeIndex;
    public long countryNoteIndex;
    public long areaCodeIndex;
    public long tsIndex;
    public long idIndex;
    public long confirmedIndex;
    public long deletedTsIndex;
    public long fullCodeIndex;
    public long sourceTypeIndex;
    public long areaNoteIndex;
    public long sourceIdIndex;
    /**
     * Taken from c() on the schema rather than from a named column, and passed as the second
     * argument of every OsObjectBuilder created in insert and update.
     */
    public long maxColumnIndex;

    public PhoneColumnInfo(OsSchemaInfo schemaInfo) {
      // The 14 passed to super matches the 14 indices assigned below and the 14 properties
      // declared in createExpectedObjectSchemaInfo.
      super(14);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Phone");
      // Each index is resolved by passing the column name twice to a(...) together with the
      // "Phone" schema; the accessor that uses it may have an unrelated name, as numberIndex
      // serves getName.
      this.numberIndex = this.a("number", "number", objectSchemaInfo);
      this.callableIndex = this.a("callable", "callable", objectSchemaInfo);
      this.accountIdIndex = this.a("account_id", "account_id", objectSchemaInfo);
      this.countryCodeIndex = this.a("country_code", "country_code", objectSchemaInfo);
      this.countryNoteIndex = this.a("country_note", "country_note", objectSchemaInfo);
      this.areaCodeIndex = this.a("area_code", "area_code", objectSchemaInfo);
      this.tsIndex = this.a("ts", "ts", objectSchemaInfo);
      this.idIndex = this.a("id", "id", objectSchemaInfo);
      this.confirmedIndex = this.a("confirmed", "confirmed", objectSchemaInfo);
      this.deletedTsIndex = this.a("deleted_ts", "deleted_ts", objectSchemaInfo);
      this.fullCodeIndex = this.a("full_code", "full_code", objectSchemaInfo);
      this.sourceTypeIndex = this.a("source_type", "source_type", objectSchemaInfo);
      this.areaNoteIndex = this.a("area_note", "area_note", objectSchemaInfo);
      this.sourceIdIndex = this.a("source_id", "source_id", objectSchemaInfo);
      this.maxColumnIndex = objectSchemaInfo.c();
    }

    // Copies all column indices from one column info to another
    @Override
    public final void b(ColumnInfo rawSrc, ColumnInfo rawDst) {
      // Both casts throw ClassCastException if either argument is another ColumnInfo subclass;
      // maxColumnIndex is copied along with the 14 column indices.
      final PhoneColumnInfo src = (PhoneColumnInfo) rawSrc;
      final PhoneColumnInfo dst = (PhoneColumnInfo) rawDst;
      dst.numberIndex = src.numberIndex;
      dst.callableIndex = src.callableIndex;
      dst.accountIdIndex = src.accountIdIndex;
      dst.countryCodeIndex = src.countryCodeIndex;
      dst.countryNoteIndex = src.countryNoteIndex;
      dst.areaCodeIndex = src.areaCodeIndex;
      dst.tsIndex = src.tsIndex;
      dst.idIndex = src.idIndex;
      dst.confirmedIndex = src.confirmedIndex;
      dst.deletedTsIndex = src.deletedTsIndex;
      dst.fullCodeIndex = src.fullCodeIndex;
      dst.sourceTypeIndex = src.sourceTypeIndex;
      dst.areaNoteIndex = src.areaNoteIndex;
      dst.sourceIdIndex = src.sourceIdIndex;
      dst.maxColumnIndex = src.maxColumnIndex;
    }
  }

  /**
   * Built once when the class is initialised and returned unchanged by
   * getExpectedObjectSchemaInfo.
   */
  public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
  /**
   * columnInfo and proxyState are assigned only in g3; every accessor, hashCode and equals
   * dereference proxyState.
   */
  public PhoneColumnInfo columnInfo;
  public ProxyState<ProfileData> proxyState;

  public PhoneRealmProxy() {
    proxyState.m();
  }

  // Binds this proxy to the object context prepared for the current thread
  @Override
  public void g3() {
    // The null check makes every call after the first a no-op, so a proxy keeps its first binding
    // even if the context later holds other values.
    if (proxyState != null) {
      return;
    }
    // The static helpers fill this context with g(...) right before each new PhoneRealmProxy() and
    // call a() after it; the values copied into columnInfo and the new ProxyState come from that
    // context.
    final BaseRealm.RealmObjectContext context = BaseRealm.c.get();
    columnInfo = (PhoneColumnInfo) context.c();
    proxyState = new ProxyState<ProfileData>(this);
    proxyState.o(context.e());
    proxyState.p(context.f());
    proxyState.l(context.b());
    proxyState.n(context.d());
  }

  // Returns the proxy state of this object
  @Override
  public ProxyState<?> i5() {
    return proxyState;
  }

  /**
   * Reads the "number" column; there is no setter for it here, so it is written only through
   * OsObjectBuilder in insert and update or passed to e0 when the JSON import creates a row. r()
   * is called on f() before the read, as in every getter.
   */
  @Override
  public String getName() {
    proxyState.f().r();
    return proxyState.g().getString(columnInfo.numberIndex);
  }

  /**
   * Tests isNull first because the column is a nullable BOOLEAN and getBoolean cannot return null;
   * a stored null therefore comes back as null, not false.
   */
  @Override
  public Boolean getEnabled() {
    proxyState.f().r();
    if (proxyState.g().isNull(columnInfo.callableIndex)) {
      return null;
    }
    return proxyState.g().getBoolean(columnInfo.callableIndex);
  }

  /**
   * Two write paths: when h() is true the write goes to the row's Table with the row index and a
   * trailing true, or is dropped silently when d() is false; otherwise r() is called on f() and
   * the value is set on the Row itself. Null maps to L or setNull, any other value to H or
   * setBoolean.
   */
  @Override
  public void setEnabled(Boolean value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      final Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.callableIndex, row.getIndex(), true);
      } else {
        row.getTable().H(columnInfo.callableIndex, row.getIndex(), value, true);
      }
      return;
    }

    proxyState.f().r();
    if (value == null) {
      proxyState.g().setNull(columnInfo.callableIndex);
    } else {
      proxyState.g().setBoolean(columnInfo.callableIndex, value);
    }
  }

  /**
   * The stored long is cast to int, which keeps only the low 32 bits: a stored 4294967297 (2^32 +
   * 1) returns 1.
   */
  @Override
  public int getPriority() {
    proxyState.f().r();
    return (int) proxyState.g().getLong(columnInfo.accountIdIndex);
  }

  /**
   * Same two paths as setEnabled but without a null branch, since an int cannot be null;
   * account_id is one of the four columns for which the JSON import rejects null.
   */
  @Override
  public void setPriority(int value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      final Row row = proxyState.g();
      row.getTable().K(columnInfo.accountIdIndex, row.getIndex(), value, true);
      return;
    }

    proxyState.f().r();
    proxyState.g().setLong(columnInfo.accountIdIndex, value);
  }

  /**
   * Reads "country_code"; setEmail below writes the same index.
   */
  @Override
  public String getEmail() {
    proxyState.f().r();
    return proxyState.g().getString(columnInfo.countryCodeIndex);
  }

  /**
   * Follows setEnabled's pattern for strings: null goes to L on the table or setNull on the row,
   * text goes to M or setString.
   */
  @Override
  public void setEmail(String value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      final Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.countryCodeIndex, row.getIndex(), true);
      } else {
        row.getTable().M(columnInfo.countryCodeIndex, row.getIndex(), value, true);
      }
      return;
    }

    proxyState.f().r();
    if (value == null) {
      proxyState.g().setNull(columnInfo.countryCodeIndex);
    } else {
      proxyState.g().setString(columnInfo.countryCodeIndex, value);
    }
  }

  /**
   * Reads "country_note", not a column named phone.
   */
  @Override
  public String getPhone() {
    proxyState.f().r();
    return proxyState.g().getString(columnInfo.countryNoteIndex);
  }

  /**
   * Same pattern as setEmail on countryNoteIndex; when h() holds and d() does not, the value is
   * discarded without any error.
   */
  @Override
  public void setPhone(String value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      final Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.countryNoteIndex, row.getIndex(), true);
      } else {
        row.getTable().M(columnInfo.countryNoteIndex, row.getIndex(), value, true);
      }
      return;
    }

    proxyState.f().r();
    if (value == null) {
      proxyState.g().setNull(columnInfo.countryNoteIndex);
    } else {
      proxyState.g().setString(columnInfo.countryNoteIndex, value);
    }
  }

  /**
   * Reads "area_code".
   */
  @Override
  public String getAddress() {
    proxyState.f().r();
    return proxyState.g().getString(columnInfo.areaCodeIndex);
  }

  @Override
  public void setAddress(String value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      final Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.areaCodeIndex, row.getIndex(), true);
      } else {
        row.getTable().M(columnInfo.areaCodeIndex, row.getIndex(), value, true);
      }
      return;
    }

    proxyState.f().r();
    if (value == null) {
      proxyState.g().setNull(columnInfo.areaCodeIndex);
    } else {
      proxyState.g().setString(columnInfo.areaCodeIndex, value);
    }
  }

  /**
   * Reads the "ts" column, declared STRING in the schema.
   */
  @Override
  public String getCity() {
    proxyState.f().r();
    return proxyState.g().getString(columnInfo.tsIndex);
  }

  /**
   * Only a null argument stores null; an empty string takes the setString or M path like any other
   * text.
   */
  @Override
  public void setCity(String value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      final Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.tsIndex, row.getIndex(), true);
      } else {
        row.getTable().M(columnInfo.tsIndex, row.getIndex(), value, true);
      }
      return;
    }

    proxyState.f().r();
    if (value == null) {
      proxyState.g().setNull(columnInfo.tsIndex);
    } else {
      proxyState.g().setString(columnInfo.tsIndex, value);
    }
  }

  /**
   * Reads "id" and truncates it to int in the same way as getPriority.
   */
  @Override
  public int getRank() {
    proxyState.f().r();
    return (int) proxyState.g().getLong(columnInfo.idIndex);
  }

  /**
   * Writing "id" does not affect copyOrUpdate's lookup, which searches only by the "number" value
   * from getName.
   */
  @Override
  public void setRank(int value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      final Row row = proxyState.g();
      row.getTable().K(columnInfo.idIndex, row.getIndex(), value, true);
      return;
    }

    proxyState.f().r();
    proxyState.g().setLong(columnInfo.idIndex, value);
  }

  /**
   * Reads "confirmed", which createExpectedObjectSchemaInfo declares as STRING, so it comes back
   * as text.
   */
  @Override
  public String getTitle() {
    proxyState.f().r();
    return proxyState.g().getString(columnInfo.confirmedIndex);
  }

  @Override
  public void setTitle(String value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      final Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.confirmedIndex, row.getIndex(), true);
      } else {
        row.getTable().M(columnInfo.confirmedIndex, row.getIndex(), value, true);
      }
      return;
    }

    proxyState.f().r();
    if (value == null) {
      proxyState.g().setNull(columnInfo.confirmedIndex);
    } else {
      proxyState.g().setString(columnInfo.confirmedIndex, value);
    }
  }

  /**
   * Reads "deleted_ts" as a string.
   */
  @Override
  public String getRegion() {
    proxyState.f().r();
    return proxyState.g().getString(columnInfo.deletedTsIndex);
  }

  @Override
  public void setRegion(String value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      final Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.deletedTsIndex, row.getIndex(), true);
      } else {
        row.getTable().M(columnInfo.deletedTsIndex, row.getIndex(), value, true);
      }
      return;
    }

    proxyState.f().r();
    if (value == null) {
      proxyState.g().setNull(columnInfo.deletedTsIndex);
    } else {
      proxyState.g().setString(columnInfo.deletedTsIndex, value);
    }
  }

  /**
   * Reads "full_code".
   */
  @Override
  public String getZipCode() {
    proxyState.f().r();
    return proxyState.g().getString(columnInfo.fullCodeIndex);
  }

  @Override
  public void setZipCode(String value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      final Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.fullCodeIndex, row.getIndex(), true);
      } else {
        row.getTable().M(columnInfo.fullCodeIndex, row.getIndex(), value, true);
      }
      return;
    }

    proxyState.f().r();
    if (value == null) {
      proxyState.g().setNull(columnInfo.fullCodeIndex);
    } else {
      proxyState.g().setString(columnInfo.fullCodeIndex, value);
    }
  }

  /**
   * Reads "source_type", truncated to int like the other int getters.
   */
  @Override
  public int getLevel() {
    proxyState.f().r();
    return (int) proxyState.g().getLong(columnInfo.sourceTypeIndex);
  }

  @Override
  public void setLevel(int value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      final Row row = proxyState.g();
      row.getTable().K(columnInfo.sourceTypeIndex, row.getIndex(), value, true);
      return;
    }

    proxyState.f().r();
    proxyState.g().setLong(columnInfo.sourceTypeIndex, value);
  }

  /**
   * Reads "area_note".
   */
  @Override
  public String getCountry() {
    proxyState.f().r();
    return proxyState.g().getString(columnInfo.areaNoteIndex);
  }

  @Override
  public void setCountry(String value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      final Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.areaNoteIndex, row.getIndex(), true);
      } else {
        row.getTable().M(columnInfo.areaNoteIndex, row.getIndex(), value, true);
      }
      return;
    }

    proxyState.f().r();
    if (value == null) {
      proxyState.g().setNull(columnInfo.areaNoteIndex);
    } else {
      proxyState.g().setString(columnInfo.areaNoteIndex, value);
    }
  }

  /**
   * Reads "source_id", truncated to int.
   */
  @Override
  public int getAge() {
    proxyState.f().r();
    return (int) proxyState.g().getLong(columnInfo.sourceIdIndex);
  }

  /**
   * All four int setters share this shape and differ only in the index they write.
   */
  @Override
  public void setAge(int value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      final Row row = proxyState.g();
      row.getTable().K(columnInfo.sourceIdIndex, row.getIndex(), value, true);
      return;
    }

    proxyState.f().r();
    proxyState.g().setLong(columnInfo.sourceIdIndex, value);
  }

  /**
   * Declares the 14 properties in the same order as PhoneColumnInfo, with 14 and 0 passed to the
   * builder. Only "number" gets true in the first two flags, and only the four INTEGER properties
   * get true in the last flag; those four are exactly the ones createOrUpdateUsingJsonObject
   * refuses to set to null.
   */
  public static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("Phone", 14, 0);
    builder.b("number", RealmFieldType.STRING, true, true, false);
    builder.b("callable", RealmFieldType.BOOLEAN, false, false, false);
    builder.b("account_id", RealmFieldType.INTEGER, false, false, true);
    builder.b("country_code", RealmFieldType.STRING, false, false, false);
    builder.b("country_note", RealmFieldType.STRING, false, false, false);
    builder.b("area_code", RealmFieldType.STRING, false, false, false);
    builder.b("ts", RealmFieldType.STRING, false, false, false);
    builder.b("id", RealmFieldType.INTEGER, false, false, true);
    builder.b("confirmed", RealmFieldType.STRING, false, false, false);
    builder.b("deleted_ts", RealmFieldType.STRING, false, false, false);
    builder.b("full_code", RealmFieldType.STRING, false, false, false);
    builder.b("source_type", RealmFieldType.INTEGER, false, false, true);
    builder.b("area_note", RealmFieldType.STRING, false, false, false);
    builder.b("source_id", RealmFieldType.INTEGER, false, false, true);
    return builder.d();
  }

  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  /**
   * Builds a new PhoneColumnInfo on each call, with indices taken from the given live schema
   * rather than from expectedObjectSchemaInfo.
   */
  public static PhoneColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new PhoneColumnInfo(schemaInfo);
  }

  /**
   * With update true, looks for an existing row by "number" first; otherwise, or when no row
   * matches, creates one keyed by "number" through e0, then applies every other key present in the
   * JSON. Absent keys leave their column unchanged, so {"number":"7","id":3} on an existing row
   * changes only the "id" column.
   */
  @SuppressWarnings("cast")
  public static ProfileData createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
      throws JSONException {
    // Nothing is excluded when a new row is created through e0.
    final List<String> excludeFields = Collections.<String> emptyList();
    PhoneRealmProxy obj = null;
    if (update) {
      Table table = realm.m0(ProfileData.class);
      final PhoneColumnInfo columnInfo = (PhoneColumnInfo) realm.S().f(ProfileData.class);
      long pkColumnIndex = columnInfo.numberIndex;
      long rowIndex;
      // JSONObject.isNull is also true when the key is missing, so a JSON without "number" is
      // searched with i(pkColumnIndex) here rather than with j.
      if (json.isNull("number")) {
        rowIndex = table.i(pkColumnIndex);
      } else {
        rowIndex = table.j(pkColumnIndex, json.getString("number"));
      }
      // -1 means no matching row; obj then stays null and the create branch below runs.
      if (rowIndex != -1L) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.c.get();
        // The finally guarantees that a() is called after g(...), even if constructing the proxy
        // throws.
        try {
          objectContext.g(realm, table.v(rowIndex),
              realm.S().f(ProfileData.class), false, Collections.<String> emptyList());
          obj = new PhoneRealmProxy();
        } finally {
          objectContext.a();
        }
      }
    }
    if (obj == null) {
      // Only a missing key is rejected; an explicit JSON null passes this check and creates the
      // row through e0 with a null key.
      if (!json.has("number")) {
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'number'.");
      }
      if (json.isNull("number")) {
        obj = (PhoneRealmProxy) realm.e0(ProfileData.class, null, true, excludeFields);
      } else {
        obj = (PhoneRealmProxy) realm.e0(ProfileData.class, json.getString("number"), true, excludeFields);
      }
    }
    // Each optional field follows one rule: an absent key is skipped, a JSON null clears the
    // column, and any other value is read with the typed getter and set.
    if (json.has("callable")) {
      if (json.isNull("callable")) {
        obj.setEnabled(null);
      } else {
        obj.setEnabled((boolean) json.getBoolean("callable"));
      }
    }
    // account_id, id, source_type and source_id are the int columns; a JSON null for any of them
    // throws IllegalArgumentException after the fields handled earlier in this method have already
    // been written to obj.
    if (json.has("account_id")) {
      if (json.isNull("account_id")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'account_id' to null.");
      } else {
        // getInt throws JSONException if the value cannot be read as an int; the (int) cast has no
        // effect.
        obj.setPriority((int) json.getInt("account_id"));
      }
    }
    if (json.has("country_code")) {
      if (json.isNull("country_code")) {
        obj.setEmail(null);
      } else {
        obj.setEmail((String) json.getString("country_code"));
      }
    }
    if (json.has("country_note")) {
      if (json.isNull("country_note")) {
        obj.setPhone(null);
      } else {
        obj.setPhone((String) json.getString("country_note"));
      }
    }
    if (json.has("area_code")) {
      if (json.isNull("area_code")) {
        obj.setAddress(null);
      } else {
        obj.setAddress((String) json.getString("area_code"));
      }
    }
    if (json.has("ts")) {
      if (json.isNull("ts")) {
        obj.setCity(null);
      } else {
        obj.setCity((String) json.getString("ts"));
      }
    }
    if (json.has("id")) {
      if (json.isNull("id")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
      } else {
        obj.setRank((int) json.getInt("id"));
      }
    }
    if (json.has("confirmed")) {
      if (json.isNull("confirmed")) {
        obj.setTitle(null);
      } else {
        obj.setTitle((String) json.getString("confirmed"));
      }
    }
    if (json.has("deleted_ts")) {
      if (json.isNull("deleted_ts")) {
        obj.setRegion(null);
      } else {
        obj.setRegion((String) json.getString("deleted_ts"));
      }
    }
    if (json.has("full_code")) {
      if (json.isNull("full_code")) {
        obj.setZipCode(null);
      } else {
        obj.setZipCode((String) json.getString("full_code"));
      }
    }
    if (json.has("source_type")) {
      if (json.isNull("source_type")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'source_type' to null.");
      } else {
        obj.setLevel((int) json.getInt("source_type"));
      }
    }
    if (json.has("area_note")) {
      if (json.isNull("area_note")) {
        obj.setCountry(null);
      } else {
        obj.setCountry((String) json.getString("area_note"));
      }
    }
    // Checked last, so a null here fails only after every other present field has already been
    // applied.
    if (json.has("source_id")) {
      if (json.isNull("source_id")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'source_id' to null.");
      } else {
        obj.setAge((int) json.getInt("source_id"));
      }
    }
    return obj;
  }

  /**
   * Fills the context with the given realm and row plus the ProfileData column info from
   * S().f(...), constructs the proxy, then calls a(); insert uses this to wrap the row returned by
   * the builder's a0().
   */
  public static PhoneRealmProxy newProxyInstance(BaseRealm realm, Row row) {
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.c.get();
    objectContext.g(realm, row, realm.S().f(ProfileData.class), false, Collections.<String> emptyList());
    PhoneRealmProxy proxy = new PhoneRealmProxy();
    objectContext.a();
    return proxy;
  }

  /**
   * A proxy already attached to a realm with the same R() is returned as is. An object already in
   * cache returns its earlier copy. Otherwise the "number" key chooses between updating an
   * existing row and inserting a new one, and update false always leads to insert.
   */
  public static ProfileData copyOrUpdate(Realm realm, PhoneColumnInfo columnInfo, ProfileData object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
    if (object instanceof RealmObjectProxy) {
      final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
      // A proxy with f() null falls through and is copied like any plain object.
      if (cachedRealmObject.i5().f() != null) {
        final BaseRealm otherRealm = cachedRealmObject.i5().f();
        // An attached object whose realm's d differs from this realm's d is rejected with
        // IllegalArgumentException before any lookup or cache access.
        if (otherRealm.d != realm.d) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.R().equals(realm.R())) {
          return object;
        }
      }
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.c.get();
    // The cache maps each source object to the proxy made for it, so reaching the same object
    // twice with one cache yields the same proxy.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (ProfileData) cachedRealmObject;
    }
    PhoneRealmProxy realmObject = null;
    boolean canUpdate = update;
    if (canUpdate) {
      Table table = realm.m0(ProfileData.class);
      long pkColumnIndex = columnInfo.numberIndex;
      // The key comes from getName; a null key is searched with i and a non-null key with j, as in
      // the JSON import.
      String value = object.getName();
      long rowIndex;
      if (value == null) {
        rowIndex = table.i(pkColumnIndex);
      } else {
        rowIndex = table.j(pkColumnIndex, value);
      }
      // No match turns an update request into an insert, and insert still receives the original
      // update flag.
      if (rowIndex == -1L) {
        canUpdate = false;
      } else {
        try {
          objectContext.g(realm, table.v(rowIndex), columnInfo, false, Collections.<String> emptyList());
          realmObject = new PhoneRealmProxy();
          // The found row's proxy is cached before update runs, so later references to object
          // resolve to it.
          cache.put(object, realmObject);
        } finally {
          objectContext.a();
        }
      }
    }
    return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : insert(realm, columnInfo, object, update, cache, flags);
  }

  /**
   * Rechecks the cache because this public method can also be called without copyOrUpdate. It
   * writes all 14 values of object into one OsObjectBuilder, strings through Y, the Boolean
   * through M and ints through R, and wraps the row from a0() in a new proxy.
   */
  public static ProfileData insert(Realm realm, PhoneColumnInfo columnInfo, ProfileData object,
      boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (ProfileData) cachedRealmObject;
    }
    Table table = realm.m0(ProfileData.class);
    // Uses the table for ProfileData, maxColumnIndex from columnInfo, and the caller's flags
    // unchanged.
    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);

    // Add all non-"object reference" fields
    builder.Y(columnInfo.numberIndex, object.getName());
    builder.M(columnInfo.callableIndex, object.getEnabled());
    builder.R(columnInfo.accountIdIndex, object.getPriority());
    builder.Y(columnInfo.countryCodeIndex, object.getEmail());
    builder.Y(columnInfo.countryNoteIndex, object.getPhone());
    builder.Y(columnInfo.areaCodeIndex, object.getAddress());
    builder.Y(columnInfo.tsIndex, object.getCity());
    builder.R(columnInfo.idIndex, object.getRank());
    builder.Y(columnInfo.confirmedIndex, object.getTitle());
    builder.Y(columnInfo.deletedTsIndex, object.getRegion());
    builder.Y(columnInfo.fullCodeIndex, object.getZipCode());
    builder.R(columnInfo.sourceTypeIndex, object.getLevel());
    builder.Y(columnInfo.areaNoteIndex, object.getCountry());
    builder.R(columnInfo.sourceIdIndex, object.getAge());

    // The proxy is cached against the source object, so a later copy of the same object with this
    // cache returns it and creates no second row.
    PhoneRealmProxy realmObject = newProxyInstance(realm, builder.a0());
    cache.put(object, realmObject);
    return realmObject;
  }

  /**
   * Writes every column of newObject, including "number", to a builder for the same table and
   * finishes with b0(). When reached from copyOrUpdate, the row was found by that same key, so
   * "number" is rewritten with its current value. Returns realmObject, the proxy for the found
   * row, not newObject.
   */
  public static ProfileData update(Realm realm, PhoneColumnInfo columnInfo, ProfileData realmObject, ProfileData newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    Table table = realm.m0(ProfileData.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndex, flags);
    builder.Y(columnInfo.numberIndex, newObject.getName());
    builder.M(columnInfo.callableIndex, newObject.getEnabled());
    builder.R(columnInfo.accountIdIndex, newObject.getPriority());
    builder.Y(columnInfo.countryCodeIndex, newObject.getEmail());
    builder.Y(columnInfo.countryNoteIndex, newObject.getPhone());
    builder.Y(columnInfo.areaCodeIndex, newObject.getAddress());
    builder.Y(columnInfo.tsIndex, newObject.getCity());
    builder.R(columnInfo.idIndex, newObject.getRank());
    builder.Y(columnInfo.confirmedIndex, newObject.getTitle());
    builder.Y(columnInfo.deletedTsIndex, newObject.getRegion());
    builder.Y(columnInfo.fullCodeIndex, newObject.getZipCode());
    builder.R(columnInfo.sourceTypeIndex, newObject.getLevel());
    builder.Y(columnInfo.areaNoteIndex, newObject.getCountry());
    builder.R(columnInfo.sourceIdIndex, newObject.getAge());
    builder.b0();
    return realmObject;
  }

  /**
   * Returns "Invalid object" when L6(this) is false; otherwise lists each column by its schema
   * name in schema order, e.g. "Phone = proxy[{number:55},{callable:null},{account_id:0},...]".
   * Null strings and null Booleans print as "null", ints print directly, and each nullable getter
   * is called twice, once for the test and once for the value.
   */
  @Override
  @SuppressWarnings("ArrayToString")
  public String toString() {
    if (!RealmObject.L6(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("Phone = proxy[");
    stringBuilder.append("{");
    stringBuilder.append("number:");
    stringBuilder.append(getName() != null ? getName() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{");
    stringBuilder.append("callable:");
    stringBuilder.append(getEnabled() != null ? getEnabled() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{");
    stringBuilder.append("account_id:");
    stringBuilder.append(getPriority());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{");
    stringBuilder.append("country_code:");
    stringBuilder.append(getEmail() != null ? getEmail() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{");
    stringBuilder.append("country_note:");
    stringBuilder.append(getPhone() != null ? getPhone() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{");
    stringBuilder.append("area_code:");
    stringBuilder.append(getAddress() != null ? getAddress() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{");
    stringBuilder.append("ts:");
    stringBuilder.append(getCity() != null ? getCity() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{");
    stringBuilder.append("id:");
    stringBuilder.append(getRank());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{");
    stringBuilder.append("confirmed:");
    stringBuilder.append(getTitle() != null ? getTitle() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{");
    stringBuilder.append("deleted_ts:");
    stringBuilder.append(getRegion() != null ? getRegion() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{");
    stringBuilder.append("full_code:");
    stringBuilder.append(getZipCode() != null ? getZipCode() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{");
    stringBuilder.append("source_type:");
    stringBuilder.append(getLevel());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{");
    stringBuilder.append("area_note:");
    stringBuilder.append(getCountry() != null ? getCountry() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{");
    stringBuilder.append("source_id:");
    stringBuilder.append(getAge());
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  /**
   * Combines the f().R() string, the table's s() name and the row index using the 17/31 scheme,
   * with null strings counting as 0 and the index folded by XOR of its high and low 32 bits. With
   * both strings null and row 5: 17, then 527, then 16337, then 31*16337+5 = 506452. Equal proxies
   * hash alike because equals compares the same three values.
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
   * True only for another PhoneRealmProxy (exact class, not a subclass) with the same f().R()
   * string, table s() name and row index; two null names count as equal. Column values are never
   * compared, so two distinct rows holding identical data are unequal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || PhoneRealmProxy.class != o.getClass()) return false;

    PhoneRealmProxy aPhone = (PhoneRealmProxy)o;

    String path = proxyState.f().R();
    String otherPath = aPhone.proxyState.f().R();
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    String tableName = proxyState.g().getTable().s();
    String otherTableName = aPhone.proxyState.g().getTable().s();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null)
      return false;

    if (proxyState.g().getIndex() != aPhone.proxyState.g().getIndex()) return false;

    return true;
  }
}
