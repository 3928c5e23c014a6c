// Stands in for Realm's runtime (io.realm, here under the names the app calls), whose native core runs on Android only.
package unnamed;

/** Where and how a realm is opened: file name, schema version, migration and mediator. */
public class RealmConfiguration {
    private final String name;
    private final long schemaVersion;
    private final DatabaseMigration migration;
    private final boolean deleteRealmIfMigrationNeeded;
    private final RealmProxyMediator schemaMediator;

    RealmConfiguration(Builder builder) {
        this.name = builder.name;
        this.schemaVersion = builder.schemaVersion;
        this.migration = builder.migration;
        this.deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
        this.schemaMediator = new DefaultRealmModuleMediator();
    }

    public String getPath() {
        return name;
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public DatabaseMigration getMigration() {
        return migration;
    }

    public boolean shouldDeleteRealmIfMigrationNeeded() {
        return deleteRealmIfMigrationNeeded;
    }

    public RealmProxyMediator getSchemaMediator() {
        return schemaMediator;
    }

    public static class Builder {
        private String name = "default.realm";
        private long schemaVersion;
        private DatabaseMigration migration;
        private boolean deleteRealmIfMigrationNeeded;

        /** The key of an encrypted file; the in-memory store keeps nothing on disk to encrypt. */
        public Builder c(byte[] key) {
            return this;
        }

        public Builder f(String name) {
            this.name = name;
            return this;
        }

        public Builder g(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder e(DatabaseMigration migration) {
            this.migration = migration;
            return this;
        }

        public Builder b() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration a() {
            return new RealmConfiguration(this);
        }
    }
}
