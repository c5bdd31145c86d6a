package org.apache.poi.hslf.picture;

import java.util.Comparator;

import org.apache.poi.xslf.usermodel.AbstractShape;

/**
 * Orders shapes by their d() value, ignoring case; null shapes come first.
 */
final class ShapeComparator implements Comparator {

    /**
     * sorter is not kept.
     */
    ShapeComparator(ShapeSorter sorter) {}

    @Override
    public final int compare(Object o1, Object o2) {
        AbstractShape sh1 = (AbstractShape) o1;
        AbstractShape sh2 = (AbstractShape) o2;

        // A null sh1 yields -1 before sh2 is checked. Non-null shapes must return a non-null d().
        return (sh1 == null) ? -1 : (sh2 == null) ? 1 : sh1.d().compareToIgnoreCase(sh2.d());
    }
}
