/*
 * Sorts Integers in descending order by comparing the second argument to the first, so 5 sorts
 * before 2.
 */
package com.qo.android.quickword.editors;

import java.util.Comparator;

final class DescendingIntegerOrder implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        Integer ng1 = (Integer) o1;
        Integer ng2 = (Integer) o2;
        return ng2.compareTo(ng1);
    }
}
