/*
 * Keeps one NumberingLevelState per numbering id and forwards each request to it, so every list id
 * counts on its own.
 */
package org.apache.poi.xwpf.filter.processors;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.poi.xwpf.usermodel.XParagraph;

public final class NumberingCounters
{
    private HashMap<Integer, NumberingLevelState> counters = new HashMap<Integer, NumberingLevelState>();

    public final ArrayList nextNumber(XParagraph paragraph, int numId, int ilvl, int ilvlto, Integer ilvlsp)
    {
        NumberingLevelState lvl = counters.get(numId);
        // The state for an id is created on its first nextNumber call.
        if (lvl == null) {
            lvl = new NumberingLevelState();
            counters.put(numId, lvl);
        }
        return lvl.nextNumber(paragraph,ilvl, ilvlto, ilvlsp);
    }

    public final void resetFrom(XParagraph paragraph, int numId, boolean recalculateAll)
    {
        NumberingLevelState lvl = counters.get(numId);
        // An id that was never numbered has no state, so the reset does nothing.
        if (lvl != null)
            lvl.truncateTo(paragraph, recalculateAll);
    }

    public final NumberingLevelState getCounter(int numId)
    {
        // Null until nextNumber has run for this id.
        return counters.get(numId);
    }
}
