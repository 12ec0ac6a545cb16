/*
 * Reads one 8-byte index record, a 4-byte offset followed by a 4-byte length, in the header's byte
 * order: index 3 reads at start + 24 and start + 28.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class IndexEntry32 extends BaseIndexEntry {

    public IndexEntry32(DataReader dataReader, ByteOrderHeader header, long start, int index) throws IOException {
        ByteBuffer temp = ByteBuffer.allocate(4);
        temp.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        offset = dataReader.readInt(temp, start + 8 * index);
        length = dataReader.readInt(temp, start + 8 * index + 4);
    }
}
