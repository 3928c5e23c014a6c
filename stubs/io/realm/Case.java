// Stands in for Realm's core (io.realm), whose native library runs on Android only: an in-memory store.
package io.realm;

public enum Case {
    SENSITIVE, INSENSITIVE
}
