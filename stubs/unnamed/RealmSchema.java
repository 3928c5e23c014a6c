// Stands in for Realm's runtime (io.realm, here under the names the app calls), whose native core runs on Android only.
package unnamed;

import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;

import java.util.HashMap;
import java.util.Map;

/** The tables and column infos of a realm, by model class. */
public class RealmSchema {
    private final BaseRealm realm;
    private final OsSchemaInfo schemaInfo;
    private final Map<Class<?>, ColumnInfo> columnInfos = new HashMap<>();

    RealmSchema(BaseRealm realm, OsSchemaInfo schemaInfo) {
        this.realm = realm;
        this.schemaInfo = schemaInfo;
    }

    @SuppressWarnings("unchecked")
    private Class<? extends RealmModel> modelClass(Class<?> clazz) {
        return realm.getConfiguration().getSchemaMediator().modelClass((Class<? extends RealmModel>) clazz);
    }

    public synchronized ColumnInfo getColumnInfo(Class<?> clazz) {
        Class<? extends RealmModel> modelClass = modelClass(clazz);
        ColumnInfo info = columnInfos.get(modelClass);
        if (info == null) {
            info = realm.getConfiguration().getSchemaMediator().createColumnInfo(modelClass, schemaInfo);
            columnInfos.put(modelClass, info);
        }
        return info;
    }

    public ColumnInfo f(Class<?> clazz) {
        return getColumnInfo(clazz);
    }

    public Table getTable(Class<?> clazz) {
        return realm.sharedRealm.getTable(realm.getConfiguration().getSchemaMediator().getSimpleClassName(modelClass(clazz)));
    }
}
