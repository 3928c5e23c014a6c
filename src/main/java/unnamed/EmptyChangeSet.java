/*
 * A Realm collection change set that reports no changes: all three range accessors return one
 * shared empty array, and the state is always INITIAL. d() returns the subscription's error only
 * when the subscription field is set and in the ERROR state, otherwise null. e() is true exactly
 * when there is no subscription.
 */
package unnamed;

import io.realm.OrderedCollectionChangeSet;
import io.realm.internal.OsCollectionChangeSet;
import io.realm.internal.sync.OsSubscription;

public class EmptyChangeSet extends OsCollectionChangeSet {
    /**
     * Zero-length arrays have no elements to change, so one instance serves every call.
     */
    public static final int[] EMPTY_INTS = new int[0];
    public static final OrderedCollectionChangeSet.Range[] EMPTY_RANGES = new OrderedCollectionChangeSet.Range[0];

    public EmptyChangeSet(OsSubscription subscription, boolean isResultsChange) {
        super(0, true, subscription, isResultsChange);
    }

    /**
     * Unlike the two-argument constructor, this one passes isResultsChange as the second
     * superclass argument and goalInclude as the fourth.
     */
    public EmptyChangeSet(OsSubscription subscription, boolean isResultsChange, boolean goalInclude) {
        super(0, isResultsChange, subscription, goalInclude);
    }

    @Override
    public OrderedCollectionChangeSet.Range[] a() {
        return EMPTY_RANGES;
    }

    @Override
    public OrderedCollectionChangeSet.Range[] b() {
        return EMPTY_RANGES;
    }

    @Override
    public OrderedCollectionChangeSet.Range[] c() {
        return EMPTY_RANGES;
    }

    @Override
    public State getState() {
        return State.INITIAL;
    }

    @Override
    public boolean f() {
        return super.f();
    }

    @Override
    public boolean g() {
        return super.g();
    }

    @Override
    public long getNativeFinalizerPtr() {
        return super.getNativeFinalizerPtr();
    }

    @Override
    public long getNativePtr() {
        return super.getNativePtr();
    }

    @Override
    public Throwable d() {
        OsSubscription d = this.d;
        if (d != null && d.c() == OsSubscription.SubscriptionState.ERROR) {
            return this.d.b();
        } else {
            return null;
        }
    }

    @Override
    public boolean e() {
        return d == null;
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
