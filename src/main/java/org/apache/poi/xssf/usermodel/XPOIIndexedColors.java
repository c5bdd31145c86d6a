/*
 * Keeps a palette that maps integer indexes to XPOIColor values, prefilled at keys 0 to 65, with
 * 64 and 65 holding two shared system colours. The map and the next free index are static, so
 * every caller sees the same entries, including the single instance from getInstance. To replace
 * the palette, a caller uses clear() and then addColor for each colour, which fills keys from 0
 * upward. getArgb and a(short) then look colours up by index; only the custom-colours flag belongs
 * to the instance.
 */
package org.apache.poi.xssf.usermodel;

import java.util.HashMap;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.ssf.k;
import org.apache.poi.ssf.g;

public class XPOIIndexedColors extends XPOIStubObject implements k {

    /**
     * Keys must run contiguously from 0, because both lookups bound the index by size() rather
     * than by the largest key.
     */
    private static HashMap<Integer, XPOIColor> colors;
    /**
     * Key that addColor writes next. The constructor and clear() reset it to 0, initDefaultColors
     * does not, so it is still 0 once the defaults are loaded.
     */
    private static int nextIndex;
    private static XPOIIndexedColors instance;
    private static XPOIColor systemForeground;
    private static XPOIColor systemBackground;
    private boolean customIndexedColorsFound;

    static {
        XPOIIndexedColors.colors = new HashMap<>();
        XPOIIndexedColors.nextIndex = 0;
        // The constructor runs here, before systemForeground and systemBackground are assigned, so
        // the defaults it loads hold null at keys 64 and 65. The initDefaultColors call at the end
        // of this block reloads the table after both are set.
        XPOIIndexedColors.instance = new XPOIIndexedColors();
        XPOIIndexedColors.systemForeground = new XPOIColor("FF000000");
        XPOIIndexedColors.systemBackground = new XPOIColor("FFFFFFFF");
        initDefaultColors();
    }

    /**
     * Private and called only from the static block, so exactly one instance exists.
     */
    private XPOIIndexedColors() {
        this.customIndexedColorsFound = false;

        XPOIIndexedColors.colors.clear();
        XPOIIndexedColors.nextIndex = 0;
        initDefaultColors();
    }

    /**
     * Uses put on fixed keys, so rerunning it overwrites any colours stored at 0 to 65 instead of
     * appending.
     */
    private static void initDefaultColors() {
        XPOIIndexedColors.colors.put(0, new XPOIColor("FF000000"));
        XPOIIndexedColors.colors.put(1, new XPOIColor("FFFFFFFF"));
        XPOIIndexedColors.colors.put(2, new XPOIColor("FFFF0000"));
        XPOIIndexedColors.colors.put(3, new XPOIColor("FF00FF00"));
        XPOIIndexedColors.colors.put(4, new XPOIColor("FF0000FF"));
        XPOIIndexedColors.colors.put(5, new XPOIColor("FFFFFF00"));
        XPOIIndexedColors.colors.put(6, new XPOIColor("FFFF00FF"));
        XPOIIndexedColors.colors.put(7, new XPOIColor("FF00FFFF"));
        XPOIIndexedColors.colors.put(8, new XPOIColor("FF000000"));
        XPOIIndexedColors.colors.put(9, new XPOIColor("FFFFFFFF"));
        XPOIIndexedColors.colors.put(10, new XPOIColor("FFFF0000"));
        XPOIIndexedColors.colors.put(11, new XPOIColor("FF00FF00"));
        XPOIIndexedColors.colors.put(12, new XPOIColor("FF0000FF"));
        XPOIIndexedColors.colors.put(13, new XPOIColor("FFFFFF00"));
        XPOIIndexedColors.colors.put(14, new XPOIColor("FFFF00FF"));
        XPOIIndexedColors.colors.put(15, new XPOIColor("FF00FFFF"));
        XPOIIndexedColors.colors.put(16, new XPOIColor("FF800000"));
        XPOIIndexedColors.colors.put(17, new XPOIColor("FF008000"));
        XPOIIndexedColors.colors.put(18, new XPOIColor("FF000080"));
        XPOIIndexedColors.colors.put(19, new XPOIColor("FF808000"));
        XPOIIndexedColors.colors.put(20, new XPOIColor("FF800080"));
        XPOIIndexedColors.colors.put(21, new XPOIColor("FF008080"));
        XPOIIndexedColors.colors.put(22, new XPOIColor("FFC0C0C0"));
        XPOIIndexedColors.colors.put(23, new XPOIColor("FF808080"));
        XPOIIndexedColors.colors.put(24, new XPOIColor("FF9999FF"));
        XPOIIndexedColors.colors.put(25, new XPOIColor("FF993366"));
        XPOIIndexedColors.colors.put(26, new XPOIColor("FFFFFFCC"));
        XPOIIndexedColors.colors.put(27, new XPOIColor("FFCCFFFF"));
        XPOIIndexedColors.colors.put(28, new XPOIColor("FF660066"));
        XPOIIndexedColors.colors.put(29, new XPOIColor("FFFF8080"));
        XPOIIndexedColors.colors.put(30, new XPOIColor("FF0066CC"));
        XPOIIndexedColors.colors.put(31, new XPOIColor("FFCCCCFF"));
        XPOIIndexedColors.colors.put(32, new XPOIColor("FF000080"));
        XPOIIndexedColors.colors.put(33, new XPOIColor("FFFF00FF"));
        XPOIIndexedColors.colors.put(34, new XPOIColor("FFFFFF00"));
        XPOIIndexedColors.colors.put(35, new XPOIColor("FF00FFFF"));
        XPOIIndexedColors.colors.put(36, new XPOIColor("FF800000"));
        XPOIIndexedColors.colors.put(37, new XPOIColor("FF800080"));
        XPOIIndexedColors.colors.put(38, new XPOIColor("FF008080"));
        XPOIIndexedColors.colors.put(39, new XPOIColor("FF0000FF"));
        XPOIIndexedColors.colors.put(40, new XPOIColor("FF00CCFF"));
        XPOIIndexedColors.colors.put(41, new XPOIColor("FFCCFFFF"));
        XPOIIndexedColors.colors.put(42, new XPOIColor("FFCCFFCC"));
        XPOIIndexedColors.colors.put(43, new XPOIColor("FFFFFF99"));
        XPOIIndexedColors.colors.put(44, new XPOIColor("FF99CCFF"));
        XPOIIndexedColors.colors.put(45, new XPOIColor("FFFF99CC"));
        XPOIIndexedColors.colors.put(46, new XPOIColor("FFCC99FF"));
        XPOIIndexedColors.colors.put(47, new XPOIColor("FFFFCC99"));
        XPOIIndexedColors.colors.put(48, new XPOIColor("FF3366FF"));
        XPOIIndexedColors.colors.put(49, new XPOIColor("FF33CCCC"));
        XPOIIndexedColors.colors.put(50, new XPOIColor("FF99CC00"));
        XPOIIndexedColors.colors.put(51, new XPOIColor("FFFFCC00"));
        XPOIIndexedColors.colors.put(52, new XPOIColor("FFFF9900"));
        XPOIIndexedColors.colors.put(53, new XPOIColor("FFFF6600"));
        XPOIIndexedColors.colors.put(54, new XPOIColor("FF666699"));
        XPOIIndexedColors.colors.put(55, new XPOIColor("FF969696"));
        XPOIIndexedColors.colors.put(56, new XPOIColor("FF003366"));
        XPOIIndexedColors.colors.put(57, new XPOIColor("FF339966"));
        XPOIIndexedColors.colors.put(58, new XPOIColor("FF003300"));
        XPOIIndexedColors.colors.put(59, new XPOIColor("FF333300"));
        XPOIIndexedColors.colors.put(60, new XPOIColor("FF993300"));
        XPOIIndexedColors.colors.put(61, new XPOIColor("FF993366"));
        XPOIIndexedColors.colors.put(62, new XPOIColor("FF333399"));
        XPOIIndexedColors.colors.put(63, new XPOIColor("FF333333"));
        XPOIIndexedColors.colors.put(64, XPOIIndexedColors.systemForeground);
        XPOIIndexedColors.colors.put(65, XPOIIndexedColors.systemBackground);
    }

    /**
     * Splits the stored eight-character hex string into four bytes and packs them as alpha, red,
     * green and blue from high to low. For example, FF800000 gives a=255, r=128, g=0, b=0, which
     * is 0xFF800000, or -8388608 as an int, because alpha lands in the sign bit. After clear() and
     * before any addColor, size() is 0, so every index throws.
     */
    public static int getArgb(final int index) {
        if (index < 0 || index >= XPOIIndexedColors.colors.size()) {
            throw new IllegalArgumentException("Trying to get indexed color from illegal index!");
        }
        final String fullRgb = XPOIIndexedColors.colors.get(index).getRgb();
        final String alphaHex = fullRgb.substring(0, 2);
        final String redHex = fullRgb.substring(2, 4);
        final String greenHex = fullRgb.substring(4, 6);
        final String blueHex = fullRgb.substring(6, 8);
        final int a = Integer.parseInt(alphaHex, 16);
        final int r = Integer.parseInt(redHex, 16);
        final int g = Integer.parseInt(greenHex, 16);
        final int b = Integer.parseInt(blueHex, 16);
        return a << 24 | r << 16 | g << 8 | b;
    }

    /**
     * Always returns the object built in the static block, since instance is assigned nowhere
     * else.
     */
    public static synchronized XPOIIndexedColors getInstance() {
        return XPOIIndexedColors.instance;
    }

    /**
     * 64 and 65 bypass the map and return the system colours even after clear(). Any other index
     * outside 0..size()-1, or missing from the map, gets a new XPOIColor() rather than the
     * exception getArgb throws.
     */
    @Override
    public final g a(final short index) {
        if (index != 65 && index != 64) {
            if (index < 0 || index >= XPOIIndexedColors.colors.size()) {
                return new XPOIColor();
            }
            if (XPOIIndexedColors.colors.containsKey(Integer.valueOf(index))) {
                return XPOIIndexedColors.colors.get(Integer.valueOf(index));
            }
            return new XPOIColor();
        } else {
            if (index == 64) {
                return XPOIIndexedColors.systemForeground;
            }
            return XPOIIndexedColors.systemBackground;
        }
    }

    /**
     * Also removes the defaults; afterwards getArgb fails for every index until colours are added.
     */
    public static void clear() {
        XPOIIndexedColors.colors.clear();
        XPOIIndexedColors.nextIndex = 0;
    }

    public final void setCustomColorsFound(final boolean b) {
        this.customIndexedColorsFound = b;
    }

    /**
     * Writes at nextIndex and then advances it. Because nextIndex starts at 0, calling this
     * without clear() overwrites default entries from key 0 upward. Adding the same colour twice
     * stores it at two keys.
     */
    public static void addColor(final XPOIColor color) {
        XPOIIndexedColors.colors.put(XPOIIndexedColors.nextIndex, color);
        ++XPOIIndexedColors.nextIndex;
    }

    public final boolean hasCustomColors() {
        return this.customIndexedColorsFound;
    }

    /**
     * Returns the live static map, not a copy, so changes made through it affect every lookup.
     */
    public static HashMap<Integer, XPOIColor> getColorMap() {
        return XPOIIndexedColors.colors;
    }
}
