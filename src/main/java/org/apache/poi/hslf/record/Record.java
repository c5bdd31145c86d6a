package org.apache.poi.hslf.record;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A record of a binary (.ppt) presentation stream, or of the Office drawing inside it: an 8-byte
 * header (version and instance, type, length) and its data. A record of version 0xF is a container
 * and holds child records; any other keeps its data as read.
 */
public class Record {

    private int options;
    private int type;
    private byte[] data = new byte[0];
    private List<Record> children;

    public Record(int options, int type, byte[] data) {
        this.options = options & 0xFFFF;
        this.type = type & 0xFFFF;
        this.data = data;
    }

    /** A new container of the type. */
    public Record(int type) {
        this.options = 0x0F;
        this.type = type & 0xFFFF;
        this.children = new ArrayList<Record>();
    }

    /** Reads the records in data[offset, end). */
    public static List<Record> read(byte[] data, int offset, int end) {
        List<Record> records = new ArrayList<Record>();
        int pos = offset;
        while (pos + 8 <= end) {
            int options = u16(data, pos);
            int type = u16(data, pos + 2);
            int length = i32(data, pos + 4);
            if (length < 0 || length > end - pos - 8) {
                break;
            }
            records.add(read(data, pos, options, type, length));
            pos += 8 + length;
        }
        return records;
    }

    /** The record whose header starts at offset, or null if none fits. */
    public static Record readAt(byte[] data, int offset) {
        if (offset < 0 || offset + 8 > data.length) {
            return null;
        }
        int length = i32(data, offset + 4);
        if (length < 0 || offset + 8 + length > data.length) {
            return null;
        }
        return read(data, offset, u16(data, offset), u16(data, offset + 2), length);
    }

    private static Record read(byte[] data, int pos, int options, int type, int length) {
        // a text box of a shape is an Office drawing record holding presentation records
        if ((options & 0x0F) == 0x0F) {
            Record container = new Record(type);
            container.options = options;
            container.children.addAll(read(data, pos + 8, pos + 8 + length));
            return container;
        }
        byte[] body = new byte[length];
        System.arraycopy(data, pos + 8, body, 0, length);
        return new Record(options, type, body);
    }

    public final int getType() {
        return type;
    }

    public final int getInstance() {
        return options >>> 4;
    }

    public final void setInstance(int instance) {
        options = (options & 0x0F) | (instance << 4);
    }

    public final boolean isContainer() {
        return children != null;
    }

    /** The data of an atom. */
    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }

    /** The children of a container; empty for an atom. */
    public final List<Record> getChildren() {
        return children == null ? new ArrayList<Record>() : children;
    }

    /** The first child of the type, or null. */
    public final Record find(int childType) {
        if (children != null) {
            for (Record child : children) {
                if (child.type == childType) {
                    return child;
                }
            }
        }
        return null;
    }

    /** All children of the type. */
    public final List<Record> findAll(int childType) {
        List<Record> found = new ArrayList<Record>();
        if (children != null) {
            for (Record child : children) {
                if (child.type == childType) {
                    found.add(child);
                }
            }
        }
        return found;
    }

    /** All records of the type in this record's tree, in document order. */
    public final void collect(int recordType, List<Record> out) {
        if (type == recordType) {
            out.add(this);
        }
        if (children != null) {
            for (Record child : children) {
                child.collect(recordType, out);
            }
        }
    }

    /** Writes the record with its header. */
    public final void write(ByteArrayOutputStream out) {
        byte[] body = data;
        if (children != null) {
            ByteArrayOutputStream inner = new ByteArrayOutputStream();
            for (Record child : children) {
                child.write(inner);
            }
            body = inner.toByteArray();
        }
        byte[] header = new byte[8];
        put16(header, 0, options);
        put16(header, 2, type);
        put32(header, 4, body.length);
        out.write(header, 0, 8);
        out.write(body, 0, body.length);
    }

    /** The record with its header. */
    public final byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out);
        return out.toByteArray();
    }

    public static int u16(byte[] b, int off) {
        return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8;
    }

    public static short s16(byte[] b, int off) {
        return (short) u16(b, off);
    }

    public static int i32(byte[] b, int off) {
        return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8 | (b[off + 2] & 0xFF) << 16 | (b[off + 3] & 0xFF) << 24;
    }

    public static void put16(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >>> 8);
    }

    public static void put32(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >>> 8);
        b[off + 2] = (byte) (v >>> 16);
        b[off + 3] = (byte) (v >>> 24);
    }
}
