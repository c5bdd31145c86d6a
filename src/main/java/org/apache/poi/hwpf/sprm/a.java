/*
 * Applies sprm lists to character and paragraph properties and writes properties back out as sprm
 * lists. Reading walks a grpprl with sprmEnd, which measures each operand through operandSize, and
 * passes each opcode to applyChp or applyPap; opcodes neither switch knows are skipped over.
 * Writing goes the other way: chpBytes and papBytes emit one sprm per set field through put and
 * putFlag. A character style sprm is resolved by merge, which turns the style's properties back
 * into sprms with chpBytes and replays them. Toggle sprms are resolved against the base properties
 * passed in, not against the copy being changed.
 */
package org.apache.poi.hwpf.sprm;

import java.io.ByteArrayOutputStream;

import org.apache.poi.hwpf.model.R;
import org.apache.poi.hwpf.usermodel.CharacterProperties;
import org.apache.poi.hwpf.usermodel.ColorRef;
import org.apache.poi.hwpf.usermodel.ShadingDescriptor;
import org.apache.poi.hwpf.usermodel.ShadingDescriptor2000;
import org.apache.poi.hwpf.usermodel.g;
import org.apache.poi.util.n;

/**
 * Reads and writes the property modifiers (sprms) of character and paragraph properties.
 */
public final class a {

    /**
     * No instances; every member is static.
     */
    private a() {
    }

    /** The paragraph properties of parent (or empty ones) with the sprms of grpprl applied. */
    public static g a(byte[] grpprl, int offset, g parent) {
        g pap = parent != null ? parent.clone() : new g();
        // With no grpprl the result is just the clone of parent, or fresh properties when parent
        // is null.
        if (grpprl == null) {
            return pap;
        }
        // The loop stops at the first position where sprmEnd finds no whole sprm, so a truncated
        // last sprm is dropped rather than read past the array; the operand always starts two
        // bytes after the opcode.
        for (int pos = offset, end; (end = sprmEnd(grpprl, pos)) >= 0; pos = end) {
            applyPap(pap, n.a(grpprl, pos) & 0xFFFF, grpprl, pos + 2);
        }
        return pap;
    }

    /**
     * The character properties of style istd (none when the index is not a style) with the sprms
     * of grpprl applied.
     */
    public static CharacterProperties a(int istd, byte[] grpprl, int offset, R styles) {
        // With no style table istd is not used and the base is fresh properties.
        CharacterProperties base = styles != null ? styles.c(istd) : new CharacterProperties();
        return a(base, grpprl, offset, styles);
    }

    /** A copy of base with the sprms of grpprl applied; toggles are taken against base. */
    public static CharacterProperties a(CharacterProperties base, byte[] grpprl, int offset, R styles) {
        // base itself is kept unchanged and passed to applyChp, so toggles such as 0x81 flip the
        // base's value, not whatever earlier sprms in this grpprl set.
        CharacterProperties chp = base.clone();
        if (grpprl == null) {
            return chp;
        }
        for (int pos = offset, end; (end = sprmEnd(grpprl, pos)) >= 0; pos = end) {
            int op = n.a(grpprl, pos) & 0xFFFF;
            int at = pos + 2;
            // When styles is null, as merge passes it, 0x4A30 falls through to applyChp and only
            // sets the style index.
            if (op == 0x4A30 && styles != null) {
                // a character style: its properties come first, the rest of the run's sprms after
                CharacterProperties style = styles.c(n.a(grpprl, at));
                // merge replaces chp, so fields set by earlier sprms survive only where the style
                // sets nothing; sprms after this one still override the style.
                chp = merge(chp, style);
                // Set after merge so that an index the style's own sprms carried cannot replace
                // the one named by this sprm.
                chp.setIstd(n.a(grpprl, at));
            } else {
                applyChp(chp, base, op, grpprl, at);
            }
        }
        return chp;
    }

    /**
     * The character style's set fields become sprms and are applied with no style table, so a
     * style index among them sets istd only and the merge never recurses; chpBytes writes toggles
     * only as 0 or 1, so none of them refers back to the paragraph style's value.
     */
    private static CharacterProperties merge(CharacterProperties paragraphStyle, CharacterProperties characterStyle) {
        CharacterProperties chp = paragraphStyle.clone();
        byte[] own = chpBytes(characterStyle);
        return a(chp, own, 0, null);
    }

    /** Where the sprm at pos ends, or -1 when grpprl holds no whole sprm there. */
    private static int sprmEnd(byte[] grpprl, int pos) {
        // Fewer than two bytes left means no opcode to read.
        if (pos + 2 > grpprl.length) {
            return -1;
        }
        int end = pos + 2 + operandSize(n.a(grpprl, pos) & 0xFFFF, grpprl, pos + 2);
        // An operand running past the array also counts as no whole sprm, ending the caller's
        // loop.
        return end > grpprl.length ? -1 : end;
    }

    /** The size in bytes of the operand of sprm op that starts at pos. */
    public static int operandSize(int op, byte[] b, int pos) {
        // The top three bits of the opcode choose the size; for example 0x840F >>> 13 is 4, a two
        // byte operand, and 0x6870 >>> 13 is 3, four bytes; code 6 has a variable size read from
        // the operand.
        switch (op >>> 13) {
            case 0:
            case 1:
                return 1;
            case 2:
            case 4:
            case 5:
                return 2;
            case 3:
                return 4;
            case 7:
                return 3;
            default:
                // These two carry a two byte length; the size is that length plus one. With too
                // few bytes left it returns 2, which makes sprmEnd give -1.
                if (op == 0xD608 || op == 0xD606) {
                    return pos + 2 <= b.length ? (n.a(b, pos) & 0xFFFF) + 1 : 2;
                }
                // A first byte of 255 marks the long tab form: size byte, delete count, four bytes
                // per deleted tab, add count, three bytes per added tab; with 1 deleted and 2
                // added that is 1 + 1 + 4 + 1 + 6 = 13.
                if (op == 0xC615 && pos < b.length && (b[pos] & 0xFF) == 255) {
                    int del = b[pos + 1] & 0xFF;
                    int add = b[pos + 2 + del * 4] & 0xFF;
                    return 1 + 1 + del * 4 + 1 + add * 3;
                }
                // Otherwise the first byte is the length of what follows, so the size is that
                // length plus one; at the array's end 1 is returned and sprmEnd then gives -1.
                return pos < b.length ? (b[pos] & 0xFF) + 1 : 1;
        }
    }

    /**
     * 0x80 takes the style's value, 0x81 its opposite, with a null style value counted as false so
     * the result is true; any other byte is true unless it is 0.
     */
    private static Boolean toggle(byte[] b, int at, Boolean styleValue) {
        int v = b[at] & 0xFF;
        if (v == 0x80) {
            return styleValue;
        }
        if (v == 0x81) {
            return styleValue == null || !styleValue;
        }
        return v != 0;
    }

    /**
     * style is the base the run started from and is read only for toggles.
     */
    private static void applyChp(CharacterProperties chp, CharacterProperties style, int op, byte[] b, int at) {
        switch (op) {
            case 0x0835: chp.setBold(toggle(b, at, style.E())); break;
            case 0x0836: chp.setItalic(toggle(b, at, style.F())); break;
            case 0x0837: chp.setStrike(toggle(b, at, style.Q())); break;
            case 0x0838: chp.setOutline(toggle(b, at, style.H())); break;
            case 0x0839: chp.setShadow(toggle(b, at, style.S())); break;
            case 0x083A: chp.setSmallCaps(toggle(b, at, style.J())); break;
            case 0x083B: chp.setCaps(toggle(b, at, style.K())); break;
            case 0x083C: chp.setVanish(toggle(b, at, style.L())); break;
            case 0x2A53: chp.setDoubleStrike(toggle(b, at, style.X())); break;
            case 0x0858: chp.setEmboss(toggle(b, at, style.V())); break;
            case 0x0854: chp.setImprint(toggle(b, at, style.W())); break;
            case 0x085C: chp.setBoldBi(toggle(b, at, style.o())); break;
            case 0x085D: chp.setItalicBi(toggle(b, at, style.p())); break;
            case 0x2A3E: chp.setUnderline(b[at]); break;
            case 0x4A43: chp.f(n.a(b, at)); break;
            case 0x4A61: chp.setSizeBi(n.a(b, at)); break;
            // Keeps the palette index and also a colour from icoToRgb; index 0 or one past the
            // palette gives the no-argument ColorRef.
            case 0x2A42: {
                chp.c(b[at]);
                int cv = icoToRgb(b[at] & 0xFF);
                chp.a(cv < 0 ? new ColorRef() : new ColorRef(cv));
                break;
            }
            // A high byte of 0xFF yields the no-argument ColorRef; chpBytes writes 0xFF000000 back
            // when the colour's a() is true.
            case 0x6870: {
                int cv = n.c(b, at);
                chp.a((cv & 0xFF000000) == 0xFF000000 ? new ColorRef() : new ColorRef(cv));
                break;
            }
            case 0x2A0C: chp.setHighlight(b[at]); break;
            case 0x4866: chp.setShading(new ShadingDescriptor(n.a(b, at))); break;
            case 0x4A4F: chp.b(n.a(b, at)); break;
            case 0x4A50: chp.setFontEastAsia(n.a(b, at)); break;
            case 0x4A51: chp.setFontOther(n.a(b, at)); break;
            case 0x4A5E: chp.setFontBi(n.a(b, at)); break;
            case 0x2A48: chp.setPosition(b[at]); break;
            case 0x8840: chp.setSpacing(n.a(b, at)); break;
            case 0x485F: chp.setLidBi(n.a(b, at)); break;
            case 0x486E: chp.setLidEastAsia(n.a(b, at)); break;
            case 0x486D: chp.setLidDefault(n.a(b, at)); break;
            case 0x4A30: chp.setIstd(n.a(b, at)); break;
            case 0x085A: chp.setRtl(toggle(b, at, style.D())); break;
            case 0x0855: chp.setSpecial(b[at] != 0); break;
            case 0x080A: chp.setOle2(b[at] != 0); break;
            case 0x0856: chp.setObject(b[at] != 0); break;
            case 0x0806: chp.setData(b[at] != 0); break;
            case 0x6A03: chp.setPictureLocation(n.c(b, at)); break;
            case 0x680E: chp.setObjectLocation(n.c(b, at)); break;
            default:
                break;
        }
    }

    /**
     * As in applyChp, opcodes with no case are ignored and the operand starts at at.
     */
    private static void applyPap(g pap, int op, byte[] b, int at) {
        switch (op) {
            case 0x4600: pap.a(Integer.valueOf(n.a(b, at) & 0xFFFF)); break;
            // Both opcodes go to the same setter, and papBytes writes both from one value.
            case 0x2403:
            case 0x2461: pap.a(b[at]); break;
            case 0x840F: pap.d((int) n.a(b, at)); break;
            case 0x840E: pap.c((int) n.a(b, at)); break;
            case 0x8411: pap.e((int) n.a(b, at)); break;
            case 0x845E: pap.f((int) n.a(b, at)); break;
            case 0x845D: pap.h((int) n.a(b, at)); break;
            case 0x8460: pap.g((int) n.a(b, at)); break;
            case 0xA413: pap.i(n.a(b, at) & 0xFFFF); break;
            case 0xA414: pap.j(n.a(b, at) & 0xFFFF); break;
            // Two shorts, the first at at and the second at at + 2; papBytes packs them back as
            // b() in the low half and c() in the high half.
            case 0x6412: pap.a(new org.apache.poi.hwpf.usermodel.c(n.a(b, at), n.a(b, at + 2))); break;
            case 0x245B: pap.F(b[at]); break;
            case 0x245C: pap.E(b[at]); break;
            case 0x246D: pap.D(b[at]); break;
            case 0x2640: pap.z(b[at]); break;
            case 0x2441: pap.a(Byte.valueOf(b[at])); break;
            case 0x260A: pap.i(b[at]); break;
            case 0x460B: pap.b((int) n.a(b, at)); break;
            case 0x2416: pap.j(b[at]); break;
            case 0x2417: pap.k(b[at]); break;
            case 0x442D: pap.a(new ShadingDescriptor(n.a(b, at))); break;
            // The first operand byte is a size, so the shading data starts one byte later.
            case 0xC64D: pap.a(new ShadingDescriptor2000(b, at + 1)); break;
            case 0xC60D: readTabs(pap, b, at); break;
            case 0xC615: readTabs(pap, b, at, 2); break;
            // The operand holds a two byte length, the cell count at at + 2 and cells + 1 edges of
            // two bytes from at + 3; the guard keeps both bytes of each edge inside the array, and
            // edges it cuts off stay 0.
            case 0xD608: {
                int cells = b[at + 2] & 0xFF;
                int[] edges = new int[cells + 1];
                for (int i = 0; i <= cells && at + 4 + 2 * i < b.length; i++) {
                    edges[i] = n.a(b, at + 3 + 2 * i);
                }
                pap.setCellEdges(edges);
                break;
            }
            default:
                break;
        }
    }

    private static void readTabs(g pap, byte[] b, int at) {
        readTabs(pap, b, at, 0);
    }

    /**
     * closeSize is the bytes stored per deleted tab after all deleted positions: 0 for the short
     * form, 2 for 0xC615; pos starts past the operand's size byte.
     */
    private static void readTabs(g pap, byte[] b, int at, int closeSize) {
        int pos = at + 1;
        int del = b[pos++] & 0xFF;
        int[] deleted = new int[del];
        for (int i = 0; i < del; i++, pos += 2) {
            deleted[i] = n.a(b, pos);
        }
        pos += del * closeSize;
        int add = b[pos++] & 0xFF;
        int[] added = new int[add];
        byte[] kinds = new byte[add];
        // All added positions come first, then one kind byte per added tab.
        for (int i = 0; i < add; i++, pos += 2) {
            added[i] = n.a(b, pos);
        }
        for (int i = 0; i < add; i++) {
            kinds[i] = b[pos++];
        }
        pap.b(deleted);
        pap.a(added);
        pap.b(kinds);
    }

    /**
     * Index 0 is auto, marked by -1.
     */
    private static final int[] ICO = {-1, 0x000000, 0xFF0000, 0xFFFF00, 0x00FF00, 0xFF00FF, 0x0000FF, 0x00FFFF,
            0xFFFFFF, 0x800000, 0x808000, 0x008000, 0x800080, 0x000080, 0x008080, 0x808080, 0xC0C0C0};

    /** The colour of palette index ico as 0x00BBGGRR, or -1 for auto. */
    public static int icoToRgb(int ico) {
        // Index 0, a negative index or one past the 17 entries all count as auto.
        if (ico <= 0 || ico >= ICO.length) {
            return -1;
        }
        int rgb = ICO[ico];
        // the palette is written as 0xBBGGRR; the file's colours put red in the low byte too
        return rgb;
    }

    /**
     * Writes the opcode and then the low size bytes of value, low byte first; put(out, 0x840F, 2,
     * 720) writes 0F 84 D0 02.
     */
    private static void put(ByteArrayOutputStream out, int op, int size, int value) {
        out.write(op);
        out.write(op >>> 8);
        for (int i = 0; i < size; i++) {
            out.write(value >>> (8 * i));
        }
    }

    /**
     * Null fields write nothing, so an unset toggle stays as inherited.
     */
    private static void putFlag(ByteArrayOutputStream out, int op, Boolean value) {
        if (value != null) {
            put(out, op, 1, value ? 1 : 0);
        }
    }

    /** The sprms that give chp's set fields. */
    public static byte[] chpBytes(CharacterProperties chp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The style index goes first so that, replayed with a style table, the style is applied
        // before this object's own fields override it.
        if (chp.w() != null) put(out, 0x4A30, 2, chp.w());
        putFlag(out, 0x0835, chp.E());
        putFlag(out, 0x0836, chp.F());
        putFlag(out, 0x0837, chp.Q());
        putFlag(out, 0x0838, chp.H());
        putFlag(out, 0x0839, chp.S());
        putFlag(out, 0x083A, chp.J());
        putFlag(out, 0x083B, chp.K());
        putFlag(out, 0x083C, chp.L());
        putFlag(out, 0x2A53, chp.X());
        putFlag(out, 0x0858, chp.V());
        putFlag(out, 0x0854, chp.W());
        putFlag(out, 0x085C, chp.o());
        putFlag(out, 0x085D, chp.p());
        if (chp.i() != null) put(out, 0x2A3E, 1, chp.i());
        if (chp.e() != null) put(out, 0x4A43, 2, chp.e());
        if (chp.f() != null) put(out, 0x4A61, 2, chp.f());
        if (chp.aa() != null) put(out, 0x6870, 4, chp.aa().a() ? 0xFF000000 : chp.aa().f());
        if (chp.Z() != null) put(out, 0x2A0C, 1, chp.Y());
        if (chp.a() != null) put(out, 0x4A4F, 2, chp.a());
        if (chp.b() != null) put(out, 0x4A50, 2, chp.b());
        if (chp.d() != null) put(out, 0x4A51, 2, chp.d());
        if (chp.c() != null) put(out, 0x4A5E, 2, chp.c());
        if (chp.h() != null) put(out, 0x2A48, 1, chp.h());
        if (chp.g() != null) put(out, 0x8840, 2, chp.g());
        if (chp.n() != null) put(out, 0x485F, 2, chp.n());
        if (chp.m() != null) put(out, 0x486E, 2, chp.m());
        if (chp.l() != null) put(out, 0x486D, 2, chp.l());
        putFlag(out, 0x085A, chp.D());
        putFlag(out, 0x0855, chp.q());
        putFlag(out, 0x080A, chp.r());
        putFlag(out, 0x0856, chp.O());
        putFlag(out, 0x0806, chp.U());
        if (chp.T() != null) put(out, 0x6A03, 4, chp.T());
        if (chp.R() != null) put(out, 0x680E, 4, chp.R());
        return out.toByteArray();
    }

    /** The sprms that give pap's set fields (the style index is not among them). */
    public static byte[] papBytes(g pap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The same value is written under both opcodes that applyPap sends to one setter.
        if (pap.b() != null) {
            put(out, 0x2403, 1, pap.b());
            put(out, 0x2461, 1, pap.b());
        }
        if (pap.o() != null) put(out, 0x840F, 2, pap.o());
        if (pap.n() != null) put(out, 0x840E, 2, pap.n());
        if (pap.p() != null) put(out, 0x8411, 2, pap.p());
        if (pap.q() != null) put(out, 0x845E, 2, pap.q());
        if (pap.s() != null) put(out, 0x845D, 2, pap.s());
        if (pap.r() != null) put(out, 0x8460, 2, pap.r());
        if (pap.u() != null) put(out, 0xA413, 2, pap.u());
        if (pap.v() != null) put(out, 0xA414, 2, pap.v());
        if (pap.t() != null) put(out, 0x6412, 4, (pap.t().b() & 0xFFFF) | pap.t().c() << 16);
        if (pap.al() != null) put(out, 0x245B, 1, pap.al());
        if (pap.ak() != null) put(out, 0x245C, 1, pap.ak());
        if (pap.aj() != null) put(out, 0x246D, 1, pap.aj());
        if (pap.W() != null) put(out, 0x2640, 1, pap.W());
        if (pap.X() != null) put(out, 0x2441, 1, pap.X());
        if (pap.h() != null) put(out, 0x260A, 1, pap.h());
        if (pap.j() != null) put(out, 0x460B, 2, pap.j());
        if (pap.i() != null) put(out, 0x2416, 1, pap.i());
        if (pap.k() != null) put(out, 0x2417, 1, pap.k());
        int[] added = pap.aa();
        int[] deleted = pap.ab();
        // Tabs are written in the short 0xC60D form, which readTabs reads with closeSize 0. The
        // size byte excludes itself: with 1 deleted and 2 added tabs it is 1 + 2 + 1 + 6 = 10.
        if ((added != null && added.length > 0) || (deleted != null && deleted.length > 0)) {
            int del = deleted != null ? deleted.length : 0;
            int add = added != null ? added.length : 0;
            out.write(0x0D);
            out.write(0xC6);
            out.write(1 + del * 2 + 1 + add * 3);
            out.write(del);
            for (int i = 0; i < del; i++) {
                out.write(deleted[i]);
                out.write(deleted[i] >>> 8);
            }
            out.write(add);
            for (int i = 0; i < add; i++) {
                out.write(added[i]);
                out.write(added[i] >>> 8);
            }
            byte[] kinds = pap.ac();
            for (int i = 0; i < add; i++) {
                // Missing kinds are written as 0, so each added tab still has a kind byte.
                out.write(kinds != null && i < kinds.length ? kinds[i] : 0);
            }
        }
        return out.toByteArray();
    }
}
