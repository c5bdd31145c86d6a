/*
 * Reads and writes the document's list tables. The constructor parses the list definitions with
 * their levels and the list instances with their per-level overrides from the table stream.
 * Lookups and additions work on those two in-memory lists. toBytes serialises them back as three
 * blocks: definitions, levels, instances. The levels block follows the definitions and is written
 * from the same list order, so the two must stay in step.
 */
package org.apache.poi.hwpf.model;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.util.n;

/**
 * The lists of the document: the list definitions (PlfLst with their levels) and the list
 * instances paragraphs refer to (PlfLfo).
 */
public final class D {

    /**
     * List definitions in file order; their order decides the order of the levels block.
     */
    private final List<z> lists = new ArrayList<z>();
    /**
     * List instances; a paragraph's instance number is its position here plus one.
     */
    private final ArrayList<A> instances = new ArrayList<A>();

    public D() {
    }

    public D(byte[] table, int lstOffset, int lstLength, int lfoOffset, int lfoLength) {
        if (lstLength >= 2) {
            int count = n.a(table, lstOffset) & 0xFFFF;
            int pos = lstOffset + 2;
            // Each definition takes a fixed 28 bytes, so pos ends just past the last one, where
            // the levels begin.
            for (int i = 0; i < count; i++, pos += 28) {
                lists.add(new z(table, pos));
            }
            // the levels of all lists follow the definitions
            int[] end = new int[1];
            for (z list : lists) {
                // A list for which a() is true has one level, otherwise nine.
                C[] levels = new C[list.a() ? 1 : 9];
                // Stops early when fewer than 28 bytes remain, leaving the rest of the slots null.
                for (int k = 0; k < levels.length && pos + 28 <= table.length; k++) {
                    levels[k] = new C(table, pos, end);
                    // Each level has a variable length, so the next one starts where the previous
                    // ended.
                    pos = end[0];
                }
                list.setLevels(levels);
            }
        }
        if (lfoLength >= 4) {
            int count = n.c(table, lfoOffset);
            int pos = lfoOffset + 4;
            int[] overrideCounts = new int[count];
            // Instance records are 16 bytes each; byte 12 holds how many overrides follow later
            // for that instance.
            for (int i = 0; i < count; i++, pos += 16) {
                instances.add(new A(n.c(table, pos)));
                overrideCounts[i] = table[pos + 12] & 0xFF;
            }
            int[] end = new int[1];
            for (int i = 0; i < count && pos < table.length; i++) {
                // Skips four bytes before each instance's overrides; toBytes writes -1 there.
                pos += 4;
                for (int k = 0; k < overrideCounts[i]; k++) {
                    int start = n.c(table, pos);
                    int flags = n.c(table, pos + 4);
                    pos += 8;
                    C format = null;
                    // Override flags: low four bits are the level, 0x10 marks a start override,
                    // 0x20 means a full level follows. For example, 0x32 gives level 2 with a
                    // start override and its own level.
                    if ((flags & 0x20) != 0) {
                        format = new C(table, pos, end);
                        pos = end[0];
                    }
                    instances.get(i).add(new B(flags & 0x0F, start, (flags & 0x10) != 0, format));
                }
            }
        }
    }

    /** The list instances, in the order paragraphs number them from 1. */
    public ArrayList<A> a() {
        // The live list, not a copy, so callers can add or reorder instances.
        return instances;
    }

    /** The list with the given id, or null. */
    public z b(int lsid) {
        // Linear search; with duplicate ids the first match wins.
        for (z list : lists) {
            if (list.getLsid() == lsid) {
                return list;
            }
        }
        return null;
    }

    /** Adds a list and an instance of it. */
    public void add(z list, A instance) {
        // A definition whose id is already present is not added again, but the instance always is.
        if (b(list.getLsid()) == null) {
            lists.add(list);
        }
        instances.add(instance);
    }

    /** The list definitions with their levels, as the table stream holds them; [0] is PlfLst. */
    public byte[][] toBytes() {
        ByteArrayOutputStream lst = new ByteArrayOutputStream();
        lst.write(lists.size());
        lst.write(lists.size() >>> 8);
        for (z list : lists) {
            byte[] data = list.toBytes();
            lst.write(data, 0, data.length);
        }
        ByteArrayOutputStream levels = new ByteArrayOutputStream();
        for (z list : lists) {
            for (C level : list.h()) {
                // Null level slots are written as a default level, so every list keeps its full
                // count of levels.
                byte[] data = (level != null ? level : new C()).toBytes();
                levels.write(data, 0, data.length);
            }
        }
        ByteArrayOutputStream lfo = new ByteArrayOutputStream();
        byte[] count = new byte[4];
        n.c(count, 0, instances.size());
        lfo.write(count, 0, 4);
        for (A instance : instances) {
            byte[] data = new byte[16];
            n.c(data, 0, instance.b());
            // The override count is a single byte, so more than 255 overrides would be cut to the
            // low eight bits.
            data[12] = (byte) instance.c().length;
            lfo.write(data, 0, 16);
        }
        for (A instance : instances) {
            byte[] cp = new byte[4];
            n.c(cp, 0, -1);
            lfo.write(cp, 0, 4);
            for (B override : instance.c()) {
                byte[] data = new byte[8];
                n.c(data, 0, override.e());
                int flags = override.getLevel() & 0x0F;
                if (override.isStartOverride()) {
                    flags |= 0x10;
                }
                if (override.a() != null) {
                    flags |= 0x20;
                }
                n.c(data, 4, flags);
                lfo.write(data, 0, 8);
                if (override.a() != null) {
                    byte[] level = override.a().toBytes();
                    lfo.write(level, 0, level.length);
                }
            }
        }
        return new byte[][] {lst.toByteArray(), levels.toByteArray(), lfo.toByteArray()};
    }
}
