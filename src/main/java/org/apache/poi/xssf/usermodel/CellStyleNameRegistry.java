package org.apache.poi.xssf.usermodel;

import java.util.HashSet;
import java.util.Set;

public final class CellStyleNameRegistry {

    private static CellStyleNameRegistry instance;

    /**
     * CellStyleName does not override equals, so the set keeps every distinct object, even when
     * attributes are identical.
     */
    private static Set<CellStyleName> cellStyleNames = new HashSet<CellStyleName>();

    public static synchronized CellStyleNameRegistry getInstance() {
        if (instance == null) {
            instance = new CellStyleNameRegistry();
        }
        return instance;
    }

    private CellStyleNameRegistry() {
        instance = this;
    }

    public static void register(CellStyleName cellStyle) {
        cellStyleNames.add(cellStyle);
    }

    public static void clear() {
        cellStyleNames.clear();
    }

    public static int size() {
        return cellStyleNames.size();
    }

    public static CellStyleName findByXfId(int xfId) {

        // Set iteration order is unspecified, so if several names share an xfId, any one of them
        // may be returned.
        for (CellStyleName cellStyleName : cellStyleNames) {
            if (Integer.valueOf(xfId).equals(cellStyleName.getXfId())) {
                return cellStyleName;
            }
        }
        return null;
    }
}
