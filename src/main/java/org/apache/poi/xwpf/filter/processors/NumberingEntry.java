/*
 * Holds one numbered paragraph's level and its counter list, which nextNumber fills with one value
 * for each level from 0 to that level.
 */
package org.apache.poi.xwpf.filter.processors;

import java.util.ArrayList;

final class NumberingEntry
{
    int level;
    ArrayList<Integer> counts = new ArrayList<Integer>();

    public NumberingEntry(int level, ArrayList<Integer> counts)
    {
        this.level = level;
        this.counts = counts;
    }
}
