/*
 * Holds three long column indexes for a Realm ColumnInfo; b copies all three from src to dst and
 * throws ClassCastException unless both are ColumnIndices.
 */
package unnamed;

public final class ColumnIndices extends ColumnInfo {
    public long firstIndex;
    public long secondIndex;
    public long thirdIndex;

    @Override
    public final void b(ColumnInfo src, ColumnInfo dst) {
        ColumnIndices srcCasted = (ColumnIndices) src;
        ColumnIndices dstCasted = (ColumnIndices) dst;
        dstCasted.secondIndex = srcCasted.secondIndex;
        dstCasted.thirdIndex = srcCasted.thirdIndex;
        dstCasted.firstIndex = srcCasted.firstIndex;
    }

    protected ColumnIndices() {
        super(0);
    }
}
