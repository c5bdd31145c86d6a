/*
 * Immutable record of one hyperlink and the [start, end) text positions it covers, as produced by
 * HyperLinkRunCollector.
 */
package com.qo.android.quickword;

import org.apache.poi.xwpf.usermodel.HyperLink;

public final class HyperLinkRange {

    public final HyperLink link;

    public final int                 start;

    public final int                 end;

    public HyperLinkRange(HyperLink link, int start, int end) {
        this.link = link;
        this.start = start;
        this.end = end;
    }
}
