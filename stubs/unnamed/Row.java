// Stands in for Realm's runtime (io.realm, here under the names the app calls), whose native core runs on Android only.
package unnamed;

import io.realm.RealmFieldType;
import io.realm.internal.OsList;
import io.realm.internal.Table;

/** One row of a table, read and written column by column. */
public class Row {
    private final Table table;
    private final long index;

    public Row(Table table, long index) {
        this.table = table;
        this.index = index;
    }

    public long getIndex() {
        return index;
    }

    public Table getTable() {
        return table;
    }

    public boolean isValid() {
        return table.isValidRow(index);
    }

    public String getString(long col) {
        return (String) table.getValue(col, index);
    }

    public long getLong(long col) {
        Object value = table.getValue(col, index);
        return value == null ? 0 : ((Number) value).longValue();
    }

    public boolean getBoolean(long col) {
        Object value = table.getValue(col, index);
        return value != null && (Boolean) value;
    }

    public double getDouble(long col) {
        Object value = table.getValue(col, index);
        return value == null ? 0 : ((Number) value).doubleValue();
    }

    public boolean isNull(long col) {
        return table.getValue(col, index) == null;
    }

    public boolean isNullLink(long col) {
        return isNull(col);
    }

    public long getLink(long col) {
        return (Long) table.getValue(col, index);
    }

    public OsList getModelList(long col) {
        return (OsList) table.getValue(col, index);
    }

    public OsList getValueList(long col, RealmFieldType type) {
        return (OsList) table.getValue(col, index);
    }

    public void setString(long col, String value) {
        table.setValue(col, index, value);
    }

    public void setLong(long col, long value) {
        table.setValue(col, index, value);
    }

    public void setBoolean(long col, boolean value) {
        table.setValue(col, index, value);
    }

    public void setDouble(long col, double value) {
        table.setValue(col, index, value);
    }

    public void setNull(long col) {
        table.setValue(col, index, null);
    }

    public void setLink(long col, long row) {
        table.setValue(col, index, row);
    }

    public void nullifyLink(long col) {
        table.setValue(col, index, null);
    }
}
