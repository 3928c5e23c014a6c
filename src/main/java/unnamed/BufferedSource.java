/*
 * Declares a buffered reading contract that is both a Source and an NIO ReadableByteChannel, with
 * its Buffer exposed through buffer(). It also declares methods to check, require or request
 * buffered bytes, read fixed-width numbers, decimal or hex longs, byte arrays, strings and lines,
 * and to skip, search, compare or copy data out. What each method does is left to the implementing
 * class.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

import okio.ByteString;

public interface BufferedSource extends Source, ReadableByteChannel {
    Buffer buffer();

    boolean exhausted() throws IOException;

    /**
     * require has no result, so a caller learns of a shortfall only through a thrown exception, if
     * any; request instead returns a boolean the caller must check.
     */
    void require(long byteCount) throws IOException;

    boolean request(long byteCount) throws IOException;

    byte readByte() throws IOException;

    short readShort() throws IOException;

    short readShortLe() throws IOException;

    int readInt() throws IOException;

    int readIntLe() throws IOException;

    long readLong() throws IOException;

    long readDecimalLong() throws IOException;

    long readHexadecimalUnsignedLong() throws IOException;

    void skip(long byteCount) throws IOException;

    ByteString readByteString(long byteCount) throws IOException;

    byte[] readByteArray() throws IOException;

    byte[] readByteArray(long byteCount) throws IOException;

    long indexOf(byte b) throws IOException;

    boolean rangeEquals(long offset, ByteString bytes) throws IOException;

    InputStream inputStream();

    void readFully(byte[] sink) throws IOException;

    void readFully(Buffer sink, long byteCount) throws IOException;

    long readAll(Sink sink) throws IOException;

    String readString(Charset charset) throws IOException;

    String readUtf8LineStrict() throws IOException;

    String readUtf8LineStrict(long limit) throws IOException;

}
