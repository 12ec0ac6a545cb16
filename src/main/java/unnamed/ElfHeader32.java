/*
 * Reads the fixed fields of a 32-bit ELF file header at their standard offsets, in the byte order
 * it is given. It then creates the program-header, section and indexed entries, which read the
 * rest of the file through the same reader.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ElfHeader32 extends ByteOrderHeader {
    private final DataReader reader;

    public ElfHeader32(boolean bigEndian, DataReader reader) throws IOException {
        this.bigEndian = bigEndian;
        this.reader = reader;

        // One four-byte buffer is reused for every read. It is big enough for the largest field, a
        // 32-bit offset, and it carries the file's byte order.
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        // Offsets follow the 32-bit ELF layout: the type at 16, the program and section header
        // offsets at 28 and 32, then the entry sizes, the counts and the name-table index from 42
        // to 50.
        this.type = reader.readShort(buffer, 16L);
        this.programHeaderOffset = reader.readInt(buffer, 28L);
        this.sectionHeaderOffset = reader.readInt(buffer, 32L);
        this.programHeaderEntrySize = reader.readShort(buffer, 42L);
        this.programHeaderCount = reader.readShort(buffer, 44L);
        this.sectionHeaderEntrySize = reader.readShort(buffer, 46L);
        this.sectionHeaderCount = reader.readShort(buffer, 48L);
        this.sectionNameIndex = reader.readShort(buffer, 50L);
    }

    @Override
    public BaseIndexEntry createIndexEntry(long offset, int index) throws IOException {
        return new IndexEntry32(this.reader, this, offset, index);
    }

    @Override
    public TimingCounters createEntry(long index) throws IOException {
        return new RecordHeader(this.reader, this, index);
    }

    @Override
    public TimestampedBase createSection(int index) throws IOException {
        return new Entry32(this.reader, this, index);
    }
}
