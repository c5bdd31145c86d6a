package org.apache.poi.hwpf.model;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.apache.poi.util.n;

/**
 * One style of the style sheet (STD): its name, built-in number (sti), type, base and next style,
 * flags and its property blocks.
 */
public final class Q {

    private String name = "";
    private int sti = 4094;
    private int type = 1;
    private int base = 4095;
    private int next;
    private int flags;
    private UPX[] upx = new UPX[0];

    public Q() {
    }

    /** Reads the style from its STD bytes; baseSize is the size of the fixed part in the file. */
    Q(byte[] data, int offset, int length, int baseSize) {
        int end = offset + length;
        sti = n.a(data, offset) & 0x0FFF;
        int w = n.a(data, offset + 2) & 0xFFFF;
        type = w & 0x0F;
        base = w >>> 4;
        w = n.a(data, offset + 4) & 0xFFFF;
        int count = w & 0x0F;
        next = w >>> 4;
        if (baseSize >= 10) {
            flags = n.a(data, offset + 8) & 0xFFFF;
        }
        int pos = offset + baseSize;
        if (pos + 2 <= end) {
            int cch = n.a(data, pos) & 0xFFFF;
            pos += 2;
            if (pos + cch * 2 <= end) {
                name = new String(data, pos, cch * 2, StandardCharsets.UTF_16LE);
            }
            pos += cch * 2 + 2;
        }
        upx = new UPX[count];
        for (int i = 0; i < count; i++) {
            if ((pos & 1) != 0) {
                pos++;
            }
            if (pos + 2 > end) {
                upx[i] = new UPX(new byte[0]);
                continue;
            }
            int cb = n.a(data, pos) & 0xFFFF;
            pos += 2;
            byte[] block = new byte[Math.max(0, Math.min(cb, end - pos))];
            System.arraycopy(data, pos, block, 0, block.length);
            upx[i] = new UPX(block);
            pos += cb;
        }
    }

    /** The style's bytes (STD) with a fixed part of 10 bytes, without the leading size. */
    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] fixed = new byte[10];
        n.a(fixed, 0, (short) (sti & 0x0FFF));
        n.b(fixed, 2, (type & 0x0F) | (base & 0x0FFF) << 4);
        n.b(fixed, 4, (upx.length & 0x0F) | (next & 0x0FFF) << 4);
        n.b(fixed, 8, flags);
        out.write(fixed, 0, fixed.length);
        byte[] chars = name.getBytes(StandardCharsets.UTF_16LE);
        out.write(name.length());
        out.write(name.length() >>> 8);
        out.write(chars, 0, chars.length);
        out.write(0);
        out.write(0);
        for (UPX block : upx) {
            if ((out.size() & 1) != 0) {
                out.write(0);
            }
            byte[] data = block.a();
            out.write(data.length);
            out.write(data.length >>> 8);
            out.write(data, 0, data.length);
        }
        if ((out.size() & 1) != 0) {
            out.write(0);
        }
        return out.toByteArray();
    }

    /** The built-in style number (sti). */
    public int a() {
        return sti;
    }

    public void a(int sti) {
        this.sti = sti;
    }

    public void a(String name) {
        this.name = name;
    }

    /** The style's name. */
    public String k() {
        return name;
    }

    /** The type: 1 paragraph, 2 character, 3 table, 4 numbering. */
    public void b(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The base style's index, 4095 for none. */
    public void c(int base) {
        this.base = base;
    }

    public int getBase() {
        return base;
    }

    /** The index of the style of the next paragraph. */
    public void d(int next) {
        this.next = next;
    }

    public void e(int on) {
        flag(0x0001, on);
    }

    public void f(int on) {
        flag(0x0002, on);
    }

    public void g(int on) {
        flag(0x0100, on);
    }

    public void h(int on) {
        flag(0x0200, on);
    }

    public void i(int on) {
        flag(0x0800, on);
    }

    public void j(int on) {
        flag(0x1000, on);
    }

    private void flag(int bit, int on) {
        flags = on != 0 ? flags | bit : flags & ~bit;
    }

    public void a(UPX[] upx) {
        this.upx = upx;
    }

    /** The paragraph sprms of a paragraph or table style, after the style index; null if none. */
    public byte[] getParagraphSprms() {
        int index = type == 1 ? 0 : type == 3 ? 1 : type == 4 ? 0 : -1;
        if (index < 0 || index >= upx.length || upx[index].a().length < 2) {
            return null;
        }
        byte[] data = upx[index].a();
        byte[] sprms = new byte[data.length - 2];
        System.arraycopy(data, 2, sprms, 0, sprms.length);
        return sprms;
    }

    /** The character sprms of the style; null if none. */
    public byte[] getCharacterSprms() {
        int index = type == 1 ? 1 : type == 2 ? 0 : type == 3 ? 2 : -1;
        if (index < 0 || index >= upx.length) {
            return null;
        }
        return upx[index].a();
    }
}
