/*
 * Maps a Realm "Settings" table onto the Settings2 model. ColumnInfo resolves and caches the
 * column keys, and the instance getters and setters read and write the current row through
 * proxyState. The static methods create rows from other sources: copyOrUpdate chooses between
 * copy, which builds a new row and then fills its link lists, and update, which rewrites an
 * existing row found by its api_url value. createOrUpdateFromJson does the same from a JSONObject.
 * A shared cache maps each source object to its managed result, so nested items are not copied
 * twice. Each proxy takes its column info and state in g3 from the context object that
 * BaseRealm.c.get() returns, and the factories call g(...) and a() on that object around each
 * proxy they create.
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
 * Accessor names differ from the columns they touch. getLabel reads api_url; getNote/setNote use
 * offer_register_text; getTitle/setTitle use websocket_url; getSubtitle/setSubtitle use
 * files_upload_url; getSortOrder/setSortOrder use support_user_id; getPriority/setPriority use
 * websocket_keep_duration_sec. getItems reads topup_choices, getAttachments stun_servers,
 * getRecipients turn_servers, getMedia offer_register_did, getScores in_call_reconnect and
 * getRatings general_reconnect.
 */
public class SettingsProxy extends Settings2
    implements RealmObjectProxy, ChatConfig {

  /**
   * Holds the key of every Settings column, looked up once per schema so accessors pass a plain
   * long instead of a column name. The twelve index fields match the 12 given to super and the
   * twelve columns declared in createExpectedObjectSchemaInfo.
   */
  public static final class ColumnInfo extends unnamed.ColumnInfo {
    public long apiUrlIndex;
    public long offerRegisterTextIndex;
    public long websocketUrlIndex;
    public long filesUploadUrlIndex;
    public long supportUserIdIndex;
    public long websocketKeepDurationSecIndex;
    public long topupChoicesIndex;
    public long stunServersIndex;
    public long turnServersIndex;
    public long offerRegisterDidIndex;
    public long inCallReconnectIndex;
    public long generalReconnectIndex;
    // Value handed to OsObjectBuilder when rows of this table are written
    public long objectSchemaKey;

    /**
     * Each key is resolved through a, given the column name twice and the object schema that
     * b("Settings") returns. Every key lands in its own field, so the order of these lookups has
     * no effect; objectSchemaKey comes from c() on the same schema object.
     */
    public ColumnInfo(OsSchemaInfo schemaInfo) {
      super(12);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Settings");
      this.apiUrlIndex = this.a("api_url", "api_url", objectSchemaInfo);
      this.offerRegisterTextIndex = this.a("offer_register_text", "offer_register_text", objectSchemaInfo);
      this.websocketUrlIndex = this.a("websocket_url", "websocket_url", objectSchemaInfo);
      this.filesUploadUrlIndex = this.a("files_upload_url", "files_upload_url", objectSchemaInfo);
      this.supportUserIdIndex = this.a("support_user_id", "support_user_id", objectSchemaInfo);
      this.websocketKeepDurationSecIndex = this.a("websocket_keep_duration_sec", "websocket_keep_duration_sec", objectSchemaInfo);
      this.topupChoicesIndex = this.a("topup_choices", "topup_choices", objectSchemaInfo);
      this.stunServersIndex = this.a("stun_servers", "stun_servers", objectSchemaInfo);
      this.turnServersIndex = this.a("turn_servers", "turn_servers", objectSchemaInfo);
      this.offerRegisterDidIndex = this.a("offer_register_did", "offer_register_did", objectSchemaInfo);
      this.inCallReconnectIndex = this.a("in_call_reconnect", "in_call_reconnect", objectSchemaInfo);
      this.generalReconnectIndex = this.a("general_reconnect", "general_reconnect", objectSchemaInfo);
      this.objectSchemaKey = objectSchemaInfo.c();
    }

    /**
     * Both arguments are cast before any field is copied, so a ColumnInfo of another type raises
     * ClassCastException and leaves dst unchanged. Otherwise every key field, objectSchemaKey
     * included, is copied from src to dst.
     */
    @Override
    public final void b(unnamed.ColumnInfo rawSrc, unnamed.ColumnInfo rawDst) {
      final ColumnInfo src = (ColumnInfo) rawSrc;
      final ColumnInfo dst = (ColumnInfo) rawDst;
      dst.apiUrlIndex = src.apiUrlIndex;
      dst.offerRegisterTextIndex = src.offerRegisterTextIndex;
      dst.websocketUrlIndex = src.websocketUrlIndex;
      dst.filesUploadUrlIndex = src.filesUploadUrlIndex;
      dst.supportUserIdIndex = src.supportUserIdIndex;
      dst.websocketKeepDurationSecIndex = src.websocketKeepDurationSecIndex;
      dst.topupChoicesIndex = src.topupChoicesIndex;
      dst.stunServersIndex = src.stunServersIndex;
      dst.turnServersIndex = src.turnServersIndex;
      dst.offerRegisterDidIndex = src.offerRegisterDidIndex;
      dst.inCallReconnectIndex = src.inCallReconnectIndex;
      dst.generalReconnectIndex = src.generalReconnectIndex;
      dst.objectSchemaKey = src.objectSchemaKey;
    }
  }

  /**
   * Built once when the class is initialized, so every caller of getExpectedObjectSchemaInfo
   * shares one schema description.
   */
  public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  /**
   * Assigned in g3 and null until then; every accessor dereferences it.
   */
  public ColumnInfo columnInfo;

  /**
   * Created lazily by g3, and its being non-null is what makes later g3 calls return at once.
   */
  public ProxyState<Settings2> proxyState;

  /**
   * Cached wrapper for the offer_register_did link list, built by the first getMedia call and
   * reused afterwards.
   */
  public RealmList<ReferDidText> offerRegisterDidRealmList;

  /**
   * Cached wrapper for topup_choices, filled by the first getItems call.
   */
  public RealmList<Choice> topupChoicesRealmList;

  /**
   * Cached wrapper for stun_servers, filled by the first getAttachments call.
   */
  public RealmList<ProfileRecord> stunServersRealmList;

  /**
   * Cached Float list for in_call_reconnect, filled by the first getScores call.
   */
  public RealmList<java.lang.Float> inCallReconnectRealmList;

  /**
   * Cached Float list for general_reconnect, filled by the first getRatings call.
   */
  public RealmList<java.lang.Float> generalReconnectRealmList;

  /**
   * Cached wrapper for turn_servers, filled by the first getRecipients call; it is separate from
   * the stun_servers cache even though both hold ProfileRecord.
   */
  public RealmList<ProfileRecord> turnServersRealmList;

  public SettingsProxy() {
    proxyState.m();
  }

  /**
   * Initializes the proxy only once: if proxyState is already set it returns, otherwise it takes
   * the column info and four further values from the shared context object, in the order shown. It
   * binds to whatever the context holds when it runs, which is why the factories create proxies
   * between their g(...) and a() calls on that context.
   */
  @Override
  public void g3() {
    if (this.proxyState != null) {
      return;
    }
    final BaseRealm.RealmObjectContext context = BaseRealm.c.get();
    this.columnInfo = (ColumnInfo) context.c();
    this.proxyState = new ProxyState<Settings2>(this);
    proxyState.o(context.e());
    proxyState.p(context.f());
    proxyState.l(context.b());
    proxyState.n(context.d());
  }

  /**
   * Reads api_url, the column that copyOrUpdate and createOrUpdateFromJson use to find an existing
   * row. No setter for this column appears in this class. As in every getter here, f().r() runs
   * before the read.
   */
  @Override
  public java.lang.String getLabel() {
    this.proxyState.f().r();
    return this.proxyState.g().getString(this.columnInfo.apiUrlIndex);
  }

  @Override
  public java.lang.String getNote() {
    this.proxyState.f().r();
    return this.proxyState.g().getString(this.columnInfo.offerRegisterTextIndex);
  }

  /**
   * There are two write paths. When h() is true, the setter returns without writing unless d() is
   * true, and then writes through the row's table using the row index and a trailing true.
   * Otherwise it calls f().r() and writes on the row itself. On both paths null goes through L or
   * setNull and any other string through M or setString, so an empty string is stored as a string,
   * not as null.
   */
  @Override
  public void setNote(java.lang.String value) {
    if (this.proxyState.h()) {
      if (!this.proxyState.d()) {
        return;
      }
      final Row row = this.proxyState.g();
      if (value == null) {
        row.getTable().L(this.columnInfo.offerRegisterTextIndex,
            row.getIndex(), true);
      } else {
        row.getTable().M(this.columnInfo.offerRegisterTextIndex,
            row.getIndex(), value, true);
      }
    } else {
      this.proxyState.f().r();
      if (value == null) {
        this.proxyState.g().setNull(this.columnInfo.offerRegisterTextIndex);
      } else {
        this.proxyState.g().setString(this.columnInfo.offerRegisterTextIndex, value);
      }
    }
  }

  @Override
  public java.lang.String getTitle() {
    this.proxyState.f().r();
    return this.proxyState.g().getString(this.columnInfo.websocketUrlIndex);
  }

  /**
   * Same two write paths as setNote, applied to websocket_url.
   */
  @Override
  public void setTitle(java.lang.String value) {
    if (this.proxyState.h()) {
      if (!this.proxyState.d()) {
        return;
      }
      final Row row = this.proxyState.g();
      if (value == null) {
        row.getTable().L(this.columnInfo.websocketUrlIndex,
            row.getIndex(), true);
      } else {
        row.getTable().M(this.columnInfo.websocketUrlIndex,
            row.getIndex(), value, true);
      }
    } else {
      this.proxyState.f().r();
      if (value == null) {
        this.proxyState.g().setNull(this.columnInfo.websocketUrlIndex);
      } else {
        this.proxyState.g().setString(this.columnInfo.websocketUrlIndex, value);
      }
    }
  }

  @Override
  public java.lang.String getSubtitle() {
    this.proxyState.f().r();
    return this.proxyState.g().getString(this.columnInfo.filesUploadUrlIndex);
  }

  /**
   * Same two write paths as setNote, applied to files_upload_url.
   */
  @Override
  public void setSubtitle(java.lang.String value) {
    if (this.proxyState.h()) {
      if (!this.proxyState.d()) {
        return;
      }
      final Row row = this.proxyState.g();
      if (value == null) {
        row.getTable().L(this.columnInfo.filesUploadUrlIndex,
            row.getIndex(), true);
      } else {
        row.getTable().M(this.columnInfo.filesUploadUrlIndex,
            row.getIndex(), value, true);
      }
    } else {
      this.proxyState.f().r();
      if (value == null) {
        this.proxyState.g().setNull(this.columnInfo.filesUploadUrlIndex);
      } else {
        this.proxyState.g().setString(this.columnInfo.filesUploadUrlIndex, value);
      }
    }
  }

  /**
   * Checks isNull first, so an empty cell comes back as null instead of 0. The stored long is
   * narrowed with an int cast, so a value of 4294967297 written by other code would read back as
   * 1. Values written through setSortOrder always fit, because they come from intValue().
   */
  @Override
  public java.lang.Integer getSortOrder() {
    this.proxyState.f().r();
    if (this.proxyState.g().isNull(this.columnInfo.supportUserIdIndex)) {
      return null;
    }
    return (int) this.proxyState.g().getLong(this.columnInfo.supportUserIdIndex);
  }

  /**
   * Same two paths as setNote, but a non-null value goes through K or setLong as value.intValue()
   * widened to long, so no value outside the int range is written from here.
   */
  @Override
  public void setSortOrder(java.lang.Integer value) {
    if (this.proxyState.h()) {
      if (!this.proxyState.d()) {
        return;
      }
      final Row row = this.proxyState.g();
      if (value == null) {
        row.getTable().L(this.columnInfo.supportUserIdIndex,
            row.getIndex(), true);
      } else {
        row.getTable().K(this.columnInfo.supportUserIdIndex,
            row.getIndex(), value.intValue(), true);
      }
    } else {
      this.proxyState.f().r();
      if (value == null) {
        this.proxyState.g().setNull(this.columnInfo.supportUserIdIndex);
      } else {
        this.proxyState.g().setLong(this.columnInfo.supportUserIdIndex, value.intValue());
      }
    }
  }

  /**
   * Same null check and int narrowing as getSortOrder, applied to websocket_keep_duration_sec.
   */
  @Override
  public java.lang.Integer getPriority() {
    this.proxyState.f().r();
    if (this.proxyState.g().isNull(this.columnInfo.websocketKeepDurationSecIndex)) {
      return null;
    }
    return (int) this.proxyState.g().getLong(this.columnInfo.websocketKeepDurationSecIndex);
  }

  /**
   * Mirrors setSortOrder for websocket_keep_duration_sec.
   */
  @Override
  public void setPriority(java.lang.Integer value) {
    if (this.proxyState.h()) {
      if (!this.proxyState.d()) {
        return;
      }
      final Row row = this.proxyState.g();
      if (value == null) {
        row.getTable().L(this.columnInfo.websocketKeepDurationSecIndex,
            row.getIndex(), true);
      } else {
        row.getTable().K(this.columnInfo.websocketKeepDurationSecIndex,
            row.getIndex(), value.intValue(), true);
      }
    } else {
      this.proxyState.f().r();
      if (value == null) {
        this.proxyState.g().setNull(this.columnInfo.websocketKeepDurationSecIndex);
      } else {
        this.proxyState.g().setLong(this.columnInfo.websocketKeepDurationSecIndex, value.intValue());
      }
    }
  }

  /**
   * Builds the RealmList over the row's topup_choices link list on the first call and caches it,
   * so repeated calls return the same instance. f().r() still runs on every call, including the
   * cached ones.
   */
  @Override
  public RealmList<Choice> getItems() {
    this.proxyState.f().r();

    if (this.topupChoicesRealmList != null) {
      return this.topupChoicesRealmList;
    } else {
      OsList osList = this.proxyState.g().getModelList(this.columnInfo.topupChoicesIndex);
      this.topupChoicesRealmList = new RealmList<Choice>(Choice.class, osList, this.proxyState.f());
      return this.topupChoicesRealmList;
    }
  }

  /**
   * When h() is true, the call returns without writing if d() is false or if "topup_choices" is
   * among the names in e(). Otherwise, a list whose f() is false is rebuilt: nulls and items for
   * which J6 is true are kept as they are, and each other item is replaced by realm.Z(item).
   */
  @Override
  public void setItems(
      RealmList<Choice> value) {
    if (this.proxyState.h()) {
      if (!this.proxyState.d()) {
        return;
      }
      if (this.proxyState.e().contains("topup_choices")) {
        return;
      }
      // Unmanaged items are copied into the Realm first
      if (value != null && !value.f()) {
        // This path casts f() to Realm; it is reached only when h() is true.
        Realm realm = (Realm) this.proxyState.f();
        RealmList<Choice> original = value;
        value = new RealmList<Choice>();
        for (Choice item : original) {
          if (item == null || RealmObject.J6(item)) {
            value.add(item);
          } else {
            value.add(realm.Z(item));
          }
        }
      }
    }

    this.proxyState.f().r();
    OsList modelList = this.proxyState.g().getModelList(this.columnInfo.topupChoicesIndex);
    // With equal sizes, the links are written position by position through J. For example, a
    // stored list of 3 and a new list of 3 make J calls for positions 0, 1 and 2. Any size
    // difference, or a null value, takes the other branch.
    if (value != null && value.size() == modelList.L()) {
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        Choice linkedObject = value.get(i);
        // c(linkedObject) runs before the row index is read, on each element in both branches, so
        // every element must be a proxy whose i5().g() gives a row.
        this.proxyState.c(linkedObject);
        modelList.J(i, ((RealmObjectProxy) linkedObject).i5().g().getIndex());
      }
    } else {
      // A() runs before the null check, so a null value ends right after A() with nothing added. A
      // new list of 2 against a stored list of 3 also lands here and is added back one row index
      // at a time through i.
      modelList.A();
      if (value == null) {
        return;
      }
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        Choice linkedObject = value.get(i);
        this.proxyState.c(linkedObject);
        modelList.i(((RealmObjectProxy) linkedObject).i5().g().getIndex());
      }
    }
  }

  /**
   * Same lazy caching as getItems, applied to stun_servers; it is typed as ProfileRecord while the
   * schema links this column to "Server".
   */
  @Override
  public RealmList<ProfileRecord> getAttachments() {
    this.proxyState.f().r();

    if (this.stunServersRealmList != null) {
      return this.stunServersRealmList;
    } else {
      OsList osList = this.proxyState.g().getModelList(this.columnInfo.stunServersIndex);
      this.stunServersRealmList = new RealmList<ProfileRecord>(ProfileRecord.class, osList, this.proxyState.f());
      return this.stunServersRealmList;
    }
  }

  /**
   * Same guards, item substitution and size-based write as setItems, applied to stun_servers and
   * keyed on "stun_servers" in e().
   */
  @Override
  public void setAttachments(
      RealmList<ProfileRecord> value) {
    if (this.proxyState.h()) {
      if (!this.proxyState.d()) {
        return;
      }
      if (this.proxyState.e().contains("stun_servers")) {
        return;
      }
      // Unmanaged items are copied into the Realm first
      if (value != null && !value.f()) {
        Realm realm = (Realm) this.proxyState.f();
        RealmList<ProfileRecord> original = value;
        value = new RealmList<ProfileRecord>();
        for (ProfileRecord item : original) {
          if (item == null || RealmObject.J6(item)) {
            value.add(item);
          } else {
            value.add(realm.Z(item));
          }
        }
      }
    }

    this.proxyState.f().r();
    OsList modelList = this.proxyState.g().getModelList(this.columnInfo.stunServersIndex);
    if (value != null && value.size() == modelList.L()) {
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        ProfileRecord linkedObject = value.get(i);
        this.proxyState.c(linkedObject);
        modelList.J(i, ((RealmObjectProxy) linkedObject).i5().g().getIndex());
      }
    } else {
      modelList.A();
      if (value == null) {
        return;
      }
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        ProfileRecord linkedObject = value.get(i);
        this.proxyState.c(linkedObject);
        modelList.i(((RealmObjectProxy) linkedObject).i5().g().getIndex());
      }
    }
  }

  /**
   * Caches turn_servers the same way getAttachments caches stun_servers, as a separate RealmList
   * over a separate column.
   */
  @Override
  public RealmList<ProfileRecord> getRecipients() {
    this.proxyState.f().r();

    if (this.turnServersRealmList != null) {
      return this.turnServersRealmList;
    } else {
      OsList osList = this.proxyState.g().getModelList(this.columnInfo.turnServersIndex);
      this.turnServersRealmList = new RealmList<ProfileRecord>(ProfileRecord.class, osList, this.proxyState.f());
      return this.turnServersRealmList;
    }
  }

  /**
   * Same logic as setItems, applied to turn_servers and keyed on "turn_servers" in e().
   */
  @Override
  public void setRecipients(
      RealmList<ProfileRecord> value) {
    if (this.proxyState.h()) {
      if (!this.proxyState.d()) {
        return;
      }
      if (this.proxyState.e().contains("turn_servers")) {
        return;
      }
      // Unmanaged items are copied into the Realm first
      if (value != null && !value.f()) {
        Realm realm = (Realm) this.proxyState.f();
        RealmList<ProfileRecord> original = value;
        value = new RealmList<ProfileRecord>();
        for (ProfileRecord item : original) {
          if (item == null || RealmObject.J6(item)) {
            value.add(item);
          } else {
            value.add(realm.Z(item));
          }
        }
      }
    }

    this.proxyState.f().r();
    OsList modelList = this.proxyState.g().getModelList(this.columnInfo.turnServersIndex);
    if (value != null && value.size() == modelList.L()) {
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        ProfileRecord linkedObject = value.get(i);
        this.proxyState.c(linkedObject);
        modelList.J(i, ((RealmObjectProxy) linkedObject).i5().g().getIndex());
      }
    } else {
      modelList.A();
      if (value == null) {
        return;
      }
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        ProfileRecord linkedObject = value.get(i);
        this.proxyState.c(linkedObject);
        modelList.i(((RealmObjectProxy) linkedObject).i5().g().getIndex());
      }
    }
  }

  /**
   * Lazily wraps and caches offer_register_did, the ReferDidText link list.
   */
  @Override
  public RealmList<ReferDidText> getMedia() {
    this.proxyState.f().r();

    if (this.offerRegisterDidRealmList != null) {
      return this.offerRegisterDidRealmList;
    } else {
      OsList osList = this.proxyState.g().getModelList(this.columnInfo.offerRegisterDidIndex);
      this.offerRegisterDidRealmList = new RealmList<ReferDidText>(ReferDidText.class, osList, this.proxyState.f());
      return this.offerRegisterDidRealmList;
    }
  }

  /**
   * Same logic as setItems, applied to offer_register_did and keyed on "offer_register_did" in
   * e().
   */
  @Override
  public void setMedia(
      RealmList<ReferDidText> value) {
    if (this.proxyState.h()) {
      if (!this.proxyState.d()) {
        return;
      }
      if (this.proxyState.e().contains("offer_register_did")) {
        return;
      }
      // Unmanaged items are copied into the Realm first
      if (value != null && !value.f()) {
        Realm realm = (Realm) this.proxyState.f();
        RealmList<ReferDidText> original = value;
        value = new RealmList<ReferDidText>();
        for (ReferDidText item : original) {
          if (item == null || RealmObject.J6(item)) {
            value.add(item);
          } else {
            value.add(realm.Z(item));
          }
        }
      }
    }

    this.proxyState.f().r();
    OsList modelList = this.proxyState.g().getModelList(this.columnInfo.offerRegisterDidIndex);
    if (value != null && value.size() == modelList.L()) {
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        ReferDidText linkedObject = value.get(i);
        this.proxyState.c(linkedObject);
        modelList.J(i, ((RealmObjectProxy) linkedObject).i5().g().getIndex());
      }
    } else {
      modelList.A();
      if (value == null) {
        return;
      }
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        ReferDidText linkedObject = value.get(i);
        this.proxyState.c(linkedObject);
        modelList.i(((RealmObjectProxy) linkedObject).i5().g().getIndex());
      }
    }
  }

  /**
   * Unlike the link lists, in_call_reconnect is read with getValueList and
   * RealmFieldType.FLOAT_LIST, so the cached list holds Float values rather than objects. This
   * class has no setter for it; JSON import fills it through the list this getter returns.
   */
  @Override
  public RealmList<java.lang.Float> getScores() {
    this.proxyState.f().r();

    if (this.inCallReconnectRealmList != null) {
      return this.inCallReconnectRealmList;
    } else {
      OsList osList = this.proxyState.g().getValueList(this.columnInfo.inCallReconnectIndex, RealmFieldType.FLOAT_LIST);
      this.inCallReconnectRealmList = new RealmList<java.lang.Float>(java.lang.Float.class, osList, this.proxyState.f());
      return this.inCallReconnectRealmList;
    }
  }

  /**
   * Same as getScores for general_reconnect, with its own cache field.
   */
  @Override
  public RealmList<java.lang.Float> getRatings() {
    this.proxyState.f().r();

    if (this.generalReconnectRealmList != null) {
      return this.generalReconnectRealmList;
    } else {
      OsList osList = this.proxyState.g().getValueList(this.columnInfo.generalReconnectIndex, RealmFieldType.FLOAT_LIST);
      this.generalReconnectRealmList = new RealmList<java.lang.Float>(java.lang.Float.class, osList, this.proxyState.f());
      return this.generalReconnectRealmList;
    }
  }

  /**
   * The list setters and copy paths call i5().g().getIndex() on linked objects to get their row
   * index.
   */
  @Override
  public ProxyState<?> i5() {
    return proxyState;
  }

  /**
   * Declares "Settings" with 12 properties and 0 as the third argument. The column order here
   * differs from the field order in ColumnInfo, and that is harmless because ColumnInfo looks keys
   * up by name. stun_servers and turn_servers link to "Server", topup_choices to "Choice" and
   * offer_register_did to "ReferDidText"; in_call_reconnect and general_reconnect are float lists.
   */
  public static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    OsObjectSchemaInfo.b builder = new OsObjectSchemaInfo.b("Settings", 12, 0);
    builder.b("api_url", RealmFieldType.STRING, true, true, false);
    builder.a("stun_servers", RealmFieldType.LIST, "Server");
    builder.a("turn_servers", RealmFieldType.LIST, "Server");
    builder.b("offer_register_text", RealmFieldType.STRING, false, false, false);
    builder.b("websocket_url", RealmFieldType.STRING, false, false, false);
    builder.b("files_upload_url", RealmFieldType.STRING, false, false, false);
    builder.b("support_user_id", RealmFieldType.INTEGER, false, false, false);
    builder.b("websocket_keep_duration_sec", RealmFieldType.INTEGER, false, false, false);
    builder.c("in_call_reconnect", RealmFieldType.FLOAT_LIST, false);
    builder.c("general_reconnect", RealmFieldType.FLOAT_LIST, false);
    builder.a("topup_choices", RealmFieldType.LIST, "Choice");
    builder.a("offer_register_did", RealmFieldType.LIST, "ReferDidText");
    return builder.d();
  }

  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  /**
   * Each call resolves all twelve keys anew from the given schema.
   */
  public static ColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new ColumnInfo(schemaInfo);
  }

  /**
   * Creates a new row for newObject unless the cache already maps it. Scalars and the two float
   * lists are given to the builder by column key, and the a0() result is wrapped in a proxy. Each
   * link list on the new row is then cleared and filled item by item, reusing cached results or
   * calling the target proxy's copyOrUpdate with this call's update flag. A null source list
   * leaves that column untouched.
   */
  public static Settings2 copy(Realm realm, ColumnInfo columnInfo, Settings2 newObject, boolean update,
      Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (Settings2) cachedRealmObject;
    }

    Table table = realm.m0(Settings2.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.objectSchemaKey, flags);
    builder.Y(columnInfo.apiUrlIndex, newObject.getLabel());
    builder.Y(columnInfo.offerRegisterTextIndex, newObject.getNote());
    builder.Y(columnInfo.websocketUrlIndex, newObject.getTitle());
    builder.Y(columnInfo.filesUploadUrlIndex, newObject.getSubtitle());
    builder.R(columnInfo.supportUserIdIndex, newObject.getSortOrder());
    builder.R(columnInfo.websocketKeepDurationSecIndex, newObject.getPriority());
    builder.Q(columnInfo.inCallReconnectIndex, newObject.getScores());
    builder.Q(columnInfo.generalReconnectIndex, newObject.getRatings());

    SettingsProxy managedCopy = newProxyInstance(realm, builder.a0());
    // Caching before the list loops means that any nested copy that looks up newObject gets
    // managedCopy instead of making a second row.
    cache.put(newObject, managedCopy);

    // Link lists are not given to the builder; they are filled afterwards through the managed
    // proxy's own getters, so they go through the RealmList wrappers.
    RealmList<ProfileRecord> stunServersList = newObject.getAttachments();
    if (stunServersList != null) {
      RealmList<ProfileRecord> stunServersManagedList = managedCopy.getAttachments();
      // Clearing first leaves the managed list holding exactly the source items, in source order.
      stunServersManagedList.clear();
      for (int i = 0; i < stunServersList.size(); i++) {
        ProfileRecord stunServersItem = stunServersList.get(i);
        // Items already present in the cache are linked again rather than copied a second time.
        ProfileRecord cachedStunServer = (ProfileRecord) cache.get(stunServersItem);
        if (cachedStunServer != null) {
          stunServersManagedList.add(cachedStunServer);
        } else {
          // Column info for the linked type comes from realm.S().f(ProfileRecord.class), cast to
          // ServerProxy.ColumnInfo; stun and turn servers share this lookup and ServerProxy.
          stunServersManagedList.add(ServerProxy.copyOrUpdate(realm,
              (ServerProxy.ColumnInfo) realm.S().f(ProfileRecord.class), stunServersItem, update, cache, flags));
        }
      }
    }

    RealmList<ProfileRecord> turnServersList = newObject.getRecipients();
    if (turnServersList != null) {
      RealmList<ProfileRecord> turnServersManagedList = managedCopy.getRecipients();
      turnServersManagedList.clear();
      for (int i = 0; i < turnServersList.size(); i++) {
        ProfileRecord turnServersItem = turnServersList.get(i);
        ProfileRecord cachedTurnServer = (ProfileRecord) cache.get(turnServersItem);
        if (cachedTurnServer != null) {
          turnServersManagedList.add(cachedTurnServer);
        } else {
          turnServersManagedList.add(ServerProxy.copyOrUpdate(realm,
              (ServerProxy.ColumnInfo) realm.S().f(ProfileRecord.class), turnServersItem, update, cache, flags));
        }
      }
    }

    RealmList<Choice> topupChoicesList = newObject.getItems();
    if (topupChoicesList != null) {
      RealmList<Choice> topupChoicesManagedList = managedCopy.getItems();
      topupChoicesManagedList.clear();
      for (int i = 0; i < topupChoicesList.size(); i++) {
        Choice topupChoicesItem = topupChoicesList.get(i);
        Choice cachedChoice = (Choice) cache.get(topupChoicesItem);
        if (cachedChoice != null) {
          topupChoicesManagedList.add(cachedChoice);
        } else {
          topupChoicesManagedList.add(ChoiceRealmProxy.copyOrUpdate(realm,
              (ChoiceRealmProxy.ChoiceColumnInfo) realm.S().f(Choice.class), topupChoicesItem, update, cache, flags));
        }
      }
    }

    RealmList<ReferDidText> offerRegisterDidList = newObject.getMedia();
    if (offerRegisterDidList != null) {
      RealmList<ReferDidText> offerRegisterDidManagedList = managedCopy.getMedia();
      offerRegisterDidManagedList.clear();
      for (int i = 0; i < offerRegisterDidList.size(); i++) {
        ReferDidText offerRegisterDidItem = offerRegisterDidList.get(i);
        ReferDidText cachedReferDidText = (ReferDidText) cache.get(offerRegisterDidItem);
        if (cachedReferDidText != null) {
          offerRegisterDidManagedList.add(cachedReferDidText);
        } else {
          offerRegisterDidManagedList.add(ReferDidTextProxy.copyOrUpdate(realm,
              (ReferDidTextProxy.ColumnInfo) realm.S().f(ReferDidText.class), offerRegisterDidItem, update, cache, flags));
        }
      }
    }

    return managedCopy;
  }

  /**
   * Has three outcomes: return object itself, return a cached result, or delegate to update or
   * copy. With update true, object's api_url value locates the row (i for null, j otherwise). A
   * result of -1 means no row, and then copy runs even though update was requested. Example:
   * update true with api_url "a" and no such row goes to copy; with a matching row, that row is
   * wrapped in a new proxy, cached and passed to update.
   */
  public static Settings2 copyOrUpdate(Realm realm, ColumnInfo columnInfo, Settings2 object, boolean update,
      Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    // An object already managed by this Realm is returned as it is
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy proxy = (RealmObjectProxy) object;
      if (proxy.i5().f() != null) {
        final BaseRealm otherRealm = proxy.i5().f();
        // The d comparison runs before the R() comparison, so a mismatch there throws
        // IllegalArgumentException whatever R() would give.
        if (otherRealm.d != realm.d) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Only an object whose realm has an equal R() is returned unchanged; a proxy from a realm
        // with a different R() falls through and is copied like an unmanaged object.
        if (otherRealm.R().equals(realm.R())) {
          return object;
        }
      }
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.c.get();
    // The cache is checked only after the managed-object test, so a managed object of this realm
    // is returned even if it is not in the cache.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (Settings2) cachedRealmObject;
    }

    SettingsProxy realmObject = null;
    boolean canUpdate;
    if (update) {
      Table table = realm.m0(Settings2.class);
      long pkColumnIndex = columnInfo.apiUrlIndex;
      String value = object.getLabel();
      long rowIndex;
      if (value == null) {
        rowIndex = table.i(pkColumnIndex);
      } else {
        rowIndex = table.j(pkColumnIndex, value);
      }
      if (rowIndex == -1L) {
        canUpdate = false;
      } else {
        // The proxy is constructed between g(...) and a() on the context that g3 reads. a() sits
        // in finally, so it runs even if construction throws.
        try {
          objectContext.g(realm, table.v(rowIndex), columnInfo, false, Collections.emptyList());
          realmObject = new SettingsProxy();
          cache.put(object, realmObject);
        } finally {
          objectContext.a();
        }
        // canUpdate is true only on this path; every other path ends in copy.
        canUpdate = update;
      }
    } else {
      canUpdate = update;
    }

    return canUpdate
        ? update(realm, columnInfo, realmObject, object, cache, flags)
        : copy(realm, columnInfo, object, update, cache, flags);
  }

  /**
   * Finds or creates a Settings row from json, then sets each field whose key json contains. With
   * update true, an existing row is looked up by api_url. In org.json, isNull is also true for a
   * missing key, so a json without api_url looks up the null-key row and, if one exists, updates
   * it without raising the missing-key exception. Otherwise the key is required, and e0 creates
   * the row with the list keys present in json passed as excludeFields.
   */
  public static Settings2 createOrUpdateFromJson(Realm realm, JSONObject json, boolean update)
      throws JSONException {
    // Capacity 6 matches the six list keys that can be added below.
    final List<String> excludeFields = new ArrayList<String>(6);
    SettingsProxy obj = null;
    if (update) {
      Table table = realm.m0(Settings2.class);
      long pkColumnIndex = ((ColumnInfo) realm.S().f(Settings2.class)).apiUrlIndex;
      long rowIndex;
      if (json.isNull("api_url")) {
        rowIndex = table.i(pkColumnIndex);
      } else {
        rowIndex = table.j(pkColumnIndex, json.getString("api_url"));
      }
      if (rowIndex != -1L) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.c.get();
        try {
          objectContext.g(realm, table.v(rowIndex), realm.S().f(Settings2.class), false, Collections.emptyList());
          obj = new SettingsProxy();
        } finally {
          objectContext.a();
        }
      }
    }
    // obj is still null when update is false or no row matched the api_url value.
    if (obj == null) {
      if (json.has("stun_servers")) {
        excludeFields.add("stun_servers");
      }
      if (json.has("turn_servers")) {
        excludeFields.add("turn_servers");
      }
      if (json.has("in_call_reconnect")) {
        excludeFields.add("in_call_reconnect");
      }
      if (json.has("general_reconnect")) {
        excludeFields.add("general_reconnect");
      }
      if (json.has("topup_choices")) {
        excludeFields.add("topup_choices");
      }
      if (json.has("offer_register_did")) {
        excludeFields.add("offer_register_did");
      }
      // Checked only when no existing row was found, after excludeFields is filled, so without the
      // key no row is created.
      if (!json.has("api_url")) {
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'api_url'.");
      }
      // A JSON null api_url creates a row with a null key. The excluded list keys are filled by
      // the code below instead.
      if (json.isNull("api_url")) {
        obj = (SettingsProxy) realm.e0(Settings2.class, null, true, excludeFields);
      } else {
        obj = (SettingsProxy) realm.e0(Settings2.class, json.getString("api_url"), true, excludeFields);
      }
    }

    // Link lists from json replace the current contents. A JSON null goes through the setter with
    // null; an array clears the list and adds each element's nested result in array order, so an
    // array of two servers leaves exactly those two linked.
    if (json.has("stun_servers")) {
      if (json.isNull("stun_servers")) {
        obj.setAttachments(null);
      } else {
        obj.getAttachments().clear();
        JSONArray array = json.getJSONArray("stun_servers");
        for (int i = 0; i < array.length(); i++) {
          ProfileRecord item = ServerProxy.createOrUpdateFromJson(realm, array.getJSONObject(i), update);
          obj.getAttachments().add(item);
        }
      }
    }
    if (json.has("turn_servers")) {
      if (json.isNull("turn_servers")) {
        obj.setRecipients(null);
      } else {
        obj.getRecipients().clear();
        JSONArray array = json.getJSONArray("turn_servers");
        for (int i = 0; i < array.length(); i++) {
          ProfileRecord item = ServerProxy.createOrUpdateFromJson(realm, array.getJSONObject(i), update);
          obj.getRecipients().add(item);
        }
      }
    }
    // Scalar keys absent from json are skipped, so an update keeps their old values; a key that is
    // present with JSON null writes null.
    if (json.has("offer_register_text")) {
      if (json.isNull("offer_register_text")) {
        obj.setNote(null);
      } else {
        obj.setNote(json.getString("offer_register_text"));
      }
    }
    if (json.has("websocket_url")) {
      if (json.isNull("websocket_url")) {
        obj.setTitle(null);
      } else {
        obj.setTitle(json.getString("websocket_url"));
      }
    }
    if (json.has("files_upload_url")) {
      if (json.isNull("files_upload_url")) {
        obj.setSubtitle(null);
      } else {
        obj.setSubtitle(json.getString("files_upload_url"));
      }
    }
    // getInt uses org.json conversion, so a numeric string is accepted, and a non-numeric value
    // throws JSONException before the setter runs.
    if (json.has("support_user_id")) {
      if (json.isNull("support_user_id")) {
        obj.setSortOrder(null);
      } else {
        obj.setSortOrder(json.getInt("support_user_id"));
      }
    }
    if (json.has("websocket_keep_duration_sec")) {
      if (json.isNull("websocket_keep_duration_sec")) {
        obj.setPriority(null);
      } else {
        obj.setPriority(json.getInt("websocket_keep_duration_sec"));
      }
    }
    // Both float lists are handed to JsonHelper together with their key on every call, whether or
    // not json contains that key; JsonHelper decides what an absent key does.
    JsonHelper.setListFromJson(obj.getScores(), json, "in_call_reconnect");
    JsonHelper.setListFromJson(obj.getRatings(), json, "general_reconnect");
    if (json.has("topup_choices")) {
      if (json.isNull("topup_choices")) {
        obj.setItems(null);
      } else {
        obj.getItems().clear();
        JSONArray array = json.getJSONArray("topup_choices");
        for (int i = 0; i < array.length(); i++) {
          // Choice elements go through ChoiceRealmProxy.createOrUpdateUsingJsonObject, while
          // server and ReferDidText elements use createOrUpdateFromJson on their proxies; each
          // gets this call's update flag.
          Choice item = ChoiceRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
          obj.getItems().add(item);
        }
      }
    }
    if (json.has("offer_register_did")) {
      if (json.isNull("offer_register_did")) {
        obj.setMedia(null);
      } else {
        obj.getMedia().clear();
        JSONArray array = json.getJSONArray("offer_register_did");
        for (int i = 0; i < array.length(); i++) {
          ReferDidText item = ReferDidTextProxy.createOrUpdateFromJson(realm, array.getJSONObject(i), update);
          obj.getMedia().add(item);
        }
      }
    }
    return obj;
  }

  /**
   * Wraps an existing row in a proxy. The realm, the row and the Settings2 column info are passed
   * to g(...) on the context object before construction, and a() is called right after.
   */
  public static SettingsProxy newProxyInstance(BaseRealm realm, Row row) {
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.c.get();
    objectContext.g(realm, row, realm.S().f(Settings2.class), false, Collections.emptyList());
    SettingsProxy proxy = new SettingsProxy();
    objectContext.a();
    return proxy;
  }

  /**
   * Rewrites the existing row behind realmObject with every field of newObject and returns
   * realmObject, not newObject. The builder receives all twelve columns, and a null source link
   * list is given as a new empty RealmList rather than skipped. Nested objects are resolved with
   * update forced to true, unlike copy, which passes on its caller's flag. b0() is called once,
   * after every column has been given.
   */
  public static Settings2 update(Realm realm, ColumnInfo columnInfo, Settings2 realmObject, Settings2 newObject,
      Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    Table table = realm.m0(Settings2.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.objectSchemaKey, flags);
    // When reached from copyOrUpdate, this is the same api_url value that located the row.
    builder.Y(columnInfo.apiUrlIndex, newObject.getLabel());

    RealmList<ProfileRecord> stunServersList = newObject.getAttachments();
    if (stunServersList != null) {
      RealmList<ProfileRecord> stunServersManagedCopy = new RealmList<ProfileRecord>();
      for (int i = 0; i < stunServersList.size(); i++) {
        ProfileRecord stunServersItem = stunServersList.get(i);
        ProfileRecord cachedStunServer = (ProfileRecord) cache.get(stunServersItem);
        if (cachedStunServer != null) {
          stunServersManagedCopy.add(cachedStunServer);
        } else {
          stunServersManagedCopy.add(ServerProxy.copyOrUpdate(realm,
              (ServerProxy.ColumnInfo) realm.S().f(ProfileRecord.class), stunServersItem, true, cache, flags));
        }
      }
      builder.X(columnInfo.stunServersIndex, stunServersManagedCopy);
    } else {
      // Giving an empty list here, rather than leaving the column out, means a null source list is
      // written as an empty stun_servers list.
      builder.X(columnInfo.stunServersIndex, new RealmList<ProfileRecord>());
    }

    RealmList<ProfileRecord> turnServersList = newObject.getRecipients();
    if (turnServersList != null) {
      RealmList<ProfileRecord> turnServersManagedCopy = new RealmList<ProfileRecord>();
      for (int i = 0; i < turnServersList.size(); i++) {
        ProfileRecord turnServersItem = turnServersList.get(i);
        ProfileRecord cachedTurnServer = (ProfileRecord) cache.get(turnServersItem);
        if (cachedTurnServer != null) {
          turnServersManagedCopy.add(cachedTurnServer);
        } else {
          turnServersManagedCopy.add(ServerProxy.copyOrUpdate(realm,
              (ServerProxy.ColumnInfo) realm.S().f(ProfileRecord.class), turnServersItem, true, cache, flags));
        }
      }
      builder.X(columnInfo.turnServersIndex, turnServersManagedCopy);
    } else {
      builder.X(columnInfo.turnServersIndex, new RealmList<ProfileRecord>());
    }

    builder.Y(columnInfo.offerRegisterTextIndex, newObject.getNote());
    builder.Y(columnInfo.websocketUrlIndex, newObject.getTitle());
    builder.Y(columnInfo.filesUploadUrlIndex, newObject.getSubtitle());
    builder.R(columnInfo.supportUserIdIndex, newObject.getSortOrder());
    builder.R(columnInfo.websocketKeepDurationSecIndex, newObject.getPriority());
    builder.Q(columnInfo.inCallReconnectIndex, newObject.getScores());
    builder.Q(columnInfo.generalReconnectIndex, newObject.getRatings());

    RealmList<Choice> topupChoicesList = newObject.getItems();
    if (topupChoicesList != null) {
      RealmList<Choice> topupChoicesManagedCopy = new RealmList<Choice>();
      for (int i = 0; i < topupChoicesList.size(); i++) {
        Choice topupChoicesItem = topupChoicesList.get(i);
        Choice cachedChoice = (Choice) cache.get(topupChoicesItem);
        if (cachedChoice != null) {
          topupChoicesManagedCopy.add(cachedChoice);
        } else {
          topupChoicesManagedCopy.add(ChoiceRealmProxy.copyOrUpdate(realm,
              (ChoiceRealmProxy.ChoiceColumnInfo) realm.S().f(Choice.class), topupChoicesItem, true, cache, flags));
        }
      }
      builder.X(columnInfo.topupChoicesIndex, topupChoicesManagedCopy);
    } else {
      builder.X(columnInfo.topupChoicesIndex, new RealmList<Choice>());
    }

    RealmList<ReferDidText> offerRegisterDidList = newObject.getMedia();
    if (offerRegisterDidList != null) {
      RealmList<ReferDidText> offerRegisterDidManagedCopy = new RealmList<ReferDidText>();
      for (int i = 0; i < offerRegisterDidList.size(); i++) {
        ReferDidText offerRegisterDidItem = offerRegisterDidList.get(i);
        ReferDidText cachedReferDidText = (ReferDidText) cache.get(offerRegisterDidItem);
        if (cachedReferDidText != null) {
          offerRegisterDidManagedCopy.add(cachedReferDidText);
        } else {
          offerRegisterDidManagedCopy.add(ReferDidTextProxy.copyOrUpdate(realm,
              (ReferDidTextProxy.ColumnInfo) realm.S().f(ReferDidText.class), offerRegisterDidItem, true, cache, flags));
        }
      }
      builder.X(columnInfo.offerRegisterDidIndex, offerRegisterDidManagedCopy);
    } else {
      builder.X(columnInfo.offerRegisterDidIndex, new RealmList<ReferDidText>());
    }

    builder.b0();
    return realmObject;
  }

  /**
   * Two proxies are equal when R() of their f() values, their table's s() name and their row index
   * all match, with a null string equal only to null. For example, two proxies created separately
   * over row 4 of the same table and realm are equal. An object of any other class, Settings2
   * included, is unequal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o != null && SettingsProxy.class == o.getClass()) {
      SettingsProxy other = (SettingsProxy) o;

      String path = this.proxyState.f().R();
      String otherPath = other.proxyState.f().R();
      if (path != null ? !path.equals(otherPath) : otherPath != null) {
        return false;
      }

      String tableName = this.proxyState.g().getTable().s();
      String otherTableName = other.proxyState.g().getTable().s();
      if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
        return false;
      }

      return this.proxyState.g().getIndex() == other.proxyState.g().getIndex();
    }
    return false;
  }

  /**
   * Combines the same three values that equals compares, so equal proxies hash alike. Worked
   * value: a null realm name, a null table name and row 5 give 17, then 527, 16337 and 506452. The
   * row long is folded as its high 32 bits XOR its low 32 bits, so row 4294967297 contributes 0.
   */
  @Override
  public int hashCode() {
    String realmName = this.proxyState.f().R();
    String tableName = this.proxyState.g().getTable().s();
    long rowIndex = this.proxyState.g().getIndex();

    int result = 17;
    result = 31 * result + (realmName != null ? realmName.hashCode() : 0);
    result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  /**
   * Returns "Invalid object" when L6(this) is false, before any getter runs. Otherwise it prints
   * each scalar, writing "null" for null values, and only the size of each list, e.g.
   * {stun_servers:RealmList<Server>[2]}. Every getter called here also runs f().r().
   */
  @Override
  public String toString() {
    if (!RealmObject.L6(this)) {
      return "Invalid object";
    }
    return new StringBuilder("Settings = proxy[")
        .append("{api_url:").append(getLabel() != null ? getLabel() : "null").append("}")
        .append(",")
        .append("{stun_servers:").append("RealmList<Server>[").append(getAttachments().size()).append("]").append("}")
        .append(",")
        .append("{turn_servers:").append("RealmList<Server>[").append(getRecipients().size()).append("]").append("}")
        .append(",")
        .append("{offer_register_text:").append(getNote() != null ? getNote() : "null").append("}")
        .append(",")
        .append("{websocket_url:").append(getTitle() != null ? getTitle() : "null").append("}")
        .append(",")
        .append("{files_upload_url:").append(getSubtitle() != null ? getSubtitle() : "null").append("}")
        .append(",")
        .append("{support_user_id:").append(getSortOrder() != null ? (Object) getSortOrder() : "null").append("}")
        .append(",")
        .append("{websocket_keep_duration_sec:").append(getPriority() != null ? (Object) getPriority() : "null").append("}")
        .append(",")
        .append("{in_call_reconnect:").append("RealmList<Float>[").append(getScores().size()).append("]").append("}")
        .append(",")
        .append("{general_reconnect:").append("RealmList<Float>[").append(getRatings().size()).append("]").append("}")
        .append(",")
        .append("{topup_choices:").append("RealmList<Choice>[").append(getItems().size()).append("]").append("}")
        .append(",")
        .append("{offer_register_did:").append("RealmList<ReferDidText>[").append(getMedia().size()).append("]").append("}")
        .append("]")
        .toString();
  }
}
