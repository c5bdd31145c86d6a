package org.apache.poi.hwpf.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The character or paragraph property runs of the text, in text order: for each stretch of
 * characters the sprms that apply (and for paragraphs the style index).
 */
public final class BinTable {

    /** One stretch of text with its sprms. */
    public static final class PropertyRun {
        public final int start;
        public final int end;
        public final int istd;
        public final byte[] sprms;

        public PropertyRun(int start, int end, int istd, byte[] sprms) {
            this.start = start;
            this.end = end;
            this.istd = istd;
            this.sprms = sprms;
        }
    }

    private final List<PropertyRun> runs = new ArrayList<PropertyRun>();

    public List<PropertyRun> getRuns() {
        return runs;
    }

    /** Removes all runs. */
    public void b() {
        runs.clear();
    }

    /** The run that holds character cp, or null; runs are sorted and do not overlap. */
    public PropertyRun find(int cp) {
        int lo = 0;
        int hi = runs.size() - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            PropertyRun run = runs.get(mid);
            if (cp < run.start) {
                hi = mid - 1;
            } else if (cp >= run.end) {
                lo = mid + 1;
            } else {
                return run;
            }
        }
        return null;
    }
}
