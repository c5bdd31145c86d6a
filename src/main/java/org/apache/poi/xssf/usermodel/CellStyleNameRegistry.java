package org.apache.poi.xssf.usermodel;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class CellStyleNameRegistry {

    private static CellStyleNameRegistry instance;

    /**
     * CellStyleName does not override equals, so the set keeps every distinct object, even when
     * attributes are identical. It keeps them in the order they were registered.
     */
    private static Set<CellStyleName> cellStyleNames = new LinkedHashSet<CellStyleName>();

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

    /** Every registered name, in the order the names were registered. */
    public static Set<CellStyleName> getAll() {
        return Collections.unmodifiableSet(cellStyleNames);
    }

    public static CellStyleName findByXfId(int xfId) {

        // If several names share an xfId, the first one registered is returned.
        for (CellStyleName cellStyleName : cellStyleNames) {
            if (Integer.valueOf(xfId).equals(cellStyleName.getXfId())) {
                return cellStyleName;
            }
        }
        return null;
    }
}
