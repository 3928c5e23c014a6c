// Stands in for Realm's core (io.realm), whose native library runs on Android only: an in-memory store.
package io.realm;

/** Column types of the in-memory tables. */
public enum RealmFieldType {
    INTEGER, BOOLEAN, STRING, DOUBLE, FLOAT, DATE, OBJECT, LIST,
    INTEGER_LIST, BOOLEAN_LIST, STRING_LIST, DOUBLE_LIST, FLOAT_LIST
}
