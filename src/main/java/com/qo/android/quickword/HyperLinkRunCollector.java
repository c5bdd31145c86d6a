/*
 * Groups consecutive runs that carry a hyperlink index into HyperLinkRange entries in links. A
 * run's index is resolved through the paragraph's hyperlink list, and RunRangeTracker.visit calls
 * these hooks as runs are visited in order.
 */
package com.qo.android.quickword;

import java.util.ArrayList;

import org.apache.poi.xwpf.usermodel.HyperLink;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;

public final class HyperLinkRunCollector extends RunRangeTracker {

    public final ArrayList<HyperLinkRange>    links = new ArrayList<HyperLinkRange>();
    private HyperLink                         link;
    /**
     * Every index lookup goes through this paragraph's list, so all runs passed in must come from
     * this paragraph.
     */
    private final XParagraph paragraph;

    public HyperLinkRunCollector(XParagraph paragraph) {
        this.paragraph = paragraph;
    }

    protected final void enterRange(XCharacterRun textRun) {
        // An index of -1 means the run has no link, and link becomes null.
        this.link = (textRun.getHyperlinkIndex() == -1) ? null
                : (HyperLink) paragraph.getHyperLinks().get(textRun.getHyperlinkIndex());
    }

    protected final void resetRange() {
        this.link = null;
    }

    protected final boolean differsFromRange(XCharacterRun textRun) {
        // The comparison is by identity, so a range continues only while consecutive runs resolve
        // to the same HyperLink instance.
        return this.link != ((textRun.getHyperlinkIndex() == -1) ? null : (HyperLink) paragraph.getHyperLinks()
                .get(textRun.getHyperlinkIndex()));
    }

    protected final boolean isInRange(XCharacterRun textRun) {
        return textRun.getHyperlinkIndex() != -1;
    }

    protected final Object createRange(int start, int end) {
        HyperLinkRange range = new HyperLinkRange(this.link, start, end);
        this.links.add(range);
        return range;
    }
}
