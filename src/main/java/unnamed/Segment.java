package unnamed;

/**
 * A segment in a buffer.
 *
 * <p>Each segment in a buffer is a doubly-linked list node that is contained in a shared pool.
 * Each segment has a byte array to hold data, a position to indicate where to read the next byte,
 * and a limit to indicate where to write the next byte.
 *
 * <ul>
 *   <li>limit - pos = remaining buffer in this segment</li>
 *   <li>8192 - limit + pos = remaining slack in this segment</li>
 * </ul>
 */
public final class Segment {

    /**
     * Segment 内存块
     */
    public final byte[] data;

    /**
     * 下一个读开始位置
     */
    public int pos;

    /**
     * 下一个写入位置
     */
    public int limit;

    /**
     * 指向链表中的前一个节点
     */
    public Segment prev;

    /**
     * 指向链表中的下一个节点
     */
    public Segment next;

    /**
     * 是否拥有该内存块，可以向其写入
     */
    public boolean owner;

    /**
     * 当前Segment被多个buffer共享read或readwrite模式
     */
    public boolean shared;

    public Segment() {
        this.data = new byte[8192];
        this.owner = true;
        this.shared = false;
    }

    public Segment(byte[] data, int pos, int limit, boolean isReadOnly, boolean isOwner) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.shared = isReadOnly;
        this.owner = isOwner;
    }

    /**
     * Returns a new segment that shares the underlying byte array with this.
     * 共享当前内存
     */
    public Segment share() {
        shared = true;
        // Both segments now see the same bytes. The new one is not the owner, so writeTo refuses
        // it as a sink.
        return new Segment(data, pos, limit, true,false);
    }

    /**
     * Returns a new segment that has its own private copy of the underlying byte array.
     */
    public Segment sharedCopy() {
        // The clone owns its array, so writes to either segment stay separate.
        return new Segment(data.clone(), pos, limit, false,true);
    }

    /**
     * This will copy data into the predecessor so that this segment can be recycled.
     * <p>
     * 整理内存，将当前Segment回收到BufferPool中
     */
    public void compact() {
        // A segment that is its own predecessor is the only node and has nothing to compact into.
        if (prev == this) throw new IllegalStateException();
        if (!prev.owner) return; // Cannot compact: prev isn't writable.
        int byteCount = limit - pos;
        // Bytes before prev.pos count as free only when prev is not shared, because writeTo can
        // shift a sink's data back to 0 only then. With prev.pos 100 and prev.limit 8000,
        // unshared, 8192 - 8000 + 100 = 292 bytes fit.
        int availableByteCount = 8192 - prev.limit + (prev.shared ? 0 : prev.pos);
        if (byteCount > availableByteCount) return; // Cannot compact: not enough writable space.
        writeTo(prev, byteCount);
        pop();
        BufferPool.recycle(this);
    }

    /**
     * Removes this segment of a circularly-linked list and returns its successor.
     * Returns null if the list is now empty.
     */
    public Segment pop() {
        // next == this means this was the only node, so the list is now empty.
        Segment result = next != this ? next : null;
        prev.next = next;
        next.prev = prev;
        next = null;
        prev = null;
        return result;
    }

    /**
     * Appends {@code segment} after this segment in the circularly-linked list.
     * Returns the pushed segment.
     */
    public Segment push(Segment segment) {
        segment.prev = this;
        segment.next = this.next;
        this.next.prev = segment;
        this.next = segment;
        return segment;
    }

    /**
     * Splits this head of a circularly-linked list into two segments. The first
     * segment contains the data in {@code [pos..pos+byteCount)}. The second
     * segment contains the data in {@code [pos+byteCount..limit)}.
     *
     * <p>Returns the new head of the circularly-linked list.
     */
    public Segment split(int byteCount) {
        // byteCount must be in 1..limit - pos. Splitting off every remaining byte is allowed.
        if (byteCount <= 0 || byteCount > limit - pos) throw new IllegalArgumentException();
        Segment prefix;

        // Large splits share the byte array; small ones are copied into a pooled segment.
        if (byteCount >= 1024) {
            /**
             * 当切割的内存长度不小于1024时共享当前内存
             */
            prefix = share();
        } else {
            prefix = BufferPool.obtain();
            System.arraycopy(data, pos, prefix.data, 0, byteCount);
        }
        // limit is set relative to prefix.pos. For a shared prefix that is this segment's pos, so
        // both segments read from the same array at different offsets.
        prefix.limit = prefix.pos + byteCount;
        pos += byteCount;
        // The prefix goes in front of this segment, so it becomes the new head and its bytes are
        // read first.
        prev.push(prefix);
        return prefix;
    }

    /**
     * Moves {@code byteCount} bytes from this segment to {@code sink}.
     * @param sink 接收移动的内存
     * @param byteCount 需要移动的内存数
     */
    public void writeTo(Segment sink, int byteCount) {
        if (!sink.owner) throw new IllegalArgumentException();
        if (sink.limit + byteCount > 8192) {
            // We can't fit byteCount bytes at the sink's current position. Shift sink first.
            if (sink.shared) throw new IllegalArgumentException();
            // 超过可以最大值，将接收对象的内存可读部分移到0
            if (sink.limit + byteCount - sink.pos > 8192) throw new IllegalArgumentException();
            // Moves the unread bytes to index 0. With pos 4000, limit 8000 and 1000 incoming, the
            // data ends up at 0..4000 and the new bytes land at 4000.
            System.arraycopy(sink.data, sink.pos, sink.data, 0, sink.limit - sink.pos);
            sink.limit -= sink.pos;
            sink.pos = 0;
        }

        System.arraycopy(data, pos, sink.data, sink.limit, byteCount);
        sink.limit += byteCount;
        pos += byteCount;
    }
}
