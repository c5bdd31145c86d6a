package org.apache.poi.hwpf.model;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hwpf.usermodel.CharacterProperties;
import org.apache.poi.hwpf.usermodel.g;
import org.apache.poi.util.n;

/**
 * The style sheet (STSH): the styles by index, and the paragraph and character properties each
 * gives through its base styles.
 */
public final class R {

    private static final int NONE = 4095;

    private final List<Q> styles = new ArrayList<Q>();
    private byte[] stshi;
    private int baseSize;
    private final List<g> paragraphCache = new ArrayList<g>();
    private final List<CharacterProperties> characterCache = new ArrayList<CharacterProperties>();

    public R(byte[] table, int offset, int length) {
        int cbStshi = n.a(table, offset) & 0xFFFF;
        stshi = new byte[cbStshi];
        System.arraycopy(table, offset + 2, stshi, 0, cbStshi);
        int count = n.a(stshi, 0) & 0xFFFF;
        baseSize = n.a(stshi, 2) & 0xFFFF;
        int pos = offset + 2 + cbStshi;
        int end = offset + length;
        for (int i = 0; i < count && pos + 2 <= end; i++) {
            int cb = n.a(table, pos) & 0xFFFF;
            pos += 2;
            styles.add(cb > 0 ? new Q(table, pos, Math.min(cb, end - pos), baseSize) : null);
            pos += cb;
        }
    }

    /** The number of style slots. */
    public int a() {
        return styles.size();
    }

    /** The style at index istd, or null for an empty slot or an index past the end. */
    public Q a(int istd) {
        return istd >= 0 && istd < styles.size() ? styles.get(istd) : null;
    }

    /** Replaces the styles with the given ones, in index order. */
    public void a(List<Q> newStyles) {
        styles.clear();
        styles.addAll(newStyles);
        paragraphCache.clear();
        characterCache.clear();
    }

    /** The paragraph properties that style istd gives, with its base styles. */
    public g b(int istd) {
        return paragraph(istd, 0);
    }

    private g paragraph(int istd, int depth) {
        Q style = a(istd);
        if (style == null || depth > 32) {
            return new g();
        }
        while (paragraphCache.size() <= istd) {
            paragraphCache.add(null);
        }
        g cached = paragraphCache.get(istd);
        if (cached == null) {
            g base = style.getBase() != NONE ? paragraph(style.getBase(), depth + 1) : new g();
            cached = org.apache.poi.hwpf.sprm.a.a(style.getParagraphSprms(), 0, base);
            cached.a(Integer.valueOf(istd));
            paragraphCache.set(istd, cached);
        }
        return cached.clone();
    }

    /** The character properties that style istd gives, with its base styles. */
    public CharacterProperties c(int istd) {
        return character(istd, 0);
    }

    private CharacterProperties character(int istd, int depth) {
        Q style = a(istd);
        if (style == null || depth > 32) {
            return new CharacterProperties();
        }
        while (characterCache.size() <= istd) {
            characterCache.add(null);
        }
        CharacterProperties cached = characterCache.get(istd);
        if (cached == null) {
            CharacterProperties base = style.getBase() != NONE ? character(style.getBase(), depth + 1)
                    : new CharacterProperties();
            cached = org.apache.poi.hwpf.sprm.a.a(base, style.getCharacterSprms(), 0, null);
            characterCache.set(istd, cached);
        }
        return cached.clone();
    }

    /** The style sheet's bytes as the table stream holds them. */
    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] info = stshi.clone();
        n.b(info, 0, styles.size());
        n.b(info, 2, 10);
        out.write(info.length);
        out.write(info.length >>> 8);
        out.write(info, 0, info.length);
        for (Q style : styles) {
            byte[] data = style != null ? style.toBytes() : new byte[0];
            out.write(data.length);
            out.write(data.length >>> 8);
            out.write(data, 0, data.length);
        }
        return out.toByteArray();
    }
}
