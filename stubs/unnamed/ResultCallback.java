// Stands in for Realm's runtime (io.realm, here under the names the app calls), whose native core runs on Android only.
package unnamed;

/** Told when a managed object or a result list changed (Realm's RealmChangeListener). */
public interface ResultCallback<T> {
    void onResult(T t);
}
