/*
 * Orders rows for sheetData by ascending row number and rejects a null row with
 * IllegalArgumentException.
 */
package org.apache.poi.xssf.b;

import java.util.Comparator;

import org.apache.poi.ssf.m;

final class h implements Comparator {
    /**
     * The writer argument is ignored, and no state is kept.
     */
    h(g writer) {
    }

    @Override
    public final int compare(Object row1, Object row2) {
        m row11 = (m) row1;
        m row22 = (m) row2;

        if (row11 == null || row22 == null) {
            throw new IllegalArgumentException("One of the arguments of compared is null!!");
        }

        return row11.getRowNum() - row22.getRowNum();
    }
}
