package org.apache.poi.xssf.usermodel;

import java.util.ArrayList;
import java.util.List;

/**
 * The style fill registry.
 */
public final class FillRegistry {

    private static FillRegistry instance;
    /**
     * Static list shared by every caller. Positions in it are the fillId values that styles store.
     */
    private static ArrayList<XPOIFill> fills = new ArrayList<XPOIFill>();

    private FillRegistry() {}

    public static FillRegistry getInstance() {
        if (instance == null) {
            instance = new FillRegistry();
        }
        return instance;
    }

    /**
     * Gets the style fill at the given index.
     *
     * @param fillIndex the index of the fill
     * @return the fill at the index or a new empty fill if the index doesn't exist
     */
    public static XPOIFill getFill(int fillIndex) {
        if (fills.size() == 0) {
            // The empty fill returned for a missing index is never registered, so changes to it
            // are not kept.
            return new XPOIFill();
        } else if (fillIndex < 0 || fillIndex >= fills.size()) {
            return new XPOIFill();
        }
        return fills.get(fillIndex);
    }

    /**
     * Get all registered fills.
     *
     * @return registered fills.
     */
    public static List<XPOIFill> getFills() {
        // Returns the live list, so changes made through it change the registry.
        return fills;
    }

    /**
     * Registers fill with the registry.
     *
     * @param fill the fill to add
     */
    public static void register(XPOIFill fill) {
        fills.add(fill);
    }

    /**
     * Clears the fill registry.
     */
    public static void clear() {
        fills.clear();
    }

    /**
     * Amount of style fills.
     *
     * @return the amount of style fills registered with registry.
     */
    public static int size() {
        return fills.size();
    }

    /**
     * Returns first occurrence of fill in container.
     *
     * @param fill the fill to find
     * @return the zero-based index of the first occurrence of the specified element in this list, or -1 if this list does not contain the element
     */
    public static int indexOf(XPOIFill fill) {
        for (int i = 0; i < fills.size(); i++) {
            // Compares with equals and returns the first match, so equal fills share one index.
            if (fills.get(i).equals(fill)) {
                return i;
            }
        }
        return -1;
    }
}
