// Stands in for Realm's core (io.realm.internal), whose native library runs on Android only: an in-memory store.
package io.realm.internal;

import io.realm.OrderedCollectionChangeSet;
import io.realm.internal.sync.OsSubscription;

/** The change set that results hand to their listeners after a commit. */
public class OsCollectionChangeSet implements OrderedCollectionChangeSet {
    private static final Range[] NONE = new Range[0];

    public final OsSubscription d;
    private final boolean initial;
    private final Range[] deletions;
    private final Range[] insertions;
    private final Range[] changes;

    public OsCollectionChangeSet(long nativePtr, boolean firstAsyncCallback, OsSubscription subscription,
                                 boolean isResultsChange) {
        this(firstAsyncCallback, subscription, NONE, NONE, NONE);
    }

    public OsCollectionChangeSet(boolean initial, OsSubscription subscription, Range[] deletions,
                                 Range[] insertions, Range[] changes) {
        this.initial = initial;
        this.d = subscription;
        this.deletions = deletions;
        this.insertions = insertions;
        this.changes = changes;
    }

    /** Deletion ranges. */
    public Range[] a() {
        return deletions;
    }

    /** Insertion ranges. */
    public Range[] b() {
        return insertions;
    }

    /** Change ranges. */
    public Range[] c() {
        return changes;
    }

    /** The error of the subscription, if any. */
    public Throwable d() {
        return null;
    }

    public boolean e() {
        return deletions.length == 0 && insertions.length == 0 && changes.length == 0;
    }

    public boolean f() {
        return initial;
    }

    public boolean g() {
        return true;
    }

    public long getNativePtr() {
        return 0;
    }

    public long getNativeFinalizerPtr() {
        return 0;
    }

    @Override
    public Range[] getDeletionRanges() {
        return a();
    }

    @Override
    public Range[] getInsertionRanges() {
        return b();
    }

    @Override
    public Range[] getChangeRanges() {
        return c();
    }

    @Override
    public State getState() {
        if (d() != null) {
            return State.ERROR;
        }
        return f() ? State.INITIAL : State.UPDATE;
    }
}
