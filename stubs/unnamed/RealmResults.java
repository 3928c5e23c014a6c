// Stands in for Realm's runtime (io.realm, here under the names the app calls), whose native core runs on Android only.
package unnamed;

import android.os.Looper;

import io.realm.OrderedCollectionChangeSet;
import io.realm.RealmQuery;
import io.realm.Sort;
import io.realm.internal.OsCollectionChangeSet;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.Table;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The live result of a query: it runs the query again after each commit, and hands its listeners
 * the rows deleted, inserted and changed by that commit. The short names are those the
 * obfuscated callers use.
 */
public class RealmResults<E> extends AbstractList<E> {
    private final BaseRealm realm;
    private final Class<E> clazz;
    private final RealmQuery<E> query;
    private List<Long> rows;
    private long version;
    private Observer observer;

    public RealmResults(BaseRealm realm, Class<E> clazz, RealmQuery<E> query) {
        this.realm = realm;
        this.clazz = clazz;
        this.query = query;
        refresh();
    }

    private void refresh() {
        version = realm.sharedRealm.getVersion();
        rows = query.rows();
    }

    /** The current rows, after the last commit. */
    public List<Long> rows() {
        if (version != realm.sharedRealm.getVersion()) {
            refresh();
        }
        return rows;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public E get(int location) {
        realm.checkIfValid();
        return (E) realm.get((Class) clazz, rows().get(location), false, Collections.<String>emptyList());
    }

    @Override
    public int size() {
        return rows().size();
    }

    public boolean isLoaded() {
        return true;
    }

    public E first() {
        if (size() == 0) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return get(0);
    }

    public E last() {
        if (size() == 0) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return get(size() - 1);
    }

    public E d() {
        return first();
    }

    /** Deletes every object in the results. */
    public boolean deleteAllFromRealm() {
        realm.checkIfValid();
        List<Long> current = new ArrayList<>(rows());
        Table table = realm.getTable(clazz);
        for (Long row : current) {
            if (table.isValidRow(row)) {
                table.deleteRow(row);
            }
        }
        return !current.isEmpty();
    }

    public void c() {
        deleteAllFromRealm();
    }

    public RealmQuery<E> where() {
        return new RealmQuery<E>(realm, clazz, null, this);
    }

    public RealmQuery<E> w() {
        return where();
    }

    public RealmResults<E> sort(String field, Sort order) {
        return where().sort(field, order).findAll();
    }

    public RealmResults<E> n(String field, Sort order) {
        return sort(field, order);
    }

    public RealmResults<E> m(String field) {
        return sort(field, Sort.ASCENDING);
    }

    public void addChangeListener(CollectionChangeListener<RealmResults<E>> listener) {
        observer().collectionListeners.add(listener);
    }

    public void addChangeListener(ResultCallback<RealmResults<E>> listener) {
        observer().callbacks.add(listener);
    }

    public void o(CollectionChangeListener<RealmResults<E>> listener) {
        addChangeListener(listener);
    }

    public void removeChangeListener(CollectionChangeListener<RealmResults<E>> listener) {
        if (observer != null) {
            observer.collectionListeners.remove(listener);
        }
    }

    public void removeAllChangeListeners() {
        if (observer != null) {
            realm.sharedRealm.removeCommitListener(observer);
            observer = null;
        }
    }

    public void removeChangeListeners() {
        removeAllChangeListeners();
    }

    public void u() {
        removeAllChangeListeners();
    }

    private Observer observer() {
        realm.checkIfValid();
        if (Looper.myLooper() == null) {
            throw new IllegalStateException("Change listeners can only be added on a looper thread.");
        }
        if (observer == null) {
            rows();
            observer = new Observer();
            realm.sharedRealm.addCommitListener(observer);
        }
        return observer;
    }

    /** Runs on the listeners' looper after each commit: compares the rows before and after. */
    private final class Observer implements OsSharedRealm.CommitListener {
        final List<CollectionChangeListener<RealmResults<E>>> collectionListeners = new ArrayList<>();
        final List<ResultCallback<RealmResults<E>>> callbacks = new ArrayList<>();
        private List<Long> shown = new ArrayList<>(rows);
        private long shownVersion = version;
        private final BitSet pending = new BitSet();

        /** Runs on the committing thread: notes the rows for the comparison. */
        @Override
        public Runnable onCommit(Map<Table, BitSet> changedRows) {
            BitSet rows = changedRows.get(realm.getTable(clazz));
            synchronized (pending) {
                if (rows != null) {
                    pending.or(rows);
                }
            }
            return null;
        }

        /** Compares once per new version, so commits that arrive together give one change set. */
        @Override
        public void deliver() {
            if (observer != Observer.this || realm.isClosed() || shownVersion == realm.sharedRealm.getVersion()) {
                return;
            }
            shownVersion = realm.sharedRealm.getVersion();
            BitSet changed;
            synchronized (pending) {
                changed = (BitSet) pending.clone();
                pending.clear();
            }
            List<Long> before = shown;
            List<Long> after = new ArrayList<>(rows());
            shown = after;
            Map<Long, Integer> afterPositions = new HashMap<>();
            for (int i = 0; i < after.size(); i++) {
                afterPositions.put(after.get(i), i);
            }
            Map<Long, Integer> beforePositions = new HashMap<>();
            for (int i = 0; i < before.size(); i++) {
                beforePositions.put(before.get(i), i);
            }
            List<Integer> deletions = new ArrayList<>();
            for (int i = 0; i < before.size(); i++) {
                if (!afterPositions.containsKey(before.get(i))) {
                    deletions.add(i);
                }
            }
            List<Integer> insertions = new ArrayList<>();
            List<Integer> changes = new ArrayList<>();
            for (int i = 0; i < after.size(); i++) {
                long row = after.get(i);
                if (!beforePositions.containsKey(row)) {
                    insertions.add(i);
                } else if (changed.get((int) row)) {
                    changes.add(i);
                }
            }
            if (deletions.isEmpty() && insertions.isEmpty() && changes.isEmpty()) {
                return;
            }
            OrderedCollectionChangeSet changeSet = new OsCollectionChangeSet(false, null, ranges(deletions),
                    ranges(insertions), ranges(changes));
            for (CollectionChangeListener<RealmResults<E>> listener : new ArrayList<>(collectionListeners)) {
                listener.onChange(RealmResults.this, changeSet);
            }
            for (ResultCallback<RealmResults<E>> callback : new ArrayList<>(callbacks)) {
                callback.onResult(RealmResults.this);
            }
        }
    }

    private static OrderedCollectionChangeSet.Range[] ranges(List<Integer> indices) {
        List<OrderedCollectionChangeSet.Range> ranges = new ArrayList<>();
        int start = -1;
        int length = 0;
        for (int index : indices) {
            if (start >= 0 && index == start + length) {
                length++;
            } else {
                if (start >= 0) {
                    ranges.add(new OrderedCollectionChangeSet.Range(start, length));
                }
                start = index;
                length = 1;
            }
        }
        if (start >= 0) {
            ranges.add(new OrderedCollectionChangeSet.Range(start, length));
        }
        return ranges.toArray(new OrderedCollectionChangeSet.Range[0]);
    }
}
