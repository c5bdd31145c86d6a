/*
 * Orders Integer values from largest to smallest by swapping the operands of compareTo; any other
 * type fails the cast.
 */
package com.qo.android.quickword.editors;

import java.util.Comparator;

final class DescendingIntComparator implements Comparator {

    DescendingIntComparator() {
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        Integer i1 = (Integer) obj1;
        Integer i2 = (Integer) obj2;
        return i2.compareTo(i1);
    }
}
