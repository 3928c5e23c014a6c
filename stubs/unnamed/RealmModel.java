// Stands in for Realm's runtime (io.realm, here under the names the app calls), whose native core runs on Android only.
package unnamed;

/** Marks the classes that are stored in the realm. */
public interface RealmModel {
}
