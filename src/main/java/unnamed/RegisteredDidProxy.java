/*
 * Binds one row of the RegisteredDids table to the RecordRealmProxy accessors, so that each getter
 * and setter reads or writes one column of that row through proxyState. RegisteredDidsColumnInfo
 * looks up the column index of each property by name from the schema. g3 loads those indexes and
 * the proxy state from the context in BaseRealm.c; newProxyInstance, copyOrUpdate and
 * createOrUpdateUsingJsonObject fill that context with g(...) before they construct a proxy and
 * call a() afterwards. copyOrUpdate chooses between copy, which builds a new row, and update,
 * which rewrites the row found by the number primary key; the JSON import does the same lookup and
 * then applies only the keys present. The schema description, column info, builders, JSON import
 * and toString all list the same 30 properties, so a new column has to be added to each of them.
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

public class RegisteredDidProxy extends RecordRealmProxy
    implements RealmObjectProxy, RealmAccessor {

  /**
   * Built once when the class is initialised and handed out by getExpectedObjectSchemaInfo, so
   * every caller shares this one description object.
   */
  public static final OsObjectSchemaInfo SCHEMA_INFO = createExpectedObjectSchemaInfo();

  /**
   * Holds the column index of each property of the bound table. Every accessor reads it, so g3
   * must have set it before any getter or setter runs.
   */
  public RegisteredDidsColumnInfo columnInfo;
  /**
   * Shared by all accessors: f() yields the owning BaseRealm and g() yields the bound Row, as the
   * setters and equals show. In this file it is created only in g3.
   */
  public ProxyState<RecordRealmProxy> proxyState;

  public RegisteredDidProxy() {
    proxyState.m();
  }

  /**
   * Reads the number column, which is the primary key matched by copyOrUpdate and the JSON import.
   * String getters return getString directly, with no isNull check, and like every read in this
   * file they call r() first.
   */
  @SuppressWarnings("cast")
  @Override
  public String getName() {
    proxyState.f().r();
    return proxyState.g().getString(columnInfo.numberIndex);
  }

  /**
   * Reads cost_activation as a nullable Double. A null cell is detected with isNull and returned
   * as null before getDouble is called, so the caller gets null rather than a number.
   */
  @SuppressWarnings("cast")
  @Override
  public Double getRating() {
    proxyState.f().r();
    if (proxyState.g().isNull(columnInfo.costActivationIndex)) {
      return null;
    }
    return (double) proxyState.g().getDouble(columnInfo.costActivationIndex);
  }

  @Override
  public void setRating(Double value) {
    if (proxyState.h()) {
      // When d() is false the method returns without writing and without raising an error, so the
      // value is silently dropped.
      if (!proxyState.d()) {
        return;
      }
      Row row = proxyState.g();
      if (value == null) {
        // L receives the column index, the row index and true. Every table-level null write in
        // this file takes the same form.
        row.getTable().L(columnInfo.costActivationIndex, row.getIndex(), true);
        return;
      }
      row.getTable().I(columnInfo.costActivationIndex, row.getIndex(), value, true);
    } else {
      // r() runs before the Row setters, just as it runs before every read in the getters.
      proxyState.f().r();
      if (value == null) {
        proxyState.g().setNull(columnInfo.costActivationIndex);
        return;
      }
      proxyState.g().setDouble(columnInfo.costActivationIndex, value);
    }
  }

  /**
   * Reads source_id as a nullable Integer. The stored long is narrowed by an int cast that keeps
   * only the low 32 bits, so a stored 4294967297 (2^32 + 1) comes back as 1.
   */
  @SuppressWarnings("cast")
  @Override
  public Integer getWidth() {
    proxyState.f().r();
    if (proxyState.g().isNull(columnInfo.sourceIdIndex)) {
      return null;
    }
    return (int) proxyState.g().getLong(columnInfo.sourceIdIndex);
  }

  /**
   * Writes source_id along the same two paths as setRating. A number goes to K at table level or
   * to setLong on the Row, with the Integer widened to long, and null goes to L or setNull.
   */
  @Override
  public void setWidth(Integer value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.sourceIdIndex, row.getIndex(), true);
        return;
      }
      // K is the table-level call used for every integer column in this file.
      row.getTable().K(columnInfo.sourceIdIndex, row.getIndex(), value, true);
    } else {
      proxyState.f().r();
      if (value == null) {
        proxyState.g().setNull(columnInfo.sourceIdIndex);
        return;
      }
      proxyState.g().setLong(columnInfo.sourceIdIndex, value);
    }
  }

  /**
   * Reads capacity with the same isNull check and int narrowing as getWidth.
   */
  @SuppressWarnings("cast")
  @Override
  public Integer getHeight() {
    proxyState.f().r();
    if (proxyState.g().isNull(columnInfo.capacityIndex)) {
      return null;
    }
    return (int) proxyState.g().getLong(columnInfo.capacityIndex);
  }

  /**
   * Writes capacity through K or setLong, or through L or setNull when the value is null. It
   * follows the same h() and d() branches as setRating.
   */
  @Override
  public void setHeight(Integer value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.capacityIndex, row.getIndex(), true);
        return;
      }
      row.getTable().K(columnInfo.capacityIndex, row.getIndex(), value, true);
    } else {
      proxyState.f().r();
      if (value == null) {
        proxyState.g().setNull(columnInfo.capacityIndex);
        return;
      }
      proxyState.g().setLong(columnInfo.capacityIndex, value);
    }
  }

  /**
   * Reads smart_clid as a nullable Boolean. A null cell is caught by isNull before getBoolean is
   * used.
   */
  @SuppressWarnings("cast")
  @Override
  public Boolean getEnabled() {
    proxyState.f().r();
    if (proxyState.g().isNull(columnInfo.smartClidIndex)) {
      return null;
    }
    return (boolean) proxyState.g().getBoolean(columnInfo.smartClidIndex);
  }

  /**
   * Writes smart_clid. A Boolean goes to H at table level or to setBoolean on the Row, and null
   * goes to L or setNull.
   */
  @Override
  public void setEnabled(Boolean value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.smartClidIndex, row.getIndex(), true);
        return;
      }
      row.getTable().H(columnInfo.smartClidIndex, row.getIndex(), value, true);
    } else {
      proxyState.f().r();
      if (value == null) {
        proxyState.g().setNull(columnInfo.smartClidIndex);
        return;
      }
      proxyState.g().setBoolean(columnInfo.smartClidIndex, value);
    }
  }

  /**
   * Returns area_note straight from getString, so a null cell comes back as whatever getString
   * gives for it.
   */
  @SuppressWarnings("cast")
  @Override
  public String getLabel() {
    proxyState.f().r();
    return proxyState.g().getString(columnInfo.areaNoteIndex);
  }

  /**
   * Writes area_note. A string goes to M at table level or to setString on the Row, and null goes
   * to L or setNull instead.
   */
  @Override
  public void setLabel(String value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.areaNoteIndex, row.getIndex(), true);
        return;
      }
      row.getTable().M(columnInfo.areaNoteIndex, row.getIndex(), value, true);
    } else {
      proxyState.f().r();
      if (value == null) {
        proxyState.g().setNull(columnInfo.areaNoteIndex);
        return;
      }
      proxyState.g().setString(columnInfo.areaNoteIndex, value);
    }
  }

  /**
   * Returns paid_until_ts. The schema stores it as STRING, so it comes back as text without being
   * parsed.
   */
  @SuppressWarnings("cast")
  @Override
  public String getSubtitle() {
    proxyState.f().r();
    return proxyState.g().getString(columnInfo.paidUntilTsIndex);
  }

  /**
   * Writes paid_until_ts through the same M or setString calls as setLabel. The text is stored
   * exactly as given.
   */
  @Override
  public void setSubtitle(String value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.paidUntilTsIndex, row.getIndex(), true);
        return;
      }
      row.getTable().M(columnInfo.paidUntilTsIndex, row.getIndex(), value, true);
    } else {
      proxyState.f().r();
      if (value == null) {
        proxyState.g().setNull(columnInfo.paidUntilTsIndex);
        return;
      }
      proxyState.g().setString(columnInfo.paidUntilTsIndex, value);
    }
  }

  /**
   * Reads use_as_clid as a nullable Boolean, in the same way as getEnabled.
   */
  @SuppressWarnings("cast")
  @Override
  public Boolean getVisible() {
    proxyState.f().r();
    if (proxyState.g().isNull(columnInfo.useAsClidIndex)) {
      return null;
    }
    return (boolean) proxyState.g().getBoolean(columnInfo.useAsClidIndex);
  }

  /**
   * Writes use_as_clid through H or setBoolean, or through L or setNull when the value is null.
   */
  @Override
  public void setVisible(Boolean value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.useAsClidIndex, row.getIndex(), true);
        return;
      }
      row.getTable().H(columnInfo.useAsClidIndex, row.getIndex(), value, true);
    } else {
      proxyState.f().r();
      if (value == null) {
        proxyState.g().setNull(columnInfo.useAsClidIndex);
        return;
      }
      proxyState.g().setBoolean(columnInfo.useAsClidIndex, value);
    }
  }

  /**
   * Returns the iso string column.
   */
  @SuppressWarnings("cast")
  @Override
  public String getIcon() {
    proxyState.f().r();
    return proxyState.g().getString(columnInfo.isoIndex);
  }

  /**
   * Writes iso through M or setString. A null value clears the cell instead of storing an empty
   * string.
   */
  @Override
  public void setIcon(String value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.isoIndex, row.getIndex(), true);
        return;
      }
      row.getTable().M(columnInfo.isoIndex, row.getIndex(), value, true);
    } else {
      proxyState.f().r();
      if (value == null) {
        proxyState.g().setNull(columnInfo.isoIndex);
        return;
      }
      proxyState.g().setString(columnInfo.isoIndex, value);
    }
  }

  /**
   * Reads manager_id as a nullable Integer, narrowed from long as in getWidth.
   */
  @SuppressWarnings("cast")
  @Override
  public Integer getOrder() {
    proxyState.f().r();
    if (proxyState.g().isNull(columnInfo.managerIdIndex)) {
      return null;
    }
    return (int) proxyState.g().getLong(columnInfo.managerIdIndex);
  }

  /**
   * Writes manager_id through K or setLong, with null sent to L or setNull. It is skipped when h()
   * is true and d() is false.
   */
  @Override
  public void setOrder(Integer value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.managerIdIndex, row.getIndex(), true);
        return;
      }
      row.getTable().K(columnInfo.managerIdIndex, row.getIndex(), value, true);
    } else {
      proxyState.f().r();
      if (value == null) {
        proxyState.g().setNull(columnInfo.managerIdIndex);
        return;
      }
      proxyState.g().setLong(columnInfo.managerIdIndex, value);
    }
  }

  /**
   * Reads custom_service_id as a nullable Integer.
   */
  @SuppressWarnings("cast")
  @Override
  public Integer getPriority() {
    proxyState.f().r();
    if (proxyState.g().isNull(columnInfo.customServiceIdIndex)) {
      return null;
    }
    return (int) proxyState.g().getLong(columnInfo.customServiceIdIndex);
  }

  /**
   * Writes custom_service_id along the same integer paths as setWidth.
   */
  @Override
  public void setPriority(Integer value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.customServiceIdIndex, row.getIndex(), true);
        return;
      }
      row.getTable().K(columnInfo.customServiceIdIndex, row.getIndex(), value, true);
    } else {
      proxyState.f().r();
      if (value == null) {
        proxyState.g().setNull(columnInfo.customServiceIdIndex);
        return;
      }
      proxyState.g().setLong(columnInfo.customServiceIdIndex, value);
    }
  }

  /**
   * Returns area_code. The schema makes it a STRING, so leading zeros or other text survive
   * unchanged.
   */
  @SuppressWarnings("cast")
  @Override
  public String getCaption() {
    proxyState.f().r();
    return proxyState.g().getString(columnInfo.areaCodeIndex);
  }

  /**
   * Writes area_code through M or setString, and clears it when given null.
   */
  @Override
  public void setCaption(String value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.areaCodeIndex, row.getIndex(), true);
        return;
      }
      row.getTable().M(columnInfo.areaCodeIndex, row.getIndex(), value, true);
    } else {
      proxyState.f().r();
      if (value == null) {
        proxyState.g().setNull(columnInfo.areaCodeIndex);
        return;
      }
      proxyState.g().setString(columnInfo.areaCodeIndex, value);
    }
  }

  /**
   * Returns the status_name column.
   */
  @SuppressWarnings("cast")
  @Override
  public String getUrl() {
    proxyState.f().r();
    return proxyState.g().getString(columnInfo.statusNameIndex);
  }

  /**
   * Writes status_name along the string paths used by setLabel.
   */
  @Override
  public void setUrl(String value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.statusNameIndex, row.getIndex(), true);
        return;
      }
      row.getTable().M(columnInfo.statusNameIndex, row.getIndex(), value, true);
    } else {
      proxyState.f().r();
      if (value == null) {
        proxyState.g().setNull(columnInfo.statusNameIndex);
        return;
      }
      proxyState.g().setString(columnInfo.statusNameIndex, value);
    }
  }

  /**
   * Returns the documents_status_note column.
   */
  @SuppressWarnings("cast")
  @Override
  public String getImageUrl() {
    proxyState.f().r();
    return proxyState.g().getString(columnInfo.documentsStatusNoteIndex);
  }

  /**
   * Writes documents_status_note. Null clears the cell and any other string is stored as is.
   */
  @Override
  public void setImageUrl(String value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.documentsStatusNoteIndex, row.getIndex(), true);
        return;
      }
      row.getTable().M(columnInfo.documentsStatusNoteIndex, row.getIndex(), value, true);
    } else {
      proxyState.f().r();
      if (value == null) {
        proxyState.g().setNull(columnInfo.documentsStatusNoteIndex);
        return;
      }
      proxyState.g().setString(columnInfo.documentsStatusNoteIndex, value);
    }
  }

  /**
   * Returns api_client_id, which the schema declares as STRING rather than INTEGER.
   */
  @SuppressWarnings("cast")
  @Override
  public String getHint() {
    proxyState.f().r();
    return proxyState.g().getString(columnInfo.apiClientIdIndex);
  }

  /**
   * Writes api_client_id along the string paths.
   */
  @Override
  public void setHint(String value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.apiClientIdIndex, row.getIndex(), true);
        return;
      }
      row.getTable().M(columnInfo.apiClientIdIndex, row.getIndex(), value, true);
    } else {
      proxyState.f().r();
      if (value == null) {
        proxyState.g().setNull(columnInfo.apiClientIdIndex);
        return;
      }
      proxyState.g().setString(columnInfo.apiClientIdIndex, value);
    }
  }

  /**
   * Returns allocated_ts as stored text.
   */
  @SuppressWarnings("cast")
  @Override
  public String getTag() {
    proxyState.f().r();
    return proxyState.g().getString(columnInfo.allocatedTsIndex);
  }

  /**
   * Writes allocated_ts through M or setString, or clears it when given null.
   */
  @Override
  public void setTag(String value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.allocatedTsIndex, row.getIndex(), true);
        return;
      }
      row.getTable().M(columnInfo.allocatedTsIndex, row.getIndex(), value, true);
    } else {
      proxyState.f().r();
      if (value == null) {
        proxyState.g().setNull(columnInfo.allocatedTsIndex);
        return;
      }
      proxyState.g().setString(columnInfo.allocatedTsIndex, value);
    }
  }

  /**
   * Reads the active column as a nullable Boolean. A null cell yields null, not false.
   */
  @SuppressWarnings("cast")
  @Override
  public Boolean getChecked() {
    proxyState.f().r();
    if (proxyState.g().isNull(columnInfo.activeIndex)) {
      return null;
    }
    return (boolean) proxyState.g().getBoolean(columnInfo.activeIndex);
  }

  /**
   * Writes active through H or setBoolean, with null sent to L or setNull.
   */
  @Override
  public void setChecked(Boolean value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.activeIndex, row.getIndex(), true);
        return;
      }
      row.getTable().H(columnInfo.activeIndex, row.getIndex(), value, true);
    } else {
      proxyState.f().r();
      if (value == null) {
        proxyState.g().setNull(columnInfo.activeIndex);
        return;
      }
      proxyState.g().setBoolean(columnInfo.activeIndex, value);
    }
  }

  /**
   * Reads cost_monthly as a nullable Double, with the same null check as getRating.
   */
  @SuppressWarnings("cast")
  @Override
  public Double getScore() {
    proxyState.f().r();
    if (proxyState.g().isNull(columnInfo.costMonthlyIndex)) {
      return null;
    }
    return (double) proxyState.g().getDouble(columnInfo.costMonthlyIndex);
  }

  @Override
  public void setScore(Double value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.costMonthlyIndex, row.getIndex(), true);
        return;
      }
      row.getTable().I(columnInfo.costMonthlyIndex, row.getIndex(), value, true);
    } else {
      proxyState.f().r();
      if (value == null) {
        proxyState.g().setNull(columnInfo.costMonthlyIndex);
        return;
      }
      proxyState.g().setDouble(columnInfo.costMonthlyIndex, value);
    }
  }

  /**
   * Returns the ts column as a string.
   */
  @SuppressWarnings("cast")
  @Override
  public String getNote() {
    proxyState.f().r();
    return proxyState.g().getString(columnInfo.tsIndex);
  }

  /**
   * Writes ts along the string paths. Null clears the cell.
   */
  @Override
  public void setNote(String value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.tsIndex, row.getIndex(), true);
        return;
      }
      row.getTable().M(columnInfo.tsIndex, row.getIndex(), value, true);
    } else {
      proxyState.f().r();
      if (value == null) {
        proxyState.g().setNull(columnInfo.tsIndex);
        return;
      }
      proxyState.g().setString(columnInfo.tsIndex, value);
    }
  }

  /**
   * Returns the status_note column.
   */
  @SuppressWarnings("cast")
  @Override
  public String getAlias() {
    proxyState.f().r();
    return proxyState.g().getString(columnInfo.statusNoteIndex);
  }

  /**
   * Writes status_note through M or setString.
   */
  @Override
  public void setAlias(String value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.statusNoteIndex, row.getIndex(), true);
        return;
      }
      row.getTable().M(columnInfo.statusNoteIndex, row.getIndex(), value, true);
    } else {
      proxyState.f().r();
      if (value == null) {
        proxyState.g().setNull(columnInfo.statusNoteIndex);
        return;
      }
      proxyState.g().setString(columnInfo.statusNoteIndex, value);
    }
  }

  /**
   * Reads the id column as a nullable Integer. id is an ordinary nullable column here; the primary
   * key used in the lookups is number.
   */
  @SuppressWarnings("cast")
  @Override
  public Integer getLevel() {
    proxyState.f().r();
    if (proxyState.g().isNull(columnInfo.idIndex)) {
      return null;
    }
    return (int) proxyState.g().getLong(columnInfo.idIndex);
  }

  /**
   * Writes id through K or setLong. Because id is not the key, changing it does not affect which
   * row the number lookups find.
   */
  @Override
  public void setLevel(Integer value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.idIndex, row.getIndex(), true);
        return;
      }
      row.getTable().K(columnInfo.idIndex, row.getIndex(), value, true);
    } else {
      proxyState.f().r();
      if (value == null) {
        proxyState.g().setNull(columnInfo.idIndex);
        return;
      }
      proxyState.g().setLong(columnInfo.idIndex, value);
    }
  }

  /**
   * Reads documents_status as a nullable Integer, narrowed from long.
   */
  @SuppressWarnings("cast")
  @Override
  public Integer getCount() {
    proxyState.f().r();
    if (proxyState.g().isNull(columnInfo.documentsStatusIndex)) {
      return null;
    }
    return (int) proxyState.g().getLong(columnInfo.documentsStatusIndex);
  }

  /**
   * Writes documents_status along the integer paths.
   */
  @Override
  public void setCount(Integer value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.documentsStatusIndex, row.getIndex(), true);
        return;
      }
      row.getTable().K(columnInfo.documentsStatusIndex, row.getIndex(), value, true);
    } else {
      proxyState.f().r();
      if (value == null) {
        proxyState.g().setNull(columnInfo.documentsStatusIndex);
        return;
      }
      proxyState.g().setLong(columnInfo.documentsStatusIndex, value);
    }
  }

  /**
   * Returns country_code. In this file setCountryCode is the setter that writes this same column.
   */
  @SuppressWarnings("cast")
  @Override
  public String getToken() {
    proxyState.f().r();
    return proxyState.g().getString(columnInfo.countryCodeIndex);
  }

  /**
   * Writes country_code, the column that getToken reads. The JSON import calls this setter for the
   * country_code key.
   */
  @Override
  public void setCountryCode(String value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.countryCodeIndex, row.getIndex(), true);
        return;
      }
      row.getTable().M(columnInfo.countryCodeIndex, row.getIndex(), value, true);
    } else {
      proxyState.f().r();
      if (value == null) {
        proxyState.g().setNull(columnInfo.countryCodeIndex);
        return;
      }
      proxyState.g().setString(columnInfo.countryCodeIndex, value);
    }
  }

  /**
   * Reads warning_mode as a nullable Integer.
   */
  @SuppressWarnings("cast")
  @Override
  public Integer getQuota() {
    proxyState.f().r();
    if (proxyState.g().isNull(columnInfo.warningModeIndex)) {
      return null;
    }
    return (int) proxyState.g().getLong(columnInfo.warningModeIndex);
  }

  /**
   * Writes warning_mode through K or setLong, or through L or setNull when the value is null.
   */
  @Override
  public void setQuota(Integer value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.warningModeIndex, row.getIndex(), true);
        return;
      }
      row.getTable().K(columnInfo.warningModeIndex, row.getIndex(), value, true);
    } else {
      proxyState.f().r();
      if (value == null) {
        proxyState.g().setNull(columnInfo.warningModeIndex);
        return;
      }
      proxyState.g().setLong(columnInfo.warningModeIndex, value);
    }
  }

  /**
   * Returns the currency_shortname column.
   */
  @SuppressWarnings("cast")
  @Override
  public String getCode() {
    proxyState.f().r();
    return proxyState.g().getString(columnInfo.currencyShortnameIndex);
  }

  /**
   * Writes currency_shortname along the string paths.
   */
  @Override
  public void setCode(String value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.currencyShortnameIndex, row.getIndex(), true);
        return;
      }
      row.getTable().M(columnInfo.currencyShortnameIndex, row.getIndex(), value, true);
    } else {
      proxyState.f().r();
      if (value == null) {
        proxyState.g().setNull(columnInfo.currencyShortnameIndex);
        return;
      }
      proxyState.g().setString(columnInfo.currencyShortnameIndex, value);
    }
  }

  /**
   * Reads doc_set_id as a nullable Integer.
   */
  @SuppressWarnings("cast")
  @Override
  public Integer getLimit() {
    proxyState.f().r();
    if (proxyState.g().isNull(columnInfo.docSetIdIndex)) {
      return null;
    }
    return (int) proxyState.g().getLong(columnInfo.docSetIdIndex);
  }

  /**
   * Writes doc_set_id along the integer paths.
   */
  @Override
  public void setLimit(Integer value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.docSetIdIndex, row.getIndex(), true);
        return;
      }
      row.getTable().K(columnInfo.docSetIdIndex, row.getIndex(), value, true);
    } else {
      proxyState.f().r();
      if (value == null) {
        proxyState.g().setNull(columnInfo.docSetIdIndex);
        return;
      }
      proxyState.g().setLong(columnInfo.docSetIdIndex, value);
    }
  }

  /**
   * Reads did_id as a nullable Integer.
   */
  @SuppressWarnings("cast")
  @Override
  public Integer getRanking() {
    proxyState.f().r();
    if (proxyState.g().isNull(columnInfo.didIdIndex)) {
      return null;
    }
    return (int) proxyState.g().getLong(columnInfo.didIdIndex);
  }

  /**
   * Writes did_id through K or setLong. Null clears the cell.
   */
  @Override
  public void setRanking(Integer value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.didIdIndex, row.getIndex(), true);
        return;
      }
      row.getTable().K(columnInfo.didIdIndex, row.getIndex(), value, true);
    } else {
      proxyState.f().r();
      if (value == null) {
        proxyState.g().setNull(columnInfo.didIdIndex);
        return;
      }
      proxyState.g().setLong(columnInfo.didIdIndex, value);
    }
  }

  /**
   * Returns the country_note column.
   */
  @SuppressWarnings("cast")
  @Override
  public String getTitle() {
    proxyState.f().r();
    return proxyState.g().getString(columnInfo.countryNoteIndex);
  }

  /**
   * Writes country_note along the string paths.
   */
  @Override
  public void setTitle(String value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.countryNoteIndex, row.getIndex(), true);
        return;
      }
      row.getTable().M(columnInfo.countryNoteIndex, row.getIndex(), value, true);
    } else {
      proxyState.f().r();
      if (value == null) {
        proxyState.g().setNull(columnInfo.countryNoteIndex);
        return;
      }
      proxyState.g().setString(columnInfo.countryNoteIndex, value);
    }
  }

  /**
   * Returns deleted_ts as stored text. A null cell is passed through from getString.
   */
  @SuppressWarnings("cast")
  @Override
  public String getDescription() {
    proxyState.f().r();
    return proxyState.g().getString(columnInfo.deletedTsIndex);
  }

  /**
   * Writes deleted_ts through M or setString, or clears it when given null.
   */
  @Override
  public void setDescription(String value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.deletedTsIndex, row.getIndex(), true);
        return;
      }
      row.getTable().M(columnInfo.deletedTsIndex, row.getIndex(), value, true);
    } else {
      proxyState.f().r();
      if (value == null) {
        proxyState.g().setNull(columnInfo.deletedTsIndex);
        return;
      }
      proxyState.g().setString(columnInfo.deletedTsIndex, value);
    }
  }

  /**
   * Reads the status column as a nullable Integer.
   */
  @SuppressWarnings("cast")
  @Override
  public Integer getSize() {
    proxyState.f().r();
    if (proxyState.g().isNull(columnInfo.statusIndex)) {
      return null;
    }
    return (int) proxyState.g().getLong(columnInfo.statusIndex);
  }

  /**
   * Writes status along the integer paths. It is the last of the 30 columns in schema order.
   */
  @Override
  public void setSize(Integer value) {
    if (proxyState.h()) {
      if (!proxyState.d()) {
        return;
      }
      Row row = proxyState.g();
      if (value == null) {
        row.getTable().L(columnInfo.statusIndex, row.getIndex(), true);
        return;
      }
      row.getTable().K(columnInfo.statusIndex, row.getIndex(), value, true);
    } else {
      proxyState.f().r();
      if (value == null) {
        proxyState.g().setNull(columnInfo.statusIndex);
        return;
      }
      proxyState.g().setLong(columnInfo.statusIndex, value);
    }
  }

  /**
   * Binds this proxy at most once: a non-null proxyState means setup is done, so later calls
   * return at once. Otherwise it takes the column info and four more values from the context in
   * BaseRealm.c. It therefore has to run after a caller such as newProxyInstance has filled that
   * context with g(...) and before that caller calls a().
   */
  @Override
  public void g3() {
    if (proxyState != null) {
      return;
    }
    final BaseRealm.RealmObjectContext context = BaseRealm.c.get();
    // The cast requires the context to hold a RegisteredDidsColumnInfo; any other ColumnInfo type
    // throws ClassCastException here.
    columnInfo = (RegisteredDidsColumnInfo) context.c();
    proxyState = new ProxyState<RecordRealmProxy>(this);
    proxyState.o(context.e());
    proxyState.p(context.f());
    proxyState.l(context.b());
    proxyState.n(context.d());
  }

  /**
   * Exposes proxyState through the RealmObjectProxy interface. copyOrUpdate uses it to reach the
   * realm of an incoming object.
   */
  @Override
  public ProxyState<?> i5() {
    return proxyState;
  }

  /**
   * Two proxies are equal when they are of exactly this class and match on the R() string of their
   * realms, the s() table name and the row index. Column values are never compared, so two rows
   * holding the same data are not equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || RegisteredDidProxy.class != o.getClass()) {
      return false;
    }

    RegisteredDidProxy aRegisteredDid = (RegisteredDidProxy)o;

    BaseRealm realm = proxyState.f();
    BaseRealm otherRealm = aRegisteredDid.proxyState.f();
    String path = realm.R();
    String otherPath = otherRealm.R();
    // Null-safe comparison: two nulls match, while one null and one string do not. The table-name
    // check below uses the same pattern.
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    String tableName = proxyState.g().getTable().s();
    String otherTableName = aRegisteredDid.proxyState.g().getTable().s();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
      return false;
    }

    if (proxyState.g().getIndex() != aRegisteredDid.proxyState.g().getIndex()) return false;

    return true;
  }

  /**
   * Combines the same three values that equals compares, so equal proxies get equal hashes. With a
   * null realm string, a null table name and row index 5, the result goes 17, 527, 16337, then
   * 506447 + 5 = 506452.
   */
  @Override
  public int hashCode() {
    String realmName = proxyState.f().R();
    String tableName = proxyState.g().getTable().s();
    long rowIndex = proxyState.g().getIndex();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // The long index is folded as rowIndex ^ (rowIndex >>> 32) before the int cast, so index
    // 4294967296 (2^32) contributes 1 instead of losing its high bits.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  /**
   * Returns "Invalid object" when RealmObject.L6(this) is false, before any getter runs. Otherwise
   * it lists each column as {name:value} in schema order, labelled with the schema names rather
   * than the getter names, and writes "null" for null values. Each getter is called twice, once
   * for the null test and once for the value.
   */
  @Override
  public String toString() {
    if (!RealmObject.L6(this)) {
      return "Invalid object";
    }
    // The prefix names RecordRealmProxy, not this class, and every pair after the first is
    // preceded by a comma.
    StringBuilder stringBuilder = new StringBuilder("RecordRealmProxy = proxy[");
    stringBuilder.append("{number:");
    stringBuilder.append(getName() != null ? getName() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{cost_activation:");
    stringBuilder.append(getRating() != null ? getRating() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{source_id:");
    stringBuilder.append(getWidth() != null ? getWidth() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{capacity:");
    stringBuilder.append(getHeight() != null ? getHeight() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{smart_clid:");
    stringBuilder.append(getEnabled() != null ? getEnabled() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{area_note:");
    stringBuilder.append(getLabel() != null ? getLabel() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{paid_until_ts:");
    stringBuilder.append(getSubtitle() != null ? getSubtitle() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{use_as_clid:");
    stringBuilder.append(getVisible() != null ? getVisible() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{iso:");
    stringBuilder.append(getIcon() != null ? getIcon() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{manager_id:");
    stringBuilder.append(getOrder() != null ? getOrder() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{custom_service_id:");
    stringBuilder.append(getPriority() != null ? getPriority() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{area_code:");
    stringBuilder.append(getCaption() != null ? getCaption() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{status_name:");
    stringBuilder.append(getUrl() != null ? getUrl() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{documents_status_note:");
    stringBuilder.append(getImageUrl() != null ? getImageUrl() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{api_client_id:");
    stringBuilder.append(getHint() != null ? getHint() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{allocated_ts:");
    stringBuilder.append(getTag() != null ? getTag() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{active:");
    stringBuilder.append(getChecked() != null ? getChecked() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{cost_monthly:");
    stringBuilder.append(getScore() != null ? getScore() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{ts:");
    stringBuilder.append(getNote() != null ? getNote() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{status_note:");
    stringBuilder.append(getAlias() != null ? getAlias() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{id:");
    stringBuilder.append(getLevel() != null ? getLevel() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{documents_status:");
    stringBuilder.append(getCount() != null ? getCount() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{country_code:");
    stringBuilder.append(getToken() != null ? getToken() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{warning_mode:");
    stringBuilder.append(getQuota() != null ? getQuota() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{currency_shortname:");
    stringBuilder.append(getCode() != null ? getCode() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{doc_set_id:");
    stringBuilder.append(getLimit() != null ? getLimit() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{did_id:");
    stringBuilder.append(getRanking() != null ? getRanking() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{country_note:");
    stringBuilder.append(getTitle() != null ? getTitle() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{deleted_ts:");
    stringBuilder.append(getDescription() != null ? getDescription() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{status:");
    stringBuilder.append(getSize() != null ? getSize() : "null");
    stringBuilder.append("}");
    // The closing bracket follows the status pair directly, with no trailing comma.
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  /**
   * Returns a managed RecordRealmProxy for object. A proxy already in this realm is returned as
   * is. Objects from another realm with the same d field, and unmanaged objects, are looked up in
   * the cache, then by primary key when update is set, and are finally either rewritten by update
   * or copied into a new row.
   */
  @SuppressWarnings("cast")
  public static RecordRealmProxy copyOrUpdate(Realm realm, RegisteredDidsColumnInfo columnInfo,
      RecordRealmProxy object, boolean update, Map<RealmModel, RealmObjectProxy> cache,
      Set<ImportFlag> flags) {
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy proxy = (RealmObjectProxy)object;
      // Only objects whose proxy state has a realm are checked here. When the d fields of the two
      // realms differ the call throws, and when the R() strings match the object already lives
      // here and is returned unchanged.
      if (proxy.i5().f() != null) {
        BaseRealm otherRealm = proxy.i5().f();
        if (otherRealm.d != realm.d) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.R().equals(realm.R())) {
          return object;
        }
      }
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.c.get();
    // The cache maps source objects to their managed counterparts, so an object met again within
    // the same pass resolves to the same row.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (RecordRealmProxy) cachedRealmObject;
    }

    RegisteredDidProxy realmObject = null;
    boolean canUpdate = update;
    // The number value from getName selects the row: a null key is looked up through i and any
    // other value through j.
    if (canUpdate) {
      Table table = realm.m0(RecordRealmProxy.class);
      long pkColumnIndex = columnInfo.numberIndex;
      String value = object.getName();
      long rowIndex;
      if (value == null) {
        rowIndex = table.i(pkColumnIndex);
      } else {
        rowIndex = table.j(pkColumnIndex, value);
      }
      // -1 means no row with this primary key exists
      if (rowIndex == -1L) {
        canUpdate = false;
      } else {
        try {
          // The found row is put into the context only long enough to construct the proxy. The
          // finally makes a() run even if construction throws.
          objectContext.g(realm, table.v(rowIndex), columnInfo, false,
              Collections.<String> emptyList());
          realmObject = new RegisteredDidProxy();
          // Cached before update runs, so a later lookup of the same source object returns this
          // proxy.
          cache.put(object, (RealmObjectProxy) realmObject);
        } finally {
          objectContext.a();
        }
      }
    }

    // canUpdate is false when update was false or no row matched, and copy runs in that case. copy
    // still receives the caller's original update flag.
    return canUpdate ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
  }

  /**
   * Creates a new row holding every column of newObject. The OsObjectBuilder is sized by
   * maxColumnIndexValue and gets one call per column, with Y for strings, N for doubles, R for
   * integers and M for booleans, matching the getters' types. a0() then yields the Row, and
   * newProxyInstance binds a proxy to it.
   */
  public static RecordRealmProxy copy(Realm realm, RegisteredDidsColumnInfo columnInfo,
      RecordRealmProxy newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache,
      Set<ImportFlag> flags) {
    // Checked here too because copy is public and can be called directly, not only from
    // copyOrUpdate.
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (RecordRealmProxy) cachedRealmObject;
    }

    Table table = realm.m0(RecordRealmProxy.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);

    // The primary key is added like any other value. A null from getName builds the row with a
    // null number.
    builder.Y(columnInfo.numberIndex, newObject.getName());
    builder.N(columnInfo.costActivationIndex, newObject.getRating());
    builder.R(columnInfo.sourceIdIndex, newObject.getWidth());
    builder.R(columnInfo.capacityIndex, newObject.getHeight());
    builder.M(columnInfo.smartClidIndex, newObject.getEnabled());
    builder.Y(columnInfo.areaNoteIndex, newObject.getLabel());
    builder.Y(columnInfo.paidUntilTsIndex, newObject.getSubtitle());
    builder.M(columnInfo.useAsClidIndex, newObject.getVisible());
    builder.Y(columnInfo.isoIndex, newObject.getIcon());
    builder.R(columnInfo.managerIdIndex, newObject.getOrder());
    builder.R(columnInfo.customServiceIdIndex, newObject.getPriority());
    builder.Y(columnInfo.areaCodeIndex, newObject.getCaption());
    builder.Y(columnInfo.statusNameIndex, newObject.getUrl());
    builder.Y(columnInfo.documentsStatusNoteIndex, newObject.getImageUrl());
    builder.Y(columnInfo.apiClientIdIndex, newObject.getHint());
    builder.Y(columnInfo.allocatedTsIndex, newObject.getTag());
    builder.M(columnInfo.activeIndex, newObject.getChecked());
    builder.N(columnInfo.costMonthlyIndex, newObject.getScore());
    builder.Y(columnInfo.tsIndex, newObject.getNote());
    builder.Y(columnInfo.statusNoteIndex, newObject.getAlias());
    builder.R(columnInfo.idIndex, newObject.getLevel());
    builder.R(columnInfo.documentsStatusIndex, newObject.getCount());
    builder.Y(columnInfo.countryCodeIndex, newObject.getToken());
    builder.R(columnInfo.warningModeIndex, newObject.getQuota());
    builder.Y(columnInfo.currencyShortnameIndex, newObject.getCode());
    builder.R(columnInfo.docSetIdIndex, newObject.getLimit());
    builder.R(columnInfo.didIdIndex, newObject.getRanking());
    builder.Y(columnInfo.countryNoteIndex, newObject.getTitle());
    builder.Y(columnInfo.deletedTsIndex, newObject.getDescription());
    builder.R(columnInfo.statusIndex, newObject.getSize());

    // Create the underlying object and cache it
    Row row = builder.a0();
    RegisteredDidProxy realmObjectCopy = newProxyInstance(realm, row);
    // Cached so that revisiting newObject in the same pass returns this copy instead of building a
    // second row.
    cache.put(newObject, realmObjectCopy);

    return realmObjectCopy;
  }

  /**
   * Finds or creates a row from json and then applies its keys. With update set, the number value
   * selects an existing row. Otherwise, or when no row matches, a new row is created by e0 with
   * number as its key. Keys absent from json leave the column as it was.
   */
  public static RecordRealmProxy createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
      boolean update) throws JSONException {
    // Stays empty, so e0 excludes no fields.
    final List<String> excludeFields = Collections.emptyList();
    RegisteredDidProxy obj = null;
    if (update) {
      Table table = realm.m0(RecordRealmProxy.class);
      long pkColumnIndex = ((RegisteredDidsColumnInfo) realm.S().f(RecordRealmProxy.class)).numberIndex;
      long rowIndex;
      // org.json's isNull is true both for a missing key and for JSON null, so an update whose
      // json lacks number looks up the row whose key is null.
      if (json.isNull("number")) {
        rowIndex = table.i(pkColumnIndex);
      } else {
        rowIndex = table.j(pkColumnIndex, json.getString("number"));
      }
      // -1 means no row matched. obj then stays null and the create branch below runs.
      if (rowIndex != -1L) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.c.get();
        try {
          objectContext.g(realm, table.v(rowIndex), realm.S().f(RecordRealmProxy.class), false,
              Collections.<String> emptyList());
          obj = new RegisteredDidProxy();
        } finally {
          objectContext.a();
        }
      }
    }
    if (obj == null) {
      // Creating requires the number key to be present, even if its value is null, so an update
      // that found no row and has no number fails here.
      if (!json.has("number")) {
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'number'.");
      }
      if (json.isNull("number")) {
        // e0 gets the key value (null in this branch), so the new row is created with its primary
        // key already set.
        obj = (RegisteredDidProxy) realm.e0(RecordRealmProxy.class, null, true, excludeFields);
      } else {
        obj = (RegisteredDidProxy) realm.e0(RecordRealmProxy.class, json.getString("number"), true, excludeFields);
      }
    }
    // Each key from here on is applied only if present. JSON null writes null, and other values go
    // through the typed org.json getters, which throw JSONException when a value cannot be
    // converted.
    if (json.has("cost_activation")) {
      if (json.isNull("cost_activation")) {
        obj.setRating(null);
      } else {
        obj.setRating(json.getDouble("cost_activation"));
      }
    }
    if (json.has("source_id")) {
      if (json.isNull("source_id")) {
        obj.setWidth(null);
      } else {
        // Integer columns are read with getInt and passed to the setter as an Integer.
        obj.setWidth(json.getInt("source_id"));
      }
    }
    if (json.has("capacity")) {
      if (json.isNull("capacity")) {
        obj.setHeight(null);
      } else {
        obj.setHeight(json.getInt("capacity"));
      }
    }
    if (json.has("smart_clid")) {
      if (json.isNull("smart_clid")) {
        obj.setEnabled(null);
      } else {
        obj.setEnabled(json.getBoolean("smart_clid"));
      }
    }
    if (json.has("area_note")) {
      if (json.isNull("area_note")) {
        obj.setLabel(null);
      } else {
        obj.setLabel(json.getString("area_note"));
      }
    }
    if (json.has("paid_until_ts")) {
      if (json.isNull("paid_until_ts")) {
        obj.setSubtitle(null);
      } else {
        obj.setSubtitle(json.getString("paid_until_ts"));
      }
    }
    if (json.has("use_as_clid")) {
      if (json.isNull("use_as_clid")) {
        obj.setVisible(null);
      } else {
        obj.setVisible(json.getBoolean("use_as_clid"));
      }
    }
    if (json.has("iso")) {
      if (json.isNull("iso")) {
        obj.setIcon(null);
      } else {
        obj.setIcon(json.getString("iso"));
      }
    }
    if (json.has("manager_id")) {
      if (json.isNull("manager_id")) {
        obj.setOrder(null);
      } else {
        obj.setOrder(json.getInt("manager_id"));
      }
    }
    if (json.has("custom_service_id")) {
      if (json.isNull("custom_service_id")) {
        obj.setPriority(null);
      } else {
        obj.setPriority(json.getInt("custom_service_id"));
      }
    }
    if (json.has("area_code")) {
      if (json.isNull("area_code")) {
        obj.setCaption(null);
      } else {
        obj.setCaption(json.getString("area_code"));
      }
    }
    if (json.has("status_name")) {
      if (json.isNull("status_name")) {
        obj.setUrl(null);
      } else {
        obj.setUrl(json.getString("status_name"));
      }
    }
    if (json.has("documents_status_note")) {
      if (json.isNull("documents_status_note")) {
        obj.setImageUrl(null);
      } else {
        obj.setImageUrl(json.getString("documents_status_note"));
      }
    }
    if (json.has("api_client_id")) {
      if (json.isNull("api_client_id")) {
        obj.setHint(null);
      } else {
        obj.setHint(json.getString("api_client_id"));
      }
    }
    if (json.has("allocated_ts")) {
      if (json.isNull("allocated_ts")) {
        obj.setTag(null);
      } else {
        obj.setTag(json.getString("allocated_ts"));
      }
    }
    if (json.has("active")) {
      if (json.isNull("active")) {
        obj.setChecked(null);
      } else {
        obj.setChecked(json.getBoolean("active"));
      }
    }
    if (json.has("cost_monthly")) {
      if (json.isNull("cost_monthly")) {
        obj.setScore(null);
      } else {
        obj.setScore(json.getDouble("cost_monthly"));
      }
    }
    if (json.has("ts")) {
      if (json.isNull("ts")) {
        obj.setNote(null);
      } else {
        obj.setNote(json.getString("ts"));
      }
    }
    if (json.has("status_note")) {
      if (json.isNull("status_note")) {
        obj.setAlias(null);
      } else {
        obj.setAlias(json.getString("status_note"));
      }
    }
    if (json.has("id")) {
      if (json.isNull("id")) {
        obj.setLevel(null);
      } else {
        obj.setLevel(json.getInt("id"));
      }
    }
    if (json.has("documents_status")) {
      if (json.isNull("documents_status")) {
        obj.setCount(null);
      } else {
        obj.setCount(json.getInt("documents_status"));
      }
    }
    // country_code is written through setCountryCode, the setter paired with getToken.
    if (json.has("country_code")) {
      if (json.isNull("country_code")) {
        obj.setCountryCode(null);
      } else {
        obj.setCountryCode(json.getString("country_code"));
      }
    }
    if (json.has("warning_mode")) {
      if (json.isNull("warning_mode")) {
        obj.setQuota(null);
      } else {
        obj.setQuota(json.getInt("warning_mode"));
      }
    }
    if (json.has("currency_shortname")) {
      if (json.isNull("currency_shortname")) {
        obj.setCode(null);
      } else {
        obj.setCode(json.getString("currency_shortname"));
      }
    }
    if (json.has("doc_set_id")) {
      if (json.isNull("doc_set_id")) {
        obj.setLimit(null);
      } else {
        obj.setLimit(json.getInt("doc_set_id"));
      }
    }
    if (json.has("did_id")) {
      if (json.isNull("did_id")) {
        obj.setRanking(null);
      } else {
        obj.setRanking(json.getInt("did_id"));
      }
    }
    if (json.has("country_note")) {
      if (json.isNull("country_note")) {
        obj.setTitle(null);
      } else {
        obj.setTitle(json.getString("country_note"));
      }
    }
    if (json.has("deleted_ts")) {
      if (json.isNull("deleted_ts")) {
        obj.setDescription(null);
      } else {
        obj.setDescription(json.getString("deleted_ts"));
      }
    }
    if (json.has("status")) {
      if (json.isNull("status")) {
        obj.setSize(null);
      } else {
        obj.setSize(json.getInt("status"));
      }
    }
    // This is the proxy for the updated row or the object e0 created; either way every present key
    // has been applied to it.
    return obj;
  }

  /**
   * Fills the shared context with the realm, the row and the column info for RecordRealmProxy,
   * constructs the proxy while the context is filled, then calls a(). Construction has to happen
   * between these two calls, because g3 reads its column info and state from that context.
   */
  public static RegisteredDidProxy newProxyInstance(BaseRealm realm, Row row) {
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.c.get();
    objectContext.g(realm, row, realm.S().f(RecordRealmProxy.class), false,
        Collections.<String> emptyList());
    RegisteredDidProxy obj = new RegisteredDidProxy();
    objectContext.a();
    return obj;
  }

  /**
   * Rewrites every column of the existing row from newObject through one builder, including number
   * itself, and finishes with b0() instead of the a0() that copy uses. Nulls from the getters
   * reach the builder as they are. The realmObject argument is returned as the result.
   */
  @SuppressWarnings("cast")
  public static RecordRealmProxy update(Realm realm, RegisteredDidsColumnInfo columnInfo, RecordRealmProxy realmObject, RecordRealmProxy newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    Table table = realm.m0(RecordRealmProxy.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
    builder.Y(columnInfo.numberIndex, newObject.getName());
    builder.N(columnInfo.costActivationIndex, newObject.getRating());
    builder.R(columnInfo.sourceIdIndex, newObject.getWidth());
    builder.R(columnInfo.capacityIndex, newObject.getHeight());
    builder.M(columnInfo.smartClidIndex, newObject.getEnabled());
    builder.Y(columnInfo.areaNoteIndex, newObject.getLabel());
    builder.Y(columnInfo.paidUntilTsIndex, newObject.getSubtitle());
    builder.M(columnInfo.useAsClidIndex, newObject.getVisible());
    builder.Y(columnInfo.isoIndex, newObject.getIcon());
    builder.R(columnInfo.managerIdIndex, newObject.getOrder());
    builder.R(columnInfo.customServiceIdIndex, newObject.getPriority());
    builder.Y(columnInfo.areaCodeIndex, newObject.getCaption());
    builder.Y(columnInfo.statusNameIndex, newObject.getUrl());
    builder.Y(columnInfo.documentsStatusNoteIndex, newObject.getImageUrl());
    builder.Y(columnInfo.apiClientIdIndex, newObject.getHint());
    builder.Y(columnInfo.allocatedTsIndex, newObject.getTag());
    builder.M(columnInfo.activeIndex, newObject.getChecked());
    builder.N(columnInfo.costMonthlyIndex, newObject.getScore());
    builder.Y(columnInfo.tsIndex, newObject.getNote());
    builder.Y(columnInfo.statusNoteIndex, newObject.getAlias());
    builder.R(columnInfo.idIndex, newObject.getLevel());
    builder.R(columnInfo.documentsStatusIndex, newObject.getCount());
    builder.Y(columnInfo.countryCodeIndex, newObject.getToken());
    builder.R(columnInfo.warningModeIndex, newObject.getQuota());
    builder.Y(columnInfo.currencyShortnameIndex, newObject.getCode());
    builder.R(columnInfo.docSetIdIndex, newObject.getLimit());
    builder.R(columnInfo.didIdIndex, newObject.getRanking());
    builder.Y(columnInfo.countryNoteIndex, newObject.getTitle());
    builder.Y(columnInfo.deletedTsIndex, newObject.getDescription());
    builder.R(columnInfo.statusIndex, newObject.getSize());
    // b0() applies the collected values. Before this call, the builder calls have not been applied
    // to the row.
    builder.b0();
    return realmObject;
  }

  /**
   * Returns the instance built once at class initialisation instead of building a new one.
   */
  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return SCHEMA_INFO;
  }

  /**
   * Describes the RegisteredDids table with 30 properties, one per b call below and equal to the
   * 30 passed to the column info. number is the only property with its first two flags set, which
   * fits its role as the primary key in the lookups; every other property has all three flags
   * false.
   */
  public static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("RegisteredDids", 30, 0);
    builder.b("number", RealmFieldType.STRING, true, true, false);
    builder.b("cost_activation", RealmFieldType.DOUBLE, false, false, false);
    builder.b("source_id", RealmFieldType.INTEGER, false, false, false);
    builder.b("capacity", RealmFieldType.INTEGER, false, false, false);
    builder.b("smart_clid", RealmFieldType.BOOLEAN, false, false, false);
    builder.b("area_note", RealmFieldType.STRING, false, false, false);
    builder.b("paid_until_ts", RealmFieldType.STRING, false, false, false);
    builder.b("use_as_clid", RealmFieldType.BOOLEAN, false, false, false);
    builder.b("iso", RealmFieldType.STRING, false, false, false);
    builder.b("manager_id", RealmFieldType.INTEGER, false, false, false);
    builder.b("custom_service_id", RealmFieldType.INTEGER, false, false, false);
    builder.b("area_code", RealmFieldType.STRING, false, false, false);
    builder.b("status_name", RealmFieldType.STRING, false, false, false);
    builder.b("documents_status_note", RealmFieldType.STRING, false, false, false);
    builder.b("api_client_id", RealmFieldType.STRING, false, false, false);
    builder.b("allocated_ts", RealmFieldType.STRING, false, false, false);
    builder.b("active", RealmFieldType.BOOLEAN, false, false, false);
    builder.b("cost_monthly", RealmFieldType.DOUBLE, false, false, false);
    builder.b("ts", RealmFieldType.STRING, false, false, false);
    builder.b("status_note", RealmFieldType.STRING, false, false, false);
    builder.b("id", RealmFieldType.INTEGER, false, false, false);
    builder.b("documents_status", RealmFieldType.INTEGER, false, false, false);
    builder.b("country_code", RealmFieldType.STRING, false, false, false);
    builder.b("warning_mode", RealmFieldType.INTEGER, false, false, false);
    builder.b("currency_shortname", RealmFieldType.STRING, false, false, false);
    builder.b("doc_set_id", RealmFieldType.INTEGER, false, false, false);
    builder.b("did_id", RealmFieldType.INTEGER, false, false, false);
    builder.b("country_note", RealmFieldType.STRING, false, false, false);
    builder.b("deleted_ts", RealmFieldType.STRING, false, false, false);
    builder.b("status", RealmFieldType.INTEGER, false, false, false);
    return builder.d();
  }

  /**
   * Builds a new column info from the given schema on each call; nothing is cached here.
   */
  public static RegisteredDidsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new RegisteredDidsColumnInfo(schemaInfo);
  }

  /**
   * Maps each property to its column index in the schema it is given. Each index is looked up by
   * name, so the values follow that schema rather than the order of the fields declared here.
   */
  public static final class RegisteredDidsColumnInfo extends ColumnInfo {

    public long numberIndex;
    public long costActivationIndex;
    public long sourceIdIndex;
    public long capacityIndex;
    public long smartClidIndex;
    public long areaNoteIndex;
    public long paidUntilTsIndex;
    public long useAsClidIndex;
    public long isoIndex;
    public long managerIdIndex;
    public long customServiceIdIndex;
    public long areaCodeIndex;
    public long statusNameIndex;
    public long documentsStatusNoteIndex;
    public long apiClientIdIndex;
    public long allocatedTsIndex;
    public long activeIndex;
    public long costMonthlyIndex;
    public long tsIndex;
    public long statusNoteIndex;
    public long idIndex;
    public long documentsStatusIndex;
    public long countryCodeIndex;
    public long warningModeIndex;
    public long currencyShortnameIndex;
    public long docSetIdIndex;
    public long didIdIndex;
    public long countryNoteIndex;
    public long deletedTsIndex;
    public long statusIndex;
    /**
     * Taken from c() of the object schema. It sizes every OsObjectBuilder in copy and update.
     */
    public long maxColumnIndexValue;

    public RegisteredDidsColumnInfo(OsSchemaInfo schemaInfo) {
      // 30 equals the number of columns looked up below.
      super(30);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("RegisteredDids");
      // Each lookup passes the same column name in both name arguments. A name absent from the
      // RegisteredDids schema would fail here, before any accessor is used.
      this.numberIndex = a("number", "number", objectSchemaInfo);
      this.costActivationIndex = a("cost_activation", "cost_activation", objectSchemaInfo);
      this.sourceIdIndex = a("source_id", "source_id", objectSchemaInfo);
      this.capacityIndex = a("capacity", "capacity", objectSchemaInfo);
      this.smartClidIndex = a("smart_clid", "smart_clid", objectSchemaInfo);
      this.areaNoteIndex = a("area_note", "area_note", objectSchemaInfo);
      this.paidUntilTsIndex = a("paid_until_ts", "paid_until_ts", objectSchemaInfo);
      this.useAsClidIndex = a("use_as_clid", "use_as_clid", objectSchemaInfo);
      this.isoIndex = a("iso", "iso", objectSchemaInfo);
      this.managerIdIndex = a("manager_id", "manager_id", objectSchemaInfo);
      this.customServiceIdIndex = a("custom_service_id", "custom_service_id", objectSchemaInfo);
      this.areaCodeIndex = a("area_code", "area_code", objectSchemaInfo);
      this.statusNameIndex = a("status_name", "status_name", objectSchemaInfo);
      this.documentsStatusNoteIndex = a("documents_status_note", "documents_status_note", objectSchemaInfo);
      this.apiClientIdIndex = a("api_client_id", "api_client_id", objectSchemaInfo);
      this.allocatedTsIndex = a("allocated_ts", "allocated_ts", objectSchemaInfo);
      this.activeIndex = a("active", "active", objectSchemaInfo);
      this.costMonthlyIndex = a("cost_monthly", "cost_monthly", objectSchemaInfo);
      this.tsIndex = a("ts", "ts", objectSchemaInfo);
      this.statusNoteIndex = a("status_note", "status_note", objectSchemaInfo);
      this.idIndex = a("id", "id", objectSchemaInfo);
      this.documentsStatusIndex = a("documents_status", "documents_status", objectSchemaInfo);
      this.countryCodeIndex = a("country_code", "country_code", objectSchemaInfo);
      this.warningModeIndex = a("warning_mode", "warning_mode", objectSchemaInfo);
      this.currencyShortnameIndex = a("currency_shortname", "currency_shortname", objectSchemaInfo);
      this.docSetIdIndex = a("doc_set_id", "doc_set_id", objectSchemaInfo);
      this.didIdIndex = a("did_id", "did_id", objectSchemaInfo);
      this.countryNoteIndex = a("country_note", "country_note", objectSchemaInfo);
      this.deletedTsIndex = a("deleted_ts", "deleted_ts", objectSchemaInfo);
      this.statusIndex = a("status", "status", objectSchemaInfo);
      this.maxColumnIndexValue = objectSchemaInfo.c();
    }

    /**
     * Copies every index and maxColumnIndexValue from src to dst. Both arguments must be
     * RegisteredDidsColumnInfo, or the casts throw ClassCastException. A new column field has to
     * be copied here too, or dst keeps its old index.
     */
    @Override
    public final void b(ColumnInfo rawSrc, ColumnInfo rawDst) {
      final RegisteredDidsColumnInfo src = (RegisteredDidsColumnInfo) rawSrc;
      final RegisteredDidsColumnInfo dst = (RegisteredDidsColumnInfo) rawDst;
      dst.numberIndex = src.numberIndex;
      dst.costActivationIndex = src.costActivationIndex;
      dst.sourceIdIndex = src.sourceIdIndex;
      dst.capacityIndex = src.capacityIndex;
      dst.smartClidIndex = src.smartClidIndex;
      dst.areaNoteIndex = src.areaNoteIndex;
      dst.paidUntilTsIndex = src.paidUntilTsIndex;
      dst.useAsClidIndex = src.useAsClidIndex;
      dst.isoIndex = src.isoIndex;
      dst.managerIdIndex = src.managerIdIndex;
      dst.customServiceIdIndex = src.customServiceIdIndex;
      dst.areaCodeIndex = src.areaCodeIndex;
      dst.statusNameIndex = src.statusNameIndex;
      dst.documentsStatusNoteIndex = src.documentsStatusNoteIndex;
      dst.apiClientIdIndex = src.apiClientIdIndex;
      dst.allocatedTsIndex = src.allocatedTsIndex;
      dst.activeIndex = src.activeIndex;
      dst.costMonthlyIndex = src.costMonthlyIndex;
      dst.tsIndex = src.tsIndex;
      dst.statusNoteIndex = src.statusNoteIndex;
      dst.idIndex = src.idIndex;
      dst.documentsStatusIndex = src.documentsStatusIndex;
      dst.countryCodeIndex = src.countryCodeIndex;
      dst.warningModeIndex = src.warningModeIndex;
      dst.currencyShortnameIndex = src.currencyShortnameIndex;
      dst.docSetIdIndex = src.docSetIdIndex;
      dst.didIdIndex = src.didIdIndex;
      dst.countryNoteIndex = src.countryNoteIndex;
      dst.deletedTsIndex = src.deletedTsIndex;
      dst.statusIndex = src.statusIndex;
      dst.maxColumnIndexValue = src.maxColumnIndexValue;
    }
  }
}
