/*
 * Reads and writes an OLE2 compound file in memory, keeping only the streams that are direct
 * children of the root storage, held in a name-ordered map. Reading checks the header, gathers the
 * FAT from the header and the DIFAT chain, follows sector chains to get the directory, mini FAT
 * and mini stream, then walks the directory tree to copy each stream. Writing packs the streams
 * below 4096 bytes into a mini stream and lays out the directory, mini FAT, mini stream, large
 * streams and the FAT, in that order, after a 512-byte header.
 */
package org.apache.poi.poifsmapped.filesystem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An OLE2 compound file held in memory: the streams of its root storage by name. It reads a file
 * (512-byte sectors, mini stream for streams below 4096 bytes) and writes one the same way.
 */
public final class l {

    private static final int SECTOR = 512;
    private static final int MINI = 64;
    private static final int CUTOFF = 4096;
    /**
     * Chain markers in the FAT and mini FAT: an unused sector, the last sector of a chain, and a
     * sector that holds the FAT itself.
     */
    private static final int FREE = -1;
    private static final int END = -2;
    private static final int FATSECT = -3;

    /**
     * Insertion order is kept; writeFilesystem numbers directory entries and places large streams
     * in this order.
     */
    private final Map<String, byte[]> streams = new LinkedHashMap<String, byte[]>();

    /** An empty file system; streams are added with {@link #createDocument(InputStream, String)}. */
    public l() {
    }

    /** Reads the compound file in the stream. */
    public l(InputStream in) throws IOException {
        read(readAll(in));
    }

    /**
     * Reads the compound file in the buffer (from its position to its limit). The mapped file, when
     * there is one, stays open while the file system is in use and is released by its owner.
     */
    public l(java.nio.ByteBuffer buffer, m mappedFile) throws IOException {
        // A duplicate is read so the caller's buffer position and limit do not move.
        final java.nio.ByteBuffer view = buffer.duplicate();
        final byte[] file = new byte[view.remaining()];
        view.get(file);
        read(file);
    }

    /** Adds (or replaces) a stream of the root storage with the bytes of the input. */
    public void createDocument(InputStream in, String name) throws IOException {
        streams.put(name, readAll(in));
    }

    /** The bytes of the named stream, or null. */
    public byte[] getStream(String name) {
        return streams.get(name);
    }

    /** Adds (or replaces) a stream of the root storage. */
    public void setStream(String name, byte[] data) {
        streams.put(name, data);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // Stops at the first read that returns zero or less.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Little-endian 32-bit read; a value with the top bit set comes back negative, so the chain
     * markers compare as -1, -2 and -3.
     */
    private static int i32(byte[] b, int off) {
        return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8 | (b[off + 2] & 0xFF) << 16 | (b[off + 3] & 0xFF) << 24;
    }

    private static int u16(byte[] b, int off) {
        return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8;
    }

    private static void put32(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >>> 8);
        b[off + 2] = (byte) (v >>> 16);
        b[off + 3] = (byte) (v >>> 24);
    }

    private void read(byte[] file) throws IOException {
        // The file needs at least one full header sector and the two signature words at offsets 0
        // and 4.
        if (file.length < SECTOR || i32(file, 0) != 0xE011CFD0 || i32(file, 4) != 0xE11AB1A1) {
            throw new IOException("Not an OLE2 compound file");
        }
        // Sizes are taken from the header as powers of two, so the values 9 and 6 that the writer
        // puts there give 512 and 64.
        final int sectorSize = 1 << u16(file, 0x1E);
        final int miniSize = 1 << u16(file, 0x20);
        final int cutoff = i32(file, 0x38);
        // the sectors of the FAT: the first 109 in the header, the rest in DIFAT sectors
        List<Integer> fatSectors = new ArrayList<Integer>();
        for (int i = 0; i < 109; i++) {
            int s = i32(file, 0x4C + i * 4);
            // Negative header slots are markers, not sector numbers, and are skipped.
            if (s >= 0) {
                fatSectors.add(s);
            }
        }
        int dif = i32(file, 0x44);
        for (int n = i32(file, 0x48); n > 0 && dif >= 0; n--) {
            // Sector s starts at sectorSize * (s + 1) because the header fills the space before
            // sector 0.
            int base = sectorSize * (dif + 1);
            // The last four bytes of a DIFAT sector hold the next DIFAT sector, so only the
            // entries before them are FAT sector numbers.
            for (int i = 0; i < sectorSize / 4 - 1; i++) {
                int s = i32(file, base + i * 4);
                if (s >= 0) {
                    fatSectors.add(s);
                }
            }
            dif = i32(file, base + sectorSize - 4);
        }
        int[] fat = new int[fatSectors.size() * sectorSize / 4];
        for (int i = 0; i < fatSectors.size(); i++) {
            int base = sectorSize * (fatSectors.get(i) + 1);
            for (int k = 0; k < sectorSize / 4; k++) {
                // FAT entries that would lie past the end of the file are taken as free, so a
                // truncated file gives shorter chains instead of an exception.
                fat[i * sectorSize / 4 + k] = base + k * 4 + 4 <= file.length ? i32(file, base + k * 4) : FREE;
            }
        }
        byte[] dir = chain(file, fat, i32(file, 0x30), sectorSize, -1);
        byte[] miniFat = chain(file, fat, i32(file, 0x3C), sectorSize, -1);
        int[] mfat = new int[miniFat.length / 4];
        for (int i = 0; i < mfat.length; i++) {
            mfat[i] = i32(miniFat, i * 4);
        }
        // Directory entry 0 is the root; its start and size locate the mini stream, which lives in
        // ordinary sectors.
        byte[] miniStream = chain(file, fat, i32(dir, 0x74), sectorSize, i32(dir, 0x78));
        // streams that are direct children of the root storage
        List<Integer> children = new ArrayList<Integer>();
        // Offset 0x4C of the root entry points to its children's tree, which collect visits in
        // order.
        collect(dir, i32(dir, 0x4C), children, 0);
        for (int e : children) {
            int base = e * 128;
            // Only entries of type 2, the streams, are kept; any other entry type is skipped.
            if (dir[base + 0x42] != 2) {
                continue;
            }
            // The stored name length counts the two-byte terminator, which is dropped here.
            int nameLen = Math.max(0, u16(dir, base + 0x40) - 2);
            String name = new String(dir, base, nameLen, StandardCharsets.UTF_16LE);
            int start = i32(dir, base + 0x74);
            int size = i32(dir, base + 0x78);
            byte[] data;
            // Streams below the header's cutoff are read from the mini stream in 64-byte mini
            // sectors; a next index beyond the mini FAT ends the chain.
            if (size < cutoff) {
                data = new byte[size];
                int pos = 0;
                for (int s = start; s >= 0 && pos < size; s = s < mfat.length ? mfat[s] : END) {
                    int n = Math.min(miniSize, size - pos);
                    System.arraycopy(miniStream, s * miniSize, data, pos, n);
                    pos += n;
                }
            } else {
                data = chain(file, fat, start, sectorSize, size);
            }
            streams.put(name, data);
        }
    }

    private static void collect(byte[] dir, int id, List<Integer> out, int depth) {
        // Invalid ids, ids past the directory and a depth beyond 64 end the recursion, so a
        // looping tree cannot recurse without bound.
        if (id < 0 || (id + 1) * 128 > dir.length || depth > 64) {
            return;
        }
        // Left sibling at 0x44, the entry itself, then right sibling at 0x48: an in-order walk of
        // the sibling tree.
        collect(dir, i32(dir, id * 128 + 0x44), out, depth + 1);
        out.add(id);
        collect(dir, i32(dir, id * 128 + 0x48), out, depth + 1);
    }

    private static byte[] chain(byte[] file, int[] fat, int start, int sectorSize, int size) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int guard = 0;
        // The guard limits a chain to fat.length steps, so a cycle in the FAT stops instead of
        // looping forever.
        for (int s = start; s >= 0 && s < fat.length && guard++ < fat.length; s = fat[s]) {
            int off = sectorSize * (s + 1);
            out.write(file, off, Math.min(sectorSize, Math.max(0, file.length - off)));
            // A size of -1 reads the whole chain; otherwise reading stops once enough bytes are
            // gathered and the excess of the last sector is cut off below.
            if (size >= 0 && out.size() >= size) {
                break;
            }
        }
        byte[] data = out.toByteArray();
        if (size >= 0 && data.length > size) {
            byte[] cut = new byte[size];
            System.arraycopy(data, 0, cut, 0, size);
            return cut;
        }
        return data;
    }

    /** Writes the streams as a compound file. */
    public void writeFilesystem(OutputStream out) throws IOException {
        List<String> names = new ArrayList<String>(streams.keySet());
        // mini stream: the small streams, each from a 64-byte boundary
        ByteArrayOutputStream mini = new ByteArrayOutputStream();
        List<Integer> miniFat = new ArrayList<Integer>();
        int[] starts = new int[names.size()];
        List<byte[]> big = new ArrayList<byte[]>();
        List<Integer> bigIndex = new ArrayList<Integer>();
        for (int i = 0; i < names.size(); i++) {
            byte[] data = streams.get(names.get(i));
            if (data.length >= CUTOFF) {
                big.add(data);
                bigIndex.add(i);
                continue;
            }
            // An empty stream takes no mini sectors and records the end-of-chain marker as its
            // start.
            if (data.length == 0) {
                starts[i] = END;
                continue;
            }
            int first = miniFat.size();
            // Mini sectors are chained consecutively; for example 130 bytes need 3 mini sectors,
            // linked first to first+1 to first+2 to the end marker, and padded to 192 bytes.
            int count = (data.length + MINI - 1) / MINI;
            for (int k = 0; k < count; k++) {
                miniFat.add(k == count - 1 ? END : first + k + 1);
            }
            mini.write(data);
            mini.write(new byte[count * MINI - data.length]);
            starts[i] = first;
        }
        byte[] miniStream = mini.toByteArray();
        // The mini FAT is rounded up to whole sectors, and the unused slots are marked free.
        byte[] miniFatBytes = new byte[((miniFat.size() * 4 + SECTOR - 1) / SECTOR) * SECTOR];
        for (int i = 0; i < miniFatBytes.length / 4; i++) {
            put32(miniFatBytes, i * 4, i < miniFat.size() ? miniFat.get(i) : FREE);
        }
        // directory: root, then the streams
        int entries = names.size() + 1;
        byte[] dir = new byte[((entries * 128 + SECTOR - 1) / SECTOR) * SECTOR];
        // sector layout: directory, mini FAT, mini stream, big streams, then the FAT
        List<byte[]> blocks = new ArrayList<byte[]>();
        blocks.add(dir);
        blocks.add(miniFatBytes);
        blocks.add(miniStream);
        blocks.addAll(big);
        // Blocks occupy consecutive sectors: index 0 is the directory, 1 the mini FAT, 2 the mini
        // stream, and 3 onward the large streams in map order.
        int[] blockStart = new int[blocks.size()];
        int sectors = 0;
        for (int i = 0; i < blocks.size(); i++) {
            blockStart[i] = sectors;
            sectors += (blocks.get(i).length + SECTOR - 1) / SECTOR;
        }
        int fatSectors = 1;
        // The FAT must also map its own sectors; for 200 data sectors one FAT sector covers 128
        // entries, fewer than 201, while two cover 256, at least 202, so two are used.
        while (fatSectors * (SECTOR / 4) < sectors + fatSectors) {
            fatSectors++;
        }
        // Only the 109 FAT slots of the header are written, with no DIFAT sectors, so a larger
        // file is refused.
        if (fatSectors > 109) {
            throw new IOException("Document too large");
        }
        int[] fat = new int[fatSectors * (SECTOR / 4)];
        java.util.Arrays.fill(fat, FREE);
        for (int i = 0; i < blocks.size(); i++) {
            int count = (blocks.get(i).length + SECTOR - 1) / SECTOR;
            for (int k = 0; k < count; k++) {
                fat[blockStart[i] + k] = k == count - 1 ? END : blockStart[i] + k + 1;
            }
        }
        for (int k = 0; k < fatSectors; k++) {
            fat[sectors + k] = FATSECT;
        }
        // directory entries; siblings of the root's children form a chain sorted by name
        writeEntry(dir, 0, "Root Entry", 5, miniStream.length > 0 ? blockStart[2] : END, miniStream.length);
        List<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < names.size(); i++) {
            order.add(i);
        }
        final List<String> sortNames = names;
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                // Names sort by length first, then by their upper-case forms.
                String x = sortNames.get(a), y = sortNames.get(b);
                if (x.length() != y.length()) {
                    return x.length() - y.length();
                }
                return x.toUpperCase().compareTo(y.toUpperCase());
            }
        });
        for (int i = 0; i < names.size(); i++) {
            byte[] data = streams.get(names.get(i));
            // bigIndex maps a stream's position in names to its block, which sits three places
            // after the fixed blocks.
            int start = data.length >= CUTOFF ? blockStart[3 + bigIndex.indexOf(i)] : starts[i];
            writeEntry(dir, i + 1, names.get(i), 2, start, data.length);
        }
        // All tree links are cleared first; the links set below then form a single right-sibling
        // chain in sorted order, headed from the root's child field.
        for (int k = 0; k < entries * 128 && k < dir.length; k += 128) {
            put32(dir, k + 0x44, FREE);
            put32(dir, k + 0x48, FREE);
            put32(dir, k + 0x4C, FREE);
        }
        for (int p = 0; p < order.size(); p++) {
            put32(dir, (order.get(p) + 1) * 128 + 0x48, p + 1 < order.size() ? order.get(p + 1) + 1 : FREE);
        }
        put32(dir, 0x4C, order.isEmpty() ? FREE : order.get(0) + 1);
        // Unused directory slots in the last sector also get free links.
        for (int k = entries * 128; k < dir.length; k += 128) {
            put32(dir, k + 0x44, FREE);
            put32(dir, k + 0x48, FREE);
            put32(dir, k + 0x4C, FREE);
        }

        byte[] header = new byte[SECTOR];
        put32(header, 0, 0xE011CFD0);
        put32(header, 4, 0xE11AB1A1);
        header[0x18] = 0x3E;
        header[0x1A] = 3;
        header[0x1C] = (byte) 0xFE;
        header[0x1D] = (byte) 0xFF;
        header[0x1E] = 9;
        header[0x20] = 6;
        put32(header, 0x2C, fatSectors);
        put32(header, 0x30, blockStart[0]);
        put32(header, 0x38, CUTOFF);
        // Without small streams no mini FAT is written, so its start is the end marker.
        put32(header, 0x3C, miniFat.isEmpty() ? END : blockStart[1]);
        put32(header, 0x40, miniFatBytes.length / SECTOR);
        put32(header, 0x44, END);
        for (int i = 0; i < 109; i++) {
            // The FAT sectors follow all data sectors, so their numbers run from sectors to
            // sectors + fatSectors - 1.
            put32(header, 0x4C + i * 4, i < fatSectors ? sectors + i : FREE);
        }
        out.write(header);
        for (byte[] block : blocks) {
            out.write(block);
            // Each block is padded to a whole sector so that the sector numbers in blockStart
            // match the bytes written.
            int pad = (SECTOR - block.length % SECTOR) % SECTOR;
            out.write(new byte[pad]);
        }
        byte[] fatBytes = new byte[fat.length * 4];
        for (int i = 0; i < fat.length; i++) {
            put32(fatBytes, i * 4, fat[i]);
        }
        out.write(fatBytes);
        out.flush();
    }

    private static void writeEntry(byte[] dir, int index, String name, int type, int start, int size) {
        int base = index * 128;
        byte[] n = name.getBytes(StandardCharsets.UTF_16LE);
        // A name is cut to 62 bytes, 31 UTF-16 characters; the zeroed directory bytes supply the
        // terminator that the stored length counts.
        System.arraycopy(n, 0, dir, base, Math.min(n.length, 62));
        dir[base + 0x40] = (byte) (Math.min(n.length, 62) + 2);
        dir[base + 0x42] = (byte) type;
        dir[base + 0x43] = 1;
        put32(dir, base + 0x74, start);
        put32(dir, base + 0x78, size);
    }
}
