// Stands in for Realm's core (io.realm.internal), whose native library runs on Android only: an in-memory store.
package io.realm.internal;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The tables of one realm file, kept in memory, with one write lock. A transaction saves the
 * rows first so that a cancel puts them back, and other threads read the saved rows until it
 * commits, as Realm shows them the last commit; a commit tells the commit listeners which rows it
 * touched. A looper thread with listeners reads another thread's commit only once its looper takes
 * the commit's notice, which then tells all its listeners, as Realm shows such a thread a commit
 * together with its change notices.
 */
public class OsSharedRealm {

    public interface CommitListener {
        /** Runs on the committing thread: notes the rows; what it returns runs on the listener's looper with the commit's notice. */
        Runnable onCommit(Map<Table, BitSet> changedRows);

        /** Runs on the listener's looper at each notice, before what the commits returned: tells the listeners what the noted rows changed. */
        void deliver();
    }

    /** What a looper thread reads until it takes the notice of a commit that another thread made. */
    private static final class Pin {
        final long version;
        final Map<Table, List<Object[]>> rows;
        final Map<OsList, List<Object>> lists;
        final Handler handler;
        final Runnable notice;
        volatile boolean posted;

        Pin(long version, Map<Table, List<Object[]>> rows, Map<OsList, List<Object>> lists, Handler handler, Runnable notice) {
            this.version = version;
            this.rows = rows;
            this.lists = lists;
            this.handler = handler;
            this.notice = notice;
        }
    }

    private static final Map<String, OsSharedRealm> OPEN = new HashMap<>();

    private final String path;
    private final Map<String, Table> tables = new LinkedHashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private final Map<CommitListener, Looper> commitListeners = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<Thread, Pin> pins = new ConcurrentHashMap<>();
    private Map<Table, BitSet> changed = new HashMap<>();
    private volatile Map<Table, List<Object[]>> savedRows;
    private volatile Map<OsList, List<Object>> savedLists;
    private volatile long version;

    private OsSharedRealm(String path, OsSchemaInfo schemaInfo) {
        this.path = path;
        for (OsObjectSchemaInfo info : schemaInfo.getAll()) {
            tables.put(info.getClassName(), new Table(this, info));
        }
    }

    /** The shared store of a path, created with the given schema on first use. */
    public static synchronized OsSharedRealm getInstance(String path, OsSchemaInfo schemaInfo) {
        OsSharedRealm shared = OPEN.get(path);
        if (shared == null) {
            shared = new OsSharedRealm(path, schemaInfo);
            OPEN.put(path, shared);
        }
        return shared;
    }

    /** Drops the store of a path (a deleted realm file). */
    public static synchronized void delete(String path) {
        OPEN.remove(path);
    }

    public String getPath() {
        return path;
    }

    public Table getTable(String className) {
        Table table = tables.get(className);
        if (table == null) {
            throw new IllegalStateException("Table '" + className + "' doesn't exist.");
        }
        return table;
    }

    public long getVersion() {
        Pin pin = pin();
        return pin != null ? pin.version : version;
    }

    /** The pin of this thread, unless its posted notice is gone from the looper's queue (a looper that was reset or quit). */
    private Pin pin() {
        Thread thread = Thread.currentThread();
        Pin pin = pins.isEmpty() || writeLock.isHeldByCurrentThread() ? null : pins.get(thread);
        if (pin != null && pin.posted && !pin.handler.hasCallbacks(pin.notice)) {
            pins.remove(thread, pin);
            return null;
        }
        return pin;
    }

    public boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    public void beginTransaction() {
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writeLock.lock();
        pins.remove(Thread.currentThread());
        Map<Table, List<Object[]>> savedRows = new IdentityHashMap<>();
        Map<OsList, List<Object>> savedLists = new IdentityHashMap<>();
        for (Table table : tables.values()) {
            List<Object[]> rows = new ArrayList<>(table.rows.size());
            for (Object[] row : table.rows) {
                rows.add(row == null ? null : row.clone());
                if (row != null) {
                    for (Object cell : row) {
                        if (cell instanceof OsList) {
                            savedLists.put((OsList) cell, new ArrayList<>(((OsList) cell).items));
                        }
                    }
                }
            }
            savedRows.put(table, rows);
        }
        changed = new HashMap<>();
        this.savedLists = savedLists;
        this.savedRows = savedRows;
    }

    /** The rows a thread reads: another thread's transaction shows them as they were before it. */
    List<Object[]> visibleRows(Table table) {
        Pin pin = pin();
        Map<Table, List<Object[]>> saved = pin != null ? pin.rows : savedRows;
        return saved == null || writeLock.isHeldByCurrentThread() ? table.rows : saved.get(table);
    }

    List<Object> visibleItems(OsList list) {
        Pin pin = pin();
        Map<OsList, List<Object>> saved = pin != null ? pin.lists : savedLists;
        List<Object> items = saved == null || writeLock.isHeldByCurrentThread() ? null : saved.get(list);
        return items == null ? list.items : items;
    }

    public void commitTransaction() {
        checkInTransaction();
        Map<Table, BitSet> committed = changed;
        changed = new HashMap<>();
        Map<Handler, Runnable> notices = new LinkedHashMap<>();
        List<Pin> pinned = new ArrayList<>();
        if (!committed.isEmpty()) {
            Map<CommitListener, Looper> listeners;
            synchronized (commitListeners) {
                listeners = new LinkedHashMap<>(commitListeners);
            }
            Map<Looper, List<Runnable>> runs = new LinkedHashMap<>();
            for (Map.Entry<CommitListener, Looper> listener : listeners.entrySet()) {
                Runnable run = listener.getKey().onCommit(committed);
                List<Runnable> looperRuns = runs.get(listener.getValue());
                if (looperRuns == null) {
                    looperRuns = new ArrayList<>();
                    runs.put(listener.getValue(), looperRuns);
                }
                if (run != null) {
                    looperRuns.add(run);
                }
            }
            // each other looper thread keeps reading the rows before this commit until it takes the notice
            for (Looper looper : runs.keySet()) {
                Runnable notice = notice(looper, runs.get(looper));
                Handler handler = new Handler(looper);
                notices.put(handler, notice);
                if (looper.getThread() != Thread.currentThread()) {
                    Pin pin = new Pin(version, savedRows, savedLists, handler, notice);
                    if (pins.putIfAbsent(looper.getThread(), pin) == null) {
                        pinned.add(pin);
                    }
                }
            }
            // the new version first: a reader that no longer sees the saved rows runs its query again
            version++;
        }
        savedRows = null;
        savedLists = null;
        writeLock.unlock();
        for (Map.Entry<Handler, Runnable> notice : notices.entrySet()) {
            notice.getKey().post(notice.getValue());
        }
        for (Pin pin : pinned) {
            pin.posted = true;
        }
    }

    /** Shows the looper's thread the newest commit, then tells each of its listeners. */
    private Runnable notice(final Looper looper, final List<Runnable> runs) {
        return new Runnable() {
            @Override
            public void run() {
                pins.remove(looper.getThread());
                List<CommitListener> listeners = new ArrayList<>();
                synchronized (commitListeners) {
                    for (Map.Entry<CommitListener, Looper> entry : commitListeners.entrySet()) {
                        if (entry.getValue() == looper) {
                            listeners.add(entry.getKey());
                        }
                    }
                }
                for (CommitListener listener : listeners) {
                    listener.deliver();
                }
                for (Runnable run : runs) {
                    run.run();
                }
            }
        };
    }

    public void cancelTransaction() {
        checkInTransaction();
        for (Map.Entry<Table, List<Object[]>> entry : savedRows.entrySet()) {
            entry.getKey().rows.clear();
            entry.getKey().rows.addAll(entry.getValue());
        }
        for (Map.Entry<OsList, List<Object>> entry : savedLists.entrySet()) {
            entry.getKey().items.clear();
            entry.getKey().items.addAll(entry.getValue());
        }
        changed = new HashMap<>();
        savedRows = null;
        savedLists = null;
        writeLock.unlock();
    }

    void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    void markChanged(Table table, long row) {
        BitSet rows = changed.get(table);
        if (rows == null) {
            rows = new BitSet();
            changed.put(table, rows);
        }
        rows.set((int) row);
    }

    /** Removes a row and every link and list entry that points at it. */
    void deleteRow(Table table, long row) {
        checkInTransaction();
        table.rows.set((int) row, null);
        markChanged(table, row);
        for (Table other : tables.values()) {
            List<OsObjectSchemaInfo.Property> properties = other.getSchema().getProperties();
            for (int col = 0; col < properties.size(); col++) {
                OsObjectSchemaInfo.Property property = properties.get(col);
                if (!table.getName().equals(property.linkedClassName)) {
                    continue;
                }
                for (int r = 0; r < other.rows.size(); r++) {
                    Object[] cells = other.rows.get(r);
                    if (cells == null) {
                        continue;
                    }
                    Object cell = cells[col];
                    if (cell instanceof OsList) {
                        if (((OsList) cell).items.removeIf(item -> ((Long) item) == row)) {
                            markChanged(other, r);
                        }
                    } else if (cell != null && (Long) cell == row) {
                        cells[col] = null;
                        markChanged(other, r);
                    }
                }
            }
        }
    }

    /** Adds a listener on this thread's looper. */
    public void addCommitListener(CommitListener listener) {
        commitListeners.put(listener, Looper.myLooper());
    }

    public void removeCommitListener(CommitListener listener) {
        commitListeners.remove(listener);
    }
}
