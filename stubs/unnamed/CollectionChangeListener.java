// Stands in for Realm's runtime (io.realm, here under the names the app calls), whose native core runs on Android only.
package unnamed;

import io.realm.OrderedCollectionChangeSet;

/** Told which rows of a result list one commit deleted, inserted or changed. */
public interface CollectionChangeListener<T> {
    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
