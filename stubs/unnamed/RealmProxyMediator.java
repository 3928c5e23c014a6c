// Stands in for Realm's runtime (io.realm, here under the names the app calls), whose native core runs on Android only.
package unnamed;

import io.realm.ImportFlag;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/** Hands each model class to its proxy: schema, column info, copies and new proxy instances. */
public abstract class RealmProxyMediator {

    public abstract Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap();

    public abstract ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo);

    public abstract Set<Class<? extends RealmModel>> getModelClasses();

    public abstract String getSimpleClassNameImpl(Class<? extends RealmModel> clazz);

    public String getSimpleClassName(Class<? extends RealmModel> clazz) {
        return getSimpleClassNameImpl(io.realm.internal.Util.getOriginalModelClass(clazz));
    }

    public abstract <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo,
                                                         boolean acceptDefaultValue, List<String> excludeFields);

    public abstract <E extends RealmModel> E copyOrUpdate(Realm realm, E object, boolean update,
                                                          Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags);

    public abstract <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json,
                                                                           boolean update) throws JSONException;

    /** The model class a class stands for: itself, or the model a proxy extends. */
    @SuppressWarnings("unchecked")
    public Class<? extends RealmModel> modelClass(Class<? extends RealmModel> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            if (getModelClasses().contains(c)) {
                return (Class<? extends RealmModel>) c;
            }
        }
        throw new IllegalArgumentException(clazz + " is not part of the schema for this Realm.");
    }

    public boolean transformerApplied() {
        return false;
    }
}
