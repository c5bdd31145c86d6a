package com.qo.android.quickword.editors;

import java.util.Comparator;

import org.apache.poi.xwpf.usermodel.XCharacterRun;

/**
 * Ascending order of character runs by start position.
 */
final class RunStartComparator implements Comparator {

    /**
     * Compares two runs, by start position.
     * 
     * @param o1 char run
     * @param o2 char run
     * @return as required by comparators
     */
    @Override
    public int compare(Object o1, Object o2) {
        // Negative when o1 starts first and zero for equal starts; both arguments must be
        // XCharacterRun.
        return ((XCharacterRun) o1).startAt - ((XCharacterRun) o2).startAt;
    }
}
