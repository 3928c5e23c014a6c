package unnamed;

import io.realm.ImportFlag;
import io.realm.RealmFieldType;
import io.realm.exceptions.RealmException;
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The managed form of ChatEntity, one row of the "Chat" table. ChatEntity's accessors carry other
 * names than the columns: uuid is the id, position the chatId, sortOrder the userId, version the
 * type (0 private, 2 group), label the chatTitle, items the chatDetails (its messages), ids the
 * participants, selectedIds the admins, visible kicked, active pinned, selectable notify, lastAccess
 * and count the mute time and hours, note the draft, title and summary the avatar paths.
 */
public class ChatRealmProxy extends ChatEntity implements RealmObjectProxy, ChatRealmInterface {

    public static final class ChatColumnInfo extends ColumnInfo {
        public long idIndex;
        public long chatIdIndex;
        public long userIdIndex;
        public long typeIndex;
        public long chatTitleIndex;
        public long timeStampIndex;
        public long chatDetailsIndex;
        public long participantsIndex;
        public long adminsIndex;
        public long kickedIndex;
        public long pinnedIndex;
        public long notifyIndex;
        public long muteTimeIndex;
        public long muteHoursIndex;
        public long draftIndex;
        public long avatarPathIndex;
        public long avatarThumbPathIndex;
        public long urlIndex;
        public long iconIndex;
        public long subtitleIndex;
        public long extraIdsIndex;
        public long badgeIndex;
        public long addressIndex;
        public long maxColumnIndexValue;

        public ChatColumnInfo(OsSchemaInfo schemaInfo) {
            super(23);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Chat");
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.chatIdIndex = addColumnDetails("chatId", "chatId", objectSchemaInfo);
            this.userIdIndex = addColumnDetails("userId", "userId", objectSchemaInfo);
            this.typeIndex = addColumnDetails("type", "type", objectSchemaInfo);
            this.chatTitleIndex = addColumnDetails("chatTitle", "chatTitle", objectSchemaInfo);
            this.timeStampIndex = addColumnDetails("timeStamp", "timeStamp", objectSchemaInfo);
            this.chatDetailsIndex = addColumnDetails("chatDetails", "chatDetails", objectSchemaInfo);
            this.participantsIndex = addColumnDetails("participants", "participants", objectSchemaInfo);
            this.adminsIndex = addColumnDetails("admins", "admins", objectSchemaInfo);
            this.kickedIndex = addColumnDetails("kicked", "kicked", objectSchemaInfo);
            this.pinnedIndex = addColumnDetails("pinned", "pinned", objectSchemaInfo);
            this.notifyIndex = addColumnDetails("notify", "notify", objectSchemaInfo);
            this.muteTimeIndex = addColumnDetails("muteTime", "muteTime", objectSchemaInfo);
            this.muteHoursIndex = addColumnDetails("muteHours", "muteHours", objectSchemaInfo);
            this.draftIndex = addColumnDetails("draft", "draft", objectSchemaInfo);
            this.avatarPathIndex = addColumnDetails("avatarPath", "avatarPath", objectSchemaInfo);
            this.avatarThumbPathIndex = addColumnDetails("avatarThumbPath", "avatarThumbPath", objectSchemaInfo);
            this.urlIndex = addColumnDetails("url", "url", objectSchemaInfo);
            this.iconIndex = addColumnDetails("icon", "icon", objectSchemaInfo);
            this.subtitleIndex = addColumnDetails("subtitle", "subtitle", objectSchemaInfo);
            this.extraIdsIndex = addColumnDetails("extraIds", "extraIds", objectSchemaInfo);
            this.badgeIndex = addColumnDetails("badge", "badge", objectSchemaInfo);
            this.addressIndex = addColumnDetails("address", "address", objectSchemaInfo);
            this.maxColumnIndexValue = objectSchemaInfo.getMaxColumnIndex();
        }

        @Override
        public final void b(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ChatColumnInfo src = (ChatColumnInfo) rawSrc;
            final ChatColumnInfo dst = (ChatColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.chatIdIndex = src.chatIdIndex;
            dst.userIdIndex = src.userIdIndex;
            dst.typeIndex = src.typeIndex;
            dst.chatTitleIndex = src.chatTitleIndex;
            dst.timeStampIndex = src.timeStampIndex;
            dst.chatDetailsIndex = src.chatDetailsIndex;
            dst.participantsIndex = src.participantsIndex;
            dst.adminsIndex = src.adminsIndex;
            dst.kickedIndex = src.kickedIndex;
            dst.pinnedIndex = src.pinnedIndex;
            dst.notifyIndex = src.notifyIndex;
            dst.muteTimeIndex = src.muteTimeIndex;
            dst.muteHoursIndex = src.muteHoursIndex;
            dst.draftIndex = src.draftIndex;
            dst.avatarPathIndex = src.avatarPathIndex;
            dst.avatarThumbPathIndex = src.avatarThumbPathIndex;
            dst.urlIndex = src.urlIndex;
            dst.iconIndex = src.iconIndex;
            dst.subtitleIndex = src.subtitleIndex;
            dst.extraIdsIndex = src.extraIdsIndex;
            dst.badgeIndex = src.badgeIndex;
            dst.addressIndex = src.addressIndex;
            dst.maxColumnIndexValue = src.maxColumnIndexValue;
        }
    }

    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    public ChatColumnInfo columnInfo;
    public ProxyState<ChatEntity> proxyState;
    public RealmList<ChatMessage2> chatDetailsRealmList;
    public RealmList<Integer> participantsRealmList;
    public RealmList<Integer> adminsRealmList;
    public RealmList<Integer> extraIdsRealmList;

    public ChatRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void g3() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ChatColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<ChatEntity>(this);
        proxyState.setRealm(context.getRealm());
        proxyState.setRow(context.getRow());
        proxyState.setAcceptDefaultValue(context.getAcceptDefaultValue());
        proxyState.setExcludeFields(context.getExcludeFields());
    }

    @Override
    public ProxyState<?> i5() {
        return proxyState;
    }

    @Override
    public String getIcon() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.iconIndex);
    }

    @Override
    public int getCount() {
        proxyState.getRealm().checkIfValid();
        return (int) proxyState.getRow().getLong(columnInfo.muteHoursIndex);
    }

    @Override
    public RealmList<Integer> getExtraIds() {
        proxyState.getRealm().checkIfValid();
        if (extraIdsRealmList == null) {
            OsList osList = proxyState.getRow().getValueList(columnInfo.extraIdsIndex, RealmFieldType.INTEGER_LIST);
            extraIdsRealmList = new RealmList<Integer>(Integer.class, osList, proxyState.getRealm());
        }
        return extraIdsRealmList;
    }

    @Override
    public String getSubtitle() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.subtitleIndex);
    }

    @Override
    public RealmList<Integer> getSelectedIds() {
        proxyState.getRealm().checkIfValid();
        if (adminsRealmList == null) {
            OsList osList = proxyState.getRow().getValueList(columnInfo.adminsIndex, RealmFieldType.INTEGER_LIST);
            adminsRealmList = new RealmList<Integer>(Integer.class, osList, proxyState.getRealm());
        }
        return adminsRealmList;
    }

    @Override
    public String getLabel() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.chatTitleIndex);
    }

    @Override
    public long getLastAccess() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getLong(columnInfo.muteTimeIndex);
    }

    @Override
    public RealmList<ChatMessage2> getItems() {
        proxyState.getRealm().checkIfValid();
        if (chatDetailsRealmList == null) {
            OsList osList = proxyState.getRow().getModelList(columnInfo.chatDetailsIndex);
            chatDetailsRealmList = new RealmList<ChatMessage2>(ChatMessage2.class, osList, proxyState.getRealm());
        }
        return chatDetailsRealmList;
    }

    @Override
    public Integer getPosition() {
        proxyState.getRealm().checkIfValid();
        if (proxyState.getRow().isNull(columnInfo.chatIdIndex)) {
            return null;
        }
        return (int) proxyState.getRow().getLong(columnInfo.chatIdIndex);
    }

    @Override
    public String getUrl() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.urlIndex);
    }

    @Override
    public RealmList<Integer> getIds() {
        proxyState.getRealm().checkIfValid();
        if (participantsRealmList == null) {
            OsList osList = proxyState.getRow().getValueList(columnInfo.participantsIndex, RealmFieldType.INTEGER_LIST);
            participantsRealmList = new RealmList<Integer>(Integer.class, osList, proxyState.getRealm());
        }
        return participantsRealmList;
    }

    @Override
    public String getUuid() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.idIndex);
    }

    @Override
    public String getSummary() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.avatarThumbPathIndex);
    }

    @Override
    public boolean isActive() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getBoolean(columnInfo.pinnedIndex);
    }

    @Override
    public long getTimestamp() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getLong(columnInfo.timeStampIndex);
    }

    @Override
    public String getAddress() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.addressIndex);
    }

    @Override
    public int getVersion() {
        proxyState.getRealm().checkIfValid();
        return (int) proxyState.getRow().getLong(columnInfo.typeIndex);
    }

    @Override
    public Integer getSortOrder() {
        proxyState.getRealm().checkIfValid();
        if (proxyState.getRow().isNull(columnInfo.userIdIndex)) {
            return null;
        }
        return (int) proxyState.getRow().getLong(columnInfo.userIdIndex);
    }

    @Override
    public boolean isVisible2() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getBoolean(columnInfo.kickedIndex);
    }

    @Override
    public String getTitle() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.avatarPathIndex);
    }

    @Override
    public boolean isSelectable2() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getBoolean(columnInfo.notifyIndex);
    }

    @Override
    public String getNote() {
        proxyState.getRealm().checkIfValid();
        return proxyState.getRow().getString(columnInfo.draftIndex);
    }

    @Override
    public Integer getBadge() {
        proxyState.getRealm().checkIfValid();
        if (proxyState.getRow().isNull(columnInfo.badgeIndex)) {
            return null;
        }
        return (int) proxyState.getRow().getLong(columnInfo.badgeIndex);
    }

    @Override
    public void setLabel(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.chatTitleIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.chatTitleIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.chatTitleIndex);
        } else {
            proxyState.getRow().setString(columnInfo.chatTitleIndex, value);
        }
    }

    @Override
    public void setIcon(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.iconIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.iconIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.iconIndex);
        } else {
            proxyState.getRow().setString(columnInfo.iconIndex, value);
        }
    }

    @Override
    public void setPosition(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.chatIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.chatIdIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.chatIdIndex);
        } else {
            proxyState.getRow().setLong(columnInfo.chatIdIndex, value);
        }
    }

    @Override
    public void setTitle(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.avatarPathIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.avatarPathIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.avatarPathIndex);
        } else {
            proxyState.getRow().setString(columnInfo.avatarPathIndex, value);
        }
    }

    @Override
    public void setNote(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.draftIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.draftIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.draftIndex);
        } else {
            proxyState.getRow().setString(columnInfo.draftIndex, value);
        }
    }

    @Override
    public void setTimestamp(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            row.getTable().setLong(columnInfo.timeStampIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        proxyState.getRow().setLong(columnInfo.timeStampIndex, value);
    }

    @Override
    public void setUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.urlIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.urlIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.urlIndex);
        } else {
            proxyState.getRow().setString(columnInfo.urlIndex, value);
        }
    }

    @Override
    public void setSummary(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.avatarThumbPathIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.avatarThumbPathIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.avatarThumbPathIndex);
        } else {
            proxyState.getRow().setString(columnInfo.avatarThumbPathIndex, value);
        }
    }

    @Override
    public void setVisible(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            row.getTable().setBoolean(columnInfo.kickedIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        proxyState.getRow().setBoolean(columnInfo.kickedIndex, value);
    }

    @Override
    public void setActive(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            row.getTable().setBoolean(columnInfo.pinnedIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        proxyState.getRow().setBoolean(columnInfo.pinnedIndex, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setSelectedIds(RealmList rawValue) {
        RealmList<Integer> value = rawValue;
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue() || proxyState.getExcludeFields().contains("admins")) {
                return;
            }
        }
        proxyState.getRealm().checkIfValid();
        RealmList<Integer> list = getSelectedIds();
        if (value == list) {
            return;
        }
        list.clear();
        if (value == null) {
            return;
        }
        for (Integer item : value) {
            list.add(item);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setExtraIds(RealmList rawValue) {
        RealmList<Integer> value = rawValue;
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue() || proxyState.getExcludeFields().contains("extraIds")) {
                return;
            }
        }
        proxyState.getRealm().checkIfValid();
        RealmList<Integer> list = getExtraIds();
        if (value == list) {
            return;
        }
        list.clear();
        if (value == null) {
            return;
        }
        for (Integer item : value) {
            list.add(item);
        }
    }

    @Override
    public void setUuid(String value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm().checkIfValid();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setIds(RealmList rawValue) {
        RealmList<Integer> value = rawValue;
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue() || proxyState.getExcludeFields().contains("participants")) {
                return;
            }
        }
        proxyState.getRealm().checkIfValid();
        RealmList<Integer> list = getIds();
        if (value == list) {
            return;
        }
        list.clear();
        if (value == null) {
            return;
        }
        for (Integer item : value) {
            list.add(item);
        }
    }

    @Override
    public void setVersion(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            row.getTable().setLong(columnInfo.typeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        proxyState.getRow().setLong(columnInfo.typeIndex, value);
    }

    @Override
    public void setBadge(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.badgeIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.badgeIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.badgeIndex);
        } else {
            proxyState.getRow().setLong(columnInfo.badgeIndex, value);
        }
    }

    @Override
    public void setSortOrder(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.userIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.userIdIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.userIdIndex);
        } else {
            proxyState.getRow().setLong(columnInfo.userIdIndex, value);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setItems(RealmList rawValue) {
        RealmList<ChatMessage2> value = rawValue;
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue() || proxyState.getExcludeFields().contains("chatDetails")) {
                return;
            }
        }
        proxyState.getRealm().checkIfValid();
        if (value != null && !value.isManaged()) {
            final Realm realm = (Realm) proxyState.getRealm();
            final RealmList<ChatMessage2> original = value;
            value = new RealmList<ChatMessage2>();
            for (ChatMessage2 item : original) {
                value.add(item == null || RealmObject.isManaged(item) ? item : realm.copyToRealm(item));
            }
        }
        RealmList<ChatMessage2> list = getItems();
        if (value == list) {
            return;
        }
        list.clear();
        if (value == null) {
            return;
        }
        for (ChatMessage2 item : value) {
            list.add(item);
        }
    }

    @Override
    public void setCount2(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            row.getTable().setLong(columnInfo.muteHoursIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        proxyState.getRow().setLong(columnInfo.muteHoursIndex, value);
    }

    @Override
    public void setSelectable(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            row.getTable().setBoolean(columnInfo.notifyIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        proxyState.getRow().setBoolean(columnInfo.notifyIndex, value);
    }

    @Override
    public void setLastAccess(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            row.getTable().setLong(columnInfo.muteTimeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm().checkIfValid();
        proxyState.getRow().setLong(columnInfo.muteTimeIndex, value);
    }

    @Override
    public void setSubtitle(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.subtitleIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.subtitleIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.subtitleIndex);
        } else {
            proxyState.getRow().setString(columnInfo.subtitleIndex, value);
        }
    }

    @Override
    public void setAddress2(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue()) {
                return;
            }
            final Row row = proxyState.getRow();
            if (value == null) {
                row.getTable().setNull(columnInfo.addressIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.addressIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm().checkIfValid();
        if (value == null) {
            proxyState.getRow().setNull(columnInfo.addressIndex);
        } else {
            proxyState.getRow().setString(columnInfo.addressIndex, value);
        }
    }

    public static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Chat", 23, 0);
        builder.addPersistedProperty("id", RealmFieldType.STRING, true, true, false);
        builder.addPersistedProperty("chatId", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("userId", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("type", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("chatTitle", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("timeStamp", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedLinkProperty("chatDetails", RealmFieldType.LIST, "ChatDetails");
        builder.addPersistedValueListProperty("participants", RealmFieldType.INTEGER_LIST, false);
        builder.addPersistedValueListProperty("admins", RealmFieldType.INTEGER_LIST, false);
        builder.addPersistedProperty("kicked", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("pinned", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("notify", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("muteTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("muteHours", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("draft", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("avatarPath", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("avatarThumbPath", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("url", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("icon", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("subtitle", RealmFieldType.STRING, false, false, false);
        builder.addPersistedValueListProperty("extraIds", RealmFieldType.INTEGER_LIST, false);
        builder.addPersistedProperty("badge", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("address", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static ChatColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ChatColumnInfo(schemaInfo);
    }

    public static ChatRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(ChatEntity.class), false, Collections.<String>emptyList());
        ChatRealmProxy proxy = new ChatRealmProxy();
        objectContext.clear();
        return proxy;
    }

    public static ChatEntity copyOrUpdate(Realm realm, ChatColumnInfo columnInfo, ChatEntity object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).i5().getRealm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).i5().getRealm();
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return (ChatEntity) cached;
        }
        if (update) {
            Table table = realm.getTable(ChatEntity.class);
            String value = object.getUuid();
            long rowIndex = value == null ? table.findFirstNull(columnInfo.idIndex) : table.findFirstString(columnInfo.idIndex, value);
            if (rowIndex != Table.NO_MATCH) {
                ChatRealmProxy realmObject = newProxyInstance(realm, table.getUncheckedRow(rowIndex));
                cache.put(object, realmObject);
                return write(realm, columnInfo, object, realmObject, true, cache, flags);
            }
        }
        return write(realm, columnInfo, object, null, update, cache, flags);
    }

    /** Writes every column of the source into a new row, or into the row of realmObject. */
    static ChatEntity write(Realm realm, ChatColumnInfo columnInfo, ChatEntity source, ChatRealmProxy realmObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(ChatEntity.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.maxColumnIndexValue, flags);
        builder.addString(columnInfo.idIndex, source.getUuid());
        builder.addInteger(columnInfo.chatIdIndex, source.getPosition());
        builder.addInteger(columnInfo.userIdIndex, source.getSortOrder());
        builder.addInteger(columnInfo.typeIndex, (Integer) source.getVersion());
        builder.addString(columnInfo.chatTitleIndex, source.getLabel());
        builder.addInteger(columnInfo.timeStampIndex, (Long) source.getTimestamp());
        builder.addIntegerList(columnInfo.participantsIndex, source.getIds());
        builder.addIntegerList(columnInfo.adminsIndex, source.getSelectedIds());
        builder.addBoolean(columnInfo.kickedIndex, source.isVisible2());
        builder.addBoolean(columnInfo.pinnedIndex, source.isActive());
        builder.addBoolean(columnInfo.notifyIndex, source.isSelectable2());
        builder.addInteger(columnInfo.muteTimeIndex, (Long) source.getLastAccess());
        builder.addInteger(columnInfo.muteHoursIndex, (Integer) source.getCount());
        builder.addString(columnInfo.draftIndex, source.getNote());
        builder.addString(columnInfo.avatarPathIndex, source.getTitle());
        builder.addString(columnInfo.avatarThumbPathIndex, source.getSummary());
        builder.addString(columnInfo.urlIndex, source.getUrl());
        builder.addString(columnInfo.iconIndex, source.getIcon());
        builder.addString(columnInfo.subtitleIndex, source.getSubtitle());
        builder.addIntegerList(columnInfo.extraIdsIndex, source.getExtraIds());
        builder.addInteger(columnInfo.badgeIndex, source.getBadge());
        builder.addString(columnInfo.addressIndex, source.getAddress());
        ChatRealmProxy managed = realmObject;
        if (managed == null) {
            managed = newProxyInstance(realm, builder.createNewObject());
            cache.put(source, managed);
        } else {
            builder.updateExistingObject();
        }
        RealmList<ChatMessage2> messages = source.getItems();
        if (messages != null && messages != managed.getItems()) {
            RealmList<ChatMessage2> managedMessages = managed.getItems();
            RealmList<ChatMessage2> copies = new RealmList<ChatMessage2>();
            for (int i = 0; i < messages.size(); i++) {
                ChatMessage2 item = messages.get(i);
                RealmObjectProxy cachedItem = cache.get(item);
                copies.add(cachedItem != null ? (ChatMessage2) cachedItem : ChatDetailsRealmProxy.copyOrUpdate(realm,
                        (ChatDetailsRealmProxy.ChatDetailsColumnInfo) realm.getSchema().getColumnInfo(ChatMessage2.class), item, update, cache, flags));
            }
            managedMessages.clear();
            managedMessages.addAll(copies);
        }
        return managed;
    }

    public static ChatEntity createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        ChatEntity obj = null;
        if (update && json.has("id") && !json.isNull("id")) {
            Table table = realm.getTable(ChatEntity.class);
            long rowIndex = table.findFirstString(((ChatColumnInfo) realm.getSchema().getColumnInfo(ChatEntity.class)).idIndex, json.getString("id"));
            if (rowIndex != Table.NO_MATCH) {
                obj = realm.get(ChatEntity.class, rowIndex, false, Collections.<String>emptyList());
            }
        }
        if (obj == null) {
            if (!json.has("id")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
            obj = realm.createObjectInternal(ChatEntity.class, json.isNull("id") ? null : json.getString("id"), true, Collections.<String>emptyList());
        }
        if (json.has("chatId")) {
            obj.setPosition(json.isNull("chatId") ? null : (Integer) json.getInt("chatId"));
        }
        if (json.has("userId")) {
            obj.setSortOrder(json.isNull("userId") ? null : (Integer) json.getInt("userId"));
        }
        if (json.has("type")) {
            obj.setVersion(json.getInt("type"));
        }
        if (json.has("chatTitle")) {
            obj.setLabel(json.isNull("chatTitle") ? null : json.getString("chatTitle"));
        }
        if (json.has("timeStamp")) {
            obj.setTimestamp(json.getLong("timeStamp"));
        }
        JsonHelper.setListFromJson(obj.getIds(), json, "participants");
        JsonHelper.setListFromJson(obj.getSelectedIds(), json, "admins");
        if (json.has("kicked")) {
            obj.setVisible(json.getBoolean("kicked"));
        }
        if (json.has("pinned")) {
            obj.setActive(json.getBoolean("pinned"));
        }
        if (json.has("notify")) {
            obj.setSelectable(json.getBoolean("notify"));
        }
        if (json.has("muteTime")) {
            obj.setLastAccess(json.getLong("muteTime"));
        }
        if (json.has("muteHours")) {
            obj.setCount2(json.getInt("muteHours"));
        }
        if (json.has("draft")) {
            obj.setNote(json.isNull("draft") ? null : json.getString("draft"));
        }
        if (json.has("avatarPath")) {
            obj.setTitle(json.isNull("avatarPath") ? null : json.getString("avatarPath"));
        }
        if (json.has("avatarThumbPath")) {
            obj.setSummary(json.isNull("avatarThumbPath") ? null : json.getString("avatarThumbPath"));
        }
        if (json.has("url")) {
            obj.setUrl(json.isNull("url") ? null : json.getString("url"));
        }
        if (json.has("icon")) {
            obj.setIcon(json.isNull("icon") ? null : json.getString("icon"));
        }
        if (json.has("subtitle")) {
            obj.setSubtitle(json.isNull("subtitle") ? null : json.getString("subtitle"));
        }
        JsonHelper.setListFromJson(obj.getExtraIds(), json, "extraIds");
        if (json.has("badge")) {
            obj.setBadge(json.isNull("badge") ? null : (Integer) json.getInt("badge"));
        }
        if (json.has("address")) {
            obj.setAddress2(json.isNull("address") ? null : json.getString("address"));
        }
        if (json.has("chatDetails")) {
            obj.getItems().clear();
            if (!json.isNull("chatDetails")) {
                JSONArray array = json.getJSONArray("chatDetails");
                for (int i = 0; i < array.length(); i++) {
                    obj.getItems().add(ChatDetailsRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update));
                }
            }
        }
        return obj;
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        return "Chat = proxy[{id:" + getUuid() + "},{chatId:" + getPosition() + "},{userId:" + getSortOrder()
                + "},{type:" + getVersion() + "},{chatTitle:" + getLabel() + "},{chatDetails:RealmList<ChatDetails>["
                + getItems().size() + "]}]";
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + proxyState.getRealm().getPath().hashCode();
        result = 31 * result + proxyState.getRow().getTable().getName().hashCode();
        long rowIndex = proxyState.getRow().getIndex();
        return 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || ChatRealmProxy.class != o.getClass()) {
            return false;
        }
        ChatRealmProxy other = (ChatRealmProxy) o;
        return proxyState.getRealm().getPath().equals(other.proxyState.getRealm().getPath())
                && proxyState.getRow().getTable().getName().equals(other.proxyState.getRow().getTable().getName())
                && proxyState.getRow().getIndex() == other.proxyState.getRow().getIndex();
    }
}
