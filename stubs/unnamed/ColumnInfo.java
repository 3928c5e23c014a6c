// Stands in for Realm's runtime (io.realm, here under the names the app calls), whose native core runs on Android only.
package unnamed;

import io.realm.internal.OsObjectSchemaInfo;

/** The column indices of one model class, filled in by its proxy. */
public abstract class ColumnInfo {

    public ColumnInfo(int columnCount) {
    }

    /** Looks up the column of a field in the table's schema. */
    public long addColumnDetails(String javaName, String realmName, OsObjectSchemaInfo objectSchemaInfo) {
        long index = objectSchemaInfo.getColumnIndex(realmName);
        if (index < 0) {
            throw new IllegalStateException("Field '" + javaName + "' is missing in class '"
                    + objectSchemaInfo.getClassName() + "'.");
        }
        return index;
    }

    public long a(String javaName, String realmName, OsObjectSchemaInfo objectSchemaInfo) {
        return addColumnDetails(javaName, realmName, objectSchemaInfo);
    }

    /** Copies the indices of one column info into another of the same class. */
    protected abstract void b(ColumnInfo src, ColumnInfo dst);
}
