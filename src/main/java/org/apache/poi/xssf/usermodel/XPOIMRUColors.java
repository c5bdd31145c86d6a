/*
 * Keeps recently used colours in insertion order. a(XPOIColor) appends, a(short) reads by
 * position, and indexOf finds a position by RGB text.
 */
package org.apache.poi.xssf.usermodel;

import java.util.ArrayList;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.ssf.k;
import org.apache.poi.ssf.g;

/**
 * The colour list is static, so all instances share it. Each new instance, one for each workbook's
 * list, empties it. Both constructors ignore their arguments.
 */
public class XPOIMRUColors extends XPOIStubObject implements k, a {

    private static ArrayList<XPOIColor> colors;

    static {
        XPOIMRUColors.colors = new ArrayList<>();
    }

    public XPOIMRUColors() {
        XPOIMRUColors.colors.clear();
    }

    public XPOIMRUColors(final byte b) {
        XPOIMRUColors.colors.clear();
    }

    /**
     * An out-of-range position throws; index 5 on a three-entry list fails with the message mru
     * colors: illegal index 5!
     */
    @Override
    public final g a(final short index) {
        if (index < 0 || index >= XPOIMRUColors.colors.size()) {
            final String s = "mru colors: illegal index ";
            final String s2 = String.valueOf(index);
            throw new IllegalArgumentException(new StringBuilder(s.length() + 1 + s2.length()).append(s).append(s2).append("!").toString());
        }
        return XPOIMRUColors.colors.get(index);
    }

    /**
     * Compares getRgb() exactly, so with duplicates the first position wins; -1 means no match.
     */
    public static int indexOf(final String s) {
        if (XPOIMRUColors.colors != null) {
            int n = -1;
            for (final XPOIColor color : XPOIMRUColors.colors) {
                ++n;
                if (color.getRgb().equals(s)) {
                    return n;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * Duplicates are kept, so one colour can occupy several positions.
     */
    @Override
    public final void a(final XPOIColor xpoiColor) {
        XPOIMRUColors.colors.add(xpoiColor);
    }
}
