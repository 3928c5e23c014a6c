/*
 * Combines several RealmProxyMediator instances into one by routing each call to the mediator that
 * registered the model class involved. The constructor builds mediatorsByClass from every
 * mediator's model classes and rejects two distinct classes that share one internal name.
 * getMediator is the lookup behind the per-class methods and throws for a class no mediator
 * supplied. Whole-schema queries combine the answers of the registered mediators.
 */
package unnamed;

import io.realm.ImportFlag;
import io.realm.exceptions.RealmException;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Util;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CompositeRealmMediator extends RealmProxyMediator {

    /**
     * Maps each model class to the mediator that supplied it. It is read-only after the
     * constructor and is the source for getModelClasses and every per-class call.
     */
    public final Map<Class<? extends RealmModel>, RealmProxyMediator> mediatorsByClass;
    /**
     * Maps each internal Realm name to its model class, used while building to catch name clashes
     * between mediators.
     */
    public final Map<String, Class<? extends RealmModel>> classesByName = new HashMap<>();

    public CompositeRealmMediator(RealmProxyMediator ...mediators) {
        Map<Class<? extends RealmModel>, RealmProxyMediator> _mediatorsByClass = new HashMap<>();
        // A null array leaves both maps empty, so every per-class call then throws from
        // getMediator.
        if(mediators != null)
            for (RealmProxyMediator m : mediators) {
                for (Class<? extends RealmModel> c : m.getModelClasses()) {
                    String internalName = m.getSimpleClassName(c);
                    Class<? extends RealmModel> previousEntry = classesByName.get(internalName);
                    // The same class listed by two mediators is allowed, and the later mediator
                    // replaces the earlier one. Two different classes with one internal name, such
                    // as two classes both stored as "Dog", stop construction with an
                    // IllegalStateException naming both mediators.
                    if (previousEntry != null && !previousEntry.equals(c)) {
                        throw new IllegalStateException(
                                        String.format("It is not allowed for two different model classes to share the same internal name in Realm. " +
                                                        "The classes %s and %s are being included from the modules '%s' and '%s' and they share the same internal name '%s'.",
                                        previousEntry, c, _mediatorsByClass.get(previousEntry), m, internalName));
                    }
                    _mediatorsByClass.put(c, m);
                    classesByName.put(internalName, c);
                }
            }
        mediatorsByClass = Collections.unmodifiableMap(_mediatorsByClass);
    }

    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // obj may be a proxy instance whose runtime class is not a key here, so its class is
        // mapped back to the model class before the lookup.
        return getMediator(Util.getOriginalModelClass(obj.getClass())).copyOrUpdate(realm, obj, update, cache, flags);
    }

    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        return getMediator(clazz).createColumnInfo(clazz, schemaInfo);
    }

    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update) throws JSONException {
        return getMediator(clazz).createOrUpdateUsingJsonObject(clazz, realm, json, update);
    }

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> schemaInfoMap = new HashMap<>();
        // A mediator appears once per class it serves, and adding its map again only rewrites the
        // same keys.
        for (RealmProxyMediator mediator : mediatorsByClass.values()) {
            schemaInfoMap.putAll(mediator.getExpectedObjectSchemaInfoMap());
        }
        return schemaInfoMap;
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        // This is the key set of an unmodifiable map, so callers cannot change the registered
        // classes through it.
        return mediatorsByClass.keySet();
    }

    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        return getMediator(clazz).getSimpleClassName(clazz);
    }

    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean update, List<String> excludeFields) {
        return getMediator(clazz).newInstance(clazz, baseRealm, row, columnInfo, update, excludeFields);
    }

    @Override
    public boolean transformerApplied() {
        // True only when every mediator reports true, and also true when there are none.
        for (Map.Entry<Class<? extends RealmModel>, RealmProxyMediator> mediatorEntry : mediatorsByClass.entrySet()) {
            if (!mediatorEntry.getValue().transformerApplied())
                return false;
        }
        return true;
    }

    /**
     * Every per-class method uses this lookup; a class that no mediator registered raises a
     * RealmException naming it.
     */
    public final RealmProxyMediator getMediator(Class<? extends RealmModel> clazz) {
        RealmProxyMediator mediator = mediatorsByClass.get(clazz);
        if (mediator == null) {
            throw new RealmException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
        return mediator;
    }
}
