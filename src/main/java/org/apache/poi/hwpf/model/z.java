package org.apache.poi.hwpf.model;

import org.apache.poi.util.n;

/**
 * The definition of a list (LSTF with its levels): id, kind and, per level, the level and the
 * style it is linked to.
 */
public final class z {

    private int lsid;
    private int template;
    private final short[] styles = new short[9];
    private int flags;
    private C[] levels;

    /** A new list of nine (or, simple, one) levels. */
    public z(int lsid, boolean simple) {
        this.lsid = lsid;
        java.util.Arrays.fill(styles, (short) 0x0FFF);
        a(simple);
        levels = new C[simple ? 1 : 9];
        for (int i = 0; i < levels.length; i++) {
            levels[i] = new C();
        }
    }

    /** Reads the LSTF at offset; the levels are added with {@link #setLevels}. */
    z(byte[] data, int offset) {
        lsid = n.c(data, offset);
        template = n.c(data, offset + 4);
        for (int i = 0; i < 9; i++) {
            styles[i] = n.a(data, offset + 8 + i * 2);
        }
        flags = data[offset + 26] & 0xFF;
        levels = new C[0];
    }

    void setLevels(C[] levels) {
        this.levels = levels;
    }

    byte[] toBytes() {
        byte[] data = new byte[28];
        n.c(data, 0, lsid);
        n.c(data, 4, template);
        for (int i = 0; i < 9; i++) {
            n.a(data, 8 + i * 2, styles[i]);
        }
        data[26] = (byte) flags;
        return data;
    }

    public int getLsid() {
        return lsid;
    }

    /** Whether the list has one level only. */
    public boolean a() {
        return (flags & 0x01) != 0;
    }

    public void a(boolean simple) {
        flag(0x01, simple);
    }

    /** Whether numbering restarts after a heading of a higher level. */
    public boolean b() {
        return (flags & 0x02) != 0;
    }

    public void b(boolean restart) {
        flag(0x02, restart);
    }

    /** Whether the list is an auto-numbered field list. */
    public boolean c() {
        return (flags & 0x04) != 0;
    }

    public void c(boolean autoNum) {
        flag(0x04, autoNum);
    }

    /** Whether the list was written by a word processor older than RTF 97. */
    public boolean d() {
        return (flags & 0x08) != 0;
    }

    public void d(boolean preRtf) {
        flag(0x08, preRtf);
    }

    /** Whether the list is a hybrid one. */
    public boolean e() {
        return (flags & 0x10) != 0;
    }

    public void e(boolean hybrid) {
        flag(0x10, hybrid);
    }

    private void flag(int bit, boolean on) {
        flags = on ? flags | bit : flags & ~bit;
    }

    /** The levels. */
    public C[] h() {
        return levels;
    }

    /** Level number (1 for the first level). */
    public C a(int level) {
        return level >= 1 && level <= levels.length ? levels[level - 1] : null;
    }

    /** The index of the style linked to level (0 for the first), 0xFFF for none. */
    public int b(int level) {
        return level >= 0 && level < 9 ? styles[level] & 0x0FFF : 0x0FFF;
    }

    public void a(int level, int istd) {
        if (level >= 0 && level < 9) {
            styles[level] = (short) istd;
        }
    }
}
