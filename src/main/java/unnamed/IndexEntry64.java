/*
 * Reads one 16-byte index record, an 8-byte offset followed by an 8-byte length, at indexOffset
 * plus 16 times the number, in the header's byte order.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class IndexEntry64 extends BaseIndexEntry {
    public IndexEntry64(DataReader input, ByteOrderHeader header, long indexOffset, int number) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(Long.SIZE / Byte.SIZE);
        buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // For example, number 2 reads the offset at indexOffset + 32 and the length at indexOffset
        // + 40.
        long offset = indexOffset + (number * 16);
        this.offset = input.readLong(buffer, offset);
        this.length = input.readLong(buffer,offset + (Long.SIZE / Byte.SIZE));
    }
}
