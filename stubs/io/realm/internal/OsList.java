// Stands in for Realm's core (io.realm.internal), whose native library runs on Android only: an in-memory store.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.List;

/**
 * A list column of one row: row indices of the target table for a link list, or plain values
 * for a value list.
 */
public class OsList {
    private final Table owner;
    private final long ownerRow;
    private final Table targetTable;
    private final RealmFieldType type;
    final List<Object> items = new ArrayList<>();

    OsList(Table owner, long ownerRow, Table targetTable, RealmFieldType type) {
        this.owner = owner;
        this.ownerRow = ownerRow;
        this.targetTable = targetTable;
        this.type = type;
    }

    public Table getTargetTable() {
        return targetTable;
    }

    public boolean isValid() {
        return owner.isValidRow(ownerRow);
    }

    private void changed() {
        owner.checkInTransaction();
        owner.markChanged(ownerRow);
    }

    public long size() {
        return owner.getSharedRealm().visibleItems(this).size();
    }

    public long L() {
        return size();
    }

    public Object getValue(long pos) {
        return owner.getSharedRealm().visibleItems(this).get((int) pos);
    }

    public long getRow(long pos) {
        return (Long) owner.getSharedRealm().visibleItems(this).get((int) pos);
    }

    public void addRow(long row) {
        changed();
        items.add(row);
    }

    public void i(long row) {
        addRow(row);
    }

    public void insertRow(long pos, long row) {
        changed();
        items.add((int) pos, row);
    }

    public void setRow(long pos, long row) {
        changed();
        items.set((int) pos, row);
    }

    public void J(long pos, long row) {
        setRow(pos, row);
    }

    public void addValue(Object value) {
        changed();
        items.add(normalize(value));
    }

    public void insertValue(long pos, Object value) {
        changed();
        items.add((int) pos, normalize(value));
    }

    public void setValue(long pos, Object value) {
        changed();
        items.set((int) pos, normalize(value));
    }

    private Object normalize(Object value) {
        // a double list keeps doubles, as Realm does, also of whole numbers (JSON "10")
        if (value instanceof Number && type == RealmFieldType.DOUBLE_LIST) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float && type != RealmFieldType.FLOAT_LIST) {
            return ((Float) value).doubleValue();
        }
        return value;
    }

    public void remove(long pos) {
        changed();
        items.remove((int) pos);
    }

    public void removeAll() {
        changed();
        items.clear();
    }

    public void A() {
        removeAll();
    }

    /** Deletes every linked row from its table. */
    public void deleteAll() {
        changed();
        for (Object row : new ArrayList<>(items)) {
            targetTable.deleteRow((Long) row);
        }
        items.clear();
    }
}
