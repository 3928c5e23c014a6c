// Stands in for Realm's core (io.realm), whose native library runs on Android only: an in-memory store.
package io.realm;

/** What one commit changed in a result list: index ranges of deleted, inserted and changed rows. */
public interface OrderedCollectionChangeSet {

    enum State {
        INITIAL, UPDATE, ERROR
    }

    class Range {
        public final int startIndex;
        public final int length;

        public Range(int startIndex, int length) {
            this.startIndex = startIndex;
            this.length = length;
        }
    }

    Range[] getDeletionRanges();

    Range[] getInsertionRanges();

    Range[] getChangeRanges();

    State getState();
}
