/*
 * Reads the ELF64 header's type, program and section header offsets, entry sizes, counts and
 * section-name index into inherited fields using the chosen byte order. The factory methods then
 * pass the same reader and this header to each index entry, entry or section object they create.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Elf64File extends ByteOrderHeader {
    private final DataReader reader;

    public Elf64File(boolean bigEndian, DataReader reader) throws IOException {
        this.bigEndian = bigEndian;
        this.reader = reader;
        // One 8-byte buffer, wide enough for the longest field, is shared by every read, and its
        // byte order is set before the first read.
        ByteBuffer buf = ByteBuffer.allocate(8);
        buf.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // ELF64 header fields at their fixed offsets
        type = reader.readShort(buf, 16L);
        programHeaderOffset = reader.readLong(buf, 32L);
        sectionHeaderOffset = reader.readLong(buf, 40L);
        programHeaderEntrySize = reader.readShort(buf, 54L);
        programHeaderCount = reader.readShort(buf, 56L);
        sectionHeaderEntrySize = reader.readShort(buf, 58L);
        sectionHeaderCount = reader.readShort(buf, 60L);
        sectionNameIndex = reader.readShort(buf, 62L);
    }

    @Override
    public BaseIndexEntry createIndexEntry(long offset, int index) throws IOException {
        return new IndexEntry64(reader, this, offset, index);
    }

    @Override
    public TimingCounters createEntry(long index) throws IOException {
        return new Entry64(reader, this, index);
    }

    @Override
    public TimestampedBase createSection(int index) throws IOException {
        return new SectionReader(reader, this, index);
    }
}
