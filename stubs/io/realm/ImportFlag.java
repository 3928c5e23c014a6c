// Stands in for Realm's core (io.realm), whose native library runs on Android only: an in-memory store.
package io.realm;

/** Flags handed through copyToRealm into the object builder. */
public enum ImportFlag {
    CHECK_SAME_VALUES_BEFORE_SET
}
