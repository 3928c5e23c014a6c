// Stands in for Realm's core (io.realm.internal), whose native library runs on Android only: an in-memory store.
package io.realm.internal;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The tables of one realm file, kept in memory, with one write lock. A transaction saves the
 * rows first so that a cancel puts them back, and other threads read the saved rows until it
 * commits, as Realm shows them the last commit; a commit tells the commit listeners which rows it
 * touched.
 */
public class OsSharedRealm {

    public interface CommitListener {
        void onCommit(Map<Table, BitSet> changedRows);
    }

    private static final Map<String, OsSharedRealm> OPEN = new HashMap<>();

    private final String path;
    private final Map<String, Table> tables = new LinkedHashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private final List<CommitListener> commitListeners = new CopyOnWriteArrayList<>();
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
        return version;
    }

    public boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    public void beginTransaction() {
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writeLock.lock();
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
        Map<Table, List<Object[]>> saved = savedRows;
        return saved == null || writeLock.isHeldByCurrentThread() ? table.rows : saved.get(table);
    }

    List<Object> visibleItems(OsList list) {
        Map<OsList, List<Object>> saved = savedLists;
        List<Object> items = saved == null || writeLock.isHeldByCurrentThread() ? null : saved.get(list);
        return items == null ? list.items : items;
    }

    public void commitTransaction() {
        checkInTransaction();
        Map<Table, BitSet> committed = changed;
        changed = new HashMap<>();
        // the new version first: a reader that no longer sees the saved rows runs its query again
        if (!committed.isEmpty()) {
            version++;
        }
        savedRows = null;
        savedLists = null;
        writeLock.unlock();
        if (!committed.isEmpty()) {
            for (CommitListener listener : commitListeners) {
                listener.onCommit(committed);
            }
        }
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

    public void addCommitListener(CommitListener listener) {
        commitListeners.add(listener);
    }

    public void removeCommitListener(CommitListener listener) {
        commitListeners.remove(listener);
    }
}
