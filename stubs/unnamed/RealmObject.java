// Stands in for Realm's runtime (io.realm, here under the names the app calls), whose native core runs on Android only.
package unnamed;

import android.os.Looper;

import io.realm.internal.OsSharedRealm;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Map;

/**
 * Base class of the models: asks whether an object is managed and valid, deletes it, and tells
 * listeners after each commit that touched its row.
 */
public abstract class RealmObject implements RealmModel {
    private transient ObjectObserver observer;

    private static ProxyState<?> state(Object object) {
        return object instanceof RealmObjectProxy ? ((RealmObjectProxy) object).i5() : null;
    }

    public static boolean isManaged(Object object) {
        ProxyState<?> state = state(object);
        return state != null && state.getRealm() != null;
    }

    public static boolean J6(Object object) {
        return isManaged(object);
    }

    /** An unmanaged object is always valid; a managed one until its row is deleted or its realm closed. */
    public static boolean isValid(Object object) {
        ProxyState<?> state = state(object);
        if (state == null || state.getRealm() == null) {
            return true;
        }
        return !state.getRealm().isClosed() && state.getRow() != null && state.getRow().isValid();
    }

    public static boolean L6(Object object) {
        return isValid(object);
    }

    public static boolean isValidObject(Object object) {
        return isValid(object);
    }

    public final boolean isValid() {
        return isValid(this);
    }

    public final boolean K6() {
        return isValid(this);
    }

    public final boolean isManaged() {
        return isManaged(this);
    }

    public final boolean isManagedObject() {
        return isManaged(this);
    }

    /** Deletes the object's row; links and list entries that pointed at it go too. */
    public final void deleteFromRealm() {
        ProxyState<?> state = state(this);
        if (state == null || state.getRealm() == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        state.getRealm().checkIfValid();
        if (!state.getRow().isValid()) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        state.getRow().getTable().deleteRow(state.getRow().getIndex());
    }

    public final void G6() {
        deleteFromRealm();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public final <E extends RealmModel> void addChangeListener(ChatListener<E> listener) {
        observer().objectListeners.add((ChatListener) listener);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public final <E extends RealmModel> void addChangeListener(ResultCallback<E> listener) {
        observer().callbacks.add((ResultCallback) listener);
    }

    /** Removes this object's change listeners (the app's name for removeAllChangeListeners). */
    public final void flush() {
        removeAllChangeListeners();
    }

    public final void removeAllChangeListeners() {
        if (observer != null) {
            observer.stop();
            observer = null;
        }
    }

    public final void removeChangeListeners() {
        removeAllChangeListeners();
    }

    private ObjectObserver observer() {
        ProxyState<?> state = state(this);
        if (state == null || state.getRealm() == null) {
            throw new IllegalArgumentException("Only managed objects can have change listeners.");
        }
        if (Looper.myLooper() == null) {
            throw new IllegalStateException("Change listeners can only be added on a looper thread.");
        }
        if (observer == null) {
            observer = new ObjectObserver(this, state.getRealm().sharedRealm, state.getRow());
        }
        return observer;
    }

    /** Watches one row and calls the listeners on the looper after a commit that touched it. */
    private static final class ObjectObserver implements OsSharedRealm.CommitListener {
        final List<ChatListener<RealmModel>> objectListeners = new ArrayList<>();
        final List<ResultCallback<RealmModel>> callbacks = new ArrayList<>();
        private final RealmObject object;
        private final OsSharedRealm sharedRealm;
        private final Row row;

        @SuppressWarnings({"unchecked", "rawtypes"})
        ObjectObserver(RealmObject object, OsSharedRealm sharedRealm, Row row) {
            this.object = object;
            this.sharedRealm = sharedRealm;
            this.row = row;
            sharedRealm.addCommitListener(this);
        }

        void stop() {
            sharedRealm.removeCommitListener(this);
            objectListeners.clear();
            callbacks.clear();
        }

        @Override
        public Runnable onCommit(Map<Table, BitSet> changedRows) {
            BitSet rows = changedRows.get(row.getTable());
            if (rows == null || !rows.get((int) row.getIndex())) {
                return null;
            }
            return new Runnable() {
                @Override
                public void run() {
                    boolean deleted = !row.isValid();
                    for (ChatListener<RealmModel> listener : new ArrayList<>(objectListeners)) {
                        listener.onChange(object, new RequestInfo(deleted));
                    }
                    if (!deleted) {
                        for (ResultCallback<RealmModel> callback : new ArrayList<>(callbacks)) {
                            callback.onResult(object);
                        }
                    }
                    if (deleted) {
                        stop();
                    }
                }
            };
        }

        @Override
        public void deliver() {
        }
    }
}
