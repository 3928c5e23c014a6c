// Stands in for Realm's core (io.realm.internal), whose native library runs on Android only: an in-memory store.
package io.realm.internal.objectstore;

import io.realm.ImportFlag;
import io.realm.internal.OsList;
import io.realm.internal.Table;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.RealmObjectProxy;
import unnamed.Row;

/**
 * Collects the column values of one object, then writes them as a new row or onto the row that
 * has the same primary key. The short names are those the obfuscated proxies call.
 */
public class OsObjectBuilder {

    private final Table table;
    private final Map<Long, Object> values = new LinkedHashMap<>();
    private final Map<Long, List<?>> lists = new LinkedHashMap<>();
    private final Set<Long> objectLists = new java.util.HashSet<>();

    public OsObjectBuilder(Table table, long maxColumnIndex, Set<ImportFlag> flags) {
        this.table = table;
    }

    public void addString(long col, String value) {
        values.put(col, value);
    }

    public void addInteger(long col, Integer value) {
        values.put(col, value == null ? null : value.longValue());
    }

    public void addInteger(long col, Long value) {
        values.put(col, value);
    }

    public void addBoolean(long col, Boolean value) {
        values.put(col, value);
    }

    public void addDouble(long col, Double value) {
        values.put(col, value);
    }

    public void addNull(long col) {
        values.put(col, null);
    }

    /** A link to a managed object, or none. */
    public void addObject(long col, Object value) {
        values.put(col, value == null ? null : ((RealmObjectProxy) value).i5().g().getIndex());
    }

    public void addObjectList(long col, List<?> list) {
        lists.put(col, list);
        objectLists.add(col);
    }

    public void addStringList(long col, List<?> list) {
        lists.put(col, list);
    }

    public void addIntegerList(long col, List<?> list) {
        lists.put(col, list);
    }

    public void addDoubleList(long col, List<?> list) {
        lists.put(col, list);
    }

    public void addFloatList(long col, List<?> list) {
        lists.put(col, list);
    }

    public Row createNewObject() {
        long row = table.addEmptyRow();
        write(row);
        return table.getUncheckedRow(row);
    }

    public void updateExistingObject() {
        long pkColumn = table.getPrimaryKeyColumn();
        Object pk = values.get(pkColumn);
        long row = pk instanceof Long ? table.findFirstLong(pkColumn, (Long) pk)
                : pk == null ? table.findFirstNull(pkColumn) : table.findFirstString(pkColumn, (String) pk);
        if (row == Table.NO_MATCH) {
            throw new IllegalStateException("No object with primary key " + pk + " to update.");
        }
        write(row);
    }

    private void write(long row) {
        for (Map.Entry<Long, Object> entry : values.entrySet()) {
            table.setValue(entry.getKey(), row, entry.getValue());
        }
        for (Map.Entry<Long, List<?>> entry : lists.entrySet()) {
            OsList osList = (OsList) table.getValue(entry.getKey(), row);
            osList.removeAll();
            if (entry.getValue() == null) {
                continue;
            }
            for (Object item : entry.getValue()) {
                if (objectLists.contains(entry.getKey())) {
                    osList.addRow(((RealmObjectProxy) item).i5().g().getIndex());
                } else {
                    osList.addValue(item);
                }
            }
        }
    }

    public void Y(long col, String value) {
        addString(col, value);
    }

    public void R(long col, Integer value) {
        addInteger(col, value);
    }

    public void S(long col, Long value) {
        addInteger(col, value);
    }

    public void M(long col, Boolean value) {
        addBoolean(col, value);
    }

    public void N(long col, Double value) {
        addDouble(col, value);
    }

    public void V(long col) {
        addNull(col);
    }

    public void W(long col, Object value) {
        addObject(col, value);
    }

    public void X(long col, List<?> list) {
        addObjectList(col, list);
    }

    public void O(long col, List<?> list) {
        addDoubleList(col, list);
    }

    public void Q(long col, List<?> list) {
        addFloatList(col, list);
    }

    public Row a0() {
        return createNewObject();
    }

    public void b0() {
        updateExistingObject();
    }
}
