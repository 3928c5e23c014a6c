package unnamed;

import io.realm.ImportFlag;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the stored model classes with their table names, and hands each to its proxy: schema,
 * column info, copies into the realm, JSON import and new proxy instances.
 */
class DefaultRealmModuleMediator extends RealmProxyMediator {
    private static final Map<Class<? extends RealmModel>, String> TABLES = new LinkedHashMap<>();

    static {
        TABLES.put(Contact.class, "Contact");
        TABLES.put(PhoneNumber.class, "PhoneNumber");
        TABLES.put(Call3.class, "Call");
        TABLES.put(CallDetails.class, "CallDetails");
        TABLES.put(ChatEntity.class, "Chat");
        TABLES.put(ChatMessage2.class, "ChatDetails");
        TABLES.put(ChatDetailOptions.class, "ChatDetailOptions");
        TABLES.put(ChatSummary.class, "StickerPack");
        TABLES.put(Record.class, "Sticker");
        TABLES.put(ChatMessage.class, "Crm");
        TABLES.put(Session.class, "Session");
        TABLES.put(Settings2.class, "Settings");
        TABLES.put(RealmStringModel.class, "Extra");
        TABLES.put(Sip.class, "Sip");
        TABLES.put(ProfileData.class, "Phone");
        TABLES.put(RecordRealmProxy.class, "RegisteredDids");
        TABLES.put(Choice.class, "Choice");
        TABLES.put(ProfileRecord.class, "Server");
        TABLES.put(Partner.class, "Partner");
        TABLES.put(ReferDidText.class, "ReferDidText");
    }

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infos = new LinkedHashMap<>();
        infos.put(Contact.class, ContactRealmProxy.getExpectedObjectSchemaInfo());
        infos.put(PhoneNumber.class, PhoneNumberRealmProxy.getExpectedObjectSchemaInfo());
        infos.put(Call3.class, CallRealmProxy.getExpectedObjectSchemaInfo());
        infos.put(CallDetails.class, CallDetailsRealmProxy.getExpectedObjectSchemaInfo());
        infos.put(ChatEntity.class, ChatRealmProxy.getExpectedObjectSchemaInfo());
        infos.put(ChatMessage2.class, ChatDetailsRealmProxy.getExpectedObjectSchemaInfo());
        infos.put(ChatDetailOptions.class, ChatDetailOptionsRealmProxy.getExpectedObjectSchemaInfo());
        infos.put(ChatSummary.class, StickerPackProxy.getExpectedObjectSchemaInfo());
        infos.put(Record.class, StickerRealmProxy.getSchemaInfo());
        infos.put(ChatMessage.class, CrmRealmProxy.getExpectedObjectSchemaInfo());
        infos.put(Session.class, SessionProxy.getExpectedObjectSchemaInfo());
        infos.put(Settings2.class, SettingsProxy.getExpectedObjectSchemaInfo());
        infos.put(RealmStringModel.class, ExtraRealmProxy.getExpectedObjectSchemaInfo());
        infos.put(Sip.class, SipRealmProxy.getExpectedObjectSchemaInfo());
        infos.put(ProfileData.class, PhoneRealmProxy.getExpectedObjectSchemaInfo());
        infos.put(RecordRealmProxy.class, RegisteredDidProxy.getExpectedObjectSchemaInfo());
        infos.put(Choice.class, ChoiceRealmProxy.getExpectedObjectSchemaInfo());
        infos.put(ProfileRecord.class, ServerProxy.getExpectedObjectSchemaInfo());
        infos.put(Partner.class, PartnerRealmProxy.getExpectedObjectSchemaInfo());
        infos.put(ReferDidText.class, ReferDidTextProxy.getExpectedObjectSchemaInfo());
        return infos;
    }

    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        if (clazz == Contact.class) {
            return ContactRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz == PhoneNumber.class) {
            return PhoneNumberRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz == Call3.class) {
            return CallRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz == CallDetails.class) {
            return CallDetailsRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz == ChatEntity.class) {
            return ChatRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz == ChatMessage2.class) {
            return ChatDetailsRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz == ChatDetailOptions.class) {
            return ChatDetailOptionsRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz == ChatSummary.class) {
            return StickerPackProxy.createColumnInfo(schemaInfo);
        }
        if (clazz == Record.class) {
            return StickerRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz == ChatMessage.class) {
            return CrmRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz == Session.class) {
            return SessionProxy.createColumnInfo(schemaInfo);
        }
        if (clazz == Settings2.class) {
            return SettingsProxy.createColumnInfo(schemaInfo);
        }
        if (clazz == RealmStringModel.class) {
            return ExtraRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz == Sip.class) {
            return SipRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz == ProfileData.class) {
            return PhoneRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz == RecordRealmProxy.class) {
            return RegisteredDidProxy.createColumnInfo(schemaInfo);
        }
        if (clazz == Choice.class) {
            return ChoiceRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz == ProfileRecord.class) {
            return ServerProxy.createColumnInfo(schemaInfo);
        }
        if (clazz == Partner.class) {
            return PartnerRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz == ReferDidText.class) {
            return ReferDidTextProxy.createColumnInfo(schemaInfo);
        }
        throw new IllegalArgumentException(clazz + " is not part of the schema for this Realm.");
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return Collections.unmodifiableSet(TABLES.keySet());
    }

    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        String name = TABLES.get(modelClass(clazz));
        return name;
    }

    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo,
                                                boolean acceptDefaultValue, List<String> excludeFields) {
        Class<? extends RealmModel> model = modelClass(clazz);
        BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        try {
            context.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            if (model == Contact.class) {
                return clazz.cast(new ContactRealmProxy());
            }
            if (model == PhoneNumber.class) {
                return clazz.cast(new PhoneNumberRealmProxy());
            }
            if (model == Call3.class) {
                return clazz.cast(new CallRealmProxy());
            }
            if (model == CallDetails.class) {
                return clazz.cast(new CallDetailsRealmProxy());
            }
            if (model == ChatEntity.class) {
                return clazz.cast(new ChatRealmProxy());
            }
            if (model == ChatMessage2.class) {
                return clazz.cast(new ChatDetailsRealmProxy());
            }
            if (model == ChatDetailOptions.class) {
                return clazz.cast(new ChatDetailOptionsRealmProxy());
            }
            if (model == ChatSummary.class) {
                return clazz.cast(new StickerPackProxy());
            }
            if (model == Record.class) {
                return clazz.cast(new StickerRealmProxy());
            }
            if (model == ChatMessage.class) {
                return clazz.cast(new CrmRealmProxy());
            }
            if (model == Session.class) {
                return clazz.cast(new SessionProxy());
            }
            if (model == Settings2.class) {
                return clazz.cast(new SettingsProxy());
            }
            if (model == RealmStringModel.class) {
                return clazz.cast(new ExtraRealmProxy());
            }
            if (model == Sip.class) {
                return clazz.cast(new SipRealmProxy());
            }
            if (model == ProfileData.class) {
                return clazz.cast(new PhoneRealmProxy());
            }
            if (model == RecordRealmProxy.class) {
                return clazz.cast(new RegisteredDidProxy());
            }
            if (model == Choice.class) {
                return clazz.cast(new ChoiceRealmProxy());
            }
            if (model == ProfileRecord.class) {
                return clazz.cast(new ServerProxy());
            }
            if (model == Partner.class) {
                return clazz.cast(new PartnerRealmProxy());
            }
            if (model == ReferDidText.class) {
                return clazz.cast(new ReferDidTextProxy());
            }
        } finally {
            context.clear();
        }
        throw new IllegalArgumentException(clazz + " is not part of the schema for this Realm.");
    }

    @Override
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E object, boolean update,
                                                 Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Class<? extends RealmModel> model = modelClass(object.getClass());
        ColumnInfo columnInfo = realm.getSchema().getColumnInfo(model);
        if (model == Contact.class) {
            return (E) ContactRealmProxy.copyOrUpdate(realm, (ContactRealmProxy.ContactColumnInfo) columnInfo, (Contact) object, update, cache, flags);
        }
        if (model == PhoneNumber.class) {
            return (E) PhoneNumberRealmProxy.copyOrUpdate(realm, (PhoneNumberRealmProxy.PhoneNumberColumnInfo) columnInfo, (PhoneNumber) object, update, cache, flags);
        }
        if (model == Call3.class) {
            return (E) CallRealmProxy.copyOrUpdate(realm, (CallRealmProxy.CallColumnInfo) columnInfo, (Call3) object, update, cache, flags);
        }
        if (model == CallDetails.class) {
            return (E) CallDetailsRealmProxy.copyOrUpdate(realm, (CallDetailsRealmProxy.CallDetailsColumnInfo) columnInfo, (CallDetails) object, update, cache, flags);
        }
        if (model == ChatEntity.class) {
            return (E) ChatRealmProxy.copyOrUpdate(realm, (ChatRealmProxy.ChatColumnInfo) columnInfo, (ChatEntity) object, update, cache, flags);
        }
        if (model == ChatMessage2.class) {
            return (E) ChatDetailsRealmProxy.copyOrUpdate(realm, (ChatDetailsRealmProxy.ChatDetailsColumnInfo) columnInfo, (ChatMessage2) object, update, cache, flags);
        }
        if (model == ChatDetailOptions.class) {
            return (E) ChatDetailOptionsRealmProxy.copyOrUpdate(realm, (ChatDetailOptionsRealmProxy.ChatDetailOptionsColumnInfo) columnInfo, (ChatDetailOptions) object, update, cache, flags);
        }
        if (model == ChatSummary.class) {
            return (E) StickerPackProxy.copyOrUpdate(realm, (StickerPackProxy.StickerPackColumnInfo) columnInfo, (ChatSummary) object, update, cache, flags);
        }
        if (model == Record.class) {
            return (E) StickerRealmProxy.copyOrUpdateSticker(realm, (StickerRealmProxy.StickerColumnInfo) columnInfo, (Record) object, update, cache, flags);
        }
        if (model == ChatMessage.class) {
            return (E) CrmRealmProxy.copyOrUpdate(realm, (CrmRealmProxy.CrmColumnInfo) columnInfo, (ChatMessage) object, update, cache, flags);
        }
        if (model == Session.class) {
            return (E) SessionProxy.copyOrUpdate(realm, (SessionProxy.SessionColumnInfo) columnInfo, (Session) object, update, cache, flags);
        }
        if (model == Settings2.class) {
            return (E) SettingsProxy.copyOrUpdate(realm, (SettingsProxy.ColumnInfo) columnInfo, (Settings2) object, update, cache, flags);
        }
        if (model == RealmStringModel.class) {
            return (E) ExtraRealmProxy.copyOrUpdate(realm, (ExtraRealmProxy.ExtraColumnInfo) columnInfo, (RealmStringModel) object, update, cache, flags);
        }
        if (model == Sip.class) {
            return (E) SipRealmProxy.copyOrUpdate(realm, (SipRealmProxy.SipColumnInfo) columnInfo, (Sip) object, update, cache, flags);
        }
        if (model == ProfileData.class) {
            return (E) PhoneRealmProxy.copyOrUpdate(realm, (PhoneRealmProxy.PhoneColumnInfo) columnInfo, (ProfileData) object, update, cache, flags);
        }
        if (model == RecordRealmProxy.class) {
            return (E) RegisteredDidProxy.copyOrUpdate(realm, (RegisteredDidProxy.RegisteredDidsColumnInfo) columnInfo, (RecordRealmProxy) object, update, cache, flags);
        }
        if (model == Choice.class) {
            return (E) ChoiceRealmProxy.copyOrUpdate(realm, (ChoiceRealmProxy.ChoiceColumnInfo) columnInfo, (Choice) object, update, cache, flags);
        }
        if (model == ProfileRecord.class) {
            return (E) ServerProxy.copyOrUpdate(realm, (ServerProxy.ColumnInfo) columnInfo, (ProfileRecord) object, update, cache, flags);
        }
        if (model == Partner.class) {
            return (E) PartnerRealmProxy.copyOrUpdate(realm, (PartnerRealmProxy.PartnerColumnInfo) columnInfo, (Partner) object, update, cache, flags);
        }
        if (model == ReferDidText.class) {
            return (E) ReferDidTextProxy.copyOrUpdate(realm, (ReferDidTextProxy.ColumnInfo) columnInfo, (ReferDidText) object, update, cache, flags);
        }
        throw new IllegalArgumentException(object.getClass() + " is not part of the schema for this Realm.");
    }

    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json,
                                                                  boolean update) throws JSONException {
        Class<? extends RealmModel> model = modelClass(clazz);
        if (model == Contact.class) {
            return clazz.cast(ContactRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (model == PhoneNumber.class) {
            return clazz.cast(PhoneNumberRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (model == Call3.class) {
            return clazz.cast(CallRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (model == CallDetails.class) {
            return clazz.cast(CallDetailsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (model == ChatEntity.class) {
            return clazz.cast(ChatRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (model == ChatMessage2.class) {
            return clazz.cast(ChatDetailsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (model == ChatDetailOptions.class) {
            return clazz.cast(ChatDetailOptionsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (model == ChatSummary.class) {
            return clazz.cast(StickerPackProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (model == Record.class) {
            return clazz.cast(StickerRealmProxy.createOrUpdateFromJson(realm, json, update));
        }
        if (model == ChatMessage.class) {
            return clazz.cast(CrmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (model == Session.class) {
            return clazz.cast(SessionProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (model == Settings2.class) {
            return clazz.cast(SettingsProxy.createOrUpdateFromJson(realm, json, update));
        }
        if (model == RealmStringModel.class) {
            return clazz.cast(ExtraRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (model == Sip.class) {
            return clazz.cast(SipRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (model == ProfileData.class) {
            return clazz.cast(PhoneRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (model == RecordRealmProxy.class) {
            return clazz.cast(RegisteredDidProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (model == Choice.class) {
            return clazz.cast(ChoiceRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (model == ProfileRecord.class) {
            return clazz.cast(ServerProxy.createOrUpdateFromJson(realm, json, update));
        }
        if (model == Partner.class) {
            return clazz.cast(PartnerRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (model == ReferDidText.class) {
            return clazz.cast(ReferDidTextProxy.createOrUpdateFromJson(realm, json, update));
        }
        throw new IllegalArgumentException(clazz + " is not part of the schema for this Realm.");
    }
}
