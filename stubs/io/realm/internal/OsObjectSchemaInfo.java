// Stands in for Realm's core (io.realm.internal), whose native library runs on Android only: an in-memory store.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.List;

/** The columns of one table: name, type, primary key, and the linked table of link columns. */
public class OsObjectSchemaInfo {

    public static class Property {
        public final String name;
        public final RealmFieldType type;
        public final boolean primaryKey;
        public final boolean required;
        public final String linkedClassName;

        Property(String name, RealmFieldType type, boolean primaryKey, boolean required, String linkedClassName) {
            this.name = name;
            this.type = type;
            this.primaryKey = primaryKey;
            this.required = required;
            this.linkedClassName = linkedClassName;
        }
    }

    /** Builds a schema; the short names are those the proxies call. */
    public static class Builder {
        private final OsObjectSchemaInfo info;

        public Builder(String className, int persistedPropertyCapacity, int computedPropertyCapacity) {
            info = new OsObjectSchemaInfo(className);
        }

        public void addPersistedProperty(String name, RealmFieldType type, boolean isPrimaryKey, boolean isIndexed,
                                         boolean isRequired) {
            info.properties.add(new Property(name, type, isPrimaryKey, isRequired, null));
        }

        public void addPersistedLinkProperty(String name, RealmFieldType type, String linkedClassName) {
            info.properties.add(new Property(name, type, false, false, linkedClassName));
        }

        public void addPersistedValueListProperty(String name, RealmFieldType type, boolean isRequired) {
            info.properties.add(new Property(name, type, false, isRequired, null));
        }

        public OsObjectSchemaInfo build() {
            return info;
        }
    }

    /** The obfuscated form of Builder. */
    public static class b extends Builder {
        public b(String className, int persistedPropertyCapacity, int computedPropertyCapacity) {
            super(className, persistedPropertyCapacity, computedPropertyCapacity);
        }

        public void b(String name, RealmFieldType type, boolean isPrimaryKey, boolean isIndexed, boolean isRequired) {
            addPersistedProperty(name, type, isPrimaryKey, isIndexed, isRequired);
        }

        public void a(String name, RealmFieldType type, String linkedClassName) {
            addPersistedLinkProperty(name, type, linkedClassName);
        }

        public void c(String name, RealmFieldType type, boolean isRequired) {
            addPersistedValueListProperty(name, type, isRequired);
        }

        public OsObjectSchemaInfo d() {
            return build();
        }
    }

    private final String className;
    final List<Property> properties = new ArrayList<>();

    OsObjectSchemaInfo(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public List<Property> getProperties() {
        return properties;
    }

    /** The column index of a property, or -1. */
    public long getColumnIndex(String name) {
        for (int i = 0; i < properties.size(); i++) {
            if (properties.get(i).name.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public long getMaxColumnIndex() {
        return properties.size() - 1;
    }

    public long c() {
        return getMaxColumnIndex();
    }
}
