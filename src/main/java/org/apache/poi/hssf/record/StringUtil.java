package org.apache.poi.hssf.record;

import java.nio.charset.StandardCharsets;

import org.apache.poi.util.n;

/** BIFF8 unicode strings: a character count, an option byte and the characters. */
public final class StringUtil {

    private StringUtil() {
    }

    /** The string with a count of countSize bytes (1 or 2), the option byte and UTF-16LE chars. */
    public static byte[] unicode(String text, int countSize) {
        byte[] chars = text.getBytes(StandardCharsets.UTF_16LE);
        byte[] out = new byte[countSize + 1 + chars.length];
        if (countSize == 1) {
            out[0] = (byte) text.length();
        } else {
            n.b(out, 0, text.length());
        }
        out[countSize] = 1;
        System.arraycopy(chars, 0, out, countSize + 1, chars.length);
        return out;
    }

    /** Reads count characters at pos, one byte each when compressed, else two. */
    public static String chars(byte[] data, int pos, int count, boolean wide) {
        if (wide) {
            return new String(data, pos, Math.min(count * 2, data.length - pos), StandardCharsets.UTF_16LE);
        }
        return new String(data, pos, Math.min(count, data.length - pos), StandardCharsets.ISO_8859_1);
    }
}
