/*
 * A lazily created singleton that keeps separate lists of minor and major font scheme items;
 * clear() empties both lists.
 */
package org.apache.poi.xssf.usermodel;

import java.util.ArrayList;

/**
 * Holds the font scheme items.
 */
public final class FontSchemeRegistry {

    private static FontSchemeRegistry instance;
    private final ArrayList<XPOIFontSchemeItem> minorFonts = new ArrayList<XPOIFontSchemeItem>();
    private final ArrayList<XPOIFontSchemeItem> majorFonts = new ArrayList<XPOIFontSchemeItem>();

    private FontSchemeRegistry() {}

    /**
     * Synchronized, so concurrent first calls create one instance.
     */
    public static synchronized FontSchemeRegistry getInstance() {
        if (instance == null) {
            instance = new FontSchemeRegistry();
        }
        return instance;
    }

    public final void clear() {
        majorFonts.clear();
        minorFonts.clear();
    }
}
