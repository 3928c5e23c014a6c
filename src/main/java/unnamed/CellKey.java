/*
 * Immutable pair of a row and a column, usable as a key in hash-based collections because equals
 * and hashCode depend on both values.
 */
package unnamed;

public final class CellKey {
    public final int row;
    public final int column;

    public CellKey(int row, int column) {
        this.row = row;
        this.column = column;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CellKey && row == ((CellKey) obj).row && column == ((CellKey) obj).column;
    }

    @Override
    public int hashCode() {
        // Row goes into the upper 16 bits and is XORed with the column: row 1, column 2 gives
        // 65536 ^ 2 = 65538. Columns of 65536 or more overlap the row bits, so distinct cells can
        // share a hash, but equals still tells them apart.
        return (this.row << 16) ^ this.column;
    }
}
