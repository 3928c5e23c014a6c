// Stands in for Realm's core (io.realm.internal), whose native library runs on Android only: an in-memory store.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.List;

import unnamed.Row;

/**
 * One table of the in-memory store. A row is an array of cells: String, Long, Boolean, Double,
 * null, the row index of a linked object (Long), or an OsList. Deleted rows leave a null slot,
 * so row indices stay stable.
 */
public class Table {
    public static final long NO_MATCH = -1;

    private final OsSharedRealm sharedRealm;
    private final OsObjectSchemaInfo schema;
    final List<Object[]> rows = new ArrayList<>();

    Table(OsSharedRealm sharedRealm, OsObjectSchemaInfo schema) {
        this.sharedRealm = sharedRealm;
        this.schema = schema;
    }

    public OsSharedRealm getSharedRealm() {
        return sharedRealm;
    }

    public OsObjectSchemaInfo getSchema() {
        return schema;
    }

    public String getName() {
        return schema.getClassName();
    }

    public String s() {
        return getName();
    }

    public long getColumnIndex(String name) {
        return schema.getColumnIndex(name);
    }

    public RealmFieldType getColumnType(long col) {
        return property(col).type;
    }

    /** The table a link or link-list column points at. */
    public Table getLinkTarget(long col) {
        return sharedRealm.getTable(property(col).linkedClassName);
    }

    public long getPrimaryKeyColumn() {
        List<OsObjectSchemaInfo.Property> properties = schema.getProperties();
        for (int i = 0; i < properties.size(); i++) {
            if (properties.get(i).primaryKey) {
                return i;
            }
        }
        return NO_MATCH;
    }

    private OsObjectSchemaInfo.Property property(long col) {
        return schema.getProperties().get((int) col);
    }

    /** Appends a row holding each column's default value, and returns its index. */
    public long addEmptyRow() {
        sharedRealm.checkInTransaction();
        List<OsObjectSchemaInfo.Property> properties = schema.getProperties();
        Object[] cells = new Object[properties.size()];
        long index = rows.size();
        for (int i = 0; i < cells.length; i++) {
            OsObjectSchemaInfo.Property property = properties.get(i);
            switch (property.type) {
                case LIST:
                    cells[i] = new OsList(this, index, getLinkTarget(i), property.type);
                    break;
                case INTEGER_LIST: case BOOLEAN_LIST: case STRING_LIST: case DOUBLE_LIST: case FLOAT_LIST:
                    cells[i] = new OsList(this, index, null, property.type);
                    break;
                case INTEGER:
                    cells[i] = property.required ? Long.valueOf(0) : null;
                    break;
                case BOOLEAN:
                    cells[i] = property.required ? Boolean.FALSE : null;
                    break;
                case DOUBLE: case FLOAT:
                    cells[i] = property.required ? Double.valueOf(0) : null;
                    break;
                default:
                    cells[i] = null;
            }
        }
        rows.add(cells);
        sharedRealm.markChanged(this, index);
        return index;
    }

    public boolean isValidRow(long row) {
        List<Object[]> rows = sharedRealm.visibleRows(this);
        return row >= 0 && row < rows.size() && rows.get((int) row) != null;
    }

    /** Indices of every row that is not deleted, in insertion order. */
    public List<Long> getRowIndices() {
        List<Long> indices = new ArrayList<>();
        List<Object[]> rows = sharedRealm.visibleRows(this);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) != null) {
                indices.add((long) i);
            }
        }
        return indices;
    }

    public Object getValue(long col, long row) {
        Object[] cells = sharedRealm.visibleRows(this).get((int) row);
        if (cells == null) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        return cells[(int) col];
    }

    public void setValue(long col, long row, Object value) {
        sharedRealm.checkInTransaction();
        Object[] cells = rows.get((int) row);
        if (cells == null) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        OsObjectSchemaInfo.Property property = property(col);
        if (value == null && property.required) {
            throw new IllegalArgumentException("Trying to set non-nullable field '" + property.name + "' to null.");
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            value = ((Number) value).longValue();
        } else if (value instanceof Float) {
            value = ((Float) value).doubleValue();
        }
        if (property.primaryKey && value != null && !value.equals(cells[(int) col])) {
            long other = value instanceof String ? findFirstString(col, (String) value) : findFirstLong(col, (Long) value);
            if (other != NO_MATCH && other != row) {
                throw new IllegalArgumentException("Primary key value already exists: " + value);
            }
        }
        cells[(int) col] = value;
        sharedRealm.markChanged(this, row);
    }

    public void deleteRow(long row) {
        sharedRealm.deleteRow(this, row);
    }

    void markChanged(long row) {
        sharedRealm.markChanged(this, row);
    }

    void checkInTransaction() {
        sharedRealm.checkInTransaction();
    }

    private long findFirst(long col, Object value) {
        List<Object[]> rows = sharedRealm.visibleRows(this);
        for (int i = 0; i < rows.size(); i++) {
            Object[] cells = rows.get(i);
            if (cells != null && (value == null ? cells[(int) col] == null : value.equals(cells[(int) col]))) {
                return i;
            }
        }
        return NO_MATCH;
    }

    public long findFirstNull(long col) {
        return findFirst(col, null);
    }

    public long findFirstString(long col, String value) {
        return findFirst(col, value);
    }

    public long findFirstLong(long col, long value) {
        return findFirst(col, value);
    }

    public long i(long col) {
        return findFirstNull(col);
    }

    public long j(long col, String value) {
        return findFirstString(col, value);
    }

    public long h(long col, long value) {
        return findFirstLong(col, value);
    }

    public Row getUncheckedRow(long row) {
        return new Row(this, row);
    }

    public Row v(long row) {
        return getUncheckedRow(row);
    }

    // Setters used while an object is under construction; the last flag marks a default value.

    public void setBoolean(long col, long row, boolean value, boolean isDefault) {
        setValue(col, row, value);
    }

    public void setDouble(long col, long row, double value, boolean isDefault) {
        setValue(col, row, value);
    }

    public void setLong(long col, long row, long value, boolean isDefault) {
        setValue(col, row, value);
    }

    public void setNull(long col, long row, boolean isDefault) {
        setValue(col, row, null);
    }

    public void setString(long col, long row, String value, boolean isDefault) {
        setValue(col, row, value);
    }

    public void setLink(long col, long row, long value, boolean isDefault) {
        setValue(col, row, value);
    }

    public void H(long col, long row, boolean value, boolean isDefault) {
        setBoolean(col, row, value, isDefault);
    }

    public void I(long col, long row, double value, boolean isDefault) {
        setDouble(col, row, value, isDefault);
    }

    public void J(long col, long row, long value, boolean isDefault) {
        setLink(col, row, value, isDefault);
    }

    public void K(long col, long row, long value, boolean isDefault) {
        setLong(col, row, value, isDefault);
    }

    public void L(long col, long row, boolean isDefault) {
        setNull(col, row, isDefault);
    }

    public void M(long col, long row, String value, boolean isDefault) {
        setString(col, row, value, isDefault);
    }
}
