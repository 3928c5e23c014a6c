// Stands in for Realm's core (io.realm), whose native library runs on Android only: an in-memory store.
package io.realm.internal.sync;

/** A query subscription of a synced realm; a local store's subscriptions never fail. */
public class OsSubscription {

    public enum SubscriptionState {
        PENDING, COMPLETE, ERROR
    }

    public SubscriptionState c() {
        return SubscriptionState.COMPLETE;
    }

    public Throwable b() {
        return null;
    }
}
