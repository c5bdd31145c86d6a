package org.apache.poi.xssf.usermodel;

import java.util.ArrayList;
import java.util.List;

/**
 * The cell style registry.
 */
public final class CellStyleRegistry {

    private static CellStyleRegistry instance;
    /**
     * Static, so one list is shared by every caller, and clear empties it for all of them.
     */
    private static List<CellStyle> cellStyles = new ArrayList<CellStyle>();

    private CellStyleRegistry() {
        instance = this;
    }

    public static synchronized CellStyleRegistry getInstance() {
        if (instance == null) {
            instance = new CellStyleRegistry();
        }
        return instance;
    }

    /**
     * Adds cell style.
     *
     * @param cellStyle the cell style to add.
     */
    public static void register(CellStyle cellStyle) {
        cellStyles.add(cellStyle);
    }

    /**
     * Clears the style registry.
     */
    public static void clear() {
        cellStyles.clear();
    }

    /**
     * Amount of cell styles.
     *
     * @return the amount of cell styles registered with registry.
     */
    public static int size() {
        return cellStyles.size();
    }

    /**
     * Gets the cell style associated with index.
     *
     * @param cellStyleIndex the index of the styles
     * @return the style associated with index or null if such index doesn't exist
     */
    public static CellStyle get(int cellStyleIndex) {
        // Out-of-range indexes, including negative ones, return null instead of throwing.
        if (cellStyleIndex < 0 || cellStyleIndex >= cellStyles.size()) {
            return null;
        }
        return cellStyles.get(cellStyleIndex);
    }
}
