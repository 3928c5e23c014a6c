// Stands in for Realm's runtime (io.realm, here under the names the app calls), whose native core runs on Android only.
package unnamed;

/** Told when a managed object changed or was deleted (Realm's RealmObjectChangeListener). */
public interface ChatListener<T> {
    void onChange(T t, RequestInfo changeSet);
}
