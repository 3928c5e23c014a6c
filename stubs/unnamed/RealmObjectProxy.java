// Stands in for Realm's runtime (io.realm, here under the names the app calls), whose native core runs on Android only.
package unnamed;

/** Implemented by the generated proxy of each model: a model instance bound to a row. */
public interface RealmObjectProxy extends RealmModel {

    /** Sets up the proxy state from the thread's object context. */
    void g3();

    /** The proxy state: the realm and the row. */
    ProxyState<?> i5();
}
