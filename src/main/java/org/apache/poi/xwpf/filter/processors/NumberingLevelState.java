/*
 * Tracks one list's counters as a history with one entry per numbered paragraph, where count marks
 * how many entries are current. nextNumber writes the slot at count and returns that paragraph's
 * counters. truncateTo rewinds count to just after a given paragraph, so later paragraphs are
 * renumbered.
 */
package org.apache.poi.xwpf.filter.processors;

import java.util.ArrayList;

import org.apache.poi.xwpf.usermodel.XParagraph;

public final class NumberingLevelState
{
    private NumberingEntry lastEntry = null;
    private int count = 0;
    private final ArrayList<NumberingEntry> entries = new ArrayList<NumberingEntry>();
    private final ArrayList<XParagraph> paragraphs = new ArrayList<XParagraph>();

    public final ArrayList nextNumber(XParagraph paragraph, int ilvl, int ilvlto, Integer ilvlsp)
    {
        int num = 1;
        NumberingEntry lastNumbering = lastEntry;
        ArrayList<Integer> new_counts = new ArrayList<Integer>();

        // Values for the outer levels are copied from the previous entry, with 1 where that entry
        // is shallower.
        for (int i = 0; i < ilvl; i++) {
            // New level - init from last value in previous
            new_counts.add((lastNumbering != null && lastNumbering.counts.size() > i) ? lastNumbering.counts.get(i) : 1);
        }
        // With ilvlsp null, the nearest earlier entry decides: at the same or a deeper level it
        // continues the count, and at a shallower level numbering restarts at 1, so levels
        // 0,0,1,1,0 give [1],[2],[2,1],[2,2],[3]. With ilvlsp 0, shallower entries are skipped.
        for (int i = count - 1; i >= 0; i--) {
            NumberingEntry entry = entries.get(i);
            if (entry.level >= ilvl) {
                num = entry.counts.get(ilvl);
                num++;
                break;
            } else if ((ilvlsp == null) ? entry.level <= ilvl - 1 : ilvlsp != 0 && entry.level <= ilvlsp) {
                break;
            }
        }
        new_counts.add(num);
        lastNumbering = lastEntry =  new NumberingEntry(ilvl, new_counts);
        if (count < entries.size()) {
            entries.set(count, lastNumbering);
            paragraphs.set(count, paragraph);
        } else {
            entries.add(lastNumbering);
            paragraphs.add(paragraph);
        }
        count++;
        return lastEntry.counts;
    }

    public final void truncateTo(XParagraph paragraph, boolean all)
    {
        if (paragraph == null) {
            if (all) {
                paragraphs.clear();
                entries.clear();
            }
            lastEntry = null;
            count = 0;
        } else {
            // indexOf+1 is the slot after the paragraph, or 0 if the paragraph is absent; without
            // all, later slots stay and are overwritten by set.
            int index = paragraphs.indexOf(paragraph) + 1;
            int len = paragraphs.size();
            if (all && index < len) {
                paragraphs.subList(index, len).clear();
                entries.subList(index, len).clear();
            }
            if (index > 0) {
                lastEntry = entries.get(index - 1);
                count = index;
            } else {
                lastEntry = null;
                count = 0;
            }
        }
    }

    public final ArrayList<XParagraph> getParagraphs()
    {
        return paragraphs;
    }
}
